package app.signaling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callback.LocalTestService;

import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.FilterActivity;

import java.io.StringReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalingFragmentTest {
    static final String RECORDING = "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
            + "1\tCommon::Message::Message_Title\t1\tRRC Connection Request\n"
            + "1\tCommon::Message::Message_Category\t1\tLTE\n"
            + "1\tCommon::Message::Message_Direction\t1\t1\n"
            + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:01.500Z\n"
            + "2\tCommon::Message::Message_Title\t1\tRRC Connection Setup\n"
            + "2\tCommon::Message::Message_Category\t1\tLTE\n"
            + "2\tCommon::Message::Message_Direction\t1\t0\n"
            + "2\tCommon::Event::Event_Title\t1\tAttach\n"
            + "2\tCommon::Event::Event_Description\t1\tsuccess\n";

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    static <T extends Fragment> T show(T fragment) throws Exception {
        return show(fragment, RECORDING);
    }

    static <T extends Fragment> T show(T fragment, String recording) throws Exception {
        Workspace.instance.open(new DataSource(Recording.open(new StringReader(recording))));
        Workspace.instance.seekToEnd();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesAreListedAndFiltered() throws Exception {
        SignalingFragment fragment = show(new SignalingFragment());
        ListView list = fragment.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("RRC Connection Setup", text(list, 1, R.id.msg_title));
        assertEquals("LTE", text(list, 1, R.id.msg_category));
        assertTrue(text(list, 1, R.id.msg_timestamp).endsWith(":00:01.500"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        Application.current = new Application(launcher);
        LocalTestService service = new LocalTestService(launcher.getApplication(), false);
        TestService.setInstance(service);
        service.workspaceReady = true;
        shadowOf(list).performItemClick(0);
        assertEquals(1, Workspace.instance.currentKey);
        assertTrue(fragment.popup.isShowing());

        hide(fragment, "LTE => RRC Connection Setup");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("RRC Connection Request", text(list, 0, R.id.msg_title));
        assertTrue(((TextView) fragment.getView().findViewById(R.id.status_title)).getText().toString().endsWith("(filtered)"));
    }

    /** Unchecks one message in the filter, as the filter menu's screen does, and returns to the list. */
    static void hide(SignalingFragment fragment, String entry) {
        Intent edit = new Intent().putExtra("path", "message.xml");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit).setup().get();
        ListView items = (ListView) shadowOf(filter).getContentView();
        int row = 0;
        while (!entry.equals(items.getAdapter().getItem(row))) row++;
        shadowOf(items).performItemClick(row);
        filter.finish();
        fragment.onActivityResult(9527, Activity.RESULT_OK, null);
    }

    @Test
    public void oneXEvDoMessagesCanBeHidden() throws Exception {
        SignalingFragment fragment = show(new SignalingFragment(), "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n1\tCommon::Message::Message_Title\t1\tFixed Mode Enable\n"
                + "1\tCommon::Message::Message_Category\t1\tFTCMP\n"
                + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:01.000Z\n2\tCommon::Message::Message_Title\t1\tSync\n2\tCommon::Message::Message_Category\t1\tISP\n");
        hide(fragment, "FTCMP => Fixed Mode Enable");
        assertEquals(1, fragment.listView.getAdapter().getCount());
        assertEquals("Sync", text(fragment.listView, 0, R.id.msg_title));
    }

    @Test
    public void eventsAreListed() throws Exception {
        EventFragment fragment = show(new EventFragment());
        ListView list = fragment.getView().findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Attach", text(list, 0, R.id.evt_title));
        assertEquals("success", text(list, 0, R.id.evt_detail));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
