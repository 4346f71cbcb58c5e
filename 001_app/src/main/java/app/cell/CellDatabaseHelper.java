/*
 * Opens the SQLite file "cell.sqlite" at version 1 and, when Android first creates it, builds the
 * schema from statements in the bundled asset "cell.sql". All statements run in one transaction. A
 * failure during schema loading is logged rather than thrown, so creation still returns normally.
 */
package app.cell;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public final class CellDatabaseHelper extends SQLiteOpenHelper {
    public final Context context;

    public CellDatabaseHelper(Context context) {
        super(context, "cell.sqlite", null, 1);
        this.context = context;
    }

    public static void loadSchema(Context context, SQLiteDatabase db) throws IOException {
        boolean ok = false;
        try {
            db.beginTransaction();
            StringWriter writer = new StringWriter();
            Reader in = new InputStreamReader(context.getAssets().open("cell.sql"));
            char[] buffer = new char[8192];
            int n;
            while ((n = in.read(buffer)) >= 0)
                writer.write(buffer, 0, n);
            String[] expr = writer.toString().split(";");
            for (String aExpr : expr) {
                if (aExpr.trim().length() > 0 &&
                    !aExpr.trim().startsWith("/*!"))
                {
                    db.execSQL(aExpr);
                }
            }
            // This flag is set only after every statement has run, so any exception leaves it
            // false and endTransaction rolls back all of them.
            ok = true;
        } finally {
            if (ok)
                db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.i("CELLDB", "SQLiteOpenHelper.onCreate() called");
        try {
            loadSchema(context, db);
        } catch (Exception e) {
            Log.e("CELLDB", "Failed to create database", e);
        }
        Log.i("CELLDB", "SQLiteOpenHelper.onCreate() done");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
