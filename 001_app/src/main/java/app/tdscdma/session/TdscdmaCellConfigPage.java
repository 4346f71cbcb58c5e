/*
 * Builds a fixed TD-SCDMA serving-cell configuration screen. setupContext adds a title, then pairs
 * of shapes: a plain TextItem holding a label, followed by a JoinedTextItem that shows a live
 * value bound by key. Each value cell takes the next first argument and repeats its label's last
 * two arguments. Most values are bound through MetricRegistry with a unit format; a few use
 * formatter objects passed to setItem. Labels use textSize 0 and values use textSize 1, except in
 * the codec row. getSubtitle and getRootTitle only return fixed identifiers, and the root title is
 * read from string resources.
 */
package app.tdscdma.session;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.ChartFragment;
import app.labels.FieldValueFormatter;
import app.labels.Formats;

import metrics.MetricRegistry;

public class TdscdmaCellConfigPage extends ChartFragment {
    @Override
    public final String getSubtitle() {
        // The subtitle is a fixed literal, not a localized resource as the root title is.
        return "TDSCDMACellConfig";
    }

    @Override
    public final String getRootTitle(Context context) {
        // This resolves against the caller's Context, so the text follows that context's resource
        // configuration.
        return context.getString(R.string.tdscdma_cell_config);
    }

    @Override
    public final void setupContext(Context context) {
        {
            // The header takes second argument 2 where every other shape uses 1, and it spans 0
            // with 99 as the full-width rows below do. Its text is the same string resource as
            // getRootTitle, read through the fragment's own getString.
            TextItem item = chartModel.addLineShape(0.f, 2, 0, 99);
            item.text = getString(R.string.tdscdma_cell_config);
            item.setCenteredText(2, 0xffbebebe);
        }

        {
            // Band Class passes 10 and 80 as its last two arguments, and its value below repeats
            // them.
            TextItem item = chartModel.addLineShape(2, 1, 10, 80);
            item.text = "Band Class";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(3, 1, 10, 80);
            // The band indicator goes through FieldValueFormatter with argument 7 rather than
            // bindFormatted, so no unit string is given here.
            item.setItem(new FieldValueFormatter("TDSCDMA::Serving_Cell::Uu_TDD_BandIndicator", 7), true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            // From here most rows are split: left cells pass 0 and 49 and right cells pass 50 and
            // 49. Each value cell repeats the numbers of the label above it.
            TextItem item = chartModel.addLineShape(4, 1, 0, 49);
            item.text = "S_Intra";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            TextItem item = chartModel.addLineShape(4, 1, 50, 49);
            item.text = "S_Inter";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(5, 1, 0, 49);
            // "%d" formats an integer, so the threshold shows as a whole number with a " dB"
            // suffix. The same -1 and true arguments are passed in every bindFormatted call on
            // this page.
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_SIntraSearch", "%d dB", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(5, 1, 50, 49);
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_SInterSearch", "%d dB", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            TextItem item = chartModel.addLineShape(6, 1, 0, 49);
            item.text = "S_HCS";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            TextItem item = chartModel.addLineShape(6, 1, 50, 49);
            item.text = "Max TxPower";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(7, 1, 0, 49);
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_SHCSSearch", "%d dB", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(7, 1, 50, 49);
            // Max TxPower is formatted with a dBm suffix, while the search thresholds use dB.
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_MaxTxPowerAllowed", "%d dBm", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            TextItem item = chartModel.addLineShape(8, 1, 0, 49);
            item.text = "Treselections";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            TextItem item = chartModel.addLineShape(8, 1, 50, 49);
            item.text = "QHysts";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(9, 1, 0, 49);
            // Treselections is the only value on the page formatted with a time unit, ms.
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_Treselections", "%d ms", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(9, 1, 50, 49);
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_QHysts", "%d dB", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            TextItem item = chartModel.addLineShape(10, 1, 0, 49);
            item.text = "Qrxlev_min";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            TextItem item = chartModel.addLineShape(10, 1, 50, 49);
            item.text = "Qrxlev_min_offset";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(11, 1, 0, 49);
            // Qrxlev_min is formatted in dBm, while its offset to the right uses dB.
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_Qrxlev_min", "%d dBm", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(11, 1, 50, 49);
            MetricRegistry.bindFormatted("TDSCDMA::Serving_Cell::Uu_TDD_Qrxlev_min_offset", "%d dB", -1, item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            TextItem item = chartModel.addLineShape(12, 1, 0, 49);
            item.text = "UL UARFCN";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            TextItem item = chartModel.addLineShape(12, 1, 50, 49);
            item.text = "UPPCH Shift";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(13, 1, 0, 49);
            // bindValue takes no format string, so these values are shown without a unit suffix.
            MetricRegistry.bindValue("TDSCDMA::Serving_Cell::Uu_TDD_UARFCN_UL", item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(13, 1, 50, 49);
            // Unlike the other bound keys on this page, this key comes from the
            // Uplink_Measurements group rather than Serving_Cell.
            MetricRegistry.bindValue("TDSCDMA::Uplink_Measurements::Uu_TDD_PCHShift_UL", item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            // Sync Channel returns to the single 10 and 80 span used for Band Class.
            TextItem item = chartModel.addLineShape(14, 1, 10, 80);
            item.text = "Sync Channel";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(15, 1, 10, 80);
            MetricRegistry.bindValue("TDSCDMA::Serving_Cell::Uu_TDD_SyncChannel", item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            // This is a full-width header for a DL/UL pair. The two values below pass 0 with 48
            // and 52 with 47, unlike the 0/50 split of 49 each used above.
            TextItem item = chartModel.addLineShape(16, 1, 0, 99);
            item.text = "Speech Codec DL/UL";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(17, 1, 0, 48);
            // Codec values keep textSize 0, the label size, instead of 1. The DL and UL cells use
            // gravity 1 and 0 respectively.
            item.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL"), true);
            item.textSize = 0;
            item.textGravity = 1;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(17, 1, 52, 47);
            item.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL"), true);
            item.textSize = 0;
            item.textGravity = 0;
        }

        {
            TextItem item = chartModel.addLineShape(18, 1, 0, 99);
            item.text = "Speech Quality DL/UL";
            item.textSize = 0;
            item.textGravity = 2;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(19, 1, 0, 48);
            // Speech quality goes back to textSize 1 but keeps the codec row's DL/UL gravity pair
            // of 1 and 0.
            item.setItem(new Formats.SpeechQualityFormat("VoiceTech::Speech_Codec::Speech_Quality_Indicator_DL"), true);
            item.textSize = 1;
            item.textGravity = 1;
        }
        {
            JoinedTextItem item = chartModel.addArcShape(19, 1, 52, 47);
            item.setItem(new Formats.SpeechQualityFormat("VoiceTech::Speech_Codec::Speech_Quality_Indicator_UL"), true);
            item.textSize = 1;
            item.textGravity = 0;
        }
    }
}
