/*
 * Asks for a phone number, checks it against the server and routes the user by the answer: to
 * sign-up for an unknown number, or to the PIN screen after caching the server's profile locally.
 * The click handler validates and normalizes the number, then starts HttpAsyncTask, which shows a
 * blocking progress dialog, fetches the response off the main thread through GET and
 * convertInputStreamToString, and parses it back on the main thread. Parsed values land in the
 * activity's fields, which the task writes and then reads to pick the next screen.
 */
package ke.co.zap.zap;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import believe.cht.fadeintextview.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class checkActivity extends AppCompatActivity {
    EditText sign_up_phone;
    /**
     * Shared between onPreExecute, which creates and shows it, and onPostExecute, which dismisses
     * it.
     */
    private ProgressDialog pDialog;
    /**
     * Profile values from the last element of the server's feedback array; they live on the
     * activity, so they keep an earlier request's values until overwritten.
     */
    String Name;
    String Dob;
    String Phone;
    String Gender;
    String Idno;
    String Email;
    String Status;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        final Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        final Animation fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        TextView brand = (TextView) findViewById(R.id.brand);
        brand.setLetterDuration(100);
        brand.isAnimating();
        brand.setText(Html.fromHtml("<font color='#223040'>Ezap</font>"));
        sign_up_phone = (EditText) findViewById(R.id.sign_up_phone);
        Button sign_up = (Button) findViewById(R.id.sign_up);
        ImageView image_page1 = (ImageView) findViewById(R.id.image_page1);
        android.widget.TextView title = (android.widget.TextView) findViewById(R.id.title);
        image_page1.startAnimation(fade_in);
        title.startAnimation(slide_up);
        sign_up_phone.startAnimation(slide_up);
        sign_up.startAnimation(slide_up);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    // Length checks use the trimmed text and reject fewer than 10 characters, so
                    // "0712345678" passes while "712345678" does not; nothing checks that the
                    // characters are digits.
                    if (sign_up_phone.getText().toString().trim().length() == 0) {
                        sign_up_phone.setError("Enter Phone");
                    } else if (sign_up_phone.getText().toString().trim().length() < 10) {
                        sign_up_phone.setError("Enter Valid Phone number");
                    } else {
                        // replace a leading 0 with the 254 country code
                        String pho = sign_up_phone.getText().toString().trim();
                        // charAt(0) cannot fail here because the checks above guarantee at least
                        // 10 characters.
                        char first = pho.charAt(0);
                        if (first == '0') {
                            pho = pho.substring(1);
                        }
                        // Example: "0712345678" drops its 0 to "712345678" and becomes
                        // "254712345678".
                        pho = "254" + pho;
                        // The base address comes from the zap.api system property with a built-in
                        // fallback, and the number is appended as the Phone query parameter.
                        new HttpAsyncTask().execute(System.getProperty("zap.api", "https://api.service.example/pit/") + "check_if_exist.php?Phone=" + pho);

                    }
                } else {
                    // Without a network a custom dialog from dialog_demo is shown; it cannot be
                    // cancelled by back or outside taps, only closed by its Ok button.
                    final Dialog dialog = new Dialog(checkActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_demo);

                    // set the custom dialog components - text, image and button
                    android.widget.TextView text = (android.widget.TextView) dialog.findViewById(R.id.dialog_info);
                    text.setText("No internet connection!!");

                    Button dialogButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    // if button is clicked, close the custom dialog
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            }
        });
    }
    public boolean isConnected()
    {
        // Same test as SignUpPage: true only for an active, connected network.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }
    /**
     * Performs a blocking HTTP GET and returns the body as text, which is why only doInBackground
     * calls it. Any exception is logged and yields "", and a missing body yields "Did not work!";
     * neither parses as JSON, so onPostExecute shows its failure toast.
     */
    public static String GET(String url) {
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }
    /**
     * Reads line by line and joins the lines with no separator, so line breaks in the body are
     * dropped; the reader gets no charset, so the platform default decodes the bytes.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request; the dialog cannot be cancelled, so the
            // screen stays blocked until onPostExecute dismisses it.
            pDialog = new ProgressDialog(checkActivity.this);
            pDialog.setMessage("Please wait....");
            pDialog.setIndeterminate(false);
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
            // Dismissed before parsing so it closes on success and failure alike.
            pDialog.dismiss();
            try{
                // Expects an object with a "feedback" array whose elements hold Name, Phone,
                // Gender, Idno, Email, Dob and Status strings; a missing key throws and lands in
                // the catch.
                JSONObject mResponseObject = new JSONObject(result);
                JSONArray mTransaction;
                mTransaction = mResponseObject.getJSONArray("feedback");
                accountHelper mydb = new accountHelper(checkActivity.this);
                // Each element overwrites the fields, so only the last one decides the outcome.
                // With an empty array nothing is set; on a first request the fields are still
                // null, Name.compareTo throws and the failure toast appears.
                for (int i = 0; i < mTransaction.length(); i++)
                {
                    Name = mTransaction.getJSONObject(i).getString("Name");
                    Phone = mTransaction.getJSONObject(i).getString("Phone");
                    Gender = mTransaction.getJSONObject(i).getString("Gender");
                    Idno = mTransaction.getJSONObject(i).getString("Idno");
                    Email = mTransaction.getJSONObject(i).getString("Email");
                    Dob = mTransaction.getJSONObject(i).getString("Dob");
                    Status = mTransaction.getJSONObject(i).getString("Status");

                }

                // A Name of "0" marks an unknown number: Status "1" opens SignUpPage with the
                // server's Phone, Status "0" leaves the screen as it is. Any other Name is treated
                // as an existing user.
                if(Name.compareTo("0")==0&&Status.compareTo("1")==0){
                    Intent ik = new Intent(checkActivity.this,SignUpPage.class);
                    ik.putExtra("phone", Phone);
                    startActivity(ik);
                }else if(Name.compareTo("0")==0&&Status.compareTo("0")==0){
                    // nothing to do for this response
                }else{
                    // All local rows are deleted before inserting, so the table then holds only
                    // this user; Pin is set to "0" and Status to "1" whatever Status the server
                    // sent.
                    mydb.deleteUser();
                    mydb.insertUser(Name,Idno,Phone,Email,"0","1",Dob,Gender);
                    Intent ik = new Intent(checkActivity.this, pinActivity.class);
                    startActivity(ik);
                }


            }catch(Exception e)
            {
                // Covers bad JSON, missing keys and the null-field case, all with the same
                // message.
                Toast.makeText(getApplicationContext(), "Request failed, try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
