/*
 * Shows serving-cell, NAS, timing, session and IMS values as a grid chart in a child fragment,
 * with the layout picked by a cached duplex mode. I() calls buildLayout for the first chart.
 * onChanged re-reads the duplex mode property from the shared Workspace on every notification and
 * rebuilds only when the value differs from the cached one. Q() and O() set and clear the resumed
 * flag that gates onChanged, so changes before Q() or after O() are ignored. buildLayout also
 * fills the title that getRootTitle returns afterwards.
 */
package app.lte;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.data.TaggedHolder;
import app.labels.Formats;
import app.labels.LteBands;
import app.ui.WorkspaceFragment;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.Workspace;

public class LteConfigFragment extends WorkspaceFragment {
    /**
     * Gate for onChanged. It is false from construction until Q() runs and false again after O();
     * in those periods no property is read and no rebuild happens.
     */
    public boolean resumed = false;
    /**
     * Last duplex mode applied: 0 picks the first layout, 1 picks the layout with four TDD rows,
     * and any other value gives a null layout. It starts at 0, so the build from I() uses the
     * first layout until onChanged sees a different value.
     */
    public int duplexMode = 0;
    /**
     * Empty until buildLayout runs either layout branch. While it is empty, getRootTitle falls
     * back to reading the string resource through the passed context.
     */
    public String title = "";
    /**
     * Kept apart from the DuplexMode items placed in the chart and used only by onChanged to load
     * and read the duplex mode property, so the check does not depend on which layout is on
     * screen.
     */
    public final LteBands.DuplexMode duplexModeLive = new LteBands.DuplexMode("LTE::Dedicated_Radio_Link::LTE_Duplex_Mode");

    /**
     * Returns the title stored by the last build, or the resource string when no build has stored
     * one yet.
     */
    @Override
    public final String getRootTitle(Context context) {
        if (!title.isEmpty()) {
            return title;
        }
        return context.getString(R.string.lte_cell_config);
    }

    @Override
    public final String getSubtitle() {
        return "LTEConfig";
    }

    /**
     * Clears resumed so later onChanged calls return without touching the workspace; the chart
     * already shown stays as it is.
     */
    @Override
    public final void O() {
        resumed = false;
        // marks the lifecycle callback as handled
        F = true;
    }

    /**
     * Sets resumed so the next onChanged call compares the cached duplex mode with the live one. A
     * change that happened while paused is picked up on that next call, not here.
     */
    @Override
    public final void Q() {
        resumed = true;
        // marks the lifecycle callback as handled
        F = true;
    }

    /**
     * The dataSource, key and value arguments are not used; any notification only triggers a
     * re-read of the duplex mode property at startTime. Worked case: duplexMode is 0 and the
     * property yields 1, so duplexMode becomes 1 and the chart is rebuilt with the TDD rows. A
     * second call that again yields 1 does nothing. A call that yields null maps to 0 and switches
     * back.
     */
    @Override
    public final void onChanged(DataSource dataSource, long startTime, short key, Object value) {
        if (resumed) {
            Workspace workspace = Workspace.instance;
            // Nothing happens when loadProperty returns false for the current module; the cached
            // mode and the chart stay unchanged.
            if (workspace.loadProperty(duplexModeLive, workspace.currentModule)) {
                // The value comes from the property's reverse iterator positioned at startTime.
                Object object = duplexModeLive.property.reverseIterator(startTime).value();
                // A missing value counts as 0. A non-Integer value makes the cast throw
                // ClassCastException, so the property must hold integers.
                Integer i = (Integer)(object == null ? 0 : object);
                // equals on the boxed value compares numbers, so an unchanged mode skips
                // rebuilding and replacing the chart.
                if (!i.equals(duplexMode)) {
                    duplexMode = i;
                    buildLayout();
                }
            }
        }
    }

