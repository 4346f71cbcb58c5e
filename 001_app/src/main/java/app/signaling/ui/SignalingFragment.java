/*
 * Shows the signaling message timeline with a RowAdapter per module, a detail popup for tapped
 * rows and a category color map. A fresh page overwrites the private message.xml with the bundled
 * definitions, all enabled. loadFiles then reads that private copy into fileSections and reports
 * whether any section is disabled, which adds the filter label to the title. The filter menu opens
 * FilterActivity with the same file name; when it returns OK, the file is reread and the title
 * updated.
 */
package app.signaling.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.testcase.ui.ConfigNode;
import app.testcase.ui.ThemeUtils;
import app.testcase.ui.TimelineAdapter;
import app.testcase.ui2.GracefulExitListener;
import app.ui.WorkspaceFragment;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.FilterActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * 信令消息列表页面
 */

public class SignalingFragment extends WorkspaceFragment {
	/**
	 * Shared by all instances; RowClickListener draws the restriction value from it.
	 */
	public static final Random random = new Random();
	/**
	 * Static count of completed detail loads, raised in DetailLoadCallback.onResult and read by
	 * RowClickListener. Being static, it carries over across fragment instances.
	 */
	public static int shownCount;

	/**
	 * Filled by ConfigNode.parse2 from the private message.xml and cleared at the start of each
	 * loadFiles call.
	 */
	public final HashMap<String, ConfigNode> fileSections = new HashMap<>();
	public final GracefulExitListener loader = new GracefulExitListener(4, this);
	public final HashMap<Short, TimelineAdapter> adapters = new HashMap<>();

	/**
	 * Category to color, filled in onCreateView from the theme palette and read by RowAdapter for
	 * the category background.
	 */
	public final HashMap<String, Integer> colors = new HashMap<>();

	public PopupWindow popup;
	public ListView listView = null;
	public DataSource dataSource;
	public String title = "";

