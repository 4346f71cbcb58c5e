/*
 * Builds a fixed WCDMA data-throughput screen with a title, a Downlink/Uplink header, three text
 * rows and a trend chart. The text rows bind live RLC PDU, RLC SDU and HS-MAC throughput values
 * through MetricRegistry. The trend chart plots the same six metric keys. All layout happens once
 * in setupContext, which places every item on chartModel, while getRootTitle and getSubtitle only
 * supply names.
 */
package app.hspa;

import android.content.Context;
import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class DataMetricsChart extends ChartFragment {
	/** Chart title. */
	public final String title = "";

	@Override
	public final String getRootTitle(Context context) {
		// A non-empty title wins; otherwise the localized data-metrics string is returned.
		if (title.isEmpty() == false) return title;
		return context.getString(R.string.wcdma_data_metrics);
	}

	@Override
	public final String getSubtitle() {
		// A fixed identifier, distinct from the one SessionChart returns.
		return "WCDMADataMetrics";
	}

	@Override
	public final void setupContext(Context context) {
		// The title is the only cell here with 2 as its second argument, and it uses the
		// centred-text helper instead of setting size and gravity fields one by one.
		TextItem title_item = chartModel.addLineShape(0, 2, 10, 80);
		title_item.text = getString(R.string.wcdma_data_metrics);
		title_item.setCenteredText(2, -4276546);

		// The header pairs (30, 34) and (65, 34) are reused by the value cells in rows 3 to 5, so
		// each value lines up under its heading; 30+34=64 and 65+34=99 keep the two columns apart.
		TextItem label0 = chartModel.addLineShape(2, 1, 30, 34);
		label0.text = "Downlink";
		label0.textSizeLevel = 0;
		label0.gravityLevel = 2;

		TextItem label1 = chartModel.addLineShape(2, 1, 65, 34);
		label1.text = "Uplink";
		label1.textSizeLevel = 0;
		label1.gravityLevel = 2;

		// Row captions use gravity 1 while headers and values use 2, and their 0 and 27 arguments
		// give 27, below the first value column's 30.
		TextItem label2 = chartModel.addLineShape(3, 1, 0, 27);
		label2.text = "RLC PDU Thpt";
		label2.textSizeLevel = 0;
		label2.gravityLevel = 1;

		JoinedTextItem label3 = chartModel.addArcShape(3, 1, 30, 34);
		// Every value cell is registered with the same leading argument 5 and a false flag. The
		// same six keys feed the trend series below, so the text and the plot show one set of
		// quantities.
		MetricRegistry.registerFormatted(5, "WCDMA::RLC::Uu_RLC_DL_AM_PDU_Throughput", label3, false);
		label3.textSize = 0;
		label3.textGravity = 2;

		JoinedTextItem label4 = chartModel.addArcShape(3, 1, 65, 34);
		MetricRegistry.registerFormatted(5, "WCDMA::RLC::Uu_RLC_UL_AM_PDU_Throughput", label4, false);
		label4.textSize = 0;
		label4.textGravity = 2;

		TextItem label5 = chartModel.addLineShape(4, 1, 0, 27);
		label5.text = "RLC SDU Thpt";
		label5.textSizeLevel = 0;
		label5.gravityLevel = 1;

		JoinedTextItem label6 = chartModel.addArcShape(4, 1, 30, 34);
		MetricRegistry.registerFormatted(5, "WCDMA::RLC::Uu_RLC_DL_AM_SDU_Throughput", label6, false);
		label6.textSize = 0;
		label6.textGravity = 2;

		JoinedTextItem label7 = chartModel.addArcShape(4, 1, 65, 34);
		MetricRegistry.registerFormatted(5, "WCDMA::RLC::Uu_RLC_UL_AM_SDU_Throughput", label7, false);
		label7.textSize = 0;
		label7.textGravity = 2;

		TextItem label8 = chartModel.addLineShape(5, 1, 0, 27);
		label8.text = "HS-MAC Thpt";
		label8.textSizeLevel = 0;
		label8.gravityLevel = 1;

		JoinedTextItem label9 = chartModel.addArcShape(5, 1, 30, 34);
		MetricRegistry.registerFormatted(5, "WCDMA::HSDPA::Uu_HSDPA_Throughput_MAC", label9, false);
		label9.textSize = 0;
		label9.textGravity = 2;

		JoinedTextItem label10 = chartModel.addArcShape(5, 1, 65, 34);
		MetricRegistry.registerFormatted(5, "WCDMA::HSUPA::Uu_HSUPA_Throughput_MAC", label10, false);
		label10.textSize = 0;
		label10.textGravity = 2;

		// One value shared unchanged by all six series.
		final int units = 5000;

		// Placed at row 7, below the last text row 5.
		TrendChartItem trend = chartModel.addPointShape(7, 10, 99);
		// A single annotation item that all six series receive.
		LabelItem label11 = trend.addAnnotationPoint(30, 0);
		trend.gridStepY = 5;
		// Colours pair by family: orange for downlink RLC, red for uplink RLC and blue for HS-MAC.
		// Within RLC, dark marks PDU and light marks SDU. Series are added in the order of these
		// calls.
		trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()), new LegacyFieldFormat("WCDMA::RLC::Uu_RLC_DL_AM_PDU_Throughput"), "Thpt RLC PDU DL", units, label11);
		trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), new LegacyFieldFormat("WCDMA::RLC::Uu_RLC_DL_AM_SDU_Throughput"), "Thpt RLC SDU DL", units, label11);
		trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()), new LegacyFieldFormat("WCDMA::RLC::Uu_RLC_UL_AM_PDU_Throughput"), "Thpt RLC PDU UL", units, label11);
		trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()), new LegacyFieldFormat("WCDMA::RLC::Uu_RLC_UL_AM_SDU_Throughput"), "Thpt RLC SDU UL", units, label11);
		trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()), new LegacyFieldFormat("WCDMA::HSDPA::Uu_HSDPA_Throughput_MAC"), "Thpt HS-MAC DL", units, label11);
		trend.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_light, context.getTheme()), new LegacyFieldFormat("WCDMA::HSUPA::Uu_HSUPA_Throughput_MAC"), "Thpt HS-MAC UL", units, label11);
	}
}
