package app.testcase.ui2;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press on the row body starts a manual drag through ItemTouchHelper. It returns false
 * while a selection exists, so the press is not consumed.
 */
public final class DragStartListener implements View.OnLongClickListener {
    public final TestCaseAdapter adapter;
    public final TestCaseAdapter.ViewHolder holder;

    public DragStartListener(TestCaseAdapter adapter, TestCaseAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(final View view) {
        TestCaseAdapter adapter = this.adapter;

        // Dragging starts only while nothing is selected
        if (adapter.selected.size() == 0) {
            ItemTouchHelper helper = adapter.dragActivity.itemTouchHelper;
            RecyclerView.ViewHolder holder = this.holder;

            helper.m.getClass();
            final RecyclerView recyclerView = helper.q;
            boolean hasLayoutManager =
                    recyclerView.getLayoutManager() instanceof GridLayoutManager;
            // These values are packed movement flags. A grid allows more directions than a linear
            // list.
            int dragFlags = hasLayoutManager ? 983055 : 208947;
            // The masked bits hold the drag directions for the idle state. If they are zero,
            // dragging is disabled and only an error is logged.
            if ((ItemTouchHelper.Callback.a(dragFlags, recyclerView.getLayoutDirection()) & 16711680) == 0) {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            } else if (holder.a.getParent() == helper.q) {
                if (helper.s != null) {
                    helper.s.recycle();
                }
                // Replaces any old velocity tracker and resets the drag offsets before entering
                // state 2, the drag state.
                helper.s = VelocityTracker.obtain();
                helper.i = 0.0f;
                helper.h = 0.0f;
                helper.p(holder, 2);
            } else {
                Log.e(
                        "ItemTouchHelper",
                        "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
            }
            // Haptic feedback and a true return happen even when the drag could not start.
            view.performHapticFeedback(0);
            return true;
        }

        return false;
    }
}
