package w5;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.cell.CellRecord;

/**
 * The columns of a cell file (CSV) of one technology: columns maps each header name to its index. A file needs
 * Longitude, Latitude and the technology's channel and code columns; the record's other columns are optional.
 */
public final class CellFileFormat {
    public final String rat;
    public final CellRecord blank;
    public final HashMap<String, Integer> columns = new HashMap<>();
    public String message = "";

    public CellFileFormat(String rat, CellRecord blank) {
        this.rat = rat;
        this.blank = blank;
    }

    /** The format of a technology of R.array.cellfile_rat_list, or null. */
    public static CellFileFormat forName(String rat) {
        CellRecord blank = CellRecord.forNetworkType(rat);
        return blank == null ? null : new CellFileFormat(rat, blank);
    }

    /** False, with message naming the missing columns, unless the file has every needed column. */
    public boolean validate(Context context) {
        ArrayList<String> missing = new ArrayList<>();
        for (String column : new String[] {"Longitude", "Latitude", blank.channelColumn, blank.codeColumn}) {
            if (!columns.containsKey(column)) {
                missing.add(column);
            }
        }
        message = missing.isEmpty() ? "" : context.getString(R.string.cell_file_missing_columns, String.join(", ", missing));
        return missing.isEmpty();
    }
}
