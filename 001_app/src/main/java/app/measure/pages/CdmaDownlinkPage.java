/*
 * Builds a fixed four-row CDMA grid on a ChartFragment. Rows 0 and 2 hold caption text, and rows 1
 * and 3 hold cells tied to CDMA serving-cell and downlink measurement keys. setupContext does all
 * the work by appending shapes to the inherited chartModel, row by row, and never reads its
 * Context. Each add call takes a row index, a weight, a start and a span, and on every row start
 * plus span stays at or below 100.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.BandLabels;
import metrics.MetricRegistry;

public class CdmaDownlinkPage extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        // textItem is reused for every caption, so each text, size and gravity assignment must
        // follow its own add call before the next call overwrites the reference.
        TextItem textItem;

        int row = 0;
        // Every shape on this page gets the same weight of 1.
        float MAX_ITEM_WEIGHT = 1;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 45);
        textItem.text  = "Band";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 50, 45);
        textItem.text = "Channel 1,2";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 1;
        // Row 1 sits under the two captions of row 0, with the same starts of 0 and 50 and the
        // same span of 45.
        JoinedTextItem item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 0, 45);
        item.textSize = 1;
        item.textGravity = 2;
        item.setItem(new BandLabels.BandDescriptionLabels("CDMA::Serving_Cell::ServBandClass_Ant0"), true);
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 45);
        item.textSize = 1;
        item.textGravity = 2;
        // One item shows both antenna channel keys through bindFieldPair; the antenna 0 key is
        // passed with true and the antenna 1 key with false.
        MetricRegistry.bindFieldPair("CDMA::Serving_Cell::ServFreqChannel_Ant0", item, true,
                "CDMA::Serving_Cell::ServFreqChannel_Ant1", false);


        // Each of these three captions of span 33 heads two cells of row 3: 0 to 33 covers the
        // cells at 0 and 16.5, 33.5 to 66.5 covers 33.5 and 50, and 67 to 100 covers 67 and 83.
        row = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 33);
        textItem.text = "RxPower";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 33.5f, 33);
        textItem.text = "TxPower";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 67, 33);
        textItem.text = "FFER/FBER";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 3;
        // Under Java format rules %.0f drops the decimals, so -71.6 shows as -72; every cell in
        // this row passes -1 as the second argument.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 0, 16).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant0", -1, "%.0f");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 16.5f, 16).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant1", -1, "%.0f");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 33.5f, 16).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileTransmitPower", -1, "%.0f");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 16).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobilePowerCtrlValue", -1, "%.0f");
        // %% gives a literal percent sign, so a frame error rate of 2.4 shows as 2 %.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 67, 16).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_FER", -1, "%.0f %%");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 83, 16).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::Forward_BER", -1, "%.0f %%");
    }
}
