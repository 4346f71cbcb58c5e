package gprs;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Trend graph of the GSM serving cell's receive levels and the transmit power under a title, as the
 * other technologies' cell graphing pages.
 */
public class GprsCellGraphPage extends ChartFragment {
    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.gprs_cell_graph);
    }

    @Override
    public final String getSubtitle() {
        return "GSMCellGraphing";
    }

    @Override
    public final void setupContext(Context context) {
        TextItem text = chartModel.addLabel(0, 2, 10, 80);
        text.label = getString(R.string.gprs_cell_graph);
        text.setStyle(2, 0xFFbebebe);

        TrendChartItem chart = chartModel.addTrendChart(2, 16, 99);
        LabelItem l = chart.addAxis(40, -120);
        chart.addSeries(context.getResources().getColor(android.R.color.holo_purple, context.getTheme()),
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLevFull"), "RxLev Full", 3000, l);
        chart.addSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()),
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLevSub"), "RxLev Sub", 3000, l);
        chart.addSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                new LegacyFieldFormat("GSM::Dedicated_Radio_Link::MsTxPowerActual"), "TxPower", 3000, l);
    }
}
