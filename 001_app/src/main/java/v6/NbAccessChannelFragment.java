/*
 * Fills a fixed NB-IoT access-channel panel by adding label and value items to chartModel inside
 * setupContext. Each label is a TextItem, and its value is a JoinedTextItem added with the next
 * first argument (label 2, value 3, up to label 18, value 19) and the same third and fourth
 * arguments. Every value is fed in one of two ways: by an LteBands decoder through setItem, or by
 * a MetricRegistry key through bindNumber or bindFormatted. A row is filled either by one pair
 * using 0 and 99, or by two pairs side by side using 0/49 and 50/49.
 */
package v6;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import metrics.MetricRegistry;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.LteBands;

public class NbAccessChannelFragment extends ChartFragment {
    @Override
    public final String getSubtitle() {
        return "NBIoTAccessChannel";
    }

    @Override
    public final String getRootTitle(Context context) {
        // Uses the same string resource as the title item that setupContext places first.
        return context.getString(R.string.nb_access_channel);
    }

    @Override
    public final void setupContext(Context context) {
        // The title is the only item that passes 2 as the second argument; every other item passes
        // 1.
        TextItem i00 = chartModel.addLineShape(0, 2, 10, 80);
        i00.text = context.getString(R.string.nb_access_channel);
        i00.setCenteredText(2, 0xFFBEBEBE);
        TextItem i01 = chartModel.addLineShape(2, 1, 0, 99);
        i01.text = "RRC Setup Reason(NB)";
        i01.textSizeLevel = 0;
        i01.gravityLevel = 2;
        // The setItem values take a key string, and the chosen LteBands class turns the raw value
        // into display text.
        JoinedTextItem i02 = chartModel.addArcShape(3, 1, 0, 99);
        i02.setItem(new LteBands.AccessCategory("LTE::Dedicated_Radio_Link::NBIoT_RRC_Request_Type"), false);
        i02.textSize = 1;
        i02.textGravity = 2;
        TextItem i10 = chartModel.addLineShape(4, 1, 0, 49);
        i10.text = "ESM State";
        i10.textSizeLevel = 0;
        i10.gravityLevel = 2;
        TextItem i11 = chartModel.addLineShape(4, 1, 50, 49);
        i11.text = "UE Status";
        i11.textSizeLevel = 0;
        i11.gravityLevel = 2;
        JoinedTextItem i12 = chartModel.addArcShape(5, 1, 0, 49);
        // The second setItem argument is true for the half-width values here and in the CP Length
        // row, and false for the full-width ones.
        i12.setItem(new LteBands.EmmState("LTE::NAS::NAS_EMM_State"), true);
        i12.textSize = 0;
        i12.textGravity = 2;
        JoinedTextItem i13 = chartModel.addArcShape(5, 1, 50, 49);
        i13.setItem(new LteBands.RrcState("LTE::Dedicated_Radio_Link::LTE_RRC_State"), true);
        i13.textSize = 0;
        i13.textGravity = 2;

        TextItem i20 = chartModel.addLineShape(6, 1, 0, 49);
        i20.text = "Initial Tx Power";
        i20.textSizeLevel = 0;
        i20.gravityLevel = 2;
        TextItem i21 = chartModel.addLineShape(6, 1, 50, 49);
        i21.text = "Current Tx Power";
        i21.textSizeLevel = 0;
        i21.gravityLevel = 2;
        JoinedTextItem i22 = chartModel.addArcShape(7, 1, 0, 49);
        // bindFormatted carries the unit inside its pattern, so the power, step and timing cells
        // differ from one another only by their suffix text.
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Power_Tx_PRACH", "%d dBm", -1, i22, false);
        i22.textSize = 1;
        i22.textGravity = 2;
        JoinedTextItem i23 = chartModel.addArcShape(7, 1, 50, 49);
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Power_Tx_Actual_PRACH", "%d dBm", -1, i23, false);
        i23.textSize = 1;
        i23.textGravity = 2;

        TextItem i30 = chartModel.addLineShape(8, 1, 0, 49);
        i30.text = "Max Preambles";
        i30.textSizeLevel = 0;
        i30.gravityLevel = 2;
        TextItem i31 = chartModel.addLineShape(8, 1, 50, 49);
        i31.text = "Preamble Step";
        i31.textSizeLevel = 0;
        i31.gravityLevel = 2;
        JoinedTextItem i32 = chartModel.addArcShape(9, 1, 0, 49);
        // bindNumber is used for the plain counts, which have no unit or pattern.
        MetricRegistry.bindNumber("LTE::Uplink_Measurements::LTE_RACH_PreambleTransMax", i32, false);
        i32.textSize = 1;
        i32.textGravity = 2;
        JoinedTextItem i33 = chartModel.addArcShape(9, 1, 50, 49);
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_PowerStep", "%d dB", -1, i33, false);
        i33.textSize = 1;
        i33.textGravity = 2;

        TextItem i40 = chartModel.addLineShape(10, 1, 0, 49);
        i40.text = "Retry Counter";
        i40.textSizeLevel = 0;
        i40.gravityLevel = 2;
        TextItem i41 = chartModel.addLineShape(10, 1, 50, 49);
        i41.text = "Access Delay";
        i41.textSizeLevel = 0;
        i41.gravityLevel = 2;
        JoinedTextItem i42 = chartModel.addArcShape(11, 1, 0, 49);
        MetricRegistry.bindNumber("LTE::Uplink_Measurements::LTE_RACH_Retry_Counter", i42, false);
        i42.textSize = 1;
        i42.textGravity = 2;
        JoinedTextItem i43 = chartModel.addArcShape(11, 1, 50, 49);
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_AccessLatency", "%d ms", -1, i43, false);
        i43.textSize = 1;
        i43.textGravity = 2;

        TextItem i50 = chartModel.addLineShape(12, 1, 0, 49);
        i50.text = "CP Length";
        i50.textSizeLevel = 0;
        i50.gravityLevel = 2;
        TextItem i51 = chartModel.addLineShape(12, 1, 50, 49);
        i51.text = "CE Level";
        i51.textSizeLevel = 0;
        i51.gravityLevel = 2;
        JoinedTextItem i52 = chartModel.addArcShape(13, 1, 0, 49);
        // CP Length goes through an LteBands decoder, while its neighbour CE Level is a formatted
        // number.
        i52.setItem(new LteBands.RachPreambleLength("LTE::Uplink_Measurements::NBIOT_CP_Length"), true);
        i52.textSize = 1;
        i52.textGravity = 2;
        JoinedTextItem i53 = chartModel.addArcShape(13, 1, 50, 49);
        // Shows as "Level_" followed by the value. This is the only bindFormatted call here that
        // passes true as its last argument.
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_CE_Level", "Level_%d", -1, i53, true);
        i53.textSize = 1;
        i53.textGravity = 2;

        // The last three rows, from 14 to 19, each hold a single full-width label and value.
        TextItem i60 = chartModel.addLineShape(14, 1, 0, 99);
        i60.text = "Type";
        i60.textSizeLevel = 0;
        i60.gravityLevel = 2;
        JoinedTextItem i61 = chartModel.addArcShape(15, 1, 0, 99);
        i61.setItem(new LteBands.RachType("LTE::Uplink_Measurements::LTE_RACH_Contention"), false);
        i61.textSize = 1;
        i61.textGravity = 2;

        TextItem i70 = chartModel.addLineShape(16, 1, 0, 99);
        i70.text = "Result";
        i70.textSizeLevel = 0;
        i70.gravityLevel = 2;
        JoinedTextItem i71 = chartModel.addArcShape(17, 1, 0, 99);
        i71.setItem(new LteBands.RachResult("LTE::Uplink_Measurements::LTE_RACH_AttemptResult"), false);
        i71.textSize = 1;
        i71.textGravity = 2;

        TextItem i80 = chartModel.addLineShape(18, 1, 0, 99);
        i80.text = "Contention Resolution Timer";
        i80.textSizeLevel = 0;
        i80.gravityLevel = 2;
        JoinedTextItem i81 = chartModel.addArcShape(19, 1, 0, 99);
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_ResolutionTimer", "%d ms", -1, i81, false);
        i81.textSize = 1;
        i81.textGravity = 2;
    }
}
