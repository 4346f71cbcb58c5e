package com.zaldelia.nsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendSettingsActivity;
import com.zaldelia.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NormalActivityTest {
    @Test
    public void pagerAndDrawer() throws Exception {
        NormalActivity activity = (NormalActivity) Start.launch(true);
        assertTrue(((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount() > 0);

        ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(R.id.menu_attribute_setting, 0);
        assertEquals(LegendSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warnsOfNoSimThenOfNoLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        NormalActivity activity = (NormalActivity) Start.launch(true);
        assertEquals(activity.getString(R.string.normal_mode_information_no_sim), LauncherActivityTest.message());

        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Robolectric.buildActivity(NormalActivity.class).setup();
        assertEquals(activity.getString(R.string.normal_mode_no_location_service), LauncherActivityTest.message());
    }
}
