/*
 * Shows a summary of a loan application gathered by earlier step screens and sends it to a server.
 * onCreate reads the saved rows from several helper stores, splits each row on "&" and copies the
 * parts into fields and text views; when a store holds several rows, the last one read wins. It
 * also lists due dates from the term and a weekly or daily schedule. Submit checks connectivity,
 * builds one GET URL from those fields and views, and runs HttpAsyncTask, whose reply picks the
 * success or fail screen, while the image buttons reopen the step screens.
 */
package ke.co.zap.zap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class submitActivity extends AppCompatActivity {
    Button submit;
    TextView loanamount,s1,s2,q0,q2,q6,q1,qc1,qe2,qe4,company,station;
    ImageView Image1;
    LinearLayout linear1;
    /**
     * Applicant details from the accountHelper row; they stay empty strings if no row is read and
     * are still sent in the URL.
     */
    String name ="";
    String idno="";
    String phone="";
    String email="";
    String pin="";
    String status="";
    /**
     * Each holds one step-three answer prefixed with a comma, or an empty string when the stored
     * value is "0"; they are joined for display and also sent as separate parameters.
     */
    String ans = "";
    String ans1 = "";
    String ans2 = "";
    String ans3 = "";
    /**
     * Company and station from the step-three row; each row read overwrites them.
     */
    String comp="";
    String stt="";
    String birth="";
    String gender="";
    /**
     * Loan amount from the step-one row, kept as text; it starts as "0" so the URL and the success
     * screen have a value even when no step-one row is read.
     */
    String amount="0";
    /**
     * Term and remks come from the step-one row and stay null if none is read, in which case the
     * due-date block throws and the empty catch skips it.
     */
    String Term;
    String remks;
    /**
     * Reused for each store in turn; every block replaces it before reading.
     */
    ArrayList array_list;
    @Override
    public void onBackPressed()
    {

        // Back opens MainActivity as a new activity; super is not called, so this screen is not
        // finished and stays beneath it.
        Intent in = new Intent(submitActivity.this, MainActivity.class);
        startActivity(in);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up behaves exactly like Back.
            case android.R.id.home:  // Respond to the action bar's Up/Home button
                Intent in = new Intent(submitActivity.this, MainActivity.class);
                startActivity(in);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        // The outer try turns any uncaught failure into a long toast, while the inner tries keep a
        // failure in one store from stopping the others.
        try
        {
            Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(tool);
            try
            {
                // An exception anywhere in this block is shown in a toast prefixed "1---", and the
                // views after the failing line stay unassigned.
                ActionBar actionBar = getSupportActionBar();
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                submit=(Button)findViewById(R.id.submit);
                loanamount=(TextView)findViewById(R.id.loanamount);
                s1=(TextView)findViewById(R.id.s1);
                s2=(TextView)findViewById(R.id.s2);
                Image1=(ImageView)findViewById(R.id.Image1);
                ImageView Image2=(ImageView)findViewById(R.id.Image2);
                ImageView Image2a=(ImageView)findViewById(R.id.Image2a);
                ImageView Image2a3=(ImageView)findViewById(R.id.Image2a3);
                ImageView Image3=(ImageView)findViewById(R.id.Image3);
                ImageView Image5=(ImageView)findViewById(R.id.Image5);
                ImageView Image5a=(ImageView)findViewById(R.id.Image5a);
                q0=(TextView)findViewById(R.id.q0);
                q1=(TextView)findViewById(R.id.q1);
                q2=(TextView)findViewById(R.id.q2);
                q6=(TextView)findViewById(R.id.q6);
                qc1=(TextView)findViewById(R.id.qc1);
                qe2=(TextView)findViewById(R.id.qe2);
                qe4=(TextView)findViewById(R.id.qe4);
                company=(TextView)findViewById(R.id.companytext);
                station=(TextView)findViewById(R.id.worktext);
                linear1=(LinearLayout)findViewById(R.id.linear1);
                // linear1 starts hidden and is expanded below only when the second step-three
                // answer is not "0"; no layout pass has run yet in onCreate, so its measured
                // height is 0 and the collapse animation has zero length.
                collapse(linear1);
                // Image5 and Image5a reopen step four, Image1 step one, Image2, Image2a and
                // Image2a3 step two, and Image3 step three.
                Image5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, step4Activity.class);
                        startActivity(in);
                    }
                });
                Image5a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, step4Activity.class);
                        startActivity(in);
                    }
                });

                Image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, stp1Activity.class);
                        startActivity(in);
                    }
                });
                Image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, stp2Activity.class);
                        startActivity(in);
                    }
                });
                Image2a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, stp2Activity.class);
                        startActivity(in);
                    }
                });
                Image2a3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, stp2Activity.class);
                        startActivity(in);
                    }
                });
                Image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(submitActivity.this, stp3Activity.class);
                        startActivity(in);
                    }
                });

            }
            catch(Exception ex){Toast.makeText(getApplicationContext(), "1---"+ex.toString(), Toast.LENGTH_LONG).show();}


            //Get the saved data
            try {
                // Each account row is one string of eight "&"-separated parts: name, id number,
                // phone, email, pin, status, birth date, gender; a shorter row throws, and the
                // fields set before the missing index keep their new values.
                accountHelper userloginHelper = new accountHelper(submitActivity.this);
                array_list = userloginHelper.getUser();
                int i = 0;
                while (i < array_list.size()) {
                    String[] data = array_list.get(i).toString().split("&");
                    name = data[0];
                    idno = data[1];
                    phone = data[2];
                    email = data[3];
                    pin = data[4];
                    status = data[5];
                    birth = data[6];
                    gender = data[7];
                    i++;
                }
            } catch (Exception ex) {Toast.makeText(getApplicationContext(), "a---"+ex.toString(), Toast.LENGTH_LONG).show();}

            // Each step-three row holds four answers followed by company and station; an answer of
            // "0" means not chosen.
            try {
                step3Helper helper = new step3Helper(submitActivity.this);
                array_list = helper.getall();

                int i = 0;
                String first = "";
                String second = "";
                String third = "";
                String fourth = "";
                while (i < array_list.size()) {
                    String[] data = array_list.get(i).toString().split("&");
                    first = data[0];
                    second = data[1];
                    third = data[2];
                    fourth = data[3];
                    comp = data[4];
                    stt = data[5];
                    // Example: answers "A", "0", "B", "0" give ans ",A", ans1 "", ans2 ",B" and
                    // ans3 "", so all is ",A,B".
                    if (first.compareTo("0") == 0) {
                        ans = "";
                    } else {
                        ans = "," + first;
                    }
                    if (second.compareTo("0") == 0) {
                        ans1 = "";
                    } else {
                        ans1 = "," + second;
                        // A chosen second answer opens the linear1 section.
                        expand(linear1);
                    }
                    if (third.compareTo("0") == 0) {
                        ans2 = "";
                    } else {
                        ans2 = "," + third;
                    }
                    if (fourth.compareTo("0") == 0) {
                        ans3 = "";
                    } else {
                        ans3 = "," + fourth;
                    }
                    company.setText(comp);
                    station.setText(stt);
                    String all = ans + ans1 + ans2 + ans3;
                    // Drops the leading comma, so ",A,B" shows as "A,B"; if all four answers are
                    // "0", all is empty, substring throws, and the empty catch leaves qc1 and any
                    // later rows untouched.
                    String allanswers = all.substring(1);
                    qc1.setText(allanswers);

                    i++;
                }
            } catch (Exception ex) {}
            try {
                // Step-two parts 0 to 3 go to q0, q2, q1 and q6, in that order.
                step2Helper helper = new step2Helper(submitActivity.this);
                array_list = helper.getall();

                int i = 0;
                while (i < array_list.size()) {
                    String[] data = array_list.get(i).toString().split("&");
                    q0.setText(data[0]);
                    q2.setText(data[1]);
                    q1.setText(data[2]);
                    q6.setText(data[3]);
                    i++;
                }
            } catch (Exception ex) {}
            try {
                // Step-four parts 0 and 1 go to qe2 and qe4.
                step4Helper helper = new step4Helper(submitActivity.this);
                array_list = helper.getall();

                int i = 0;
                while (i < array_list.size()) {
                    String[] data = array_list.get(i).toString().split("&");
                    qe2.setText(data[0]);
                    qe4.setText(data[1]);
                    i++;
                }
            } catch (Exception ex) {}
            try {
                // Step-one parts used here: 0 amount, 2 term count, 3 installment, 4 a remark;
                // part 1 is not read.
                step1Helper helper = new step1Helper(submitActivity.this);
                array_list = helper.getall();

                int i = 0;
                while (i < array_list.size()) {
                    String[] data = array_list.get(i).toString().split("&");
                    loanamount.setText("KSH " + data[0]);
                    amount=data[0];
                    s1.setText(Html.fromHtml("Installment: <b>KSH " + data[3] + "</b>"));
                    Term=data[2];
                    remks=data[4];
                    i++;
                }

                // A remark containing "weeks" spaces due dates seven days apart; any other remark
                // spaces them one day apart.
                if(remks.contains("weeks"))
                {
                    // parseInt throws on a non-numeric term, and the catch then leaves s2 unset.
                    int y = Integer.parseInt(Term);
                    Calendar today=Calendar.getInstance();
                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                    String dates = "";
                    // Each step adds one week to the date before it.
                    for(int n=1; n<=y; n++)
                    {
                        // The calendar keeps advancing, so Term "3" gives today plus 7, 14 and 21
                        // days, each formatted as dd-MM-yyyy.
                        today.add(Calendar.DAY_OF_MONTH, 7);
                        dates=dates+", "+format1.format(today.getTime());
                    }
                    // substring(1) removes the first comma but keeps the space after it; a term of
                    // 0 leaves dates empty, so substring throws and s2 is not set.
                    s2.setText(Html.fromHtml("Due dates: <b>" + dates.substring(1) + "</b>"));
                }
                else
                {
                    // Same as the weekly branch, but the loop below adds one day per step, so Term
                    // "3" gives today plus 1, 2 and 3 days.
                    int y = Integer.parseInt(Term);
                    Calendar today=Calendar.getInstance();
                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                    String dates = "";
                    for(int n=1; n<=y; n++)
                    {
                        today.add(Calendar.DAY_OF_MONTH, 1);
                        dates=dates+", "+format1.format(today.getTime());
                    }
                    s2.setText(Html.fromHtml("Due dates: <b>" + dates.substring(1) + "</b>"));
                }

            } catch (Exception ex) {}

            submit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Without a connection only an alert is shown and nothing is sent.
                    if (!isConnected()) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(submitActivity.this);
                        alert.setTitle("Alert");
                        alert.setMessage("No internet connection!");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        AlertDialog dialog = alert.create();
                        dialog.show();
                    } else {
                        String Url="";

                        // The base address comes from the zap.lender system property, falling back
                        // to a built-in default, and "Post.php" with the query is appended to it.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            //Api is above marshmallow version
                            Url = System.getProperty("zap.lender", "https://lender.example/pit/") + "Post.php?Account="
                                    + Uri.encode(phone) + "&Name="
                                    + Uri.encode(name) + "&Gender="
                                    + Uri.encode(gender) + "&Birth="
                                    + Uri.encode(birth) + "&idno="
                                    + Uri.encode(idno) + "&Amount="
                                    + amount + "&q1="
                                    + Uri.encode(q0.getText().toString()) + "&q2="
                                    + Uri.encode(q2.getText().toString()) + "&q3="
                                    + Uri.encode(q6.getText().toString()) + "&q4=&an="
                                    + Uri.encode(ans) + "&an1="
                                    + Uri.encode(ans1) + "&an2="
                                    + Uri.encode(ans2) + "&an3="
                                    + Uri.encode(ans3) + "&source=&start=&onaver=&per=&same=&have=&educ="
                                    + Uri.encode(qe2.getText().toString()) + "&out="
                                    + Uri.encode(qe4.getText().toString()) + "&latl=0&longg=0&ref1=&phone1=&idno1=&Relationship=&company="
                                    + Uri.encode(comp) + "&station="
                                    + Uri.encode(stt) + "&Otherstatus=No&Email="
                                    + Uri.encode(email) + "&IMEI=&what=";
                        }
                        else
                        {
                            // Text values go through Uri.encode so spaces, "&" and "=" in answers
                            // cannot split the query; amount is appended without encoding, several
                            // parameters are sent empty, and latl and longg are fixed at 0.
                            Url = System.getProperty("zap.lender", "https://lender.example/pit/") + "Post.php?Account="
                                    + Uri.encode(phone) + "&Name="
                                    + Uri.encode(name) + "&Gender="
                                    + Uri.encode(gender) + "&Birth="
                                    + Uri.encode(birth) + "&idno="
                                    + Uri.encode(idno) + "&Amount="
                                    + amount + "&q1="
                                    + Uri.encode(q0.getText().toString()) + "&q2="
                                    + Uri.encode(q2.getText().toString()) + "&q3="
                                    + Uri.encode(q6.getText().toString()) + "&q4=&an="
                                    + Uri.encode(ans) + "&an1="
                                    + Uri.encode(ans1) + "&an2="
                                    + Uri.encode(ans2) + "&an3="
                                    + Uri.encode(ans3) + "&source=&start=&onaver=&per=&same=&have=&educ="
                                    + Uri.encode(qe2.getText().toString()) + "&out="
                                    + Uri.encode(qe4.getText().toString()) + "&latl=0&longg=0&ref1=&phone1=&idno1=&Relationship=&company="
                                    + Uri.encode(comp) + "&station="
                                    + Uri.encode(stt) + "&Otherstatus=No&Email="
                                    + Uri.encode(email) + "&IMEI=&what=";
                        }
                        // Runs the request off the main thread; the reply is handled in
                        // onPostExecute.
                        new HttpAsyncTask().execute(Url);
                    }
                }
            });
        }
        catch(Exception ex){Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();}
    }

    /**
     * True only when an active network exists and reports connected; it says nothing about whether
     * the server can be reached.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Created in onPreExecute and dismissed in onPostExecute of HttpAsyncTask.
     */
    private ProgressDialog pDialog;
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(submitActivity.this);
            pDialog.setMessage("Sending...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot leave the dialog while the request runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            return GET(urls[0]);
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            try
            {
                // GET returns "" after a failed request and "Did not work!" when there is no body.
                // Neither parses as JSON, so the catch tells the user that sending failed.
                JSONObject json = new JSONObject(result);
                // The reply must look like {"feedback":[{"status":...}]}; a missing key or an
                // empty array throws and ends in the same toast.
                JSONArray arr =json.getJSONArray ("feedback");
                JSONObject Jobject = arr.getJSONObject (0) ;
                String status = Jobject.getString("status");
                // A status of exactly "No" opens successActivity with name, amount and phone; any
                // other value opens failActivity with only the status.
                if(status.compareTo("No")==0)
                {
                    Intent ik = new Intent(submitActivity.this,successActivity.class);
                    ik.putExtra("status", status);
                    ik.putExtra("name", name);
                    ik.putExtra("amount", amount);
                    ik.putExtra("phone", phone);
                    startActivity(ik);
                }
                else
                {
                    Intent ik = new Intent(submitActivity.this,failActivity.class);
                    ik.putExtra("status", status);
                    startActivity(ik);
                }
            }
            catch (Exception ex){Toast.makeText(getApplicationContext(), "Sending failed, try again", Toast.LENGTH_LONG).show();}

        }
    }
    /**
     * Performs a blocking HTTP GET and returns the body as one string; any exception, including
     * network errors, is logged and leaves the result as "". The status code is not checked, so an
     * error body is returned like any other.
     */
    public static String GET(String url){
        InputStream inputStream = null;
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            inputStream = httpResponse.getEntity().getContent();
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }
        return result;
    }
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        // Lines are joined without separators, so a reply spread over several lines becomes one
        // line; the reader uses the platform default charset.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;

    }

    /**
     * Shrinks v from its current measured height toward 0 and sets it GONE on the last frame.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: with an initial height of 200 px and interpolatedTime 0.25, height
                    // is 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // 1dp/ms
        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }
    public static void expand(final View v) {
        // Measures v at its parent's current width with no height limit to find the full wrapped
        // height it will grow to.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts at 1 px and visible, so the growth begins from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame height returns to WRAP_CONTENT, so later content changes still
                // resize the view; before that, 400 px at interpolatedTime 0.5 gives 200 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        anim.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }


}
