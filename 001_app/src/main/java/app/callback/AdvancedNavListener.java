/*
 * Handles the navigation drawer menu of the AdvancedActivity screen. Each menu id goes to its own
 * branch: the test-case control panel, switching among modules 1 to 3, picking a log file, picking
 * or unloading a cell file, or opening legend settings. Several branches first check
 * `Application.isSubscriptionActive()` and show the purchase dialog when it is false. Ids that
 * match no branch return false; every handled id returns true.
 */
package app.callback;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendSettingsActivity;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import app.config.access.PropertyStore;
import config.ConfigDocument;
import app.testcase.ui.TestCaseControlFragment;
import app.testcase.view.PanelHolder;

/** Nav handling for AdvancedActivity: test-case script, subscriptions, log files, cell-file management, and legend settings. */
public final class AdvancedNavListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Activity whose views, fragment manager and file launchers the branches use.
     */
    public final AdvancedActivity activity;
    /**
     * Drawer that most branches close once they finish; the cell-unload and legend-settings
     * branches leave it open.
     */
    public final DrawerLayout drawer;

    public AdvancedNavListener(AdvancedActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = this.drawer;
        AdvancedActivity activity = this.activity;

        // Test-case branch: makes sure the control layout is in the content area, then brings the
        // control fragment up to date from the running task or the saved script.
        if (id == R.id.menu_testcase_script) {
            if (Application.isSubscriptionActive()) {
                AdvancedActivity instance = AdvancedActivity.instance;

                LinearLayout layout = activity.findViewById(R.id.advanced_activity_content);
                // The control layout is inflated into the content area only when it is not already
                // there.
                if (layout.findViewById(R.id.testcase_control_fragment_id) == null) {
                    View.inflate(activity, R.layout.testcase_control, layout);
                }

                // The fragment is looked up after the possible inflate, so a layout inflated just
                // above is found here as well.
                TestCaseControlFragment fragment = (TestCaseControlFragment)
                    activity.getSupportFragmentManager().findFragmentById(R.id.testcase_control_fragment_id);

                if (fragment != null) {
                    // A running task takes precedence. The script file is only read when nothing
                    // is running and the fragment's `titleSet` flag is true.
                    if (((LocalTestService) TestService.getInstance()).hasRunningTask()) {
                        fragment.setRunning(true);

                    } else if (fragment.titleSet) {
                        try {
                            // Opens `testcase_prefs.xml` from app-private storage. If the file is
                            // missing or cannot be parsed, the exception is swallowed below and no
                            // case info is set.
                            PropertyStore scriptStore = new ConfigDocument(activity.openFileInput("testcase_prefs.xml"));

                            int i = 0;
                            String name, type;
                            boolean enabled;

                            // Walks `test.cases.case[0]`, `case[1]` and so on, stopping at the
                            // first index the store does not contain. With cases 0 and 1 present,
                            // the loop reads both and stops at `case[2]`.
                            for (;; ++i) {
                                String id2 = "test.cases.case[" + i + "]";
                                if (scriptStore.contains(id2) == false)
                                {
                                    break;
                                }
                                PropertyStore request = scriptStore.createRequest(id2);

                                // An `enabled` child takes precedence. When it is absent, the
                                // `[@enable]` attribute is used, and a case with neither counts as
                                // disabled.
                                enabled = request.getBooleanOrDefault("enabled",
                                    request.getBooleanOrDefault("[@enable]", false));
                                if (enabled) {
                                    name = request.getStringOrDefault("name", "");
                                    type = request.getString("type");
                                    // The fragment is fetched again for each enabled case and is
                                    // only updated while it is still added. Cases are passed in
                                    // index order.
                                    TestCaseControlFragment current = (TestCaseControlFragment) activity.getSupportFragmentManager()
                                               .findFragmentById(R.id.testcase_control_fragment_id);
                                    if (current != null && current.isAdded()) {
                                        current.setTestCaseInfo(name, type);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // A new PanelHolder is assigned whenever the fragment exists, whichever of the
                    // branches above ran.
                    fragment.viewHolder = new PanelHolder(activity, layout, fragment);
                }
            } else {
                // Without a subscription, the purchase dialog is shown in place of the panel, and
                // the drawer still closes below.
                AppHelper.showPurchaseDialog(activity);
            }
            drawer.closeDrawers();

        } else if (id == R.id.menu_subs_id_1) {
            Workspace ws = Workspace.instance;
            // Selecting module 1 while it is already current does nothing: the item is not
            // re-checked and the drawer stays open. Modules 2 and 3 below switch without this
            // check.
            if (ws.currentModule != 1) {
                ws.switchModule(1);
                item.setChecked(true);
                drawer.closeDrawers();
            }
        } else if (id == R.id.menu_subs_id_2) {
            Workspace.instance.switchModule(2);
            item.setChecked(true);
            drawer.closeDrawers();
        } else if (id == R.id.menu_subs_id_3) {
            Workspace.instance.switchModule(3);
            item.setChecked(true);
            drawer.closeDrawers();
        } else if (id == R.id.menu_load_logfile) {
            AdvancedActivity instance = AdvancedActivity.instance;
            // While the wait-progress layout is visible, the file picker is not launched, but the
            // drawer still closes.
            if (activity.findViewById(R.id.wait_progress_layout).getVisibility() != View.VISIBLE)
            {
                if (Application.isSubscriptionActive())
                    activity.openFileLauncher.launch(new String[] {"*/*"});
                else
                    AppHelper.showPurchaseDialog(activity);
            }
            drawer.closeDrawers();

        } else if (id == R.id.menu_cell_loadfile) {
            activity.saveFileLauncher.launch(new String[] {"*/*"});
            drawer.closeDrawers();

        } else if (id == R.id.menu_cell_unload) {
                AdvancedActivity instance = AdvancedActivity.instance;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(R.string.menu_cell_unload_summary);
                // Confirming runs ConfirmStopListener with argument 0; the NormalActivity listener
                // passes 1. Cancel only dismisses the dialog.
                builder.setPositiveButton(android.R.string.ok, new ConfirmStopListener(0));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();

        } else if (id == R.id.menu_attribute_setting)
            activity.startActivity(new Intent().setClass(activity, LegendSettingsActivity.class));

        else {
            // Returning false tells NavigationView that the item was not handled, so it is not
            // shown as selected.
            return false;
        }

        return true;
    }
}
