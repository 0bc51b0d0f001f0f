/*
 * Shows how applying works and, when next is tapped, opens pinActivity; nothing is read or saved
 * here.
 */
package ke.co.zap.zap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/** Tells a new user how applying works, then goes on to set a PIN. */
public class instructionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from the PIN screen returns here.
                Intent i = new Intent(instructionsActivity.this, pinActivity.class);
                startActivity(i);
            }
        });
    }
}
