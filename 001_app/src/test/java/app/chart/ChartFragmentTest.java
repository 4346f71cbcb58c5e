package app.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.chart.axis.ChartSeries;
import app.data.TaggedHolder;
import metrics.MetricRegistry;
import com.zaldelia.engine.Recording;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.textview.ProgressTextView;
import java.io.IOException;
import java.io.StringReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartFragmentTest {
    public static final String RECORDING = "UEMask=16\n"
            + "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
            + "1\tLTE::Serving::RSRP\t1\t-95\n"
            + "1\tLTE::Serving::BLER\t1\t25\n"
            + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:03.000Z\n"
            + "2\tLTE::Serving::RSRP\t1\t-90\n"
            + "2\tLTE::Serving::BLER\t1\t50\n";

    /** Opens the recording at its first sample. */
    @Before
    public void open() throws IOException {
        Workspace.instance.open(new DataSource(Recording.open(new StringReader(RECORDING))));
        Workspace.instance.seekToEnd();
        Workspace.instance.seekTo(1, null);
    }

    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    static void show(TaggedHolder model) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChartFragment.newInstance(model)).commitNow();
    }

    @Test
    public void pageShowsItsFieldsAtTheCurrentTimeAndFollowsIt() {
        TaggedHolder model = new TaggedHolder();
        model.addLineShape(0, 1, 0, 50).text = "RSRP";
        JoinedTextItem value = model.addArcShape(0, 1, 50, 50);
        MetricRegistry.bindFormatted("LTE::Serving::RSRP", "%d dBm", -1, value, true);
        show(model);
        assertEquals("-95 dBm", ((TextView) value.view).getText().toString());

        Workspace.instance.seekTo(2, null);
        assertEquals("-90 dBm", ((TextView) value.view).getText().toString());
    }

    @Test
    public void trendChartDrawsItsSeriesAndProgressFillsToItsValue() throws IOException {
        TaggedHolder model = new TaggedHolder();
        TrendChartItem trend = model.addPointShape(0, 5, 100);
        MetricRegistry.addSeries("LTE::Serving::RSRP", trend, Color.BLUE, "RSRP", trend.addAnnotationPoint(-140, -40));
        ProgressItem bler = model.addRectShape(5, 1, 0, 100);
        bler.dataProperty = new LegacyFieldFormat("LTE::Serving::BLER", -1, "%d %%");
        bler.setRange(Color.RED, 100);
        show(model);
        Workspace.instance.seekTo(2, null);

        ChartSeries rsrp = trend.series.get((short) 1).lines.get(0);
        assertEquals(-95, rsrp.samples.getFirst().second, 0);
        assertEquals(-90, rsrp.samples.getLast().second, 0);
        trend.view.layout(0, 0, 400, 200);
        trend.view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        ProgressTextView bar = (ProgressTextView) bler.view;
        assertEquals(0.5f, bar.progress, 0);
        assertEquals("50 %", bar.getText().toString());

        // After the source closes and opens again the chart fills again.
        Workspace.instance.close();
        open();
        Workspace.instance.seekTo(2, null);
        assertEquals(-90, rsrp.samples.getLast().second, 0);
    }

    @Test
    public void otherNamesOfTheLevelsApplyWhenTheViewIsMade() {
        TaggedHolder model = new TaggedHolder();
        TextItem label = model.addText(0, 1, 0, 50);
        label.label = "PCell";
        label.alignment = 0;
        label.sizeLevel = 1;
        JoinedTextItem value = model.addJoinedText(0, 1, 50, 50);
        value.valueSize = 2;
        value.delimiter = "|";
        show(model);

        assertEquals("PCell", ((TextView) label.view).getText().toString());
        assertEquals(1, label.gravityLevel);
        assertEquals(0, label.textSizeLevel);
        assertEquals(2, value.textSize);
        assertEquals("|", value.separator);
    }
}
