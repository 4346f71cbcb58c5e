/*
 * Drives the test screen: a toolbar drawer with a badge, a view pager of technology pages with a
 * circle indicator, a playback panel and a dismissable banner, with menu actions routed to the
 * LocalTestService returned by TestService.getInstance(). onActivated fills the pager's
 * FragmentSequence, applies the current technology once and starts the local test if it is idle.
 * It then publishes the activity in the static instance field, which onDeactivated clears under
 * the same class lock that MyBroadcastReceiver uses. Menu visibility in onPrepareOptionsMenu
 * follows service state and subscription, so handlers that change that state call
 * invalidateOptionsMenu. Delayed work such as stopping a test is posted to uiBinder's main
 * handler.
 */
package com.zaldelia.nsg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.viewpagerindicator.CirclePageIndicator;

import app.callback.AdvancedCallback;
import app.callback.AdvancedClickListener;
import app.callback.AdvancedNavListener;
import app.callback.AdvancedStopRunnable;
import app.callback.AppHelper;
import app.callback.CancelDialogListener;
import app.callback.DialogActionListener;
import app.callback.FocusChangeListener;
import app.callback.LocalTestService;
import app.callback.MenuStateUpdater;
import app.callback.ModeCheckListener;
import app.callback.RandomDelayClickListener;
import app.callback.ReorderTabsLongClickListener;
import app.callback.RestartAwareActivity;
import app.callback.VisibilityToggle;
import config.ConfigDocument;
import app.labels.ContactDialog;
import app.testcase.ui.BadgeDrawable;
import app.testcase.ui.PlaybackControlFragment;
import app.testcase.ui.TestCaseControlFragment;
import app.storage.AppLogger;
import app.sequence.FragmentSequence;
import pager.TechPagerAdapter;
import app.config.access.PropertyStore;
import app.telephony3.TaskRunner;
import app.util2.MeizuIdProvider;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Main activity hosting the technology pages, the navigation drawer and the test menu.
 */
public final class AdvancedActivity extends RestartAwareActivity {
    /**
     * Both document launchers are registered in onActivated, this one answering through
     * AdvancedCallback kind 4 and saveFileLauncher through kind 5; both stay null until that call.
     */
    public ActivityResultLauncher<String[]> openFileLauncher;
    public ActivityResultLauncher<String[]> saveFileLauncher;
    /**
     * Its dispatcher's main handler runs the delayed stop runnables and the banner timer posted
     * from this class, and the stop posted by MyBroadcastReceiver.
     */
    public final TaskRunner uiBinder = new TaskRunner();
    /**
     * Created in onActivated and given the BadgeDrawable as its arrow drawable; null until then.
     */
    public MenuStateUpdater drawerToggle = null;
    /**
     * Becomes true once the banner setup in onTechnologyChanged has run, so later technology
     * changes skip that setup for this activity instance.
     */
    public boolean bannerShown = false;
    /** Read when a stop completes (AdvancedCallback kind 1): finish the screen too. */
    public boolean finishWhenDone = false;
    public CirclePageIndicator pageIndicator;
    public TechPagerAdapter pagerAdapter;
    /**
     * Badge-carrying drawer icon; the open-new-test action hides its badge after restarting an
     * archived test, and the null check there covers calls made before onActivated.
     */
    public BadgeDrawable controller = null;
    /**
     * The live activity, or null when none is active; written only under the
     * AdvancedActivity.class lock. MyBroadcastReceiver reads it under the same lock to choose
     * between posting a stop here and stopping the test directly.
     */
    public static AdvancedActivity instance;

    @Override public final void onActivated(Bundle savedInstanceState) {
        super.onActivated(savedInstanceState);
        // The layout must be set first because every findViewById below resolves against it.
        setContentView(R.layout.activity_advanced);

        // Setup the toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Add a menu (drawer)
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Setup the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_drawer);
        // Wires the drawer toggle to the BadgeDrawable before syncState() is called, so the first
        // sync already draws the badge.
        drawerToggle = new MenuStateUpdater(this, this, drawer, navigationView, 0);

