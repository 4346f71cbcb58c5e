package itemtouch;

/**
 * A list adapter whose rows can be dragged to a new place.
 */
public interface ItemTouchAdapter {
    void onItemMove(int from, int to);
}
