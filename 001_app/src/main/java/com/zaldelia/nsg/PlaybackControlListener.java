package com.zaldelia.nsg;

import app.testcase.ui.PlaybackControlFragment;

/**
 * Links the playback control fragment to the activity showing it.
 */
public final class PlaybackControlListener {
    /**
     * Kept so the playback fragment's host can reach the activity showing it.
     */
    public final AdvancedActivity activity;
    public final PlaybackControlFragment fragment;

    public PlaybackControlListener(AdvancedActivity activity, PlaybackControlFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
