/*
 * Checks or sets the saved user's PIN when login is tapped, then opens MainActivity. The user is
 * read from accountHelper on every tap, so a user saved after the screen opened is still seen.
 */
package ke.co.zap.zap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Sets the saved user's PIN when it is still "0", else asks for it; the right PIN opens the home
 * screen.
 */
public class pinActivity extends AppCompatActivity {
    EditText pin;
    accountHelper mydb;
    ArrayList array_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        pin = (EditText) findViewById(R.id.pin);
        Button login = (Button) findViewById(R.id.login);
        mydb = new accountHelper(this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered = pin.getText().toString().trim();
                // Shorter input is refused before the database is touched; e.g. "12" only shows
                // the error.
                if (entered.length() < 4) {
                    pin.setError("Enter a PIN of 4 digits or more");
                    return;
                }
                array_list = mydb.getUser();
                // Uses the last row; field 4 is the PIN, and "0" means none is set yet, so the
                // entered one becomes it.
                String[] part = array_list.get(array_list.size() - 1).toString().split("&");
                if (part[4].compareTo("0") == 0) {
                    // accountHelper has no update: the user is saved again with the new PIN.
                    mydb.deleteUser();
                    // Every other field goes back in its old place, so only field 4 changes, e.g.
                    // "...&None&0&1&..." becomes "...&None&4321&1&...".
                    mydb.insertUser(part[0], part[1], part[2], part[3], entered, part[5], part[6], part[7]);
                } else if (part[4].compareTo(entered) != 0) {
                    pin.setError("Wrong PIN");
                    return;
                }
                // Reached both after a PIN is set and after a matching one is entered.
                Intent i = new Intent(pinActivity.this, MainActivity.class);
                startActivity(i);
            }
        });
    }
}
