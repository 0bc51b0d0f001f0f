package ke.co.zap.zap;

import android.content.Context;

/** Step 2 of the loan application; getall() rows are Exp_status, Exp, Question, Location. */
public class step2Helper extends stepHelper {

    public step2Helper(Context context) {
        super(context, "db_Loan_b.db", "purpose", "Exp_status", "Exp", "Question", "Location");
    }
}
