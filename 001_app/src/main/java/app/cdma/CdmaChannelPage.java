/*
 * Lays out a grid page that summarises CDMA fundamental and supplemental channel data. Labels and
 * value cells are placed on numbered rows; the numbers in the block comments match the first
 * argument of each add call. Rows 2–6 pair each channel name with its set point and reverse
 * transmit power. Rows 8–16 alternate a header row with a value row for the three channels FCH,
 * SCH0 and SCH1. Each value cell reads one field key through a LegacyFieldFormat or DataRateLabels
 * formatter; the DataRateLabels cells use text style 0 instead of 1. All of the layout is built in
 * setupContext, and the root title and the page title share the cdma_channel_summary string.
 */
package app.cdma;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.BandLabels.DataRateLabels;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class CdmaChannelPage extends ChartFragment {
    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.cdma_channel_summary);
    }

    @Override
    public final String getSubtitle() {
        // Unlike the root title, the subtitle is a fixed string and not a string resource, so it
        // is the same in every locale.
        return "CDMADataChannels";
    }

    @Override
    public final void setupContext(Context context) {
        /*
         * 0: Title
         */
        TextItem text = chartModel.addLabel(0, 2, 10, 80);
        text.label = context.getString(R.string.cdma_channel_summary);
        text.setStyle(2, 0xFFbebebe);
        /*
         * 2: Channel Radio Info Title
         */
        text = chartModel.addLabel(2, 1, 10, 80);
        text.label = "Channel Radio Info.";
        text.setStyle(0, context.getResources().getColor(android.R.color.holo_purple, context.getTheme()));
        /*
         * 3: Column Titles for SetPoint/TxPower
         */
        text = chartModel.addLabel(3, 1, 30, 34);
        text.label = "SetPoint";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(3, 1, 65, 34);
        text.label = "TxPower";
        text.textStyle = 0;
        text.alignment = 2;
        /*
         * 4: Data for Fundamental_Channel
         */
        text = chartModel.addLabel(4, 1, 0, 27);
        text.label = "FCH";
        text.textStyle = 0;
        text.alignment = 1;
        JoinedTextItem tmper = chartModel.addValue(4, 1, 30, 34);
        // The pattern is a Java format string, so a set point of 3.14 is shown as "3.1 dB".
        tmper.setFormat(new LegacyFieldFormat("CDMA::Fundamental_Channel::SetPoint_FCH", -1, "%.1f dB"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        // addValueText gets its format assigned directly and keeps the item's default style and
        // alignment, while the addValue cells next to it are styled by hand. A reading of -12.34
        // is shown as "-12.3 dBm".
        chartModel.addValueText(4, 1, 65, 34).format = new LegacyFieldFormat("CDMA::Fundamental_Channel::Reverse_TransmitPower_FCH", -1, "%.1f dBm");
        /*
         * 5: Data for Supplemental_Channel_SCH0
         */
        text = chartModel.addLabel(5, 1, 0, 27);
        text.label = "SCH0";
        text.textStyle = 0;
        text.alignment = 1;
        tmper = chartModel.addValue(5, 1, 30, 34);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Supplemental_Channel::SetPoint_SCH0", -1, "%.1f dB"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        chartModel.addValueText(5, 1, 65, 34).format = new LegacyFieldFormat("CDMA::Supplemental_Channel::Reverse_TransmitPower_SCH0", -1, "%.1f dBm");
        /*
         * 6: Data for Supplemental_Channel_SCH1
         */
        text = chartModel.addLabel(6, 1, 0, 27);
        text.label = "SCH1";
        text.textStyle = 0;
        text.alignment = 1;
        tmper = chartModel.addValue(6, 1, 30, 34);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Supplemental_Channel::SetPoint_SCH1", -1, "%.1f dB"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        chartModel.addValueText(6, 1, 65, 34).format = new LegacyFieldFormat("CDMA::Supplemental_Channel::Reverse_TransmitPower_SCH1", -1, "%.1f dBm");

        /*
         * 8: Channel Configuration Title
         */
        text = chartModel.addLabel(8, 1, 10, 80);
        text.label = "Channel Configurations";
        text.setStyle(0, context.getResources().getColor(android.R.color.holo_purple, context.getTheme()));

        /*
         * 9: Configuration Title
         */
        text = chartModel.addLabel(9, 1, 0, 32);
        text.label = "FCH Fwd RC";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(9, 1, 33, 32);
        text.label = "SCH0 Fwd Rate";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(9, 1, 66, 32);
        text.label = "SCH1 Fwd Rate";
        text.textStyle = 0;
        text.alignment = 2;

        /*
         * 10: Configuration Formats for Forward
         */
        tmper = chartModel.addValue(10, 1, 0, 32);
        // This key-only constructor gets no format pattern, unlike the power fields in rows 4 to
        // 6.
        tmper.setFormat(new LegacyFieldFormat("CDMA::Fundamental_Channel::Forward_RadioConfiguration_FCH"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(10, 1, 33, 32);
        // The supplemental rate fields go through DataRateLabels instead of LegacyFieldFormat.
        tmper.setFormat(new DataRateLabels("CDMA::Supplemental_Channel::Forward_SCH0_Rate"), true);
        tmper.textStyle = 0;
        tmper.alignment = 2;
        tmper = chartModel.addValue(10, 1, 66, 32);
        tmper.setFormat(new DataRateLabels("CDMA::Supplemental_Channel::Forward_SCH1_Rate"), true);
        tmper.textStyle = 0;
        tmper.alignment = 2;
        /*
         * 11: Configuration Title
         */
        text = chartModel.addLabel(11, 1, 0, 32);
        text.label = "FCH Rev RC";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(11, 1, 33, 32);
        text.label = "SCH0 Rev Rate";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(11, 1, 66, 32);
        text.label = "SCH1 Rev Rate";
        text.textStyle = 0;
        text.alignment = 2;

        /*
         * 12: Configuration Formats for Reverse
         */
        tmper = chartModel.addValue(12, 1, 0, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Fundamental_Channel::Reverse_RadioConfiguration_FCH"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(12, 1, 33, 32);
        tmper.setFormat(new DataRateLabels("CDMA::Supplemental_Channel::Reverse_SCH0_Rate"), true);
        tmper.textStyle = 0;
        tmper.alignment = 2;
        tmper = chartModel.addValue(12, 1, 66, 32);
        tmper.setFormat(new DataRateLabels("CDMA::Supplemental_Channel::Reverse_SCH1_Rate"), true);
        tmper.textStyle = 0;
        tmper.alignment = 2;

        /*
         * 13: PN Title
         */
        text = chartModel.addLabel(13, 1, 0, 32);
        text.label = "FCH PN";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(13, 1, 33, 32);
        text.label = "SCH0 PN";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(13, 1, 66, 32);
        text.label = "SCH1 PN";
        text.textStyle = 0;
        text.alignment = 2;

        /*
         * 14: PN Formats
         */
        tmper = chartModel.addValue(14, 1, 0, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Fundamental_Channel::PN_FCH"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(14, 1, 33, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Supplemental_Channel::PN_SCH0"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(14, 1, 66, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Supplemental_Channel::PN_SCH1"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;

        /*
         * 15: Title
         */
        text = chartModel.addLabel(15, 1, 0, 32);
        text.label = "FCH CodeCH";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(15, 1, 33, 32);
        text.label = "SCH0 CodeCH";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(15, 1, 66, 32);
        text.label = "SCH1 CodeCH";
        text.textStyle = 0;
        text.alignment = 2;

        /*
         * 16: Configuration Formats for CodeCH
         */
        tmper = chartModel.addValue(16, 1, 0, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Fundamental_Channel::CodeChannel_FCH"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(16, 1, 33, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Supplemental_Channel::CodeChannel_SCH0"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(16, 1, 66, 32);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Supplemental_Channel::CodeChannel_SCH1"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
    }
}