        this.controller = new BadgeDrawable(this);
        this.drawerToggle.setDrawerArrowDrawable(controller);
        this.drawerToggle.syncState();
        drawer.addDrawerListener(drawerToggle);
        navigationView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new AdvancedNavListener(this, drawer));

        // Setup main viewpager
        ViewPager mViewPager = findViewById(R.id.viewpager);
        // The subscription flag is passed to the adapter as a value at construction time.
        pagerAdapter = new TechPagerAdapter(getSupportFragmentManager(), mViewPager, Application.isSubscriptionActive());
        String path = getFilesDir().getPath();
        FragmentSequence sequence = pagerAdapter.sequence;
        // basePath is set to the app's private files directory before the nine cacheSequence
        // calls, and all caching finishes before setAdapter attaches the adapter to the pager.
        sequence.basePath = path;
        sequence.cacheSequence(1);
        sequence.cacheSequence(6);
        sequence.cacheSequence(2);
        sequence.cacheSequence(5);
        sequence.cacheSequence(4);
        sequence.cacheSequence(3);
        sequence.cacheSequence(7);
        sequence.cacheSequence(8);
        sequence.cacheSequence(9);
        mViewPager.setAdapter(pagerAdapter);

        /// ViewPager indicator
        pageIndicator = findViewById(R.id.tabs);
        // setViewPager is called only after the adapter has been set on the pager above.
        pageIndicator.setViewPager(mViewPager);
        pageIndicator.requestLayout();
        // Long-press reordering of tabs is offered only to active subscribers; otherwise the
        // indicator gets no long-click listener.
        if (Application.isSubscriptionActive()) {
            pageIndicator.setLongClickable(true);
            pageIndicator.setOnLongClickListener(new ReorderTabsLongClickListener(this));
        }

        // Applies the current technology immediately instead of waiting for the first change
        // event (onResume registers for them). This also runs the one-time banner setup.
        onTechnologyChanged(Workspace.instance.timeline.technology);

        // The casting button starts hidden; the null check allows layouts that lack it.
        FloatingActionButton fab = findViewById(R.id.fab_casting);
        if (fab != null) {
            fab.hide();
        }

        // androidx requires registerForActivityResult to run before the activity is started, so
        // the launchers are registered during this setup.
        openFileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new AdvancedCallback(this, 4));
        saveFileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new AdvancedCallback(this, 5));

        // Starts the local test whenever this screen is set up while the service is idle.
        if (!((LocalTestService) TestService.getInstance()).isRunning())
            ((LocalTestService) TestService.getInstance()).startLocalTest();

        // If the workspace is already flagged ready, the playback panel is restored at once,
        // matching what the freeze-pause menu item would show.
        if (((LocalTestService) TestService.getInstance()).isWorkspaceReady())
            showPlaybackControl();

        // The service gets the activity and the static instance is published only after every view
        // above exists, so a receiver that finds instance non-null sees a fully set up activity.
        TestService.getInstance().setActivity(this);
        synchronized (AdvancedActivity.class) {
            instance = this;
        }
    }

    @Override
    public final void onDeactivated() {
        // Clearing instance before super's teardown means a notification stop arriving afterwards
        // takes MyBroadcastReceiver's direct stopActive path instead of posting to this activity.
        synchronized (AdvancedActivity.class) {
            instance = null;
        }
        super.onDeactivated();
    }

    /**
     * message is a string resource id. The overlay is shown with that text and FLAG_NOT_TOUCHABLE
     * is set on the window, so the window takes no touch input until hideWaitProgress clears the
     * flag; the open-new-test action also does nothing while this overlay is visible.
     */
    public final void showWaitProgress(int message) {

        View waiting = findViewById(R.id.wait_progress_layout);
        TextView tips = waiting.findViewById(R.id.wait_progress_tips);
        tips.setText(message);

        waiting.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Inflates playback_control into the content column only when its container is absent, so
     * repeated calls reuse one panel. The fragment lookup that follows relies on that layout
     * having placed the fragment, which is then filled from Workspace.instance: display name from
     * the path, progress, a pause icon, and a PlaybackControlListener linking it to this activity.
     */
    public final void showPlaybackControl() {
        LinearLayout content = findViewById(R.id.advanced_activity_content);
        View container = content.findViewById(R.id.playback_control_fragment_container);

        if (container == null) {
            View.inflate(this, R.layout.playback_control, content);
        }

        PlaybackControlFragment controlFragment = (PlaybackControlFragment) getSupportFragmentManager().findFragmentById(R.id.playback_control_fragment_id);

        Workspace workspace = Workspace.instance;
        String path = workspace.path;
        String name = MeizuIdProvider.displayName(path);
        controlFragment.descriptionView.setText(name);
        controlFragment.setProgress(workspace.progress());
        controlFragment.artView.setImageResource(R.drawable.ic_pause_black_24dp);
        controlFragment.listener = new PlaybackControlListener(this, controlFragment);
    }

    /**
     * Undoes showPlaybackControl: when the container exists it is detached from its parent and the
     * fragment is removed in a committed transaction; without a container the call has no effect,
     * so a second call changes nothing.
     */
    public final void removePlaybackControl() {
        View content = findViewById(R.id.advanced_activity_content);
        content = content.findViewById(R.id.playback_control_fragment_container);
        if (content != null) {
            PlaybackControlFragment controlFragment = (PlaybackControlFragment) getSupportFragmentManager().findFragmentById(R.id.playback_control_fragment_id);
            ((ViewGroup) content.getParent()).removeView(content);

            getSupportFragmentManager().beginTransaction().remove(controlFragment).commit();
        }
    }

    /**
     * Counterpart of showWaitProgress: hides the overlay and clears FLAG_NOT_TOUCHABLE so the
     * window accepts touches again.
     */
    public final void hideWaitProgress() {

        View waiting = findViewById(R.id.wait_progress_layout);

        waiting.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Asks for a file name for the current test, with the service's storage path shown in the
     * message. The name field starts as eight digits of month, day, hour and minute in the US
     * locale, fully selected so typing replaces it. Continue has no listener and only closes the
     * dialog; Discard goes to AdvancedClickListener kind 2, and Save goes to DialogActionListener
     * kind 1, which holds the EditText to read the name.
     */
    public final void showNewTestDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialog = inflater.inflate(R.layout.dialog_input_edittext, null);

        final EditText editText = dialog.findViewById(R.id.input_text);

        String path = ((LocalTestService) TestService.getInstance()).getStoragePath();
        TextView textView = dialog.findViewById(R.id.message);
        textView.setText(getString(R.string.prompt_for_save_to_file, path));

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmm", Locale.US);
        editText.setText(dateFormat.format(date));
        editText.selectAll();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.menu_open_new_test);
        builder.setView(dialog);
        builder.setNeutralButton(R.string.new_test_continue, null);
        builder.setNegativeButton(R.string.new_test_discard, new AdvancedClickListener(this, 2));
        builder.setPositiveButton(R.string.new_test_save, new DialogActionListener(this, 1, editText));
        builder.setOnCancelListener(new CancelDialogListener(0));

        Dialog aDialog = builder.create();
        // The focus listener needs the built dialog, so the dialog is created before the listener
        // is attached and shown only after.
        editText.setOnFocusChangeListener(
                new FocusChangeListener(0, aDialog));
        aDialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with this request code carry an "index" and the "path" of a config document;
        // every other code goes to super. Nothing is changed while the service has a running task.
        if (requestCode == 2017) {
            if (resultCode == RESULT_OK) {
                int index = data.getIntExtra("index", 0);
                String path = data.getStringExtra("path");

                if (((LocalTestService) TestService.getInstance()).hasRunningTask())
                    return;

                try {
                    ConfigDocument config = new ConfigDocument(path);
                    // Walks test.cases.case[0], case[1] and so on until the first missing prefix,
                    // setting enabled true only on the case whose position equals the returned
                    // index: with index 2 and four cases, case[2] is enabled and cases 0, 1 and 3
                    // are disabled. A missing index extra defaults to 0.
                    for (int i = 0; ; ++i) {
                        String prefix = "test.cases.case[" + i + "]";
                        if (!config.contains(prefix)) break;

                        PropertyStore session = config.createRequest(prefix);
                        boolean enabled = index == i;
                        session.putBoolean("enabled", enabled);

                        // The control panel is updated only when the enabled case's index equals
                        // the low 4 bits of the workspace's current module. Index defaults to 1 when absent.
                        if (enabled && (Workspace.instance.currentModule & 15) == session.getIntOrDefault(1, "index")) {
                            // With currentModule 0x23 the low bits are 3, so only an enabled case
                            // whose index property is 3 gets here; a missing name becomes an empty
                            // string, and the control fragment is updated only if it is currently
                            // added.
                            String name = session.getStringOrDefault("name", "");
                            String type = session.getString("type");
                            TestCaseControlFragment control = (TestCaseControlFragment) getSupportFragmentManager().findFragmentById(R.id.testcase_control_fragment_id);
                            if (control != null && control.isAdded()) {
                                control.setTestCaseInfo(name, type);
                            }
                        }
                    }
                    // The edited document is written back over the same path after the loop; any
                    // exception while loading, editing or saving is dropped without notice.
                    config.save(new FileOutputStream(path));
                }
                catch (Exception ignored) { }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // super's return value is kept and returned after advanced_menu is inflated into the same
        // menu.
        boolean rc = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.advanced_menu, menu);

        return rc;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // toggle the drawer at the start edge
            if (item.getItemId() == android.R.id.home) {
                DrawerLayout layout = findViewById(R.id.drawer_layout);
                // 8388611 is Gravity.START; lock mode 2 is LOCK_MODE_LOCKED_OPEN and 1 is
                // LOCK_MODE_LOCKED_CLOSED. A visible drawer is therefore closed unless it is
                // locked open, and otherwise it is opened unless it is locked closed.
                int lockMode = layout.getDrawerLockMode(8388611);
                if (layout.isDrawerVisible(8388611) && lockMode != 2) {
                    layout.closeDrawer(8388611);
                    return true;
                }
                if (lockMode != 1) {
                    layout.openDrawer(8388611);
                    return true;
                }
            }
            // The home item counts as handled even when the lock mode blocks both actions.
            return true;
        }
        else if (id == R.id.menu_settings) {
            Intent activity = new Intent().setClass(this, SettingsActivity.class);
            startActivity(activity);
            return true;
        }
        else if (id == R.id.menu_freeze_pause) {
            ((LocalTestService) TestService.getInstance()).setWorkspaceReady(true);

            // After the workspace is marked ready, the panel is shown and the menu rebuilt, so
            // onPrepareOptionsMenu swaps the pause item for resume.
            showPlaybackControl();
            invalidateOptionsMenu();
            return true;
        }
        else if (id == R.id.menu_freeze_resume) {
            ((LocalTestService) TestService.getInstance()).setWorkspaceReady(false);

            // Mirror of the pause branch: the ready flag is cleared, the panel removed, and the
            // menu rebuilt so resume gives way to pause.
            removePlaybackControl();

            invalidateOptionsMenu();
            return true;
        }
        else if (id == R.id.menu_exit) {
            // A running test is stopped by AdvancedStopRunnable kind 1, posted 250 ms later; with
            // no test running, AppHelper.gracefulExit handles the exit at once. This branch has no
            // return, so the item then reaches super.onOptionsItemSelected.
            AppLogger.log("clicked menu exit item");
            if (((LocalTestService) TestService.getInstance()).isRunning()) {
                uiBinder.dispatcher.mainHandler.postDelayed(new AdvancedStopRunnable(this, 1), 250);
            }
            else {
                AppHelper.gracefulExit(this);
            }
        }
        else if (id == R.id.menu_stop) {
            // Stop posts AdvancedStopRunnable kind 0 after 250 ms only while a test runs; when
            // idle the item is still consumed with no effect.
            if (((LocalTestService) TestService.getInstance()).isRunning()) {
                uiBinder.dispatcher.mainHandler.postDelayed(new AdvancedStopRunnable(this, 0), 250);
            }
            return true;
        }
        else if (id == R.id.menu_forcing_control) {
            // The forcing screen opens only when the service reports a module type, passed as the
            // ":forcing:show_fragment" extra; with a null type the item falls through to super.
            String name = ((LocalTestService) TestService.getInstance()).getModuleType();
            if (name != null) {
                Intent activity = new Intent().setClass(this, ForcingActivity.class);
                activity.putExtra(":forcing:show_fragment", name);
                startActivity(activity);
                return true;
            }
        }
        else if (id == R.id.menu_purchase) {
            // The purchase screen opens only for a non-empty subscriber uid; the item is consumed
            // either way.
            String uid = Application.getSubscriberUid();
            if (!TextUtils.isEmpty(uid)) {
                Intent activity = new Intent().setClass(this, PurchaseActivity.class);
                startActivity(activity);
                return true;
            }
            return true;
        }
        else if (id == R.id.menu_contact) {
            String qq = Application.getInstance().getString("subscriber.qqId");
            String qqKey = Application.getInstance().getString("subscriber.qqKey");
            // The two contact values come from the application's stored properties and are passed
            // unchanged to ContactDialog.
            ContactDialog.showContactDialog(this, qq, qqKey);
            return true;
        }
        else if (id == R.id.menu_online_help) {
            // If no app can handle the view intent, startActivity throws
            // ActivityNotFoundException; it is caught and the item still counts as handled.
            try {
                Uri uri = Uri.parse("https://www.vendor-site.example/help/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception ignored) { }
            return true;
        }
        else if (id == R.id.menu_open_new_test) {
            // When archiving or ready, the playback panel and the ready flag are cleared first. An
            // archiving service then gets a fresh local test with the drawer badge hidden, and
            // nothing more happens.
            if (((LocalTestService) TestService.getInstance()).isArchiving()
                    || ((LocalTestService) TestService.getInstance()).isWorkspaceReady()) {
                removePlaybackControl();
                ((LocalTestService) TestService.getInstance()).setWorkspaceReady(false);
            }
            if (((LocalTestService) TestService.getInstance()).isArchiving()) {
                ((LocalTestService) TestService.getInstance()).startLocalTest();
                if (controller != null) {
                    controller.setBadgeVisible(false);
                }
                return true;
            }
            // check if wait progress dialog is visible
            if (findViewById(R.id.wait_progress_layout).getVisibility() == View.VISIBLE) {
                return true;
            }

            // Above API level Q, with no persisted document file found by AppHelper, a
            // storage-access prompt replaces the name dialog unless the "suppress_storage_select2"
            // preference is set; once suppressed, the code falls through to showNewTestDialog.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                if (AppHelper.findPersistedDocumentFile(this) == null) {
                    // prepare storage first
                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
                    boolean hide = preference.getBoolean("suppress_storage_select2", false);

                    if (!hide) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle(R.string.menu_open_new_test);
                        builder.setMessage(R.string.permission_saf_check);
                        builder.setNegativeButton(android.R.string.cancel, new AdvancedClickListener(this, 0));
                        builder.setPositiveButton(R.string.menu_settings, new AdvancedClickListener(this, 1));

                        AlertDialog aDialog = builder.create();
                        // The prompt is not cancelable, so it ends only through Cancel
                        // (AdvancedClickListener kind 0) or Settings (kind 1); the checkbox's
                        // ModeCheckListener gets the preferences that hold the suppress flag.
                        aDialog.setCancelable(false);
                        View dialog = View.inflate(this, R.layout.checkbox, null);

                        CheckBox checkBox = dialog.findViewById(R.id.checkbox);
                        checkBox.setOnCheckedChangeListener(new ModeCheckListener(0, preference));

                        aDialog.setView(dialog);
                        aDialog.show();
                        return true;
                    }
                }
            }

            showNewTestDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Guards against a menu that lacks advanced_menu's items, detected through the
        // freeze-pause item, before the findItem results below are used.
        if (menu.findItem(R.id.menu_freeze_pause) == null)
            return true;

        MenuItem purchase = menu.findItem(R.id.menu_purchase);
        MenuItem forcing = menu.findItem(R.id.menu_forcing_control);

        boolean forcingVisible = false;
        // Forcing control is shown only while a test runs and the service's enabled flag is set,
        // read under the service's own lock.
        if (((LocalTestService) TestService.getInstance()).isRunning()) {
            LocalTestService service = (LocalTestService) TestService.getInstance();
            synchronized (service) {
                forcingVisible = service.enabled;
            }
        }
        forcing.setVisible(forcingVisible);
        String uid = Application.getSubscriberUid();
        purchase.setVisible(!TextUtils.isEmpty(uid));

        /* disable pause/resume when subscription expired for test*/
        if (Application.isSubscriptionActive()) {
            // Pause and resume are mutually exclusive, with exactly one visible depending on
            // isWorkspaceReady, and Purchase moves to the overflow; without a subscription all
            // three test items are hidden and Purchase goes to the bar when there is room.
            menu.findItem(R.id.menu_freeze_pause)
                    .setVisible(!((LocalTestService) TestService.getInstance()).isWorkspaceReady());
            menu.findItem(R.id.menu_freeze_resume)
                    .setVisible(((LocalTestService) TestService.getInstance()).isWorkspaceReady());
            menu.findItem(R.id.menu_open_new_test).setVisible(true);

            purchase.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        else {
            menu.findItem(R.id.menu_freeze_pause).setVisible(false);
            menu.findItem(R.id.menu_freeze_resume).setVisible(false);
            menu.findItem(R.id.menu_open_new_test).setVisible(false);

            purchase.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // The help group is made visible on every menu preparation.
        menu.setGroupVisible(R.id.menu_help_group, true);

        return true;
    }

    @Override
    public final void onResume() {

        // set version information
        try {
            // Any exception in this block, such as a missing package entry or a missing info view,
            // skips the remaining info updates; the fab code below still runs.
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            String version = pi.versionName;
            TextView tv = findViewById(R.id.info_service_id);
            String uid = Application.getSubscriberUid();
            // A uid of "abcdef0123456789" becomes "ABCDEF0123456789", 16 characters, and is cut to
            // its last 12, "EF0123456789"; a null uid shows the not-available string instead.
            if (uid != null) {
                uid = uid.toUpperCase();
                // display the last 12 characters of user id
                if (uid.length() > 12)
                    uid = uid.substring(uid.length() - 12);
            }
            else {
                uid = getResources().getString(R.string.user_info_na);
            }
            tv.setText(uid);

            tv = findViewById(R.id.info_version);
            if (Application.isSubscriptionActive()) {
                // Active subscribers see a " *****" suffix after the version name.
                version += " *****";
            }
            tv.setText(version);
        }
        catch (Exception ignored) { }

        FloatingActionButton fab = findViewById(R.id.fab_casting);
        // Only a visible casting fab is restyled, with an ARGB tint of light gray at alpha 0x33
        // and the cast icon.
        if (fab != null && fab.getVisibility() == View.VISIBLE) {
            if (TestService.getInstance() != null &&
                    ((LocalTestService) TestService.getInstance()).isRunning()) {
                LocalTestService service = (LocalTestService) TestService.getInstance();
                synchronized (service) { }
            }
            fab.setBackgroundTintList(ColorStateList.valueOf(0x33cccccc));
            fab.setImageResource(R.drawable.ic_cast_black_24dp);
        }
        super.onResume();
    }

    @Override
    public final void onTechnologyChanged(int tech) {

        TechPagerAdapter pagerAdapter = this.pagerAdapter;
        boolean circular = pagerAdapter.circular;
        ViewPager viewPager = pagerAdapter.viewPager;
        FragmentSequence conf = pagerAdapter.sequence;

        if (tech != pagerAdapter.technology) {
            // currentItem is the current fragment's position in the old list minus the old base,
            // and pos is its position in the new list. For example, circular with the fragment
            // absent from the new list: old base 0 and old position 1 give currentItem 1, and new
            // base 3 with length 6 gives target 4; a target of 7 would fall back to base 3.
            int base1 = conf.getFragmentIndex(pagerAdapter.technology);
            int currentItem = conf.getFragments(pagerAdapter.technology).indexOf(pagerAdapter.current) - base1;
            int base2 = conf.getFragmentIndex(tech);
            int pos = conf.getFragments(tech).indexOf(pagerAdapter.current);
            int length = conf.getFragments(tech).size();

            pagerAdapter.technology = tech;
            pagerAdapter.notifyDataSetChanged();

            // find the current (if exists) and move there
            if (pos != -1) {
                if (circular) {
                    viewPager.setCurrentItem(pos);
                }
                else {
                    // Non-circular pagers get a random page: Math.random() * 100 truncates to
                    // 0..99 and is taken modulo length, so with length 4 the page is 0 to 3.
                    // length is at least 1 here because pos was found in the same list.
                    viewPager.setCurrentItem((int) (Math.random() * 100) % length);
                }
            }
            // update viewPager page
            else {
                if (circular) {
                    int target = base2 + currentItem;
                    if (target >= 0 && target < length) {
                        viewPager.setCurrentItem(target);
                    }
                    else {
                        viewPager.setCurrentItem(base2);
                    }
                }
                // A technology without pages (length 0) leaves the pager where it is.
                else if (length > 0) {
                    viewPager.setCurrentItem((int) (Math.random() * 100) % length);
                }
            }
        }
        pageIndicator.invalidate();

        if (!bannerShown) {
            FrameLayout bannerContainer = findViewById(R.id.banner_container);
            ViewFlipper viewFlipper = findViewById(R.id.view_flipper);

            // Subscribers get the banner hidden; others get a fading flipper that changes view
            // every 4 seconds and opens the purchase dialog on tap.
            if (Application.isSubscriptionActive()) {
                bannerContainer.setVisibility(View.GONE);
            }
            else {
                Random rand = new Random();

                viewFlipper.setInAnimation(this, android.R.anim.fade_in);
                viewFlipper.setOutAnimation(this, android.R.anim.fade_out);
                viewFlipper.setAutoStart(true);
                viewFlipper.setFlipInterval(4000); // each view visible for 4 seconds
                viewFlipper.startFlipping();
                viewFlipper.setOnClickListener(v -> AppHelper.showPurchaseDialog(this));

                // nextInt(5) yields 0 to 4, so timeout is 5 to 9 seconds, after which a
                // VisibilityToggle for the container and close button runs on the main handler;
                // the close button's listener shares the same Random.
                int timeout = rand.nextInt(5) + 5;

                ImageView closeButton = findViewById(R.id.close_banner);
                uiBinder.dispatcher.mainHandler.postDelayed(new VisibilityToggle(bannerContainer, closeButton), timeout * 1000);
                closeButton.setOnClickListener(
                        new RandomDelayClickListener(this, bannerContainer, rand, closeButton));
            }

            // Set after both branches, so neither the hiding nor the flipper setup repeats on
            // later technology changes.
            bannerShown = true;
        }
    }
}
