/*
 * Lays out a seven-row CDMA serving-cell table in label-and-value form: each row puts a caption on
 * the left (start 0, span 45) and one or two value cells from start 50. setupContext fills rows 0
 * through 6 in order, only appending to the inherited chartModel, and leaves its Context unused. A
 * single value spans 39, while paired values split the right side into two cells of span 24 at 50
 * and 75, so the last cell ends at 99. Values come from CDMA serving-cell and downlink measurement
 * keys through BandLabels, MetricRegistry or LegacyFieldFormat.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.BandLabels;
import metrics.MetricRegistry;

public class CdmaServingCellPage extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        // Both references are reused on every row. Property assignments apply to whichever shape
        // was added last, so no new add call may come between a shape's add and its settings.
        TextItem textItem;
        JoinedTextItem item;

        float MAX_ITEM_WEIGHT = 1;
        int row = 0;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "Band Class";
        textItem.textSizeLevel = 0;
        // Captions on this page use gravityLevel 1 while their values use textGravity 2, unlike
        // the header-style pages, which use 2 for both.
        textItem.gravityLevel = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 39);
        item.textSize = 1;
        item.textGravity = 2;
        item.setItem(new BandLabels.BandDescriptionLabels("CDMA::Serving_Cell::ServBandClass_Ant0"), true);

        row = 1;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "BS Latitude";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 39);
        item.textSize = 1;
        item.textGravity = 2;
        // %.5f keeps five decimals, so a latitude of 37.4 shows as 37.40000; row 2 uses the same
        // pattern for longitude.
        MetricRegistry.bindFormattedField("CDMA::Serving_Cell::Base_Station_Latitude", "%.5f", -1, item, true);

        row = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "BS Longitude";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 39);
        item.textSize = 1;
        item.textGravity = 2;
        MetricRegistry.bindFormattedField("CDMA::Serving_Cell::Base_Station_Longitude", "%.5f", -1, item, true);

        row = 3;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "Channel 1,2";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 39);
        item.textSize = 1;
        item.textGravity = 2;
        // The channel pair is bound the same way as on the downlink page: the antenna 0 key with
        // true and the antenna 1 key with false, both into one item.
        MetricRegistry.bindFieldPair("CDMA::Serving_Cell::ServFreqChannel_Ant0", item, true,
                "CDMA::Serving_Cell::ServFreqChannel_Ant1", false);

        row = 4;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "RxPower 1,2";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        // %.1f dBm rounds to one decimal and adds the unit, so -85.46 shows as -85.5 dBm. This is
        // one decimal more than the downlink page's %.0f.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 24).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant0", -1, "%.1f dBm");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 75, 24).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant1", -1, "%.1f dBm");

        row = 5;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "TxPower/Tx Adj";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 24).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileTransmitPower", -1, "%.1f dBm");
        // MobilePowerCtrlValue is the right cell of the TxPower/Tx Adj row and gets the same dBm
        // suffix as the transmit power beside it.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 75, 24).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobilePowerCtrlValue", -1, "%.1f dBm");

        row = 6;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text = "FFER/BER";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 24).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_FER", -1, "%.1f %%");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 75, 24).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_BER", -1, "%.1f %%");
    }
}
