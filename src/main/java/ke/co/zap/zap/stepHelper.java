/*
 * Keeps one loan step in its own SQLite file with a single table, whose name and text columns the
 * subclass constructor supplies. onCreate builds the table from that column list, and insert
 * writes one row in the same column order. delete empties the table, and getall reads every row
 * back as one string.
 */
package ke.co.zap.zap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One step of a loan application in a database file of its own, one table, as step4Helper keeps
 * step 4. Rows come back from getall() with their fields joined by "&" in the columns' order.
 */
public class stepHelper extends SQLiteOpenHelper {

    private final String table;
    private final String[] columns;

    public stepHelper(Context context, String databaseName, String table, String... columns) {
        // Version 1; raising it runs onUpgrade, which drops the table with its saved answers.
        super(context, databaseName, null, 1);
        this.table = table;
        this.columns = columns;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An integer id key comes first, then one text column per name, e.g. Amount, Interest
        // gives "(id integer primary key, Amount text,Interest text)".
        db.execSQL("create table " + table + " (id integer primary key, " + String.join(" text,", columns) + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    public boolean insert(String... values) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // Values pair with columns by position; fewer values than columns throws, and extra
            // ones are ignored.
            contentValues.put(columns[i], values[i]);
        }
        db.insert(table, null, contentValues);
        return true;
    }

    public Cursor delete() {
        this.getWritableDatabase().delete(table, null, null);
        return null;
    }

    public ArrayList<String> getall() {
        ArrayList<String> array_list = new ArrayList<String>();
        // Ordered by id, so rows come back in insertion order and fields in the constructor's
        // column order.
        Cursor res = this.getReadableDatabase().query(table, columns, null, null, null, null, "id");
        while (res.moveToNext()) {
            String[] fields = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                fields[i] = res.getString(i);
            }
            array_list.add(String.join("&", fields));
        }
        res.close();
        return array_list;
    }
}
