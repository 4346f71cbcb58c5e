/*
 * Builds a fixed, read-only page of GSM dedicated-mode link values and voice-quality results on
 * the inherited chart model. setupContext lays out a title row, then label rows of static text,
 * each followed one row index lower by value cells tied to metric keys. Values are attached in
 * four ways: MetricRegistry.bind with no pattern, bindFormatted with a printf-style pattern and
 * unit, setItem with a formatter object from ValueLabels or Formats, and one rect shape whose
 * source field is set directly. Label rows use textSize 0, and most value rows use textSize 1 with
 * textGravity 2.
 */
package app.gprs;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.Formats;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class GsmDedicatedModePage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        TextItem ti;
        JoinedTextItem fti;

        // Only this title row passes 2 as the second argument. It shows the same string resource
        // that getRootTitle returns.
        ti = chartModel.addLineShape(0, 2, 10, 80);
        ti.text = w(R.string.gsm_dedicated_mode);
        ti.setStyle(2, -4276546);

        ti = chartModel.addLineShape(2, 1, 10, 80);
        ti.text = "Channel Mode";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(3, 1, 10, 80);
        // ValueLabels receives the channel-mode key with the number 25. The other ValueLabels on
        // this page pass 26 and 27.
        fti.setItem(new ValueLabels("GSM::Dedicated_Radio_Link::ServChannelMode", 25), true);
        fti.textSize = 1;
        fti.textGravity = 2;

        // From here on, rows split into three cells at offsets 0, 33 and 66, each 32 wide, and
        // each value cell repeats its label's offset and width.
        ti = chartModel.addLineShape(4, 1, 0, 32);
        ti.text = "TCH ARFCN";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(4, 1, 33, 32);
        ti.text = "RLT";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(4, 1, 66, 32);
        ti.text = "RxQual";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(5, 1, 0, 32);
        // bind attaches the metric without a pattern, so TCH ARFCN, RLT, timeslots, timing
        // advance, sub channel, HSN and MAIO show with no unit text.
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServTCH", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(5, 1, 33, 32);
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServRLT_Actual", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        // RxQual is the one cell built with addRectShape. Its source is set to a
        // LegacyFieldFormat, and no textSize or textGravity is assigned, so it keeps whatever
        // addRectShape gives it.
        chartModel.addRectShape(5, 1, 66, 32).source =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxQualSub");

        ti = chartModel.addLineShape(6, 1, 0, 32);
        ti.text = "Timeslots";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(6, 1, 33, 32);
        ti.text = "Timing Advance";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(6, 1, 66, 32);
        ti.text = "MS TxPower";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(7, 1, 0, 32);
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServTimeslot", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(7, 1, 33, 32);
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServTimingAdvance", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(7, 1, 66, 32);
        // Only MS TxPower in this block uses a pattern, which adds the dBm unit, so 30 shows as
        // "30 dBm".
        MetricRegistry.bindFormatted("GSM::Dedicated_Radio_Link::MsTxPowerActual", "%d dBm", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;

        ti = chartModel.addLineShape(8, 1, 0, 32);
        ti.text = "Channel Type";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(8, 1, 33, 32);
        ti.text = "Sub Channel";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(8, 1, 66, 32);
        ti.text = "Ciphering";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(9, 1, 0, 32);
        fti.setItem(new ValueLabels("GSM::Dedicated_Radio_Link::ServChannelType", 26), true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(9, 1, 33, 32);
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServSubChannelNo", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(9, 1, 66, 32);
        fti.setItem(new ValueLabels("GSM::Dedicated_Radio_Link::ServCipheringAlgorithm", 27), true);
        fti.textSize = 1;
        fti.textGravity = 2;

        ti = chartModel.addLineShape(10, 1, 0, 32);
        ti.text = "Hopping";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(10, 1, 33, 32);
        ti.text = "HSN";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(10, 1, 66, 32);
        ti.text = "MAIO";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(11, 1, 0, 32);
        // The hopping flag goes through OnOffFormat, while HSN and MAIO beside it are bound raw.
        fti.setItem(new Formats.OnOffFormat("GSM::Dedicated_Radio_Link::ServIsHopping"), true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(11, 1, 33, 32);
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServHSN", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(11, 1, 66, 32);
        MetricRegistry.bind("GSM::Dedicated_Radio_Link::ServMAIO", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;

        // Width 99 makes this label span the row above two value cells. Those cells sit at offsets
        // 0 and 52 with widths 48 and 47, leaving a gap between DL and UL.
        ti = chartModel.addLineShape(12, 1, 0, 99);
        ti.text = "Speech Codec DL/UL";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(13, 1, 0, 48);
        fti.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL"), true);
        // The codec cells use textSize 0, like labels do. The DL cell uses gravity 1 and the UL
        // cell gravity 0, instead of the 2 used elsewhere.
        fti.textSize = 0;
        fti.textGravity = 1;
        fti = chartModel.addArcShape(13, 1, 52, 47);
        fti.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL"), true);
        fti.textSize = 0;
        fti.textGravity = 0;

        ti = chartModel.addLineShape(14, 1, 0, 99);
        ti.text = "Speech Quality DL/UL";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(15, 1, 0, 48);
        fti.setItem(new Formats.SpeechQualityFormat("VoiceTech::Speech_Codec::Speech_Quality_Indicator_DL"), true);
        // Speech quality goes back to textSize 1 but keeps the 1 and 0 gravities of the codec pair
        // above.
        fti.textSize = 1;
        fti.textGravity = 1;
        fti = chartModel.addArcShape(15, 1, 52, 47);
        fti.setItem(new Formats.SpeechQualityFormat("VoiceTech::Speech_Codec::Speech_Quality_Indicator_UL"), true);
        fti.textSize = 1;
        fti.textGravity = 0;

        ti = chartModel.addLineShape(16, 1, 0, 32);
        ti.text = "MOS";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(16, 1, 33, 32);
        ti.text = "Max Delay";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(16, 1, 66, 32);
        ti.text = "Min Delay";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(17, 1, 0, 32);
        // The POLQA figures use %.1f, so a MOS of 3.456 shows as 3.5, and delays and pitches keep
        // one decimal before their ms or Hz suffix.
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MOS_LQO", "%.1f", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(17, 1, 33, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MaxDelay", "%.1f ms", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(17, 1, 66, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MinDelay", "%.1f ms", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;

        ti = chartModel.addLineShape(18, 1, 0, 32);
        ti.text = "Pitch R.";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(18, 1, 33, 32);
        ti.text = "Pitch D.";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(18, 1, 66, 32);
        ti.text = "MOS Ver.";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(19, 1, 0, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchReference", "%.1f Hz", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(19, 1, 33, 32);
        MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchDegraded", "%.1f Hz", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(19, 1, 66, 32);
        // The POLQA version is bound without a pattern, unlike the other POLQA cells.
        MetricRegistry.bind("VoiceTech::Speech_Quality::POLQA_Version", fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
    }

    /**
     * Returns a fixed identifier, unlike getRootTitle, which reads a localized resource.
     */
    @Override
    public final String getSubtitle() {
        return "GSMDedicatedMode";
    }

    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.gsm_dedicated_mode);
    }
}
