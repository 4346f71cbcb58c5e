/*
 * Chart page listing GPRS PDP context and QoS fields as label/value pairs. setupContext adds a
 * title that reads the same string resource as getRootTitle, then thirteen rows. Each row is a
 * label shape on the left and a value shape on the right bound to a metric key. The first four
 * values are bound directly through MetricRegistry; the other nine are wrapped in ValueLabels and
 * set with setItem.
 */
package app.gprs;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import app.chart.ChartFragment;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class GprsPdpContextPage extends ChartFragment {
	@Override
	public final String getRootTitle(Context context) {
		return context.getString(R.string.gprs_data_pdp_context);
	}

	@Override
	public final String getSubtitle() {
		return "GPRSDataPDPContext";
	}

	@Override
	public final void setupContext(Context ctx) {
		// The title geometry and styling match the data metrics page, and the label text reuses
		// getRootTitle's resource.
		var root = chartModel.addLineShape(0, 2, 10, 80);
		root.label = getString(R.string.gprs_data_pdp_context);
		root.setCenteredText(2, 0xFFBEBEBE);

		{
			// Every row pairs a label at 0,45 with a value at 50,49, so the two spans do not
			// overlap. The first argument runs from 2 through 14 with no gaps.
			var text = chartModel.addLineShape(2, 1, 0, 45);
			text.label = "APN";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			// On every row of this page, values get textGravity 0 while labels get gravityLevel 1.
			var metric = chartModel.addArcShape(2, 1, 50, 49);
			MetricRegistry.bind("GSM::GPRS::GPRS_SM_Access_Point_Name", metric, false);
			metric.textSize = 0;
			metric.textGravity = 0;

			text = chartModel.addLineShape(3, 1, 0, 45);
			text.label = "IP Address";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			metric = chartModel.addArcShape(3, 1, 50, 49);
			MetricRegistry.bind("GSM::GPRS::GPRS_SM_PDP_End_User_IP_Address", metric, false);
			metric.textSize = 0;
			metric.textGravity = 0;

			text = chartModel.addLineShape(4, 1, 0, 45);
			text.label = "SAPI";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			metric = chartModel.addArcShape(4, 1, 50, 49);
			MetricRegistry.bind("GSM::GPRS::GPRS_SM_NSAPI", metric, false);
			metric.textSize = 0;
			metric.textGravity = 0;

			text = chartModel.addLineShape(5, 1, 0, 45);
			text.label = "LLC SAPI";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			metric = chartModel.addArcShape(5, 1, 50, 49);
			MetricRegistry.bind("GSM::GPRS::GPRS_SM_LLC_SAPI", metric, false);
			metric.textSize = 0;
			metric.textGravity = 0;

			text = chartModel.addLineShape(6, 1, 0, 45);
			text.label = "Delay Class";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			// From here on values go through ValueLabels with setItem instead of
			// MetricRegistry.bind. Each key gets its own number, from 14 to 22, none repeated.
			var item = chartModel.addArcShape(6, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Delay_Class", 14), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(7, 1, 0, 45);
			text.label = "Reliability Class";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(7, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Reliability_Class", 19), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(8, 1, 0, 45);
			text.label = "Precedence Class";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(8, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Precedence_Class", 18), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(9, 1, 0, 45);
			text.label = "Peak Throughput";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(9, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Peak_Throughput", 17), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(10, 1, 0, 45);
			text.label = "Mean Throughput";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(10, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Mean_Throughput", 16), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(11, 1, 0, 45);
			text.label = "Radio Priority";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(11, 1, 50, 49);
			// Unlike its neighbours, this row's key is in the RMAC group rather than SM.
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_RMAC_Radio_Priority", 22), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(12, 1, 0, 45);
			text.label = "Traffic Class";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(12, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Traffic_Class", 20), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(13, 1, 0, 45);
			text.label = "Delivery Order";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			item = chartModel.addArcShape(13, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Delivery_Order", 15), false);
			item.textSize = 0;
			item.textGravity = 0;

			text = chartModel.addLineShape(14, 1, 0, 45);
			text.label = "Transfer Delay";
			text.textSizeLevel = 0;
			text.gravityLevel = 1;
			// Last row; a row added after it needs first argument 15 to keep the sequence
			// unbroken.
			item = chartModel.addArcShape(14, 1, 50, 49);
			item.setItem(new ValueLabels("GSM::GPRS::GPRS_SM_QoS_Transfer_Delay", 21), false);
			item.textSize = 0;
			item.textGravity = 0;
		}
	}
}
