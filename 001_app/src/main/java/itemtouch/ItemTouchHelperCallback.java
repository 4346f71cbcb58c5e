package itemtouch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves a dragged row in its adapter: a grid drags in all four directions, a list up and down.
 * Drags are started by the owner (ItemTouchHelper.startDrag), not by a long press.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public final ItemTouchAdapter touchAdapter;

    public ItemTouchHelperCallback(ItemTouchAdapter adapter) {
        this.touchAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int up = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager ? up | ItemTouchHelper.START | ItemTouchHelper.END : up, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        touchAdapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
