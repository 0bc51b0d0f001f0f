/*
 * Asks what the loan is for. A Business or Personal radio choice switches the spinner's options
 * and the question and location labels, the spinner selection goes into exp, and the location is
 * typed in. A saved step2Helper row is restored by placing the saved expense first in the list, so
 * the spinner shows it. Next checks the spinner and the location, then replaces the saved row. It
 * opens submitActivity when step three already has saved answers, and stp3Activity otherwise.
 */
package ke.co.zap.zap;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class stp2Activity extends AppCompatActivity {
    TextView expenses;
    RadioButton radio_Business,radio_others;
    Spinner spinnerFrom;
    EditText locationtext;
    step2Helper mdb;
    ArrayList array_list;
    ArrayAdapter<String> adapter;
    /**
     * exp holds the spinner's current text. exp_status is the category saved with it: business
     * until the personal button or a saved row changes it.
     */
    String exp,exp_status ="Business Expenses";
    TextView location;
    /**
     * The adapter wraps this same list, so clearing and refilling it and then calling
     * notifyDataSetChanged swaps the spinner options in place.
     */
    List<String> mStrings = new ArrayList<>();


    @Override
    public void onBackPressed(){
        // Back and the toolbar up arrow both start stp1Activity instead of finishing this screen.
        Intent myIntent = new Intent(stp2Activity.this, stp1Activity.class);
        startActivity(myIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent myIntent = new Intent(stp2Activity.this, stp1Activity.class);
                startActivity(myIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stp2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        ProgressBar progressBarToday = (ProgressBar) findViewById(R.id.progressBarToday);
        expenses= (TextView)findViewById(R.id.expenses);
        TextView t= (TextView)findViewById(R.id.use);
        radio_Business = (RadioButton)findViewById(R.id.radio_Business);
        radio_others = (RadioButton)findViewById(R.id.radio_meal);
        spinnerFrom = (Spinner) findViewById(R.id.choosedestin);
        TextView myTextProgress = (TextView) findViewById(R.id.myTextProgress);

        location=(TextView)findViewById(R.id.location);
        locationtext= (EditText)findViewById(R.id.locationtext);
        Button b= (Button) findViewById(R.id.next);

        progressBarToday.setProgress(26);
        myTextProgress.setText("26% processing...");

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFrom.setAdapter(adapter);
        // The first entry is a placeholder that Next rejects, and the business list is the
        // default, matching the initial exp_status.
        mStrings.clear();
        mStrings.add("Select answer....");
        mStrings.add("Start a business");
        mStrings.add("Grow a business");
        mStrings.add("Travel for business");
        mStrings.add("Other business use");
        adapter.notifyDataSetChanged();
        expenses.setText("What kind of business expenses is this?");
        location.setText("Your business location");

        radio_Business.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts only when the click leaves the button checked; it then rebuilds the
                // business list and labels. The personal handler below does the same with the
                // personal options.
                if (radio_Business.isChecked()){
                    exp_status ="Business Expenses";
                    mStrings.clear();
                    mStrings.add("Select answer....");
                    mStrings.add("Start a business");
                    mStrings.add("Grow a business");
                    mStrings.add("Travel for business");
                    mStrings.add("Other business use");
                    adapter.notifyDataSetChanged();
                    expenses.setText("What kind of business expenses is this?");
                    location.setText("Your business location");
                }


            }
        });
        radio_others.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (radio_others.isChecked()) {
                    exp_status = "Personal Expenses";
                    mStrings.clear();
                    mStrings.add("Select answer....");
                    mStrings.add("Emergency");
                    mStrings.add("Medical expenses");
                    mStrings.add("Education expenses");
                    mStrings.add("Travel");
                    mStrings.add("Special occasion");
                    mStrings.add("Others");
                    adapter.notifyDataSetChanged();
                    expenses.setText("What kind of personal expenses is this?");
                    location.setText("Your residence location");
                }
            }
        });


        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {

                    // Every selection, including the placeholder, is copied into exp; Next is
                    // where the placeholder is caught.
                    exp = spinnerFrom.getSelectedItem().toString();
                }catch (Exception e){}
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        mdb = new step2Helper(this);
        array_list = mdb.getall();
        // Each saved row splits into status, expense, question and location. The saved expense
        // goes first so it sits at spinner position 0, followed by the placeholder and the
        // category's options, and the saved question replaces the label.
        for (int i = 0; i < array_list.size(); i++) {
            String ts=array_list.get(i).toString();
            String[] part = ts.split("&");
            String savedStatus = part[0];
            String savedExpense = part[1];
            String savedQuestion = part[2];
            String savedLocation = part[3];
            mStrings.clear();
            mStrings.add(savedExpense);
            // Anything other than the exact business label restores the personal list.
            if(savedStatus.compareTo("Business Expenses")==0){
                exp_status ="Business Expenses";
                mStrings.add("Select answer....");
                mStrings.add("Start a business");
                mStrings.add("Grow a business");
                mStrings.add("Travel for business");
                mStrings.add("Other business use");
            }else{
                exp_status ="Personal Expenses";
                mStrings.add("Select answer....");
                mStrings.add("Emergency");
                mStrings.add("Medical expenses");
                mStrings.add("Education expenses");
                mStrings.add("Travel");
                mStrings.add("Special occasion");
                mStrings.add("Others");
            }
            adapter.notifyDataSetChanged();
            expenses.setText(savedQuestion);
            locationtext.setText(savedLocation);
        }

        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The placeholder is flagged on the spinner's displayed view itself: setError
                // shows the error icon, and the red text replaces what is shown without changing
                // the list.
                if(exp.toString().compareTo("Select answer....")==0){
                    TextView errorText = (TextView)spinnerFrom.getSelectedView();
                    errorText.setError("");
                    errorText.setTextColor(Color.RED);//just to highlight that this is an error
                    errorText.setText("Select expense!!");
                }else  if(locationtext.getText().toString().trim().length()==0){
                    locationtext.setError( "Enter your location" );
                }else{
                    mdb = new step2Helper(stp2Activity.this);
                    // Deleting every row before inserting keeps one saved row for the restore
                    // loop.
                    mdb.delete();
                    // The current question label is saved too, so a restored screen shows the
                    // question that went with the category.
                    mdb.insert(exp_status, exp, expenses.getText().toString(), locationtext.getText().toString());

                    int bb=0;
                    step3Helper nextStep = new step3Helper(stp2Activity.this);
                    array_list = nextStep.getall();
                    // bb becomes 1 only if step three has at least one saved row, which sends the
                    // user straight to submitActivity.
                    for (int i = 0; i < array_list.size(); i++) {
                        bb = 1;
                    }

                    if (bb == 1) {
                        Intent i = new Intent(stp2Activity.this, submitActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(stp2Activity.this, stp3Activity.class);
                        startActivity(i);
                    }
                }
            }
        });


    }

    /**
     * Returns true only when the system reports an active network that is connected; no network
     * info counts as offline.
     */
    public boolean isConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

}