	@Override
	public final void onCreate(@Nullable Bundle icicle) {
		super.onCreate(icicle);
		// Only a fresh creation resets; when state is restored, the current private filter file is
		// kept.
		if (icicle == null)
			this.resetFilters();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9527 is the request code passed in onOptionsItemSelected.
		if (requestCode == 9527 && resultCode == Activity.RESULT_OK) {
			boolean filter_enabled = loadFiles();

			// A missing view or title view is turned into an exception and swallowed, so the title
			// update is skipped while the view is gone.
			try {
				View v = getView();
				if (v == null)
					throw new NullPointerException("getView() failed");

				View titleView = v.findViewById(R.id.status_title);

				if (titleView == null)
					throw new NullPointerException("findViewById() not found");

				this.updateTitle((TextView) titleView, filter_enabled);
			} catch (Exception e) {
			}
		}
	}
	@Override
	public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.message_filter_menu, menu);

		if (getActivity() != null)
			ThemeUtils.tintMenuIcons(ThemeUtils.getThemeColor(getActivity(),
					R.attr.colorControlNormal), menu);
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
		this.popup = new PopupWindow(inflater.inflate(R.layout.signaling_detail, container, false));
		View view = inflater.inflate(R.layout.table_view, container, false);

		this.title = getString(R.string.signaling_message_title);

		this.listView = view.findViewById(android.R.id.list);

		// On first view creation the adapters map is still empty, so the listener loop in
		// loadFiles reaches none; createAdaptersForDevices attaches the loader itself.
		boolean filter_enabled = loadFiles();
		var titleView = (TextView) view.findViewById(R.id.status_title);
		this.updateTitle(titleView, filter_enabled);

		this.createAdaptersForDevices();
		this.listView.setAdapter(this.adapters.get((short) 1));

		this.popup.setTouchable(true);
		// Focusable with outside touches enabled lets a touch outside the popup dismiss it. The
		// BitmapDrawable without a bitmap gives the popup a background that draws nothing.
		this.popup.setFocusable(true);
		this.popup.setOutsideTouchable(true);
		this.popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		this.listView.setOnItemClickListener(new RowClickListener(this, 1));

		// 根据Palette载入颜色
		int[] palette = ThemeUtils.loadMaterialColors(this.getContext());
		// Without a palette no colors are stored, and RowAdapter then applies no category filter.
		if (palette == null)
			return view;

		// Indices reach palette[13] and palette[length - 4], so the palette is expected to hold at
		// least 14 colors. Several categories share a color.
		this.colors.put("LTE", palette[palette.length - 1]);
		this.colors.put("UMTS", palette[palette.length - 2]);
		this.colors.put("RR", palette[palette.length - 3]);
		this.colors.put("NR", palette[palette.length - 4]);
		this.colors.put("RMAC", palette[palette.length - 1]);
		this.colors.put("EMFPA", palette[palette.length - 1]);
		this.colors.put("MFPA", palette[palette.length - 1]);
		this.colors.put("CC", palette[0]);
		this.colors.put("SM5G", palette[1]);
		this.colors.put("IDP", palette[1]);
		this.colors.put("MM", palette[2]);
		this.colors.put("GMM", palette[3]);
		this.colors.put("SM", palette[5]);
		this.colors.put("SMS", palette[6]);
		this.colors.put("EMM", palette[0]);
		this.colors.put("AMP", palette[0]);
		this.colors.put("ESM", palette[10]);
		this.colors.put("FTCMP", palette[11]);
		this.colors.put("CNSP", palette[11]);
		this.colors.put("MCDP", palette[11]);
		this.colors.put("IMS", palette[13]);
		this.colors.put("ISP", palette[13]);
		this.colors.put("SLP", palette[13]);
		this.colors.put("MM5G", palette[3]);
		this.colors.put("ACMP", palette[palette.length - 1]);
		this.colors.put("OMP", palette[palette.length - 2]);
		this.colors.put("PCH", palette[palette.length - 3]);
		this.colors.put("SCP", palette[palette.length - 3]);
		this.colors.put("CSP", palette[palette.length - 3]);
		this.colors.put("STRP", palette[palette.length - 3]);
		this.colors.put("CCMP", palette[palette.length - 3]);
		this.colors.put("ALMP", palette[palette.length - 3]);
		this.colors.put("KEP", palette[palette.length - 3]);
		this.colors.put("ACH", palette[1]);
		this.colors.put("FCH", palette[3]);
		this.colors.put("RTC", palette[5]);
		this.colors.put("RTCMP", palette[6]);
		this.colors.put("SCH", palette[7]);
		this.colors.put("SMP", palette[8]);
		this.colors.put("RUP", palette[10]);
		this.colors.put("DPA", palette[12]);
		return view;
	}

	@Override
	public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == R.id.menu_message_filter) {
			final Intent intent = new Intent().setClass(this.requireContext(), FilterActivity.class);
			// The activity is given the file name. An OK result returns to onActivityResult with
			// code 9527, where the file is reread.
			intent.putExtra("path", "message.xml");
			startActivityForResult(intent, 9527);
			return true;
		}
		return false;
	}

	@Override
	public final void onOpen(DataSource vector) {
		this.dataSource = vector;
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
		if (!this.adapters.containsKey(dev))
			this.createAdaptersForDevices();

		TimelineAdapter adapter = this.adapters.get(dev);

		if (adapter.advance(event))
			adapter.notifyDataSetChanged();

		if (this.listView.getAdapter() != adapter)
			this.listView.setAdapter(adapter);

		// Changes whose origin is this fragment do not move the selection; RowClickListener passes
		// the fragment to seekTo.
		if (from != this) {
			// Same row search as EventFragment.onChanged: a missing event maps to its insertion
			// point, clamped to the last row.
			int pos = Collections.binarySearch(adapter.keys, event);

			if (pos < 0)
				pos = Math.min(-(pos + 1), adapter.keys.size() - 1);

			if (pos != this.listView.getSelectedItemPosition()) {
				adapter.notifyDataSetChanged();
				this.listView.setItemChecked(pos, true);
				this.listView.setSelection(pos);
			}
		}
	}
	@Override
	public final String getSubtitle() {
		return "Signaling";
	}
	@Override
	public final String getRootTitle(Context context) {
		if (!this.title.isEmpty())
			return this.title;
		else
			return context.getString(R.string.signaling_message_title);
	}

	/**
	 * 载入message.xml定义文件，返回是否有过滤生效
	 */
	public final boolean loadFiles() {
		boolean isFilterActive = false;
		var map = this.fileSections;

		try {
			// Clearing first means a missing or unreadable file leaves the map empty and the
			// result false.
			map.clear();
			var input = this.requireContext().openFileInput("message.xml");
			ConfigNode.parse2(input, map);

			// Existing adapters get the loader attached again after each reload.
			for (var adapter: this.adapters.values())
				adapter.setListener(this.loader);

			// isFilterActive
			for (var config: map.values()) {
				if (config != null && !config.enabled) {
					isFilterActive = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return isFilterActive;
	}
	/**
	 * Shows every message again: a new page starts unfiltered, from the shipped definitions.
	 */
	public final void resetFilters() {
		try {
			ConfigNode root;
			try (var input = this.requireContext().getAssets().open("message.xml")) {
				root = ConfigNode.parse2(input, null);
			}
			// The root is enabled before saving, so the written file starts unfiltered. A failure
			// while reading the asset leaves the private file untouched.
			root.setEnabled(true);
			try (var output = this.requireContext().openFileOutput("message.xml", Context.MODE_PRIVATE)) {
				FilterActivity.save(root, output);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The view whose bottom the detail popup reaches down to.
	 */
	public final View getAnchor() {
		return getView();
	}

	public final void updateTitle(TextView titleView, boolean isFilterActive) {
		if (isFilterActive)
			titleView.setText(getString(R.string.signaling_message_title) + " "
						+ getString(R.string.signaling_message_filter));
		else
			titleView.setText(R.string.signaling_message_title);
	}
	/**
	 * 创建消息视图的Adapter
	 */
	public final void createAdaptersForDevices() {	
		for (var dev: Workspace.instance.activeModules) {
			if (this.adapters.containsKey(dev))
				continue;

			// Mode 1 selects signaling rows. The sources are added in the order title, category,
			// direction, timestamp to match indices 0 to 3 in RowAdapter.
			var adapter = new RowAdapter(this, dev, 1);
			adapter.addSource(new LegacyFieldFormat("Common::Message::Message_Title"), true);
			adapter.addSource(new LegacyFieldFormat("Common::Message::Message_Category"), true);
			adapter.addSource(new LegacyFieldFormat("Common::Message::Message_Direction"), false);
			adapter.addSource(new LegacyFieldFormat("Common::Timestamp", -1, "%1$tT.%1$tL"), false);
			// New adapters get the loader here because loadFiles only reaches adapters that
			// already exist.
			adapter.setListener(this.loader);
			this.adapters.put(dev, adapter);
		}
	}
}
