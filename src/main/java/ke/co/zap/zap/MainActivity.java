/*
 * Shows the home screen for the saved user and, when apply is tapped, fetches a loan offer for
 * their phone and opens step 1 with it. onCreate reads name and phone once from accountHelper, and
 * both the greeting and the request use them. The request runs on an AsyncTask. onPreExecute shows
 * a blocking progress dialog held in pDialog. doInBackground calls checkActivity.GET off the main
 * thread. onPostExecute closes the dialog and either starts stp1Activity or shows a toast.
 */
package ke.co.zap.zap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

/** Home screen: greets the saved user and asks the server for a loan offer to apply for. */
public class MainActivity extends AppCompatActivity {
    /**
     * These stay empty when accountHelper has no user, so the greeting reads just "Welcome " and
     * the request carries an empty Phone.
     */
    String name = "";
    String phone = "";
    ArrayList array_list;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TextView greeting = (TextView) findViewById(R.id.greeting);
        Button apply = (Button) findViewById(R.id.apply);

        accountHelper mydb = new accountHelper(this);
        array_list = mydb.getUser();
        // Each row is an "&"-joined user record whose field 0 is the name and field 2 the phone;
        // the loop keeps the last row's values, and each row needs at least three fields.
        for (int i = 0; i < array_list.size(); i++) {
            String[] part = array_list.get(i).toString().split("&");
            name = part[0];
            phone = part[2];
        }
        greeting.setText("Welcome " + name);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    // The base address comes from the zap.api system property, else the built-in
                    // default, so tests can point it at their own server; e.g. Phone=254722000001
                    // is appended as saved.
                    new HttpAsyncTask().execute(System.getProperty("zap.api", "https://api.service.example/pit/") + "loan_limit.php?Phone=" + phone);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("No internet connection!!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * False both when there is no active network and when one exists but is not connected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait....");
            // Back and outside taps can't close it; onPostExecute is the only place that dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            return checkActivity.GET(urls[0]);
        }

        // Opens step 1 with the offer: {"feedback":[{"Amount","Duration","Interest","Remarks","Scrolling"}]}
        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            try {
                // Only the first entry of feedback is read; a reply that isn't this JSON, or lacks
                // a key, throws into the toast and no screen opens.
                JSONObject offer = new JSONObject(result).getJSONArray("feedback").getJSONObject(0);
                Intent i = new Intent(MainActivity.this, stp1Activity.class);
                i.putExtra("amountt", offer.getString("Amount"));
                i.putExtra("Durationn", offer.getString("Duration"));
                i.putExtra("Interestt", offer.getString("Interest"));
                i.putExtra("Remarks", offer.getString("Remarks"));
                i.putExtra("scrolling", offer.getString("Scrolling"));
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Request failed, try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
