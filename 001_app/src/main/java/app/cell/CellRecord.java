package app.cell;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;

/**
 * One cell site of the cell database. Every technology has the common columns and its own channel and code
 * pair (the subclasses), which is what the serving cell is looked up by. putValues writes the columns; a blank
 * record's values give their types.
 */
public class CellRecord {
    public final String channelColumn, codeColumn;
    public String name = "", label = "";
    public double longitude, latitude;
    public int azimuth, channel, code;
    public long cellId, band, areaCode, cellCode;

    public CellRecord(String channelColumn, String codeColumn) {
        this.channelColumn = channelColumn;
        this.codeColumn = codeColumn;
    }

    public final long getCellId() {
        return cellId;
    }

    /** A blank record of the technology of a cell file table, or null. */
    public static CellRecord forNetworkType(String networkType) {
        switch (networkType) {
            case "GSM": return new GsmCell();
            case "WCDMA": return new WcdmaCell();
            case "TDSCDMA": return new TdscdmaCell();
            case "CDMA":
            case "1xEVDO": return new CdmaCell();
            case "LTE": return new LteCellRecord();
            case "NR5G": return new NrCellRecord();
            default: return null;
        }
    }

    public final void putValues(ContentValues values) {
        values.put("name", name);
        values.put("label", label);
        values.put("Longitude", longitude);
        values.put("Latitude", latitude);
        values.put("azimuth", azimuth);
        values.put("cellId", cellId);
        values.put("band", band);
        values.put("areaCode", areaCode);
        values.put("cellCode", cellCode);
        values.put(channelColumn, channel);
        values.put(codeColumn, code);
    }

    /** Reads the record from the cursor's row; column gives each column's index. */
    public final void readFrom(Cursor cursor, HashMap<String, Integer> column) {
        name = cursor.getString(column.get("name"));
        label = cursor.getString(column.get("label"));
        longitude = cursor.getDouble(column.get("Longitude"));
        latitude = cursor.getDouble(column.get("Latitude"));
        azimuth = cursor.getInt(column.get("azimuth"));
        cellId = cursor.getLong(column.get("cellId"));
        band = cursor.getLong(column.get("band"));
        areaCode = cursor.getLong(column.get("areaCode"));
        cellCode = cursor.getLong(column.get("cellCode"));
        channel = cursor.getInt(column.get(channelColumn));
        code = cursor.getInt(column.get(codeColumn));
    }
}
