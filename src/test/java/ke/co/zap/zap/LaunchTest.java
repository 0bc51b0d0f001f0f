/*
 * Starts the app as the launcher does and checks that it lands on checkActivity showing the brand
 * "Ezap".
 */
package ke.co.zap.zap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a device would: the manifest's launcher activity, with the server stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensWelcomeScreen() throws Exception {
        // Takes the launch intent from the package manager instead of naming an activity, so a
        // changed launcher entry in the manifest fails this test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ke.co.zap.zap");
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs main-looper work posted during setup for two seconds of shadow time before the
        // views are read.
        idle(2000);
        TextView brand = welcome.findViewById(R.id.brand);
        TextView title = welcome.findViewById(R.id.title);
        EditText phone = welcome.findViewById(R.id.sign_up_phone);
        Button button = welcome.findViewById(R.id.sign_up);
        // Prints the screen's text to the test log for reading; it asserts nothing.
        System.out.println("Welcome screen (" + welcome.getClass().getSimpleName() + ", server at "
                + server.address() + "):\n  " + brand.getText() + "\n  " + title.getText()
                + "\n  [" + phone.getHint() + "]\n  (" + button.getText() + ")");
        assertEquals(checkActivity.class, welcome.getClass());
        assertEquals("Ezap", brand.getText().toString());
    }
}
