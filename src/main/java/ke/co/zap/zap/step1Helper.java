package ke.co.zap.zap;

import android.content.Context;

/** Step 1 of the loan application; getall() rows are Amount, Interest, Duration, Installment, Remarks. */
public class step1Helper extends stepHelper {

    public step1Helper(Context context) {
        super(context, "db_Loan_a.db", "loan", "Amount", "Interest", "Duration", "Installment", "Remarks");
    }
}
