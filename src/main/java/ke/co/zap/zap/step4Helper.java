/*
 * Keeps the step-four answers as rows of two text columns in the SQLite table qts of db_Loan_d.db.
 * The activity uses its delete-all, insert and read-all calls together as a replace-then-reload
 * cycle.
 */
package ke.co.zap.zap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class step4Helper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "db_Loan_d.db";
    public static final String CRB_TABLE_NAME =  "qts";
    public static final String CRB_COLUMN_Ans = "Ans";
    public static final String CRB_COLUMN_Ans1 = "Ans1";
    private HashMap valueMap;

    public step4Helper(Context context){
        super (context,DATABASE_NAME, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db){
        // id is an integer primary key, so SQLite assigns it when insert leaves it out.
        db.execSQL("create table "+CRB_TABLE_NAME + " (id integer primary key, "+ CRB_COLUMN_Ans+" text,"+ CRB_COLUMN_Ans1+" text"+")");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Any version change drops the table with its answers and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS "+ CRB_TABLE_NAME);
        onCreate(db);
    }
    public boolean insert(String ans, String ans1){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues= new ContentValues();
        contentValues.put(CRB_COLUMN_Ans, ans);
        contentValues.put(CRB_COLUMN_Ans1, ans1);
        db.insert(CRB_TABLE_NAME, null, contentValues);
        // Returns true in every case; the row id from db.insert is not passed on.
        return true;
    }
    /**
     * Removes all rows of the table; the returned Cursor is always null.
     */
    public Cursor delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+CRB_TABLE_NAME );
        return null;
    }

    public ArrayList<String> getall() {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from "+CRB_TABLE_NAME, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop adds
        // nothing and an empty list is returned.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            // Each row is joined as Ans&Ans1, the form the activity splits on '&'. A null column
            // becomes the text "null" through string concatenation.
            array_list.add(res.getString(res.getColumnIndex(CRB_COLUMN_Ans))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Ans1)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }


}
