/*
 * Runs step 3 of the loan application, where the applicant ticks income sources and, for salaried
 * employment, names an employer and work station. onCreate refills the views from the single saved
 * step3Helper row, if there is one. The next button validates the input, replaces that row and
 * moves on. With a saved step4Helper row it goes to the summary, else to step 4. Back and the
 * toolbar's up arrow both open step 2.
 */
package ke.co.zap.zap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class stp3Activity extends AppCompatActivity {
    CheckBox income1,income2,income3,income4;
    LinearLayout employment;
    EditText company,station;
    step3Helper mdb;
    ArrayList array_list;

    @Override
    public void onBackPressed(){
        // Starts step 2 as a new screen instead of calling super, so back does not finish this
        // one.
        Intent myIntent = new Intent(stp3Activity.this, stp2Activity.class);
        startActivity(myIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stp3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        ProgressBar progressBarToday = (ProgressBar) findViewById(R.id.progressBarToday);
        TextView myTextProgress = (TextView) findViewById(R.id.myTextProgress);
        // Step 3 always shows a fixed 60%.
        progressBarToday.setProgress(60);
        myTextProgress.setText("60% processing...");

        income1 = (CheckBox) findViewById(R.id.income1);
        income2 = (CheckBox) findViewById(R.id.income2);
        income3 = (CheckBox) findViewById(R.id.income3);
        income4 = (CheckBox) findViewById(R.id.income4);
        employment = (LinearLayout) findViewById(R.id.employment);
        company = (EditText) findViewById(R.id.company);
        station = (EditText) findViewById(R.id.station);
        Button next = (Button) findViewById(R.id.next);

        // The employer's company and work station are asked only of salaried applicants.
        income2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                employment.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });

        // The listener is set before this refill, so setChecked on income2 fires it and a saved
        // salaried answer reopens with the employer fields shown.
        mdb = new step3Helper(this);
        array_list = mdb.getall();
        // A field other than "0" means the box was ticked, e.g. "Own business&0&Casual
        // work&0&None&None" ticks income1 and income3.
        for (int i = 0; i < array_list.size(); i++) {
            String[] part = array_list.get(i).toString().split("&");
            income1.setChecked(part[0].compareTo("0") != 0);
            income2.setChecked(part[1].compareTo("0") != 0);
            income3.setChecked(part[2].compareTo("0") != 0);
            income4.setChecked(part[3].compareTo("0") != 0);
            // The saved "None" is not copied into the fields when income2 is unticked.
            if (income2.isChecked()) {
                company.setText(part[4]);
                station.setText(part[5]);
            }
        }

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the first failure is shown: no box ticked gives a dialog, then an empty
                // company, then an empty station, the last two only when income2 is ticked.
                if (!income1.isChecked() && !income2.isChecked() && !income3.isChecked() && !income4.isChecked()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(stp3Activity.this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Check at least one source of income");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.create().show();
                } else if (income2.isChecked() && company.getText().toString().trim().length() == 0) {
                    company.setError("Enter your employer's company");
                } else if (income2.isChecked() && station.getText().toString().trim().length() == 0) {
                    station.setError("Enter your work station");
                } else {
                    // An empty field would shorten the "&"-joined row, so unused ones are "None".
                    String comp = "None", stt = "None";
                    if (income2.isChecked()) {
                        comp = company.getText().toString();
                        stt = station.getText().toString();
                    }
                    mdb = new step3Helper(stp3Activity.this);
                    // Clearing first keeps the table at one row, which the refill above relies on.
                    mdb.delete();
                    // The order matches step3Helper's columns: four answers, then Company and
                    // Station.
                    mdb.insert(answer(income1), answer(income2), answer(income3), answer(income4), comp, stt);

                    step4Helper nextStep = new step4Helper(stp3Activity.this);
                    // A saved step 4 row sends the applicant to the summary; with none, step 4 is
                    // next.
                    if (nextStep.getall().size() > 0) {
                        Intent i = new Intent(stp3Activity.this, submitActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(stp3Activity.this, step4Activity.class);
                        startActivity(i);
                    }
                }
            }
        });
    }

    /** A checked answer is saved as its label, an unchecked one as "0". */
    private String answer(CheckBox box) {
        // The value is the box's label, e.g. "Own business", or "0" when unticked, the same "0"
        // the refill reads as unticked.
        return box.isChecked() ? box.getText().toString() : "0";
    }
}
