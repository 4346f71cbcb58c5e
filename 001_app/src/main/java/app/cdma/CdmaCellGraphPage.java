/*
 * Builds a chart page that trends CDMA radio power. getRootTitle and the row 0 title label both
 * use the cdma_line_graph string. setupContext then adds one trend chart below the title with
 * three series, each read from a CDMA downlink field key: two receive antennas and the transmit
 * power. Each series gets its color from a theme-resolved Android holo color.
 */
package app.cdma;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class CdmaCellGraphPage extends ChartFragment {
    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.cdma_line_graph);
    }

    @Override
    public final String getSubtitle() {
        return "CDMACellGraphing";
    }

    @Override
    public final void setupContext(Context context) {
        // Title
        TextItem text = chartModel.addLabel(0, 2, 10, 80);
        text.label = getString(R.string.cdma_line_graph);
        text.setStyle(2, 0xFFbebebe);

        // Trend line
        TrendChartItem chart = chartModel.addTrendChart(2, 16, 99);
        // All three series are given this single axis object, so both receive powers and the
        // transmit power are drawn against the same 0 and -120 bounds.
        LabelItem l = chart.addAxis( 0, -120);
        chart.addSeries(context.getResources().getColor(android.R.color.holo_purple, context.getTheme()),
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant0"), "RxPower #1", 3000, l);
        chart.addSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()),
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant1"), "RxPower #2", 3000, l);
        chart.addSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileTransmitPower"), "TxPower", 3000, l);
    }
}
