/*
 * Lays out a fixed chart page of NR uplink carrier-aggregation readings. Each row pairs a label
 * with a primary-cell value and a secondary-cell value, and a few top rows compare downlink with
 * uplink. setupContext places every item once through the inherited chartModel. It then ties each
 * item to a named metric field, either through a format object or through a MetricRegistry helper.
 * This class holds no update code, so the values shown depend on those bindings. getRootTitle
 * reads customTitle, which setupContext overwrites, so the title's source depends on whether setup
 * has run.
 */
package app.cyvatix;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.Formats;
import app.labels.LteBands;
import app.labels.BandLabels2;
import metrics.MetricRegistry;

public class NrCaMatrixPage extends ChartFragment {
    /**
     * Stays empty until setupContext runs. getRootTitle tests this empty string, not null, so
     * assigning null here would make its isEmpty call throw.
     */
    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        // Before setup, the title comes from the caller's context resource. After setup,
        // customTitle holds the same resource text, so both branches currently yield the same
        // string.
        if (!customTitle.isEmpty()) {
            return customTitle;
        } else {
            return context.getString(R.string.cyvatix_ca_matrix_ul);
        }
    }

    @Override
    public final String getSubtitle() {
        // A fixed identifier rather than a resource lookup, so it reads the same in every locale.
        return "CYVATIX_CA_Matrix_UL";
    }

    @Override
    public final void setupContext(Context context) {
        // The header starts at row 0 and its second argument is 2, while every other item passes
        // 1; the first labels start at row 2. The horizontal values fit a 0 to 100 scale: labels
        // at 0 with width 27, the first value column at 30 with width 34, and the second at 65
        // with width 34, ending at 99.
        TextItem header = chartModel.addLineShape(0, 2, 10, 80);
        header.text = getString(R.string.cyvatix_ca_matrix_ul);
        customTitle = getString(R.string.cyvatix_ca_matrix_ul);
        header.setCenteredText(2, 0xFFBEBEBE);

        // colour lookup whose result is not used
        context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

        // Each if (true) block only scopes its locals, so every row can reuse names such as label,
        // pi, pu and titleColor without clashes. The condition is a constant, so every block
        // always runs.
        if (true) {
            TextItem label = chartModel.addLineShape(2, 1, 30, 34);
            label.text = "Downlink";
            label.textSizeLevel = 0;
            label.gravityLevel = 2;
        }

        if (true) {
            TextItem label = chartModel.addLineShape(2, 1, 65, 34);
            label.text = "Uplink";
            label.textSizeLevel = 0;
            label.gravityLevel = 2;
        }

        // Rows 3 and 4 sit under the Downlink and Uplink headings on row 2, so here column 30 is
        // downlink and column 65 is uplink. From row 5 on, the same columns mean PCell and SCell.
        if (true) { // DC Throughput
            TextItem label = chartModel.addLineShape(3, 1, 0, 27);
            label.text = "DC Thput";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem di = chartModel.addArcShape(3, 1, 30, 34);
            // Every appendRate call on this page passes the same leading 5 and the same false
            // flag. Keep these matching when adding another throughput row.
            MetricRegistry.appendRate(5, "NR5G::Downlink_Measurements::NR_MRDC_Physical_Throughput_DL", di, false);
            di.textSizeLevel = 1;
            di.gravityLevel = 2;

            JoinedTextItem ui = chartModel.addArcShape(3, 1, 65, 34);
            MetricRegistry.appendRate(5, "NR5G::Uplink_Measurements::NR_MRDC_Physical_Throughput_UL", ui, false);
            ui.textSizeLevel = 1;
            ui.gravityLevel = 2;
        }

        // This RB row compares the aggregate downlink and uplink averages. The later RB row at 10
        // splits uplink by cell, and only the heading row above each one tells them apart.
        if (true) { // RB
            int titleColor = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

            TextItem label = chartModel.addLineShape(4, 1, 0, 27);
            label.text = "RB";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(4, 1, 30, 34);
            pi.format = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_RB_Num_Average_DL");
            // The downlink and uplink bars get the same colour and the same limit of 273, keeping
            // the pair consistent. Change both together.
            pi.setRange(titleColor, 273);

            ProgressItem pu = chartModel.addRectShape(4, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_RB_Num_Average_UL");
            pu.setRange(titleColor, 273);
        }

        if (true) {
            // From row 6 on, column 30 holds primary-cell values and column 65 holds
            // secondary-cell values. In every row down to 20, each secondary binding passes 0
            // where the matching primary binding passes -1 or uses the shorter constructor or
            // bindField. Keep that pairing when adding rows.
            TextItem pcell = chartModel.addLineShape(5, 1, 30, 34);
            pcell.text = "PCell";
            pcell.textSizeLevel = 0;
            pcell.gravityLevel = 2;

            TextItem scell = chartModel.addLineShape(5, 1, 65, 34);
            scell.text = "SCell";
            scell.textSizeLevel = 0;
            scell.gravityLevel = 2;
        }

        if (true) { // ARFCN
            TextItem label = chartModel.addLineShape(6, 1, 0, 27);
            label.text = "ARFCN";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem nrarfcn = chartModel.addArcShape(6, 1, 30, 34);
            // The primary ARFCN uses bindField, while its secondary partner below goes through
            // appendFormatted with a null pattern.
            MetricRegistry.bindField("NR5G::Serving_Cell::NR_ARFCN_SSB_UL", nrarfcn, false);
            nrarfcn.textSizeLevel = 1;
            nrarfcn.gravityLevel = 2;

            // titleColor is local to this block, so the purple colour is fetched again in each row
            // that needs it.
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            JoinedTextItem scell = chartModel.addArcShape(6, 1, 65, 34);
            MetricRegistry.appendFormatted("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB_UL", null, 0, scell, false);
            // The first argument matches the textSizeLevel of the primary item in the same row: 1
            // here and in the throughput rows, 0 elsewhere. Secondary items get their size and
            // purple colour through setTextStyle, while primary items set only the size and
            // gravity fields.
            scell.setTextStyle(1, titleColor);
        }

        if (true) { // Band
            TextItem label = chartModel.addLineShape(7, 1, 0, 27);
            label.text = "Band/Width";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem band = chartModel.addArcShape(7, 1, 30, 34);
            // The band cell is built from two parts appended in order: the band field, then the
            // bandwidth with its "%d MHz" suffix.
            band.append(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band_UL"), false);
            MetricRegistry.appendFormatted("NR5G::Serving_Cell::NR_Bandwidth_UL", "%d MHz", -1, band, false);
            band.textSizeLevel = 0;
            band.gravityLevel = 2;

            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            JoinedTextItem scell = chartModel.addArcShape(7, 1, 65, 34);
            scell.append(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band_UL", 0, null), false);
            MetricRegistry.appendFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_UL", "%d MHz", 0, scell, false);
            scell.setTextStyle(0, titleColor);
        }

        if (true) {
            TextItem label = chartModel.addLineShape(8, 1, 0, 27);
            label.text = "TxPower";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(8, 1, 30, 34);
            // Both Tx power bars get only a format; unlike the other bar rows, no setRange call
            // follows.
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", -1, "%.1f dBm");

            ProgressItem pu = chartModel.addRectShape(8, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_Power_Tx_PUSCH", 0, "%.1f dBm");
        }

        if (true) { // BLER
            TextItem label = chartModel.addLineShape(9, 1, 0, 27);
            label.text = "BLER";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(9, 1, 30, 34);
            // In Java format syntax %% is an escaped percent sign, so a value of 12.34 formatted
            // with "%.1f %%" reads "12.3 %".
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_MAC_BLER_UL", -1, "%.1f %%");

            ProgressItem pu = chartModel.addRectShape(9, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_MAC_BLER_UL", 0, "%.1f %%");
        }

        if (true) { // RB
            TextItem label = chartModel.addLineShape(10, 1, 0, 27);
            label.text = "RB";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(10, 1, 30, 34);
            // This colour is the same deep blue used by the earlier RB row. The limit of 273 also
            // repeats, so both RB rows are configured alike.
            int titleColor = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_RB_Num_Average_UL");
            pi.setRange(titleColor, 273);

            ProgressItem pu = chartModel.addRectShape(10, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_RB_Num_Average_UL", 0, null);
            pu.setRange(titleColor, 273);
        }

        if (true) { // Tx Mode
            TextItem label = chartModel.addLineShape(11, 1, 0, 27);
            label.text = "Tx Mode";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(11, 1, 30, 34);
            // The primary item's append passes true and the secondary's passes false. The same
            // split appears in the Tx mode, hopping, rank, grants and modulation rows.
            pi.append(new BandLabels2.MimoModeLabels("NR5G::Uplink_Measurements::PCell::NR_PCell_Tx_Mode_UL"), true);
            pi.textSizeLevel = 0;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(11, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            pu.append(new BandLabels2.MimoModeLabels("NR5G::Uplink_Measurements::SCell::NR_SCell_Tx_Mode_UL", 0, null), false);
            pu.setTextStyle(0, titleColor);
        }

        if (true) { // Hopping
            TextItem label = chartModel.addLineShape(12, 1, 0, 27);
            label.text = "Hopping";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(12, 1, 30, 34);
            // The hopping flag goes through an on/off format instead of a plain field, for both
            // cells.
            pi.append(new Formats.OnOffFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_Hopping_Flag_UL"), true);
            pi.textSizeLevel = 0;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(12, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            pu.append(new Formats.OnOffFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_Hopping_Flag_UL", 0, null), false);
            pu.setTextStyle(0, titleColor);
        }

        if (true) {
            TextItem label = chartModel.addLineShape(13, 1, 0, 27);
            label.text = "Rank";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(13, 1, 30, 34);
            pi.append(new BandLabels2.RankLabels("NR5G::Uplink_Measurements::PCell::NR_PCell_Rank_UL"), true);
            pi.textSizeLevel = 0;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(13, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            pu.append(new BandLabels2.RankLabels("NR5G::Uplink_Measurements::SCell::NR_SCell_Rank_UL", 0, null), false);
            pu.setTextStyle(0, titleColor);
        }

        if (true) {
            TextItem label = chartModel.addLineShape(14, 1, 0, 27);
            label.text = "Grants";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(14, 1, 30, 34);
            // Grants use bindField for the primary and appendFormatted with a null pattern for the
            // secondary, the same shape as the ARFCN row.
            MetricRegistry.bindField("NR5G::Uplink_Measurements::PCell::NR_PCell_Scheduled_Count_UL", pi, true);
            pi.textSizeLevel = 0;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(14, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            MetricRegistry.appendFormatted("NR5G::Uplink_Measurements::SCell::NR_SCell_Scheduled_Count_UL", null, 0, pu, false);
            pu.setTextStyle(0, titleColor);
        }

        if (true) {
            TextItem label = chartModel.addLineShape(15, 1, 0, 27);
            label.text = "Modulation";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(15, 1, 30, 34);
            // The modulation value is rendered by a dedicated format class for each cell, so
            // changing its text means changing that class, not this page.
            pi.append(new LteBands.Modulation("NR5G::Uplink_Measurements::PCell::NR_PCell_Modulation_UL"), true);
            pi.textSizeLevel = 0;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(15, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            pu.append(new LteBands.Modulation("NR5G::Uplink_Measurements::SCell::NR_SCell_Modulation_UL", 0, null), false);
            pu.setTextStyle(0, titleColor);
        }

        // shared by the MCS and modulation usage rows
        int usageColor;

        // usageColor is assigned only inside this block, yet the four usage rows below read it.
        // This compiles because Java's definite-assignment rules treat the constant if (true) as
        // always taken. Turning this condition into a runtime test, or moving the assignment into
        // a later block, would leave usageColor unassigned and fail compilation.
        if (true) { // MCS
            TextItem label = chartModel.addLineShape(16, 1, 0, 27);
            label.text = "MCS";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            usageColor = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

            ProgressItem pi = chartModel.addRectShape(16, 1, 30, 34);
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_MCS_UL");
            // MCS bars use a limit of 32. The usage rows below use the same colour with a limit of
            // 100, which matches their percentage formats.
            pi.setRange(usageColor, 32);

            ProgressItem pu = chartModel.addRectShape(16, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_MCS_UL", 0, null);
            pu.setRange(usageColor, 32);
        }

        // The QPSK, 16QAM, 64QAM and 256QAM rows share one shape. Each cell's four percentages are
        // separate fields, and nothing here checks that they sum to 100.
        if (true) { // QPSK Usage
            TextItem label = chartModel.addLineShape(17, 1, 0, 27);
            label.text = "QPSK Usage";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(17, 1, 30, 34);
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_QPSK_UL", -1, "%.1f %%");
            pi.setRange(usageColor, 100);

            ProgressItem pu = chartModel.addRectShape(17, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_QPSK_UL", 0, "%.1f %%");
            pu.setRange(usageColor, 100);
        }

        // To add another modulation usage row, copy this block with the next row number, keeping
        // -1 for the primary field, 0 for the secondary field and the shared usageColor with a
        // limit of 100.
        if (true) { // 16Q Usage
            TextItem label = chartModel.addLineShape(18, 1, 0, 27);
            label.text = "16Q Usage";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(18, 1, 30, 34);
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_16QAM_UL", -1, "%.1f %%");
            pi.setRange(usageColor, 100);

            ProgressItem pu = chartModel.addRectShape(18, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_16QAM_UL", 0, "%.1f %%");
            pu.setRange(usageColor, 100);
        }

        if (true) { // 64Q Usage
            TextItem label = chartModel.addLineShape(19, 1, 0, 27);
            label.text = "64Q Usage";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(19, 1, 30, 34);
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_64QAM_UL", -1, "%.1f %%");
            pi.setRange(usageColor, 100);

            ProgressItem pu = chartModel.addRectShape(19, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_64QAM_UL", 0, "%.1f %%");
            pu.setRange(usageColor, 100);
        }

        if (true) { // 256Q Usage
            TextItem label = chartModel.addLineShape(20, 1, 0, 27);
            label.text = "256Q Usage";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            ProgressItem pi = chartModel.addRectShape(20, 1, 30, 34);
            // Row 20 is the last bar row. The rows below show throughput text rather than bars.
            pi.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_256QAM_UL", -1, "%.1f %%");
            pi.setRange(usageColor, 100);

            ProgressItem pu = chartModel.addRectShape(20, 1, 65, 34);
            pu.format = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_256QAM_UL", 0, "%.1f %%");
            pu.setRange(usageColor, 100);
        }

        if (true) {
            TextItem label = chartModel.addLineShape(21, 1, 0, 27);
            label.text = "MAC Thput";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(21, 1, 30, 34);
            // For MAC and physical throughput, the primary column uses appendRate, while the
            // secondary uses a BitRateFormat append with no 0 argument. The two columns of one row
            // therefore reach the screen through different paths.
            MetricRegistry.appendRate(5, "NR5G::Uplink_Measurements::PCell::NR_PCell_MAC_Throughput_UL", pi, false);
            pi.textSizeLevel = 1;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(21, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            pu.append(new Formats.BitRateFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_MAC_Throughput_UL"), false);
            pu.setTextStyle(1, titleColor);
        }

        if (true) {
            TextItem label = chartModel.addLineShape(22, 1, 0, 27);
            label.text = "Phy. Thput";
            label.textSizeLevel = 0;
            label.gravityLevel = 1;

            JoinedTextItem pi = chartModel.addArcShape(22, 1, 30, 34);
            // This row mirrors the MAC throughput row exactly, swapping only the field names. Edit
            // the two together to keep them alike.
            MetricRegistry.appendRate(5, "NR5G::Uplink_Measurements::PCell::NR_PCell_Physical_Throughput_UL", pi, false);
            pi.textSizeLevel = 1;
            pi.gravityLevel = 2;

            JoinedTextItem pu = chartModel.addArcShape(22, 1, 65, 34);
            int titleColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            // This is the last item placed, at row 22, so any new row added below should start at
            // row 23.
            pu.append(new Formats.BitRateFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_Physical_Throughput_UL"), false);
            pu.setTextStyle(1, titleColor);
        }
    }
}