    /**
     * Builds a fresh TaggedHolder on each call and hands it to a new ChartFragment, so nothing
     * from the previous chart is reused. Most label shapes, added with addLineShape on an even
     * row, are followed by value shapes added with addArcShape on the next row with the same third
     * and fourth arguments, which keeps labels above their values. Changing a column pair
     * therefore means changing both rows. The P-CSCF and Bands entries instead put label and value
     * side by side on one row.
     */
    public final void buildLayout() {
        // The value from m() is used only in the duplex mode 1 branch, to look up the theme
        // colour.
        Context context = m();
        TaggedHolder root;
        if (duplexMode == 0) {
            root = new TaggedHolder();

            // Heading row, identical in both layouts. Besides the shape text, it also stores
            // title, which getRootTitle returns from then on.
            TextItem item = root.addLineShape(0, 2, 10, 80);
            item.text = w(R.string.lte_cell_config);
            title = w(R.string.lte_cell_config);
            item.setCenteredText(2, 0xFFBEBEBE);

            item = root.addLineShape(2, 1, 0, 49);
            item.text = "Duplex Mode";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(2, 1, 50, 49);
            item.text = "3GPP Band Number";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            // Each DuplexMode item in the chart is a new instance, separate from duplexModeLive,
            // so the chart and onChanged read the property independently.
            JoinedTextItem joined = root.addArcShape(3, 1, 0, 49);
            joined.setItem(new LteBands.DuplexMode("LTE::Dedicated_Radio_Link::LTE_Duplex_Mode"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            // Two items from the same band property share this cell, joined by the separator set
            // first. The first item is added with true and the second with false. Read as a Java
            // format pattern, "B%02d" turns band 3 into B03 and band 41 into B41.
            joined = root.addArcShape(3, 1, 50, 49);
            joined.separator = " | ";
            joined.setItem(new FieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d"), true);
            joined.setItem(new LteBands.Band("LTE::Serving_Cell::LTE_Band_PCell"), false);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(4, 1, 0, 31);
            item.text = "MME Group";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(4, 1, 32, 31);
            item.text = "MME Code";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(4, 1, 64, 32);
            item.text = "TMSI";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(5, 1, 0, 31);
            MetricRegistry.bind("LTE::NAS::NAS_EMM_GUTI_MME_GroupID", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(5, 1, 32, 31);
            MetricRegistry.bind("LTE::NAS::NAS_EMM_GUTI_MME_Code", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(5, 1, 64, 32);
            // Read as a Java format pattern, "H:%X" prints the TMSI in upper-case hex after the
            // prefix; for example, 255 becomes H:FF.
            MetricRegistry.bindFormatted("LTE::NAS::NAS_EMM_GUTI_M_TMSI", "H:%X", -1, joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;

            item = root.addLineShape(6, 1, 0, 31);
            item.text = "Phy Cell ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(6, 1, 32, 31);
            item.text = "PhyCellID Group";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(6, 1, 64, 32);
            item.text = "PhyID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(7, 1, 0, 31);
            MetricRegistry.bind("LTE::Serving_Cell::LTE_PCI_PCell", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(7, 1, 32, 31);
            // This cell and the one after it read the same PCI property as the cell at the left of
            // the row, each through its own item type, so all three change together.
            joined.setItem(new LteBands.DivThreeValue("LTE::Serving_Cell::LTE_PCI_PCell"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(7, 1, 64, 32);
            joined.setItem(new LteBands.ModThreeValue("LTE::Serving_Cell::LTE_PCI_PCell"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(8, 1, 0, 59);
            item.text = "EARFCN / Frequency DL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(8, 1, 60, 39);
            item.text = "BandWidth DL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            // The EARFCN item is added with true and the frequency binding with false, so both
            // share one cell. Read as a Java pattern, "%.1f MHz" shows 2140.0 as 2140.0 MHz.
            joined = root.addArcShape(9, 1, 0, 59);
            joined.setItem(new FieldFormat("LTE::Serving_Cell::LTE_EARFCN_PCell_DL"), true);
            MetricRegistry.bindFormatted("LTE::Serving_Cell::LTE_Frequency_PCell_DL", "%.1f MHz", -1, joined, false);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(9, 1, 60, 39);
            joined.setItem(new LteBands.ChannelBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(10, 1, 0, 49);
            item.text = "Cell ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(10, 1, 50, 49);
            item.text = "eNB/Cell";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(11, 1, 0, 49);
            MetricRegistry.bind("LTE::Serving_Cell::LTE_Uu_RRC_ECI", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(11, 1, 50, 49);
            // Reads the same ECI property as the cell on its left, shown through BitPairFormat.
            joined.setItem(new LteBands.BitPairFormat("LTE::Serving_Cell::LTE_Uu_RRC_ECI"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(12, 1, 0, 49);
            item.text = "Frame Timing Rx1";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(12, 1, 50, 49);
            item.text = "Frame Timing Rx2";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(13, 1, 0, 49);
            // The Rx1 label reads the Rx0 timing property and the Rx2 label reads Rx1, for PCell
            // here and SCell1 two rows down. Read as a Java pattern, "%,d Ts" groups digits, so
            // 30720 shows as 30,720 Ts in a comma-grouping locale.
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_PCell_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(13, 1, 50, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx1_PCell_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(14, 1, 0, 49);
            item.text = "S1 Frame Timing Rx1";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(14, 1, 50, 49);
            item.text = "S1 Frame Timing Rx2";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(15, 1, 0, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_SCell1_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(15, 1, 50, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx1_SCell1_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(16, 1, 0, 29);
            item.text = "APN";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(16, 1, 30, 69);
            item.text = "AMBR DL/UL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(17, 1, 0, 29);
            MetricRegistry.bind("LTE::Session_Management::ESM_APN_Session_1", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(17, 1, 30, 69);
            // Holds downlink then uplink AMBR items in one cell; the downlink item is added with
            // true and the uplink item with false.
            joined.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_1"),
                    true);
            joined.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_1"),
                    false);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(18, 1, 0, 20);
            // The P-CSCF and Bands labels use gravity 1 instead of the 2 used elsewhere, and their
            // values use text size 0.
            item.text = "P-CSCF #1";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            joined = root.addArcShape(18, 1, 21, 78);
            MetricRegistry.bind("VoiceTech::IMS::IMS_P_CSCF_1", joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;

            item = root.addLineShape(19, 1, 0, 20);
            item.text = "P-CSCF #2";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            joined = root.addArcShape(19, 1, 21, 78);
            MetricRegistry.bind("VoiceTech::IMS::IMS_P_CSCF_2", joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;

            item = root.addLineShape(20, 1, 0, 20);
            item.text = "Bands";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            joined = root.addArcShape(20, 1, 21, 78);
            MetricRegistry.bind("Common::Radio::Device_Bands_EUTRA", joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;
        } else if (duplexMode == 1) {
            root = new TaggedHolder();

            TextItem item = root.addLineShape(0, 2, 10, 80);
            item.text = w(R.string.lte_cell_config);
            title = w(R.string.lte_cell_config);
            item.setCenteredText(2, 0xFFBEBEBE);

            item = root.addLineShape(2, 1, 0, 49);
            item.text = "Duplex Mode";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(2, 1, 50, 49);
            item.text = "3GPP Band Number";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            JoinedTextItem joined = root.addArcShape(3, 1, 0, 49);
            joined.setItem(new LteBands.DuplexMode("LTE::Dedicated_Radio_Link::LTE_Duplex_Mode"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(3, 1, 50, 49);
            joined.separator = " | ";
            joined.setItem(new FieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d"), true);
            joined.setItem(new LteBands.Band("LTE::Serving_Cell::LTE_Band_PCell"), false);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(4, 1, 0, 31);
            item.text = "MME Group";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(4, 1, 32, 31);
            item.text = "MME Code";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(4, 1, 64, 32);
            item.text = "TMSI";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(5, 1, 0, 31);
            MetricRegistry.bind("LTE::NAS::NAS_EMM_GUTI_MME_GroupID", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(5, 1, 32, 31);
            MetricRegistry.bind("LTE::NAS::NAS_EMM_GUTI_MME_Code", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(5, 1, 64, 32);
            MetricRegistry.bindFormatted("LTE::NAS::NAS_EMM_GUTI_M_TMSI", "H:%X", -1, joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;

            item = root.addLineShape(6, 1, 0, 31);
            item.text = "Phy Cell ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(6, 1, 32, 31);
            item.text = "PhyCellID Group";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(6, 1, 64, 32);
            item.text = "PhyID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(7, 1, 0, 31);
            MetricRegistry.bind("LTE::Serving_Cell::LTE_PCI_PCell", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(7, 1, 32, 31);
            joined.setItem(new LteBands.DivThreeValue("LTE::Serving_Cell::LTE_PCI_PCell"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(7, 1, 64, 32);
            joined.setItem(new LteBands.ModThreeValue("LTE::Serving_Cell::LTE_PCI_PCell"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(8, 1, 0, 59);
            item.text = "EARFCN / Frequency DL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(8, 1, 60, 39);
            item.text = "BandWidth DL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(9, 1, 0, 59);
            joined.setItem(new FieldFormat("LTE::Serving_Cell::LTE_EARFCN_PCell_DL"), true);
            MetricRegistry.bindFormatted("LTE::Serving_Cell::LTE_Frequency_PCell_DL", "%.1f MHz", -1, joined, false);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(9, 1, 60, 39);
            joined.setItem(new LteBands.ChannelBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(10, 1, 0, 49);
            item.text = "Cell ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(10, 1, 50, 49);
            item.text = "eNB/Cell";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(11, 1, 0, 49);
            MetricRegistry.bind("LTE::Serving_Cell::LTE_Uu_RRC_ECI", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(11, 1, 50, 49);
            joined.setItem(new LteBands.BitPairFormat("LTE::Serving_Cell::LTE_Uu_RRC_ECI"), true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(12, 1, 0, 49);
            item.text = "TDD Config UL/DL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;
            // Looks up the colour once with the theme-aware Resources.getColor(int, Theme), which
            // needs API level 23 or later. The colour is shared by the four TDD value cells below.
            Resources resources = context.getResources();
            Resources.Theme theme = context.getTheme();
            int color = resources.getColor(android.R.color.holo_purple, theme);

            item = root.addLineShape(12, 1, 50, 49);
            item.text = "TDD ACK/NACK Mode";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(13, 1, 0, 49);
            // The TDD value cells are styled through setTextStyle with that colour instead of the
            // textSize and textGravity fields used by the other cells.
            joined.setItem(new LteBands.SubframeAssignment("LTE::RRC::LTE_Uu_RRC_TDD_Config_subframeAssignment"), true);
            joined.setTextStyle(1, color);

            joined = root.addArcShape(13, 1, 50, 49);
            joined.setItem(new LteBands.MultiplexMode("LTE::RRC::LTE_Uu_RRC_TDD_AckNackFeedbackMode"), true);
            joined.setTextStyle(1, color);

            item = root.addLineShape(14, 1, 0, 49);
            item.text = "TDD Config UL/DL(ms)";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(14, 1, 50, 49);
            item.text = "TDD SSF Patterns";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(15, 1, 0, 49);
            // Reads the same subframeAssignment property as the cell two rows up, shown through
            // DelayMillis.
            joined.setItem(new LteBands.DelayMillis("LTE::RRC::LTE_Uu_RRC_TDD_Config_subframeAssignment"), true);
            joined.setTextStyle(1, color);

            joined = root.addArcShape(15, 1, 50, 49);
            joined.setItem(new LteBands.SpecialSubframePattern("LTE::RRC::LTE_Uu_RRC_TDD_Config_specialSubframePatterns"), true);
            joined.setTextStyle(1, color);

            item = root.addLineShape(16, 1, 0, 49);
            item.text = "Frame Timing Rx1";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(16, 1, 50, 49);
            item.text = "Frame Timing Rx2";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(17, 1, 0, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_PCell_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(17, 1, 50, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx1_PCell_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(18, 1, 0, 49);
            item.text = "S1 Frame Timing Rx1";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(18, 1, 50, 49);
            item.text = "S1 Frame Timing Rx2";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(19, 1, 0, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx0_SCell1_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(19, 1, 50, 49);
            MetricRegistry.bindFormatted("LTE::Downlink_Measurements::MIMO::LTE_Cell_Timing_Rx1_SCell1_DL", "%,d Ts", -1, joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(20, 1, 0, 29);
            item.text = "APN";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = root.addLineShape(20, 1, 30, 69);
            item.text = "AMBR DL/UL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            joined = root.addArcShape(21, 1, 0, 29);
            MetricRegistry.bind("LTE::Session_Management::ESM_APN_Session_1", joined, true);
            joined.textSize = 1;
            joined.textGravity = 2;

            joined = root.addArcShape(21, 1, 30, 69);
            joined.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_1"),
                    true);
            joined.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_1"),
                    false);
            joined.textSize = 1;
            joined.textGravity = 2;

            item = root.addLineShape(22, 1, 0, 20);
            item.text = "P-CSCF #1";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            joined = root.addArcShape(22, 1, 21, 78);
            MetricRegistry.bind("VoiceTech::IMS::IMS_P_CSCF_1", joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;

            item = root.addLineShape(23, 1, 0, 20);
            item.text = "P-CSCF #2";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            joined = root.addArcShape(23, 1, 21, 78);
            MetricRegistry.bind("VoiceTech::IMS::IMS_P_CSCF_2", joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;

            item = root.addLineShape(24, 1, 0, 20);
            item.text = "Bands";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            joined = root.addArcShape(24, 1, 21, 78);
            MetricRegistry.bind("Common::Radio::Device_Bands_EUTRA", joined, true);
            joined.textSize = 0;
            joined.textGravity = 2;
        } else {
            // Any duplex mode other than 0 or 1 passes null to ChartFragment.newInstance instead
            // of a layout, and title keeps its previous value.
            root = null;
        }

        // replace swaps out whatever chart is in R.id.fragment, so repeated builds never stack
        // charts. commit schedules the transaction rather than running it at once.
        ChartFragment chartFragment = ChartFragment.newInstance(root);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, chartFragment).commit();
    }

    /**
     * Builds the chart with the current duplexMode, 0 on first creation, before inflating the
     * wrapper. The view is inflated with attachToRoot false and returned for the caller to attach.
     */
    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        buildLayout();
        return inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
    }
}
