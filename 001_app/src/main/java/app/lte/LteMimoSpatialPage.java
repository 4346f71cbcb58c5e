/*
 * Builds a fixed LTE downlink MIMO view. setupContext places a title, heading and value cells for
 * spatial rank, band, transmission mode and reported PMI, four rank-usage progress bars, and a
 * trend chart that plots the same four rank-usage keys. Each value cell is bound to a metric key
 * string, so the widgets read data by key and no values are held here. setupContext also stores
 * the localized title in the title field, which getRootTitle prefers; before setupContext runs,
 * that field is empty and getRootTitle resolves the same string resource itself.
 */
package app.lte;

import android.content.Context;
import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.LteBands;
import metrics.MetricRegistry;

public class LteMimoSpatialPage extends ChartFragment {
    /**
     * Stays empty until setupContext assigns it; getRootTitle treats the empty string as not yet
     * set.
     */
    public String title = "";

    @Override
    public final String getSubtitle() {
        return "LTEMIMOSpatial";
    }

    @Override
    public final void setupContext(Context context) {
        // Resolved once and shared by all four progress bars below, so changing it recolours them
        // together.
        int color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

        TextItem line;
        line = layout.addLineShape(0, 2, 10, 80);
        line.text = getString(R.string.lte_mimo_spatial);
        title = getString(R.string.lte_mimo_spatial);
        line.setCenteredText(2, 0xFFBEBEBE);

        // Headings use 2 as the first argument and their value cells use 3; the same heading/value
        // pairing repeats at 4/5 and 6/7, so keep these pairs in step when adding rows.
        line = layout.addLineShape(2, 1, 0, 49);
        line.text = "Spatial Rank";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(2, 1, 50, 49);
        line.text = "Band";
        line.size = 0;
        line.gravity = 2;

        JoinedTextItem array;
        array = layout.addArcShape(3, 1, 0, 49);
        array.addProperty(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
        array.size = 1;
        array.gravity = 2;
        // The band cell joins two renderings of the same LTE_Band_PCell key with " | ": first the
        // B%02d pattern (read as a Java format string, band 3 shows as B03), then the
        // LteBands.Band rendering.
        array = layout.addArcShape(3, 1, 50, 49);
        array.delimiter = " | ";
        array.addProperty(new LegacyFieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d"), true);
        array.addProperty(new LteBands.Band("LTE::Serving_Cell::LTE_Band_PCell"), false);
        array.size = 1;
        array.gravity = 2;

        line = layout.addLineShape(4, 1, 0, 49);
        line.text = "TM Mode DL";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(4, 1, 50, 49);
        line.text = "PMI";
        line.size = 0;
        line.gravity = 2;
        array = layout.addArcShape(5, 1, 0, 49);
        array.addProperty(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
        array.size = 1;
        array.gravity = 2;
        array = layout.addArcShape(5, 1, 50, 49);
        MetricRegistry.addField("LTE::Downlink_Measurements::LTE_Reported_PMI", array, true);
        array.size = 1;
        array.gravity = 2;

        line = layout.addLineShape(6, 1, 0, 49);
        line.text = "Rank 1,2 Usage";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(6, 1, 50, 49);
        line.text = "Rank 3,4 Usage";
        line.size = 0;
        line.gravity = 2;

        // The four bars sit at offsets 0, 25, 50 and 75, each with width 24. Each is given a range
        // of 100 and the pattern "%.0f %%", so 37.6 reads as "38 %".
        ProgressItem simple = layout.addRectShape(7, 1, 0, 24);
        simple.setRange(color, 100);
        simple.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank1_Usage_PCell_DL", -1, "%.0f %%");
        simple = layout.addRectShape(7, 1, 25, 24);
        simple.setRange(color, 100);
        simple.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank2_Usage_PCell_DL", -1, "%.0f %%");
        simple = layout.addRectShape(7, 1, 50, 24);
        simple.setRange(color, 100);
        simple.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank3_Usage_PCell_DL", -1, "%.0f %%");
        simple = layout.addRectShape(7, 1, 75, 24);
        simple.setRange(color, 100);
        simple.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank4_Usage_PCell_DL", -1, "%.0f %%");

        // The single annotation point vy, created with 100 and 0, is passed to every series, so a
        // change to it affects all four curves. The curves read the same keys as the bars above
        // but use no format pattern.
        TrendChartItem trend = layout.addPointShape(9, 10, 99);
        LabelItem vy = trend.addAnnotationPoint(100, 0);
        trend.gridStepY = 5;
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()), new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank1_Usage_PCell_DL"), "Rank1 Usage(%)", 3000, vy);
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()), new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank2_Usage_PCell_DL"), "Rank2 Usage(%)", 3000, vy);
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank3_Usage_PCell_DL"), "Rank3 Usage(%)", 3000, vy);
        trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()), new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank4_Usage_PCell_DL"), "Rank4 Usage(%)", 3000, vy);
    }

    @Override
    public final String getRootTitle(Context context) {
        // Returns the cached title once setupContext has stored it; otherwise fetches the same
        // resource directly.
        if (!title.isEmpty()) {
            return title;
        }
        return context.getString(R.string.lte_mimo_spatial);
    }
}
