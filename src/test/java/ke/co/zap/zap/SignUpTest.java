/*
 * Walks sign-up from the welcome screen's phone entry through SignUpPage, the instructions and the
 * PIN to home. Along the way it checks each refusal: a short phone, missing gender or first name,
 * and a short or wrong PIN.
 */
package ke.co.zap.zap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTest {

    @Test
    public void newPhoneSignsUpThroughInstructionsAndPinToHome() throws Exception {
        // A phone the test server doesn't know leads to SignUpPage, which receives it in the 254
        // form: 0711000001 becomes 254711000001.
        checkActivity welcome = Robolectric.buildActivity(checkActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.sign_up_phone)).setText("0711000001");
        welcome.findViewById(R.id.sign_up).performClick();

        SignUpPage signUp = next(welcome, SignUpPage.class);
        assertEquals("254711000001", signUp.getIntent().getStringExtra("phone"));
        ((EditText) signUp.findViewById(R.id.sign_up_first)).setText("Jane");
        ((EditText) signUp.findViewById(R.id.sign_up_second)).setText("Wanjiru");
        ((EditText) signUp.findViewById(R.id.sign_up_surname)).setText("Kamau");
        ((EditText) signUp.findViewById(R.id.sign_up_id_no)).setText("12345678");
        ((TextView) signUp.findViewById(R.id.sign_up_dob)).setText("1990/5/17");
        // Gender and terms are clicked rather than set, so their listeners run as they would for a
        // user.
        signUp.findViewById(R.id.female).performClick();
        signUp.findViewById(R.id.agree_terms_checkbox).performClick();
        signUp.findViewById(R.id.create_account).performClick();

        instructionsActivity instructions = next(signUp, instructionsActivity.class);
        instructions.findViewById(R.id.next).performClick();
        pinActivity pin = next(instructions, pinActivity.class);
        ((EditText) pin.findViewById(R.id.pin)).setText("4321");
        // Reaching home here means the stored PIN was "0" and 4321 replaced it, as the final row
        // shows.
        pin.findViewById(R.id.login).performClick();
        MainActivity home = next(pin, MainActivity.class);

        // The greeting is field 0, the first name, second name and surname joined by spaces.
        assertEquals("Welcome Jane Wanjiru Kamau", ((TextView) home.findViewById(R.id.greeting)).getText().toString());
        assertEquals("Jane Wanjiru Kamau&12345678&254711000001&None&4321&1&1990/5/17&Female",
                new accountHelper(home).getUser().get(0));
    }

    @Test
    public void pinIsCheckedAgainstTheSavedOne() throws Exception {
        // The user is inserted after the screen is built; it still counts because the PIN screen
        // reads the user on each tap.
        pinActivity pin = Robolectric.buildActivity(pinActivity.class).setup().get();
        new accountHelper(pin).insertUser("Mary Atieno", "99", "254744000001", "None", "1234", "1", "1999/1/1", "Female");
        EditText field = pin.findViewById(R.id.pin);
        field.setText("12");
        pin.findViewById(R.id.login).performClick();
        // Two digits fail the length check before the stored PIN is read.
        assertEquals("Enter a PIN of 4 digits or more", field.getError());
        field.setText("9999");
        pin.findViewById(R.id.login).performClick();
        assertEquals("Wrong PIN", field.getError());
        // A wrong PIN only sets the error; no screen opens.
        assertNull(shadowOf(pin).getNextStartedActivity());
        field.setText("1234");
        pin.findViewById(R.id.login).performClick();
        next(pin, MainActivity.class);
    }

    @Test
    public void incompletePhoneAndSignUpAreRefusedAndSpacedPhoneIsTrimmed() throws Exception {
        checkActivity welcome = Robolectric.buildActivity(checkActivity.class).setup().get();
        EditText phone = welcome.findViewById(R.id.sign_up_phone);
        phone.setText("07123");
        welcome.findViewById(R.id.sign_up).performClick();
        assertEquals("Enter Valid Phone number", phone.getError());

        // Built from an intent that carries the phone, skipping the welcome screen.
        SignUpPage signUp = Robolectric.buildActivity(SignUpPage.class,
                new Intent().putExtra("phone", "254755000001")).setup().get();
        signUp.findViewById(R.id.create_account).performClick();
        // Gender is checked before the name fields, so the first-name error only appears once a
        // gender is picked.
        assertEquals("Please select your gender",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        signUp.findViewById(R.id.male).performClick();
        signUp.findViewById(R.id.create_account).performClick();
        assertEquals("Enter First Name", ((EditText) signUp.findViewById(R.id.sign_up_first)).getError());
        // A refused sign-up saves no user, and neither screen opened another after idling.
        assertTrue(new accountHelper(signUp).getUser().isEmpty());
        idle(100);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // The leading space is trimmed before the number is converted.
        phone.setText(" 0755000002");
        welcome.findViewById(R.id.sign_up).performClick();
        assertEquals("254755000002", next(welcome, SignUpPage.class).getIntent().getStringExtra("phone"));
    }
}
