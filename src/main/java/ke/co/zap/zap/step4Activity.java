/*
 * Shows the education-level and outstanding-loan question screen at 93% progress, restores any
 * saved answers from step4Helper, and on Next saves both answers and opens submitActivity. Two
 * RadioGroup listeners copy the chosen button labels into the fields highest and out. The restore
 * loop presets the radio buttons, and the Next handler reads those two fields, so answers reach
 * storage only through these shared strings. Saving deletes every row before inserting, so the
 * restore loop normally finds at most one row.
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class step4Activity extends AppCompatActivity {
    /**
     * Buttons one to five match the five education labels compared in the restore loop; six and
     * seven are the Yes and No answers about outstanding loans.
     */
    RadioButton radio1,radio2,radio3,radio4,radio5,radio6,radio7;
    /**
     * Text of the selected button in each group; an empty string means unanswered, which is
     * exactly what the Next handler tests.
     */
    String out="", highest ="";
    step4Helper mdb;
    ArrayList array_list ;

    /**
     * Back starts stp3Activity instead of calling super, so the previous step opens as a new
     * screen rather than this one finishing.
     */
    @Override
    public void onBackPressed(){
        Intent myIntent = new Intent(step4Activity.this, stp3Activity.class);
        startActivity(myIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow, enabled in onCreate, follows the same route as the back key.
            case android.R.id.home:
                Intent myIntent = new Intent(step4Activity.this, stp3Activity.class);
                startActivity(myIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step4);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        ProgressBar progressBarToday = (ProgressBar) findViewById(R.id.progressBarToday);
        TextView myTextProgress = (TextView) findViewById(R.id.myTextProgress);
        progressBarToday.setProgress(93);
        myTextProgress.setText("93% processing...");

        Button next= (Button)findViewById(R.id.next);

        radio1= (RadioButton)findViewById(R.id.radio1);
        radio2= (RadioButton)findViewById(R.id.radio2);
        radio3= (RadioButton)findViewById(R.id.radio3);
        radio4= (RadioButton)findViewById(R.id.radio4);
        radio5= (RadioButton)findViewById(R.id.radio5);
        radio6= (RadioButton)findViewById(R.id.radio6);
        radio7= (RadioButton)findViewById(R.id.radio7);

        RadioGroup rg=(RadioGroup)findViewById(R.id.rad);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, so looking it up gives the button whose
                // label becomes the answer.
                RadioButton rb=(RadioButton)findViewById(i);
                highest =rb.getText().toString();
            }
        });

        RadioGroup rg1=(RadioGroup)findViewById(R.id.rad1);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb=(RadioButton)findViewById(i);
                out =rb.getText().toString();
            }
        });

        try {
            // Each saved row comes back as "education&outstanding". If several rows exist, the
            // last one's checks win. An empty table checks nothing and leaves both answers empty,
            // so Next raises an alert.
            mdb = new step4Helper(this);
            array_list = mdb.getall();
            for (int i = 0; i < array_list.size(); i++) {
                String ts=array_list.get(i).toString();
                String[] part = ts.split("&");
                String savedEducation = part[0];
                // Labels are compared exactly, so a saved education that matches none of the five
                // labels checks no button.
                if(savedEducation.compareTo("None")==0){
                    radio1.setChecked(true);
                }else if(savedEducation.compareTo("Primary")==0){
                    radio2.setChecked(true);
                }else if(savedEducation.compareTo("Secondary/High School")==0){
                    radio3.setChecked(true);
                }else if(savedEducation.compareTo("College/University")==0){
                    radio4.setChecked(true);
                }else if(savedEducation.compareTo("Masters/phD")==0){
                    radio5.setChecked(true);
                }

                // Any value other than "Yes", including a null column read back as the text
                // "null", selects No. out is assigned here as well, so Next passes its first check
                // without a new tap.
                String savedOutstanding = part[1];
                if(savedOutstanding.compareTo("Yes")==0){
                    radio6.setChecked(true);
                    out="Yes";
                }else{
                    radio7.setChecked(true);
                    out="No";
                }
            }
        }catch (Exception bb){
            // Any failure while restoring, such as a row without an '&', appears in a long toast,
            // and the screen stays usable with whatever was restored before it.
            Toast.makeText(getApplicationContext(), "b---"+bb.toString(), Toast.LENGTH_LONG).show();
        }

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Outstanding loans is checked before education, so when both are missing only the
                // loan alert appears; its Ok button just closes the dialog.
                if(out.trim().length()==0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(step4Activity.this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Check wherther you have any outstanding loans?");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.create().show();
                }else if(highest.trim().length()==0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(step4Activity.this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Check level of education?");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.create().show();
                }else{
                    // Deleting every row before inserting replaces the earlier answers instead of
                    // adding a second row.
                    mdb = new step4Helper(step4Activity.this);
                    mdb.delete();
                    mdb.insert(highest, out);
                    Intent i = new Intent(step4Activity.this, submitActivity.class);
                    startActivity(i);
                }
            }
        });
    }

}
