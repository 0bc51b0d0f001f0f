package ke.co.zap.zap;

import android.content.Context;

/** Step 3 of the loan application; getall() rows are Answer1, Answer2, Answer3, Answer4, Company, Station. */
public class step3Helper extends stepHelper {

    public step3Helper(Context context) {
        super(context, "db_Loan_c.db", "income", "Answer1", "Answer2", "Answer3", "Answer4", "Company", "Station");
    }
}
