/*
 * Lays out a CDMA serving-cell configuration page covering band class, system, network and base
 * station IDs, base station position, pilot thresholds, search windows, pilot increment, neighbour
 * age and available service option. Each row of labels is followed by a row of values, in one, two
 * or three columns. Values are bound by key through MetricRegistry, with unit formats for
 * thresholds and windows. The exceptions are band class and service option, which pass through
 * BandLabels mapping objects, and the position, which joins two fields into one item.
 */
package app.cdma;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.BandLabels;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class CdmaCellConfigPage extends ChartFragment {
	@Override public final void setupContext(Context context) {
		TextItem title = chartModel.addLineShape(0.0f, 2.0f, 10.0f, 80.0f);
		title.text = getString(R.string.cdma_cell_config);
		title.setCenteredText(2, 0xffbebebe);

		// Single-column headers use 10 and 80 for the third and fourth arguments, while the
		// three-column rows below use 0, 33 and 66 with width 32, and two-column rows 0 and 50
		// with width 49.
		TextItem bandClassLabel = chartModel.addLineShape(2, 1.0f, 10.0f, 80.0f);
		bandClassLabel.text = "Band Class";
		bandClassLabel.textSizeLevel = 0;
		bandClassLabel.gravityLevel = 2;

		JoinedTextItem bandClassValue = chartModel.addArcShape(3, 1.0f, 10.0f, 80.0f);
		bandClassValue.setItem(new BandLabels.BandDescriptionLabels("CDMA::Serving_Cell::ServBandClass_Ant0"), true);
		bandClassValue.textSize = 1;
		bandClassValue.textGravity = 2;

		TextItem systemIdLabel = chartModel.addLineShape(4, 1.0f, 0.0f, 32.0f);
		systemIdLabel.text = "System ID";
		systemIdLabel.textSizeLevel = 0;
		systemIdLabel.gravityLevel = 2;
		TextItem networkIdLabel = chartModel.addLineShape(4, 1.0f, 33.0f, 32.0f);
		networkIdLabel.text = "Network ID";
		networkIdLabel.textSizeLevel = 0;
		networkIdLabel.gravityLevel = 2;
		TextItem baseIdLabel = chartModel.addLineShape(4, 1.0f, 66.0f, 32.0f);
		baseIdLabel.text = "Base Station ID";
		baseIdLabel.textSizeLevel = 0;
		baseIdLabel.gravityLevel = 2;

		// Each value item repeats the third and fourth arguments of the label above it so the
		// columns line up; a new column must change both rows together.
		JoinedTextItem systemIdValue = chartModel.addArcShape(5, 1.0f, 0.0f, 32.0f);
		MetricRegistry.bindField("CDMA::Serving_Cell::SystemID", systemIdValue, true);
		systemIdValue.textSize = 1;
		systemIdValue.textGravity = 2;
		JoinedTextItem networkIdValue = chartModel.addArcShape(5, 1.0f, 33.0f, 32.0f);
		MetricRegistry.bindField("CDMA::Serving_Cell::NetworkID", networkIdValue, true);
		networkIdValue.textSize = 1;
		networkIdValue.textGravity = 2;
		JoinedTextItem baseIdValue = chartModel.addArcShape(5, 1.0f, 66.0f, 32.0f);
		MetricRegistry.bindField("CDMA::Serving_Cell::BaseID", baseIdValue, true);
		baseIdValue.textSize = 1;
		baseIdValue.textGravity = 2;

		TextItem locationLabel = chartModel.addLineShape(6, 1.0f, 0.0f, 99.0f);
		locationLabel.text = "Cell Location";
		locationLabel.textSizeLevel = 0;
		locationLabel.gravityLevel = 2;

		JoinedTextItem locationValue = chartModel.addArcShape(7, 1.0f, 0.0f, 99.0f);
		// Latitude is set on the item first with the true flag, then longitude is bound to the
		// same item with false, the only binding on this page that passes false; both use "%.5f"
		// and -1.
		locationValue.setItem(new LegacyFieldFormat("CDMA::Serving_Cell::Base_Station_Latitude", -1, "%.5f"), true);
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::Base_Station_Longitude", "%.5f", -1, locationValue, false);
		locationValue.textSize = 1;
		locationValue.textGravity = 2;

		TextItem tAddLabel = chartModel.addLineShape(8, 1.0f, 0.0f, 49.0f);
		tAddLabel.text = "T_ADD";
		tAddLabel.textSizeLevel = 0;
		tAddLabel.gravityLevel = 2;
		TextItem tDropLabel = chartModel.addLineShape(8, 1.0f, 50.0f, 49.0f);
		tDropLabel.text = "T_DROP";
		tDropLabel.textSizeLevel = 0;
		tDropLabel.gravityLevel = 2;

		JoinedTextItem tAddValue = chartModel.addArcShape(9, 1.0f, 0.0f, 49.0f);
		// T_ADD, T_DROP and T_COMP share a "%.1f dB" format, while T_TDROP next to them uses "%d
		// sec", so each keeps its own unit.
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::T_ADD", "%.1f dB", -1, tAddValue, true);
		tAddValue.textSize = 1;
		tAddValue.textGravity = 2;
		JoinedTextItem tDropValue = chartModel.addArcShape(9, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::T_DROP", "%.1f dB", -1, tDropValue, true);
		tDropValue.textSize = 1;
		tDropValue.textGravity = 2;

		TextItem tCompLabel = chartModel.addLineShape(10, 1.0f, 0.0f, 49.0f);
		tCompLabel.text = "T_COMP";
		tCompLabel.textSizeLevel = 0;
		tCompLabel.gravityLevel = 2;
		TextItem tTdropLabel = chartModel.addLineShape(10, 1.0f, 50.0f, 49.0f);
		tTdropLabel.text = "T_TDROP";
		tTdropLabel.textSizeLevel = 0;
		tTdropLabel.gravityLevel = 2;

		JoinedTextItem tCompValue = chartModel.addArcShape(11, 1.0f, 0.0f, 49.0f);
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::T_COMP", "%.1f dB", -1, tCompValue, true);
		tCompValue.textSize = 1;
		tCompValue.textGravity = 2;
		JoinedTextItem tTdropValue = chartModel.addArcShape(11, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::T_TDROP", "%d sec", -1, tTdropValue, true);
		tTdropValue.textSize = 1;
		tTdropValue.textGravity = 2;

		TextItem winALabel = chartModel.addLineShape(12, 1.0f, 0.0f, 32.0f);
		winALabel.text = "WIN_A";
		winALabel.textSizeLevel = 0;
		winALabel.gravityLevel = 2;
		TextItem winNLabel = chartModel.addLineShape(12, 1.0f, 33.0f, 32.0f);
		winNLabel.text = "WIN_N";
		winNLabel.textSizeLevel = 0;
		winNLabel.gravityLevel = 2;
		TextItem winRLabel = chartModel.addLineShape(12, 1.0f, 66.0f, 32.0f);
		winRLabel.text = "WIN_R";
		winRLabel.textSizeLevel = 0;
		winRLabel.gravityLevel = 2;

		JoinedTextItem winAValue = chartModel.addArcShape(13, 1.0f, 0.0f, 32.0f);
		// The three search windows share the "%d chips" format and use the 0, 33 and 66 positions
		// set by their labels above.
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::SRCH_WIN_A", "%d chips", -1, winAValue, true);
		winAValue.textSize = 1;
		winAValue.textGravity = 2;
		JoinedTextItem winNValue = chartModel.addArcShape(13, 1.0f, 33.0f, 32.0f);
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::SRCH_WIN_N", "%d chips", -1, winNValue, true);
		winNValue.textSize = 1;
		winNValue.textGravity = 2;
		JoinedTextItem winRValue = chartModel.addArcShape(13, 1.0f, 66.0f, 32.0f);
		MetricRegistry.bindFormattedField("CDMA::Serving_Cell::SRCH_WIN_R", "%d chips", -1, winRValue, true);
		winRValue.textSize = 1;
		winRValue.textGravity = 2;

		TextItem pilotIncrementLabel = chartModel.addLineShape(14, 1.0f, 0.0f, 49.0f);
		pilotIncrementLabel.text = "Pilot Increment";
		pilotIncrementLabel.textSizeLevel = 0;
		pilotIncrementLabel.gravityLevel = 2;
		TextItem neighborMaxAgeLabel = chartModel.addLineShape(14, 1.0f, 50.0f, 49.0f);
		neighborMaxAgeLabel.text = "NGHBR_MAX_AGE";
		neighborMaxAgeLabel.textSizeLevel = 0;
		neighborMaxAgeLabel.gravityLevel = 2;

		JoinedTextItem pilotIncrementValue = chartModel.addArcShape(15, 1.0f, 0.0f, 49.0f);
		// Pilot increment and neighbour max age are bound without a format string.
		MetricRegistry.bindField("CDMA::Serving_Cell::PN_Increment", pilotIncrementValue, true);
		pilotIncrementValue.textSize = 1;
		pilotIncrementValue.textGravity = 2;
		JoinedTextItem neighborMaxAgeValue = chartModel.addArcShape(15, 1.0f, 50.0f, 49.0f);
		MetricRegistry.bindField("CDMA::Serving_Cell::NGHBR_MAX_AGE", neighborMaxAgeValue, true);
		neighborMaxAgeValue.textSize = 1;
		neighborMaxAgeValue.textGravity = 2;

		// Uses 10 and 80 like the band class header, while its value below uses 0 and 99, wider
		// than this header.
		TextItem serviceLabel = chartModel.addLineShape(16, 1.0f, 10.0f, 80.0f);
		serviceLabel.text = "Available Service";
		serviceLabel.textSizeLevel = 0;
		serviceLabel.gravityLevel = 2;

		JoinedTextItem serviceValue = chartModel.addArcShape(17, 1.0f, 0.0f, 99.0f);
		// The paged service option goes through ServiceOptionLabels instead of a plain bound
		// field.
		serviceValue.setItem(new BandLabels.ServiceOptionLabels("CDMA::Serving_Cell::CDMA_Paged_ServiceOption"), true);
		serviceValue.textSize = 1;
		serviceValue.textGravity = 2;
	}

	/**
	 * Same string resource as the title in setupContext; the title reads it through the inherited
	 * getString, this method through the passed context.
	 */
	@Override public final String getRootTitle(Context context) {
		return context.getString(R.string.cdma_cell_config);
	}

	/**
	 * Fixed identifier, not taken from resources.
	 */
	@Override public final String getSubtitle() {
		return "CDMACellConfig";
	}
}
