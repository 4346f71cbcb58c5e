/*
 * Immutable holder that pairs the launcher with the checkUpdate and forceRefresh flags and only
 * stores them.
 */
package app.callback;

import com.zaldelia.nsg.LauncherActivity;

public final class LaunchOptions {
    public final LauncherActivity launcher;
    public final boolean checkUpdate;
    public final boolean forceRefresh;

    public LaunchOptions(LauncherActivity launcher, boolean checkUpdate, boolean forceRefresh) {
        this.launcher = launcher;
        this.checkUpdate = checkUpdate;
        this.forceRefresh = forceRefresh;
    }
}
