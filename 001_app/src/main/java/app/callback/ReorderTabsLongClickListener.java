/*
 * On a long press of the tab strip, opens a dialog with a vertical drag list of the current
 * technology's workspace fragments. Confirming hands the reordered list, the original fragments
 * and the technology index to ReorderConfirmListener.
 */
package app.callback;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;
import com.woxthebox.draglistview.DragListView;

import app.sequence.ItemListAdapter;
import app.sequence.NamedItem;
import app.sequence.ReorderConfirmListener;
import pager.TechPagerAdapter;
import app.ui.WorkspaceFragment;

import java.util.ArrayList;

/** On long press, shows a dialog for reordering the current tabs. */
public final class ReorderTabsLongClickListener implements View.OnLongClickListener {

    public final AdvancedActivity activity;

    public ReorderTabsLongClickListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        AdvancedActivity activity = this.activity;
        TechPagerAdapter adapter = activity.pagerAdapter;
        int index = adapter.technology;
        // Fragments for the pager's current technology index; the confirm listener receives this
        // same list and index.
        ArrayList<WorkspaceFragment> fragments = adapter.sequence.getFragments(index);

        // With fewer than two tabs there is nothing to reorder, so no dialog is shown.
        if (fragments.size() < 2) {
            return false;

        } else {
            View view = LayoutInflater.from(activity)
                .inflate(R.layout.list_rearrange_tab, null);
            ArrayList items;
            DragListView dragListView = view
                .findViewById(R.id.drag_list_view);
            RecyclerView recyclerView = dragListView.getRecyclerView();

            recyclerView.setVerticalScrollBarEnabled(true);
            items = new ArrayList<>();

            for (int i = 0; i < fragments.size(); i++) {
                WorkspaceFragment fragment = fragments.get(i);
                NamedItem item = new NamedItem(0);
                item.item = fragment;
                item.context = activity;
                // Each row is keyed by its original position as a long id. Together with stable
                // ids, this lets rows keep their identity while being dragged; for three tabs the
                // ids are 0, 1 and 2.
                items.add(new app.util3.Pair2<>((long)i, item));
            }

            // The default orientation makes the list vertical.
            dragListView.setLayoutManager(new LinearLayoutManager(activity));

            ItemListAdapter itemAdapter = new ItemListAdapter();
            itemAdapter.itemLayout = R.layout.list_rearrange_tab_item;
            itemAdapter.labelId = R.id.imagedrag;
            // Stable ids must be enabled before the list is set, so the drag list can track each
            // row by its position key.
            itemAdapter.setHasStableIds(true);
            itemAdapter.setItemList(items);
            dragListView.setAdapter(itemAdapter, true);
            // Horizontal dragging is turned off, so rows only move up or down.
            dragListView.setCanDragHorizontally(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.reorder_dialog_title));
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok,
                new ReorderConfirmListener(adapter, dragListView, fragments, index));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
            return false;
        }
    }
}
