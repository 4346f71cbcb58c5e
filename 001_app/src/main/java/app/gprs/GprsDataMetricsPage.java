/*
 * Chart page that lays out GPRS data metrics as a two-column Downlink/Uplink table. setupContext
 * adds a title, two column headers and labelled rows to the inherited chartModel. Each row is a
 * left-hand label plus value shapes bound to a metric key through MetricRegistry, a
 * LegacyFieldFormat percentage bar or ValueLabels. Value shapes reuse the header positions, so
 * each value lines up under its column.
 */
package app.gprs;

import android.content.Context;
import android.util.TypedValue;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import app.chart.ChartFragment;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class GprsDataMetricsPage extends ChartFragment {
	@Override
	public final String getRootTitle(Context context) {
		return context.getString(R.string.gprs_data_metrics);
	}

	@Override
	public final String getSubtitle() {
		return "GPRSDataMetrics";
	}

	@Override
	public final void setupContext(Context ctx) {
		var res = ctx.getResources();
		var theme = ctx.getTheme();
		// Resolved against the context's theme and used only as the color passed to setRange on
		// the three percentage bars.
		var deep_blue = res.getColor(R.color.color_deep_blue, theme);

		// Title shape; its label comes from the same string resource that getRootTitle returns, so
		// the heading and the page title match.
		var root = chartModel.addLineShape(0, 2, 10, 80);
		root.label = getString(R.string.gprs_data_metrics);
		root.setCenteredText(2, 0xFFBEBEBE);

		{
			// Column headers: value shapes in the rows below reuse these 30,34 and 65,34
			// arguments, which places each value under Downlink or Uplink.
			var text = chartModel.addLineShape(2, 1, 30, 34);
			text.label = "Downlink";
			text.textSizeLevel = 0;
			text.gravityLevel = 2;
			text = chartModel.addLineShape(2, 1, 65, 34);
			text.label = "Uplink";
			text.textSizeLevel = 0;
			text.gravityLevel = 2;

			// Row labels use 0,27 and gravity level 1, unlike the headers' level 2, and each label
			// shares its first argument with the values it describes.
			text = chartModel.addLineShape(3, 1, 0, 27);
			text.label = "RLC Thpt";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			var metric = chartModel.addArcShape(3, 1, 30, 34);
			// The throughput values are bound with bindFormatted and a leading 3, while the later
			// RMAC fields use plain bind.
			MetricRegistry.bindFormatted(3, "GSM::GPRS::GPRS_RLC_Throughput_DL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(3, 1, 65, 34);
			MetricRegistry.bindFormatted(3, "GSM::GPRS::GPRS_RLC_Throughput_UL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;

			text = chartModel.addLineShape(4, 1, 0, 27);
			text.label = "RLC Errors";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			// Only the uplink column has a bar in this row; the downlink position at 30 is left
			// empty.
			var progress_item = chartModel.addRectShape(4, 1, 65, 34);
			// The %% yields a literal percent sign, so a value of 12.34 is shown as "12.3 %".
			progress_item.dataProperty = new LegacyFieldFormat("GSM::GPRS::GPRS_RLC_ReTx_Rate_UL", -1, "%.1f %%");
			progress_item.setRange(deep_blue, 100);

			text = chartModel.addLineShape(5, 1, 0, 27);
			text.label = "LLC Thpt";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			metric = chartModel.addArcShape(5, 1, 30, 34);
			MetricRegistry.bindFormatted(3, "GSM::GPRS::GPRS_LLC_Throughput_DL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(5, 1, 65, 34);
			MetricRegistry.bindFormatted(3, "GSM::GPRS::GPRS_LLC_Throughput_UL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;

			text = chartModel.addLineShape(6, 1, 0, 27);
			text.label = "LLC Errors";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			// Unlike the RLC errors row, this row fills both columns: the DL BLER key at 30 and
			// the UL ReTx key at 65.
			progress_item = chartModel.addRectShape(6, 1, 30, 34);
			progress_item.dataProperty = new LegacyFieldFormat("GSM::GPRS::GPRS_LLC_BLER_DL", -1, "%.1f %%");
			progress_item.setRange(deep_blue, 100);
			progress_item = chartModel.addRectShape(6, 1, 65, 34);
			progress_item.dataProperty = new LegacyFieldFormat("GSM::GPRS::GPRS_LLC_ReTx_Rate_UL", -1, "%.1f %%");
			progress_item.setRange(deep_blue, 100);

			text = chartModel.addLineShape(7, 1, 0, 27);
			text.label = "CS Used";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			var item = chartModel.addArcShape(7, 1, 30, 34);
			// Both coding-scheme columns go through ValueLabels with the same argument 13 rather
			// than a MetricRegistry binding.
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_RMAC_CodingScheme_DL", 13), false);
			item.textSize = 1;
			item.textGravity = 2;
			item = chartModel.addArcShape(7, 1, 65, 34);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_RMAC_CodingScheme_UL", 13), false);
			item.textSize = 0;
			item.textGravity = 2;

			text = chartModel.addLineShape(8, 1, 0, 27);
			text.label = "TS Used";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			metric = chartModel.addArcShape(8, 1, 30, 34);
			// The timeslot, window size and TFI values use bind, which takes no leading number, in
			// place of bindFormatted.
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_Timeslot_DL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(8, 1, 65, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_Timeslot_UL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;

			text = chartModel.addLineShape(9, 1, 0, 27);
			text.label = "EDGE Wnd";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			metric = chartModel.addArcShape(9, 1, 30, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_EDGE_DL_Window_Size", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(9, 1, 65, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_EDGE_UL_Window_Size", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;

			text = chartModel.addLineShape(10, 1, 0, 27);
			text.label = "TFI";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			metric = chartModel.addArcShape(10, 1, 30, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_TFI_DL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(10, 1, 65, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_TFI_UL", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;

			// The first argument jumps from 10 to 12, so no shape uses 11. These headers start a
			// second block whose columns reuse positions 30 and 65.
			text = chartModel.addLineShape(12, 1, 30, 34);
			text.label = "Mean";
			text.textSizeLevel = 0;
			text.gravityLevel = 2;
			text = chartModel.addLineShape(12, 1, 65, 34);
			text.label = "CV";
			text.textSizeLevel = 0;
			text.gravityLevel = 2;

			text = chartModel.addLineShape(13, 1, 0, 27);
			text.label = "8PSK_BEP";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			// Mean BEP sits under the Mean header at 30 and CV BEP under the CV header at 65; the
			// GMSK row below follows the same pattern.
			metric = chartModel.addArcShape(13, 1, 30, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_8PSK_Mean_BEP", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(13, 1, 65, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_8PSK_CV_BEP", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;

			text = chartModel.addLineShape(14, 1, 0, 27);
			text.label = "GMSK_BEP";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;

			metric = chartModel.addArcShape(14, 1, 30, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_GMSK_Mean_BEP", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
			metric = chartModel.addArcShape(14, 1, 65, 34);
			MetricRegistry.bind("GSM::GPRS::GPRS_RMAC_GMSK_CV_BEP", metric, false);
			metric.textSize = 0;
			metric.textGravity = 2;
		}
	}
}
