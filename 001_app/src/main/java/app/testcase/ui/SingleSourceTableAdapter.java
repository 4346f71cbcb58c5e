/*
 * Works like a row-per-source table, but all sources must load and one key, found from the first
 * source, selects every row, so the rows stay aligned on the same entry. loadRows rebuilds only
 * when that key differs from the last one used, and returns true only then, so callers can skip
 * redundant refreshes. reset forgets the key and clears the sources so the next load rebuilds.
 */
package app.testcase.ui;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import java.util.ArrayList;

public abstract class SingleSourceTableAdapter extends android.widget.BaseAdapter {
	public final ArrayList<LegacyFieldFormat> sources = new ArrayList<>();
	public final ArrayList<Object[]> rows = new ArrayList<>();
	/**
	 * Key of the entry the rows were built from; -1 means none, which forces the next successful
	 * load to rebuild.
	 */
	public long lastKey = -1;
	public int count = 0;

	public final void addSource(LegacyFieldFormat source) {
		sources.add(source);
	}

	public void reset() {
		for (LegacyFieldFormat source : sources) {
			source.clear();
		}
		
		rows.clear();
		lastKey = -1;
		count = 0;
	}

	public final Object getCell(int row, int column) {
		return (rows.size() > row && rows.get(row) != null && rows.get(row).length > column) ? rows.get(row)[column] : null;
	}

	public LegacyFieldFormat getSource(int position) {
		return sources.get(position);
	}

	public final String getCellText(int row, int column) {
		if (rows.size() > row && rows.get(row) != null && rows.get(row).length > column) {
			FieldFormat format = getSource(row);
			Object v = rows.get(row)[column];
			return format == null ? v.toString() : format.format(v);
		}
		return "-";
	}

	public boolean loadRows(long currentKey, DataSource dataSource, short itemId) {
		if (sources.isEmpty())
			return false;
		
		boolean ready = true;
		for (LegacyFieldFormat source : sources) {
			// Every source is still asked to load after one fails, but any failure blocks the
			// rebuild.
			if (!Workspace.instance.loadProperty(source, Workspace.instance.currentModule)) {
				ready = false;
			}
		}

		if (ready) {
			Property.Iterator it = sources.get(0).property.reverseIterator(currentKey);
			if (!it.end()) {
				long k = it.key();
				if (k != lastKey) {
					lastKey = k;
					rows.clear();
					count = 0;
					for (LegacyFieldFormat source : sources) {
						// Other sources are read at exactly key k; a source without a value there
						// yields a null row.
						Object o = source.property.get(k);
						if (o != null) {
							Object[] objects;
							if (o.getClass().isArray()) {
								objects = (Object[]) o;
								rows.add(objects);
							} else {
								objects = (Object[]) java.lang.reflect.Array.newInstance(o.getClass(), 1);
								objects[0] = o;
								rows.add(objects);
							}
							if (0 == count)
								count = objects.length;
						} else {
							rows.add(null);	// the field is null
						}
					}
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getCount() {
		return count;
	}
}
