/*
 * Shows an approval message built from the amount, phone and name extras sent by the submit
 * screen, and its exit button opens MainActivity.
 */
package ke.co.zap.zap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class successActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        TextView txt1=(TextView)findViewById(R.id.txt1);
        TextView txt2=(TextView)findViewById(R.id.txt2);
        TextView txt3=(TextView)findViewById(R.id.txt3);
        Button exit=(Button)findViewById(R.id.exit);
        Intent in = getIntent();
        // The status extra is read but not shown; a missing extra is concatenated into the text as
        // "null".
        String status = in.getStringExtra("status");
        String name = in.getStringExtra("name");
        String amount = in.getStringExtra("amount");
        String phone = in.getStringExtra("phone");

        txt1.setText("Your loan of Kshs "+amount+" is approved");
        txt2.setText("You will receive money via "+phone);
        txt3.setText("Thank you "+name);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit starts MainActivity without finishing this screen, so it stays beneath.
                Intent in = new Intent(successActivity.this, MainActivity.class);
                startActivity(in);
            }
        });
    }
}
