/*
 * Shows the random-access (RACH) state of the NR5G uplink as a grid of labelled cells. When voice
 * data first appears, it swaps in a larger grid that adds IMS/SIP, RTP, codec and speech-quality
 * values above the same access panel. onCreateView builds the first grid. onChanged watches five
 * voice properties and, when any of them has a value, sets layoutMode and rebuilds. buildCells
 * reads layoutMode to pick a branch, fills a new TaggedHolder and hands it to a ChartFragment in
 * the child container. The fields title, layoutMode and resumed4 are the only state shared between
 * these calls.
 */
package app.cyvatix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import app.data.TaggedHolder;
import metrics.MetricRegistry;
import app.labels.LteBands.CallType;
import app.labels.BandLabels2.ConnStateLabels;
import app.labels.BandLabels2.PreambleFormatLabels;
import app.labels.BandLabels2.RachCauseLabels;
import app.labels.BandLabels2.RachResultLabels;
import app.labels.BandLabels2.RachTypeLabels;
import app.labels.Formats.CodecFormat;
import app.labels.Formats.SipMessageFormat;
import app.labels.Formats.VoiceTypeFormat;
import app.ui.WorkspaceFragment;

/**
 * Every method here is declared final, so subclasses cannot change the pause gate, the title logic
 * or the cell layout.
 */
public class CyvatixAccessFragment extends WorkspaceFragment {

    /**
     * Read by getRootTitle once it is non-empty. buildCells writes it in both branches. In the
     * voice branch the access-channel string is written last and replaces the analysis string
     * written earlier, so after any build it holds the access-channel string.
     */
    public String title = "";
    /**
     * buildCells treats any negative value as the access-only layout and anything else as the
     * voice layout. onChanged only ever moves it from -1 to 1, and nothing shown sets it back.
     */
    public int layoutMode = -1;
    /**
     * Starts true, so changes that arrive before the first onResume7 are still handled. onPause7
     * clears it and onResume7 sets it again, each before calling super.
     */
    public boolean resumed4 = true;

