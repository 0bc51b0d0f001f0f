/*
 * Drives one loan application from the home screen through every step, the summary and approval
 * against the test server. It then checks that the approved phone is recognised when the same
 * person signs in again.
 */
package ke.co.zap.zap;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoanApplicationTest extends AppTest {

    @Test
    public void applicationThroughAllStepsIsApprovedAndPhoneBecomesKnown() throws Exception {
        // Field 2, the phone, is what MainActivity sends for the offer and what approval reports
        // back.
        new accountHelper(RuntimeEnvironment.getApplication()).insertUser("Otieno Juma", "2233", "254722000001", "None", "1111", "1", "1985/2/3", "Male");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.apply).performClick();

        stp1Activity step1 = next(home, stp1Activity.class);
        // The offer's limit of 5000 is prefilled; 3000 is entered below it, so the amount is kept.
        assertEquals("5000", text(step1, R.id.amounttext));
        assertEquals("Borrow up to KES 5000, repaid weekly over 4 weeks.", text(step1, R.id.footer));
        ((EditText) step1.findViewById(R.id.amounttext)).setText("3000");
        step1.findViewById(R.id.next).performClick();

        stp2Activity step2 = next(step1, stp2Activity.class);
        step2.findViewById(R.id.radio_meal).performClick();
        ((Spinner) step2.findViewById(R.id.choosedestin)).setSelection(2);
        // Lets the spinner's selection reach its listener before the location is typed.
        idle(10);
        ((EditText) step2.findViewById(R.id.locationtext)).setText("Nakuru");
        step2.findViewById(R.id.next).performClick();

        stp3Activity step3 = next(step2, stp3Activity.class);
        step3.findViewById(R.id.income2).performClick();
        // A first tap without a company shows that salaried income requires an employer before the
        // screen moves on.
        step3.findViewById(R.id.next).performClick();
        assertEquals("Enter your employer's company", ((EditText) step3.findViewById(R.id.company)).getError());
        ((EditText) step3.findViewById(R.id.company)).setText("Acme Ltd");
        ((EditText) step3.findViewById(R.id.station)).setText("Nakuru depot");
        step3.findViewById(R.id.next).performClick();

        step4Activity step4 = next(step3, step4Activity.class);
        step4.findViewById(R.id.radio4).performClick();
        step4.findViewById(R.id.radio7).performClick();
        step4.findViewById(R.id.next).performClick();

        submitActivity summary = next(step4, submitActivity.class);
        // Runs posted main-looper work for a second before the summary is read.
        idle(1000);
        assertEquals("KSH 3000", text(summary, R.id.loanamount));
        // 975 is 3000 × 1.3 ÷ 4, the same ratio as 650 for 2000 in LoanStepsTest.
        assertEquals("Installment: KSH 975", text(summary, R.id.s1));
        assertEquals("Personal Expenses", text(summary, R.id.q0));
        assertEquals("Medical expenses", text(summary, R.id.q2));
        assertEquals("Nakuru", text(summary, R.id.q6));
        assertEquals("Salaried employment", text(summary, R.id.qc1));
        assertEquals("Acme Ltd", text(summary, R.id.companytext));
        assertEquals("Nakuru depot", text(summary, R.id.worktext));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.linear1).getVisibility());
        assertEquals("College/University", text(summary, R.id.qe2));
        assertEquals("No", text(summary, R.id.qe4));
        // Expects four dates, each 7 days after the one before it, starting from today, as "Due
        // dates: d1, d2, d3, d4"; double spaces in the shown text are collapsed first.
        StringBuilder dates = new StringBuilder("Due dates:");
        Calendar due = Calendar.getInstance();
        for (int week = 1; week <= 4; week++) {
            due.add(Calendar.DAY_OF_MONTH, 7);
            dates.append(week == 1 ? " " : ", ").append(new SimpleDateFormat("dd-MM-yyyy").format(due.getTime()));
        }
        assertEquals(dates.toString(), text(summary, R.id.s2).replace("  ", " "));

        summary.findViewById(R.id.submit).performClick();
        successActivity success = next(summary, successActivity.class);
        assertEquals("Your loan of Kshs 3000 is approved", text(success, R.id.txt1));
        assertEquals("You will receive money via 254722000001", text(success, R.id.txt2));
        assertEquals("Thank you Otieno Juma", text(success, R.id.txt3));
        success.findViewById(R.id.exit).performClick();
        next(success, MainActivity.class);

        // With the local user removed, signing in with 0722000001 is expected to find the phone
        // known and open pinActivity instead of sign-up.
        new accountHelper(home).deleteUser();
        checkActivity welcome = Robolectric.buildActivity(checkActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.sign_up_phone)).setText("0722000001");
        welcome.findViewById(R.id.sign_up).performClick();
        next(welcome, pinActivity.class);
        // The restored row matches the seeded one except field 4, the PIN, which is "0", so the
        // PIN screen will ask for a new one.
        assertEquals("Otieno Juma&2233&254722000001&None&0&1&1985/2/3&Male", new accountHelper(home).getUser().get(0));
    }
}
