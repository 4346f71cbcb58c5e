package app.sequence;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelia.QuickTest.R;

import dragdrop.BaseItemAdapter;
import dragdrop.ItemClickListener;
import dragdrop.ItemDragTouchListener;
import dragdrop.ItemLongClickListener;
import dragdrop.ItemTouchListener;

import app.util3.Pair2;

/**
 * A drag-sortable list in which each entry is a Pair2 of a Long id and a NamedItem.
 */
public final class ItemListAdapter extends BaseItemAdapter {
	public int itemLayout;
	public int labelId;

	@Override
	public final long getItemId(int position) {
		// The first element of each pair must be a boxed Long. Any other type throws
		// ClassCastException.
		return (Long) ((Pair2) items.get(position)).first;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ItemViewHolder) holder, position);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(itemLayout, parent, false);
		ItemViewHolder holder = new ItemViewHolder(view);
		// The view with id labelId acts as the drag handle. It must exist in itemLayout, or the
		// setOnTouchListener call below throws.
		View handle = view.findViewById(labelId);
		handle.setOnTouchListener(new ItemDragTouchListener(holder, view));
		view.setOnClickListener(new ItemClickListener());
		// A separate drag handle leaves the whole row free for its own listeners
		if (view != handle) {
			view.setOnLongClickListener(new ItemLongClickListener());
			view.setOnTouchListener(new ItemTouchListener());
		}
		holder.textView = view.findViewById(R.id.text);
		return holder;
	}

	@Override
	public final void bindItem(BaseViewHolder holder, int position) {
		bindItem((ItemViewHolder) holder, position);
	}

	public final class ItemViewHolder extends BaseViewHolder {
		public TextView textView;

		public ItemViewHolder(View view) {
			super(view);
		}
	}

	public final void bindItem(ItemViewHolder holder, int position) {
		super.bindItem(holder, position);

		String title = ((NamedItem) ((Pair2) items.get(position)).second).toString();
		holder.textView.setText(title);
		// The row's tag holds the whole pair, so listeners can identify the entry without knowing
		// its position.
		holder.itemView.setTag(items.get(position));
	}
}
