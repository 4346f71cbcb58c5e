/*
 * Builds a growing list of row keys by walking the first visible source's entries, while cells
 * read any source at those keys. advance loads the visible sources, creates their iterators on
 * first use, and calls fill to add keys up to a target. fill can drop keys whose ConfigNode, found
 * through the listener owner's fileSections, is disabled. setListener and clear both reset keys
 * and currentKey, and clear also drops the iterators so the next advance recreates them.
 */
package app.testcase.ui;

import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import app.signaling.ui.SignalingFragment;
import app.testcase.ui2.GracefulExitListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The common implementation of ListAdapter for timeline
 */
public abstract class TimelineAdapter extends android.widget.BaseAdapter {
	public final short sourceId;
	public final ArrayList<Long> keys = new ArrayList<>();
	public final ArrayList<LegacyFieldFormat> sources = new ArrayList<>();
	public final ArrayList<LegacyFieldFormat> visibleSources = new ArrayList<>();
	public final ArrayList<Property.Iterator> iterators = new ArrayList<>();
	public long currentKey = -1;
	public Listener listener = null;
	
	public interface Listener {
	}

	public TimelineAdapter(short sourceId) {
		this.sourceId = sourceId;
	}

	public final void addSource(LegacyFieldFormat source, boolean visible) {
		sources.add(source);
		if (visible)
			visibleSources.add(source);
	}

	public final void setListener(GracefulExitListener l) {
		listener = l;
		// Rebuilds the rows from the start up to the previous currentKey, so the new listener's
		// filter applies to all of them.
		if (iterators.size() != 0) {
			keys.clear();
			long k = currentKey;
			currentKey = -1;
			if (fill(k, true)) {
				notifyDataSetChanged();
			}
		}
	}
	
	public final void clear() {
		for (LegacyFieldFormat source : sources) {
			source.clear();
		}
		for (LegacyFieldFormat source : visibleSources) {
			source.clear();
		}
		keys.clear();
		currentKey = -1;
		iterators.clear();
	}
	
	public final String getCellText(int row, int column) {
		LegacyFieldFormat source = sources.get(column);
		if (Workspace.instance.loadProperty(source, Workspace.instance.currentModule)) {
			long k = keys.get(row);
			Object v = source.property.get(k);
			return source.format(v);
		}
		return null;
	}

	public final String getDisplayText(int row, int column) {
		LegacyFieldFormat source = sources.get(column);
		if (!Workspace.instance.loadProperty(source, Workspace.instance.currentModule))
			return "-";

		long key = keys.get(row);

		Property.Iterator it = source.property.reverseIterator(key);
		if (!it.end()) {
			// Shows a value only on the first row that reaches its entry: the entry found from
			// this row's key must lie after the previous row's key, otherwise "-".
			if (row == 0 || keys.get(row - 1) < it.key()) {
				Object v = it.value();
				return source.format(v);
			}
		}
		return "-";
	}
	
	public final boolean advance(long key) {
		for (LegacyFieldFormat source : visibleSources) {
			if (!Workspace.instance.loadProperty(source, sourceId)) {
				return false;
			}
		}

		if (iterators.size() == 0) {
			for (LegacyFieldFormat source : visibleSources) {
				iterators.add(new Property.Iterator(source.property));
			}
		}

		if (currentKey >= key) {
			return false;
		}

		return fill(key, false);
	}
	
	public final boolean fill(long key, boolean reset) {
		// Repositions only when exhausted or told to reset, resuming just after currentKey so no
		// key is added twice.
		Property.Iterator data0 = iterators.get(0); // iterator of the first visible property
		if (data0.end() || reset) {
			if (currentKey >= 0) {
				data0.forward(currentKey + 1);
			} else {
				data0.forward();
			}
		}

		boolean ret = false;
		do {
			boolean end = data0.end();

			if (!end) {
				currentKey = data0.key();
				boolean add = true;
				
				if (listener != null) {
					// Needs at least two visible sources and a listener whose owner is a
					// SignalingFragment; source 0 gives the filter key, and source 1, read at the
					// same key, gives the filter value.
					HashMap<String, ConfigNode> fileSections = ((SignalingFragment) ((GracefulExitListener) listener).owner).fileSections;
					if (fileSections.size() != 0) {
						Property.Iterator filterKeyIterator = iterators.get(0);
						Property.Iterator filterValueIterator = iterators.get(1);
						long k = filterKeyIterator.key();
						
						filterValueIterator.forward(k);
						if (filterValueIterator.key() == k) {
							Object vk = filterKeyIterator.value();
							Object vv = filterValueIterator.value();
							if (vk != null && vv != null) {
								String filterKey = vk.toString();
								String filterValue = vv.toString();
								if (!filterValue.isEmpty() && !filterValue.equals("RMAC")) {
									// The key is cut at its first '/' unless the value is empty or
									// "RMAC": value "X" with key "A/B" looks up "X => A".
									int v1_spliter = filterKey.indexOf('/');
									if (v1_spliter >= 0)
										filterKey = filterKey.substring(0, v1_spliter);
								}
								String filterValue2 = filterValue + " => " + filterKey;
								ConfigNode cfg = fileSections.get(filterValue2);
								if (cfg == null) {
									// Falls back to dropping the last " : " part, so "X => A : B"
									// retries as "X => A", in the key form parse2 builds.
									int v2_splitter = filterValue2.lastIndexOf(" : ");
									if (v2_splitter > 0)
										cfg = fileSections.get(filterValue2.substring(0, v2_splitter));
								}
								if (cfg != null) {
									add = cfg.enabled;
								}
							}
						}
					}
				}

				if (add)
					keys.add(currentKey);
				
				data0.next();
			}

			// With entries 10, 20, 30 and the iterator on 10, fill(20) adds 10 and 20, stops with
			// the iterator on 30 and returns true. Reaching the end returns false even if keys
			// were added.
			if (end || currentKey >= key) {
				ret = !end;
				break;
			}
		} while (true);
		
		return ret;
	}

	@Override
	public final Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return keys.get(position);
	}

	@Override
	public final int getCount() {
		return keys.size();
	}
}
