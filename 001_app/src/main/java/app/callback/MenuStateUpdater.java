/*
 * Drawer toggle that refreshes the navigation menu each time the drawer opens. It shows the module
 * group only when more than one module is active, shows item 3 only when more than two are active,
 * and checks the item and sets the badge text for the current module. `mode` 0 treats the host as
 * an AdvancedActivity; any other value treats it as a NormalActivity. The two branches differ in
 * one way: the advanced one also requires an active subscription before it shows the group and the
 * badge.
 */
package app.callback;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.nsg.NormalActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.Workspace;

import app.testcase.ui.BadgeDrawable;

import java.util.HashSet;

/** Updates nav-drawer menu state: subscription group visibility, the badge, and the checked subscription. */
public final class MenuStateUpdater extends ActionBarDrawerToggle {

    /**
     * Host that `onDrawerOpened` casts according to `mode`. The separate `activity` parameter is
     * only handed to the ActionBarDrawerToggle superclass.
     */
    public final RestartAwareActivity host;
    public final NavigationView navView;
    /**
     * Selects the cast and branch: 0 means AdvancedActivity, anything else means NormalActivity.
     */
    public final int mode;

    public MenuStateUpdater(
        RestartAwareActivity host, RestartAwareActivity activity, DrawerLayout drawer,
        NavigationView navView, int mode) {

        super(activity, drawer, R.string.drawer_open, R.string.drawer_close);
        this.mode = mode;
        this.host = host;
        this.navView = navView;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The superclass call runs first, so the toggle keeps its own drawer-open handling.
        super.onDrawerOpened(drawerView);
        NavigationView navView = this.navView;
        int key;
        RestartAwareActivity host = this.host;

        switch (mode) {
        case 0:
            AdvancedActivity activity = (AdvancedActivity)host;
            Menu menu = navView.getMenu();
            AdvancedActivity current = AdvancedActivity.instance;

            MenuItem script = menu.findItem(R.id.menu_testcase_script);
            Fragment control = activity.getSupportFragmentManager().findFragmentById(R.id.testcase_control_fragment_id);

            // The script item is disabled while the test-case control fragment is added.
            script.setEnabled((control == null || control.isAdded() == false));

            // Here the module group needs both a subscription and at least two active modules,
            // unlike the NormalActivity branch.
            boolean hasMultiModule = Application.isSubscriptionActive() && Workspace.instance.activeModules.size() > 1;

            menu.setGroupVisible(R.id.menu_group_subs, hasMultiModule);

            BadgeDrawable badge = activity.controller;
            if (badge != null)
                badge.setBadgeVisible(Application.isSubscriptionActive() && Workspace.instance.activeModules.size() > 1);

            menu.findItem(R.id.menu_subs_id_3)
                .setVisible(Workspace.instance.activeModules.size() > 2);

            // Values from 15 up are folded into the range 1 to 3 by shifting right by four and
            // adding one: 16 gives 2, 32 gives 3, and 15 gives 1. Smaller values are used as they
            // are.
            key = Workspace.instance.currentModule;

            if (key >= 15)
                key = (key >> 4) + 1;

            // For keys outside 1 to 3, no item is checked and the badge text is left as it was.
            switch (key) {
            case 1:
                menu.findItem(R.id.menu_subs_id_1)
                    .setChecked(true);
                badge = activity.controller;
                if (badge != null)
                    badge.setText("1");
                break;

            case 2:
                menu.findItem(R.id.menu_subs_id_2)
                    .setChecked(true);
                badge = activity.controller;
                if (badge != null)
                    badge.setText("2");
                break;

            case 3:
                menu.findItem(R.id.menu_subs_id_3)
                    .setChecked(true);
                badge = activity.controller;
                if (badge != null)
                    badge.setText("3");
                break;
            }
            break;

        default:
            NormalActivity normal = (NormalActivity)host;
            Menu menu2 = navView.getMenu();
            key = NormalActivity.DEFAULT_VALUE;

            Workspace ws = Workspace.instance;
            HashSet<Short> activeModules = ws.activeModules;
            int activeModuleSize = activeModules.size();
            // In this branch the group and badge depend only on the number of active modules, not
            // on the subscription.
            hasMultiModule = activeModuleSize > 1;

            menu2.setGroupVisible(R.id.menu_group_subs, hasMultiModule);

            BadgeDrawable badge2 = normal.controller;
            if (badge2 != null)
                badge2.setBadgeVisible(hasMultiModule);

            menu2.findItem(R.id.menu_subs_id_3)
                .setVisible(activeModuleSize > 2);

            key = ws.currentModule;

            // Uses the same folding as the advanced branch: 16 gives 2, 32 gives 3.
            if (key >= 15)
                key = (key >> 4) + 1;

            switch (key) {
            case 1:
                menu2.findItem(R.id.menu_subs_id_1)
                    .setChecked(true);
                badge2 = normal.controller;
                if (badge2 != null)
                    badge2.setText("1");
                break;

            case 2:
                menu2.findItem(R.id.menu_subs_id_2)
                    .setChecked(true);
                badge2 = normal.controller;
                if (badge2 != null)
                    badge2.setText("2");
                break;

            case 3:
                menu2.findItem(R.id.menu_subs_id_3)
                    .setChecked(true);
                badge2 = normal.controller;
                if (badge2 != null)
                    badge2.setText("3");
                break;
            }
        }
    }
}
