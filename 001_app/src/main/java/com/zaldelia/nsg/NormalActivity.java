/*
 * Drives the normal-mode screen through RestartAwareActivity's onActivated and onDeactivated pair.
 * onActivated starts the local test service if it is not running and builds the drawer and the
 * page indicator over a TechPagerAdapter. It also registers a preference listener and applies the
 * keep-screen-on setting, then shows at most one startup warning. The adapter and indicator
 * created there are later updated by onTechnologyChanged, and the listener, removed in
 * onDeactivated, feeds updateScreenAlwaysOn. Menu items open settings, the contact dialog or
 * online help, or end the process.
 */
package com.zaldelia.nsg;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;
import com.zaldelia.widget.viewpagerindicator.CirclePageIndicator;

import app.callback.DialogActionListener;
import app.callback.LocalTestService;
import app.callback.MenuStateUpdater;
import app.callback.ModeCheckListener;
import app.callback.NormalNavListener;
import app.callback.RestartAwareActivity;
import app.labels.ContactDialog;
import app.testcase.ui.BadgeDrawable;
import app.testcase.ui.ThemeUtils;
import pager.TechPagerAdapter;

/**
 * The screen of the normal mode: the pages of the current radio technology, the drawer, and the
 * no-SIM and location warnings.
 */
