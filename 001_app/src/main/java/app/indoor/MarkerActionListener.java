package app.indoor;

import android.view.View;
import android.widget.Button;

import com.zaldelia.Indoor.IndoorNavigatorFragment;

/**
 * The delete button of a tapped point: kind 0 removes it from the route being built, 1 from the pinpoints
 * shown; then the action buttons come back.
 */
public final class MarkerActionListener implements View.OnClickListener {
    public final IndoorNavigatorFragment fragment;
    public final int index, kind;
    public final View deleteGroup, actionGroup;
    public final Button deleteButton, previousButton, nextButton, addButton;

    public MarkerActionListener(IndoorNavigatorFragment fragment, int index, View deleteGroup, Button deleteButton,
                                View actionGroup, Button previousButton, Button nextButton, Button addButton, int kind) {
        this.fragment = fragment;
        this.index = index;
        this.deleteGroup = deleteGroup;
        this.deleteButton = deleteButton;
        this.actionGroup = actionGroup;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.addButton = addButton;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            fragment.route.points.remove(index);
            fragment.route.selectedIndex = -1;
        } else {
            fragment.pinpointStore.points.remove(index);
            fragment.pinpointStore.selectedIndex = -1;
        }
        deleteGroup.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        actionGroup.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.VISIBLE);
        fragment.imageView.invalidate();
    }
}
