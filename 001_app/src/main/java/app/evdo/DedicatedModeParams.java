/*
 * Builds the EV-DO dedicated mode screen. It shows a header, state rows for searcher, session, AT,
 * route update, overhead, connected and ALMP, a hybrid mode row, and a trend chart of four power
 * series. Each state cell gets a ValueLabels item keyed under EvDo::Dedicated_Radio_Link, while
 * the chart reads EvDo::Downlink_Measurements keys. Nothing here is registered with
 * MetricRegistry; all values are attached through setItem or addItemToAllSeries.
 */
package app.evdo;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import app.labels.Formats;
import app.labels.ValueLabels;

public class DedicatedModeParams extends ChartFragment {

    @Override
    public final String getRootTitle(Context context) {
        // Localized title, reused as the header text through resolveString.
        return context.getString(R.string.evdo_dedicated_mode);
    }

    @Override
    public final String getSubtitle() {
        return "1xEVDedicatedMode";
    }

    /**
     * Rows run in order from 0 to 11, and the chart is added last at 12, right after the Hybrid
     * Mode value.
     */
    @Override
    public final void setupContext(Context context) {

        TextItem t = chartModel.addLineShape(0, 2, 10, 80);
        t.text = resolveString(R.string.evdo_dedicated_mode);
        t.setCenteredText(2, 0xffbebebe);

        // Searcher State.
        t = chartModel.addLineShape(2, 1, 10, 80F);
        t.text = "Searcher State";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        JoinedTextItem mt = chartModel.addArcShape(3, 1, 10, 80F);
        // Each ValueLabels on this screen gets a distinct second argument: 9, 12, 1, 8, 6, 2 and 0
        // from top to bottom. Keep each number paired with its key when moving cells.
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_Searcher_State", 9), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Session State
        t = chartModel.addLineShape(4, 1, 0, 49F);
        t.text = "Session State";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // AT State
        t = chartModel.addLineShape(4, 1, 50, 49F);
        t.text = "AT State";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        // Session State
        mt = chartModel.addArcShape(5, 1, 0, 49F);
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_Session_State", 12), true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // AT State
        mt = chartModel.addArcShape(5, 1, 50, 49F);
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_AT_State", 1), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Route Update.
        t = chartModel.addLineShape(6, 1, 0, 49F);
        t.text = "Route Update";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Overhead Message.
        t = chartModel.addLineShape(6, 1, 50, 49F);
        t.text = "Overhead Message";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        // Route Update
        mt = chartModel.addArcShape(7, 1, 0, 49F);
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_Route_Update_State", 8), true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Overhead Message
        mt = chartModel.addArcShape(7, 1, 50, 49F);
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_Overhead_Protocal_State", 6), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Connected Mode.
        t = chartModel.addLineShape(8, 1, 0, 49F);
        t.text = "Connected State";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // ALMP State.
        t = chartModel.addLineShape(8, 1, 50, 49F);
        t.text = "ALMPS State";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        // Connected Mode
        mt = chartModel.addArcShape(9, 1, 0, 49F);
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_Connected_State", 2), true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // ALMP State
        mt = chartModel.addArcShape(9, 1, 50, 49F);
        mt.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_ALMP_State", 0), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Hybrid Mode.
        t = chartModel.addLineShape(10, 1, 10, 80F);
        t.text = "Hybrid Mode";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        mt = chartModel.addArcShape(11, 1, 10, 80F);
        // Hybrid mode is formatted with Formats.OnOffFormat, the only value cell on this screen
        // not using ValueLabels.
        mt.setItem(new Formats.OnOffFormat("EvDo::Dedicated_Radio_Link::EV_HDR_Hybrid_Mode"), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        TrendChartItem tt = chartModel.addPointShape(12, 10, 99);
        // The ruler returned by addAnnotationPoint(50F, -50F) is shared by all four power series,
        // and each series is passed the same 3000 argument.
        LabelItem ruler = tt.addAnnotationPoint(50F, -50F);
        tt.gridStepY = 5;
        // Each series formats its key with "%.1f", so -12.34 reads -12.3. The -1 argument sits
        // between key and format, as in the other LegacyFieldFormat calls.
        tt.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Downlink_Measurements::EV_OpenLoopPower_Transmitted", -1, "%.1f"),
                "Open Loop Power", 3000, ruler);
        tt.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
                new LegacyFieldFormat("EvDo::Downlink_Measurements::EV_ClosedLoopPower_Transmitted", -1, "%.1f"),
                "Closed Loop Power", 3000, ruler);
        tt.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Downlink_Measurements::EV_PilotPower_Transmitted", -1, "%.1f"),
                "PilotPower Tx", 3000, ruler);
        // Total transmit power is the last series added, after open loop, closed loop and pilot
        // power.
        tt.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Downlink_Measurements::EV_TotalPower_Transmitted", -1, "%.1f"),
                "TotalPower Tx", 3000, ruler);

    }
}
