/*
 * Keeps named tables of records: each one is a row in info_cell_table plus two tables named from
 * the network type and row id, cell_<type>_<id> for records and cell_<type>_<id>_meta for user
 * column names. create inserts the info row, builds both tables from the fields that
 * CellRecord.forNetworkType supplies, and then sets rowId. loadAll rebuilds objects, with their
 * column lists, from rows already stored. insertLine, query, count and drop each refuse to run
 * while rowId is -1, so create or loadAll must come first. query keeps at most ten cached result
 * lists per object, and insertLine empties them.
 */
package app.cell;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


public final class CellInfo2 {
    /**
     * -1 marks an object that is not stored yet; create replaces it with the inserted id. drop
     * leaves it unchanged.
     */
    public long rowId;
    public final String name;
    public final String networkType;
    public final String fromUrl;
    /**
     * User column names in meta-table id order; the name at index i labels record column col_i.
     */
    public final ArrayList<String> columns = new ArrayList<>();

    private static final SimpleDateFormat format =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CellInfo2(long rowId, String networkType, String fromUrl, String name) {
        this.rowId = rowId;
        this.networkType = networkType;
        this.fromUrl = fromUrl;
        this.name = name;
    }

    /**
     * Reads info_cell_table ordered by id and reads its columns by position: 0 is the id, 3 the
     * name, 4 the network type and 5 the source url. For each row it then reads that set's _meta
     * table, ordered by id, to fill columns. It returns an empty list when the cursor is null or
     * has no rows.
     */
    public static ArrayList<CellInfo2> loadAll(SQLiteDatabase db) {
        Cursor cursor = db.query("info_cell_table", null, null, null,
                null, null, "id", null);
        ArrayList<CellInfo2> cells = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String network_type = cursor.getString(4);
                    String fromUrl = cursor.getString(5);
                    CellInfo2 cell_data = new CellInfo2(id, network_type, fromUrl, cursor.getString(3));
                    cursor.getString(1);
                    cursor.getString(2);
                    cursor.getString(6);
                    {
                        if (cell_data.rowId == -1) {
                            throw new IllegalStateException("can not load when id == -1");
                        }
                        // For example, network type "LTE" with id 7 gives cell_lte_7, with its
                        // names in cell_lte_7_meta.
                        String tableName = "cell_" + cell_data.networkType.toLowerCase() + '_' + Long.toString(cell_data.rowId);
                        Cursor cursor1 = db.query(
                                tableName + "_meta", new String[]{"id", "name"}, null,
                                null, null, null, "id", null);
                        cell_data.columns.clear();
                        if (cursor1 != null) {
                            if (cursor1.moveToFirst()) {
                                do {
                                    cell_data.columns.add(cursor1.getString(1));
                                } while (cursor1.moveToNext());
                            }
                            cursor1.close();
                        }
                    }
                    cells.add(cell_data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cells;
    }

    /**
     * Drops the record table and the meta table before it deletes the info row.
     */
    final public void drop(SQLiteDatabase db) {
        if (rowId == -1) {
            throw new IllegalStateException("can not delete id == -1");
        }
        String tableName = "cell_" + networkType.toLowerCase() + '_' + Long.toString(rowId);
        String metaTable = tableName + "_meta";
        db.execSQL("DROP TABLE " + tableName + ';');
        db.execSQL("DROP TABLE " + metaTable + ';');
        db.delete("info_cell_table", "id=" + Long.toString(rowId), null);
    }

    /**
     * Needs an unstored object. After the fixed id and line columns, the record table takes one
     * column per field that a blank CellRecord puts, then one TEXT column per entry of newColumns.
     * For {"a","b"} those are col_0 and col_1, and meta rows 1 and 2 hold "a" and "b".
     */
    final public void create(SQLiteDatabase db, String[] newColumns) {
        if (rowId != -1) {
            throw new IllegalStateException("can not insert id not equal -1");
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("network_type", networkType);
        values.put("from_url", fromUrl);
        // insertOrThrow raises an exception on failure; the -1 check is a second guard on the
        // returned id.
        long id = db.insertOrThrow("info_cell_table", null, values);
        if (id == -1) {
            throw new IllegalStateException("Failed to insert cell " + name + " into database");
        }
        String tableName = "cell_" + networkType.toLowerCase() + '_' + Long.toString(id);
        String metaTable = tableName + "_meta";
        db.execSQL("CREATE TABLE " + metaTable + " (id INTEGER PRIMARY KEY, name TEXT);");
        String sql = "CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY, line INTEGER";
        CellRecord record = CellRecord.forNetworkType(networkType);
        {
            values.clear();
            record.putValues(values);
            for (Map.Entry<String, Object> v : values.valueSet()) {
                Object obj = v.getValue();
                // Double and Float are tested before Number because they are Numbers too and would
                // otherwise become INTEGER.
                if (obj instanceof Double || obj instanceof Float) {
                    sql += ", " + v.getKey() + " DOUBLE";
                    continue;
                }
                if (obj instanceof Number) {
                    sql += ", " + v.getKey() + " INTEGER";
                    continue;
                }
                sql += ", " + v.getKey() + " TEXT";
            }
        }
        // columns is rebuilt in the same order as the meta inserts, so position i always matches
        // col_i.
        columns.clear();
        int i = 0;
        for (String colName : newColumns) {
            values.clear();
            values.put("name", colName);
            columns.add(colName);
            if (db.insertOrThrow(metaTable, null, values) == -1) {
                throw new IllegalStateException("Failed to insert column " + colName);
            }
            sql += ", col_" + Integer.toString(i) + " TEXT";
            i++;
        }
        sql += ");";
        db.execSQL(sql);
        {
            values.clear();
            record.putValues(values);
            // Index every numeric record column.
            for (Map.Entry<String, Object> v : values.valueSet()) {
                Object obj = v.getValue();
                // Index names follow <table>_<key>_index, for example cell_lte_7_<key>_index.
                if (obj instanceof Number) {
                    db.execSQL("CREATE INDEX " + tableName + '_' + v.getKey() + "_index ON "
                            + tableName + '(' + v.getKey() + ");");
                }
            }
        }
        // rowId is set only after every table and index exists, so an exception in an earlier step
        // leaves it at -1.
        rowId = id;
    }

    /**
     * Writes the record's own fields, then cols[i] into col_i, then the line number. If cols is
     * longer than the column list given to create, it names a col_i that does not exist, and the
     * insert throws.
     */
    final public void insertLine(SQLiteDatabase db, CellRecord record, String[] cols, long line) {
        if (rowId == -1) {
            throw new IllegalStateException("can not load when id == -1");
        }
        String tableName = "cell_" + networkType.toLowerCase() + '_' + Long.toString(rowId);
        ContentValues values = new ContentValues();
        record.putValues(values);
        long i = 0;
        for (String obj : cols) {
            values.put("col_" + Long.toString(i), obj);
            i++;
        }
        values.put("line", line);
        db.insertOrThrow(tableName, null, values);
        // Any cached query result could now be missing this row, so every entry is dropped.
        cache.clear();
    }

    /**
     * One cached query result: when it was stored, the rows, and the database handle they came
     * from.
     */
    public static final class Entry {
        public long time;
        public ArrayList<CellRecord> rows;
        public SQLiteDatabase db;
    }

    /**
     * Keyed by the raw condition string, so textually different but equivalent conditions are
     * cached separately. Entries are cleared by insertLine but not by drop.
     */
    public final HashMap<String, Entry> cache = new HashMap<>();

    /**
     * condition is a WHERE clause, and null selects every row. A cached list is reused only when
     * the same string last ran against the same db instance, compared by identity. Callers get the
     * cached list itself, so changing it also changes later results for that condition.
     */
    final public ArrayList<CellRecord> query(SQLiteDatabase db, String condition) {
        if (rowId == -1) {
            throw new IllegalStateException("can not load when id == -1");
        }
        HashMap<String, CellInfo2.Entry> cache = this.cache;
        Entry e = cache.get(condition);
        if (e != null && db == e.db) {
            return e.rows;
        }

        String tableName = "cell_" + networkType.toLowerCase() + '_' + Long.toString(rowId);
        ArrayList<CellRecord> rows = new ArrayList<>();
        Cursor cursor = db.query(tableName, null, condition, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int i;
                // The column-name-to-index map is built once per query and shared by every
                // readFrom call.
                HashMap<String, Integer> columnIndex = new HashMap<>();
                for (i = 0; i < cursor.getColumnCount(); ++i) {
                    columnIndex.put(cursor.getColumnName(i), i);
                }
                do {
                    CellRecord row = CellRecord.forNetworkType(networkType);
                    row.readFrom(cursor, columnIndex);
                    rows.add(row);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Evict the oldest cached result once the cache holds 10 entries.
        if (cache.size() == 10) {
            long minTime = Long.MAX_VALUE;
            String minString = null;
            for (Map.Entry<String, CellInfo2.Entry> c : cache.entrySet()) {
                if (c.getValue().time < minTime) {
                    minTime = c.getValue().time;
                    minString = c.getKey();
                }
            }
            cache.remove(minString);
        }
        e = new CellInfo2.Entry();
        e.time = System.currentTimeMillis();
        e.rows = rows;
        e.db = db;
        // Empty results are cached too. A condition already cached against another db is
        // overwritten here.
        cache.put(condition, e);
        return rows;
    }

    /**
     * Counts matching rows through DatabaseUtils.queryNumEntries; this path does not use the
     * cache.
     */
    final public long count(SQLiteDatabase db, String condition) {
        if (rowId == -1) {
            throw new IllegalStateException("can not load when id == -1");
        }
        String tableName = "cell_" + networkType.toLowerCase() + '_' + Long.toString(rowId);
        return DatabaseUtils.queryNumEntries(db, tableName, condition);
    }
}
