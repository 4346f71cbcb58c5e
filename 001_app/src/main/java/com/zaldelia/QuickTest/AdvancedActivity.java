/*
 * Runs the main monitoring screen. On creation it reads the subscription state from the shared
 * Application config, builds a navigation drawer and a view pager of page groups, and registers
 * itself as a TestEngine state listener and a shared-preference listener; onDestroy removes both.
 * When the engine's current index changes while the activity is not resumed, the index is parked
 * in pendingPage and applied in onResume. The options menu pauses, resumes, restarts and exits the
 * engine and opens other screens, and onPrepareOptionsMenu recomputes which items are visible.
 * Files and cases picked in other screens come back through onActivityResult, and a wait layout
 * blocks touches while a file loads.
 */
package com.zaldelia.QuickTest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.zaldelia.Arch.Application;
import com.zaldelia.Arch.EngineState;
import com.zaldelia.Arch.TestEngine;
import com.zaldelia.purchase.PurchaseActivity;
import com.zaldelia.widget.viewpagerindicator.CirclePageIndicator;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import callbacks.ClickListener;
import callbacks.DialogFocusListener;
import config.ConfigStore;
import contact.ContactUtils;
import core.AppContext;
import device.DeviceUtil;
import files.StreamUtils;
import lombok.SneakyThrows;
import pager.MonitorPagerAdapter;
import testcase.DeviceDescription;
import testcase.TestCaseEntry;
import text.TitleFormatter;
import ui.DrawerBadgeDrawable;
import ui.PlaybackControlFragment;
import ui.TestCaseControlFragment;
import ui.ThemeUtils;
import v4.TaskRunner;

/**
 * Listens to both preference changes (keep-screen-on) and engine state changes (page group
 * switching); both registrations live from onCreate to onDestroy.
 */
