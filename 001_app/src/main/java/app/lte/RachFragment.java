/*
 * Shows LTE random-access (RACH) measurements as a chart table and, once voice data arrives,
 * rebuilds it with a voice and speech-quality section placed above the same RACH rows. buildTable
 * assembles a TaggedHolder of label and bound value items and swaps a ChartFragment holding it
 * into the child container, and onCreateView runs it first for the RACH-only layout. onChanged
 * reads five voice keys from the DataSource for the event's operator and timestamp. The first time
 * any of them has a value, it moves state from -1 to 1 and calls buildTable again. The visible
 * flag, cleared in onPause and set in onResume, makes onChanged ignore events while paused, and
 * title carries the heading text that getRootTitle reports.
 */
package app.lte;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.data.TaggedHolder;
import app.labels.Formats;
import app.labels.LteBands;
import app.ui.WorkspaceFragment;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;

/**
 * The layout is chosen by state alone: buildTable reads no other field to pick a branch, so
 * changing which section shows means setting state and calling buildTable again.
 */
public class RachFragment extends WorkspaceFragment {
    // -1 until voice data has been seen, then 1 (RACH table extended by the IMS/voice section)
    public int state = -1;
    /**
     * Starts true, so events delivered before the first onResume are still processed; only onPause
     * turns it off.
     */
    public boolean visible = true;
    /**
     * Empty until buildTable runs; each buildTable branch assigns it from the lte_rach_analysis
     * string last, so after any build it holds that text, and getRootTitle falls back to the same
     * resource only while it is still empty.
     */
    public String title = "";

    /**
     * Builds the table before the layout is inflated; this works because commit in buildTable only
     * schedules the replace, which runs after the returned view holding the fragment container is
     * in place. It uses the current state, so a view recreated after voice data was seen comes
     * back with the voice layout.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        buildTable();
        return inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
    }

    /**
     * Marks the fragment hidden so onChanged drops incoming events until onResume; skipped events
     * are not replayed, so voice data that arrives only while paused does not switch the layout
     * until a later event carries it.
     */
    @Override
    public final void onPause() {
        visible = false;
        super.onPause();
    }

    /**
     * Re-enables event handling without rebuilding the table, so the layout stays as it was when
     * the fragment paused.
     */
    @Override
    public final void onResume() {
        visible = true;
        super.onResume();
    }

    /**
     * Only ever moves state from -1 to 1 and never resets it, so once the voice layout is built,
     * later events here do nothing beyond the five lookups. operatorId selects which operator's
     * properties are read, and message is not used.
     */
    @Override
    public final void onChanged(DataSource ds, long timestamp, short operatorId, Object message) {
        if (!visible)
            return;

        // Five voice keys are probed: downlink and uplink codec rates, the two CDMA codec
        // directions and the IMS call type; the two CDMA keys are only read here and are not shown
        // in any cell.
        Property p0 = ds.getProperty("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL", operatorId);
        Property p1 = ds.getProperty("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL", operatorId);
        Property p2 = ds.getProperty("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Rx", operatorId);
        Property p3 = ds.getProperty("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Tx", operatorId);
        Property p4 = ds.getProperty("VoiceTech::IMS::IMS_Call_Type", operatorId);

        // A property that is missing or whose dataSource() returns false yields null; otherwise
        // the value is whatever the reverse iterator opened at the event timestamp returns from
        // value(), and a null there also counts as no data.
        Object m0 = p0 != null && p0.dataSource() ? p0.reverseIterator(timestamp).value() : null;
        Object m1 = p1 != null && p1.dataSource() ? p1.reverseIterator(timestamp).value() : null;
        Object m2 = p2 != null && p2.dataSource() ? p2.reverseIterator(timestamp).value() : null;
        Object m3 = p3 != null && p3.dataSource() ? p3.reverseIterator(timestamp).value() : null;
        Object m4 = p4 != null && p4.dataSource() ? p4.reverseIterator(timestamp).value() : null;

        // Any voice data switches to the layout with the voice section
        if (m0 != null || m1 != null || m2 != null || m3 != null || m4 != null) {
            // The state check makes the rebuild happen once; without it every event carrying voice
            // data would create a new ChartFragment and replace the current one.
            if (1 != state) {
                state = 1;
                buildTable();
            }
        }
    }

