/*
 * Builds the CDMA dedicated-mode page as a grid of labelled values above a trend chart.
 * setupContext places header labels and value cells on numbered rows, which match the first
 * argument of each add call. The rows cover searcher state, code channel, service option, forward
 * FER/BER, radio powers and the vocoder in each direction. Some value cells use label formatters
 * such as CdmaStateLabels, ServiceOptionLabels and Formats.CodecFormat, and others use
 * LegacyFieldFormat with a format pattern. The trend chart at row 12 plots the transmit power and
 * TxAdj fields on one axis and forward FER on a second axis.
 */
package app.cdma;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import app.labels.BandLabels.CdmaStateLabels;
import app.labels.BandLabels.ServiceOptionLabels;
import app.labels.Formats;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class CdmaDedicatedModePage extends ChartFragment {
    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.cdma_dedicated_mode);
    }

    @Override
    public final String getSubtitle() {
        return "CDMADedicatedMode";
    }

    @Override
    public final void setupContext(Context context) {
        /*
         * 0: Title
         */
        TextItem text = chartModel.addLabel(0, 2, 10, 80);
        text.label = getString(R.string.cdma_dedicated_mode);
        text.setStyle(2, 0xFFbebebe);
        /*
         * 2: Searcher State
         */
        text = chartModel.addLabel(2, 1, 10, 80);
        text.label = "Searcher State";
        text.textStyle = 0;
        text.alignment = 2;
        // The value sits on row 3, directly under the row 2 label, and uses the same position and
        // width 80 so the two stay centred together.
        JoinedTextItem tmper = chartModel.addValue(3, 1, 10, 80);
        tmper.setFormat(new CdmaStateLabels("CDMA::Dedicated_Radio_Link::CDMA_SearcherState"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        /*
         * 4: Title
         */
        text = chartModel.addLabel(4, 1, 0, 49);
        text.label = "Code Channel";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(4, 1, 50, 49);
        text.label = "Service Option";
        text.textStyle = 0;
        text.alignment = 2;
        /*
         * 5: Channel Configuration
         */
        tmper = chartModel.addValue(5, 1, 0, 49);
        tmper.setFormat(new LegacyFieldFormat("CDMA::Dedicated_Radio_Link::CDMA_CodeChannel"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        tmper = chartModel.addValue(5, 1, 50, 49);
        tmper.setFormat(new ServiceOptionLabels("CDMA::Dedicated_Radio_Link::CDMA_ServiceOption"), true);
        tmper.textStyle = 1;
        tmper.alignment = 2;
        /*
         * 6: Title
         */
        text = chartModel.addLabel(6, 1, 0, 49);
        text.label = "Forward FER/BER";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(6, 1, 50, 49);
        text.label = "MUX Mode";
        text.textStyle = 0;
        text.alignment = 2;
        /*
         * 7: Forward FER/BER and MUX mode
         */
        chartModel.addValueText(7, 1, 0, 24).format = new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_FER", -1, "%.1f %%");
        chartModel.addValueText(7, 1, 25, 24).format = new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_BER", -1, "%.1f %%");
        tmper = chartModel.addValue(7, 1, 50, 49);
        tmper.textStyle = 1;
        tmper.alignment = 2;

        /*
         * 8: Radio Power
         */
        text = chartModel.addLabel(8, 1, 0, 49);
        text.label = "RxPower #1/2";
        text.textStyle = 0;
        text.alignment = 2;
        text = chartModel.addLabel(8, 1, 50, 49);
        text.label = "TxPower/TxAdj";
        text.textStyle = 0;
        text.alignment = 2;

        /*
         * 9: Radio Power
         */
        chartModel.addValueText(9, 1, 0, 24).format = new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant0", -1, "%.0f dBm");
        chartModel.addValueText(9, 1, 25, 24).format = new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant1", -1, "%.0f dBm");
        chartModel.addValueText(9, 1, 50, 24).format = new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileTransmitPower", -1, "%.0f dBm");
        chartModel.addValueText(9, 1, 75, 24).format = new LegacyFieldFormat("CDMA::Downlink_Measurements::MobilePowerCtrlValue", -1, "%.1f dB");

        /*
         *  10: VoCODEC Title
         */
        text = chartModel.addLabel(10, 1, 0, 99);
        text.label = "Vocoder";
        text.textStyle = 0;
        text.alignment = 2;

        /*
         * 11: VoCODEC Data
         */
        tmper = chartModel.addValue(11, 1, 0, 48);
        tmper.setFormat(new Formats.CodecFormat("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Rx"), true);
        tmper.textStyle = 0;
        tmper.alignment = 1;
        tmper = chartModel.addValue(11, 1, 52, 47);
        tmper.setFormat(new Formats.CodecFormat("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Tx"), true);
        tmper.textStyle = 0;
        tmper.alignment = 0;

        /*
         * 12: Trendlines
         */
        TrendChartItem chart = chartModel.addTrendChart(12, 10, 99);
        {
            // Each axis is built inside its own block so the label variable can be reused. TxPower
            // and TxAdj share this axis with bounds 30 and -30.
            LabelItem label = chart.addAxis(30, -30);
            chart.addSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
                    new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileTransmitPower"), "TxPower", 3000, label);
            chart.addSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
                    new LegacyFieldFormat("CDMA::Downlink_Measurements::MobilePowerCtrlValue"), "TxAdj", 3000, label);
        }
        {
            // Forward FER is plotted on a separate axis with bounds 100 and 0, so its scale is
            // kept apart from the power series.
            LabelItem label = chart.addAxis(100, 0);
            chart.addSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                    new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_FER"), "FFER", 3000, label);
        }
    }
}
