/*
 * Shows ForcingFragment as the whole content of a screen titled from pref_forcing_title. It uses
 * the platform fragment manager, so the fragment must be a framework fragment and not an AndroidX
 * one.
 */
package com.zaldelia.widget.forcing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldelia.common.R;
import com.zaldelia.common.prefs.ForcingFragment;

public class ForcingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.pref_forcing_title);

        ForcingFragment forcingFragment = new ForcingFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, forcingFragment).commit();
    }

}
