/*
 * Shows a message passed in the starting intent under the "status" key and offers an Exit button
 * that opens MainActivity.
 */
package ke.co.zap.zap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class failActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail);
        TextView message = (TextView) findViewById(R.id.message);
        Button exit = (Button) findViewById(R.id.exit);

        Intent i = getIntent();
        String msg = i.getStringExtra("status");
        message.setText(msg);

        // Exit starts MainActivity without finishing this screen, so pressing back from there
        // returns here.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent b = new Intent(failActivity.this,MainActivity.class);
                startActivity(b);
            }
        });

    }

}
