package app.callback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.nsg.PurchaseActivity;
import com.zaldelia.nsg.SettingsActivity;


/** Resets the activity title to its default once the Fragment back stack empties.
 *  The integer selects the host: 0 = PurchaseActivity, 1 = SettingsActivity, otherwise ForcingActivity. */
public final class BackStackTitleListener implements FragmentManager.OnBackStackChangedListener {

    public final int kind;
    public final AppCompatActivity host;

    public BackStackTitleListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onBackStackChanged() {
        int defaultValue;
        AppCompatActivity host = this.host;

        // Each kind casts the host to a different activity; a mismatched kind throws
        // ClassCastException.
        switch (kind) {
        case 0:
            defaultValue = PurchaseActivity.DEFAULT_VALUE;
            PurchaseActivity purchase = (PurchaseActivity)host;

            // An empty back stack means the root page, so the title is reset.
            if (purchase.getSupportFragmentManager().getBackStackEntryCount() == 0)
                purchase.setTitle(R.string.menu_purchase);
            break;

        case 1:
            defaultValue = SettingsActivity.DEFAULT_VALUE;
            SettingsActivity settings = (SettingsActivity)host;
            if (settings.getSupportFragmentManager().getBackStackEntryCount() == 0)
                settings.setTitle(R.string.menu_settings);
            break;

        default:
            defaultValue = ForcingActivity.DEFAULT_INDEX;
            ForcingActivity forcing = (ForcingActivity)host;

            if (forcing.getSupportFragmentManager().getBackStackEntryCount() == 0)
                forcing.setTitle(R.string.pref_forcing_title);
            break;
        }
    }
}