    /**
     * Returns the stored heading, or the lte_rach_analysis resource when title is still empty, as
     * it is before the first buildTable.
     */
    @Override
    public final String getRootTitle(@NonNull Context context) {
        return title.isEmpty() ? context.getString(R.string.lte_rach_analysis) : title;
    }

    /**
     * Fixed tag for this view; it does not change with state.
     */
    @Override
    public final String getSubtitle() {
        return "LTERACH";
    }

    /**
     * Needs an attached fragment, since getString, getContext and getChildFragmentManager are
     * called. Each call creates a fresh TaggedHolder and replaces whatever chart fragment sits in
     * the container, so no item survives a rebuild. addText places a label and addJoinedText a
     * value cell bound to a key through setSource or a MetricRegistry helper; labels use textStyle
     * 0 and most values textStyle 1.
     */
    public final void buildTable() {
        // r is a float used only by the voice branch; it only takes whole row numbers, so r++
        // steps one row just as row++ does in the other branch.
        float r;
        TaggedHolder table;
        // Negative state (the initial -1) gives the RACH-only table; any other value gives the
        // voice section followed by the RACH rows.
        if (state < 0) {
            table = new TaggedHolder();
            // The heading takes row 0 and the next item starts at row 2, consistent with 2.0F in
            // the second argument making it two rows tall; 0.0F and 99.0F give it the full width
            // used by single-column rows.
            TextItem ti = table.addText(0, 2.0F, 0.0F, 99.0F);
            ti.text = getString(R.string.lte_rach_analysis);
            title = getString(R.string.lte_rach_analysis);
            // Style 2 with a fixed colour constant marks the heading; the voice layout reuses the
            // same pair for both of its headings.
            ti.setStyle(2, -4276546);

            ti = table.addText(2, 1.0F, 0.0F, 99.0F);
            ti.text = "RRC State";
            ti.textStyle = 0;
            ti.alignment = 2;
            // RRC state goes through an LteBands.RrcState source rather than a MetricRegistry
            // binding, so how the raw value becomes text is decided by that class.
            JoinedTextItem ji = table.addJoinedText(3, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.RrcState("LTE::Dedicated_Radio_Link::LTE_RRC_State"), false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ti = table.addText(4, 1.0F, 0.0F, 99.0F);
            ti.text = "Reason";
            ti.textStyle = 0;
            ti.alignment = 2;
            ji = table.addJoinedText(5, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.ConnectionEvent("LTE::Uplink_Measurements::LTE_RACH_Access_Reason"), false);
            ji.textStyle = 1;
            ji.alignment = 2;

            // row ends on the last fixed row, 5, and each later section first does row++ so it
            // starts on the next free row.
            int row = 5;
            // The RNTI pair is added only with an active subscription and uses two rows, so every
            // later row shifts by two: without it the Initial Tx Power labels land on row 6 and
            // the timer value on row 17, with it on rows 8 and 19.
            if (Application.isSubscriptionActive()) {
                row++;
                // Two half-width cells: start 0 with width 49 and start 50 with width 49 leave a
                // one-unit gap, and the same split is used for every paired row.
                ti = table.addText(row, 1.0F, 0.0F, 49.0F);
                ti.text = "C-RNTI";
                ti.textStyle = 0;
                ti.alignment = 2;
                ti = table.addText(row, 1.0F, 50.0F, 49.0F);
                ti.text = "RA-RNTI";
                ti.textStyle = 0;
                ti.alignment = 2;
                row++;
                ji = table.addJoinedText(row, 1.0F, 0.0F, 49.0F);
                // H:%X prints the value as uppercase hexadecimal after an H: prefix, e.g. 4660
                // becomes H:1234.
                MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RNTI_C", "H:%X", -1, ji, false);
                ji.textStyle = 1;
                ji.alignment = 2;
                ji = table.addJoinedText(row, 1.0F, 50.0F, 49.0F);
                MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RNTI_RA", "H:%X", -1, ji, false);
                ji.textStyle = 1;
                ji.alignment = 2;
            }

            row++;
            ti = table.addText(row, 1.0F, 0.0F, 49.0F);
            ti.text = "Initial Tx Power";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(row, 1.0F, 50.0F, 49.0F);
            ti.text = "Current Tx Power";
            ti.textStyle = 0;
            ti.alignment = 2;
            row++;
            ji = table.addJoinedText(row, 1.0F, 0.0F, 49.0F);
            // %d dBm renders an integer with its unit, e.g. 23 becomes 23 dBm; the power step and
            // delays follow the same pattern with dB and ms.
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Power_Tx_PRACH", "%d dBm", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(row, 1.0F, 50.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Power_Tx_Actual_PRACH", "%d dBm", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            row++;
            ti = table.addText(row, 1.0F, 0.0F, 49.0F);
            ti.text = "Max Preambles";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(row, 1.0F, 50.0F, 49.0F);
            ti.text = "Preamble Step";
            ti.textStyle = 0;
            ti.alignment = 2;
            row++;
            ji = table.addJoinedText(row, 1.0F, 0.0F, 49.0F);
            // Max Preambles and Retry Counter use bindPlain, so they show without a unit or format
            // string.
            MetricRegistry.bindPlain("LTE::Uplink_Measurements::LTE_RACH_PreambleTransMax", ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(row, 1.0F, 50.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_PowerStep", "%d dB", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            row++;
            ti = table.addText(row, 1.0F, 0.0F, 49.0F);
            ti.text = "Retry Counter";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(row, 1.0F, 50.0F, 49.0F);
            ti.text = "Access Delay";
            ti.textStyle = 0;
            ti.alignment = 2;
            row++;
            ji = table.addJoinedText(row, 1.0F, 0.0F, 49.0F);
            MetricRegistry.bindPlain("LTE::Uplink_Measurements::LTE_RACH_Retry_Counter", ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(row, 1.0F, 50.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_AccessLatency", "%d ms", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            row++;
            ti = table.addText(row, 1.0F, 0.0F, 99.0F);
            ti.text = "Type";
            ti.textStyle = 0;
            ti.alignment = 2;
            row++;
            ji = table.addJoinedText(row, 1.0F, 0.0F, 99.0F);
            // Type and Result are full-width label and value pairs whose text comes from
            // LteBands.RachType and LteBands.RachResult sources.
            ji.setSource(new LteBands.RachType("LTE::Uplink_Measurements::LTE_RACH_Contention"), false);
            ji.textStyle = 1;
            ji.alignment = 2;
            row++;
            ti = table.addText(row, 1.0F, 0.0F, 99.0F);
            ti.text = "Result";
            ti.textStyle = 0;
            ti.alignment = 2;
            row++;
            ji = table.addJoinedText(row, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.RachResult("LTE::Uplink_Measurements::LTE_RACH_AttemptResult"), false);
            ji.textStyle = 1;
            ji.alignment = 2;

            row++;
            ti = table.addText(row, 1.0F, 0.0F, 99.0F);
            ti.text = "Contention Resolution Timer";
            ti.textStyle = 0;
            ti.alignment = 2;
            row++;
            ji = table.addJoinedText(row, 1.0F, 0.0F, 99.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_ResolutionTimer", "%d ms", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
        } else {
            // getContext is read for the colour lookups; like the getString calls, it needs the
            // fragment to be attached.
            Context context = getContext();
            table = new TaggedHolder();
            // Both colours are resolved once per build against the current theme: purple for the
            // SIP call ID text and deep blue for all three progress bars.
            int purple = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            int blue = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

            // This heading starts at 10 with width 80 instead of the full-width 0 and 99 used
            // elsewhere, and its title assignment is replaced by the RACH heading at row 20.
            TextItem ti = table.addText(0, 2.0F, 10.0F, 80.0F);
            ti.text = getString(R.string.lte_rach_analysis_1);
            title = getString(R.string.lte_rach_analysis_1);
            ti.setStyle(2, -4276546);

            // From here r is set to a fixed row for each block, with labels on r and values on r +
            // 1, instead of being counted up as in the RACH-only branch.
            r = 2;
            ti = table.addText(r, 1.0F, 0.0F, 99.0F);
            ti.text = "SIP Call ID";
            ti.textStyle = 0;
            ti.alignment = 2;
            JoinedTextItem ji = table.addJoinedText(r + 1, 1.0F, 0.0F, 99.0F);
            // The call ID uses setTextStyle with style 0 and the purple colour instead of the
            // textStyle and alignment fields set on other value cells.
            ji.setSource(new LegacyFieldFormat("VoiceTech::IMS::SIP_Call_ID"), false);
            ji.setTextStyle(0, purple);

            r = 4;
            ti = table.addText(r, 1.0F, 0.0F, 49.0F);
            ti.text = "SIP Request Code";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 50.0F, 49.0F);
            ti.text = "SIP Response Code";
            ti.textStyle = 0;
            ti.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 0.0F, 49.0F);
            // The SIP, call, RTP and speech-quality value cells pass true as the final argument,
            // while the call ID, the Downlink and Uplink grid and all RACH cells pass false.
            ji.setSource(new Formats.SipMessageFormat("VoiceTech::IMS::SIP_Request_Method"), true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 50.0F, 49.0F);
            ji.setSource(new Formats.SipMessageFormat("VoiceTech::IMS::SIP_Response_Code"), true);
            ji.textStyle = 1;
            ji.alignment = 2;

            r = 6;
            // Three columns start at 0, 33 and 66, each 32 wide, so they fit side by side within
            // the same span as the paired rows.
            ti = table.addText(r, 1.0F, 0.0F, 32.0F);
            ti.text = "Technology";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 33.0F, 32.0F);
            ti.text = "Call Type";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 66.0F, 32.0F);
            ti.text = "Latency";
            ti.textStyle = 0;
            ti.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 0.0F, 32.0F);
            ji.setSource(new Formats.VoiceTypeFormat("VoiceTech::IMS::IMS_Technology_Mode"), true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 33.0F, 32.0F);
            ji.setSource(new LteBands.CallType("VoiceTech::IMS::IMS_Call_Type"), true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 66.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_Call_Latency", "%d ms", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;

            r = 8;
            ti = table.addText(r, 1.0F, 0.0F, 32.0F);
            ti.text = "Jitter";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 33.0F, 32.0F);
            ti.text = "Payload";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 66.0F, 32.0F);
            ti.text = "Loss Rate";
            ti.textStyle = 0;
            ti.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 0.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_RTP_Jitter", "%d ms", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 33.0F, 32.0F);
            MetricRegistry.bindPlain("VoiceTech::IMS::IMS_RTP_Payload_Size", ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;
            // Loss rate is a progress item rather than text: its LegacyFieldFormat prints one
            // decimal and a percent sign, e.g. 12.34 shows as 12.3 %, and setBar receives the blue
            // colour and 100.0F.
            ProgressItem pi = table.addProgress(r + 1, 1.0F, 66.0F, 32.0F);
            pi.format = new LegacyFieldFormat("VoiceTech::IMS::IMS_RTP_PacketLoss_Rate", -1, "%.1f %%");
            pi.setBar(blue, 100.0F);

            // Row 10 is left empty. The Downlink and Uplink headers sit over the two value columns
            // at 30 and 65, leaving 0 to 27 for the row labels below.
            r = 11;
            ti = table.addText(r, 1.0F, 30.0F, 34.0F);
            ti.text = "Downlink";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 65.0F, 34.0F);
            ti.text = "Uplink";
            ti.textStyle = 0;
            ti.alignment = 2;

            // Row labels in this grid use alignment 1, unlike the alignment 2 used by every other
            // cell.
            ti = table.addText(r + 1, 1.0F, 0.0F, 27.0F);
            ti.text = "SSRC";
            ti.textStyle = 0;
            ti.alignment = 1;
            ji = table.addJoinedText(r + 1, 1.0F, 30.0F, 34.0F);
            // %x prints lowercase hexadecimal with no prefix, unlike the H:%X used for the RNTIs;
            // e.g. 3054 shows as bee.
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_RTP_SSRC_DL", "%x", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindFormatted("VoiceTech::IMS::IMS_RTP_SSRC_UL", "%x", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            ti = table.addText(r + 2, 1.0F, 0.0F, 27.0F);
            ti.text = "Codec";
            ti.textStyle = 0;
            ti.alignment = 1;
            ji = table.addJoinedText(r + 2, 1.0F, 30.0F, 34.0F);
            // Codec and throughput values use textStyle 0, the style the labels use, instead of 1.
            ji.setSource(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL"), false);
            ji.textStyle = 0;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 2, 1.0F, 65.0F, 34.0F);
            ji.setSource(new Formats.CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL"), false);
            ji.textStyle = 0;
            ji.alignment = 2;

            ti = table.addText(r + 3, 1.0F, 0.0F, 27.0F);
            ti.text = "Throughput";
            ti.textStyle = 0;
            ti.alignment = 1;
            ji = table.addJoinedText(r + 3, 1.0F, 30.0F, 34.0F);
            MetricRegistry.bindScaled(3, "VoiceTech::IMS::IMS_RTP_Throughput_DL", ji, false);
            ji.textStyle = 0;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 3, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(3, "VoiceTech::IMS::IMS_RTP_Throughput_UL", ji, false);
            ji.textStyle = 0;
            ji.alignment = 2;

            ti = table.addText(r + 4, 1.0F, 0.0F, 27.0F);
            ti.text = "RoHC Rate";
            ti.textStyle = 0;
            ti.alignment = 1;
            // Both RoHC rates are progress bars with the same one-decimal percent format and blue
            // bar as the loss rate.
            pi = table.addProgress(r + 4, 1.0F, 30.0F, 34.0F);
            pi.format = new LegacyFieldFormat("VoiceTech::IMS::RoHC_Compress_Rate_DL", -1, "%.1f %%");
            pi.setBar(blue, 100.0F);
            pi = table.addProgress(r + 4, 1.0F, 65.0F, 34.0F);
            pi.format = new LegacyFieldFormat("VoiceTech::IMS::RoHC_Compress_Rate_UL", -1, "%.1f %%");
            pi.setBar(blue, 100.0F);

            // Two label and value row pairs, rows 16 to 19, carry the speech-quality fields; %.1f
            // shows one decimal, e.g. a MOS of 3.456 as 3.5.
            r = 16;
            ti = table.addText(r, 1.0F, 0.0F, 32.0F);
            ti.text = "MOS";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 33.0F, 32.0F);
            ti.text = "Max Delay";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 66.0F, 32.0F);
            ti.text = "Min Delay";
            ti.textStyle = 0;
            ti.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 0.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MOS_LQO", "%.1f", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 33.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MaxDelay", "%.1f ms", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 1, 1.0F, 66.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_MinDelay", "%.1f ms", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;

            ti = table.addText(r + 2, 1.0F, 0.0F, 32.0F);
            ti.text = "Pitch R.";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r + 2, 1.0F, 33.0F, 32.0F);
            ti.text = "Pitch D.";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r + 2, 1.0F, 66.0F, 32.0F);
            ti.text = "MOS Ver.";
            ti.textStyle = 0;
            ti.alignment = 2;
            ji = table.addJoinedText(r + 3, 1.0F, 0.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchReference", "%.1f Hz", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 3, 1.0F, 33.0F, 32.0F);
            MetricRegistry.bindFormatted("VoiceTech::Speech_Quality::POLQA_PitchDegraded", "%.1f Hz", -1, ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r + 3, 1.0F, 66.0F, 32.0F);
            MetricRegistry.bindPlain("VoiceTech::Speech_Quality::POLQA_Version", ji, true);
            ji.textStyle = 1;
            ji.alignment = 2;

            // The RACH heading spans rows 20 and 21, and assigning title again here leaves it
            // holding the same text as in the RACH-only layout.
            r = 20;
            ti = table.addText(r, 2.0F, 0.0F, 99.0F);
            ti.text = getString(R.string.lte_rach_analysis);
            title = getString(R.string.lte_rach_analysis);
            ti.setStyle(2, -4276546);

            // The RACH rows below repeat the first branch with r counted up from 22: without a
            // subscription the Tx power labels fall on row 26 and the timer value on row 37, with
            // one on rows 28 and 39.
            r = 22;
            ti = table.addText(r, 1.0F, 0.0F, 99.0F);
            ti.text = "RRC State";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.RrcState("LTE::Dedicated_Radio_Link::LTE_RRC_State"), false);
            ji.textStyle = 1;
            ji.alignment = 2;
            r++;
            ti = table.addText(r, 1.0F, 0.0F, 99.0F);
            ti.text = "Reason";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.ConnectionEvent("LTE::Uplink_Measurements::LTE_RACH_Access_Reason"), false);
            ji.textStyle = 1;
            ji.alignment = 2;

            if (Application.isSubscriptionActive()) {
                r++;
                ti = table.addText(r, 1.0F, 0.0F, 49.0F);
                ti.text = "C-RNTI";
                ti.textStyle = 0;
                ti.alignment = 2;
                ti = table.addText(r, 1.0F, 50.0F, 49.0F);
                ti.text = "RA-RNTI";
                ti.textStyle = 0;
                ti.alignment = 2;
                r++;
                ji = table.addJoinedText(r, 1.0F, 0.0F, 49.0F);
                MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RNTI_C", "H:%X", -1, ji, false);
                ji.textStyle = 1;
                ji.alignment = 2;
                ji = table.addJoinedText(r, 1.0F, 50.0F, 49.0F);
                MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RNTI_RA", "H:%X", -1, ji, false);
                ji.textStyle = 1;
                ji.alignment = 2;
            }

            r++;
            ti = table.addText(r, 1.0F, 0.0F, 49.0F);
            ti.text = "Initial Tx Power";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 50.0F, 49.0F);
            ti.text = "Current Tx Power";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Power_Tx_PRACH", "%d dBm", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r, 1.0F, 50.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Power_Tx_Actual_PRACH", "%d dBm", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            r++;
            ti = table.addText(r, 1.0F, 0.0F, 49.0F);
            ti.text = "Max Preambles";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 50.0F, 49.0F);
            ti.text = "Preamble Step";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 49.0F);
            MetricRegistry.bindPlain("LTE::Uplink_Measurements::LTE_RACH_PreambleTransMax", ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r, 1.0F, 50.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_PowerStep", "%d dB", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            r++;
            ti = table.addText(r, 1.0F, 0.0F, 49.0F);
            ti.text = "Retry Counter";
            ti.textStyle = 0;
            ti.alignment = 2;
            ti = table.addText(r, 1.0F, 50.0F, 49.0F);
            ti.text = "Access Delay";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 49.0F);
            MetricRegistry.bindPlain("LTE::Uplink_Measurements::LTE_RACH_Retry_Counter", ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
            ji = table.addJoinedText(r, 1.0F, 50.0F, 49.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_AccessLatency", "%d ms", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;

            r++;
            ti = table.addText(r, 1.0F, 0.0F, 99.0F);
            ti.text = "Type";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.RachType("LTE::Uplink_Measurements::LTE_RACH_Contention"), false);
            ji.textStyle = 1;
            ji.alignment = 2;
            r++;
            ti = table.addText(r, 1.0F, 0.0F, 99.0F);
            ti.text = "Result";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 99.0F);
            ji.setSource(new LteBands.RachResult("LTE::Uplink_Measurements::LTE_RACH_AttemptResult"), false);
            ji.textStyle = 1;
            ji.alignment = 2;

            r++;
            ti = table.addText(r, 1.0F, 0.0F, 99.0F);
            ti.text = "Contention Resolution Timer";
            ti.textStyle = 0;
            ti.alignment = 2;
            r++;
            ji = table.addJoinedText(r, 1.0F, 0.0F, 99.0F);
            MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_ResolutionTimer", "%d ms", -1, ji, false);
            ji.textStyle = 1;
            ji.alignment = 2;
        }

        // The holder is handed to a new ChartFragment, which from then on is what draws these
        // items.
        ChartFragment fragment = ChartFragment.newInstance(table);

        // replace removes the chart from the previous build, and commit runs asynchronously, so
        // the new table appears once the transaction executes and the view holding the container
        // exists.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }
}
