/*
 * Process-wide singleton that holds a readable database from CellDatabaseHelper and serves
 * CellInfo2 entries through a lazily filled cache. initializeInstance must run before getInstance;
 * later calls to initializeInstance are ignored. Every instance method is synchronized on the
 * manager. A disabled flag blocks use while another connection writes: reads return null and
 * operations throw IllegalStateException. execute and setDisabled both clear the cache, so the
 * next getEntries reloads from the database.
 */
package app.cell;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class CellDatabaseManager {
    /**
     * Null until initializeInstance runs; after that it never changes.
     */
    public static CellDatabaseManager instance = null;
    
    /**
     * Stored as Object and cast to SQLiteDatabase at each use.
     */
    public final Object database;
    public boolean disabled = false;
    /**
     * Null means not loaded yet or invalidated.
     */
    public ArrayList cache = null;

    public CellDatabaseManager(ContextWrapper cwHelper) {
        CellDatabaseHelper helper = new CellDatabaseHelper(cwHelper);
        database = helper.getReadableDatabase();
    }

    public synchronized static CellDatabaseManager getInstance()
            throws IllegalStateException {
        if (instance == null)
            throw new IllegalStateException("cell database is not initialized, call initializeInstance(..) method first.");
        return instance;
    }

    public synchronized static void initializeInstance(ContextWrapper cwHelper) {
        if (instance == null)
            instance = new CellDatabaseManager(cwHelper);
    }

    public synchronized void executeAll() {
        if (disabled) throw new IllegalStateException("in disable state");
        for (CellInfo2 entry: (ArrayList<CellInfo2>) getEntries())
            execute(entry);
    }

    /**
     * Runs entry.drop inside its own transaction. Any exception is printed and rolled back rather
     * than rethrown, and the cache is cleared in both cases.
     */
    public synchronized void execute(CellInfo2 entry) {
        if (disabled) throw new IllegalStateException("in disable state");
        boolean ok = false;
        SQLiteDatabase db = (SQLiteDatabase) database;
        try {
            db.beginTransaction();
            entry.drop(db);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ok)
                db.setTransactionSuccessful();
            db.endTransaction();
        }
        cache = null;
    }

    public synchronized void setDisabled(boolean disabled) {
        this.disabled = disabled;
        cache = null;
    }

    public synchronized CellInfo2 findEntry(String networkType) {
        if (disabled) return null;
        for (CellInfo2 entry : (ArrayList<CellInfo2>) getEntries())
            if (entry.networkType.equals(networkType))
                return entry;
        return null;
    }

    // Note: the returned arraylist should not be modified as it may cache this list
    public synchronized ArrayList getEntries() {
        // While disabled this returns null instead of throwing. Otherwise the first call loads
        // every entry, and later calls return that same list until execute or setDisabled clears
        // it.
        if (disabled) return null;
        ArrayList result = cache;
        if (result != null) return result;
        return cache = CellInfo2.loadAll((SQLiteDatabase) database);
    }

    public synchronized ArrayList queryEntry(CellInfo2 entry, String query) {
        if (disabled) throw new IllegalStateException("in disable state");
        return entry.query((SQLiteDatabase) database, query);
    }
}
