/*
 * Adapter for a drag-to-reorder list whose items are pairs of a stable long id and a NamedItem;
 * each row shows the item's title and carries the pair as its view tag.
 */
package app.sequence;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelia.QuickTest.R;

import com.woxthebox.draglistview.DragItemAdapter;

import app.util3.Pair2;

public final class ItemListAdapter extends DragItemAdapter<Pair2<Long, NamedItem>, ItemListAdapter.ItemViewHolder> {
	/**
	 * Row layout and drag handle view ids; both must be set before the list creates its first row.
	 */
	public int itemLayout;
	public int labelId;

	@Override
	public final long getUniqueItemId(int position) {
		// The pair's Long is the stable id the drag library tracks across moves; it must be a
		// non-null Long.
		return (Long) ((Pair2) mItemList.get(position)).first;
	}

	@Override
	public final void onBindViewHolder(ItemViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(itemLayout, parent, false);
		ItemViewHolder holder = new ItemViewHolder(view);
		holder.textView = view.findViewById(R.id.text);
		return holder;
	}

	public final class ItemViewHolder extends DragItemAdapter.ViewHolder {
		public TextView textView;

		// The view with id labelId acts as the drag handle; it must exist in itemLayout.
		public ItemViewHolder(View view) {
			super(view, labelId, false);
		}
	}

	public final void bindItem(ItemViewHolder holder, int position) {
		// Lets the drag adapter bind its own state before the text and tag are set.
		super.onBindViewHolder(holder, position);

		String title = ((NamedItem) ((Pair2) mItemList.get(position)).second).toString();
		holder.textView.setText(title);
		// The tag gives code holding only the row view access to the whole pair.
		holder.itemView.setTag(mItemList.get(position));
	}
}
