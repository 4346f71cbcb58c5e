/*
 * Builds a fixed grid of NB-IoT serving-cell settings on the inherited chartModel. setupContext
 * adds a heading, then pairs of rows: a caption row made with addLineShape, and under it a value
 * row made with addArcShape. Each value cell is bound to a named metric key, either through a
 * formatter object passed to setItem or through MetricRegistry.register. Every caption and value
 * cell sets textGravity 2. Captions use textSize 0 and values use textSize 1.
 */
package app.nbiot;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.Formats;
import app.labels.LteBands;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class NbiotCellConfigPage extends ChartFragment {
    @Override
    public final void setupContext(final Context context) {
        {
            // The heading passes 0 and 2 as its first two arguments, while every later cell passes
            // 1 as the second. Captions start at 2 after it, so each caption row is even and its
            // value row is the next odd number: 2 and 3, 4 and 5, up to 16 and 17.
            TextItem t = chartModel.addLineShape(0, 2, 10, 80);
            t.text = context.getString(R.string.nb_cell_config);
            t.setCenteredText(2, -4276546);
        }

        {
            // In each row the right cell starts one past the left cell's end, for example 0 + 49 +
            // 1 = 50. The rows at 6 and 10 follow the same rule with uneven splits: 0 + 59 + 1 =
            // 60 and 0 + 39 + 1 = 40.
            TextItem t = chartModel.addLineShape(2, 1, 0, 49);
            t.text = "NBIoT OP Mode";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(2, 1, 50, 49);
            t.text = "3GPP Band Number";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(3, 1, 0, 49);
            t.setItem(new LteBands.OperationMode("LTE::Serving_Cell::NBIOT_Operation_Mode"), true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(3, 1, 50, 49);
            // Both items read the same PCell band key, and this separator string sits between
            // them. The first item uses the pattern B%02d, which as a Java format pattern turns a
            // band value of 8 into B08. The second item is LteBands.Band.
            t.separator = " | ";
            t.setItem(new LegacyFieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d"), true);
            t.setItem(new LteBands.Band("LTE::Serving_Cell::LTE_Band_PCell"), false);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            TextItem t = chartModel.addLineShape(4, 1, 0, 49);
            t.text = "MME Group ID";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(4, 1, 50, 49);
            t.text = "MME Code";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(5, 1, 0, 49);
            // This cell binds by key through MetricRegistry.register instead of a formatter
            // object. The trailing boolean is true for every single-source cell on this page. It
            // is false only for a second source added to a cell that already has one, as in the
            // band, frequency and AMBR cells.
            MetricRegistry.register("LTE::NAS::NAS_EMM_GUTI_MME_GroupID", t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(5, 1, 50, 49);
            MetricRegistry.register("LTE::NAS::NAS_EMM_GUTI_MME_Code", t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            TextItem t = chartModel.addLineShape(6, 1, 0, 59);
            t.text = "EARFCN / Frequency DL";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(6, 1, 60, 39);
            t.text = "SubCarrier Spacing";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(7, 1, 0, 59);
            // EARFCN and downlink frequency share one cell. The EARFCN formatter is added first
            // with true, and then the frequency key is registered with %.1f MHz and false. Unlike
            // the band cell, this cell sets no separator.
            t.setItem(new LegacyFieldFormat("LTE::Serving_Cell::LTE_EARFCN_PCell_DL"), true);
            MetricRegistry.register("LTE::Serving_Cell::LTE_Frequency_PCell_DL", "%.1f MHz", -1, t, false);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(7, 1, 60, 39);
            t.setItem(new LteBands.ToneSpacing("LTE::Serving_Cell::NBIOT_SubCarrier_Spacing"), true);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            TextItem t = chartModel.addLineShape(8, 1, 0, 59);
            t.text = "UL SubCarrier Number";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(8, 1, 60, 39);
            t.text = "Antennas";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(9, 1, 0, 59);
            MetricRegistry.register("LTE::Uplink_Measurements::NBIOT_NumSubCarriers", t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(9, 1, 60, 39);
            MetricRegistry.register("LTE::Downlink_Measurements::NBIOT_Antenna_Num_Tx", t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            TextItem t = chartModel.addLineShape(10, 1, 0, 39);
            t.text = "APN";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(10, 1, 40, 59);
            t.text = "AMBR DL/UL";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(11, 1, 0, 39);
            MetricRegistry.register("LTE::Session_Management::ESM_APN_Session_1", t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(11, 1, 40, 59);
            // Downlink AMBR is added first with true and uplink second with false. This keeps the
            // order that the DL/UL caption above shows.
            t.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_1"), true);
            t.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_1"), false);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            // This row has three cells, starting at 0, 32 and 64 with widths 31, 31 and 32. Each
            // start is one past the previous end: 0 + 31 + 1 = 32 and 32 + 31 + 1 = 64.
            TextItem t = chartModel.addLineShape(12, 1, 0, 31);
            t.text = "AccRxLevMin";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(12, 1, 32, 31);
            t.text = "AccQualMin";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(12, 1, 64, 32);
            t.text = "QHyst";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(13, 1, 0, 31);
            // The registrations on this row and the power and timer row use integer patterns with
            // a unit: %d dBm, %d dB and %d s. Each passes -1, as the frequency registration does.
            MetricRegistry.register("LTE::Serving_Cell::LTE_NBIOT_AccessRxLevMin", "%d dBm", -1, t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(13, 1, 32, 31);
            MetricRegistry.register("LTE::Serving_Cell::LTE_NBIOT_AccessQualMin", "%d dB", -1, t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(13, 1, 64, 32);
            MetricRegistry.register("LTE::Serving_Cell::LTE_QHyst", "%d dB", -1, t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            TextItem t = chartModel.addLineShape(14, 1, 0, 49);
            t.text = "MaxTxPower";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(14, 1, 50, 49);
            t.text = "Reselection Timer";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(15, 1, 0, 49);
            MetricRegistry.register("LTE::Uplink_Measurements::LTE_RACH_Pmax", "%d dBm", -1, t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(15, 1, 50, 49);
            MetricRegistry.register("LTE::Serving_Cell::NBIOT_Reselection_Timer", "%d s", -1, t, true);
            t.textSize = 1;
            t.textGravity = 2;
        }

        {
            TextItem t = chartModel.addLineShape(16, 1, 0, 49);
            t.text = "MultiTone";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            TextItem t = chartModel.addLineShape(16, 1, 50, 49);
            t.text = "MultiCarrier";
            t.textSize = 0;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(17, 1, 0, 49);
            // The MultiTone and MultiCarrier support flags go through BooleanFormat rather than a
            // numeric pattern.
            t.setItem(new Formats.BooleanFormat("LTE::Serving_Cell::NBIoT_MultiTone_Support"), true);
            t.textSize = 1;
            t.textGravity = 2;
        }
        {
            JoinedTextItem t = chartModel.addArcShape(17, 1, 50, 49);
            t.setItem(new Formats.BooleanFormat("LTE::Serving_Cell::NBIoT_MultiCarrier_Support"), true);
            t.textSize = 1;
            t.textGravity = 2;
        }
    }

    @Override
    public final String getRootTitle(Context context) {
        // Reads the same string resource as the heading text, so the page title and the top
        // caption match.
        return context.getString(R.string.nb_cell_config);
    }

    @Override
    public final String getSubtitle() {
        // A fixed literal, so unlike the root title it does not come from string resources.
        return "NBIoTCellConfigurations";
    }

}
