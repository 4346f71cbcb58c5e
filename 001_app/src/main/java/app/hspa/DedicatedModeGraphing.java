/*
 * Builds a WCDMA dedicated-mode dashboard as a grid of label cells, each placed directly above the
 * value cell it names, with every value cell tied to a named measurement field. getRootTitle and
 * getSubtitle supply the screen's titles, and setupContext builds the whole layout in one pass. A
 * running row counter moves down only after each complete row. Value cells get data through a
 * formatter passed to setItem, a MetricRegistry binding with or without a format pattern, or a
 * LegacyFieldFormat stored in a progress item's dataProperty.
 */
package app.hspa;

import android.content.Context;
import metrics.MetricRegistry;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.labels.FieldValueFormatter;
import app.labels.Formats;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class DedicatedModeGraphing extends ChartFragment {
    public final String title;

    public DedicatedModeGraphing() {
        this.title = "";
    }

    @Override
    public final String getRootTitle(Context context) {
        // The constructor sets the final field title to an empty string, so this ternary always
        // takes the resource branch.
        return this.title.isEmpty() ? context.getString(R.string.wcdma_dedicated_mode) : title;
    }

    @Override
    public final String getSubtitle() {
        // Returns a fixed identifier string rather than a localized resource, unlike the root
        // title.
        return "WCDMADedicatedMode";
    }

    @Override
    public final void setupContext(Context context) {
        // Row counter shared by every cell below. Cells on the same row must be added before it is
        // incremented, so only the last cell of a row uses line++.
        int line = 0;
        // Resolved once with the current theme and reused for both power-command progress bars
        // further down.
        final int color_red = context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme());
        TextItem item;
        JoinedTextItem pi;

        // the title spans two rows
        item = chartModel.addLineShape(line, 2, 10, 80);
        item.text = getString(R.string.wcdma_dedicated_mode);
        item.setCenteredText(2, 0xffbebebe);
        // Skips both rows the title occupies; advancing by one would put the RRC State label on
        // the title's second row.
        line += 2;

        item = chartModel.addLineShape(line++, 1, 10, 80);
        item.text = "RRC State";
        item.textSize = 0;
        item.textAlign = 2;
        pi = chartModel.addArcShape(line++, 1, 10, 80);
        pi.setItem(new FieldValueFormatter("WCDMA::Dedicated_Radio_Link::Uu_RRC_StateIndicator", 5), true);
        pi.valueSize = 1;
        pi.valueAlign = 2;

        // Two-cell rows split columns 0 to 99 into halves, starting at 0 and at 50, each 49 wide.
        int col = 0;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "SIR";
        item.textSize = 0;
        item.textAlign = 2;
        col = 50;
        // Post-increment here, not on the SIR cell, keeps both labels on one row and moves the
        // counter to the value row.
        item = chartModel.addLineShape(line++, 1, col, 49);
        item.text = "UE TxPower";
        item.textSize = 0;
        item.textAlign = 2;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 49);
        // The pattern keeps one decimal, so a SIR of 6.84 is shown as "6.8 dB".
        MetricRegistry.bindFormatted("WCDMA::Downlink_Measurements::Uu_SIR", "%.1f dB", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 50;
        // The progress item is bound inline and no reference is kept, so unlike the two
        // power-command bars it gets no setRange call.
        chartModel.addRectShape(line++, 1, col, 49).dataProperty =
                new LegacyFieldFormat("WCDMA::Downlink_Measurements::UE_TxPower", -1, "%.1f dBm");

        col = 0;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "Power Ctrl Alg.";
        item.textSize = 0;
        item.textAlign = 2;
        col = 50;
        item = chartModel.addLineShape(line++, 1, col, 49);
        item.text = "TxPower Command UL";
        item.textSize = 0;
        item.textAlign = 2;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bindFormatted("WCDMA::Downlink_Measurements::Uu_Power_Control_Algorithm", "PCA %d", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 50;
        // The typed reference is kept so setRange can be applied after the data binding. The same
        // variable is reused for the DL bar below.
        ProgressItem progressItem = chartModel.addRectShape(line++, 1, col, 49);
        progressItem.dataProperty = new LegacyFieldFormat(
                "WCDMA::Downlink_Measurements::Percentage_Increase_UL_Pw_Commands", -1, "%.1f %%");
        progressItem.setRange(color_red, 100);

        col = 0;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "TPC Step Size";
        item.textSize = 0;
        item.textAlign = 2;
        col = 50;
        item = chartModel.addLineShape(line++, 1, col, 49);
        item.text = "TxPower Command DL";
        item.textSize = 0;
        item.textAlign = 2;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bindFormatted("WCDMA::Downlink_Measurements::Uu_TPC_StepSize", "%d dB", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 50;
        progressItem = chartModel.addRectShape(line++, 1, col, 49);
        progressItem.dataProperty = new LegacyFieldFormat(
                "WCDMA::Downlink_Measurements::Percentage_Increase_DL_Pw_Commands", -1, "%.1f %%");
        progressItem.setRange(color_red, 100);

        col = 0;
        // Width 99 from column 0 gives this label the full row. The row is advanced separately,
        // since it has a single cell.
        item = chartModel.addLineShape(line, 1, col, 99);
        item.text = "Speech Codec DL/UL";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        col = 0;
        // DL spans columns 0 to 47 and UL starts at 52, leaving columns 48 to 51 empty. The two
        // cells use valueAlign 1 and 0 instead of the 2 used elsewhere.
        pi = chartModel.addArcShape(line, 1, col, 48);
        pi.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL"), true);
        pi.valueSize = 0;
        pi.valueAlign = 1;
        col = 52;
        pi = chartModel.addArcShape(line, 1, col, 47);
        pi.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL"), true);
        pi.valueSize = 0;
        pi.valueAlign = 0;
        line++;

        col = 0;
        item = chartModel.addLineShape(line, 1, col, 99);
        item.text = "Speech Quality DL/UL";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 48);
        pi.setItem(new Formats.SpeechQualityFormat("VoiceTech::Speech_Codec::Speech_Quality_Indicator_DL"), true);
        pi.valueSize = 1;
        pi.valueAlign = 1;
        col = 52;
        pi = chartModel.addArcShape(line, 1, col, 47);
        pi.setItem(new Formats.SpeechQualityFormat("VoiceTech::Speech_Codec::Speech_Quality_Indicator_UL"), true);
        pi.valueSize = 1;
        pi.valueAlign = 0;
        line++;

        col = 0;
        // Three-cell rows start at 0, 33 and 66, each 32 wide, so the thirds fit inside columns 0
        // to 97.
        item = chartModel.addLineShape(line, 1, col, 32);
        item.text = "MOS";
        item.textSize = 0;
        item.textAlign = 2;
        col = 33;
        item = chartModel.addLineShape(line, 1, col, 32);
        item.text = "Max Delay";
        item.textSize = 0;
        item.textAlign = 2;
        col = 66;
        item = chartModel.addLineShape(line++, 1, col, 32);
        item.text = "Min Delay";
        item.textSize = 0;
        item.textAlign = 2;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MOS_LQO", "%.1f", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 33;
        pi = chartModel.addArcShape(line, 1, col, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MaxDelay", "%.1f ms", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 66;
        pi = chartModel.addArcShape(line++, 1, col, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MinDelay", "%.1f ms", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;

        col = 0;
        item = chartModel.addLineShape(line, 1, col, 32);
        item.text = "Pitch R.";
        item.textSize = 0;
        item.textAlign = 2;
        col = 33;
        item = chartModel.addLineShape(line, 1, col, 32);
        item.text = "Pitch D.";
        item.textSize = 0;
        item.textAlign = 2;
        col = 66;
        item = chartModel.addLineShape(line++, 1, col, 32);
        item.text = "MOS Ver.";
        item.textSize = 0;
        item.textAlign = 2;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchReference", "%.1f Hz", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 33;
        pi = chartModel.addArcShape(line, 1, col, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchDegraded", "%.1f Hz", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 66;
        pi = chartModel.addArcShape(line, 1, col, 32);
        // Bound without a format pattern, so the version value is shown without a pattern. The
        // counter is not advanced after this final row, so any row added below must start with
        // line++.
        MetricRegistry.bind("VoiceTech::Speech_Quality::POLQA_Version", pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
    }
}
