/*
 * Shows the event timeline as a list. It keeps one RowAdapter per active module, keyed by module
 * id, and swaps the list to the module named in each change. Changes arrive through onChanged,
 * which advances that adapter to the event. Unless this fragment started the change, onChanged
 * also moves the selection to the matching row. Tapping a row seeks the workspace to that row's
 * id.
 */
package app.signaling.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.testcase.ui.TimelineAdapter;
import app.ui.WorkspaceFragment;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Workspace;

import java.util.Collections;
import java.util.HashMap;

/**
 * 事件列表页面
 */

public class EventFragment extends WorkspaceFragment {
	public DataSource dataSource;
	public ListView  listView = null;
	/**
	 * Filled lazily by createAdapters; modules that already have an adapter keep it.
	 */
	public final HashMap<Short, TimelineAdapter> adapters = new HashMap<>();
	public String title = "";

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
		View view = inflater.inflate(R.layout.table_view, container, false);

		title = getString(R.string.message_events);

		TextView titleview = view.findViewById(R.id.status_title);
		titleview.setText(title);

		listView = view.findViewById(android.R.id.list);
		createAdapters();
		// Module 1's adapter is shown until a change names another module.
		listView.setAdapter(adapters.get((short) 1));
		listView.setOnItemClickListener(new RowClickListener(this, 0));

		return view;
	}

	@Override
	public final void onOpen(DataSource vector) {
		dataSource = vector;
	}
	@Override
	public final void onClose() {
		for (var adapter: this.adapters.values()) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public final void onChanged(DataSource vector, long event, short dev, Object from) {
		TimelineAdapter adapter;
		if (!adapters.containsKey(dev)) {
			this.createAdapters();
			adapter = this.adapters.get(dev);
		} else
			adapter = this.adapters.get(dev);

		if (adapter.advance(event))
			adapter.notifyDataSetChanged();

		if (listView.getAdapter() != adapter)
			listView.setAdapter(adapter);

		if (from != this) {
			// A missing key yields its insertion point, clamped to the last row. With keys 10, 20,
			// 30, event 25 gives -3, so row 2; event 35 gives -4, so row 3, clamped to 2.
			int pos = Collections.binarySearch(adapter.keys, event);

			if (pos < 0)
				pos = Math.min(-(pos + 1), adapter.keys.size() - 1);

			if (pos != listView.getSelectedItemPosition()) {
				adapter.notifyDataSetChanged();
				listView.setItemChecked(pos, true);
				listView.setSelection(pos);
			}
		}
	}
	@Override
	public final String getSubtitle() {
		return "Event";
	}
	@Override
	public final String getRootTitle(Context context) {
		if (!this.title.isEmpty())
			return this.title;
		else
			return context.getString(R.string.message_events);
	}

	public final void createAdapters() {
		for (var module: Workspace.instance.activeModules) {
			if (this.adapters.containsKey(module))
				continue;

			var adapter = new RowAdapter(this, module, 0);
			adapter.addSource(new LegacyFieldFormat("Common::Event::Event_Title"), true);
			// Sources are added in the order title, timestamp, description, which RowAdapter reads
			// back as indices 0, 1 and 2. The pattern prints 24-hour time with milliseconds, such
			// as 14:03:27.045.
			adapter.addSource(new LegacyFieldFormat("Common::Timestamp", -1, "%1$tT.%1$tL"), false);
			adapter.addSource(new LegacyFieldFormat("Common::Event::Event_Description"), false);
			this.adapters.put(module, adapter);
		}
	}
}
