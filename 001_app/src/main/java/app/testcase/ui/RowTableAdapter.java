/*
 * Builds one table row per registered source, each holding that source's value at the entry found
 * from a given key, and formats cells through the matching source. Row index equals source index,
 * which is why loadRows adds a null placeholder for any source that cannot supply a value.
 */
package app.testcase.ui;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import java.util.ArrayList;

public abstract class RowTableAdapter extends android.widget.BaseAdapter {
	public final ArrayList<LegacyFieldFormat> sources = new ArrayList<>();
	public final ArrayList<Object[]> rows = new ArrayList<>();
	/**
	 * Length of the first non-null row, used as the adapter's item count.
	 */
	public int count = 0;

	public final void addSource(LegacyFieldFormat source) {
		sources.add(source);
	}

	public final Object getCell(int row, int column) {
		return (rows.size() > row && rows.get(row) != null && rows.get(row).length > column) ? rows.get(row)[column] : null;
	}

	public final String getCellText(int row, int column) {
		if (rows.size() > row && rows.get(row) != null && rows.get(row).length > column) {
			FieldFormat format = getSource(row);
			Object v = rows.get(row)[column];
			// Cell (1, 2) is formatted by the source at index 1; an index outside the loaded rows,
			// or a null row, gives "-".
			return format == null ? v.toString() : format.format(v);
		}
		return "-";
	}

	public LegacyFieldFormat getSource(int position) {
		return sources.get(position);
	}

	public boolean loadRows(long currentKey, DataSource dataSource, short itemId) {
		if (sources.isEmpty())
			return false;

		rows.clear();
		count = 0;
		for (LegacyFieldFormat source : sources) {
			if (Workspace.instance.loadProperty(source, Workspace.instance.currentModule)) {
				Property.Iterator it = source.property.reverseIterator(currentKey);
				if (!it.end()) {
					long k = it.key();
					Object o = source.property.get(k);
					if (o != null) {
						Object[] objects;
						// A single value is wrapped in a one-element array of its own runtime
						// class so every row can be indexed by column.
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
					continue;
				}
			}
			rows.add(null); // the field is not loaded or has no value
		}
		// True whenever at least one source is registered, even if every row ended up null.
		return true;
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
