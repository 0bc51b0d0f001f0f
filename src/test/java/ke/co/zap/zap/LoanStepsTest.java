/*
 * Tests single screens from rows seeded straight into the step databases instead of a full run.
 * The cases are step 1's amount rules, step 3's income rules and refill, lender declines and send
 * failures, a term counted in days, and the home screen without network or offer.
 */
package ke.co.zap.zap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanStepsTest extends AppTest {

    @Test
    public void stepOneCapsAmountAtLimitAndSkipsToSummaryOnceStepTwoIsSaved() throws Exception {
        // These are the same extras MainActivity puts on its intent: limit 2000, duration 4,
        // interest 30.
        Intent offer = new Intent().putExtra("amountt", "2000").putExtra("Durationn", "4")
                .putExtra("Interestt", "30").putExtra("Remarks", "r").putExtra("scrolling", "s");
        stp1Activity step1 = Robolectric.buildActivity(stp1Activity.class, offer).setup().get();
        EditText amount = step1.findViewById(R.id.amounttext);
        // Both an empty amount and 50 are refused with the same toast and save nothing.
        amount.setText("");
        step1.findViewById(R.id.next).performClick();
        assertEquals("Enter KES 100 or more amount", ShadowToast.getTextOfLatestToast());
        // Clears the first toast so the next assert can't pass on it.
        ShadowToast.reset();
        amount.setText("50");
        step1.findViewById(R.id.next).performClick();
        assertEquals("Enter KES 100 or more amount", ShadowToast.getTextOfLatestToast());
        assertTrue(new step1Helper(step1).getall().isEmpty());

        new step2Helper(step1).insert("Business Expenses", "Grow a business", "What kind?", "Thika");
        // 9000 is above the limit; the saved row shows it capped to 2000, with installment 650 =
        // 2000 × 1.3 ÷ 4 and unit weeks, and the saved step 2 sends step 1 to the summary.
        amount.setText("9000");
        step1.findViewById(R.id.next).performClick();
        next(step1, submitActivity.class);
        assertEquals("2000&30&4&650&weeks", new step1Helper(step1).getall().get(0));

        // With no extras, step 1 refills the amount from its saved row.
        stp1Activity reopened = Robolectric.buildActivity(stp1Activity.class).setup().get();
        assertEquals("2000", text(reopened, R.id.amounttext));
    }

    @Test
    public void incomeStepAsksEmployerOnlyForEmploymentAndRefills() throws Exception {
        // No box ticked shows the alert dialog and saves no row.
        stp3Activity step3 = Robolectric.buildActivity(stp3Activity.class).setup().get();
        step3.findViewById(R.id.next).performClick();
        assertEquals("Check at least one source of income",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new step3Helper(step3).getall().isEmpty());

        step3.findViewById(R.id.income1).performClick();
        step3.findViewById(R.id.income3).performClick();
        assertEquals(View.GONE, step3.findViewById(R.id.employment).getVisibility());
        step3.findViewById(R.id.next).performClick();
        next(step3, step4Activity.class);
        // Unticked answers are stored as "0" and the unused employer fields as "None".
        assertEquals("Own business&0&Casual work&0&None&None", new step3Helper(step3).getall().get(0));

        // With step 4 saved, the reopened step 3 keeps its ticks and goes to the summary, which
        // lists both incomes comma-joined and hides the employer block.
        new step4Helper(step3).insert("Primary", "No");
        stp3Activity reopened = Robolectric.buildActivity(stp3Activity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.income3)).isChecked());
        reopened.findViewById(R.id.next).performClick();
        submitActivity summary = next(reopened, submitActivity.class);
        idle(1000);
        assertEquals("Own business,Casual work", text(summary, R.id.qc1));
        assertEquals(View.GONE, summary.findViewById(R.id.linear1).getVisibility());
    }

    @Test
    public void lenderDeclinesOutstandingLoanAndSecondLoan() throws Exception {
        // Not set up, so onCreate hasn't run; it only serves as a Context for seeding the user and
        // every step before the real summary is built.
        submitActivity summary = Robolectric.buildActivity(submitActivity.class).get();
        new accountHelper(summary).insertUser("Akinyi Odhiambo", "4455", "254733000001", "a@b.ke", "1111", "1", "1992/7/9", "Female");
        new step1Helper(summary).insert("1500", "30", "4", "488", "weeks");
        new step2Helper(summary).insert("Business Expenses", "Start a business", "What kind?", "Kisumu");
        new step3Helper(summary).insert("Own business", "0", "0", "0", "None", "None");
        // The test expects the lender to decline "Yes" here as an outstanding loan elsewhere.
        new step4Helper(summary).insert("Primary", "Yes");

        summary = Robolectric.buildActivity(submitActivity.class).setup().get();
        summary.findViewById(R.id.submit).performClick();
        failActivity fail = next(summary, failActivity.class);
        assertEquals("Declined: you have an outstanding loan elsewhere.", text(fail, R.id.message));

        new step4Helper(summary).delete();
        new step4Helper(summary).insert("Primary", "No");
        summary = Robolectric.buildActivity(submitActivity.class).setup().get();
        // A lender path the test expects to fail gives the send-failure toast; restoring the
        // property lets the same summary submit.
        System.setProperty("zap.lender", server.address().replace("/pit/", "/gone/"));
        summary.findViewById(R.id.submit).performClick();
        assertEquals("Sending failed, try again", toast());
        System.setProperty("zap.lender", server.address());
        summary.findViewById(R.id.submit).performClick();
        next(summary, successActivity.class);
        // Sending the same application again is declined as a loan already held with this lender.
        summary.findViewById(R.id.submit).performClick();
        fail = next(summary, failActivity.class);
        assertEquals("Declined: you already have a loan with us.", text(fail, R.id.message));
        fail.findViewById(R.id.exit).performClick();

        MainActivity home = next(fail, MainActivity.class);
        home.findViewById(R.id.apply).performClick();
        // After that loan, the offer comes back with an amount of 0.
        assertEquals("0", text(next(home, stp1Activity.class), R.id.amounttext));
    }

    @Test
    public void termInDaysIsDueDayByDay() throws Exception {
        // 433 is 1000 × 1.3 ÷ 3, rounded, with unit days.
        new step1Helper(RuntimeEnvironment.getApplication()).insert("1000", "30", "3", "433", "days");
        submitActivity summary = Robolectric.buildActivity(submitActivity.class).setup().get();
        idle(1000);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar due = Calendar.getInstance();
        String dates = "Due dates:";
        // The expected dates are one day apart, starting from tomorrow.
        for (int day = 1; day <= 3; day++) {
            due.add(Calendar.DAY_OF_MONTH, 1);
            dates += (day == 1 ? " " : ", ") + format.format(due.getTime());
        }
        assertEquals(dates, text(summary, R.id.s2).replace("  ", " "));
    }

    @Test
    public void homeWithoutNetworkOrOfferOpensNothing() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A failed offer request shows a toast and opens no step.
        System.setProperty("zap.api", server.address().replace("/pit/", "/gone/"));
        home.findViewById(R.id.apply).performClick();
        assertEquals("Request failed, try again", toast());
        System.setProperty("zap.api", server.address());
        // With no active network, only the alert shows; no request is made, so nothing opens even
        // after idling.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.apply).performClick();
        assertEquals("No internet connection!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idle(100);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
