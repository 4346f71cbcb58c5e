package app.sequence;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import com.zaldelia.QuickTest.R;

import app.util3.Pair2;

/**
 * A drag-sortable list in which each entry is a Pair2 of a Long id and a NamedItem.
 */
public final class ItemListAdapter extends DragItemAdapter<Pair2<Long, NamedItem>, ItemListAdapter.ItemViewHolder> {
	public int itemLayout;
	public int labelId;

	@Override
	public final long getUniqueItemId(int position) {
		return mItemList.get(position).first;
	}

	@Override
	public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(itemLayout, parent, false);
		// The view with id labelId acts as the drag handle; it must exist in itemLayout.
		ItemViewHolder holder = new ItemViewHolder(view);
		holder.textView = view.findViewById(R.id.text);
		return holder;
	}

	public final class ItemViewHolder extends DragItemAdapter.ViewHolder {
		public TextView textView;

		public ItemViewHolder(View view) {
			super(view, labelId, false);
		}
	}

	@Override
	public final void onBindViewHolder(ItemViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		String title = mItemList.get(position).second.toString();
		holder.textView.setText(title);
		// The row's tag holds the whole pair, so listeners can identify the entry without knowing
		// its position.
		holder.itemView.setTag(mItemList.get(position));
	}
}
