package itemtouch;

/**
 * A row holder told when its drag ends.
 */
public interface ItemTouchViewHolder {
    void onItemClear();
}
