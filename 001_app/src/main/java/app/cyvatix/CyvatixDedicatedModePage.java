/*
 * Builds a fixed dashboard of NR downlink and uplink measurements, plus a trend chart, on a
 * ChartFragment's chartModel. setupContext lays out the cells top to bottom with a running row
 * index y, alternating a row of text labels with a row of value cells bound to measurement keys.
 * It also stores the localized page name in customTitle, which getRootTitle returns from then on
 * instead of reading the string resource again.
 */
package app.cyvatix;

import android.content.Context;
import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class CyvatixDedicatedModePage extends ChartFragment {
    /**
     * Empty means unset: getRootTitle falls back to the string resource until setupContext fills
     * this in.
     */
    public String customTitle = "";

    @Override
    public final String getSubtitle() {
        // A fixed identifier for the page, returned regardless of context or customTitle.
        return "CYVATIX_DedicatedMode";
    }

    @Override
    public final String getRootTitle(Context context) {
        // Before setupContext runs, customTitle is still empty, so the context lookup below
        // supplies the title.
        if(!customTitle.isEmpty()) return customTitle;
        return context.getString(R.string.cyvatix_dedicated_mode);
    }

    @Override
    public final void setupContext(Context context) {
        // Resolved once through the current theme and reused as the fill color of every
        // modulation-share cell below.
        int color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        // Running row index; each label row and each value row adds 1 to it, so the last table row
        // lands at y = 9.
        float y = 0;
        int textSizeSmall = 0;
        int gravityLeftCenter = 2;

        // Title row spans two rows; every following row is one row high
        TextItem shape = chartModel.addLineShape(y, 2, 10, 80);
        shape.text = getString(R.string.cyvatix_dedicated_mode);
        // Kept in sync with the title cell so getRootTitle reports the same text the page shows.
        customTitle = getString(R.string.cyvatix_dedicated_mode);
        shape.setStyle(gravityLeftCenter, -4276546);

        // Advances past the two-row title, so the first label row starts at y = 2.
        y += 2;
        shape = chartModel.addLineShape(y, 1, 0, 49);
        shape.text = "Grants DL/RBs";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;
        shape = chartModel.addLineShape(y, 1, 50, 49);
        shape.text = "Grants UL/RBs";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;

        y += 1;
        // Each grants cell joins two measurement keys into one text item, matching the two-part
        // "Grants DL/RBs" label above it.
        JoinedTextItem joined = chartModel.addArcShape(y, 1, 0, 49);
        MetricRegistry.bindPair("NR5G::Downlink_Measurements::PCell::NR_PCell_Scheduled_Count_DL", joined, false,
                "NR5G::Downlink_Measurements::PCell::NR_PCell_RB_Num_Average_DL", false);
        joined.textSize = 1;
        joined.textGravity = gravityLeftCenter;
        joined = chartModel.addArcShape(y, 1, 50, 49);
        // The boolean after the first key is true here but false in the downlink call above; the
        // two calls are otherwise parallel.
        MetricRegistry.bindPair("NR5G::Uplink_Measurements::PCell::NR_PCell_Scheduled_Count_UL", joined, true,
                "NR5G::Uplink_Measurements::NR_RB_Num_Average_UL", false);
        joined.textSize = 1;
        joined.textGravity = gravityLeftCenter;

        y += 1;
        shape = chartModel.addLineShape(y, 1, 0, 49);
        shape.text = "CSI RSRP/SINR";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;
        shape = chartModel.addLineShape(y, 1, 50, 49);
        shape.text = "PUSCH/PUCCH TxPower";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;

        y += 1;
        // Four quarter-width cells at offsets 0, 25, 50 and 75 line up under the two half-width
        // labels, two cells per label.
        ProgressItem rect = chartModel.addRectShape(y, 1, 0, 24);
        // The format appends the unit to a one-decimal value, for example -95.25 prints as "-95.2
        // dBm" or "-95.3 dBm" depending on rounding.
        rect.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CSI_RSRP", -1, "%.1f dBm");
        rect = chartModel.addRectShape(y, 1, 25, 24);
        rect.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CSI_SINR", -1, "%.1f dB");
        rect = chartModel.addRectShape(y, 1, 50, 24);
        rect.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", -1, "%.0f dBm");
        rect = chartModel.addRectShape(y, 1, 75, 24);
        rect.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUCCH", -1, "%.0f dBm");

        y += 1;
        shape = chartModel.addLineShape(y, 1, 0, 49);
        shape.text = "QPSK/16/64QAM DL";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;
        shape = chartModel.addLineShape(y, 1, 50, 49);
        shape.text = "QPSK/16/64QAM UL";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;

        y += 1;
        // Offsets 0, 16 and 32 place the three downlink shares before 50, and 50, 66 and 82 place
        // the uplink shares after it; "%%" in each format prints a literal percent sign.
        ProgressItem progress = chartModel.addRectShape(y, 1, 0, 15.5f);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_QPSK_DL", -1, "%.0f %%");
        // The 100 passed with the color matches the percent scale of these values.
        progress.setRange(color, 100);
        progress = chartModel.addRectShape(y, 1, 16, 15.5f);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_16QAM_DL", -1, "%.0f %%");
        progress.setRange(color, 100);
        progress = chartModel.addRectShape(y, 1, 32, 17);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_64QAM_DL", -1, "%.0f %%");
        progress.setRange(color, 100);
        progress = chartModel.addRectShape(y, 1, 50, 15.5f);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_QPSK_UL", -1, "%.0f %%");
        progress.setRange(color, 100);
        progress = chartModel.addRectShape(y, 1, 66, 15.5f);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_16QAM_UL", -1, "%.0f %%");
        progress.setRange(color, 100);
        // Its width is 16.5 rather than 15.5, so 82 + 16.5 reaches 98.5.
        progress = chartModel.addRectShape(y, 1, 82, 16.5f);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_64QAM_UL", -1, "%.0f %%");
        progress.setRange(color, 100);

        y += 1;
        shape = chartModel.addLineShape(y, 1, 0, 49);
        shape.text = "256/1024QAM DL";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;
        shape = chartModel.addLineShape(y, 1, 50, 49);
        shape.text = "256QAM UL";
        shape.textSize = textSizeSmall;
        shape.gravity = gravityLeftCenter;

        y += 1;
        progress = chartModel.addRectShape(y, 1, 0, 24);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_256QAM_DL", -1, "%.0f %%");
        progress.setRange(color, 100);
        progress = chartModel.addRectShape(y, 1, 25, 24);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_1024QAM_DL", -1, "%.0f %%");
        progress.setRange(color, 100);
        // The single uplink 256QAM cell takes the whole right half, as the label above lists only
        // one uplink scheme.
        progress = chartModel.addRectShape(y, 1, 50, 49);
        progress.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_256QAM_UL", -1, "%.0f %%");
        progress.setRange(color, 100);

        // Its first argument, 11, lies past the last table row at y = 9, so the chart sits below
        // the table.
        TrendChartItem trend = chartModel.addPointShape(11, 10, 99);
        // One annotation point is shared by all five series added below.
        LabelItem annotation = trend.addAnnotationPoint(100, 0);
        trend.gridStepY = 5;
        // Each series reads the same keys as the matching table cells, but uses the
        // LegacyFieldFormat constructor that takes only the key.
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()), new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_64QAM_DL"), "64QAM DL(%)", 3000, annotation);
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()), new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_256QAM_DL"), "256QAM DL(%)", 3000, annotation);
        // Uses holo_red_light, the same color as the 256QAM DL series above.
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()), new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_1024QAM_DL"), "1024QAM DL(%)", 3000, annotation);
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_64QAM_UL"), "64QAM UL(%)", 3000, annotation);
        // The only series given 5000 instead of 3000.
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()), new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_256QAM_UL"), "256QAM UL(%)", 5000, annotation);
    }
}
