/*
 * Shows a live chart of NR5G random-access values, and switches to a larger chart once any
 * voice-call value has appeared. The larger chart puts SIP/IMS call, RTP and speech-quality values
 * above the same NR5G block. buildFields lays out every label and value cell in a new
 * TaggedHolder, binding each value cell to a named data path. It then swaps a new ChartFragment
 * holding that layout into the R.id.fragment container. onCreateView builds the first layout while
 * state is -1, and onChanged, fed by a DataSource, sets state to 1 and rebuilds once when any of
 * five voice properties has a value. The pause/resume hooks toggle active so data is ignored while
 * paused, and getRootTitle reports the title chosen during the last build.
 */
package app.drarilio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.data.TaggedHolder;
import app.labels.BandLabels2;
import app.labels.Formats;
import app.labels.LteBands;
import app.ui.WorkspaceFragment;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;

public class AccessChannelFragment extends WorkspaceFragment {
    /**
     * -1 selects the access-channel-only layout in buildFields, and onChanged moves it to 1, the
     * combined layout. Nothing here sets it back, so the switch happens at most once per instance.
     */
    public int state = -1;
    /**
     * Cleared by onPause9 and set by onResume9. While it is false, onChanged returns before
     * reading any property, so a paused fragment never rebuilds.
     */
    public boolean active = true;
    /**
     * Empty until buildFields first runs; getRootTitle falls back to the string resource while it
     * is empty.
     */
    public String title = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // buildFields runs before the layout is inflated. Its commit() only schedules the replace,
        // which the fragment manager carries out after this method has returned the view. On first
        // creation state is -1, so the access-channel layout is built. If the view is created
        // again after state became 1, the combined layout is built instead.
        buildFields();

