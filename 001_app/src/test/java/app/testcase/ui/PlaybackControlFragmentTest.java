package app.testcase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import app.callback.LocalTestService;
import app.util2.MeizuIdProvider;

import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.start.Start;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackControlFragmentTest {
    @Test
    public void seekBarAndHalfSecondStepsMoveTheWorkspaceTime() throws Exception {
        Start.launch(true);
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        Workspace ws = Workspace.instance;
        ws.close(); // as opening a log does: the activity's live test holds the workspace
        ws.open(new DataSource(Recording.open(new StringReader("1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
                + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:00.300Z\n3\tCommon::Timestamp\t1\t2024-05-01T10:00:00.600Z\n"
                + "4\tCommon::Timestamp\t1\t2024-05-01T10:00:01.000Z\n"))));
        ws.seekToEnd();
        ws.seekTo(1, null);
        activity.showPlaybackControl();
        PlaybackControlFragment bar = (PlaybackControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playback_control_fragment_id);

        bar.getView().findViewById(R.id.playback_forward_500ms).performClick();
        assertEquals(3, ws.currentKey);
        bar.getView().findViewById(R.id.playback_reward_500ms).performClick();
        assertEquals(1, ws.currentKey);
        shadowOf(bar.seekBar).getOnSeekBarChangeListener().onProgressChanged(bar.seekBar, bar.seekBar.getMax() / 2, true);
        assertEquals(2, ws.currentKey);
        assertEquals(MeizuIdProvider.formatDate(ws.currentDate), bar.descriptionView.getText().toString());

        bar.artView.performClick();
        assertFalse(((LocalTestService) TestService.getInstance()).isWorkspaceReady());
        assertNull(activity.findViewById(R.id.playback_control_fragment_container));
    }
}
