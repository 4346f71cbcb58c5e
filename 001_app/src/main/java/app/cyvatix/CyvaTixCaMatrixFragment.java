/*
 * Shows an LTE carrier-aggregation matrix as a chart of live workspace values, with a layout that
 * depends on how many serving carriers are reported. onChanged reads the serving-carrier count
 * while the fragment is resumed, stores it in carrierMode, and calls refreshLayout only when that
 * value changes. refreshLayout builds a fresh TaggedHolder from addHeaderRows plus the layout for
 * the current mode, then swaps a new ChartFragment into the child container. Every layout begins
 * with header rows 0 to 7 and places its per-cell rows from row 8 onward. onPause8 and onResume8
 * toggle the resumed5 flag that gates onChanged.
 */
package app.cyvatix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.ChartFragment;
import app.data.TaggedHolder;
import app.labels.LteBands;
import app.ui.WorkspaceFragment;
import androidx.fragment.app.FragmentActivity;
import metrics.MetricRegistry;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

/**
 * The fragment keeps no chart objects of its own. The only state carried between rebuilds is
 * carrierMode, resumed5 and titleOverride, and every refresh creates a new holder and a new
 * ChartFragment.
 */
public class CyvaTixCaMatrixFragment extends WorkspaceFragment {
    /**
     * Starts true, so updates are processed as soon as the fragment exists. onPause8 clears it and
     * onResume8 sets it again, and onChanged ignores every data event while it is false.
     */
    public boolean resumed5 = true;
    /**
     * Starts at 1, which matches the default count in onChanged, so a first event that reports 1,
     * 2 or nothing leaves the layout unchanged. Values 1 and 2 select the primary layout, 3 the
     * inline three-cell layout, 4 and 5 the multi-cell layout, and anything else a header-only
     * chart.
     */
    public int carrierMode = 1;
    /**
     * Shared key whose property is loaded on each data event. The loaded property is read back
     * through key.property, so this one instance is reused instead of being created per event.
     */
    public final LegacyFieldFormat servingCarrierKey = new LegacyFieldFormat("LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num");
    /**
     * Stays empty until addHeaderRows runs. getRootTitle falls back to the string resource while
     * it is empty, so the title is the same before and after the first layout build.
     */
    public String titleOverride = "";

