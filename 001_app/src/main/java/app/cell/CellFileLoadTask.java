/*
 * Imports a CSV file, chosen by URI, into the cell database as a background task, then shows a
 * text report. The constructor opens the stream and looks up the display name and size.
 * onPreExecute shows a cancellable progress dialog. doInBackground disables the shared
 * CellDatabaseManager, parses every row inside one transaction on its own connection, and
 * re-enables the manager. Progress comes from the count of bytes read. onPostExecute shows the
 * accumulated report, with a copy button handled by CopyClickListener.
 */
package app.cell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AlertDialog;

import b3.CellRowParser;

import com.zaldelia.QuickTest.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.zip.DataFormatException;

import com.opencsv.CSVReader;
import app.io.CountingInputStream;
import w5.CellFileFormat;

public final class CellFileLoadTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * One row the parser rejected: the CSV reader's line count at that point and the parser's last
     * error message.
     */
    public static final class ParseError {
        public int line;
        public String message;
    }

    public final Activity activity;
    public final String name;
    public final boolean storeEntry;
    public ProgressDialog progressDialog = null;
    /**
     * Filled during doInBackground, then read by onPostExecute and, on click, by
     * CopyClickListener.
     */
    public String report = "";
    public InputStream input = null;
    public String fileName = null;
    public String uriString = null;
    /**
     * Stays 0 when the provider reports no size, and 0 turns progress reporting off.
     */
    public long fileSize = 0;

    /**
     * Failures while opening or querying are swallowed, leaving input, fileName, uriString or
     * fileSize at their defaults. A null input makes doInBackground return false.
     */
    public CellFileLoadTask(Activity activity, String name, Uri uri) {
        this.activity = activity;
        this.name = name;
        this.storeEntry = true;
        try {
            input = activity.getContentResolver().openInputStream(uri);
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            try {
                fileName = (cursor != null && cursor.moveToFirst()) ?
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) : null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            uriString = uri.toString();
            cursor = activity.getContentResolver().query(uri, null, null, null, null);
            try {
                fileSize = (cursor != null && cursor.moveToFirst()) ?
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) : 0;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Appends the line-number label, line and message for at most the first 100 errors, cutting a
     * trailing CRLF after each append. With no errors it returns the "none" string instead.
     */
    public final String formatErrors(ArrayList<ParseError> errors) {
        String res = activity.getString(R.string.parse_line_error);
        String s = "";
        for (int i = 0; i < errors.size() && i < 100; i++) {
            s = new StringBuilder(s).append(activity.getString(R.string.parse_line_number)).append(errors.get(i).line).append(" ").
                append(errors.get(i).message).toString();
            if (s.endsWith("\r\n"))
                s = s.substring(0, s.length() - 2);
        }
        return errors.size() > 0 ? res + "\r\n" + s: activity.getString(R.string.parse_line_none_errors);
    }

    @Override
    public final Boolean doInBackground(Void... args) {
        CellDatabaseManager mgr = CellDatabaseManager.getInstance();
        // Blocks the manager's reads and cache while this task writes through a second connection.
        // The finally block re-enables the manager, which also clears its stale cache.
        mgr.setDisabled(true);
        CellDatabaseHelper helper = new CellDatabaseHelper(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean ok = false;
        try {
            db.beginTransaction();
            CellFileFormat table = CellFileFormat.forName(name);
            if (table == null)
            {
                ok = false;
                // Returning inside try still runs finally, which ends the transaction without
                // success, so nothing is kept.
                return ok;
            }

            if (input == null)
            {
                ok = false;
                return ok;
            }

            CountingInputStream cis = new CountingInputStream(input);
            InputStreamReader reader = new InputStreamReader(cis, Charset.forName("UTF-8"));
            CSVReader csvReader = new CSVReader(reader);
            // On an empty file readNext returns null, the loop below throws, and the catch turns
            // that into a false result.
            String[] headers = csvReader.readNext();
            for (String header : headers)
            {
                // a missing header fails the whole file
                Objects.requireNonNull(header);
            }

            if (headers.length > 128)
                throw new DataFormatException("Header count greater than " + Integer.toString(128));
            // Drops a leading byte-order mark, U+FEFF, from the first header so it matches a
            // column name.
            if (headers.length > 0 && headers[0].startsWith("\uFEFF"))
                headers[0] = headers[0].substring(1);

            HashMap<String, Integer> map = table.columns;
            // Fills the column map from header positions only when it is empty. For example,
            // headers "mcc,mnc" give mcc→0 and mnc→1.
            if (map.isEmpty())
            {
                for (int i = 0; i < headers.length; ++i)
                    map.put(headers[i], i);
            }

            // validate sets table.message, which goes into the report whether or not validation
            // passes.
            boolean valid = table.validate(activity);
            report += table.message;

            if (!valid) {
                ok = false;
                return ok;
            }

            CellRowParser parser = new CellRowParser();
            CellInfo2 entry = null;
            if (storeEntry)
            {
                entry = new CellInfo2(-1, this.name, uriString, fileName);
                entry.create(db, headers);
            }

            ArrayList<ParseError> errors = new ArrayList<>();
            int progress = 0;
            // The cancel request from the dialog is checked once per row. After a cancel the loop
            // simply ends, and the rows read so far are still committed below.
            while(!isCancelled())
            {
                String[] line = csvReader.readNext();
                if (line == null) break;

                // A row shorter than the header, or any field longer than 255 characters, aborts
                // the whole file and rolls back.
                if (line.length < headers.length)
                    throw new DataFormatException(activity.getString(R.string.parse_line_length_errors));
                for (String s : line)
                    if (s.length() > 255)
                        throw new DataFormatException(activity.getString(R.string.parse_line_length_too_long));

                // A null result marks a rejected row. It is recorded as an error and not stored,
                // and parsing continues with the next row.
                CellRecord ret = parser.parse(line, table);

                if (storeEntry && ret != null && entry != null)
                    entry.insertLine(db, ret, line, csvReader.getLinesRead());

                if (ret == null)
                {
                    ParseError err = new ParseError();
                    err.line = (int)csvReader.getLinesRead();
                    err.message = parser.lastError;
                    errors.add(err);
                }

                if (fileSize > 0)
                {
                    // Percentage of bytes consumed: 3,000 of 12,000 bytes gives 25. It is
                    // published only when the integer changes, so updates stay near one per
                    // percent.
                    int newProgress = (int) (cis.count * 100 / fileSize);
                    if (newProgress != progress)
                    {
                        progress = newProgress;
                        publishProgress(progress);
                    }
                }
            }

            csvReader.close();
            reader.close();
            input.close();
            report += "\r\n" + formatErrors(errors);
            // Only when an entry was created is the transaction marked successful; otherwise
            // endTransaction discards the inserts.
            if (storeEntry && entry != null)
                db.setTransactionSuccessful();
            ok = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The exception text, when there is one, is appended so the user sees why the import
            // stopped.
            if (e.getMessage() != null) report += "\r\n" + e.getMessage();
            ok = false;
            return ok;
        }
        finally {
            // Runs on every path: rolls back unless marked successful, closes this connection, and
            // lifts the manager's disabled state.
            db.endTransaction();
            db.close();
            mgr.setDisabled(false);
        }
        return ok;
    }

    @Override
    public final void onPostExecute(Boolean isOk) {
        // The dialog is dismissed before the isFinishing check so it is never left showing.
        // AsyncTask skips this method after a cancel, so a cancelled import shows no report.
        progressDialog.dismiss();
        if (activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.dialog_report_title));
        builder.setMessage(report);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.copy, new CopyClickListener(this));
        builder.show();
    }

    @Override
    public final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.cell_file_loading));
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not interrupt the thread; the parse loop notices it
                    // through isCancelled.
                    CellFileLoadTask.this.cancel(false);
                }
            }
        );
        progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(Integer... progress) {
        progressDialog.setProgress(progress[0]);
        // The first progress update switches the title from loading to parsing.
        progressDialog.setTitle(activity.getString(R.string.cell_file_parsing));
    }
}
