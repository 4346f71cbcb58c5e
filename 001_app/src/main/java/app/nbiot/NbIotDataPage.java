/*
 * Builds the NB-IoT data page as a fixed grid of label, text and bar cells, each fed by a named
 * measurement field. Every cell is created once in setupContext from the inherited chartModel. A
 * label cell sits at offset 0, and a downlink and an uplink cell sit at offsets 30 and 65, lined
 * up under two column headers. Values reach text cells through MetricRegistry calls and reach bars
 * through LegacyFieldFormat objects. The title and getRootTitle both use R.string.nb_data, while
 * getSubtitle returns a fixed literal.
 */
package app.nbiot;

import android.content.Context;
import android.content.res.Resources;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class NbIotDataPage extends ChartFragment {

    @Override
    public final String getSubtitle() {
        // A fixed, untranslated identifier, unlike getRootTitle, which resolves a string resource
        // for the current locale.
        return "NBIoTData";
    }

    @Override
    public final String getRootTitle(Context context) {
        // Uses the same string resource as the title cell built in setupContext, so the page
        // heading and the root title always show the same text.
        return context.getString(R.string.nb_data);
    }

    @Override
    public final void setupContext(Context context) {

        // The title is the only cell with a second argument of 2 rather than 1, and it has the
        // widest span on the page (offset 10, width 80).
        TextItem title = chartModel.addLineShape(0, 2, 10, 80);
        title.text = context.getString(R.string.nb_data);
        title.setCenteredText(2, 0xffbebebe);

        // Column headers: the offset and width pairs 30/34 and 65/34 are repeated by every value
        // cell below, which keeps each downlink and uplink value under its header. Headers and
        // values use gravity 2, and row labels use gravity 1.
        TextItem label = chartModel.addLineShape(2, 1, 30, 34);
        label.text = "Downlink";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        label = chartModel.addLineShape(2, 1, 65, 34);
        label.text = "Uplink";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;

        label = chartModel.addLineShape(3, 1, 0, 27);
        label.text = "Cell";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        JoinedTextItem value = chartModel.addArcShape(3, 1, 30, 34);
        // bindPair feeds two field keys into one JoinedTextItem, so this single cell carries both
        // the downlink EARFCN and the PCI field.
        MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", value, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(3, 1, 65, 34);
        // The uplink cell pairs the uplink EARFCN with the same PCI key as the downlink cell.
        MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_UL", value, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
        value.textSize = 1;
        value.textGravity = 2;

        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The theme-aware getColor(int, Theme) overload needs API level 23 or later; the one
        // resolved colour is shared by both MCS bars.
        int blue = resources.getColor(R.color.color_deep_blue, theme);

        label = chartModel.addLineShape(4, 1, 0, 27);
        label.text = "MCS";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        // MCS is drawn as ProgressItem bars rather than text, so the field is attached by
        // assigning a LegacyFieldFormat instead of calling MetricRegistry.
        ProgressItem bar = chartModel.addRectShape(4, 1, 30, 34);
        bar.format = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_MCS_Average_DL");
        // Both bars get the same colour and the same value 32, so the downlink and uplink bars are
        // drawn on a matching scale.
        bar.setRange(blue, 32);
        bar = chartModel.addRectShape(4, 1, 65, 34);
        bar.format = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_MCS_Average_UL");
        bar.setRange(blue, 32);

        label = chartModel.addLineShape(5, 1, 0, 27);
        label.text = "TBS";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        // From this row on, text size and gravity are set before binding rather than after; the
        // rows above do it the other way round.
        value = chartModel.addArcShape(5, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Downlink_Measurements::LTE_TB_Size_Total_DL", value, true);
        value = chartModel.addArcShape(5, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Uplink_Measurements::LTE_TB_Size_Total_UL", value, true);

        label = chartModel.addLineShape(6, 1, 0, 27);
        label.text = "N_sf/RU";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(6, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        // The downlink cell reads a subframe count and the uplink cell a resource-unit count,
        // which together fill the single N_sf/RU label.
        MetricRegistry.bind("LTE::Downlink_Measurements::LTE_SubFrame_Number_DL", value, true);
        value = chartModel.addArcShape(6, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Uplink_Measurements::LTE_RU_Num_UL", value, true);

        label = chartModel.addLineShape(7, 1, 0, 27);
        label.text = "Repetition";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(7, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        // The keys are passed verbatim, so the downlink key keeps its NBIOT_ prefix and the uplink
        // key its LTE_ prefix exactly as written.
        MetricRegistry.bind("LTE::Downlink_Measurements::NBIOT_Repetition_Number_DL", value, true);
        value = chartModel.addArcShape(7, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Uplink_Measurements::LTE_Repetition_Number_UL", value, true);

        label = chartModel.addLineShape(8, 1, 0, 27);
        label.text = "Rx/Tx Error(%)";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        // The error rates are bars with a printf-style pattern in which %% emits a literal percent
        // sign, so 4.26 renders as 4.3 %.
        chartModel.addRectShape(8, 1, 30, 34).format = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");
        chartModel.addRectShape(8, 1, 65, 34).format = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_BLER_UL", -1, "%.1f %%");

        label = chartModel.addLineShape(9, 1, 0, 27);
        label.text = "1st Rx/Tx Error(%)";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        chartModel.addRectShape(9, 1, 30, 34).format = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");
        chartModel.addRectShape(9, 1, 65, 34).format = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_BLER_UL", -1, "%.1f %%");

        label = chartModel.addLineShape(10, 1, 0, 27);
        label.text = "ACK(%)";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(10, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        // bindFormatted applies the same pattern to a text cell instead of a bar; for example,
        // 97.26 renders as 97.3 %.
        MetricRegistry.bindFormatted("LTE::Downlink_Measurements::LTE_ACK_Rate_DL", "%.1f %%", -1, value, true);
        value = chartModel.addArcShape(10, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_ACK_Rate_UL", "%.1f %%", -1, value, true);

        label = chartModel.addLineShape(11, 1, 0, 27);
        label.text = "NACK(%)";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(11, 1, 30, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bindFormatted("LTE::Downlink_Measurements::LTE_NACK_Rate_DL", "%.1f %%", -1, value, true);
        value = chartModel.addArcShape(11, 1, 65, 34);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_NACK_Rate_UL", "%.1f %%", -1, value, true);

        label = chartModel.addLineShape(12, 1, 0, 27);
        label.text = "Phy. Thpt";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(12, 1, 30, 34);
        // Every throughput row passes the same leading 3 to bindThroughput, so the Phy, MAC and
        // RLC rows differ only in their field keys.
        MetricRegistry.bindThroughput(3, "LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", value, false);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(12, 1, 65, 34);
        MetricRegistry.bindThroughput(3, "LTE::Uplink_Measurements::LTE_Physical_Throughput_UL", value, false);
        value.textSize = 1;
        value.textGravity = 2;

        label = chartModel.addLineShape(13, 1, 0, 27);
        label.text = "MAC Thpt";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(13, 1, 30, 34);
        MetricRegistry.bindThroughput(3, "LTE::Downlink_Measurements::LTE_MAC_Throughput_DL", value, false);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(13, 1, 65, 34);
        MetricRegistry.bindThroughput(3, "LTE::Uplink_Measurements::LTE_MAC_Throughput_UL", value, false);
        value.textSize = 1;
        value.textGravity = 2;

        label = chartModel.addLineShape(14, 1, 0, 27);
        label.text = "RLC Thpt";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(14, 1, 30, 34);
        MetricRegistry.bindThroughput(3, "LTE::Downlink_Measurements::LTE_RLC_Throughput_DL", value, false);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(14, 1, 65, 34);
        MetricRegistry.bindThroughput(3, "LTE::Uplink_Measurements::LTE_RLC_Throughput_UL", value, false);
        value.textSize = 1;
        value.textGravity = 2;

        // Row 15 is never used, which leaves a blank gap before a second header pair that relabels
        // the two columns as DCI N0 and N1 instead of Downlink and Uplink.
        label = chartModel.addLineShape(16, 1, 30, 34);
        label.text = "DCI - N0";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;
        label = chartModel.addLineShape(16, 1, 65, 34);
        label.text = "DCI - N1";
        label.textSizeLevel = 0;
        label.gravityLevel = 2;

        label = chartModel.addLineShape(17, 1, 0, 27);
        label.text = "Repetition";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(17, 1, 30, 34);
        // Both DCI columns read downlink-measurement fields; only the N0 or N1 suffix of the key
        // tells them apart.
        MetricRegistry.bind("LTE::Downlink_Measurements::NBIOT_DCI_Repetition_Number_N0", value, true);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(17, 1, 65, 34);
        MetricRegistry.bind("LTE::Downlink_Measurements::NBIOT_DCI_Repetition_Number_N1", value, true);
        value.textSize = 1;
        value.textGravity = 2;

        label = chartModel.addLineShape(18, 1, 0, 27);
        label.text = "Scheduling";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(18, 1, 30, 34);
        // The scheduling counts follow the same N0 and N1 split as the repetition row above, in
        // the same two columns.
        MetricRegistry.bind("LTE::Downlink_Measurements::NBIOT_DCI_Scheduling_Number_N0", value, true);
        value.textSize = 1;
        value.textGravity = 2;
        value = chartModel.addArcShape(18, 1, 65, 34);
        MetricRegistry.bind("LTE::Downlink_Measurements::NBIOT_DCI_Scheduling_Number_N1", value, true);
        value.textSize = 1;
        value.textGravity = 2;
    }
}
