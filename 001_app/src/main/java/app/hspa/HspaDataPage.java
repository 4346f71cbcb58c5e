/*
 * Builds a fixed layout of captions, value cells and percentage bars for a WCDMA HSDPA and HSUPA
 * status page, on top of ChartFragment. All content is created in setupContext, which appends
 * items to the inherited chartModel one after another. Caption items get literal text, while each
 * value item gets one or more field keys whose values are supplied elsewhere. getRootTitle and
 * getSubtitle supply the header text, and customTitle can replace the localized title.
 */
package app.hspa;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class HspaDataPage extends ChartFragment {
    /**
     * Title override read by getRootTitle. The field is final and the only constructor sets it to
     * the empty string, so the resource title is the one returned.
     */
    public final String customTitle;

    public HspaDataPage() {
        customTitle = "";
    }

    @Override
    public final String getRootTitle(Context context) {
        // The context is used only on the fallback path, so when customTitle has any characters
        // the context is never touched.
        if (!customTitle.isEmpty()) {
            return customTitle;
        }
        return context.getString(R.string.wcdma_hspa_data);
    }

    @Override
    public final String getSubtitle() {
        // Fixed, non-localized identifier, unlike the root title, which is looked up from
        // resources.
        return "WCDMAHSPAData";
    }

    @Override
    public final void setupContext(Context context) {
        // Each add call returns the new item, which is then configured through a reused local. The
        // textSize and alignment assignments therefore always apply to the item added just before
        // them. Moving a line into another block moves its setting to a different cell.
        TextItem item;

        // The heading is the only call here with 2 as its second argument, and the next call
        // starts its first argument at 2, which is 0 plus this 2.
        item = chartModel.addLineShape(0, 2, 10, 80);
        item.text = getString(R.string.wcdma_hspa_data);
        item.setSizeAndColor(2, 0xffbebebe);
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(2, 1, 0, 40);
        item.text = "HSDPA Info.";
        item.textSize = 1;
        item.alignment = 0;
        item = chartModel.addLineShape(2, 1, 42, 57);
        item.text = "min/avg/max";
        item.textSize = 0;
        item.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(3, 1, 0, 40);
        item.text = "Act. Block Size";
        item.textSize = 0;
        item.alignment = 1;
        // Each min/avg/max cell joins three fields. true is passed only with the first field and
        // false with the later two, and the calls run in the order Min, Average, Max.
        JoinedTextItem minAvgMaxArc = chartModel.addArcShape(3, 1, 42, 57);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_TB_Size_Min"), true);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_TB_Size_Average"), false);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_TB_Size_Max"), false);
        minAvgMaxArc.textSize = 1;
        minAvgMaxArc.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(4, 1, 0, 40);
        item.text = "Req. Block Size";
        item.textSize = 0;
        item.alignment = 1;
        minAvgMaxArc = chartModel.addArcShape(4, 1, 42, 57);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_Requested_TB_Size_Min"), true);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_Requested_TB_Size_Average"), false);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_Requested_TB_Size_Max"), false);
        minAvgMaxArc.textSize = 1;
        minAvgMaxArc.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(5, 1, 0, 40);
        item.text = "CQI";
        item.textSize = 0;
        item.alignment = 1;
        minAvgMaxArc = chartModel.addArcShape(5, 1, 42, 57);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_CQI_Min"), true);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_CQI_Average"), false);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_CQI_Max"), false);
        minAvgMaxArc.textSize = 1;
        minAvgMaxArc.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(6, 1, 0, 40);
        item.text = "Codes Used";
        item.textSize = 0;
        item.alignment = 1;
        minAvgMaxArc = chartModel.addArcShape(6, 1, 42, 57);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_NumberOfCodes_Min"), true);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_NumberOfCodes_Average"), false);
        minAvgMaxArc.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_NumberOfCodes_Max"), false);
        minAvgMaxArc.textSize = 1;
        minAvgMaxArc.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(7, 1, 0, 49);
        item.text = "Blocks Fail/Success";
        item.textSize = 0;
        item.alignment = 2;
        item = chartModel.addLineShape(7, 1, 50, 49);
        item.text = "DTX Usage";
        item.textSize = 0;
        item.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        JoinedTextItem arcItem = chartModel.addArcShape(8, 1, 0, 49);
        // Read as a Java format string, the pattern rounds to no decimals and adds a literal
        // percent sign, so 12.6 gives "13 %". Every formatted field in this method passes -1 as
        // the middle argument.
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_FER", -1, "%.0f %%"), true);
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_UeDemodulationActivity_SCCH", -1, "%.0f %%"), false);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        arcItem = chartModel.addArcShape(8, 1, 50, 49);
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_DTX_Rate", -1, "%.0f %%"), true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(9, 1, 0, 49);
        item.text = "HARQ Processes";
        item.textSize = 0;
        item.alignment = 2;
        item = chartModel.addLineShape(9, 1, 50, 49);
        item.text = "QPSK/16/64QAM";
        item.textSize = 0;
        item.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        arcItem = chartModel.addArcShape(10, 1, 0, 49);
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDSCH_HARQ_Number_Processes"), true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;

        // Resolved once against the current theme and shared by every progress bar below. The
        // two-argument getColor needs Android API level 23 or newer.
        int color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        ProgressItem progressItem;
        // The three modulation bars share row argument 10 with the HARQ cell. They start at 50, 66
        // and 82, and with widths 15, 15 and 16 they end at 65, 81 and 98. That keeps them inside
        // the QPSK/16/64QAM caption, which spans 50 with 49.
        progressItem = chartModel.addRectShape(10, 1, 50, 15);
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_ModulationUsage_QPSK", -1, "%.0f %%");
        // Every bar in this method gets the same color and 100 here.
        progressItem.setRange(color, 100);

        progressItem = chartModel.addRectShape(10, 1, 66, 15);
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_ModulationUsage_16QAM", -1, "%.0f %%");
        progressItem.setRange(color, 100);

        progressItem = chartModel.addRectShape(10, 1, 82, 16);
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_ModulationUsage_64QAM", -1, "%.0f %%");
        progressItem.setRange(color, 100);
        //====================================================================================================
        item = chartModel.addLineShape(11, 1, 0, 45);
        item.text = "HSUPA Info.";
        item.textSize = 1;
        item.alignment = 0;
        item = chartModel.addLineShape(12, 1, 0, 20);
        item.text = "DTX";
        item.textSize = 0;
        item.alignment = 2;
        item = chartModel.addLineShape(12, 1, 21, 38);
        item.text = "Retransmissions";
        item.textSize = 0;
        item.alignment = 2;
        item = chartModel.addLineShape(12, 1, 60, 38);
        item.text = "Happy Rate";
        item.textSize = 0;
        item.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        arcItem = chartModel.addArcShape(13, 1, 0, 20);
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_DTX_Rate", -1, "%.0f %%"), true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        progressItem = chartModel.addRectShape(13, 1, 21, 38);
        // This bar and the happy-bit bar use one decimal, so 3.14 shows as "3.1 %". The uplink
        // error bar further down reads the same retransmission key with no decimals.
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_ReTx_Rate", -1, "%.1f %%");
        progressItem.setRange(color, 100);

        progressItem = chartModel.addRectShape(13, 1, 60, 38);
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_HappyBit_Percentage", -1, "%.1f %%");
        progressItem.setRange(color, 100);
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(14, 1, 0, 49);
        item.text = "Avg. Grant Index";
        item.textSize = 0;
        item.alignment = 2;
        item = chartModel.addLineShape(14, 1, 50, 49);
        item.text = "Avg. Tx Block size";
        item.textSize = 0;
        item.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        arcItem = chartModel.addArcShape(15, 1, 0, 49);
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_SGI_Average"), true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        arcItem = chartModel.addArcShape(15, 1, 50, 49);
        arcItem.setItem(new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_TB_Size_Average"), true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(16, 1, 30, 35);
        item.text = "Throughput";
        item.textSize = 0;
        item.alignment = 2;
        item = chartModel.addLineShape(16, 1, 66, 33);
        item.text = "Errors";
        item.textSize = 0;
        item.alignment = 2;
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(17, 1, 0, 25);
        item.text = "Downlink";
        item.textSize = 0;
        item.alignment = 2;
        arcItem = chartModel.addArcShape(17, 1, 30, 35);
        // Throughput cells are bound through MetricRegistry, with the arc item passed in. The
        // other arcs are given a LegacyFieldFormat through setItem instead.
        MetricRegistry.bindField(5, "WCDMA::HSDPA::Uu_HSDPA_Throughput_MAC", arcItem, true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        progressItem = chartModel.addRectShape(17, 1, 66, 33);
        // Downlink errors reuse the FER key and format of the Blocks Fail/Success cell, shown here
        // as a bar rather than as text.
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_FER", -1, "%.0f %%");
        progressItem.setRange(color, 100);
        //----------------------------------------------------------------------------------------------------
        item = chartModel.addLineShape(18, 1, 0, 25);
        item.text = "Uplink";
        item.textSize = 0;
        item.alignment = 2;
        arcItem = chartModel.addArcShape(18, 1, 30, 35);
        MetricRegistry.bindField(5, "WCDMA::HSUPA::Uu_HSUPA_Throughput_MAC", arcItem, true);
        arcItem.textSize = 1;
        arcItem.alignment = 2;
        progressItem = chartModel.addRectShape(18, 1, 66, 33);
        // Uplink errors come from the retransmission rate key, the same key the HSUPA
        // Retransmissions bar shows with one decimal.
        progressItem.dataProperty = new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_ReTx_Rate", -1, "%.0f %%");
        progressItem.setRange(color, 100);
    }
}
