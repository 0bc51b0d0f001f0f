/*
 * Collects the loan amount and repayment term, shows the installment as the user types, and saves
 * the choice through step1Helper before moving on. onCreate wires the views and listeners, then
 * takes amount, duration and interest from the launching Intent. If that fails, for example
 * because an extra is missing, it falls back to load(), which restores the saved rows instead. The
 * submitted amount is capped at amount_level, the amount given by that Intent or saved row. After
 * saving, the screen goes to submitActivity when step two already has saved answers, and otherwise
 * to stp2Activity.
 */
package ke.co.zap.zap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class stp1Activity extends AppCompatActivity  {

    EditText amount;
    Button submit;
    Spinner chooseterms;
    TextView footer,Installtext;
    accountHelper mydb;
    step1Helper mdb;

    ArrayList array_list;
    ArrayAdapter<String> adapter;
    private ProgressDialog pDialog;

    String trm,phone="" ;
    /**
     * amountt is the loan amount and amount_level its upper limit. Durationn is the term in weeks,
     * and Interestt is a percentage added on top, 30 unless the Intent or a saved row sets another
     * value.
     */
    int amountt=0,amount_level=0,Durationn=0,Interestt =30,levels=1;
    String Remarks ="";

    /**
     * Backs the term spinner; the adapter reads this same list, so items added later appear after
     * notifyDataSetChanged.
     */
    final List<String> mStrings = new ArrayList<>();

    @Override
    public void onBackPressed(){
        // Back and the toolbar up arrow both start MainActivity instead of finishing this screen.
        Intent myIntent = new Intent(stp1Activity.this, MainActivity.class);
        startActivity(myIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent myIntent = new Intent(stp1Activity.this, MainActivity.class);
                startActivity(myIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity1stp);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);

            ProgressBar progressBarToday = (ProgressBar) findViewById(R.id.progressBarToday);
            TextView myTextProgress = (TextView) findViewById(R.id.myTextProgress);

            TextView a = (TextView) findViewById(R.id.a);
            amount = (EditText) findViewById(R.id.amounttext);
            Installtext = (TextView) findViewById(R.id.Installtext);
            footer = (TextView) findViewById(R.id.footer);
            submit = (Button) findViewById(R.id.next);

            progressBarToday.setProgress(15);
            myTextProgress.setText("15%");
            a.setText("Enter your Loan");
            chooseterms = (Spinner) findViewById(R.id.Term);

            Animation animation = AnimationUtils.loadAnimation(stp1Activity.this, R.anim.rotate);
            progressBarToday.startAnimation(animation);

            mydb = new accountHelper(this);
            array_list = mydb.getUser();
            // Only the third '&'-separated field of each user row is kept as phone, so with
            // several rows the last one wins.
            for (int i = 0; i < array_list.size(); i++) {
                String ts = array_list.get(i).toString();
                String[] part = ts.split("&");
                phone = part[2];

            }

            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStrings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            chooseterms.setAdapter(adapter);

            chooseterms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    try {
                        // The term text has the form "N weeks", so its first word gives the number
                        // of weeks.
                        trm = chooseterms.getSelectedItem().toString();
                        final String[] trmname = trm.split(" ");
                        Durationn = Integer.parseInt(trmname[0]);
                        amountt = Integer.parseInt(amount.getText().toString());
                        // The installment is the amount plus interest spread over the weeks: 1000
                        // KES at 30 over 4 weeks gives 130 × 1000 / 400 = 325, shown as "325 KES".
                        // The cast to double makes the division fractional.
                        double perr = (double) (Interestt + 100) * amountt / (Durationn * 100);
                        Installtext.setText(String.format("%.0f", perr) + " KES");

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            amount.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    try {
                        // Runs on every edit, including amount.setText during restore. While
                        // Durationn is still 0 the double division yields Infinity instead of
                        // throwing, and a non-numeric amount throws and leaves the old text.
                        amountt = Integer.parseInt(amount.getText().toString());
                        double perr = (double) (Interestt + 100) * amountt / (Durationn * 100);
                        Installtext.setText(String.format("%.0f", perr) + " KES");
                    } catch (Exception e) {
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });

            submit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    // Accepts only 1 to 9 digits, which keeps parseInt within int range, and a
                    // value of at least 100.
                    if (amount.getText().toString().matches("[0-9]{1,9}") && Integer.parseInt(amount.getText().toString()) >= 100) {
                        int bb=0;
                        // Amounts above the limit are replaced by it: with amount_level 5000,
                        // entering 8000 stores 5000.
                        if (Integer.parseInt(amount.getText().toString()) > (amount_level)) {
                            amountt = amount_level;
                        } else {
                            amountt = Integer.parseInt(amount.getText().toString());
                        }

                        double perr = (double) (Interestt + 100) * amountt / (Durationn * 100);
                        // Here the installment is written without the " KES" suffix, because this
                        // text is what gets saved next.
                        Installtext.setText(String.format("%.0f", perr));

                        // trm is the "N weeks" text set during restore, so trmname[1] is the unit
                        // word saved alongside the numbers.
                        final String[] trmname = trm.split(" ");
                        mdb = new step1Helper(stp1Activity.this);
                        // Clearing the table before inserting keeps a single saved loan row for
                        // load() to read.
                        mdb.delete();
                        mdb.insert(String.valueOf(amountt), String.valueOf(Interestt), String.valueOf(Durationn), Installtext.getText().toString(), trmname[1]);

                        step2Helper nextStep = new step2Helper(stp1Activity.this);
                        array_list = nextStep.getall();
                        // bb becomes 1 only if step two has at least one saved row.
                        for (int i = 0; i < array_list.size(); i++) {
                            bb=1;
                        }

                        // When step two is already answered, the user goes straight to
                        // submitActivity.
                        if(bb==1){
                            Intent i = new Intent(stp1Activity.this, submitActivity.class);
                            startActivity(i);
                        }else{
                            Intent i = new Intent(stp1Activity.this, stp2Activity.class);
                            startActivity(i);
                        }
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                "Enter KES 100 or more amount",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception e) {
            // Any setup failure is shown as a toast, and the Intent handling below still runs.
            Toast.makeText(getApplicationContext(), e.toString(),
                    Toast.LENGTH_LONG).show();
        }


        Intent in = getIntent();
        try {

            // For a missing extra getStringExtra returns null, so parseInt throws and control
            // passes to load(). Fields parsed before the failure keep their new values.
            amountt = Integer.parseInt(in.getStringExtra("amountt"));
            Durationn = Integer.parseInt(in.getStringExtra("Durationn"));
            Interestt = Integer.parseInt(in.getStringExtra("Interestt"));
            Remarks = in.getStringExtra("Remarks");

            String Scrollmsg = in.getStringExtra("scrolling");

            footer.setText(Scrollmsg);
            // The spinner gets exactly one term, the given duration. Selecting it runs the
            // listener that fills Durationn and the installment.
            mStrings.add(Durationn + " weeks");
            adapter.notifyDataSetChanged();
            trm=Durationn + " weeks";

            amount.setText(String.valueOf(amountt));
            // The amount passed in also becomes the upper limit enforced on submit.
            amount_level=amountt;

        } catch (Exception bb) {

            load();
        }

    }

    /**
     * Restores amount, interest and duration from the first three '&'-separated fields of each
     * saved step1Helper row, and the amount also sets the limit. Each row adds one term to the
     * spinner; with no rows nothing changes.
     */
    public void load(){

        mdb = new step1Helper(this);
        array_list = mdb.getall();
        for (int i = 0; i < array_list.size(); i++) {
            String ts=array_list.get(i).toString();
            String[] part = ts.split("&");
            String savedAmount = part[0];
            amount_level = Integer.parseInt(savedAmount);
            amountt = Integer.parseInt(savedAmount);
            String savedDuration = part[2];
            Durationn = Integer.parseInt(savedDuration);
            String savedInterest = part[1];
            Interestt = Integer.parseInt(savedInterest);

            mStrings.add(Durationn + " weeks");
            adapter.notifyDataSetChanged();
            trm=Durationn + " weeks";

            // Setting the text fires the TextWatcher, which recomputes the installment with the
            // values just restored.
            amount.setText(String.valueOf(amountt));

        }
    }
}