        return inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
    }

    @Override
    public final void onPause9() {
        // With active false, onChanged ignores every update until onResume9 runs.
        active = false;
        resumed = true;
    }

    @Override
    public final void onResume9() {
        // Resuming does not look back at data that arrived while paused, so the layout switch
        // waits for the next onChanged call that carries a voice value.
        active = true;
        resumed = true;
    }

    @Override
    public final void onChanged(DataSource ds, long serialNumber, short data_index, Object msg) {
        if (!active)
            return;
        // Each property is looked up by path for the given data_index. A null property, or one
        // whose dataSource() is false, leaves its slot below null.
        Property lpProperty_codec_j0 = ds.getProperty("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL", data_index);
        Property lpProperty_codec_j1 = ds.getProperty("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL", data_index);
        Property lpProperty_codec_j2 = ds.getProperty("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Rx", data_index);
        Property lpProperty_codec_j3 = ds.getProperty("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Tx", data_index);
        Property property_ims_call_type = ds.getProperty("VoiceTech::IMS::IMS_Call_Type", data_index);


        Object objCodec0 = null;
        Object objCodec1 = null;
        Object objCodec2 = null;
        Object objCodec3 = null;
        Object objImsCallType = null;

        // The value comes from the iterator that reverseIterator returns for serialNumber. Only
        // whether it is null matters; its content is never examined.
        if (lpProperty_codec_j0 != null && lpProperty_codec_j0.dataSource()) {
            objCodec0 = lpProperty_codec_j0.reverseIterator(serialNumber).value();
        }

        if (lpProperty_codec_j1 != null && lpProperty_codec_j1.dataSource()) {
            objCodec1 = lpProperty_codec_j1.reverseIterator(serialNumber).value();
        }

        if (lpProperty_codec_j2 != null && lpProperty_codec_j2.dataSource()) {
            objCodec2 = lpProperty_codec_j2.reverseIterator(serialNumber).value();
        }

        if (lpProperty_codec_j3 != null && lpProperty_codec_j3.dataSource()) {
            objCodec3 = lpProperty_codec_j3.reverseIterator(serialNumber).value();
        }

        if (property_ims_call_type != null && property_ims_call_type.dataSource()) {
            objImsCallType = property_ims_call_type.reverseIterator(serialNumber).value();
        }



        // One non-null value is enough. For example, an IMS call type with all four codec values
        // null still triggers the switch.
        if (objCodec0 != null ||
                objCodec1 != null ||
                objCodec2 != null ||
                objCodec3 != null ||
                objImsCallType != null) {
            // The state test makes the rebuild happen once. Later calls with voice values find
            // state 1 and do nothing. Since no path resets state, the combined layout stays after
            // values stop arriving.
            if (1 != state) {
                state = 1;
                buildFields();
            }
        }

    }

    @Override
    public final String getRootTitle(Context context) {
        // title is filled in by buildFields, so the resource string is returned directly only
        // before the first build.
        if (title.isEmpty())
            return context.getString(R.string.nrsa_access_channel);
        else
            return title;
    }

    @Override
    public final String getSubtitle() {
        // Fixed text, the same for both layouts and independent of state.
        return "NRSA_AccessChannel";
    }

    /**
     * Rebuilds the whole layout from scratch each time into a new TaggedHolder, choosing the
     * branch from state. Below 0, it builds the access-channel block alone. Otherwise it builds
     * SIP/voice rows 0 to 19, followed by the same access-channel block moved down to start at row
     * 20.
     */
    public final void buildFields() {
        TaggedHolder holder;
        if (state < 0) {
            holder = new TaggedHolder();
            // No item is placed at row 1; the next item starts at row 2, after this heading
            // created with 2 as its second argument.
            TextItem item1 = holder.addLineShape(0, 2, 0, 99);
            item1.text = getString(R.string.nrsa_access_channel);
            // Setting title here makes getRootTitle report the same text as the heading.
            title = getString(R.string.nrsa_access_channel);
            item1.setCenteredText(2, -4276546);

            // Each field is a label item followed by its value item one row lower. Labels use
            // hAlign 0 and values hAlign 1, all with vAlign 2.
            TextItem item2 = holder.addLineShape(2, 1, 0, 99);
            item2.text = "RRC State";
            item2.hAlign = 0;
            item2.vAlign = 2;

            JoinedTextItem item3 = holder.addArcShape(3, 1, 0, 99);
            item3.setItem(new BandLabels2.ConnStateLabels("NR5G::Dedicated_Radio_Link::NR_RRC_State"), false);
            item3.hAlign = 1;
            item3.vAlign = 2;

            TextItem item4 = holder.addLineShape(4, 1, 0, 99);
            item4.text = "Reason";
            item4.hAlign = 0;
            item4.vAlign = 2;

            JoinedTextItem item5 = holder.addArcShape(5, 1, 0, 99);
            item5.setItem(new BandLabels2.RachCauseLabels("NR5G::Uplink_Measurements::NR_Access_Reason"), false);
            item5.hAlign = 1;
            item5.vAlign = 2;

            // last row used so far; the RNTI rows are only shown when the check passes
            int row;
            // When this check fails, the C-RNTI and RA-RNTI rows are left out entirely and row
            // stays at 5. The remaining fields then move up two rows and leave no gap.
            if (Application.isSubscriptionActive()) {
                // The 0/49 and 50/49 pairs in the last two arguments place two fields side by
                // side, as both labels share row 6.
                TextItem item6 = holder.addLineShape(6, 1, 0, 49);
                item6.text = "C-RNTI";
                item6.hAlign = 0;
                item6.vAlign = 2;

                TextItem item7 = holder.addLineShape(6, 1, 50, 49);
                item7.text = "RA-RNTI";
                item7.hAlign = 0;
                item7.vAlign = 2;

                JoinedTextItem item8 = holder.addArcShape(7, 1, 0, 49);
                // In Formatter syntax, H:%X prints uppercase hexadecimal after a literal H:
                // prefix, so 255 reads H:FF.
                MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_C_RNTI", "H:%X", -1, item8, false);
                item8.hAlign = 1;
                item8.vAlign = 2;

                JoinedTextItem item9 = holder.addArcShape(7, 1, 50, 49);
                MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_RACH_RA_RNTI", "H:%X", -1, item9, false);
                item9.hAlign = 1;
                item9.vAlign = 2;

                row = 7;
            } else
                row = 5;

            // From here rows are relative to row. With the RNTI rows present they run 8 to 17, and
            // without them 6 to 15.
            TextItem item10 = holder.addLineShape(row + 1, 1, 0, 49);
            item10.text = "RACH SSB ID";
            item10.hAlign = 0;
            item10.vAlign = 2;

            TextItem item11 = holder.addLineShape(row + 1, 1, 50, 49);
            item11.text = "PRACH Tx Power";
            item11.hAlign = 0;
            item11.vAlign = 2;

            JoinedTextItem item12 = holder.addArcShape(row + 2, 1, 0, 49);
            MetricRegistry.bindField("NR5G::Uplink_Measurements::NR_RACH_SSB_ID", item12, false);
            item12.hAlign = 1;
            item12.vAlign = 2;

            JoinedTextItem item13 = holder.addArcShape(row + 2, 1, 50, 49);
            // %.0f rounds to a whole number, so 12.6 shows as 13 dBm.
            MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_Power_Tx_PRACH", "%.0f dBm", -1, item13, false);
            item13.hAlign = 1;
            item13.vAlign = 2;

            TextItem item14 = holder.addLineShape(row + 3, 1, 0, 49);
            item14.text = "PRACH Config";
            item14.hAlign = 0;
            item14.vAlign = 2;

            TextItem item15 = holder.addLineShape(row + 3, 1, 50, 49);
            item15.text = "Preamble Format";
            item15.hAlign = 0;
            item15.vAlign = 2;

            JoinedTextItem item16 = holder.addArcShape(row + 4, 1, 0, 49);
            MetricRegistry.bindField("NR5G::Uplink_Measurements::NR_PRACH_Config", item16, false);
            item16.hAlign = 1;
            item16.vAlign = 2;

            JoinedTextItem item17 = holder.addArcShape(row + 4, 1, 50, 49);
            item17.setItem(new BandLabels2.PreambleFormatLabels("NR5G::Uplink_Measurements::NR_RACH_Preamble_Format", -1, "%d dB"), false);
            item17.hAlign = 1;
            item17.vAlign = 2;

            TextItem item18 = holder.addLineShape(row + 5, 1, 0, 49);
            item18.text = "Retry Counter";
            item18.hAlign = 0;
            item18.vAlign = 2;

            TextItem item19 = holder.addLineShape(row + 5, 1, 50, 49);
            item19.text = "Access Delay";
            item19.hAlign = 0;
            item19.vAlign = 2;

            JoinedTextItem item20 = holder.addArcShape(row + 6, 1, 0, 49);
            MetricRegistry.bindField("NR5G::Uplink_Measurements::NR_RACH_Num_Attempt", item20, false);
            item20.hAlign = 1;
            item20.vAlign = 2;

            JoinedTextItem item21 = holder.addArcShape(row + 6, 1, 50, 49);
            MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_Access_Delay", "%d ms", -1, item21, false);
            item21.hAlign = 1;
            item21.vAlign = 2;

            TextItem item22 = holder.addLineShape(row + 7, 1, 0, 99);
            item22.text = "Type";
            item22.hAlign = 0;
            item22.vAlign = 2;

            JoinedTextItem item23 = holder.addArcShape(row + 8, 1, 0, 99);
            item23.setItem(new BandLabels2.RachTypeLabels("NR5G::Uplink_Measurements::NR_RACH_Contention"), false);
            item23.hAlign = 1;
            item23.vAlign = 2;

            TextItem item24 = holder.addLineShape(row + 9, 1, 0, 99);
            item24.text = "Result";
            item24.hAlign = 0;
            item24.vAlign = 2;

            // row + 10 is the last row of this branch: 17 with the RNTI rows, 15 without.
            JoinedTextItem item25 = holder.addArcShape(row + 10, 1, 0, 99);
            item25.setItem(new BandLabels2.RachResultLabels("NR5G::Uplink_Measurements::NR_RACH_Access_Result"), false);
            item25.hAlign = 1;
            item25.vAlign = 2;
        } else {
            final Context context = getContext();
            holder = new TaggedHolder();
            // color_purple is used only for the SIP Call ID text, while color_deep_blue is shared
            // by the three progress bars below. Each is resolved once against the current theme.
            int color_purple = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            final int color_deep_blue = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

            // This heading uses 10 and 80 as its last two arguments, where the other headings use
            // 0 and 99.
            TextItem item1 = holder.addLineShape(0, 2, 10, 80);
            item1.text = getString(R.string.sip_call_analysis);
            title = getString(R.string.sip_call_analysis);
            item1.setCenteredText(2, -4276546);

            TextItem item2 = holder.addLineShape(2, 1, 0, 99);
            item2.text = "SIP Call ID";
            item2.hAlign = 0;
            item2.vAlign = 2;

            JoinedTextItem item3 = holder.addArcShape(3, 1, 0, 99);
            item3.setItem(new LegacyFieldFormat("VoiceTech::IMS::SIP_Call_ID"), false);
            // This value cell sets no hAlign or vAlign and gets its look from setTextStyle with
            // color_purple instead.
            item3.setTextStyle(0, color_purple);

            TextItem item4 = holder.addLineShape(4, 1, 0, 49);
            item4.text = "SIP Request Code";
            item4.hAlign = 0;
            item4.vAlign = 2;

            TextItem item5 = holder.addLineShape(4, 1, 50, 49);
            item5.text = "SIP Response Code";
            item5.hAlign = 0;
            item5.vAlign = 2;

            JoinedTextItem item6 = holder.addArcShape(5, 1, 0, 49);
            item6.setItem(new Formats.SipMessageFormat("VoiceTech::IMS::SIP_Request_Method"), true);
            item6.hAlign = 1;
            item6.vAlign = 2;

            JoinedTextItem item7 = holder.addArcShape(5, 1, 50, 49);
            item7.setItem(new Formats.SipMessageFormat("VoiceTech::IMS::SIP_Response_Code"), true);
            item7.hAlign = 1;
            item7.vAlign = 2;

            // Rows 6 to 9 hold three fields per row, using starts 0, 33 and 66 with width 32 each.
            // Rows 16 to 19 repeat that pattern further down.
            TextItem item8 = holder.addLineShape(6, 1, 0, 32);
            item8.text = "Technology";
            item8.hAlign = 0;
            item8.vAlign = 2;

            TextItem item9 = holder.addLineShape(6, 1, 33, 32);
            item9.text = "Call Type";
            item9.hAlign = 0;
            item9.vAlign = 2;

            TextItem item10 = holder.addLineShape(6, 1, 66, 32);
            item10.text = "Latency";
            item10.hAlign = 0;
            item10.vAlign = 2;

            JoinedTextItem item11 = holder.addArcShape(7, 1, 0, 32);
            item11.setItem(new Formats.VoiceTypeFormat("VoiceTech::IMS::IMS_Technology_Mode"), true);
            item11.hAlign = 1;
            item11.vAlign = 2;

            JoinedTextItem item12 = holder.addArcShape(7, 1, 33, 32);
            // IMS_Call_Type is also one of the five paths onChanged watches, so the value that can
            // trigger this layout also appears in this cell.
            item12.setItem(new LteBands.CallType("VoiceTech::IMS::IMS_Call_Type"), true);
            item12.hAlign = 1;
            item12.vAlign = 2;

            JoinedTextItem item13 = holder.addArcShape(7, 1, 66, 32);
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_Call_Latency", "%d ms", -1, item13, true);
            item13.hAlign = 1;
            item13.vAlign = 2;

            TextItem item14 = holder.addLineShape(8, 1, 0, 32);
            item14.text = "Jitter";
            item14.hAlign = 0;
            item14.vAlign = 2;

            TextItem item15 = holder.addLineShape(8, 1, 33, 32);
            item15.text = "Payload";
            item15.hAlign = 0;
            item15.vAlign = 2;

            TextItem item16 = holder.addLineShape(8, 1, 66, 32);
            item16.text = "Loss Rate";
            item16.hAlign = 0;
            item16.vAlign = 2;

            JoinedTextItem item17 = holder.addArcShape(9, 1, 0, 32);
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_RTP_Jitter", "%d ms", -1, item17, true);
            item17.hAlign = 1;
            item17.vAlign = 2;

            JoinedTextItem item18 = holder.addArcShape(9, 1, 33, 32);
            MetricRegistry.bindField("VoiceTech::IMS::IMS_RTP_Payload_Size", item18, true);
            item18.hAlign = 1;
            item18.vAlign = 2;

            // The loss rate is drawn as a ProgressItem rather than text. dataProperty supplies the
            // value with a %.1f %% pattern, in which %% is a literal percent sign, so 2.46 reads
            // 2.5 %. The same colour and 100f go to the two RoHC bars.
            ProgressItem item19 = holder.addRectShape(9, 1, 66, 32);
            item19.dataProperty = new LegacyFieldFormat("VoiceTech::IMS::IMS_RTP_PacketLoss_Rate", -1, "%.1f %%");
            item19.setRange(color_deep_blue, 100f);


            // Rows 11 to 15 form a small table, and row 10 gets no item. Downlink and Uplink
            // headings sit at starts 30 and 65. Row names go in a 27-wide column at start 0 with
            // vAlign 1. Downlink values fill the 30 column and uplink values the 65 column.
            TextItem item20 = holder.addLineShape(11, 1, 30, 34);
            item20.text = "Downlink";
            item20.hAlign = 0;
            item20.vAlign = 2;

            TextItem item21 = holder.addLineShape(11, 1, 65, 34);
            item21.text = "Uplink";
            item21.hAlign = 0;
            item21.vAlign = 2;

            TextItem item23 = holder.addLineShape(12, 1, 0, 27);
            item23.text = "SSRC";
            item23.hAlign = 0;
            item23.vAlign = 1;

            JoinedTextItem item25 = holder.addArcShape(12, 1, 30, 34);
            // %x gives lowercase hex with no prefix, so 48879 reads beef, unlike the H:%X RNTI
            // cells.
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_RTP_SSRC_DL", "%x", -1, item25, false);
            item25.hAlign = 1;
                item25.vAlign = 2;

            JoinedTextItem item26 = holder.addArcShape(12, 1, 65, 34);
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_RTP_SSRC_UL", "%x", -1, item26, false);
            item26.hAlign = 1;
                item26.vAlign = 2;


            TextItem item28 = holder.addLineShape(13, 1, 0, 27);
            item28.text = "Codec";
            item28.hAlign = 0;
            item28.vAlign = 1;

            JoinedTextItem item30 = holder.addArcShape(13, 1, 30, 34);
            // These two cells read the same Speech_Codec_Rate_DL and _UL paths that onChanged
            // watches. A value in either one both triggers the switch to this layout and then
            // shows here.
            item30.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL"), false);
            item30.hAlign = 0;
                item30.vAlign = 2;

            JoinedTextItem item31 = holder.addArcShape(13, 1, 65, 34);
            item31.setItem(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL"), false);
            item31.hAlign = 0;
                item31.vAlign = 2;


            TextItem item33 = holder.addLineShape(14, 1, 0, 27);
            item33.text = "Throughput";
            item33.hAlign = 0;
            item33.vAlign = 1;

            JoinedTextItem item35 = holder.addArcShape(14, 1, 30, 34);
            MetricRegistry.bindScaled(3, "VoiceTech::IMS::IMS_RTP_Throughput_DL", item35, false);
            item35.hAlign = 0;
                item35.vAlign = 2;

            JoinedTextItem item36 = holder.addArcShape(14, 1, 65, 34);
            MetricRegistry.bindScaled(3, "VoiceTech::IMS::IMS_RTP_Throughput_UL", item36, false);
            item36.hAlign = 0;
                item36.vAlign = 2;

            TextItem item38 = holder.addLineShape(15, 1, 0, 27);
            item38.text = "RoHC Rate";
            item38.hAlign = 0;
            item38.vAlign = 1;

            // The downlink and uplink RoHC rates use the same progress-bar setup as the loss rate,
            // placed in the 30 and 65 table columns.
            ProgressItem item40 = holder.addRectShape(15, 1, 30, 34);
            item40.dataProperty = new LegacyFieldFormat("VoiceTech::IMS::RoHC_Compress_Rate_DL", -1, "%.1f %%");
            item40.setRange(color_deep_blue, 100f);

            ProgressItem item41 = holder.addRectShape(15, 1, 65, 34);
            item41.dataProperty = new LegacyFieldFormat("VoiceTech::IMS::RoHC_Compress_Rate_UL", -1, "%.1f %%");
            item41.setRange(color_deep_blue, 100f);



            TextItem item43 = holder.addLineShape(16, 1, 0, 32);
            item43.text = "MOS";
            item43.hAlign = 0;
            item43.vAlign = 2;

            TextItem item44 = holder.addLineShape(16, 1, 33, 32);
            item44.text = "Max Delay";
            item44.hAlign = 0;
            item44.vAlign = 2;

            TextItem item45 = holder.addLineShape(16, 1, 66, 32);
            item45.text = "Min Delay";
            item45.hAlign = 0;
            item45.vAlign = 2;

            JoinedTextItem item46 = holder.addArcShape(17, 1, 0, 32);
            // %.1f keeps one decimal place, so 3.86 reads 3.9. The delay and pitch cells below use
            // the same precision, with a unit added.
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MOS_LQO", "%.1f", -1, item46, true);
            item46.hAlign = 1;
                item46.vAlign = 2;

            JoinedTextItem item47 = holder.addArcShape(17, 1, 33, 32);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MaxDelay", "%.1f ms", -1, item47, true);
            item47.hAlign = 1;
                item47.vAlign = 2;

            JoinedTextItem item48 = holder.addArcShape(17, 1, 66, 32);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MinDelay", "%.1f ms", -1, item48, true);
            item48.hAlign = 1;
                item48.vAlign = 2;


            TextItem item50 = holder.addLineShape(18, 1, 0, 32);
            item50.text = "Pitch R.";
            item50.hAlign = 0;
            item50.vAlign = 2;

            TextItem item51 = holder.addLineShape(18, 1, 33, 32);
            item51.text = "Pitch D.";
            item51.hAlign = 0;
            item51.vAlign = 2;

            TextItem item52 = holder.addLineShape(18, 1, 66, 32);
            item52.text = "MOS Ver.";
            item52.hAlign = 0;
            item52.vAlign = 2;

            JoinedTextItem item53 = holder.addArcShape(19, 1, 0, 32);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchReference", "%.1f Hz", -1, item53, true);
            item53.hAlign = 1;
                item53.vAlign = 2;

            JoinedTextItem item54 = holder.addArcShape(19, 1, 33, 32);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchDegraded", "%.1f Hz", -1, item54, true);
            item54.hAlign = 1;
                item54.vAlign = 2;

            JoinedTextItem item55 = holder.addArcShape(19, 1, 66, 32);
            MetricRegistry.bindField("VoiceTech::Speech_Quality::POLQA_Version", item55, true);
            item55.hAlign = 1;
                item55.vAlign = 2;

            //5G


            TextItem item1_ = holder.addLineShape(20, 2, 0, 99);
            // The access-channel block repeats the first branch's fields shifted down by 20 rows,
            // starting just below the last voice row, 19.
            item1_.text = getString(R.string.nrsa_access_channel);
            // This overwrites the title set at the top of this branch, so getRootTitle reports the
            // access-channel string for the combined layout too.
            title = getString(R.string.nrsa_access_channel);
            item1_.setCenteredText(2, -4276546);

            TextItem item2_ = holder.addLineShape(22, 1, 0, 99);
            item2_.text = "RRC State";
            item2_.hAlign = 0;
            item2_.vAlign = 2;

            JoinedTextItem item3_ = holder.addArcShape(23, 1, 0, 99);
            item3_.setItem(new BandLabels2.ConnStateLabels("NR5G::Dedicated_Radio_Link::NR_RRC_State"), false);
            item3_.hAlign = 1;
            item3_.vAlign = 2;

            TextItem item4_ = holder.addLineShape(24, 1, 0, 99);
            item4_.text = "Reason";
            item4_.hAlign = 0;
            item4_.vAlign = 2;

            // last row used so far; the RNTI rows are only shown when the check passes
            int row = 25;
            // 25 is the first branch's Reason value row, 5, plus the 20-row shift of this block.
            JoinedTextItem item5_ = holder.addArcShape(25, 1, 0, 99);
            item5_.setItem(new BandLabels2.RachCauseLabels("NR5G::Uplink_Measurements::NR_Access_Reason"), false);
            item5_.hAlign = 1;
            item5_.vAlign = 2;

            // As in the first branch, if this check fails, row stays 25 and the later fields start
            // at 26. If it passes, row becomes 27 and they start at 28.
            if (Application.isSubscriptionActive()) {
                TextItem item6_ = holder.addLineShape(26, 1, 0, 49);
                item6_.text = "C-RNTI";
                item6_.hAlign = 0;
                item6_.vAlign = 2;

                TextItem item7_ = holder.addLineShape(26, 1, 50, 49);
                item7_.text = "RA-RNTI";
                item7_.hAlign = 0;
                item7_.vAlign = 2;

                row = 27;
                JoinedTextItem item8_ = holder.addArcShape(27, 1, 0, 49);
                MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_C_RNTI", "H:%X", -1, item8_, false);
                item8_.hAlign = 1;
                item8_.vAlign = 2;

                JoinedTextItem item9_ = holder.addArcShape(27, 1, 50, 49);
                MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_RACH_RA_RNTI", "H:%X", -1, item9_, false);
                item9_.hAlign = 1;
                item9_.vAlign = 2;
            }

            // Every following row uses the same offsets from row as the first branch, so the block
            // keeps its shape. It spans rows 28 to 37 with the RNTI rows and 26 to 35 without
            // them.
            TextItem item10_ = holder.addLineShape(row + 1, 1, 0, 49);
            item10_.text = "RACH SSB ID";
            item10_.hAlign = 0;
            item10_.vAlign = 2;

            TextItem item11_ = holder.addLineShape(row + 1, 1, 50, 49);
            item11_.text = "PRACH Tx Power";
            item11_.hAlign = 0;
            item11_.vAlign = 2;

            JoinedTextItem item12_ = holder.addArcShape(row + 2, 1, 0, 49);
            MetricRegistry.bindField("NR5G::Uplink_Measurements::NR_RACH_SSB_ID", item12_, false);
            item12_.hAlign = 1;
            item12_.vAlign = 2;

            JoinedTextItem item13_ = holder.addArcShape(row + 2, 1, 50, 49);
            MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_Power_Tx_PRACH", "%.0f dBm", -1, item13_, false);
            item13_.hAlign = 1;
            item13_.vAlign = 2;

            TextItem item14_ = holder.addLineShape(row + 3, 1, 0, 49);
            item14_.text = "PRACH Config";
            item14_.hAlign = 0;
            item14_.vAlign = 2;

            TextItem item15_ = holder.addLineShape(row + 3, 1, 50, 49);
            item15_.text = "Preamble Format";
            item15_.hAlign = 0;
            item15_.vAlign = 2;

            JoinedTextItem item16_ = holder.addArcShape(row + 4, 1, 0, 49);
            MetricRegistry.bindField("NR5G::Uplink_Measurements::NR_PRACH_Config", item16_, false);
            item16_.hAlign = 1;
            item16_.vAlign = 2;

            JoinedTextItem item17_ = holder.addArcShape(row + 4, 1, 50, 49);
            item17_.setItem(new BandLabels2.PreambleFormatLabels("NR5G::Uplink_Measurements::NR_RACH_Preamble_Format", -1, "%d dB"), false);
            item17_.hAlign = 1;
            item17_.vAlign = 2;

            TextItem item18_ = holder.addLineShape(row + 5, 1, 0, 49);
            item18_.text = "Retry Counter";
            item18_.hAlign = 0;
            item18_.vAlign = 2;

            TextItem item19_ = holder.addLineShape(row + 5, 1, 50, 49);
            item19_.text = "Access Delay";
            item19_.hAlign = 0;
            item19_.vAlign = 2;

            JoinedTextItem item20_ = holder.addArcShape(row + 6, 1, 0, 49);
            MetricRegistry.bindField("NR5G::Uplink_Measurements::NR_RACH_Num_Attempt", item20_, false);
            item20_.hAlign = 1;
            item20_.vAlign = 2;

            JoinedTextItem item21_ = holder.addArcShape(row + 6, 1, 50, 49);
            MetricRegistry.bindFormatted("NR5G::Uplink_Measurements::NR_Access_Delay", "%d ms", -1, item21_, false);
            item21_.hAlign = 1;
            item21_.vAlign = 2;

            TextItem item22_ = holder.addLineShape(row + 7, 1, 0, 99);
            item22_.text = "Type";
            item22_.hAlign = 0;
            item22_.vAlign = 2;

            JoinedTextItem item23_ = holder.addArcShape(row + 8, 1, 0, 99);
            item23_.setItem(new BandLabels2.RachTypeLabels("NR5G::Uplink_Measurements::NR_RACH_Contention"), false);
            item23_.hAlign = 1;
            item23_.vAlign = 2;

            TextItem item24_ = holder.addLineShape(row + 9, 1, 0, 99);
            item24_.text = "Result";
            item24_.hAlign = 0;
            item24_.vAlign = 2;

            JoinedTextItem item25_ = holder.addArcShape(row + 10, 1, 0, 99);
            item25_.setItem(new BandLabels2.RachResultLabels("NR5G::Uplink_Measurements::NR_RACH_Access_Result"), false);
            item25_.hAlign = 1;
            item25_.vAlign = 2;

        }

        // The new ChartFragment takes this holder and replaces whatever fragment occupies
        // R.id.fragment. A rebuild triggered from onChanged therefore swaps the old chart out
        // rather than adding a second one. commit() queues the change on the child fragment
        // manager instead of applying it at once.
        ChartFragment newFragment = ChartFragment.newInstance(holder);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, newFragment).commit();
    }
}
