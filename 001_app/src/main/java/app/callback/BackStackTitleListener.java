package app.callback;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.nsg.PurchaseActivity;
import com.zaldelia.nsg.SettingsActivity;

import java.util.ArrayList;

/** Resets the activity title to its default once the Fragment back stack empties.
 *  The integer selects the host: 0 = PurchaseActivity, 1 = SettingsActivity, otherwise ForcingActivity. */
public final class BackStackTitleListener implements e1.m_2.l_2 {

    public final int kind;
    public final h.f_2 host;

    public BackStackTitleListener(h.f_2 host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onBackStackChanged() {
        int defaultValue;
        h.f_2 host = this.host;
        ArrayList<e1.a_2> backStack;

        // Each kind casts the host to a different activity; a mismatched kind throws
        // ClassCastException.
        switch (kind) {
        case 0:
            defaultValue = PurchaseActivity.DEFAULT_VALUE;
            PurchaseActivity purchase = (PurchaseActivity)host;

            backStack = purchase.A().d;
            // A null back stack counts as empty, so the title is reset.
            if ((backStack != null ? backStack.size() : 0) == 0)
                purchase.setTitle(R.string.menu_purchase);
            break;

        case 1:
            defaultValue = SettingsActivity.DEFAULT_VALUE;
            SettingsActivity settings = (SettingsActivity)host;
            backStack = settings.A().d;
            if ((backStack != null ? backStack.size() : 0) == 0)
                settings.setTitle(R.string.menu_settings);
            break;

        default:
            defaultValue = ForcingActivity.DEFAULT_INDEX;
            ForcingActivity forcing = (ForcingActivity)host;

            backStack = forcing.A().d;
            if ((backStack != null ? backStack.size() : 0) == 0)
                forcing.setTitle(R.string.pref_forcing_title);
            break;
        }
    }
}
