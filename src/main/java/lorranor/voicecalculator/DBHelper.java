/*
 * Stores calculation texts in a SQLite table named history, each tagged with a calculator name,
 * and returns them per name. The table is created by onCreate the first time insert or getHistory
 * opens the database file.
 */
package lorranor.voicecalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** Keeps the calculator's history: one row a calculation, under the calculator's name. */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, calc_name TEXT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String calcName, String text) {
        ContentValues values = new ContentValues();
        values.put("calc_name", calcName);
        values.put("text", text);
        getWritableDatabase().insert("history", null, values);
    }

    public ArrayList<String> getHistory(String calcName) {
        ArrayList<String> history = new ArrayList<>();
        // Rows come back by ascending id, which with AUTOINCREMENT is insertion order; a name with
        // no rows gives an empty list.
        Cursor cursor = getReadableDatabase().query("history", new String[]{"text"}, "calc_name = ?", new String[]{calcName}, null, null, "id");
        while (cursor.moveToNext()) {
            history.add(cursor.getString(0));
        }
        cursor.close();
        return history;
    }
}
