package b3;

import android.content.ContentValues;
import android.database.MatrixCursor;

import java.util.HashMap;
import java.util.Map;

import app.cell.CellRecord;
import w5.CellFileFormat;

/**
 * Parses the rows of a cell file into records of its technology; lastError tells why the last row failed.
 */
public final class CellRowParser {
    public String lastError;

    /** The record of one CSV row, or null when a field of a numeric column is no number. */
    public CellRecord parse(String[] line, CellFileFormat format) {
        ContentValues blank = new ContentValues();
        format.blank.putValues(blank);
        HashMap<String, Integer> column = new HashMap<>();
        String[] names = new String[blank.size()];
        Object[] values = new Object[blank.size()];
        for (Map.Entry<String, Object> entry : blank.valueSet()) {
            names[column.size()] = entry.getKey();
            column.put(entry.getKey(), column.size());
            Integer index = format.columns.get(entry.getKey());
            Object value = index == null ? entry.getValue() : line[index].trim();
            try {
                if (index != null && entry.getValue() instanceof Double) {
                    value = Double.valueOf((String) value);
                } else if (index != null && entry.getValue() instanceof Number) {
                    value = Long.valueOf((String) value);
                }
            } catch (NumberFormatException e) {
                lastError = entry.getKey() + ": " + value;
                return null;
            }
            values[column.get(entry.getKey())] = value;
        }
        MatrixCursor row = new MatrixCursor(names);
        row.addRow(values);
        row.moveToFirst();
        CellRecord record = CellRecord.forNetworkType(format.rat);
        record.readFrom(row, column);
        return record;
    }
}
