/*
 * Wraps the app's SQLite database "UserDB.db", which holds user profiles in the details table, one
 * row per insert with an auto-assigned integer id. Callers write with insertUser, clear with
 * deleteUser, and read either every row as an ampersand-joined string through getUser or rows
 * matching an ID through getUserData. All values are stored as text.
 */
package ke.co.zap.zap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class accountHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "UserDB.db";

    public static final String CRB_TABLE_NAME = "details";
    public static final String CRB_COLUMN_Name = "Name";
    public static final String CRB_COLUMN_Idno = "Idno";
    public static final String CRB_COLUMN_Phone = "Phone";
    public static final String CRB_COLUMN_Email = "Email";
    public static final String CRB_COLUMN_Pin = "Pin";
    public static final String CRB_COLUMN_Status = "Status";
    public static final String CRB_COLUMN_Dob = "Dob";
    public static final String CRB_COLUMN_Gender = "Gender";



    private HashMap hp;

    public accountHelper(Context context)
    {
        // Schema version 1; raising it makes onUpgrade drop and recreate the table, discarding
        // every stored user.
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table details (id integer primary key, Name text,Idno text,Phone text,Email text,Pin text,Status text,Dob text,Gender text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS details");
        onCreate(db);
    }

    public boolean insertUser  (String Name,String Idno,String Phone,String Email,String Pin,String Status,String Dob,String Gender)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("Name", Name);
        contentValues.put("Idno", Idno);
        contentValues.put("Phone", Phone);
        contentValues.put("Email", Email);
        contentValues.put("Pin", Pin);
        contentValues.put("Status", Status);
        contentValues.put("Dob", Dob);
        contentValues.put("Gender", Gender);
        db.insert("details", null, contentValues);
        return true;
    }
    public Cursor getUserData(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // The ID is bound as a parameter rather than spliced into the SQL; the cursor is returned
        // open and the caller must close it.
        Cursor res =  db.rawQuery( "select * from details where " + CRB_COLUMN_Idno +"=?", new String[]{id} );
        return res;
    }
    public int numberOfRows()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, CRB_TABLE_NAME);
        return numRows;
    }

    public Cursor deleteUser()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row, not one user; the return value is always null.
        db.execSQL("delete from details");
        return null;
    }

    public ArrayList<String> getUser()
    {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from details" , null);
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop never runs and
        // an empty list is returned.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            // Fields are joined with "&" in the order Name, Idno, Phone, Email, Pin, Status, Dob,
            // Gender, for example "Jane W Doe&12345678&254712345678&None&0&1&2000/3/7&Female"; a
            // null column appears as "null", and an "&" inside a value would shift the fields when
            // the string is split.
            array_list.add(res.getString(res.getColumnIndex(CRB_COLUMN_Name))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Idno))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Phone))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Email))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Pin))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Status))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Dob))+"&"+res.getString(res.getColumnIndex(CRB_COLUMN_Gender)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

}
