package com.zaldelia.QuickTest;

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

import androidx.appcompat.app.AlertController;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.zaldelia.Arch.Application;
import com.zaldelia.Arch.TestEngine;
import com.zaldelia.widget.viewpagerindicator.CirclePageIndicator;

import core.ContextHolder;
import pager.MainPagerAdapter;
import setup.ActivitySetup;
import ui.ArrowDrawable;
import ui.ThemeUtils;
import util.ContactHelper;

public final class NormalActivity extends e.e_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int DEFAULT_FLAGS = 0;

    public NavigationDrawerToggle drawerToggle = null;
    public boolean mScreenOnApplied = false;
    public int iconColor = 0xFF000000;
    public ArrowDrawable drawerArrowDrawable = null;

    public CirclePageIndicator pageIndicator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The shared context holder is created once from the first activity, under the class lock.
        synchronized (ContextHolder.class) {
            if (ContextHolder.instance == null) {
                ContextHolder.instance = new ContextHolder(this);
            }
        }
        iconColor = ThemeUtils.getAttrColor(this, R.attr.colorControlNormal);

        // Activity setup and the service start happen before super.onCreate. The service is
        // started only when the engine is not already running.
        ActivitySetup.INSTANCE.apply(this);

        Intent intent = new Intent(this, LocalTestService.class);
        var engine = TestEngine.instance;
        if (!engine.isRunning()) {
            startService(intent);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_normal);
        e.a_2 actionBar = u();
        if (actionBar != null) {
            actionBar.a(true);
        }
        // Set up the drawer.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_drawer);

        drawerToggle = new NavigationDrawerToggle(
                this,
                this,
                drawerLayout,
                navigationView);
        drawerArrowDrawable = new ArrowDrawable(this);
        drawerToggle.c = drawerArrowDrawable;
        // The toggle is synced once after the custom arrow is assigned and again after it is
        // registered with the drawer layout.
        drawerToggle.f();
        drawerLayout.a(drawerToggle);

        drawerToggle.f();

        //noinspection DataFlowIssue
        navigationView.setNavigationItemSelectedListener(new DrawerNavigationListener(this, drawerLayout));

        var viewPager = (k1.b_2) findViewById(R.id.viewpager);
        var pagerAdapter = new MainPagerAdapter(q());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = findViewById(R.id.tabs);
        pageIndicator.setViewPager(viewPager);

        pageIndicator.requestLayout();

        var preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);

        updateScreenAlwaysOn();

        FloatingActionButton fab = findViewById(R.id.fab_primary);
        if (fab != null)
        fab.setOnClickListener(
                view -> startActivity(new Intent(NormalActivity.this, SettingsActivity.class))
        );

        var locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        var providers = locationManager.getProviders(true);
        // Startup is blocked with a warning when no location provider is enabled or coarse
        // location is not granted. The SIM check runs only when startup is not blocked.
        var blockStartup = providers.size() == 0
                || checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        if (blockStartup) {
            var builder = new androidx.appcompat.app.d.a_2(this);
            AlertController.b_2 params = builder.a;
            params.n = true;
            params.c = R.drawable.ic_warning_white_24dp;
            builder.g(R.string.app_name);
            builder.c(R.string.normal_mode_no_location_service);
            builder.f(android.R.string.ok, null);
            builder.h();
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                        && !preferences.getBoolean("suppress_warning_no_sim", false)) {
                    var builder = new androidx.appcompat.app.d.a_2(this);
                    AlertController.b_2 params = builder.a;
                    params.n = true;
                    params.c = R.drawable.ic_warning_white_24dp;
                    builder.g(R.string.app_name);
                    builder.c(R.string.normal_mode_information_no_sim);
                    builder.f(android.R.string.ok, null);
                    var warningView = View.inflate(this, R.layout.checkbox, null);
                    //noinspection DataFlowIssue
                    ((CheckBox) warningView.findViewById(R.id.checkbox)).setOnCheckedChangeListener((compoundButton, b) -> {
                        preferences.edit()
                                .putBoolean("suppress_warning_no_sim", b)
                                .apply();
                    });
                    builder.a.t = warningView;

                    builder.h();
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.normal_menu, menu);
        ThemeUtils.tintMenu(iconColor, menu);
        return result;
    }

    @Override
    public final void onDestroy() {
        // Unregistered here to balance the registration in onCreate, so a destroyed activity gets
        // no further preference callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        var itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home opens the drawer only while the toggle's flag allows it; the item is consumed
            // either way.
            if (item.getItemId() == android.R.id.home && drawerToggle.e_3) {
                drawerToggle.g();
            }
            return true;
        } else if (itemId == R.id.menu_settings) {
            startActivity(new Intent().setClass(this, SettingsActivity.class));
            return true;
        } else if (itemId == R.id.menu_exit) {
            finish();
            // Exits the process after finishing, ending any running service in the same process as
            // well.
            System.exit(0);
            return true;
        } else if (itemId == R.id.menu_contact) {
            var application = Application.instance;
            ContactHelper.open(this, application.getString("subscriber.qqId"), application.getString("subscriber.qqKey"));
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
        menu.setGroupVisible(R.id.menu_help_group, true);
        return true;
    }

    @Override
    public final void onResume() {
        try {
            // A failure to fill the info views is ignored, and super.onResume still runs.
            var pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            //noinspection DataFlowIssue
            ((TextView) findViewById(R.id.info_service_id)).setText(getResources().getString(R.string.user_info_na));
            ((TextView) findViewById(R.id.info_version)).setText(pi.versionName);
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("screenAlwaysOn")) {
            updateScreenAlwaysOn();
        }
    }

    public final void updateScreenAlwaysOn() {
        var preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen stays on by default. The cached flag avoids touching the window when the
        // value has not changed.
        boolean b = preferences.getBoolean("screenAlwaysOn", true);

        if (mScreenOnApplied == b) return;

        if (b) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mScreenOnApplied = b;
    }
}
