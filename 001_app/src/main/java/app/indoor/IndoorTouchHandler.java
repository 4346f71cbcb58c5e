package app.indoor;

import com.zaldelia.Indoor.IndoorNavigatorFragment;
import com.zaldelia.Indoor.IndoorTestingView;

/** Passes the taps on the floor plan to the fragment that shows it. */
public final class IndoorTouchHandler implements IndoorTestingView.TouchEventMonitor {
    public final IndoorNavigatorFragment fragment;

    public IndoorTouchHandler(IndoorNavigatorFragment fragment) {
        this.fragment = fragment;
    }
}