    /**
     * buildCells runs before the wrapper layout is inflated. The commit() at its end schedules the
     * child transaction instead of running it at once, so it is issued before the view holding
     * R.id.fragment has been returned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a fresh instance layoutMode is -1, so this build takes the access-only branch, which
        // needs no context lookup. If the view is re-created after onChanged has set layoutMode to
        // 1, the voice layout is built straight away.
        buildCells();
        return inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
    }

    @Override
    public final void onPause7() {
        // The flag is cleared before super runs, so any onChanged during or after the pause is
        // ignored. That includes the layout switch, which then waits for a later change.
        resumed4 = false;
        super.onPause7();
    }

    @Override
    public final void onResume7() {
        // Resuming does not replay missed data; a pending switch to the voice layout happens only
        // at the next onChanged call after this.
        resumed4 = true;
        super.onResume7();
    }

    @Override
    public final void onChanged(DataSource ds, long time, short index, Object oldValue) {
        // While paused, no property is read and layoutMode is left untouched.
        if (!resumed4)
            return;
        // The two codec-rate keys and the call-type key are also bound in the voice layout. The
        // two CDMA codec keys are used only here, as triggers.
        Property propCodecDl = ds.getProperty("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL", index);
        Property propCodecUl = ds.getProperty("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL", index);
        Property propCdmaCodecRx = ds.getProperty("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Rx", index);
        Property propCdmaCodecTx = ds.getProperty("VoiceTech::Speech_Codec::CDMA_Speech_Codec_Tx", index);
        Property propCallType = ds.getProperty("VoiceTech::IMS::IMS_Call_Type", index);

        // A value is taken only when the property exists and dataSource() is true; otherwise it
        // counts as null. The value used is the one the reverse iterator started at the change
        // time yields. Example: if only the UL codec property exists and reports a value, codecUl
        // is non-null and the other four are null, which is enough to trigger the switch.
        Object codecDl = propCodecDl != null && propCodecDl.dataSource() ? propCodecDl.reverseIterator(time).value() : null;
        Object codecUl = propCodecUl != null && propCodecUl.dataSource() ? propCodecUl.reverseIterator(time).value() : null;
        Object cdmaCodecRx = propCdmaCodecRx != null && propCdmaCodecRx.dataSource() ? propCdmaCodecRx.reverseIterator(time).value() : null;
        Object cdmaCodecTx = propCdmaCodecTx != null && propCdmaCodecTx.dataSource() ? propCdmaCodecTx.reverseIterator(time).value() : null;
        Object callType = propCallType != null && propCallType.dataSource() ? propCallType.reverseIterator(time).value() : null;
        // switch once to the combined voice + NR layout as soon as any voice data shows up
        if ((codecDl != null || codecUl != null || cdmaCodecRx != null || cdmaCodecTx != null ||
                callType != null) && 1 != layoutMode) {
            // layoutMode must be set before buildCells so the build takes the voice branch. Trace:
            // on the first call with callType set, -1 becomes 1 and the grid is rebuilt. On the
            // next call with voice data, 1 != 1 is false and nothing happens.
            layoutMode = 1;
            // In this branch buildCells calls requireContext, which throws IllegalStateException
            // if the fragment is no longer attached to a context.
            buildCells();
        }
    }


    @Override
    public final String getRootTitle(Context ctx) {
        if (!title.isEmpty())
            return title;
        return ctx.getString(R.string.cyvatix_access_channel);
    }

    @Override
    public final String getSubtitle() {
        // Returns a fixed key regardless of layoutMode, so the subtitle stays the same when the
        // voice layout replaces the access-only one.
        return "CYVATIX_AccessChannel";
    }

    /**
     * Creates a fresh TaggedHolder on each call and gives it to a new ChartFragment. In
     * addLineShape, addArcShape and addRectShape the first argument is the row. Titles get 2f as
     * the second argument, and the next row after a title skips one index. The last two arguments
     * split a row: 0/49 and 50/49 for halves, or offsets 0, 33 and 66 with width 32 for thirds.
     * Label cells use text size 0 and value cells size 1.
     */
    public final void buildCells() {
        TaggedHolder holder;
        // Access-only layout: rows 0–1 hold the title and rows 2–5 the RRC state and access
        // reason, each as a label row followed by a value row.
        if (layoutMode < 0) {
            holder = new TaggedHolder();
            TextItem title = holder.addLineShape(0, 2f, 0, 99f);
            title.setText(getString(R.string.cyvatix_access_channel));
            this.title = getString(R.string.cyvatix_access_channel);
            title.setCenteredText(2, 0xffbebebe);
            TextItem connStateLabel = holder.addLineShape(2, 1f, 0f, 99f);
            connStateLabel.setText("RRC State");
            connStateLabel.setTextSize(0);
            connStateLabel.setTextGravity(2);
            JoinedTextItem connState = holder.addArcShape(3, 1f, 0f, 99f);
            connState.setItem(new ConnStateLabels("NR5G::Dedicated_Radio_Link::NR_RRC_State"), false);
            connState.setTextSize(1);
            connState.setTextGravity(2);

            TextItem causeLabel = holder.addLineShape(4, 1f, 0f, 99f);
            causeLabel.setText("Reason");
            causeLabel.setTextSize(0);
            causeLabel.setTextGravity(2);
            JoinedTextItem csfbCause = holder.addArcShape(5, 1f, 0f, 99f);
            csfbCause.setItem(new RachCauseLabels("NR5G::Uplink_Measurements::NR_Access_Reason"), false);
            csfbCause.setTextSize(1);
            csfbCause.setTextGravity(2);

            // Here p holds the next free row. Without an active subscription the SSB/power labels
            // start at row 6 and the result value lands on row 15. With one, the C-RNTI/RA-RNTI
            // labels and values take rows 6 and 7, and everything after them shifts down by two,
            // ending at row 17.
            int p = 6;
            // The subscription state is checked only when the grid is built, so the RNTI rows
            // reflect its value at build time, not when data arrives.
            if (Application.isSubscriptionActive()) {
                TextItem cRNTILabel = holder.addLineShape(p, 1f, 0, 49f);
                cRNTILabel.setText("C-RNTI");
                cRNTILabel.setTextSize(0);
                cRNTILabel.setTextGravity(2);
                TextItem raRNTILabel = holder.addLineShape(p, 1f, 50f, 49f);
                raRNTILabel.setText("RA-RNTI");
                raRNTILabel.setTextSize(0);
                raRNTILabel.setTextGravity(2);
                p += 1;
                JoinedTextItem cRNTI = holder.addArcShape(p, 1f, 0f, 49f);
                // 'H:%X' prints the value as uppercase hexadecimal after an 'H:' prefix; for
                // example 1185 becomes 'H:4A1'.
                MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_C_RNTI", "H:%X", -1, cRNTI, false);
                cRNTI.setTextSize(1);
                cRNTI.setTextGravity(2);
                JoinedTextItem raRNTI = holder.addArcShape(p, 1f, 50f, 49f);
                MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_RACH_RA_RNTI", "H:%X", -1, raRNTI, false);
                raRNTI.setTextSize(1);
                raRNTI.setTextGravity(2);
                p += 1;
            }

            TextItem csfbRACHResourceIndex = holder.addLineShape(p, 1f, 0f, 49f);
            csfbRACHResourceIndex.setText("RACH SSB ID"); //PRACH SSB
            csfbRACHResourceIndex.setTextSize(0);
            csfbRACHResourceIndex.setTextGravity(2);
            TextItem csfbRACHTransmitPower = holder.addLineShape(p, 1f, 50f, 49f);
            csfbRACHTransmitPower.setText("PRACH Tx Power"); //PRACH发射功率
            csfbRACHTransmitPower.setTextSize(0);
            csfbRACHTransmitPower.setTextGravity(2);

            p += 1;
            JoinedTextItem rachSSBId = holder.addArcShape(p, 1f, 0f, 49f);
            MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_RACH_SSB_ID", rachSSBId, false);
            rachSSBId.setTextSize(1);
            rachSSBId.setTextGravity(2);
            JoinedTextItem csfbTransmitPower = holder.addArcShape(p, 1f, 50f, 49f);
            // '%.0f' rounds to a whole number, so 12.6 is shown as '13 dBm'.
            MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_Power_Tx_PRACH", "%.0f dBm", -1, csfbTransmitPower, false);
            csfbTransmitPower.setTextSize(1);
            csfbTransmitPower.setTextGravity(2);

            p += 1;
            TextItem csfbPRACHMaskIndex = holder.addLineShape(p, 1f, 0f, 49f);
            csfbPRACHMaskIndex.setText("PRACH Config");
            csfbPRACHMaskIndex.setTextSize(0);
            csfbPRACHMaskIndex.setTextGravity(2);

            TextItem preambleFormatLabel = holder.addLineShape(p, 1f, 50f, 49f);
            preambleFormatLabel.setText("Preamble Format");
            preambleFormatLabel.setTextSize(0);
            preambleFormatLabel.setTextGravity(2);

            p += 1;
            JoinedTextItem prachConfig = holder.addArcShape(p, 1f, 0f, 49f);
            MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_PRACH_Config", prachConfig, false);
            prachConfig.setTextSize(1);
            prachConfig.setTextGravity(2);
            JoinedTextItem preambleFormat = holder.addArcShape(p, 1f, 50f, 49f);
            preambleFormat.setItem(new PreambleFormatLabels("NR5G::Uplink_Measurements::NR_RACH_Preamble_Format", -1, "%d dB"), false);
            preambleFormat.setTextSize(1);
            preambleFormat.setTextGravity(2);

            p += 1;
            TextItem retryCounterLabel = holder.addLineShape(p, 1f, 0f, 49f);
            retryCounterLabel.setText("Retry Counter");
            retryCounterLabel.setTextSize(0);
            retryCounterLabel.setTextGravity(2);
            TextItem dtaDelayLabel = holder.addLineShape(p, 1f, 50f, 49f);
            dtaDelayLabel.setText("Access Delay");
            dtaDelayLabel.setTextSize(0);
            dtaDelayLabel.setTextGravity(2);

            p += 1;
            JoinedTextItem retryCounter = holder.addArcShape(p, 1f, 0f, 49f);
            MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_RACH_Num_Attempt", retryCounter, false);
            retryCounter.setTextSize(1);
            retryCounter.setTextGravity(2);
            JoinedTextItem dtaDelay = holder.addArcShape(p, 1f, 50f, 49f);
            // '%d ms' prints a whole number with the unit, for example 37 gives '37 ms'.
            MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_Access_Delay", "%d ms", -1, dtaDelay, false);
            dtaDelay.setTextSize(1);
            dtaDelay.setTextGravity(2);

            // After this increment p is no longer advanced. The Type and Result rows use p, p + 1,
            // p + 2 and p + 3, so with no subscription they occupy rows 12 to 15.
            p += 1;
            TextItem typeLabel = holder.addLineShape(p, 1f, 0f, 99f);
            typeLabel.setText("Type");
            typeLabel.setTextSize(0);
            typeLabel.setTextGravity(2);
            JoinedTextItem ulinkData = holder.addArcShape(p + 1, 1f, 0f, 99f);
            ulinkData.setItem(new RachTypeLabels("NR5G::Uplink_Measurements::NR_RACH_Contention"), false);
            ulinkData.setTextSize(1);
            ulinkData.setTextGravity(2);

            TextItem resultLabel = holder.addLineShape(p + 2, 1f, 0f, 99f);
            resultLabel.setText("Result");
            resultLabel.setTextSize(0);
            resultLabel.setTextGravity(2);

            JoinedTextItem resultData = holder.addArcShape(p + 3, 1f, 0f, 99f);
            resultData.setItem(new RachResultLabels("NR5G::Uplink_Measurements::NR_RACH_Access_Result"), false);
            resultData.setTextSize(1);
            resultData.setTextGravity(2);
        }
        else {
            // Voice layout: rows 0–19 hold IMS, RTP and speech-quality cells, and rows 20 onward
            // repeat the access panel of the other branch under a second title. The context is
            // needed only here, to resolve the two colours.
            final Context ctx = requireContext();
            holder = new TaggedHolder();
            // Resources.getColor with a Theme argument resolves the colour against the current
            // theme. borderColor styles only the SIP Call ID text; deepColor fills the three
            // percentage bars.
            final int borderColor = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
            final int deepColor = ctx.getResources().getColor(R.color.color_deep_blue, ctx.getTheme());

            // Unlike the other titles, this one starts at offset 10 with width 80 rather than 0
            // with 99.
            TextItem title = holder.addLineShape(0, 2f, 10f, 80f);
            title.setText(getString(R.string.lte_rach_analysis_1));
            // The access-channel string assigned further down this branch replaces this value, so
            // it is not what title holds once the build returns.
            this.title = getString(R.string.lte_rach_analysis_1);
            title.setCenteredText(2, 0xffbebebe);

            TextItem sipLabel = holder.addLineShape(2, 1f, 0f, 99f);
            sipLabel.setText("SIP Call ID");
            sipLabel.setTextSize(0);
            sipLabel.setTextGravity(2);

            JoinedTextItem sipData = holder.addArcShape(3, 1f, 0f, 99f);
            // This value cell is styled with setTextStyle and borderColor instead of the
            // setTextSize/setTextGravity pair the other value cells get.
            sipData.setItem(new LegacyFieldFormat("VoiceTech::IMS::SIP_Call_ID"), false);
            sipData.setTextStyle(0, borderColor);

            TextItem requestLabel = holder.addLineShape(4, 1f, 0f, 49f);
            requestLabel.setText("SIP Request Code");
            requestLabel.setTextSize(0);
            requestLabel.setTextGravity(2);
            TextItem responseLabel = holder.addLineShape(4, 1f, 50f, 49f);
            responseLabel.setText("SIP Response Code");
            responseLabel.setTextSize(0);
            responseLabel.setTextGravity(2);

            JoinedTextItem sipRequest = holder.addArcShape(5, 1f, 0f, 49f);
            // The value bindings in rows 5–9 and 17–19 pass true as the last argument. The SIP
            // Call ID, rows 12–14 and the whole access panel pass false. Keep that split when
            // copying a row.
            sipRequest.setItem(new SipMessageFormat("VoiceTech::IMS::SIP_Request_Method"), true);
            sipRequest.setTextSize(1);
            sipRequest.setTextGravity(2);
            JoinedTextItem sipResponse = holder.addArcShape(5, 1f, 50f, 49f);
            sipResponse.setItem(new SipMessageFormat("VoiceTech::IMS::SIP_Response_Code"), true);
            sipResponse.setTextSize(1);
            sipResponse.setTextGravity(2);

            TextItem techLabel = holder.addLineShape(6, 1f, 0f, 32f);
            techLabel.setText("Technology");
            techLabel.setTextSize(0);
            techLabel.setTextGravity(2);
            TextItem typeLabel = holder.addLineShape(6, 1f, 33f, 32f);
            typeLabel.setText("Call Type");
            typeLabel.setTextSize(0);
            typeLabel.setTextGravity(2);
            TextItem latencyLabel = holder.addLineShape(6, 1f, 66f, 32f);
            latencyLabel.setText("Latency");
            latencyLabel.setTextSize(0);
            latencyLabel.setTextGravity(2);

            JoinedTextItem techValue = holder.addArcShape(7, 1f, 0f, 32f);
            techValue.setItem(new VoiceTypeFormat("VoiceTech::IMS::IMS_Technology_Mode"), true);
            techValue.setTextSize(1);
            techValue.setTextGravity(2);
            JoinedTextItem typeValue = holder.addArcShape(7, 1f, 33f, 32f);
            typeValue.setItem(new CallType("VoiceTech::IMS::IMS_Call_Type"), true);
            typeValue.setTextSize(1);
            typeValue.setTextGravity(2);
            JoinedTextItem latencyValue = holder.addArcShape(7, 1f, 66f, 32f);
            MetricRegistry.addFormatted("VoiceTech::IMS::IMS_Call_Latency", "%d ms", -1, latencyValue, true);
            latencyValue.setTextSize(1);
            latencyValue.setTextGravity(2);

            TextItem jitterLabel = holder.addLineShape(8, 1f, 0f, 32f);
            jitterLabel.setText("Jitter");
            jitterLabel.setTextSize(0);
            jitterLabel.setTextGravity(2);
            TextItem payloadLabel = holder.addLineShape(8, 1f, 33f, 32f);
            payloadLabel.setText("Payload");
            payloadLabel.setTextSize(0);
            payloadLabel.setTextGravity(2);
            TextItem packetLossLabel = holder.addLineShape(8, 1f, 66f, 32f);
            packetLossLabel.setText("Loss Rate");
            packetLossLabel.setTextSize(0);
            packetLossLabel.setTextGravity(2);

            JoinedTextItem jitterValue = holder.addArcShape(9, 1f, 0f, 32f);
            MetricRegistry.addFormatted("VoiceTech::IMS::IMS_RTP_Jitter", "%d ms", -1, jitterValue, true);
            jitterValue.setTextSize(1);
            jitterValue.setTextGravity(2);
            JoinedTextItem payloadValue = holder.addArcShape(9, 1f, 33f, 32f);
            MetricRegistry.addValue("VoiceTech::IMS::IMS_RTP_Payload_Size", payloadValue, true);
            payloadValue.setTextSize(1);
            payloadValue.setTextGravity(2);
            // Shown as a ProgressItem instead of a text cell. Its property carries its own '%.1f
            // %%' format, so 3.24 is shown as '3.2 %', and setRange receives 100f, matching a
            // percentage. Row 10 stays empty before the table at row 11.
            ProgressItem packetLossValue = holder.addRectShape(9, 1f, 66f, 32f);
            packetLossValue.setDataProperty(new LegacyFieldFormat("VoiceTech::IMS::IMS_RTP_PacketLoss_Rate", -1, "%.1f %%"));
            packetLossValue.setRange(deepColor, 100f);

            // Rows 11–15 form a small table. Column headers sit at offsets 30 and 65 with width
            // 34. Row labels sit at 0 with width 27 and gravity 1, and the values sit under each
            // header.
            TextItem dlLabel = holder.addLineShape(11, 1f, 30f, 34f);
            dlLabel.setText("Downlink");
            dlLabel.setTextSize(0);
            dlLabel.setTextGravity(2);
            TextItem ulLabel = holder.addLineShape(11, 1f, 65f, 34f);
            ulLabel.setText("Uplink");
            ulLabel.setTextSize(0);
            ulLabel.setTextGravity(2);
            TextItem ssrcLabel = holder.addLineShape(12, 1f, 0f, 27f);
            ssrcLabel.setText("SSRC");
            ssrcLabel.setTextSize(0);
            ssrcLabel.setTextGravity(1);

            JoinedTextItem ssrcDLValue = holder.addArcShape(12, 1f, 30f, 34f);
            // '%x' prints lowercase hexadecimal with no prefix, for example 255 gives 'ff'. The
            // RNTI cells use 'H:%X' instead.
            MetricRegistry.addFormatted("VoiceTech::IMS::IMS_RTP_SSRC_DL", "%x", -1, ssrcDLValue, false);
            ssrcDLValue.setTextSize(1);
            ssrcDLValue.setTextGravity(2);
            JoinedTextItem ssrcULValue = holder.addArcShape(12, 1f, 65f, 34f);
            MetricRegistry.addFormatted("VoiceTech::IMS::IMS_RTP_SSRC_UL", "%x", -1, ssrcULValue, false);
            ssrcULValue.setTextSize(1);
            ssrcULValue.setTextGravity(2);

            TextItem codecLabel = holder.addLineShape(13, 1f, 0f, 27f);
            codecLabel.setText("Codec");
            codecLabel.setTextSize(0);
            codecLabel.setTextGravity(1);

            JoinedTextItem codecDLValue = holder.addArcShape(13, 1f, 30f, 34f);
            codecDLValue.setItem(new CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_DL"), false);
            // The codec and throughput values use text size 0, the same as labels, unlike the
            // size-1 values elsewhere.
            codecDLValue.setTextSize(0);
            codecDLValue.setTextGravity(2);
            JoinedTextItem codecULValue = holder.addArcShape(13, 1f, 65f, 34f);
            codecULValue.setItem(new CodecFormat("VoiceTech::Speech_Codec::Speech_Codec_Rate_UL"), false);
            codecULValue.setTextSize(0);
            codecULValue.setTextGravity(2);

            TextItem throughputLabel = holder.addLineShape(14, 1f, 0f, 27f);
            throughputLabel.setText("Throughput");
            throughputLabel.setTextSize(0);
            throughputLabel.setTextGravity(1);

            JoinedTextItem throughputDLValue = holder.addArcShape(14, 1f, 30f, 34f);
            // Throughput is bound through bindScaled with the same first argument, 3, for both
            // directions, and no format string is given here.
            MetricRegistry.bindScaled(3, "VoiceTech::IMS::IMS_RTP_Throughput_DL", throughputDLValue, false);
            throughputDLValue.setTextSize(0);
            throughputDLValue.setTextGravity(2);
            JoinedTextItem throughputULValue = holder.addArcShape(14, 1f, 65f, 34f);
            MetricRegistry.bindScaled(3, "VoiceTech::IMS::IMS_RTP_Throughput_UL", throughputULValue, false);
            throughputULValue.setTextSize(0);
            throughputULValue.setTextGravity(2);

            TextItem rohcRateLabel = holder.addLineShape(15, 1f, 0f, 27f);
            rohcRateLabel.setText("RoHC Rate");
            rohcRateLabel.setTextSize(0);
            rohcRateLabel.setTextGravity(1);

            ProgressItem rohcRateDLValue = holder.addRectShape(15, 1f, 30f, 34f);
            // Both RoHC bars share deepColor, the 100f range and the percent format with the
            // packet-loss bar on row 9.
            rohcRateDLValue.setDataProperty(new LegacyFieldFormat("VoiceTech::IMS::RoHC_Compress_Rate_DL", -1, "%.1f %%"));
            rohcRateDLValue.setRange(deepColor, 100f);

            ProgressItem rohcRateULValue = holder.addRectShape(15, 1f, 65f, 34f);
            rohcRateULValue.setDataProperty(new LegacyFieldFormat("VoiceTech::IMS::RoHC_Compress_Rate_UL", -1, "%.1f %%"));
            rohcRateULValue.setRange(deepColor, 100f);

            TextItem mosLabel = holder.addLineShape(16, 1f, 0f, 32f);
            mosLabel.setText("MOS");
            mosLabel.setTextSize(0);
            mosLabel.setTextGravity(2);
            TextItem maxDelayLabel = holder.addLineShape(16, 1f, 33f, 32f);
            maxDelayLabel.setText("Max Delay");
            maxDelayLabel.setTextSize(0);
            maxDelayLabel.setTextGravity(2);
            TextItem minDelayLabel = holder.addLineShape(16, 1f, 66f, 32f);
            minDelayLabel.setText("Min Delay");
            minDelayLabel.setTextSize(0);
            minDelayLabel.setTextGravity(2);

            JoinedTextItem mosValue = holder.addArcShape(17, 1f, 0f, 32f);
            // Every formatted speech-quality value in rows 17 and 19 keeps one decimal, for
            // example 3.87 is shown as '3.9'. The version is bound without a format.
            MetricRegistry.addFormatted("VoiceTech::Speech_Quality::POLQA_MOS_LQO", "%.1f", -1, mosValue, true);
            mosValue.setTextSize(1);
            mosValue.setTextGravity(2);
            JoinedTextItem maxDelayValue = holder.addArcShape(17, 1f, 33f, 32f);
            MetricRegistry.addFormatted("VoiceTech::Speech_Quality::POLQA_MaxDelay", "%.1f ms", -1, maxDelayValue, true);
            maxDelayValue.setTextSize(1);
            maxDelayValue.setTextGravity(2);
            JoinedTextItem minDelayValue = holder.addArcShape(17, 1f, 66f, 32f);
            MetricRegistry.addFormatted("VoiceTech::Speech_Quality::POLQA_MinDelay", "%.1f ms", -1, minDelayValue, true);
            minDelayValue.setTextSize(1);
            minDelayValue.setTextGravity(2);

            TextItem referencePitchLabel = holder.addLineShape(18, 1f, 0f, 32f);
            referencePitchLabel.setText("Pitch R.");
            referencePitchLabel.setTextSize(0);
            referencePitchLabel.setTextGravity(2);
            TextItem degradedPitchLabel = holder.addLineShape(18, 1f, 33f, 32f);
            degradedPitchLabel.setText("Pitch D.");
            degradedPitchLabel.setTextSize(0);
            degradedPitchLabel.setTextGravity(2);
            TextItem algorithmVersionLabel = holder.addLineShape(18, 1f, 66f, 32f);
            algorithmVersionLabel.setText("MOS Ver.");
            algorithmVersionLabel.setTextSize(0);
            algorithmVersionLabel.setTextGravity(2);

            JoinedTextItem referencePitchValue = holder.addArcShape(19, 1f, 0f, 32f);
            MetricRegistry.addFormatted("VoiceTech::Speech_Quality::POLQA_PitchReference", "%.1f Hz", -1, referencePitchValue, true);
            referencePitchValue.setTextSize(1);
            referencePitchValue.setTextGravity(2);
            JoinedTextItem degradedPitchValue = holder.addArcShape(19, 1f, 33f, 32f);
            MetricRegistry.addFormatted("VoiceTech::Speech_Quality::POLQA_PitchDegraded", "%.1f Hz", -1, degradedPitchValue, true);
            degradedPitchValue.setTextSize(1);
            degradedPitchValue.setTextGravity(2);
            JoinedTextItem algorithmVersionValue = holder.addArcShape(19, 1f, 66f, 32f);
            MetricRegistry.addValue("VoiceTech::Speech_Quality::POLQA_Version", algorithmVersionValue, true);
            algorithmVersionValue.setTextSize(1);
            algorithmVersionValue.setTextGravity(2);

            //将原来基础界面加入界面
            TextItem title2 = holder.addLineShape(20, 2f, 0, 99f);
            // The second title sits at row 20 with height 2f, so the access panel starts at row
            // 22. That is exactly 20 rows below its place in the access-only layout: RRC 2→22,
            // reason 4→24.
            title2.setText(getString(R.string.cyvatix_access_channel));
            this.title = getString(R.string.cyvatix_access_channel);
            title2.setCenteredText(2, 0xffbebebe);

            //NR RRC State label
            TextItem connStateLabel = holder.addLineShape(22, 1f, 0f, 99f);
            connStateLabel.setText("RRC State");
            connStateLabel.setTextSize(0);
            connStateLabel.setTextGravity(2);

            JoinedTextItem connState = holder.addArcShape(23, 1f, 0f, 99f);
            connState.setItem(new ConnStateLabels("NR5G::Dedicated_Radio_Link::NR_RRC_State"), false);
            connState.setTextSize(1);
            connState.setTextGravity(2);

            TextItem causeLabel = holder.addLineShape(24, 1f, 0f, 99f);
            causeLabel.setText("Reason");
            causeLabel.setTextSize(0);
            causeLabel.setTextGravity(2);
            JoinedTextItem csfbCause = holder.addArcShape(25, 1f, 0f, 99f);
            csfbCause.setItem(new RachCauseLabels("NR5G::Uplink_Measurements::NR_Access_Reason"), false);
            csfbCause.setTextSize(1);
            csfbCause.setTextGravity(2);

            // Unlike the first branch, p here holds the last row used (the reason value at 25),
            // and each cell is placed at p plus an offset. Without a subscription the SSB labels
            // land on row 26 and the result value on row 35.
            int p = 25;
            if (Application.isSubscriptionActive()) {
                TextItem cRNTILabel = holder.addLineShape(p + 1, 1f, 0, 49f);
                cRNTILabel.setText("C-RNTI");
                cRNTILabel.setTextSize(0);
                cRNTILabel.setTextGravity(2);
                TextItem raRNTILabel = holder.addLineShape(p + 1, 1f, 50f, 49f);
                raRNTILabel.setText("RA-RNTI");
                raRNTILabel.setTextSize(0);
                raRNTILabel.setTextGravity(2);
                // Advancing by two passes both the label row at p + 1 and the value row, so the
                // values sit at the new p, 27. Every later cell then moves down by two, ending at
                // row 37.
                p += 2;
                JoinedTextItem cRNTI = holder.addArcShape(p, 1f, 0f, 49f);
                MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_C_RNTI", "H:%X", -1, cRNTI, false);
                cRNTI.setTextSize(1);
                cRNTI.setTextGravity(2);
                JoinedTextItem raRNTI = holder.addArcShape(p, 1f, 50f, 49f);
                MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_RACH_RA_RNTI", "H:%X", -1, raRNTI, false);
                raRNTI.setTextSize(1);
                raRNTI.setTextGravity(2);
            }

            // Offsets 1 to 10 from p follow the same order as the first branch: SSB/power, PRACH
            // config/preamble format, retry/delay, type and result. Each appears as a label row
            // followed by a value row.
            TextItem csfbRACHResourceIndex = holder.addLineShape(p + 1, 1f, 0f, 49f);
            csfbRACHResourceIndex.setText("RACH SSB ID"); //PRACH SSB
            csfbRACHResourceIndex.setTextSize(0);
            csfbRACHResourceIndex.setTextGravity(2);
            TextItem csfbRACHTransmitPower = holder.addLineShape(p + 1, 1f, 50f, 49f);
            csfbRACHTransmitPower.setText("PRACH Tx Power"); //PRACH发射功率
            csfbRACHTransmitPower.setTextSize(0);
            csfbRACHTransmitPower.setTextGravity(2);

            JoinedTextItem rachSSBId = holder.addArcShape(p + 2, 1f, 0f, 49f);
            MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_RACH_SSB_ID", rachSSBId, false);
            rachSSBId.setTextSize(1);
            rachSSBId.setTextGravity(2);
            JoinedTextItem csfbTransmitPower = holder.addArcShape(p + 2, 1f, 50f, 49f);
            MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_Power_Tx_PRACH", "%.0f dBm", -1, csfbTransmitPower, false);
            csfbTransmitPower.setTextSize(1);
            csfbTransmitPower.setTextGravity(2);

            TextItem csfbPRACHMaskIndex = holder.addLineShape(p + 3, 1f, 0f, 49f);
            csfbPRACHMaskIndex.setText("PRACH Config");
            csfbPRACHMaskIndex.setTextSize(0);
            csfbPRACHMaskIndex.setTextGravity(2);

            TextItem preambleFormatLabel = holder.addLineShape(p + 3, 1f, 50f, 49f);
            preambleFormatLabel.setText("Preamble Format");
            preambleFormatLabel.setTextSize(0);
            preambleFormatLabel.setTextGravity(2);

            JoinedTextItem prachConfig = holder.addArcShape(p + 4, 1f, 0f, 49f);
            MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_PRACH_Config", prachConfig, false);
            prachConfig.setTextSize(1);
            prachConfig.setTextGravity(2);
            JoinedTextItem preambleFormat = holder.addArcShape(p + 4, 1f, 50f, 49f);
            preambleFormat.setItem(new PreambleFormatLabels("NR5G::Uplink_Measurements::NR_RACH_Preamble_Format", -1, "%d dB"), false);
            preambleFormat.setTextSize(1);
            preambleFormat.setTextGravity(2);

            TextItem retryCounterLabel = holder.addLineShape(p + 5, 1f, 0f, 49f);
            retryCounterLabel.setText("Retry Counter");
            retryCounterLabel.setTextSize(0);
            retryCounterLabel.setTextGravity(2);
            TextItem dtaDelayLabel = holder.addLineShape(p + 5, 1f, 50f, 49f);
            dtaDelayLabel.setText("Access Delay");
            dtaDelayLabel.setTextSize(0);
            dtaDelayLabel.setTextGravity(2);

            JoinedTextItem retryCounter = holder.addArcShape(p + 6, 1f, 0f, 49f);
            MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_RACH_Num_Attempt", retryCounter, false);
            retryCounter.setTextSize(1);
            retryCounter.setTextGravity(2);
            JoinedTextItem dtaDelay = holder.addArcShape(p + 6, 1f, 50f, 49f);
            MetricRegistry.addFormatted("NR5G::Uplink_Measurements::NR_Access_Delay", "%d ms", -1, dtaDelay, false);
            dtaDelay.setTextSize(1);
            dtaDelay.setTextGravity(2);

            TextItem rachTypeLabel = holder.addLineShape(p + 7, 1f, 0f, 99f);
            rachTypeLabel.setText("Type");
            rachTypeLabel.setTextSize(0);
            rachTypeLabel.setTextGravity(2);
            JoinedTextItem ulinkData = holder.addArcShape(p + 8, 1f, 0f, 99f);
            ulinkData.setItem(new RachTypeLabels("NR5G::Uplink_Measurements::NR_RACH_Contention"), false);
            ulinkData.setTextSize(1);
            ulinkData.setTextGravity(2);

            TextItem resultLabel = holder.addLineShape(p + 9, 1f, 0f, 99f);
            resultLabel.setText("Result");
            resultLabel.setTextSize(0);
            resultLabel.setTextGravity(2);

            JoinedTextItem resultData = holder.addArcShape(p + 10, 1f, 0f, 99f);
            resultData.setItem(new RachResultLabels("NR5G::Uplink_Measurements::NR_RACH_Access_Result"), false);
            resultData.setTextSize(1);
            resultData.setTextGravity(2);
        }

        // A new ChartFragment replaces whatever is in R.id.fragment, so repeated builds never
        // stack charts.
        ChartFragment fragment = ChartFragment.newInstance(holder);
        // The holder is a local that buildCells keeps no reference to; only the new ChartFragment
        // holds it. commit() throws IllegalStateException if the fragment manager has already
        // saved its state. onChanged reaches this call only while resumed4 is true.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }
}
