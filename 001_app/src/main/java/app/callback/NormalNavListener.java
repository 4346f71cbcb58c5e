/*
 * Handles the navigation drawer menu of the NormalActivity screen. It switches among modules 1 to
 * 3, opens a system chooser to pick a cell file, confirms unloading a cell file, or opens legend
 * settings. None of these items checks for a subscription.
 */
package app.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendSettingsActivity;
import com.zaldelia.nsg.NormalActivity;
import com.zaldelia.sys.Workspace;

/** Nav handling for NormalActivity: subscriptions (1–3), loading a cell file, removing a cell file, or legend settings. */
public final class NormalNavListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Activity used to start the chooser, dialogs and settings screen.
     */
    public final NormalActivity activity;
    public final DrawerLayout drawer;

    public NormalNavListener(NormalActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = this.drawer;

        if (id == R.id.menu_subs_id_1) {
            Workspace ws = Workspace.instance;
            // Selecting module 1 while it is already current is a no-op, so the drawer stays open.
            // Modules 2 and 3 always switch.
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
        } else {
            NormalActivity activity = this.activity;

            if (id == R.id.menu_cell_loadfile) {
                // Uses `ACTION_GET_CONTENT` with `CATEGORY_OPENABLE`, so only content that can be
                // opened as a stream is offered.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    intent = Intent.createChooser(intent, activity.getString(R.string.load_cell_file_title));
                    // The picked file comes back through the activity's `onActivityResult` with
                    // request code 1024.
                    activity.startActivityForResult(intent, 1024);
                } catch (ActivityNotFoundException ignored) {
                }
                // If no app can handle the chooser, the exception is swallowed and the drawer
                // still closes.
                drawer.closeDrawers();
            } else if (id == R.id.menu_cell_unload) {
                int action = NormalActivity.DEFAULT_VALUE;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.app_name);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(R.string.menu_cell_unload_summary);
                // Confirming runs ConfirmStopListener with argument 1, where the advanced listener
                // passes 0. The drawer is not closed.
                builder.setPositiveButton(android.R.string.ok, new ConfirmStopListener(1));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            } else if (id == R.id.menu_attribute_setting) {
                activity.startActivity(new Intent().setClass(activity, LegendSettingsActivity.class));
            } else {
                // Unhandled ids return false so that NavigationView does not mark them as
                // selected.
                return false;
            }
        }
        return true;
    }
}
