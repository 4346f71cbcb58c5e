/*
 * Lays out a chart page of NR standalone dedicated-mode measurements. It shows captions and values
 * for scheduling grants, CSI RSRP/SINR, transmit power, modulation usage per scheme, three
 * bandwidth-part rows and a modulation-usage trend chart. All layout work happens in setupContext,
 * which adds items to chartModel row by row and binds each one to a metric field through
 * MetricRegistry, LegacyFieldFormat or label objects. getRootTitle reads customTitle, which
 * setupContext fills. Most rows pair a small caption row with a value row below it, split into a
 * left downlink half at G0 and a right uplink half at G1.
 */
package app.drarilio;

import android.content.Context;

import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.BandLabels2;
import metrics.MetricRegistry;

/**
 * NR SA Dedicated Mode 页面
 */
public class NrsaDedicatedModePage extends ChartFragment {

    /**
     * Empty until setupContext runs; while it is empty, getRootTitle falls back to the string
     * resource.
     */
    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        // Before setupContext has filled customTitle, the title is read from the context passed
        // in.
        if (!customTitle.isEmpty())
            return customTitle;

        return context.getString(R.string.nrsa_dedicated_mode);
    }

    @Override
    public final String getSubtitle() {
        // A fixed, untranslated subtitle, unlike the localized root title.
        return "NRSA_DedicatedMode";
    }

    @Override
    public final void setupContext(Context context) {
        // Resolved against the context's theme and used for every modulation-usage bar below.
        final int color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

        // Shared gravity for every caption and value in the two-half layout.
        final short gravityLevel = 2;
        // The left half starts at 0 and the right half at 50. With widths of 49 the halves leave a
        // one-unit gap: left spans 0 to 49, right spans 50 to 99.
        final short G0 = 0, G1 = 50;

        // The first addText argument advances like a row (0, 2, 3 ...). The title takes two rows,
        // which is why the next items start at row 2. Its offset of 10 and width of 80 leave 10 on
        // each side of a span of 100.
        TextItem title = chartModel.addText(0, 2, 10, 80);
        title.text = w(R.string.nrsa_dedicated_mode);
        // customTitle gets the same resource text as the title item, so getRootTitle returns it
        // from then on without consulting its context.
        customTitle = w(R.string.nrsa_dedicated_mode);
        title.setCenteredText(2, 0xFFBEBEBE);

        TextItem dl_grants = chartModel.addText(2, 1, G0, 49);
        dl_grants.text = "Grants DL/RBs";
        dl_grants.textSizeLevel = 0;
        dl_grants.gravityLevel = gravityLevel;
        TextItem ul_grants = chartModel.addText(2, 1, G1, 49);
        ul_grants.text = "Grants UL/RBs";
        ul_grants.textSizeLevel = 0;
        ul_grants.gravityLevel = gravityLevel;

        // The joined item shows two fields in one cell, the DL scheduled count and then the DL
        // average RB number, matching the "Grants DL/RBs" caption.
        JoinedTextItem dl_grants_value = chartModel.addJoinedText(3, 1, G0, 49);
        MetricRegistry.addFieldPair("NR5G::Downlink_Measurements::PCell::NR_PCell_Scheduled_Count_DL", dl_grants_value, false,
                "NR5G::Downlink_Measurements::PCell::NR_PCell_RB_Num_Average_DL", false);
        // Values use text size 1, one step above the size-0 captions.
        dl_grants_value.textSize = 1;
        dl_grants_value.textGravity = gravityLevel;
        JoinedTextItem ul_grants_value = chartModel.addJoinedText(3, 1, G1, 49);
        // The UL pair passes true for its first field where the DL pair passes false, and its
        // second field comes from an Uplink_Measurements path without the PCell level.
        MetricRegistry.addFieldPair("NR5G::Uplink_Measurements::PCell::NR_PCell_Scheduled_Count_UL", ul_grants_value, true,
                "NR5G::Uplink_Measurements::NR_RB_Num_Average_UL", false);
        ul_grants_value.textSize = 1;
        ul_grants_value.textGravity = gravityLevel;

        TextItem csi = chartModel.addText(4, 1, G0, 49);
        csi.text = "CSI RSRP/SINR";
        csi.textSizeLevel = 0;
        csi.gravityLevel = gravityLevel;
        TextItem pxPUSCH = chartModel.addText(4, 1, G1, 49);
        pxPUSCH.text = "PUSCH/PUCCH TxPower";
        pxPUSCH.textSizeLevel = 0;
        pxPUSCH.gravityLevel = gravityLevel;

        // Row 5 splits each half into two quarter cells, each 24 wide, at offsets 0, 25, 50 and
        // 75.
        ProgressItem d = chartModel.addProgress(5, 1, G0, 24);
        // "%.1f dBm" formats -95.26 as "-95.3 dBm".
        d.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CSI_RSRP", -1, "%.1f dBm");
        d = chartModel.addProgress(5, 1, G0 + 25, 24);
        d.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CSI_SINR", -1, "%.1f dB");
        d = chartModel.addProgress(5, 1, G1, 24);
        // Transmit powers use whole numbers, so 22.6 shows as "23 dBm".
        d.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", -1, "%.0f dBm");
        d = chartModel.addProgress(5, 1, G1 + 25, 24);
        d.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUCCH", -1, "%.0f dBm");

        TextItem mod = chartModel.addText(6, 1, G0, 49);
        mod.text = "QPSK/16/64QAM DL";
        mod.textSizeLevel = 0;
        mod.gravityLevel = gravityLevel;
        mod = chartModel.addText(6, 1, G1, 49);
        mod.text = "QPSK/16/64QAM UL";
        mod.textSizeLevel = 0;
        mod.gravityLevel = gravityLevel;

        // Three cells per half, with widths 15.5, 15.5 and 17 at offsets 0, 16 and 32, end at 49
        // and keep clear of the right half at 50.
        ProgressItem d2 = chartModel.addProgress(7, 1, G0, 15.5f);
        d2.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_QPSK_DL", -1, "%.0f %%");
        // Each usage bar gets the deep-blue color and 100 as its range, matching the percentage
        // format "%.0f %%", where 42.7 shows as "43 %".
        d2.setRange(color, 100);
        d2 = chartModel.addProgress(7, 1, G0 + 16, 15.5f);
        d2.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_16QAM_DL", -1, "%.0f %%");
        d2.setRange(color, 100);
        d2 = chartModel.addProgress(7, 1, G0 + 32, 17.f);
        d2.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_64QAM_DL", -1, "%.0f %%");
        d2.setRange(color, 100);

        d2 = chartModel.addProgress(7, 1, G1, 15.5f);
        d2.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_QPSK_UL", -1, "%.0f %%");
        d2.setRange(color, 100);
        d2 = chartModel.addProgress(7, 1, G1 + 16, 15.5f);
        d2.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_16QAM_UL", -1, "%.0f %%");
        d2.setRange(color, 100);
        // The third UL cell is 16.5 wide starting at 82, so this row ends at 98.5.
        d2 = chartModel.addProgress(7, 1, G1 + 16 + 16, 16.5f);
        d2.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_64QAM_UL", -1, "%.0f %%");
        d2.setRange(color, 100);

        // modulation 256/1024QAM
        TextItem high_mod = chartModel.addText(8, 1, G0, 49);
        high_mod.text = "256/1024QAM DL";
        high_mod.textSizeLevel = 0;
        high_mod.gravityLevel = gravityLevel;
        high_mod = chartModel.addText(8, 1, G1, 49);
        high_mod.text = "256QAM UL";
        high_mod.textSizeLevel = 0;
        high_mod.gravityLevel = gravityLevel;

        // In row 9 the DL half gets two quarter cells for 256QAM and 1024QAM. UL has only 256QAM,
        // so its bar takes the full half width of 49.
        ProgressItem mod256 = chartModel.addProgress(9, 1, G0, 24);
        mod256.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_256QAM_DL", -1, "%.0f %%");
        mod256.setRange(color, 100);
        ProgressItem mod1024 = chartModel.addProgress(9, 1, G0 + 25, 24);
        mod1024.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_1024QAM_DL", -1, "%.0f %%");
        mod1024.setRange(color, 100);
        ProgressItem mod256ul = chartModel.addProgress(9, 1, G1, 49);
        mod256ul.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_256QAM_UL", -1, "%.0f %%");
        mod256ul.setRange(color, 100);

        // Column captions for the BWP table: four cells at offsets 0, 21 and 42, each 20 wide,
        // plus a last cell at 63 that is 30 wide and ends at 93.
        TextItem zero = chartModel.addText(10, 1, G0, 20);
        zero.text = "BWP-ID";
        zero.textSizeLevel = 0;
        zero.gravityLevel = gravityLevel;
        zero = chartModel.addText(10, 1, G0 + 21, 20);
        zero.text = "SCS";
        zero.textSizeLevel = 0;
        zero.gravityLevel = gravityLevel;
        zero = chartModel.addText(10, 1, G0 + 42, 20);
        zero.text = "Location";
        zero.textSizeLevel = 0;
        zero.gravityLevel = gravityLevel;
        zero = chartModel.addText(10, 1, G0 + 63, 30);
        zero.text = "BW";
        zero.textSizeLevel = 0;
        zero.gravityLevel = gravityLevel;

        // one row per BWP entry (index 0..2)
        JoinedTextItem bwp0 = chartModel.addJoinedText(11, 1, G0, 20);
        // addIndexed binds entry 0 of the BWP ID field. Rows 12 and 13 repeat the same four fields
        // with index 1 and 2, so row 11 + n shows entry n.
        MetricRegistry.addIndexed(0, "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_ID_DL", bwp0, false);
        bwp0.textSize = 0;
        bwp0.textGravity = gravityLevel;

        bwp0 = chartModel.addJoinedText(11, 1, G0 + 21, 20);
        // The SCS cell uses a label object that turns the raw subcarrier-spacing field into
        // display text, read at the same index 0.
        bwp0.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_SCS_DL"), 0, false);
        bwp0.textSize = 0;
        bwp0.textGravity = gravityLevel;

        bwp0 = chartModel.addJoinedText(11, 1, G0 + 42, 20);
        MetricRegistry.addIndexed(0, "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_LocationAndBandwidth_DL", bwp0, false);
        bwp0.textSize = 0;
        bwp0.textGravity = gravityLevel;

        bwp0 = chartModel.addJoinedText(11, 1, G0 + 63, 30);
        // The BW cell joins two parts at index 0: the PRB count unformatted, then the bandwidth
        // via "%d MHz", so 273 and 100 give "273" and "100 MHz".
        bwp0.addItem(new LegacyFieldFormat("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_PRB_DL"), 0, false);
        bwp0.addItem(new LegacyFieldFormat("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_Bandwidth_DL", -1, "%d MHz"), 0, false);
        bwp0.textSize = 0;
        bwp0.textGravity = gravityLevel;


        // Same four columns for entry 1; keep them in step with row 11 whenever a field or offset
        // changes.
        JoinedTextItem bwp1 = chartModel.addJoinedText(12, 1, G0, 20);
        MetricRegistry.addIndexed(1, "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_ID_DL", bwp1, false);
        bwp1.textSize = 0;
        bwp1.textGravity = gravityLevel;

        bwp1 = chartModel.addJoinedText(12, 1, G0 + 21, 20);
        bwp1.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_SCS_DL"), 1, false);
        bwp1.textSize = 0;
        bwp1.textGravity = gravityLevel;

        bwp1 = chartModel.addJoinedText(12, 1, G0 + 42, 20);
        MetricRegistry.addIndexed(1, "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_LocationAndBandwidth_DL", bwp1, false);
        bwp1.textSize = 0;
        bwp1.textGravity = gravityLevel;

        bwp1 = chartModel.addJoinedText(12, 1, G0 + 63, 30);
        bwp1.addItem(new LegacyFieldFormat("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_PRB_DL"), 1, false);
        bwp1.addItem(new LegacyFieldFormat("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_Bandwidth_DL", -1, "%d MHz"), 1, false);
        bwp1.textSize = 0;
        bwp1.textGravity = gravityLevel;


        // Entry 2 is the last BWP row; no index beyond 2 is shown.
        JoinedTextItem bwp2 = chartModel.addJoinedText(13, 1, G0, 20);
        MetricRegistry.addIndexed(2, "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_ID_DL", bwp2, false);
        bwp2.textSize = 0;
        bwp2.textGravity = gravityLevel;

        bwp2 = chartModel.addJoinedText(13, 1, G0 + 21, 20);
        bwp2.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_SCS_DL"), 2, false);
        bwp2.textSize = 0;
        bwp2.textGravity = gravityLevel;

        bwp2 = chartModel.addJoinedText(13, 1, G0 + 42, 20);
        MetricRegistry.addIndexed(2, "NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_LocationAndBandwidth_DL", bwp2, false);
        bwp2.textSize = 0;
        bwp2.textGravity = gravityLevel;

        bwp2 = chartModel.addJoinedText(13, 1, G0 + 63, 30);
        bwp2.addItem(new LegacyFieldFormat("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_PRB_DL"), 2, false);
        bwp2.addItem(new LegacyFieldFormat("NR5G::Dedicated_Radio_Link::BWP::NR_PCell_BWP_Bandwidth_DL", -1, "%d MHz"), 2, false);
        bwp2.textSize = 0;
        bwp2.textGravity = gravityLevel;

        // modulation usage trend graph
        TrendChartItem mcs = chartModel.addTrendChart(14, 10, 99);

        // One annotation point serves every series added below, so all five lines share it.
        LabelItem label = mcs.addAnnotationPoint(100, 0);
        // Horizontal grid lines every 5 units.
        mcs.gridStepY = 5;
        // Shared duration passed to the first four series.
        final int duration = 3000;
        // Each call adds the field to all series of the chart with a color, legend text, the
        // duration and the shared label.
        mcs.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
                new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_64QAM_DL"), "64QAM DL(%)", duration, label);
        mcs.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()),
                new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_256QAM_DL"), "256QAM DL(%)", duration, label);
        mcs.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()),
                new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_1024QAM_DL"), "1024QAM DL(%)", duration, label);
        mcs.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
                new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_64QAM_UL"), "64QAM UL(%)", duration, label);
        // The UL 256QAM line passes 5000 instead of the shared 3000.
        mcs.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_ModUsage_256QAM_UL"), "256QAM UL(%)", 5000, label);
    }
}