public final class AdvancedActivity extends e.e_2
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        EngineState.StateListener {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Created in onCreate after super.onCreate; used to post the delayed exit and the delayed
     * banner hide.
     */
    public Handler handler;
    public MonitorPagerAdapter pagerAdapter;
    public CirclePageIndicator tabIndicator;
    /**
     * Group index received while the activity was not resumed; null means nothing is waiting to be
     * applied in onResume.
     */
    public Integer pendingPage = null;
    public final TaskRunner backgroundTasks = new TaskRunner();
    public NavigationDrawerToggle drawerToggle = null;
    /**
     * True between onResume and onPause; decides whether an index change is applied now or
     * deferred through pendingPage.
     */
    public boolean resumed = false;
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is currently set, so updateScreenAlwaysOn touches the
     * window only when the preference really changes; it starts false, so a first call with the
     * default true adds the flag.
     */
    public boolean screenOn = false;
    public int normalColor = Color.BLACK;
    /**
     * True only when the config's activate flag is set and its expiry date lies in the future; it
     * gates long-click, menu items, the banner and the version marker.
     */
    public boolean subscribed = false;
    /**
     * Raw subscriber id from config; onResume shows at most its last 12 characters, uppercased.
     */
    public String subscriberUid = null;
    /**
     * Makes the banner setup in setPagerIndex run only once per activity instance.
     */
    public boolean bannerInitialized = false;

    /**
     * Attached to the drawer toggle in onCreate; its badge is hidden when a replay is restarted
     * from the new-test menu item.
     */
    public DrawerBadgeDrawable controlFragmentHelper = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Locks on the class so that two callers racing on first use cannot both create an
        // instance.
        synchronized (DeviceUtil.class) {
            if (DeviceUtil.instance == null) {
                DeviceUtil.instance = new DeviceUtil(this);
            }
        }

        // Any failure while reading the subscription, including a missing expiry date making
        // expire.after throw, leaves the user unsubscribed. For example, activate=true with an
        // expiry of yesterday yields subscribed=false.
        try {
            Application conf = Application.instance;

            subscriberUid = conf.getString("subscriber.uid");
            subscribed = conf.getBoolean("subscriber.activate");
            if (subscribed) {
                Date expire = conf.getDate("subscriber.expire");
                subscribed = expire.after(new Date());
            }
        } catch (Exception ex) {
            subscribed = false;
        }

        // Resolved once here and reused by onCreateOptionsMenu to tint the menu icons.
        normalColor = ThemeUtils.resolveColor(this, R.attr.colorControlNormal);
        AppContext.INSTANCE.attach(this);

        // Called without a case path; startLocalService does nothing if the engine is already
        // running.
        startLocalService(null);

        super.onCreate(savedInstanceState);
        handler = new Handler();

        setContentView(R.layout.activity_advanced);

        final e.a_2 actionBar = u();
        if (actionBar != null) {
            actionBar.a(true);
        }

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        final NavigationView navigationView = findViewById(R.id.navigation_drawer);

        drawerToggle = new NavigationDrawerToggle(this, this, drawerLayout, navigationView);
        controlFragmentHelper = new DrawerBadgeDrawable(this);
        drawerToggle.c = controlFragmentHelper;
        drawerToggle.f();
        drawerLayout.a(drawerToggle);
        drawerToggle.f();

        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this, drawerLayout));

        // do init layout view
        final k1.b_2 viewPager = findViewById(R.id.viewpager);
        // The adapter receives the subscription flag at construction. Page groups are registered
        // in this fixed order rather than numeric order, and page files resolve relative to the
        // app's private files directory.
        pagerAdapter = new MonitorPagerAdapter(q(), viewPager, subscribed);
        pagerAdapter.registry.basePath = getFilesDir().getPath();
        pagerAdapter.registry.addGroup(1);
        pagerAdapter.registry.addGroup(6);
        pagerAdapter.registry.addGroup(2);
        pagerAdapter.registry.addGroup(5);
        pagerAdapter.registry.addGroup(4);
        pagerAdapter.registry.addGroup(3);
        pagerAdapter.registry.addGroup(7);
        pagerAdapter.registry.addGroup(8);
        pagerAdapter.registry.addGroup(9);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = findViewById(R.id.tabs);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.requestLayout();

        // Only subscribers get the long-click handler on the tab indicator.
        if (subscribed) {
            tabIndicator.setLongClickable(true);
            tabIndicator.setOnLongClickListener(new SubscriberLongClickListener(this));
        }

        final TestEngine engine = TestEngine.instance;
        // Registers for engine index changes and then syncs once with the current index. Because
        // resumed is still false at this point, onCurrentIndexChanged only stores the value in
        // pendingPage, and onResume applies it.
        engine.state.listeners.add(this);
        onCurrentIndexChanged(engine.state.currentIndex);

        // Restores the playback control when the activity is recreated while the engine is still
        // paused.
        if (engine.isPaused()) {
            showPlaybackControl();
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Clears the exit flag on every creation; the exit menu item sets it back to true.
        sharedPreferences.edit().putBoolean("activity_exit_menu", false).apply();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Applies the keep-screen-on preference immediately, since the change listener only fires
        // on later edits.
        updateScreenAlwaysOn();

        FloatingActionButton castButton = findViewById(R.id.fab_casting);
        if (castButton != null) {
            castButton.h(null, true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The superclass result is kept and returned; this method only inflates and tints the
        // menu.
        final boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.advanced_menu, menu);
        ThemeUtils.tintMenu(normalColor, menu);
        return result;
    }

    @Override
    public final void onDestroy() {
        // Undoes both registrations made in onCreate so that neither the engine nor the
        // preferences keep calling into a destroyed activity.
        TestEngine.instance.state.listeners.remove(this);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Each handled item returns true; any other id falls through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (item.getItemId() == android.R.id.home && drawerToggle.e_3) {
                drawerToggle.g();
            }
            return true;
        }

        if (itemId == R.id.menu_settings) {
            final Intent intent = new Intent().setClass(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the pause and resume
        // items swap visibility.
        if (itemId == R.id.menu_freeze_pause) {
            final TestEngine engine = TestEngine.instance;

            engine.setPaused(true);
            showPlaybackControl();
            invalidateOptionsMenu();
            return true;
        }

        if (itemId == R.id.menu_freeze_resume) {
            final TestEngine engine = TestEngine.instance;

            engine.setPaused(false);
            hidePlaybackControl();
            invalidateOptionsMenu();
            return true;
        }

        // Logs who triggered the exit. The Exception is created inside this method, so stack frame
        // 0 is this method and frame 1 is its caller.
        if (itemId == R.id.menu_exit) {
            final TestEngine test = TestEngine.instance;
            if (test.application != null) {
                StackTraceElement[] elems = new Exception().getStackTrace();
                String fileName = elems[1].getClassName();
                int fileLineNumber = elems[1].getLineNumber();
                test.application.log(4, "Menu exit click by user", fileName, fileLineNumber);
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.edit().putBoolean("activity_exit_menu", true).apply();

            boolean complete = sharedPreferences.getBoolean("activity_exit_menu_complete", false);
            boolean castExit = sharedPreferences.getBoolean("require_restart", false);

            // A process restart is chosen when a completion or require_restart preference is set,
            // or when there is no subscriber id. Otherwise, if the engine is running, it is chosen
            // when the normal module is 0. For example, a config value "test.normalModule" = "0"
            // leads to a restart.
            boolean restart = complete || castExit;
            if (!restart) {
                restart = TextUtils.isEmpty(Application.instance.getString("subscriber.uid"));
            }

            if (test.isRunning()) {
                if (!restart) {
                    int module;
                    Application conf = test.application;
                    if (conf != null) {
                        // The config string takes precedence; the engine's own value is used when
                        // the key is absent or there is no application config.
                        String moduleText = conf.getString("test.normalModule");
                        if (moduleText != null)
                            module = Integer.parseInt(moduleText);
                        else
                            module = test.getNormalModule();
                    } else
                        module = test.getNormalModule();
                    restart = (module == 0);
                }

                // While the engine runs, exit is deferred by 500 ms and handed to
                // ExitDelayRunnable together with the restart decision.
                final Runnable runnable = new ExitDelayRunnable(this, restart);
                handler.postDelayed(runnable, 500);
            } else {
                // Engine already stopped: finish the screen and shut the engine down, and end the
                // process only when a restart was decided.
                finish();
                test.shutdown();
                if (restart) {
                    Application.instance.exitProcess();
                }
            }

            return true;
        }

        // Needs both a device from AppHolder and a configured testing module. One specific module
        // string opens this package's ForcingActivity; any other module name opens the forcing
        // package's activity and passes the name as the fragment to show.
        if (itemId == R.id.menu_forcing_control) {
            final Application conf = Application.instance;
            final String module = conf.getString("application.testingModule");

            AppHolder zaldeliaApp = AppHolder.getInstance();
            if (zaldeliaApp.getDevice() != null) {
                if (module != null) {
                    if (module.equals("Qualcomm")) {
                        final Intent intent = new Intent().setClass(this, ForcingActivity.class);
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent().setClass(this, com.zaldelia.forcing.ForcingActivity.class);
                        intent.putExtra(":forcing:show_fragment", module);
                        startActivity(intent);
                    }
                }
            }

            return true;
        }

        // Same rule as the purchase item's visibility in onPrepareOptionsMenu: nothing happens
        // without a subscriber id.
        if (itemId == R.id.menu_purchase) {
            final String uid = Application.instance.getString("subscriber.uid");
            if (!TextUtils.isEmpty(uid)) {
                final Intent intent = new Intent().setClass(AdvancedActivity.this, PurchaseActivity.class);
                startActivity(intent);
            }
            return true;
        }

        if (itemId == R.id.menu_contact) {
            final String qqId = Application.instance.getString("subscriber.qqId");
            final String qqKey = Application.instance.getString("subscriber.qqKey");
            ContactUtils.openChat(this, qqId, qqKey);
            return true;
        }

        // Any failure to start the viewer, such as no app handling the intent, is ignored.
        if (itemId == R.id.menu_online_help) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/help/")));
            } catch (Exception ignored) {
            }
            return true;
        }

        // Leaves pause or replay first by hiding the playback control and unpausing. In replay,
        // the local service is started again and the drawer badge is hidden; otherwise the
        // save/discard dialog opens unless the wait layout shows a load in progress.
        if (itemId == R.id.menu_open_new_test) {
            final TestEngine engine = TestEngine.instance;
            if (engine.isReplaying() || engine.isPaused()) {
                hidePlaybackControl();
                engine.setPaused(false);
            }

            if (engine.isReplaying()) {
                startLocalService(null);

                DrawerBadgeDrawable controlFragment = controlFragmentHelper;
                if (controlFragment != null) {
                    controlFragment.setBadgeVisible(false);
                }
            } else {
                if (findViewById(R.id.wait_progress_layout).getVisibility() != View.VISIBLE) {
                    showNewTestDialog();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adjusts items only when the advanced menu has been inflated, which is detected by its pause
     * item being present.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.menu_freeze_pause) != null) {
            final MenuItem menuPurchase = menu.findItem(R.id.menu_purchase);
            final MenuItem menuForcing = menu.findItem(R.id.menu_forcing_control);

            final TestEngine engine = TestEngine.instance;
            boolean forcingVisible;
            // Forcing is offered only while the engine runs and either reports forcing support or
            // has capability bit 0x200 set.
            forcingVisible = engine.isRunning();
            forcingVisible = forcingVisible && (engine.isForcingSupported()
                    || (engine.isRunning() && (engine.capabilities & 0x200) != 0));
            menuForcing.setVisible(forcingVisible);

            menuPurchase.setVisible(!TextUtils.isEmpty(Application.instance.getString("subscriber.uid")));

            // Subscribers see exactly one of pause or resume depending on the engine state, plus
            // the new-test item; non-subscribers see none of these, and purchase may appear in the
            // action bar.
            if (subscribed) {
                menu.findItem(R.id.menu_freeze_pause).setVisible(!engine.isPaused());
                menu.findItem(R.id.menu_freeze_resume).setVisible(engine.isPaused());
                menu.findItem(R.id.menu_open_new_test).setVisible(true);
                menuPurchase.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                menu.findItem(R.id.menu_freeze_pause).setVisible(false);
                menu.findItem(R.id.menu_freeze_resume).setVisible(false);
                menu.findItem(R.id.menu_open_new_test).setVisible(false);
                menuPurchase.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            menu.setGroupVisible(R.id.menu_help_group, true);
        }

        return true;
    }

    @Override
    public final void onPause() {
        // From here on, engine index changes are deferred into pendingPage instead of moving the
        // pager.
        resumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Set before applying pendingPage, so an index change arriving from now on is applied
        // directly.
        resumed = true;
        if (pendingPage != null) {
            setPagerIndex(pendingPage);
            pendingPage = null;
        }

        try {
            final PackageManager pm = getPackageManager();
            final String appName = getPackageName();
            final PackageInfo packageInfo = pm.getPackageInfo(appName, 0);
            String versionName = packageInfo.versionName;

            final TextView uidText = findViewById(R.id.info_service_id);
            String uidLabel;
            // Only the tail is shown. For example, a 16-character id is uppercased and cut to its
            // last 12 characters with substring(4).
            if (subscriberUid != null) {
                uidLabel = subscriberUid.toUpperCase();
                if (uidLabel.length() > 12)
                    uidLabel = uidLabel.substring(uidLabel.length() - 12);
            } else {
                uidLabel = getResources().getString(R.string.user_info_na);
            }
            uidText.setText(uidLabel);

            final TextView versionText = findViewById(R.id.info_version);
            // Subscribers get a star marker appended to the version name.
            if (subscribed)
                versionText.setText(versionName + " *****");
            else
                versionText.setText(versionName);
        } catch (Exception ignored) {
        }

        final FloatingActionButton castButton = findViewById(R.id.fab_casting);
        // Shows the connected cast look only when the engine runs and the local service exists and
        // reports casting; every other case gets the idle look.
        if (castButton != null && castButton.getVisibility() == View.VISIBLE) {
            if (TestEngine.instance.isRunning()) {
                LocalTestService service = LocalTestService.instance;
                if (service != null && service.casting) {
                    castButton.setBackgroundTintList(ColorStateList.valueOf(0x8099CC00));
                    castButton.setImageResource(R.drawable.ic_cast_connected_black_24dp);
                } else {
                    castButton.setBackgroundTintList(ColorStateList.valueOf(0x33CCCCCC));
                    castButton.setImageResource(R.drawable.ic_cast_black_24dp);
                }
            } else {
                castButton.setBackgroundTintList(ColorStateList.valueOf(0x33CCCCCC));
                castButton.setImageResource(R.drawable.ic_cast_black_24dp);
            }
        }

        super.onResume();
    }

    /**
     * The argument is a page-group id. It is applied at once when resumed, otherwise remembered
     * until onResume.
     */
    @Override
    public final void onCurrentIndexChanged(int current) {
        if (resumed) {
            pendingPage = null;
            setPagerIndex(current);
        } else {
            pendingPage = current;
        }
    }

    /**
     * Switches the adapter to page group current and picks the pager position for it.
     * relativeIndex is the current page's position in the old group's list minus that group's
     * offset, and pageIndex is the same page's position in the new group's list (-1 if absent).
     * Worked example with keepPosition: old offset 2 and page at 5 give relativeIndex 3; with a
     * new offset 1 and size 6 the target is 4, but with size 3 the target 4 is out of range and
     * the pager falls back to offset 1.
     */
    public final void setPagerIndex(int current) {
        final MonitorPagerAdapter adapter = pagerAdapter;
        int previousGroup = adapter.currentGroup;
        if (current != previousGroup) {
            int previousOffset = adapter.registry.groupOffset(previousGroup);
            int relativeIndex = adapter.registry.pagesOf(adapter.currentGroup).indexOf(adapter.currentPage) - previousOffset;
            int groupOffset = adapter.registry.groupOffset(current);
            int pageIndex = adapter.registry.pagesOf(current).indexOf(adapter.currentPage);
            int size = adapter.registry.pagesOf(current).size();
            // The group must be switched before observers are notified, so the pager rebuilds from
            // the new group's pages.
            adapter.currentGroup = current;
            // notify the pager that its set of pages has changed
            synchronized (adapter) {
                DataSetObserver observer = adapter.b;
                if (observer != null) {
                    observer.onChanged();
                }
            }
            adapter.a.notifyChanged();
            // Without keepPosition, a position is chosen at random: (int)(Math.random()*100) %
            // size, e.g. 57 % 6 = 3.
            if (pageIndex != -1) {
                if (adapter.keepPosition) {
                    adapter.viewPager.setCurrentItem(pageIndex);
                } else {
                    int randomIndex = (int) (Math.random() * 100.0) % size;
                    adapter.viewPager.setCurrentItem(randomIndex);
                }
            } else if (adapter.keepPosition) {
                int targetIndex = relativeIndex + groupOffset;
                if (targetIndex >= 0 && targetIndex < size) {
                    adapter.viewPager.setCurrentItem(targetIndex);
                } else {
                    adapter.viewPager.setCurrentItem(groupOffset);
                }
            } else {
                int randomIndex = (int) (Math.random() * 100.0) % size;
                adapter.viewPager.setCurrentItem(randomIndex);
            }
        }

        // The indicator is redrawn on every call, even when the group did not change.
        tabIndicator.invalidate();

        // Banner setup runs on the first index application, which happens on the first onResume
        // after onCreate.
        if (!bannerInitialized) {
            final FrameLayout adContainer = findViewById(R.id.banner_container);
            final ViewFlipper viewFlipper = findViewById(R.id.view_flipper);
            if (!subscribed) {
                final Random rand = new Random();

                viewFlipper.setInAnimation(this, android.R.anim.fade_in);
                viewFlipper.setOutAnimation(this, android.R.anim.fade_out);
                viewFlipper.setAutoStart(true);
                // The flipper cycles its children every 4000 ms with fade animations.
                viewFlipper.setFlipInterval(4000);
                viewFlipper.startFlipping();
                viewFlipper.setOnClickListener(new ClickListener(2, this));

                // nextInt(5) returns 0 to 4, so the banner auto-closes after 5 to 9 seconds; for
                // example, 7 posts the hide after 7000 ms.
                final int closeDelay = rand.nextInt(5) + 5;

                final ImageView closeView = findViewById(R.id.close_banner);

                final Runnable closeRunnable = new HideBannerRunnable(closeView, adContainer);
                handler.postDelayed(closeRunnable, closeDelay * 1000);

                closeView.setOnClickListener(new CloseBannerListener(this, adContainer, rand, closeView));
            } else {
                // Subscribers never see the banner container.
                adContainer.setVisibility(android.view.View.GONE);
            }

            bannerInitialized = true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked file to load: shows the wait layout with an indeterminate bar and the file name,
        // blocks touches, then runs LoadTask in the background with LoadCallback. This matches
        // showWaitProgress except for the text and the bar mode.
        if (requestCode == 2014) {
            if (resultCode == RESULT_OK) {
                final Uri uri = data.getData();
                String fileName = StreamUtils.getFileName(this, uri);
                String loadingText = getString(R.string.loading_file_subtitle, fileName);
                View progressLayout = findViewById(R.id.wait_progress_layout);
                ProgressBar progressBar = progressLayout.findViewById(R.id.wait_progress_bar);
                if (!progressBar.isIndeterminate()) {
                    progressBar.setIndeterminate(true);
                }
                TextView progressText = progressLayout.findViewById(R.id.wait_progress_tips);
                progressText.setText(loadingText);
                progressLayout.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                backgroundTasks.execute(new LoadTask(this, uri, fileName), new LoadCallback(this, fileName, 0));
            }
        } else if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.g(R.string.dialog_title_cellfile);
                    builder.b(R.array.cellfile_rat_list,
                            new CellfileRatListener(0, this, data));
                    builder.f(android.R.string.ok, null);
                    builder.h();
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 1025) {
            if (resultCode == RESULT_OK) {
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.g(R.string.dialog_title_cellfile);
                    builder.b(R.array.cellfile_rat_list, new SaveListener(this, data, 1));
                    builder.f(android.R.string.ok, null);
                    builder.h();
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 2017) {
            if (resultCode != RESULT_OK)
                return;

            int ratIndex = data.getIntExtra("index", 0);
            String caseFile = data.getStringExtra("path");

            final TestEngine engine = TestEngine.instance;
            if (engine.isTesting())
                return;

            try {
                final DeviceDescription description = new DeviceDescription(caseFile);
                int caseIndex = 0;
                // Walks test.cases.case[0], case[1], and so on until a key is missing, enabling
                // only the case whose position equals the returned index (default 0) and disabling
                // all others.
                do {
                    String key = "test.cases.case[" + caseIndex + "]";
                    if (!description.contains(key))
                        break;

                    ConfigStore entry = new TestCaseEntry(key, description);
                    boolean enabled = (caseIndex == ratIndex);
                    entry.putBoolean("enabled", enabled);

                    // Only the enabled case can update the case fragment, and only when its index
                    // matches the low four bits of the engine's test flags; for example, flags
                    // 0x23 give 3.
                    if (enabled && ((engine.testFlags & 0x0f) == entry.getInt(1, "index"))) {
                        String name = entry.getString("name", "");
                        String operator = entry.getString("type");
                        final TestCaseControlFragment caseListFragment = (TestCaseControlFragment) q().B(R.id.testcase_control_fragment_id);
                        if (caseListFragment != null && caseListFragment.isAdded())
                            caseListFragment.setCurrentCase(name, operator);
                    }

                    caseIndex += 1;
                } while (true);

                // The edited description is written back over the same file it was read from; any
                // failure along the way leaves the file and UI as far as they got.
                FileOutputStream outputStream;
                outputStream = new FileOutputStream(caseFile);
                description.save(outputStream);
            } catch (Exception ignored) {
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every other preference key is ignored here.
        if ("screenAlwaysOn".equals(key))
            updateScreenAlwaysOn();
    }

    public final void updateScreenAlwaysOn() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true when it has never been set.
        final boolean alwaysScreenOn = sp.getBoolean("screenAlwaysOn", true);
        if (screenOn != alwaysScreenOn) {
            if (alwaysScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            screenOn = alwaysScreenOn;
        }
    }

    @SneakyThrows
    public final void stopLocalService() {
        if (TestEngine.instance.isRunning()) {
            stopService(new Intent(this, LocalTestService.class));
            // wait up to ten seconds for the service to stop
            for (int i = 0; i < 100 && TestEngine.instance.isRunning(); i++) {
                Thread.sleep(100L);
            }
        }
    }

    /**
     * The path extra is added only when given, and the service is started only if the engine is
     * not running, so a path passed while running is dropped.
     */
    public final void startLocalService(String casePath) {
        final Intent intent = new Intent(this, LocalTestService.class);
        if (casePath != null) {
            intent.putExtra("path", casePath);
        }
        if (!TestEngine.instance.isRunning()) {
            startService(intent);
        }
    }

    public final void showNewTestDialog() {
        String testFileDescription = AppHolder.getInstance().saveLocation.describe();
        // An empty save-location description produces a warning dialog offering settings or
        // discard instead of the name prompt.
        if (testFileDescription.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.a.c = R.drawable.ic_warning_white_24dp;
            builder.g(R.string.menu_open_new_test);
            builder.c(R.string.permission_saf_check);
            builder.e(R.string.new_test_continue, null);
            builder.f(R.string.menu_settings, new MenuSettingsListener(this, 0));
            builder.d(R.string.new_test_discard, new NewTestDiscardListener(this, 2));
            builder.a.o = new EmptyCancelListener();
            android.app.Dialog dialog = builder.a();
            dialog.show();
        } else {
            @SuppressLint("InflateParams") View dialogContent
                    = LayoutInflater.from(this).inflate(R.layout.dialog_input_edittext, null);

            EditText input = dialogContent.findViewById(R.id.input_text);
            TextView message = dialogContent.findViewById(R.id.message);
            message.setText(getString(R.string.prompt_for_save_to_file, testFileDescription));

            // Prefills the name with eight digits (month, day, 24-hour hour, minute); Locale.US
            // keeps the digits ASCII, and selectAll lets typing replace the whole name.
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmm", Locale.US);
            String prefillName = sdf.format(date);
            input.setText(prefillName);
            input.selectAll();

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.g(R.string.menu_open_new_test);
            builder.a.t = dialogContent;
            builder.e(R.string.new_test_continue, null);
            builder.d(R.string.new_test_discard, new DiscardListener(this, 0));
            builder.f(R.string.new_test_save, new SaveListener(this, input, 0));
            builder.a.o = new DismissListener(0);

            final android.app.Dialog dialog = builder.a();
            // The focus listener is created with the dialog so it can act on that dialog when the
            // input gains or loses focus.
            input.setOnFocusChangeListener(new DialogFocusListener(1, dialog));
            dialog.show();
        }
    }

    /**
     * Inflates the playback layout only when its container is missing, so repeated pauses do not
     * stack copies. It then fills the fragment from the engine's playback file and state and shows
     * the pause icon.
     */
    public final void showPlaybackControl() {
        final LinearLayout container = findViewById(R.id.advanced_activity_content);
        View fragmentContainer = container.findViewById(R.id.playback_control_fragment_container);
        if (fragmentContainer == null) {
            View.inflate(this, R.layout.playback_control, container);
        }

        final PlaybackControlFragment playbackFragment = (PlaybackControlFragment) q()
                .B(R.id.playback_control_fragment_id);

        final TestEngine engine = TestEngine.instance;
        String title = TitleFormatter.format(engine.playbackFile);
        playbackFragment.titleText.setText(title);
        playbackFragment.update(engine.getPlaybackState());
        playbackFragment.playButton.setImageResource(R.drawable.ic_pause_black_24dp);
        // The installed listener is an anonymous subclass that overrides nothing.
        playbackFragment.listener = new PlaybackControlFragment.Listener() {};
    }

    /**
     * Does nothing when the playback container is absent. Otherwise the container view is detached
     * from its parent first, and the playback fragment is then passed to a fragment transaction.
     */
    public final void hidePlaybackControl() {
        final LinearLayout container = findViewById(R.id.advanced_activity_content);

        View fragmentContainer = container.findViewById(R.id.playback_control_fragment_container);
        if (fragmentContainer != null) {
            final PlaybackControlFragment playbackFragment = (PlaybackControlFragment) q()
                    .B(R.id.playback_control_fragment_id);

            final ViewGroup parent = (ViewGroup) fragmentContainer.getParent();
            parent.removeView(fragmentContainer);
            androidx.fragment.app.y_2 fragmentManager = q();
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
            fragmentTransaction.l(playbackFragment);
            fragmentTransaction.g();
        }
    }

    /**
     * Shows the wait layout with the given text and makes the whole window ignore touches until
     * hideWaitProgress clears the flag; while it is visible, the new-test item does not open its
     * dialog.
     */
    public final void showWaitProgress(int textId) {
        View progressLayout = findViewById(R.id.wait_progress_layout);
        TextView progressText = progressLayout.findViewById(R.id.wait_progress_tips);
        progressText.setText(textId);
        progressLayout.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Undoes both parts of showWaitProgress, and also the inline equivalent used when a file is
     * loaded.
     */
    public final void hideWaitProgress() {
        findViewById(R.id.wait_progress_layout).setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
