/*
 * Lists and edits the test cases of a shared loaded document, either the whole list (empty
 * caseKey) or the children of one nested case. onCreate works out the file path and key from
 * intent extras or saved state, then gets the ConfigDocument for that key from the static
 * TaggedHolder.lastLoaded. It wires that document into a RecyclerView with TestCaseAdapter, drag
 * reordering and an add button. Adding or combining cases writes a new "case[n]" entry, saves, and
 * starts another instance of this activity for that key; its result refreshes the list. Selecting
 * items drives an action mode for delete and merge, and the options menu exports or imports
 * through files and the clipboard.
 */
package com.zaldelia.widget.testcase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;

import app.testcase.ui2.ActionClickListener;
import app.testcase.ui2.TestCaseAdapter;
import app.testcase.ui2.TestCaseSettingsFragment;

import config.ConfigDocument;

import app.data.TaggedHolder;

import itemtouch.ItemTouchAdapter;
import itemtouch.ItemTouchHelperCallback;
import itemtouch.ItemTouchViewHolder;

import app.testcase.ui.ThemeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TestCaseActivity extends AppCompatActivity {

    /**
     * Picks the preference XML for a case type; the HTTP and FTP pairs share one layout each. For
     * originate and terminate, the POLQA variant is chosen by the application.polqa setting read
     * at call time. A null type throws NullPointerException because switching on a null String
     * does.
     */
    public static int xmlResIdForType(String type) {
        switch (type) {
            case "get-http":
            case "post-http":
                return R.xml.test_case_http;
            case "upload-ftp":
            case "download-ftp":
                return R.xml.test_case_ftp;
            case "iperf":
                return R.xml.test_case_iperf;
            case "ping":
                return R.xml.test_case_ping;
            case "echo":
                return R.xml.test_case_echo;
            case "originate":
                return Application.getInstance().getBoolean("application.polqa") ?
                        R.xml.test_case_originate_polqa :
                        R.xml.test_case_originate;
            case "terminate":
                return Application.getInstance().getBoolean("application.polqa") ?
                        R.xml.test_case_terminate_polqa :
                        R.xml.test_case_terminate;
            case "sequence":
                return R.xml.test_case_sequence;
            case "concurrence":
                return R.xml.test_case_concurrence;
            case "special":
                return R.xml.test_case_special_control;
        }
        // Reached for any type string not listed above; callers must pass only known types.
        throw new IllegalArgumentException();
    }

    /**
     * Unlike the XML mapping, every type here has its own title string, so get-http and post-http
     * differ.
     */
    public static int titleResIdForType(String type) {
        switch (type) {
            case "get-http":
                return R.string.pref_new_test_http_get;
            case "post-http":
                return R.string.pref_new_test_http_post;
            case "upload-ftp":
                return R.string.pref_new_test_ftp_upload;
            case "download-ftp":
                return R.string.pref_new_test_ftp_download;
            case "iperf":
                return R.string.pref_new_test_iperf;
            case "ping":
                return R.string.pref_new_test_ping;
            case "echo":
                return R.string.pref_new_test_echo;
            case "originate":
                return R.string.pref_new_test_originate;
            case "terminate":
                return R.string.pref_new_test_terminate;
            case "sequence":
                return R.string.pref_new_test_sequence;
            case "concurrence":
                return R.string.pref_new_test_concurrence;
            case "special":
                return R.string.pref_new_test_special;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Empty means this instance manages the top-level list; otherwise it is the "key" extra, which
     * addCase and the combine actions fill as "case[n]".
     */
    public String caseKey = "";
    /**
     * Set only from the "path" extra or saved state; when null, the existing static holder is
     * reused.
     */
    public String filePath = null;

    /**
     * The document returned by getCase for caseKey; adding, combining and exporting all act on it.
     */
    public ConfigDocument config;

    public TestCaseAdapter adapter;
    public ActionModeCallback actionModeCallback;
    public RecyclerView recyclerView;
    /**
     * Null while no action mode is shown; toggleSelection starts one lazily, and
     * onDestroyActionMode resets it.
     */
    public ActionMode actionMode;

    public ItemTouchHelper itemTouchHelper;

    public final class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed by invalidate, which
            // toggleSelection calls after each selection change.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            menu.findItem(R.id.action_delete).getIcon().setTint(Color.WHITE);
            final MenuItem combine = menu.findItem(R.id.action_merge);
            // Merging into a sequence or concurrence is offered only in the top-level list; nested
            // editors hide that item.
            if (caseKey.isEmpty())
                combine.getIcon().setTint(Color.WHITE);
            else
                combine.setVisible(false);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                adapter.reverseAnimations = false;
                adapter.animatedItems.clear();
                final ArrayList<Integer> selected = adapter.getSelectedPositions();
                // Removes higher positions before lower ones when the list is ascending, so no
                // removal shifts an index still to be removed. The delete goes through
                // adapter.config, while the combine branches write to config.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    adapter.config.remove("case[" + selected.get(i) + "]");
                    // Clears the adapter's current index so no removed row stays marked as
                    // current.
                    TestCaseAdapter.currentIndex = -1;
                }
                // Persists before the refresh so the saved file matches what the list shows.
                TaggedHolder.lastLoaded.saveTestCases();
                adapter.notifyDataSetChanged();
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.action_combine_sequence) {
                adapter.reverseAnimations = false;
                adapter.animatedItems.clear();
                final int index = adapter.getItemCount();
                final String key = "case[" + index + "]";
                config.putString(key + ".type", "sequence");
                config.putString(key + ".name", getResources().getString(R.string.pref_test_case_untitled));
                // A new case is enabled only when it is the first one, index 0.
                config.putBoolean(key + ".enabled", index == 0);
                TaggedHolder.lastLoaded.copyCases(index, adapter.getSelectedPositions());
                TaggedHolder.lastLoaded.saveTestCases();
                final int resId = xmlResIdForType("sequence");
                startActivityForResult(new Intent(TestCaseActivity.this, TestCaseActivity.class)
                            .putExtra("resId", resId)
                            .putExtra("title", titleResIdForType("sequence"))
                            .putExtra("key", key)
                            .putExtra("index", index),
                        REQUEST_CODE_NEW_CASE);
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.action_combine_concurrence) {
                adapter.reverseAnimations = false;
                adapter.animatedItems.clear();
                final int index = adapter.getItemCount();
                final String key = "case[" + index + "]";
                config.putString(key + ".type", "concurrence");
                config.putString(key + ".name", getResources().getString(R.string.pref_test_case_untitled));
                config.putBoolean(key + ".enabled", index == 0);
                TaggedHolder.lastLoaded.copyCases(index, adapter.getSelectedPositions());
                TaggedHolder.lastLoaded.saveTestCases();
                final int resId = xmlResIdForType("concurrence");
                startActivityForResult(new Intent(TestCaseActivity.this, TestCaseActivity.class)
                                .putExtra("resId", resId)
                                .putExtra("title", titleResIdForType("concurrence"))
                                .putExtra("key", key)
                                .putExtra("index", index),
                        REQUEST_CODE_NEW_CASE);
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.reverseAnimations = true;
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            // Nulling this makes the next toggleSelection start a fresh action mode.
            actionMode = null;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.reverseAnimations = false;
                    adapter.animatedItems.clear();
                }
            });
        }
    }

    /**
     * Adds a new test case of the given type to the current document and opens it for editing.
     */
    public final void addCase(String type) {
        // The new case goes after the last one; with an empty list it becomes "case[0]" and is
        // enabled.
        final int index = adapter.getItemCount();
        final String key = "case[" + index + "]";

        // Put parameters and open new test case
        config.putString(key + ".type", type);
        config.putString(key + ".name", getResources().getString(R.string.pref_test_case_untitled));
        config.putBoolean(key + ".enabled", index == 0);
        // Call-origination and termination cases also get the configured audio directory as their
        // working directory.
        if (type.equals("originate") || type.equals("terminate")) {
            String path = Application.getInstance().getString("application.audioDir");
            config.putString(key + ".workDir", path);
        }

        // Saved before launching the child; since no "path" extra is passed, the child keeps
        // reading the same static holder.
        TaggedHolder.lastLoaded.saveTestCases();

        final int resId = xmlResIdForType(type);
        startActivityForResult(new Intent(TestCaseActivity.this, TestCaseActivity.class)
                        .putExtra("resId", resId)
                        .putExtra("title", titleResIdForType(type))
                        .putExtra("key", key)
                        .putExtra("index", index),
                REQUEST_CODE_NEW_CASE);
    }

    /**
     * Starts the action mode on the first toggle, then flips the position in both selection and
     * animation arrays. It finishes the mode when nothing stays selected; otherwise it shows the
     * count as the title. Example: selecting rows 2 and 5 shows "2", and deselecting both finishes
     * the mode.
     */
    public final void toggleSelection(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        final SparseBooleanArray selected = adapter.selectedItems;
        // Marks the toggled row as the adapter's current index.
        TestCaseAdapter.currentIndex = position;
        if (selected.get(position, false)) {
            selected.delete(position);
            adapter.animatedItems.delete(position);
        } else {
            selected.put(position, true);
            adapter.animatedItems.put(position, true);
        }
        adapter.notifyItemChanged(position);
        final int count = adapter.selectedItems.size();
        if (count == 0) {
            // finish calls onDestroyActionMode, which clears the selection and nulls actionMode.
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Drag-and-drop callback that reverses the drag styling and saves the new order when a drag
     * ends.
     */
    public final class ItemTouchCallback extends ItemTouchHelperCallback {

        public ItemTouchCallback(final ItemTouchAdapter adapter) {
            super(adapter);
        }

        // Restores the dragged item view and saves the new order.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The elevation tag id is where the RecyclerView library stores a view's elevation
            // from before the drag; it is restored and then cleared so a reused view starts clean.
            final View itemView = viewHolder.itemView;
            final Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag instanceof Float) {
                ViewCompat.setElevation(itemView, (Float) tag);
            }
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
            itemView.setTranslationX(0.0F);
            itemView.setTranslationY(0.0F);
            viewHolder.itemView.setAlpha(1.0F);
            if (viewHolder instanceof ItemTouchViewHolder) {
                ((ItemTouchViewHolder) viewHolder).onItemClear();
            }
            // A full refresh renumbers every row after the move; the null check covers a holder
            // already cleared by a top-level finish.
            adapter.notifyDataSetChanged();
            final TaggedHolder taggedHolder = TaggedHolder.lastLoaded;
            if (taggedHolder != null) {
                taggedHolder.saveTestCases();
            }
        }
    }

    /**
     * A position of 0 or more returns RESULT_OK with the index and the document path. Back and Up
     * pass -1, which sets no result, so the caller sees the default cancelled result. The
     * top-level instance drops the static holder so the next launch reloads; nested instances keep
     * it for their parent.
     */
    public final void finishWithResult(int position) {
        if (TaggedHolder.lastLoaded != null) {
            if (position >= 0)
                setResult(RESULT_OK,
                        new Intent().putExtra("index", position).putExtra("path", (String) TaggedHolder.lastLoaded.first));
            TaggedHolder.lastLoaded.saveTestCases();
            if (caseKey.isEmpty())
                TaggedHolder.lastLoaded = null;
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            // Exceptions are swallowed, for example when lastLoaded is null and saving fails, so
            // Up still reports the event as handled.
            finishWithResult(-1);
        } catch (Exception ignore) {

        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the key and the path so onCreate can rebuild the holder if the static field was
        // lost. The path falls back to the holder's first field when no path extra was given.
        bundle.putString("key", caseKey);
        if (filePath != null)
            bundle.putString("path", filePath);
        else if (TaggedHolder.lastLoaded != null)
            bundle.putString("path", (String) TaggedHolder.lastLoaded.first);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Merges the clipboard's first item as text into the loaded document. The text is converted to
     * bytes with the platform default charset. Empty clips, non-text items and merge failures end
     * in the swallowed exception, leaving the list unchanged.
     */
    public final void importFromClipboard() {
        try {
            final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null)
                return;
            final ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null)
                return;
            byte[] buffer = clipData.getItemAt(0).getText().toString().getBytes();
            InputStream inputStream = new ByteArrayInputStream(buffer);
            TaggedHolder.lastLoaded.mergeCases(inputStream);
            adapter.notifyDataSetChanged();
        } catch (Exception ignore) {
        }
    }

    /**
     * Request codes that tell the results of the editor, import and export launches apart in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_NEW_CASE = 3082;
    private static final int REQUEST_CODE_IMPORT = 3083;
    private static final int REQUEST_CODE_EXPORT = 3084;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            // Even a cancelled editor needs a refresh, because addCase and the combine actions
            // already wrote the new entry before launching it.
            if (requestCode == REQUEST_CODE_NEW_CASE) {
                adapter.notifyDataSetChanged();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_NEW_CASE:
                    adapter.notifyDataSetChanged();
                    return;
                case REQUEST_CODE_IMPORT:
                    // The document picked by the user is merged into the loaded holder, not loaded
                    // in its place.
                    final Uri uri1 = data.getData();
                    try {
                        final InputStream inputStream = getContentResolver().openInputStream(uri1);
                        TaggedHolder.lastLoaded.mergeCases(inputStream);
                        adapter.notifyDataSetChanged();
                    } catch (Exception ignore) {
                    }
                    return;
                case REQUEST_CODE_EXPORT:
                    final Uri uri = data.getData();
                    try {
                        final OutputStream outputStream = getContentResolver().openOutputStream(uri, "rwt"); // rwt mode truncates an existing file.
                        // Writes only this activity's config; export is reached only from the
                        // top-level menu.
                        config.save(outputStream);
                        Toast.makeText(this, getString(R.string.test_case_export_detail), Toast.LENGTH_LONG).show();
                    } catch (Exception ignore) {
                    }
                    return;
            }
        }
        // Other request codes, and non-OK results for import and export, fall through to the
        // framework.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.action_export_file) {
                // Asks the system to create an XML document, suggesting "testscript.xml"; the
                // chosen location comes back under REQUEST_CODE_EXPORT.
                final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.setType("text/xml");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_TITLE, "testscript.xml");
                startActivityForResult(intent, REQUEST_CODE_EXPORT);
                return true;
            } else if (item.getItemId() == R.id.action_import_file) {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/xml");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_IMPORT);
                return true;
            } else if (item.getItemId() == R.id.action_export_clipboard) {
                try {
                    final String content;
                    // Serializes the config into memory and copies it to the clipboard as plain
                    // text; the toast appears only when a clipboard service exists.
                    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    config.save(outputStream);
                    content = outputStream.toString();
                    final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    final ClipData clipData = ClipData.newPlainText(null, content);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(this, getString(R.string.test_case_export_detail), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignore) {
                }
                return true;
            } else if (item.getItemId() == R.id.action_import_clipboard) {
                importFromClipboard();
                return true;
            }
        } catch (Exception ignore) {
        }
        // Reached for items not handled here, and after any swallowed exception.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Only the top-level list has an options menu; a nested editor returns false so no menu
        // appears.
        if (caseKey.isEmpty()) {
            getMenuInflater().inflate(R.menu.menu_testcase, menu);
            final int tintColor = ThemeUtils.getThemeColor(this, R.attr.colorControlNormal);
            ThemeUtils.tintMenuIcons(tintColor, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testcase_activity);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        int titleResId = R.string.test_case_manager;
        if (savedInstanceState == null) {
            final BaseBundle baseBundle = getIntent().getExtras();
            if (baseBundle != null) {
                this.filePath = baseBundle.getString("path");
                caseKey = baseBundle.getString("key", caseKey);
                titleResId = baseBundle.getInt("title", R.string.test_case_manager);

                if (this.filePath != null) {
                    TaggedHolder.lastLoaded = new TaggedHolder(this.filePath);
                }
            }
        } else {
            caseKey = savedInstanceState.getString("key", caseKey);
            filePath = savedInstanceState.getString("path");
            if (filePath != null && TaggedHolder.lastLoaded == null) {
                TaggedHolder.lastLoaded = new TaggedHolder(filePath);
            }
        }

        config = TaggedHolder.lastLoaded.getCase(caseKey);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The activity is passed three times, as context and as two further collaborators of the
        // adapter.
        adapter = new TestCaseAdapter(this, config, this, this);

        final Context context = this.getApplicationContext();
        final RecyclerView.LayoutManager lm = new LinearLayoutManager(context);
        final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setLayoutManager(lm);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        actionModeCallback = new ActionModeCallback();

        final ItemTouchHelperCallback itemTouchCallback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        // The add button shows the list of case types; the chosen entry is handled by
        // ActionClickListener.
        fab.setOnClickListener(v -> new AlertDialog.Builder(this).setItems(R.array.test_case_types, new ActionClickListener(0, this)).show());

        setTitle(titleResId);
        // A nested editor hides the enabled switches. It adds the settings fragment only on first
        // creation, because on recreation the fragment manager restores the existing fragment.
        if (!caseKey.isEmpty()) {
            adapter.showEnabled = false;
            if (savedInstanceState == null) {
                final Fragment fragment = new TestCaseSettingsFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_preference, fragment).commit();
            }
            // The case name is shown as the action bar subtitle only when it is not empty.
            final String caseName = config.getStringOrDefault("name", "");
            if (!caseName.isEmpty() && actionBar != null)
                actionBar.setSubtitle(caseName);

            // Only sequence and concurrence cases hold children, so every other type hides the add
            // button.
            final String type = config.getStringOrDefault("type", "");
            if (!type.equals("sequence") && !type.equals("concurrence")) {
                fab.hide();
            }
        }

        // Back behaves like Up: it saves, returns no result and finishes, swallowing any failure.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    finishWithResult(-1);
                } catch (Exception ignore) {
                }
            }
        });
    }
}
