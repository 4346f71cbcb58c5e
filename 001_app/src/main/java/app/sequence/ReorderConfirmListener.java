package app.sequence;

import android.content.DialogInterface;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

import app.ui.WorkspaceFragment;
import app.util3.Pair2;

import pager.TechPagerAdapter;

/**
 * OK of the tab reorder dialog: puts the pages of a technology in the order of the list, saves
 * that order and refreshes the pager.
 */
public final class ReorderConfirmListener implements DialogInterface.OnClickListener {
	public final TechPagerAdapter adapter;
	public final DragListView dragListView;
	public final ArrayList<WorkspaceFragment> fragments;
	public final int technology;

	public ReorderConfirmListener(TechPagerAdapter adapter, DragListView dragListView, ArrayList<WorkspaceFragment> fragments, int technology) {
		this.adapter = adapter;
		this.dragListView = dragListView;
		this.fragments = fragments;
		this.technology = technology;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<?> items = dragListView.getAdapter().getItemList();
		for (int i = 0; i < items.size(); i++)
			fragments.set(i, ((Pair2<Long, NamedItem>) items.get(i)).second.item);
		adapter.sequence.storeFragments(technology, fragments);
		adapter.sequence.saveSequence(technology);
		adapter.notifyDataSetChanged();
	}
}