public final class NormalActivity extends RestartAwareActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null until onActivated runs, and onOptionsItemSelected dereferences it for the home
     * item.
     */
    public MenuStateUpdater drawerToggle = null;
    /**
     * The keep-screen-on state last applied to the window. It starts false, matching a window
     * without FLAG_KEEP_SCREEN_ON.
     */
    public boolean mScreenOnApplied = false;
    /**
     * Opaque black until onActivated replaces it with the theme's colorControlNormal; menu icons
     * are tinted with it.
     */
    public int iconColor = 0xFF000000;
    public BadgeDrawable controller = null;

    /**
     * Both pageIndicator and pagerAdapter are set in onActivated and used by onTechnologyChanged,
     * which therefore must not run before onActivated.
     */
    public CirclePageIndicator pageIndicator;
    public TechPagerAdapter pagerAdapter;

    @Override
    public final void onActivated(Bundle savedInstanceState) {
        super.onActivated(savedInstanceState);
        // Read before the menu is created, so onCreateOptionsMenu tints icons with the theme color
        // rather than the default.
        iconColor = ThemeUtils.getThemeColor(this, R.attr.colorControlNormal);

        // The service is started only when it is not already running.
        if (!((LocalTestService) TestService.getInstance()).isRunning()) {
            ((LocalTestService) TestService.getInstance()).startLocalTest();
        }

        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_normal);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Set up the drawer.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_drawer);

        drawerToggle = new MenuStateUpdater(
                this,
                this,
                drawerLayout,
                navigationView, 1);
        controller = new BadgeDrawable(this);
        // The BadgeDrawable replaces the toggle's arrow drawable, and syncState then draws it in
        // the state matching the drawer.
        drawerToggle.setDrawerArrowDrawable(controller);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();

        //noinspection DataFlowIssue
        navigationView.setNavigationItemSelectedListener(new NormalNavListener(this, drawerLayout));

        var viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TechPagerAdapter(getSupportFragmentManager(), viewPager, false);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = findViewById(R.id.tabs);
        // The indicator is bound only after the adapter is set on the pager, so it sees the
        // adapter's pages.
        pageIndicator.setViewPager(viewPager);

        pageIndicator.requestLayout();

        var preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the unregistration in onDeactivated.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // The listener fires only on later changes, so the current value is applied once here.
        updateScreenAlwaysOn();

        FloatingActionButton fab = findViewById(R.id.fab_primary);
        // The button may be absent from the layout, so it is null-checked before a listener is
        // attached.
        if (fab != null)
        fab.setOnClickListener(
                view -> startActivity(new Intent(NormalActivity.this, SettingsActivity.class))
        );

        var locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. Startup is blocked when none is enabled
        // or coarse location permission is missing; fine location is not checked.
        var providers = locationManager.getProviders(true);
        var blockStartup = providers.size() == 0
                || checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        // The no-SIM check runs only in the else branch, so one activation never shows both
        // warnings.
        if (blockStartup) {
            var builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_warning_white_24dp);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.normal_mode_no_location_service);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The SIM warning appears only for SIM_STATE_ABSENT and only while
                // suppress_warning_no_sim is false.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                        && !preferences.getBoolean("suppress_warning_no_sim", false)) {
                    var builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.ic_warning_white_24dp);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.normal_mode_information_no_sim);
                    builder.setPositiveButton(android.R.string.ok, null);
                    var warningView = View.inflate(this, R.layout.checkbox, null);
                    //noinspection DataFlowIssue
                    ((CheckBox) warningView.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new ModeCheckListener(2, preferences));
                    // The checkbox layout inside the dialog carries the listener that is given the
                    // preferences.
                    builder.setView(warningView);

                    builder.show();
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The base result is returned, and the normal menu is inflated and tinted regardless of
        // it.
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.normal_menu, menu);
        ThemeUtils.tintMenuIcons(iconColor, menu);
        return result;
    }

    @Override
    public final void onDeactivated() {
        // Unregistered here to balance the registration in onActivated, so a destroyed activity
        // gets no further preference callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDeactivated();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        var itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The home item is forwarded only while the drawer indicator is enabled, and it is
            // consumed in both cases.
            if (item.getItemId() == android.R.id.home && drawerToggle.isDrawerIndicatorEnabled()) {
                drawerToggle.onOptionsItemSelected(item);
            }
            return true;
        } else if (itemId == R.id.menu_settings) {
            startActivity(new Intent().setClass(this, SettingsActivity.class));
            return true;
        } else if (itemId == R.id.menu_exit) {
            finish();
            // finish alone would leave the process alive; System.exit(0) ends the whole process,
            // including any running test service.
            System.exit(0);
            return true;
        } else if (itemId == R.id.menu_contact) {
            var application = Application.getInstance();
            // The contact dialog receives two subscriber properties read from the Application
            // instance.
            ContactDialog.showContactDialog(this, application.getString("subscriber.qqId"), application.getString("subscriber.qqKey"));
            return true;
        } else if (itemId == R.id.menu_online_help) {
            try {
                Intent i = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://www.vendor.example/help/"));
                startActivity(i);
            } catch (Exception ignored) {
                // NOP
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The help group is made visible every time, and returning true lets the menu be shown.
        menu.setGroupVisible(R.id.menu_help_group, true);
        return true;
    }

    @Override
    public final void onResume() {
        try {
            // Any failure here, a missing view or package lookup included, leaves the two texts
            // unchanged, and super.onResume still runs.
            var pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            //noinspection DataFlowIssue
            ((TextView) findViewById(R.id.info_service_id)).setText(getResources().getString(R.string.user_info_na));
            ((TextView) findViewById(R.id.info_version)).setText(pi.versionName);
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cell file picked from the drawer (request 1024) is offered for import into a RAT's
        // table.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_cellfile);
            // The list dialog hands the picked row to DialogActionListener together with the
            // returned content URI.
            builder.setItems(R.array.cellfile_rat_list, new DialogActionListener(this, 0, data.getData()));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            // All other results, and a 1024 result without OK or data, go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onTechnologyChanged(int tech) {
        // The pages follow the radio technology of the source.
        if (tech != pagerAdapter.technology) {
            // The adapter is notified only when the technology actually differs, but the indicator
            // is redrawn on every call.
            pagerAdapter.technology = tech;
            pagerAdapter.notifyDataSetChanged();
        }
        pageIndicator.invalidate();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the screenAlwaysOn key triggers a change; all other preference keys are ignored.
        if (key.equals("screenAlwaysOn")) {
            updateScreenAlwaysOn();
        }
    }

    public final void updateScreenAlwaysOn() {
        var preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true. On the first call with no stored value, true differs from the
        // initial false, so the flag is added. A stored false on the first call matches the
        // initial false, and nothing changes.
        boolean b = preferences.getBoolean("screenAlwaysOn", true);

        // The early return keeps window flags from being touched when the preference and the
        // applied state already agree.
        if (mScreenOnApplied == b) return;

        if (b) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mScreenOnApplied = b;
    }
}
