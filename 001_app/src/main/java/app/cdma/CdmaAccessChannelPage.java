/*
 * Builds a two-column CDMA access channel page in which each row of labels is followed by a row of
 * values in matching positions: origination cause and chari, forward and reverse RC preferences,
 * step count and power step, initial and nominal power, sequence limits, capsule size and timeout,
 * and registration type and cause. Most values are bound by key through MetricRegistry, and the
 * power values get a "%d dB" format. The cause and registration type values instead go through
 * BandLabels mapping objects set directly on the item. The title and getRootTitle read the same
 * string resource.
 */
package app.cdma;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.BandLabels;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;

public class CdmaAccessChannelPage extends ChartFragment {
	@Override public final void setupContext(Context context) {
		TextItem title = chartModel.addLineShape(0.0f, 2.0f, 10.0f, 80.0f);
		title.text = context.getString(R.string.cdma_access_channel);
		title.setCenteredText(2, 0xffbebebe);

		// Labels use the even first argument (2, 4, … 14) and their values the following odd one
		// (3, 5, … 15); left items pass 0 and right items 50 as the third argument, each with 49
		// as the fourth, so a new pair must keep both numbers aligned with its label.
		TextItem origCauseLabel = chartModel.addLineShape(2, 1.0f, 0.0f, 49.0f);
		origCauseLabel.text = "Orig. Cause";
		origCauseLabel.textSizeLevel = 0;
		origCauseLabel.gravityLevel = 2;
		TextItem chariLabel = chartModel.addLineShape(2, 1.0f, 50.0f, 49.0f);
		chariLabel.text = "Chari";
		chariLabel.textSizeLevel = 0;
		chariLabel.gravityLevel = 2;

		JoinedTextItem origCauseValue = chartModel.addArcShape(3, 1.0f, 0.0f, 49.0f);
		// The cause code is shown through AccessResultLabels, set with setItem rather than bound
		// through MetricRegistry; the same class serves the registration cause on the last row.
		origCauseValue.setItem(new BandLabels.AccessResultLabels("CDMA::Access_Channel::Origination_Return_Cause"), true);
		origCauseValue.textSize = 1;
		origCauseValue.textGravity = 2;
		JoinedTextItem chariValue = chartModel.addArcShape(3, 1.0f, 50.0f, 49.0f);
		// Plain bindField takes no format string, unlike the power values below that go through
		// bindFormattedField.
		MetricRegistry.bindField("CDMA::Access_Channel::Origination_Chari", chariValue, true);
		chariValue.textSize = 1;
		chariValue.textGravity = 2;

		TextItem forRcLabel = chartModel.addLineShape(4, 1.0f, 0.0f, 49.0f);
		forRcLabel.text = "FOR_RC_Preference";
		forRcLabel.textSizeLevel = 0;
		forRcLabel.gravityLevel = 2;
		TextItem revRcLabel = chartModel.addLineShape(4, 1.0f, 50.0f, 49.0f);
		revRcLabel.text = "REV_RC_Preference";
		revRcLabel.textSizeLevel = 0;
		revRcLabel.gravityLevel = 2;

		JoinedTextItem forRcValue = chartModel.addArcShape(5, 1.0f, 0.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::FOR_RC_Preference", forRcValue, true);
		forRcValue.textSize = 1;
		forRcValue.textGravity = 2;
		JoinedTextItem revRcValue = chartModel.addArcShape(5, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::REV_RC_Preference", revRcValue, true);
		revRcValue.textSize = 1;
		revRcValue.textGravity = 2;

		TextItem numStepLabel = chartModel.addLineShape(6, 1.0f, 0.0f, 49.0f);
		numStepLabel.text = "Num. Step";
		numStepLabel.textSizeLevel = 0;
		numStepLabel.gravityLevel = 2;
		TextItem powerStepLabel = chartModel.addLineShape(6, 1.0f, 50.0f, 49.0f);
		powerStepLabel.text = "Power Step";
		powerStepLabel.textSizeLevel = 0;
		powerStepLabel.gravityLevel = 2;

		JoinedTextItem numStepValue = chartModel.addArcShape(7, 1.0f, 0.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::CDMA_NUM_STEP", numStepValue, true);
		numStepValue.textSize = 1;
		numStepValue.textGravity = 2;
		JoinedTextItem powerStepValue = chartModel.addArcShape(7, 1.0f, 50.0f, 49.0f);
		// The same "%d dB" format and -1 argument are repeated for the initial and nominal power
		// below, so the three power values read alike.
		MetricRegistry.bindFormattedField("CDMA::Access_Channel::CDMA_PWR_STEP", "%d dB", -1, powerStepValue, true);
		powerStepValue.textSize = 1;
		powerStepValue.textGravity = 2;

		TextItem initPowerLabel = chartModel.addLineShape(8, 1.0f, 0.0f, 49.0f);
		initPowerLabel.text = "Init. Power";
		initPowerLabel.textSizeLevel = 0;
		initPowerLabel.gravityLevel = 2;
		TextItem nomPowerLabel = chartModel.addLineShape(8, 1.0f, 50.0f, 49.0f);
		nomPowerLabel.text = "Nom. Power";
		nomPowerLabel.textSizeLevel = 0;
		nomPowerLabel.gravityLevel = 2;

		JoinedTextItem initPowerValue = chartModel.addArcShape(9, 1.0f, 0.0f, 49.0f);
		// Initial and nominal power share a row and use the same formatting as the power step
		// above.
		MetricRegistry.bindFormattedField("CDMA::Access_Channel::CDMA_INIT_PWR", "%d dB", -1, initPowerValue, true);
		initPowerValue.textSize = 1;
		initPowerValue.textGravity = 2;
		JoinedTextItem nomPowerValue = chartModel.addArcShape(9, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindFormattedField("CDMA::Access_Channel::CDMA_NOM_PWR", "%d dB", -1, nomPowerValue, true);
		nomPowerValue.textSize = 1;
		nomPowerValue.textGravity = 2;

		TextItem maxReqSeqLabel = chartModel.addLineShape(10, 1.0f, 0.0f, 49.0f);
		maxReqSeqLabel.text = "MAX_REQ_SEQ";
		maxReqSeqLabel.textSizeLevel = 0;
		maxReqSeqLabel.gravityLevel = 2;
		TextItem maxRspSeqLabel = chartModel.addLineShape(10, 1.0f, 50.0f, 49.0f);
		maxRspSeqLabel.text = "MAX_RSP_SEQ";
		maxRspSeqLabel.textSizeLevel = 0;
		maxRspSeqLabel.gravityLevel = 2;

		JoinedTextItem maxReqSeqValue = chartModel.addArcShape(11, 1.0f, 0.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::CDMA_MAX_REQ_SEQ", maxReqSeqValue, true);
		maxReqSeqValue.textSize = 1;
		maxReqSeqValue.textGravity = 2;
		JoinedTextItem maxRspSeqValue = chartModel.addArcShape(11, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::CDMA_MAX_RSP_SEQ", maxRspSeqValue, true);
		maxRspSeqValue.textSize = 1;
		maxRspSeqValue.textGravity = 2;

		TextItem maxCapSizeLabel = chartModel.addLineShape(12, 1.0f, 0.0f, 49.0f);
		maxCapSizeLabel.text = "MAX_CAP_SZ";
		maxCapSizeLabel.textSizeLevel = 0;
		maxCapSizeLabel.gravityLevel = 2;
		TextItem accTimeoutLabel = chartModel.addLineShape(12, 1.0f, 50.0f, 49.0f);
		accTimeoutLabel.text = "ACC_TMO";
		accTimeoutLabel.textSizeLevel = 0;
		accTimeoutLabel.gravityLevel = 2;

		JoinedTextItem maxCapSizeValue = chartModel.addArcShape(13, 1.0f, 0.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::CDMA_MAX_CAP_SZ", maxCapSizeValue, true);
		maxCapSizeValue.textSize = 1;
		maxCapSizeValue.textGravity = 2;
		JoinedTextItem accTimeoutValue = chartModel.addArcShape(13, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Access_Channel::CDMA_ACC_TMO", accTimeoutValue, true);
		accTimeoutValue.textSize = 1;
		accTimeoutValue.textGravity = 2;

		TextItem regTypeLabel = chartModel.addLineShape(14, 1.0f, 0.0f, 49.0f);
		regTypeLabel.text = "Reg. Type";
		regTypeLabel.textSizeLevel = 0;
		regTypeLabel.gravityLevel = 2;
		TextItem regCauseLabel = chartModel.addLineShape(14, 1.0f, 50.0f, 49.0f);
		regCauseLabel.text = "Reg. Cause";
		regCauseLabel.textSizeLevel = 0;
		regCauseLabel.gravityLevel = 2;

		JoinedTextItem regTypeValue = chartModel.addArcShape(15, 1.0f, 0.0f, 49.0f);
		// Registration type uses ReportTriggerLabels while its neighbouring cause uses
		// AccessResultLabels, so each key is paired with a different label mapping.
		regTypeValue.setItem(new BandLabels.ReportTriggerLabels("CDMA::Access_Channel::Registration_Type"), true);
		regTypeValue.textSize = 1;
		regTypeValue.textGravity = 2;
		JoinedTextItem regCauseValue = chartModel.addArcShape(15, 1.0f, 50.0f, 49.0f);
		regCauseValue.setItem(new BandLabels.AccessResultLabels("CDMA::Access_Channel::Registration_Return_Cause"), true);
		regCauseValue.textSize = 1;
		regCauseValue.textGravity = 2;
	}

	/**
	 * Reads the same resource as the page title in setupContext, so the two stay in step.
	 */
	@Override public final String getRootTitle(Context context) {
		return context.getString(R.string.cdma_access_channel);
	}

	/**
	 * A fixed, untranslated identifier, unlike the root title which comes from resources.
	 */
	@Override public final String getSubtitle() {
		return "CDMAAccessChannel";
	}
}
