/*
 * Starts a drag-and-drop reorder when a test case row's container is long-pressed, passing the
 * row's holder to the activity's ItemTouchHelper.
 */
package app.testcase.ui2;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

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
        if (adapter.selectedItems.size() == 0) {
            ItemTouchHelper helper = adapter.dragActivity.itemTouchHelper;
            RecyclerView.ViewHolder holder = this.holder;

            helper.startDrag(holder);
            view.performHapticFeedback(0);
            return true;
        }

        // While a selection is active, no drag begins and the long press is left unconsumed.
        return false;
    }
}
