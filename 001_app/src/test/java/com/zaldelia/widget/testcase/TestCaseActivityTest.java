package com.zaldelia.widget.testcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;

import app.dialog.FtpPreferenceDialog;
import app.testcase.ui2.TestCaseSettingsFragment;

import com.zaldelia.QuickTest.R;
import com.zaldelia.start.Start;

import config.ConfigDocument;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestCaseActivityTest {
    static final String[] TYPES = {"originate", "terminate", "download-ftp", "upload-ftp", "get-http", "post-http", "ping", "iperf", "echo", "special"};

    static ConfigDocument read(File file) throws Exception {
        return new ConfigDocument(file.getPath());
    }

    @Test
    public void addsEditsReordersDeletesImportsAndExportsCases() throws Exception {
        Activity launched = Start.launch(true);
        File file = launched.getFileStreamPath("testcase_prefs.xml");
        Files.write(file.toPath(), "<config><test><cases><case><type>ping</type><name>A</name></case></cases></test></config>".getBytes());
        TestCaseActivity editor = Robolectric.buildActivity(TestCaseActivity.class, new Intent().putExtra("path", file.getPath())).setup().get();

        Intent edit = null;
        for (int i = 0; i < TYPES.length; i++) {
            editor.findViewById(R.id.fab_add).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
            edit = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals("case[" + (i + 1) + "]", edit.getStringExtra("key"));
            assertEquals(TestCaseActivity.xmlResIdForType(TYPES[i]), edit.getIntExtra("resId", 0));
            assertEquals(TYPES[i], read(file).getString("test.cases.case[" + (i + 1) + "].type"));
        }
        assertEquals(11, editor.adapter.getItemCount());

        // The last one (special) opens in its own editor, whose settings write through to the file.
        TestCaseActivity caseEditor = Robolectric.buildActivity(TestCaseActivity.class, edit).setup().get();
        TestCaseSettingsFragment settings = (TestCaseSettingsFragment) caseEditor.getSupportFragmentManager().findFragmentById(R.id.fragment_preference);
        EditTextPreference cmd = settings.findPreference("cmd");
        assertTrue(cmd.callChangeListener("reboot"));
        assertEquals("reboot", read(file).getString("test.cases.case[10].cmd"));

        editor.adapter.onItemMove(0, 1);
        editor.new ItemTouchCallback(editor.adapter).clearView(editor.recyclerView, editor.adapter.createViewHolder(editor.recyclerView, 0));
        assertEquals("originate", read(file).getString("test.cases.case[0].type"));
        assertEquals("A", read(file).getString("test.cases.case[1].name"));

        editor.toggleSelection(0);
        editor.toggleSelection(2);
        editor.actionModeCallback.onActionItemClicked(editor.actionMode, new RoboMenuItem(R.id.action_delete));
        assertEquals(9, read(file).getList("test.cases").size());
        assertEquals("A", read(file).getString("test.cases.case[0].name"));

        File exported = new File(file.getParent(), "export.xml");
        editor.onActivityResult(3084, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        assertEquals(9, read(exported).getList("test.cases").size());
        editor.onActivityResult(3083, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        assertEquals(18, editor.adapter.getItemCount());
        assertEquals("false", read(file).getString("test.cases.case[17].enabled"));
    }

    @Test
    public void ftpAddressesAreEditedInPartsAndShownWithoutPassword() throws Exception {
        assertEquals("ftp://bob:***@h.example:21/up", UrlEditPreference.maskUrlPassword("ftp://bob:pw@h.example:21/up"));
        File file = RuntimeEnvironment.getApplication().getFileStreamPath("ftp.xml");
        Files.write(file.toPath(), "<config><test><cases><case><type>upload-ftp</type><url>ftp://bob:p%40ss@h.example:21/up</url></case></cases></test></config>".getBytes());
        TestCaseActivity caseEditor = Robolectric.buildActivity(TestCaseActivity.class, new Intent().putExtra("path", file.getPath())
                .putExtra("key", "case[0]").putExtra("resId", R.xml.test_case_ftp)).setup().get();
        TestCaseSettingsFragment settings = (TestCaseSettingsFragment) caseEditor.getSupportFragmentManager().findFragmentById(R.id.fragment_preference);
        settings.onDisplayPreferenceDialog(settings.findPreference("url"));
        caseEditor.getSupportFragmentManager().executePendingTransactions();
        FtpPreferenceDialog dialog = (FtpPreferenceDialog) caseEditor.getSupportFragmentManager().getFragments().get(1);
        assertEquals("h.example:21", dialog.serverField.getText().toString());
        assertEquals("p@ss", dialog.passwordField.getText().toString());
        dialog.pathField.setText("down");
        dialog.secureSwitch.setChecked(true);
        dialog.onDialogClosed(true);
        assertEquals("ftps://bob:p%40ss@h.example:21/down", read(file).getString("test.cases.case[0].url"));
    }
}
