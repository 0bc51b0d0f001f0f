/*
 * Collects a new user's names, national ID, optional email, date of birth, gender and agreement to
 * terms, then stores them as a local row and moves to the instructions screen. The phone number is
 * not typed here; it arrives in the launching intent under "phone", which checkActivity fills from
 * the server's response when the number is unknown. onCreate binds the views and attaches a date
 * picker to the birth-date field and a validating click handler to the create button. Checks run
 * in a fixed order and only the first failure is reported, as a field error or an alert dialog.
 */
package ke.co.zap.zap;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SignUpPage extends AppCompatActivity {
    EditText sign_up_surname;
    EditText sign_up_first;
    EditText sign_up_second;
    EditText sign_up_id_no;
    EditText sign_up_email;
    CheckBox agree_terms_checkbox;
    TextView sign_up_dob;
    CheckBox male;
    CheckBox female;
    /**
     * Local SQLite helper that the create button writes the finished record into through
     * insertUser.
     */
    accountHelper mydb;
    SimpleDateFormat sdf;
    String thedate;
    ArrayList array_list;
    /**
     * Phone number passed in by the launching intent; it is stored with the new user unchanged.
     */
    String phone;
    String Status = "0";
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_sign_up_page);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mydb = new accountHelper(this);
            getSupportActionBar().setTitle("SIGN UP");


            Intent i = getIntent();
            // getStringExtra returns null when no "phone" extra was sent; the create handler then
            // throws at phone.toString() and its catch shows the exception text as a toast.
            phone = i.getStringExtra("phone");
            sign_up_surname = (EditText) findViewById(R.id.sign_up_surname);
            sign_up_first = (EditText) findViewById(R.id.sign_up_first);
            sign_up_second = (EditText) findViewById(R.id.sign_up_second);
            sign_up_id_no = (EditText) findViewById(R.id.sign_up_id_no);
            sign_up_email = (EditText) findViewById(R.id.sign_up_email);

            // The birth date is filled only by the picker below, so an empty value means no date
            // has been chosen yet.
            sign_up_dob = (TextView) findViewById(R.id.sign_up_dob);
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // today's date eighteen years back
            thedate = String.valueOf((year - 18)) + "/" + String.valueOf((month + 1)) + "/" + String.valueOf(day);

            sdf = new SimpleDateFormat("yyyy/MM/dd");
            sign_up_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a fresh calendar, so the picker always opens on the current
                    // day rather than on a previously chosen date.
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    c.set(Calendar.MILLISECOND, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.HOUR_OF_DAY, 0);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            SignUpPage.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based, hence the +1; parts are not
                            // zero-padded, so 7 March 2000 (monthOfYear 2) becomes "2000/3/7".
                            final String selectedDate = String.valueOf(year) + "/" + String.valueOf((monthOfYear + 1)) + "/" + String.valueOf(dayOfMonth);
                            sign_up_dob.setText(selectedDate);

                        }

                    }, year, month, day);
                    datePickerDialog.show();
                }
            });

            agree_terms_checkbox = (CheckBox) findViewById(R.id.agree_terms_checkbox);
            male = (CheckBox) findViewById(R.id.male);
            female = (CheckBox) findViewById(R.id.female);
            Button create_account = (Button) findViewById(R.id.create_account);
            create_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception inside the checks or the insert is caught at the bottom and
                    // shown as a toast with the exception text, so the screen stays open.
                    try {
                        // Connectivity is checked first even though the insert below is local;
                        // without a network the user only sees the alert and nothing is saved.
                        if (isConnected()) {
                            // Gender is required before any text field is checked; with neither
                            // box ticked the "Please select your gender" alert in the else branch
                            // is shown.
                            if (male.isChecked() || female.isChecked()) {
                                // Text checks trim whitespace, so a field holding only spaces
                                // counts as empty; each failure puts an error on that one field
                                // and stops, in the order first, middle, surname, ID, birth date,
                                // so only one error appears per tap.
                                if (sign_up_first.getText().toString().trim().length() == 0) {
                                    sign_up_first.setError("Enter First Name");
                                } else if (sign_up_second.getText().toString().trim().length() == 0) {
                                    sign_up_second.setError("Enter Middle Name");
                                } else if (sign_up_surname.getText().toString().trim().length() == 0) {
                                    sign_up_surname.setError("Enter Surname");

                                } else if (sign_up_id_no.getText().toString().trim().length() == 0) {
                                    sign_up_id_no.setError("Enter ID Number");
                                } else if (sign_up_dob.getText().toString().trim().length() == 0) {
                                    sign_up_dob.setError("Select Date of Birth");
                                } else if (!agree_terms_checkbox.isChecked()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpPage.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage("You must agree with our terms and conditions");

                                    // add a button
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                                    // create and show the alert dialog
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                } else {
                                    // Male is the starting value and the boxes are tested in turn,
                                    // so when both are ticked Female wins.
                                    String Gender = "Male";
                                    if (male.isChecked()) {
                                        Gender = "Male";
                                    }

                                    if (female.isChecked()) {
                                        Gender = "Female";
                                    }
                                    // Email is the one optional field: blank or whitespace-only
                                    // input is stored as the literal "None"; otherwise the
                                    // untrimmed text is kept.
                                    String Email = sign_up_email.getText().toString();
                                    if (sign_up_email.getText().toString().trim().length() == 0) {
                                        Email = "None";
                                    }

                                    // Names are joined with single spaces in first, middle,
                                    // surname order without trimming, for example "Jane Wanjiru
                                    // Doe".
                                    String Name = sign_up_first.getText().toString() + " " + sign_up_second.getText().toString() + " " + sign_up_surname.getText().toString();

                                    // The new row gets Pin "0" and Status "1", the same values
                                    // checkActivity writes for a returning user; this activity is
                                    // not finished, so back returns to the filled form.
                                    mydb.insertUser(Name, sign_up_id_no.getText().toString(), phone.toString(), Email, "0", "1", sign_up_dob.getText().toString(),Gender);
                                    Intent i = new Intent(SignUpPage.this, instructionsActivity.class);
                                    startActivity(i);

                                }
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SignUpPage.this);
                                builder.setTitle("Alert");
                                builder.setMessage("Please select your gender");

                                // add a button
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                // create and show the alert dialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpPage.this);
                            builder.setTitle("Alert");
                            builder.setMessage("No internet connection!!");

                            // add a button
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            // create and show the alert dialog
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch (Exception eb) {
                        Toast.makeText(getApplicationContext(), eb.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Returns true only when an active network exists and is connected; with no active network
     * getActiveNetworkInfo gives null and the result is false. It says nothing about whether the
     * server can be reached.
     */
    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    private void setCCPValidityListener() {
    }

}