    /**
     * Fills rows 0 to 7 with the parts common to every layout: the title, the carrier count, the
     * downlink and uplink column headings, and aggregate throughput, RB, MCS, modulation and error
     * rows. The holder must be empty or header-free on entry, because the per-mode builders add
     * their own rows from 8 on. It returns 7, the last header row, although no caller shown here
     * uses the value.
     */
    public final int addHeaderRows(TaggedHolder holder, Context context) {
        // Title label in row 0 with a span of 2.0, so it also covers row 1. No other shape is
        // placed in row 1.
        TextItem label = holder.addLineShape(0, 2.0F, 10.0F, 80.0F);
        label.text = getString(R.string.cyvatix_lte_ca_matrix);
        // Recorded for getRootTitle. Because every layout path calls this method, the override is
        // set on the first refreshLayout.
        titleOverride = getString(R.string.cyvatix_lte_ca_matrix);
        // Raw ARGB integer passed as the title colour, with style 2.
        label.setStyle(2, -4276546);
        // Carrier-count cell in row 2, 30 wide from the left edge, so it sits before the Downlink
        // heading that starts at offset 30.
        JoinedTextItem cell = holder.addArcShape(2, 1.0F, 0.0F, 30.0F);
        // Bound to the same serving-carrier key that onChanged reads, so the count shown here and
        // the layout choice come from one property. With its %d pattern a count of 3 would read "3
        // carrier(s)".
        MetricRegistry.bindFormatted("LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num", "%d carrier(s)", -1, cell, false);
        // Theme-aware getColor resolves the holo colour against the current context theme.
        cell.setTextStyle(1, context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()));
        // Column headings at offsets 30 and 65, each 34 wide, ending at 64 and 99. Every data cell
        // below reuses these two offsets, so the columns line up under their headings.
        label = holder.addLineShape(2, 1.0F, 30.0F, 34.0F);
        label.text = "Downlink";
        label.alignment = 0;
        label.sizeLevel = 2;
        label = holder.addLineShape(2, 1.0F, 65.0F, 34.0F);
        label.text = "Uplink";
        label.alignment = 0;
        label.sizeLevel = 2;
        // Row labels sit at offset 0 with width 27, leaving a gap before the first data column at
        // 30.
        label = holder.addLineShape(3, 1.0F, 0.0F, 27.0F);
        label.text = "Throughput";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(3, 1.0F, 30.0F, 34.0F);
        // The leading 5 is the same argument used for every throughput cell in this class. If it
        // changes here, it should change in the per-cell throughput rows as well.
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", cell, false);
        // Sized and aligned directly through fields, whereas the shaded cells further down use
        // setTextStyle with a colour.
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(3, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Uplink_Measurements::LTE_Physical_Throughput_UL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        // Looked up once and shared by the four RB and MCS bars in the header.
        int barColor = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        label = holder.addLineShape(4, 1.0F, 0.0F, 27.0F);
        label.text = "RB";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The RB bars are progress shapes fed by dataProperty rather than by a MetricRegistry
        // binding.
        ProgressItem bar = holder.addRectShape(4, 1.0F, 30.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RB_Num_DL");
        // The second argument of setRange is 100 for RB bars, 32 for MCS bars and 31 for CQI bars
        // in the per-cell rows.
        bar.setRange(barColor, 100.0F);
        bar = holder.addRectShape(4, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_RB_Num_UL");
        bar.setRange(barColor, 100.0F);
        label = holder.addLineShape(5, 1.0F, 0.0F, 27.0F);
        label.text = "MCS";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The MCS bars use the same colour as the RB bars but pass 32 as their range.
        bar = holder.addRectShape(5, 1.0F, 30.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_MCS_Average_DL");
        bar.setRange(barColor, 32.0F);
        bar = holder.addRectShape(5, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_MCS_Average_UL");
        bar.setRange(barColor, 32.0F);
        label = holder.addLineShape(6, 1.0F, 0.0F, 27.0F);
        label.text = "Modulation";
        label.alignment = 0;
        label.sizeLevel = 1;
        // Modulation text comes from an LteBands.Modulation item attached with setItem, and the
        // downlink and uplink cells read different keys (DL versus Avg_UL).
        cell = holder.addArcShape(6, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::LTE_Modulation_DL"), false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(6, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.Modulation("LTE::Uplink_Measurements::LTE_Modulation_Avg_UL"), false);
        cell.textSize = 1;
        cell.textGravity = 2;
        label = holder.addLineShape(7, 1.0F, 0.0F, 27.0F);
        label.text = "Rx/Tx Error";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The format is a java.util.Formatter pattern where %% prints a literal percent sign, so a
        // value of 12.34 would show as "12.3 %". The same -1 and pattern are used for every BLER
        // and rank-usage field in this class.
        holder.addRectShape(7, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");
        holder.addRectShape(7, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_BLER_UL", -1, "%.1f %%");
        // Row 7 is the last header row, and all per-mode layouts start at 8.
        return 7;
    }

    /**
     * Pausing only clears the gate. Events arriving while paused are dropped, and the layout is
     * not rebuilt until onChanged runs again after resume.
     */
    @Override
    public final void onPause8() {
        resumed5 = false;
        // The inherited called flag is set on both pause and resume.
        called = true;
    }

    /**
     * Resuming re-enables onChanged but does not refresh by itself, so a carrier count that
     * changed while paused shows only after the next data event.
     */
    @Override
    public final void onResume8() {
        resumed5 = true;
        called = true;
    }

    /**
     * Picks the layout from the serving-carrier property and rebuilds the chart only on a change.
     * Worked example: a reported 3 gives carriers 3, which differs from the initial mode 1, so the
     * mode becomes 3 and the chart is rebuilt. A later event that again reports 3 does nothing.
     */
    @Override
    public final void onChanged(DataSource source, long timestamp, short kind, Object extra) {
        // Unknown, one and two carriers all use the basic PCell/SCell layout
        Integer carriers = 1;
        // While paused, the method returns without touching the workspace or the layout.
        if (resumed5) {
            // Reads through the shared Workspace singleton, scoped to whichever module is current
            // at the time of the event.
            Workspace instance = Workspace.instance;
            short module = instance.currentModule;
            FieldFormat key = servingCarrierKey;
            // When loadProperty reports false, nothing changes and the previous layout stays.
            if (instance.loadProperty(key, module)) {
                // The iterator walks backward from the event timestamp, and only the first value
                // it yields is used.
                Property.Iterator iterator = key.property.reverseIterator(timestamp);
                // An exhausted iterator means no value exists for this timestamp, so the current
                // mode stays as it is.
                if (!iterator.end()) {
                    Integer reported = (Integer) iterator.value();
                    // Null, 1 and 2 all leave carriers at 1. Any other integer is taken as is,
                    // including 0, negative values or values above 5, which then fall through to
                    // the header-only branch of refreshLayout. Worked example: a reported 2 gives
                    // mode 1, and a reported 6 gives mode 6.
                    if (reported != null && reported.intValue() != 2 && reported.intValue() != 1) {
                        carriers = reported;
                    }
                    // Comparing before refreshing avoids replacing the ChartFragment on every data
                    // event. Because a reported 2 maps to 1, this path never sets mode 2.
                    if (carriers.intValue() != carrierMode) {
                        // The Integer is unboxed into the int field, and refreshLayout reads the
                        // new value immediately afterward.
                        carrierMode = carriers;
                        refreshLayout();
                    }
                }
            }
        }
    }

    /**
     * A fixed identifier string, independent of the current mode and title.
     */
    @Override
    public final String getSubtitle() {
        return "CYVATIX_LTE_CA_Matrix";
    }

    /**
     * Uses the title captured by addHeaderRows when one has been set. Otherwise it reads the same
     * resource directly, so callers get a title even before the first layout is built.
     */
    @Override
    public final String getRootTitle(Context context) {
        return !this.titleOverride.isEmpty() ? this.titleOverride : context.getString(R.string.cyvatix_lte_ca_matrix);
    }

    /**
     * The layout is built from the current carrierMode, which is 1 on first creation unless
     * onChanged has already changed it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // commit() schedules the transaction instead of running it immediately, so the chart is
        // queued here and the replace takes effect after the view returned below is in place.
        // refreshLayout also calls requireActivity, so the fragment must already be attached.
        refreshLayout();
        return inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
    }

    /**
     * Layout for one or two carriers: the header plus rows 8 to 23, each with a row label, a PCell
     * cell at offset 30 and one SCell cell at offset 65. Every SCell cell reads the SCell1 keys.
     */
    public final TaggedHolder buildPrimaryLayout(FragmentActivity activity) {
        TaggedHolder holder = new TaggedHolder();
        addHeaderRows(holder, activity);
        // Row 8 carries the PCell and SCell column headings, just below header row 7.
        TextItem label = holder.addLineShape(8, 1.0F, 30.0F, 34.0F);
        label.text = "PCell";
        label.alignment = 0;
        label.sizeLevel = 2;
        label = holder.addLineShape(8, 1.0F, 65.0F, 34.0F);
        label.text = "SCell";
        label.alignment = 0;
        label.sizeLevel = 2;
        label = holder.addLineShape(9, 1.0F, 0.0F, 27.0F);
        label.text = "EARFCN/PCI";
        label.alignment = 0;
        label.sizeLevel = 1;
        // PCell cells set textSize and textGravity directly. The SCell cells in the same rows use
        // setTextStyle with the purple colour instead.
        JoinedTextItem cell = holder.addArcShape(9, 1.0F, 30.0F, 34.0F);
        // bindPair puts the EARFCN and PCI keys into one cell.
        MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", cell, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(9, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", cell, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell1", false);
        // Resolved once and reused for every SCell cell in this layout. modColor later resolves
        // the same holo_purple again.
        int color = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        cell.setTextStyle(1, color);
        label = holder.addLineShape(10, 1.0F, 0.0F, 27.0F);
        label.text = "Band/Width";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(10, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell", cell, false, "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(10, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1", cell, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(11, 1.0F, 0.0F, 27.0F);
        label.text = "SINR";
        label.alignment = 0;
        label.sizeLevel = 1;
        holder.addRectShape(11, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");
        holder.addRectShape(11, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", -1, "%.1f dB");
        // This label is 38 wide instead of 27, so it reaches past offset 30 where the data cells
        // begin.
        label = holder.addLineShape(12, 1.0F, 0.0F, 38.0F);
        label.text = "Ant. eNB Tx/Dev. Rx";
        label.alignment = 0;
        label.sizeLevel = 2;
        cell = holder.addArcShape(12, 1.0F, 30.0F, 34.0F);
        // Set on the cell before binding. Both antenna rows join the Tx and Rx counts with " x ".
        cell.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", cell, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(12, 1.0F, 65.0F, 34.0F);
        cell.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", cell, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(13, 1.0F, 0.0F, 27.0F);
        label.text = "Trans. Mode";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(13, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
        // Transmission-mode cells use text size 0, unlike the size 1 used for most other value
        // cells here.
        cell.textSize = 0;
        cell.textGravity = 2;
        cell = holder.addArcShape(13, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell1_DL"), false);
        cell.setTextStyle(0, color);
        label = holder.addLineShape(14, 1.0F, 0.0F, 27.0F);
        label.text = "BLER";
        label.alignment = 0;
        label.sizeLevel = 1;
        holder.addRectShape(14, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");
        holder.addRectShape(14, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", -1, "%.1f %%");
        label = holder.addLineShape(15, 1.0F, 0.0F, 27.0F);
        label.text = "Rank";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(15, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(15, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell1_DL"), false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(16, 1.0F, 0.0F, 27.0F);
        label.text = "Thpt Cwd0";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(16, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(16, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL", cell, false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(17, 1.0F, 0.0F, 27.0F);
        label.text = "Thpt Cwd1";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(17, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(17, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL", cell, false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(18, 1.0F, 0.0F, 27.0F);
        label.text = "RB";
        label.alignment = 0;
        label.sizeLevel = 1;
        ProgressItem bar = holder.addRectShape(18, 1.0F, 30.0F, 34.0F);
        // Resolved here rather than shared with the header's barColor, but it reads the same
        // colour resource.
        int barColor = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL");
        bar.setRange(barColor, 100.0F);
        bar = holder.addRectShape(18, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL");
        bar.setRange(barColor, 100.0F);
        label = holder.addLineShape(19, 1.0F, 0.0F, 27.0F);
        label.text = "CQI Cwd0/1";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The CQI row splits each column into two bars: 30 to 46.5 and 47 to 64 for PCell, and 65
        // to 81.5 and 82 to 99 for SCell, with a half-unit gap between each pair.
        bar = holder.addRectShape(19, 1.0F, 30.0F, 16.5F);
        int cqiColor = activity.getResources().getColor(android.R.color.holo_orange_light, activity.getTheme());
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(19, 1.0F, 47.0F, 17.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(19, 1.0F, 65.0F, 16.5F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(19, 1.0F, 82.0F, 17.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1");
        bar.setRange(cqiColor, 31.0F);
        label = holder.addLineShape(20, 1.0F, 0.0F, 27.0F);
        label.text = "Mod. 0/1";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(20, 1.0F, 30.0F, 34.0F);
        // The PCell modulation cell receives two items, and only the first setItem call passes
        // true. Both SCell items below pass false.
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL"), true);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL"), false);
        cell.textSize = 0;
        cell.textGravity = 2;
        cell = holder.addArcShape(20, 1.0F, 65.0F, 34.0F);
        // Same colour resource as the earlier color variable, used for the modulation and
        // total-throughput SCell cells.
        int modColor = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL"), false);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL"), false);
        cell.setTextStyle(0, modColor);
        label = holder.addLineShape(21, 1.0F, 0.0F, 27.0F);
        label.text = "Thpt";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(21, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(21, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", cell, false);
        cell.setTextStyle(1, modColor);
        // Same colour resource as barColor, used for the rank-usage bars.
        int usageColor = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());
        label = holder.addLineShape(22, 1.0F, 0.0F, 27.0F);
        label.text = "Rank3 Usage";
        label.alignment = 0;
        label.sizeLevel = 1;
        bar = holder.addRectShape(22, 1.0F, 30.0F, 34.0F);
        // Rank-usage bars take both a percent format and a range of 100.
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank3_Usage_PCell_DL", -1, "%.1f %%");
        bar.setRange(usageColor, 100.0F);
        bar = holder.addRectShape(22, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_Rank3_Usage_SCell1_DL", -1, "%.1f %%");
        bar.setRange(usageColor, 100.0F);
        label = holder.addLineShape(23, 1.0F, 0.0F, 27.0F);
        label.text = "Rank4 Usage";
        label.alignment = 0;
        label.sizeLevel = 1;
        bar = holder.addRectShape(23, 1.0F, 30.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank4_Usage_PCell_DL", -1, "%.1f %%");
        bar.setRange(usageColor, 100.0F);
        bar = holder.addRectShape(23, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_Rank4_Usage_SCell1_DL", -1, "%.1f %%");
        bar.setRange(usageColor, 100.0F);
        // Row 23 is the last row of this layout.
        return holder;
    }

    /**
     * Rebuilds the whole chart for the current carrierMode and replaces the child fragment. It is
     * called from onCreateView and from onChanged when the mode changes. requireActivity throws
     * IllegalStateException if the fragment is not attached to an activity.
     */
    public final void refreshLayout() {
        int mode = carrierMode;
        FragmentActivity activity = requireActivity();
        TaggedHolder holder;

        // Modes 1 and 2 produce the same two-column layout.
        if (mode == 1) {
            holder = buildPrimaryLayout(activity);
        } else if (mode == 2) {
            holder = buildPrimaryLayout(activity);
        } else if (mode == 3) {
            holder = new TaggedHolder();
            addHeaderRows(holder, activity);
            int color = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
            TextItem label = holder.addLineShape(8, 1.0F, 30.0F, 34.0F);
            label.text = "PCell";
            label.alignment = 0;
            label.sizeLevel = 2;
            label = holder.addLineShape(8, 1.0F, 65.0F, 34.0F);
            label.text = "SCell 1/2";
            label.alignment = 0;
            label.sizeLevel = 2;
            // From here on the labels start at rows 9, 11, 13 and so on in steps of 2, and each
            // covers the SCell1 row and the SCell2 row beneath it.
            label = holder.addLineShape(9, 2.0F, 0.0F, 27.0F);
            label.text = "EARFCN/PCI";
            label.alignment = 0;
            label.sizeLevel = 1;
            // PCell text cells span two rows and use text size 2, so they fill the taller slot.
            JoinedTextItem cell = holder.addArcShape(9, 2.0F, 30.0F, 34.0F);
            MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", cell, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
            cell.textSize = 2;
            cell.textGravity = 2;
            // SCell1 is placed in row 9 and SCell2 in row 10, each with a single-row span.
            cell = holder.addArcShape(9, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", cell, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell1", false);
            cell.setTextStyle(1, color);
            cell = holder.addArcShape(10, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", cell, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell2", false);
            cell.setTextStyle(1, color);
            label = holder.addLineShape(11, 2.0F, 0.0F, 27.0F);
            label.text = "Band/Width";
            label.alignment = 0;
            label.sizeLevel = 1;
            cell = holder.addArcShape(11, 2.0F, 30.0F, 34.0F);
            MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell", cell, false, "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", false);
            cell.textSize = 2;
            cell.textGravity = 2;
            cell = holder.addArcShape(11, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1", cell, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", false);
            cell.setTextStyle(1, color);
            cell = holder.addArcShape(12, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell2", cell, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL", false);
            cell.setTextStyle(1, color);
            label = holder.addLineShape(13, 2.0F, 0.0F, 27.0F);
            label.text = "SINR";
            label.alignment = 0;
            label.sizeLevel = 1;
            // Bars are not stretched to the full two rows. They start 0.3 lower with a span of
            // 1.4, covering 13.3 to 14.7, which is centred on 14, the same centre as the 13-to-15
            // block.
            holder.addRectShape(13 + 0.3F, 1.4F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");
            // The SCell1 and SCell2 SINR bars keep single-row spans at rows 13 and 14.
            holder.addRectShape(13, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", -1, "%.1f dB");
            holder.addRectShape(14, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell2", -1, "%.1f dB");
            // As in the primary layout, this label is 38 wide and uses size level 2.
            label = holder.addLineShape(15, 2.0F, 0.0F, 38.0F);
            label.text = "Ant. eNB Tx/Dev. Rx";
            label.alignment = 0;
            label.sizeLevel = 2;
            cell = holder.addArcShape(15, 2.0F, 30.0F, 34.0F);
            cell.separator = " x ";
            MetricRegistry.bindPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", cell, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
            cell.textSize = 2;
            cell.textGravity = 2;
            cell = holder.addArcShape(15, 1.0F, 65.0F, 34.0F);
            cell.separator = " x ";
            MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", cell, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
            cell.setTextStyle(1, color);
            cell = holder.addArcShape(16, 1.0F, 65.0F, 34.0F);
            cell.separator = " x ";
            MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell2", cell, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell2", false);
            cell.setTextStyle(1, color);
            label = holder.addLineShape(17, 2.0F, 0.0F, 27.0F);
            label.text = "Trans. Mode";
            label.alignment = 0;
            label.sizeLevel = 1;
            // Transmission mode keeps text size 0 even in the two-row PCell slot.
            cell = holder.addArcShape(17, 2.0F, 30.0F, 34.0F);
            cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
            cell.textSize = 0;
            cell.textGravity = 2;
            cell = holder.addArcShape(17, 1.0F, 65.0F, 34.0F);
            cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell1_DL"), false);
            cell.setTextStyle(0, color);
            cell = holder.addArcShape(18, 1.0F, 65.0F, 34.0F);
            cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell2_DL"), false);
            cell.setTextStyle(0, color);
            label = holder.addLineShape(19, 2.0F, 0.0F, 27.0F);
            label.text = "BLER";
            label.alignment = 0;
            label.sizeLevel = 1;
            // The same 0.3 offset and 1.4 span centre the PCell BLER bar on row 20.
            holder.addRectShape(19 + 0.3F, 1.4F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");
            holder.addRectShape(19, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", -1, "%.1f %%");
            holder.addRectShape(20, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL", -1, "%.1f %%");
            label = holder.addLineShape(21, 2.0F, 0.0F, 27.0F);
            label.text = "Rank";
            label.alignment = 0;
            label.sizeLevel = 1;
            cell = holder.addArcShape(21, 2.0F, 30.0F, 34.0F);
            cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
            cell.textSize = 2;
            cell.textGravity = 2;
            cell = holder.addArcShape(21, 1.0F, 65.0F, 34.0F);
            cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell1_DL"), false);
            cell.setTextStyle(1, color);
            cell = holder.addArcShape(22, 1.0F, 65.0F, 34.0F);
            cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell2_DL"), false);
            cell.setTextStyle(1, color);
            label = holder.addLineShape(23, 2.0F, 0.0F, 27.0F);
            label.text = "Thpt Cwd0";
            label.alignment = 0;
            label.sizeLevel = 1;
            cell = holder.addArcShape(23, 2.0F, 30.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL", cell, false);
            cell.textSize = 2;
            cell.textGravity = 2;
            cell = holder.addArcShape(23, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL", cell, false);
            cell.setTextStyle(1, color);
            cell = holder.addArcShape(24, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell2_DL", cell, false);
            cell.setTextStyle(1, color);
            label = holder.addLineShape(25, 2.0F, 0.0F, 27.0F);
            label.text = "Thpt Cwd1";
            label.alignment = 0;
            label.sizeLevel = 1;
            cell = holder.addArcShape(25, 2.0F, 30.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL", cell, false);
            cell.textSize = 2;
            cell.textGravity = 2;
            cell = holder.addArcShape(25, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL", cell, false);
            cell.setTextStyle(1, color);
            cell = holder.addArcShape(26, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell2_DL", cell, false);
            cell.setTextStyle(1, color);
            label = holder.addLineShape(27, 2.0F, 0.0F, 27.0F);
            label.text = "RB";
            label.alignment = 0;
            label.sizeLevel = 1;
            int barColor = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());
            // The 0.3 offset and 1.4 span centre the PCell RB bar on row 28.
            ProgressItem bar = holder.addRectShape(27 + 0.3F, 1.4F, 30.0F, 34.0F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL");
            bar.setRange(barColor, 100.0F);
            bar = holder.addRectShape(27, 1.0F, 65.0F, 34.0F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL");
            bar.setRange(barColor, 100.0F);
            bar = holder.addRectShape(28, 1.0F, 65.0F, 34.0F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell2_DL");
            bar.setRange(barColor, 100.0F);
            label = holder.addLineShape(29, 2.0F, 0.0F, 27.0F);
            label.text = "CQI Cwd0/1";
            label.alignment = 0;
            label.sizeLevel = 1;
            int cqiColor = activity.getResources().getColor(android.R.color.holo_orange_light, activity.getTheme());
            // Both PCell CQI halves share this centred row, covering 29.3 to 30.7, while the SCell
            // halves sit in rows 29 and 30.
            float cqiRow = 29 + 0.3F;
            bar = holder.addRectShape(cqiRow, 1.4F, 30.0F, 16.5F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
            bar.setRange(cqiColor, 31.0F);
            bar = holder.addRectShape(cqiRow, 1.4F, 47.0F, 17.0F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell");
            bar.setRange(cqiColor, 31.0F);
            // The SCell CQI pairs repeat the 65/16.5 and 82/17 split of the primary layout, one
            // pair per SCell row.
            bar = holder.addRectShape(29, 1.0F, 65.0F, 16.5F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1");
            bar.setRange(cqiColor, 31.0F);
            bar = holder.addRectShape(29, 1.0F, 82.0F, 17.0F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1");
            bar.setRange(cqiColor, 31.0F);
            bar = holder.addRectShape(30, 1.0F, 65.0F, 16.5F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell2");
            bar.setRange(cqiColor, 31.0F);
            bar = holder.addRectShape(30, 1.0F, 82.0F, 17.0F);
            bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell2");
            bar.setRange(cqiColor, 31.0F);
            label = holder.addLineShape(31, 2.0F, 0.0F, 27.0F);
            label.text = "Mod. 0/1";
            label.alignment = 0;
            label.sizeLevel = 1;
            int modColor = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
            cell = holder.addArcShape(31, 2.0F, 30.0F, 34.0F);
            // As in the primary layout, only the first PCell modulation item is attached with
            // true.
            cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL"), true);
            cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL"), false);
            cell.textSize = 0;
            cell.textGravity = 2;
            cell = holder.addArcShape(31, 1.0F, 65.0F, 34.0F);
            cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL"), false);
            cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL"), false);
            cell.setTextStyle(0, modColor);
            cell = holder.addArcShape(32, 1.0F, 65.0F, 34.0F);
            cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell2_DL"), false);
            cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell2_DL"), false);
            cell.setTextStyle(0, modColor);
            label = holder.addLineShape(33, 2.0F, 0.0F, 27.0F);
            label.text = "Thpt";
            label.alignment = 0;
            label.sizeLevel = 1;
            cell = holder.addArcShape(33, 2.0F, 30.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", cell, false);
            // This two-row PCell throughput cell uses text size 1, unlike the size-2 cells in the
            // rows above it.
            cell.textSize = 1;
            cell.textGravity = 2;
            // Same holo_purple resource as color and modColor, resolved again here for the last
            // two SCell cells.
            int throughputColor = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
            cell = holder.addArcShape(33, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", cell, false);
            cell.setTextStyle(1, throughputColor);
            // Row 34 is the last row of the three-carrier layout, the same as in
            // buildMultiCellLayout.
            cell = holder.addArcShape(34, 1.0F, 65.0F, 34.0F);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL", cell, false);
            cell.setTextStyle(1, throughputColor);
        } else if (mode == 4) {
            holder = buildMultiCellLayout(activity);
        } else if (mode == 5) {
            holder = buildMultiCellLayout(activity);
        } else {
            holder = new TaggedHolder();
            addHeaderRows(holder, activity);
        }

        // A new ChartFragment is created from the freshly built holder on every refresh. replace
        // removes the previous chart from the R.id.fragment container.
        ChartFragment chart = ChartFragment.newInstance(holder);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, chart).commit();
    }

    /**
     * Layout for four or five carriers: the header plus rows 8 to 34, with two cells stacked in
     * each column. PCC and SCell1 go in the left column (upper and lower row) and SCell2 and
     * SCell3 in the right. Unlike the three-carrier branch, no shape is offset by 0.3 or spans
     * 1.4, since both columns hold single-row cells.
     */
    public final TaggedHolder buildMultiCellLayout(FragmentActivity activity) {
        TaggedHolder holder = new TaggedHolder();
        addHeaderRows(holder, activity);
        // Shared by every shaded cell except the PCC ones, which set textSize and textGravity
        // directly.
        int color = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        // The column headings name the pairs that each column stacks.
        TextItem label = holder.addLineShape(8, 1.0F, 30.0F, 34.0F);
        label.text = "PCC/SCC1";
        label.alignment = 0;
        label.sizeLevel = 2;
        label = holder.addLineShape(8, 1.0F, 65.0F, 34.0F);
        label.text = "SCC 2/3";
        label.alignment = 0;
        label.sizeLevel = 2;
        // The labels span two rows to cover both stacked cells.
        label = holder.addLineShape(9, 2.0F, 0.0F, 27.0F);
        label.text = "EARFCN/PCI";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The PCC cell goes in row 9 at offset 30, and SCell1 goes directly below it in row 10.
        JoinedTextItem cell = holder.addArcShape(9, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", cell, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(10, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", cell, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell1", false);
        cell.setTextStyle(1, color);
        // SCell2 and SCell3 take rows 9 and 10 of the right column, mirroring the left-column
        // pair.
        cell = holder.addArcShape(9, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", cell, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell2", false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(10, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell3_DL", cell, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell3", false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(11, 2.0F, 0.0F, 27.0F);
        label.text = "Band/Width";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(11, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell", cell, false, "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(12, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1", cell, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(11, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell2", cell, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL", false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(12, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell3", cell, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell3_DL", false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(13, 2.0F, 0.0F, 27.0F);
        label.text = "SINR";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The SINR bars follow the same grid: rows 13 and 14, with PCC and SCell1 on the left and
        // SCell2 and SCell3 on the right.
        holder.addRectShape(13, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");
        holder.addRectShape(14, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", -1, "%.1f dB");
        holder.addRectShape(13, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell2", -1, "%.1f dB");
        holder.addRectShape(14, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell3", -1, "%.1f dB");
        label = holder.addLineShape(15, 2.0F, 0.0F, 38.0F);
        label.text = "Ant. eNB Tx/Dev. Rx";
        label.alignment = 0;
        label.sizeLevel = 2;
        cell = holder.addArcShape(15, 1.0F, 30.0F, 34.0F);
        cell.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", cell, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(16, 1.0F, 30.0F, 34.0F);
        cell.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", cell, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(15, 1.0F, 65.0F, 34.0F);
        cell.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell2", cell, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell2", false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(16, 1.0F, 65.0F, 34.0F);
        cell.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell3", cell, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell3", false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(17, 2.0F, 0.0F, 27.0F);
        label.text = "Trans. Mode";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(17, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
        // Transmission-mode cells again use text size 0.
        cell.textSize = 0;
        cell.textGravity = 2;
        cell = holder.addArcShape(18, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell1_DL"), false);
        cell.setTextStyle(0, color);
        cell = holder.addArcShape(17, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell2_DL"), false);
        cell.setTextStyle(0, color);
        cell = holder.addArcShape(18, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell3_DL"), false);
        cell.setTextStyle(0, color);
        label = holder.addLineShape(19, 2.0F, 0.0F, 27.0F);
        label.text = "BLER";
        label.alignment = 0;
        label.sizeLevel = 1;
        // Per-cell BLER uses the same one-decimal percent pattern as the header error row.
        holder.addRectShape(19, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");
        holder.addRectShape(20, 1.0F, 30.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", -1, "%.1f %%");
        holder.addRectShape(19, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL", -1, "%.1f %%");
        holder.addRectShape(20, 1.0F, 65.0F, 34.0F).dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell3_DL", -1, "%.1f %%");
        label = holder.addLineShape(21, 2.0F, 0.0F, 27.0F);
        label.text = "Rank";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(21, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(22, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell1_DL"), false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(21, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell2_DL"), false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(22, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell3_DL"), false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(23, 2.0F, 0.0F, 27.0F);
        label.text = "Thpt Cwd0";
        label.alignment = 0;
        label.sizeLevel = 1;
        // Throughput rows place PCC and SCell1 on the left and SCell2 and SCell3 on the right,
        // with the same leading 5 argument as everywhere else.
        cell = holder.addArcShape(23, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(24, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL", cell, false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(23, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell2_DL", cell, false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(24, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell3_DL", cell, false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(25, 2.0F, 0.0F, 27.0F);
        label.text = "Thpt Cwd1";
        label.alignment = 0;
        label.sizeLevel = 1;
        cell = holder.addArcShape(25, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(26, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL", cell, false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(25, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell2_DL", cell, false);
        cell.setTextStyle(1, color);
        cell = holder.addArcShape(26, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell3_DL", cell, false);
        cell.setTextStyle(1, color);
        label = holder.addLineShape(27, 2.0F, 0.0F, 27.0F);
        label.text = "RB";
        label.alignment = 0;
        label.sizeLevel = 1;
        // Shared by all four RB bars in rows 27 and 28.
        int barColor = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());
        ProgressItem bar = holder.addRectShape(27, 1.0F, 30.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL");
        bar.setRange(barColor, 100.0F);
        bar = holder.addRectShape(28, 1.0F, 30.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL");
        bar.setRange(barColor, 100.0F);
        bar = holder.addRectShape(27, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell2_DL");
        bar.setRange(barColor, 100.0F);
        bar = holder.addRectShape(28, 1.0F, 65.0F, 34.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell3_DL");
        bar.setRange(barColor, 100.0F);
        label = holder.addLineShape(29, 2.0F, 0.0F, 27.0F);
        label.text = "CQI Cwd0/1";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The CQI rows hold eight half-width bars, two per cell, at offsets 30 and 47 on the left
        // and 65 and 82 on the right.
        int cqiColor = activity.getResources().getColor(android.R.color.holo_orange_light, activity.getTheme());
        bar = holder.addRectShape(29, 1.0F, 30.0F, 16.5F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(29, 1.0F, 47.0F, 17.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(30, 1.0F, 30.0F, 16.5F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(30, 1.0F, 47.0F, 17.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(29, 1.0F, 65.0F, 16.5F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell2");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(29, 1.0F, 82.0F, 17.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell2");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(30, 1.0F, 65.0F, 16.5F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell3");
        bar.setRange(cqiColor, 31.0F);
        bar = holder.addRectShape(30, 1.0F, 82.0F, 17.0F);
        bar.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell3");
        bar.setRange(cqiColor, 31.0F);
        label = holder.addLineShape(31, 2.0F, 0.0F, 27.0F);
        label.text = "Mod. 0/1";
        label.alignment = 0;
        label.sizeLevel = 1;
        // Same holo_purple resource as color, used for modulation and total-throughput cells.
        int modColor = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        cell = holder.addArcShape(31, 1.0F, 30.0F, 34.0F);
        // Here the first setItem call passes true for both PCC and SCell1, while the SCell2 and
        // SCell3 cells pass false twice.
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL"), true);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL"), false);
        cell.textSize = 0;
        cell.textGravity = 2;
        cell = holder.addArcShape(32, 1.0F, 30.0F, 34.0F);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL"), true);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL"), false);
        cell.setTextStyle(0, modColor);
        cell = holder.addArcShape(31, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell2_DL"), false);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell2_DL"), false);
        cell.setTextStyle(0, modColor);
        cell = holder.addArcShape(32, 1.0F, 65.0F, 34.0F);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell3_DL"), false);
        cell.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell3_DL"), false);
        cell.setTextStyle(0, modColor);
        label = holder.addLineShape(33, 2.0F, 0.0F, 27.0F);
        label.text = "Thpt";
        label.alignment = 0;
        label.sizeLevel = 1;
        // The total-throughput rows are 33 and 34, the last rows of this layout.
        cell = holder.addArcShape(33, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", cell, false);
        cell.textSize = 1;
        cell.textGravity = 2;
        cell = holder.addArcShape(34, 1.0F, 30.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", cell, false);
        cell.setTextStyle(1, modColor);
        cell = holder.addArcShape(33, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL", cell, false);
        cell.setTextStyle(1, modColor);
        cell = holder.addArcShape(34, 1.0F, 65.0F, 34.0F);
        MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell3_DL", cell, false);
        cell.setTextStyle(1, modColor);
        // Row 34 is the last row used, the same as in the three-carrier branch of refreshLayout.
        return holder;
    }
}
