/*
 * Lays out a CDMA 1x data page with a title, a throughput header, two text items bound to the
 * instantaneous RLP receive and transmit throughput fields, and a trend chart that plots the same
 * two fields as series sharing one annotation label. setupContext builds everything on the
 * inherited chartModel, while getRootTitle and getSubtitle supply the page's names.
 */
package app.cdma;

import android.content.Context;
import android.util.TypedValue;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class Cdma1xDataPage extends ChartFragment {
	@Override public final void setupContext(Context context) {
		TextItem title = chartModel.addLineShape(0.0f, 2.0f, 10.0f, 80.0f);
		title.text = getString(R.string.cdma_1x_data);
		title.setCenteredText(2, 0xffbebebe);

		TextItem throughputHeader = chartModel.addLineShape(2, 1.0f, 0.0f, 99.0f);
		throughputHeader.text = "Instant. Throughput Rx/Tx";
		throughputHeader.textSizeLevel = 0;
		throughputHeader.gravityLevel = 2;

		JoinedTextItem rxValue = chartModel.addArcShape(3, 1.0f, 0.0f, 45.0f);
		// The field key here must match the one given to the Rx series below, or the number shown
		// and the plotted line would come from different fields.
		MetricRegistry.bindFieldWithMode(3, "CDMA::RLP_Statistics::RLP_Rx_Throughput_Instantaneous", rxValue, true);
		rxValue.textSize = 1;
		rxValue.textGravity = 1;

		JoinedTextItem txValue = chartModel.addArcShape(3, 1.0f, 54.0f, 45.0f);
		MetricRegistry.bindFieldWithMode(3, "CDMA::RLP_Statistics::RLP_Tx_Throughput_Instantaneous", txValue, true);
		txValue.textSize = 1;
		txValue.textGravity = 0;

		TrendChartItem throughputChart = chartModel.addPointShape(5, 10.0f, 99.0f);

		LabelItem throughputLabel = throughputChart.addAnnotationPoint(1.0f, 0.0f);
		throughputChart.gridStepY = 5;

		// Both series pass the same throughputLabel created above and the same 3000 argument, so
		// they share one annotation point; getColor with a theme argument needs API 23 or later.
		throughputChart.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
				new LegacyFieldFormat("CDMA::RLP_Statistics::RLP_Rx_Throughput_Instantaneous"), "Thpt Rx", 3000,
				throughputLabel);

		throughputChart.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
				new LegacyFieldFormat("CDMA::RLP_Statistics::RLP_Tx_Throughput_Instantaneous"), "Thpt Tx", 3000,
				throughputLabel);
	}

	@Override public final String getRootTitle(Context context) {
		return context.getString(R.string.cdma_1x_data);
	}

	@Override public final String getSubtitle() {
		return "CDMA1xData";
	}
}
