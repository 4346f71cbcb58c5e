/*
 * Shows LTE carrier-aggregation measurements as a chart matrix and swaps its layout when the
 * serving-carrier count changes. onChanged reads the latest carrier count from the current
 * workspace module and folds null, 1 and 2 into mode 1. When that mode differs from matrixMode, it
 * stores the mode and calls refreshMatrix. refreshMatrix picks a builder by mode: the two-column
 * PCell/SCell layout, an inline three-carrier layout, or the four-carrier layout. It then hands
 * the resulting TaggedHolder to a new ChartFragment that replaces the child in the R.id.fragment
 * container. Every builder starts with addCommonRows, and the visible flag toggled by O and Q
 * gates onChanged.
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
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.data.TaggedHolder;
import app.labels.LteBands;
import app.ui.WorkspaceFragment;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;
import androidx.fragment.app.FragmentActivity;
import metrics.MetricRegistry;

/**
 * A workspace fragment whose only view content is a child chart fragment, rebuilt from scratch
 * whenever the carrier-count mode changes; the builders share no state except matrixMode,
 * customTitle and the fragment's activity resources.
 */
public class CaMatrixFragment extends WorkspaceFragment {
    /**
     * Cleared by O and set by Q; while false, onChanged returns at once, so carrier-count changes
     * are not tracked and the layout keeps whatever mode it last had.
     */
    public boolean visible = true;
    /**
     * Carrier-count mode used by refreshMatrix to choose a layout; starts at 1 so the first build,
     * from I, is the two-column PCell/SCell matrix.
     */
    public int matrixMode = 1;
    /**
     * Field reference loaded on every onChanged call to read the serving-carrier count; its
     * property member is only read after Workspace.loadProperty returns true for it.
     */
    public final LegacyFieldFormat carrierNumRef = new LegacyFieldFormat("LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num");
    /**
     * Starts empty, so getRootTitle falls back to the string resource until addCommonRows has run
     * at least once and overwritten it.
     */
    public String customTitle = "";

    public CaMatrixFragment() {
    }

    /**
     * Builds the chart for the current matrixMode before inflating the wrapper layout;
     * refreshMatrix uses the child fragment manager and commit, which schedules the replace of
     * R.id.fragment rather than running it immediately.
     */
    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshMatrix();
        // The wrapper is inflated without attaching to container, as the fragment framework
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
    }

    /**
     * Marks the fragment hidden so onChanged ignores data changes; also sets the inherited F flag,
     * the same as Q does.
     */
    @Override
    public final void O() {
        visible = false;
        F = true;
    }

    /**
     * Marks the fragment shown again so onChanged resumes checking the carrier count; the layout
     * is not rebuilt here, only on the next count change.
     */
    @Override
    public final void Q() {
        visible = true;
        F = true;
    }

    /**
     * Only pos is used: the carrier count is read at that position, so the layout follows the
     * record being shown rather than the newest one.
     */
    @Override
    public final void onChanged(DataSource ds, long pos, short count, Object value) {
        // Skipping work while hidden avoids rebuilding a chart nobody sees; the mode catches up on
        // the first change after Q.
        if (!visible)
            return;
        Workspace workspace = Workspace.instance;
        // If the carrier-count field cannot be loaded for the current module, the method leaves
        // matrixMode and the layout untouched.
        if (!workspace.loadProperty(carrierNumRef, workspace.currentModule))
            return;
        // Iterates backward from pos; if the iterator is already at its end there is no count to
        // read and the layout is left as is.
        Property.Iterator it = carrierNumRef.property.reverseIterator(pos);
        if (it.end())
            return;
        // one and two carriers share the same layout
        Integer obj = (Integer) it.value();
        // Example: a count of 2 becomes 1, so going from one to two carriers causes no rebuild,
        // while a count of 3 stays 3 and selects the inline three-carrier layout.
        if (obj == null || obj == 2 || obj == 1)
            obj = 1;
        // Rebuilds only on a real mode change; going from 4 to 5 carriers still rebuilds even
        // though both map to buildSecondaryMatrix.
        if (obj != matrixMode) {
            matrixMode = obj;
            refreshMatrix();
        }
    }

    /**
     * customTitle is assigned by addCommonRows from the same resource id through w, so after any
     * build the title comes from that field instead of the context.
     */
    @Override
    public final String getRootTitle(Context context) {
        if (!customTitle.isEmpty())
            return customTitle;
        else
            return context.getString(R.string.lte_ca_matrix);
    }

    /**
     * Returns a fixed identifier that does not depend on the carrier mode.
     */
    @Override
    public final String getSubtitle() {
        return "CAMatrix";
    }

    /**
     * Two-column layout used for modes 1 and 2: rows 0 to 7 come from addCommonRows, then rows 8
     * to 23 hold one label at 0, the PCell value at 30 and the SCell1 value at 65, each row bound
     * to PCell and SCell1 fields only.
     */
    public final TaggedHolder buildPrimaryMatrix(FragmentActivity context) {
        TaggedHolder holder = new TaggedHolder();
        // Common rows must be added first because they also reset customTitle; the per-carrier
        // rows below start at 8, one past the last row addCommonRows reports.
        addCommonRows(holder, context);

        TextItem item;
        JoinedTextItem jl;

        // Column headers share row 8; PCell and SCell sit at 30 and 65 with width 34, matching the
        // value shapes in every row below.
        item = holder.addLineShape(8, 1, 30, 34);
        item.text = "PCell";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        item = holder.addLineShape(8, 1, 65, 34);
        item.text = "SCell";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        // Row labels take the left strip at 0 with width 27; the antenna label below is the one
        // exception, using width 38 and textGravity 2 for its longer text.
        item = holder.addLineShape(9, 1, 0, 27);
        item.text = "EARFCN/PCI";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // PCell values set textSize and textGravity directly, while SCell values call setTextStyle
        // with a purple colour so the secondary column reads apart from the primary.
        jl = holder.addArcShape(9, 1, 30, 34);
        // bindPair joins the EARFCN and PCI of one cell into a single joined text item, so both
        // numbers show in one cell of the matrix.
        MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", jl, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(9, 1, 65, 34);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", jl, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell1", false);
        // The purple resolved here is held in color and reused for every SCell text cell until the
        // RB row reassigns color.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        int color = resources.getColor(android.R.color.holo_purple, theme);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(10, 1, 0, 27);
        item.text = "Band/Width";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(10, 1, 30, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell", jl, false, "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(10, 1, 65, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1", jl, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(11, 1, 0, 27);
        item.text = "SINR";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // SINR is shown as a bar item whose field format is a Java-style pattern: a value of 12.34
        // renders as 12.3 dB.
        holder.addRectShape(11, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");

        holder.addRectShape(11, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", -1, "%.1f dB");

        item = holder.addLineShape(12, 1, 0, 38);
        item.text = "Ant. eNB Tx/Dev. Rx";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        jl = holder.addArcShape(12, 1, 30, 34);
        // The separator is set before binding so the Tx and Rx antenna counts are joined as, for
        // example, 2 x 4.
        jl.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", jl, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(12, 1, 65, 34);
        jl.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", jl, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(13, 1, 0, 27);
        item.text = "Trans. Mode";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(13, 1, 30, 34);
        // Transmission mode and modulation cells use textSize 0, smaller than the numeric cells,
        // and pass through LteBands helpers instead of a raw field.
        jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
        jl.textSize = 0;
        jl.textGravity = 2;

        jl = holder.addArcShape(13, 1, 65, 34);
        jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell1_DL"), false);
        jl.setTextStyle(0, color);

        item = holder.addLineShape(14, 1, 0, 27);
        item.text = "BLER";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // In the pattern, %% prints a literal percent sign, so a BLER of 5.06 shows as 5.1 %.
        holder.addRectShape(14, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");

        holder.addRectShape(14, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", -1, "%.1f %%");

        item = holder.addLineShape(15, 1, 0, 27);
        item.text = "Rank";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(15, 1, 30, 34);
        jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(15, 1, 65, 34);
        jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell1_DL"), false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(16, 1, 0, 27);
        item.text = "Thpt Cwd0";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(16, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(16, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL", jl, false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(17, 1, 0, 27);
        item.text = "Thpt Cwd1";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(17, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(17, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL", jl, false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(18, 1, 0, 27);
        item.text = "RB";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        ProgressItem bar;

        bar = holder.addRectShape(18, 1, 30, 34);
        // color switches to deep blue for the RB bars; the same variable is changed again for CQI,
        // which is why it must be set back to purple before later SCell text.
        color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL");
        // RB bars use 100 as the second setRange argument, CQI bars 31, MCS bars 32 and the
        // rank-usage bars 100.
        bar.setRange(color, 100);

        bar = holder.addRectShape(18, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL");
        bar.setRange(color, 100);

        item = holder.addLineShape(19, 1, 0, 27);
        item.text = "CQI Cwd0/1";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // The two CQI codeword bars split each 34-wide column: PCell uses 30 plus 16.5 and 47 plus
        // 17, and SCell uses 65 plus 16.5 and 82 plus 17, so 47 plus 17 ends at 64, just before
        // the SCell column.
        bar = holder.addRectShape(19, 1, 30, 16.5f);
        color = context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme());
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
        bar.setRange(color, 31);

        bar = holder.addRectShape(19, 1, 47, 17);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell");
        bar.setRange(color, 31);

        bar = holder.addRectShape(19, 1, 65, 16.5f);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1");
        bar.setRange(color, 31);

        bar = holder.addRectShape(19, 1, 82, 17);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1");
        bar.setRange(color, 31);

        item = holder.addLineShape(20, 1, 0, 27);
        item.text = "Mod. 0/1";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // Each modulation cell joins codeword 0 and codeword 1 from LteBands.Modulation into one
        // text item.
        jl = holder.addArcShape(20, 1, 30, 34);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL"), true);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL"), false);
        jl.textSize = 0;
        jl.textGravity = 2;

        jl = holder.addArcShape(20, 1, 65, 34);
        // Resets color from the CQI orange back to purple; without this the SCell modulation and
        // throughput text would be drawn orange.
        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL"), false);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL"), false);
        jl.setTextStyle(0, color);

        item = holder.addLineShape(21, 1, 0, 27);
        item.text = "Thpt";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(21, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(21, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", jl, false);
        jl.setTextStyle(1, color);

        // Switches color to deep blue again for the rank-usage bars that close the layout.
        color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        item = holder.addLineShape(22, 1, 0, 27);
        item.text = "Rank3 Usage";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        bar = holder.addRectShape(22, 1, 30, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank3_Usage_PCell_DL", -1, "%.1f %%");
        bar.setRange(color, 100);

        bar = holder.addRectShape(22, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_Rank3_Usage_SCell1_DL", -1, "%.1f %%");
        bar.setRange(color, 100);

        item = holder.addLineShape(23, 1, 0, 27);
        item.text = "Rank4 Usage";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        bar = holder.addRectShape(23, 1, 30, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_Rank4_Usage_PCell_DL", -1, "%.1f %%");
        bar.setRange(color, 100);

        bar = holder.addRectShape(23, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_Rank4_Usage_SCell1_DL", -1, "%.1f %%");
        bar.setRange(color, 100);

        // The holder is returned without being shown; refreshMatrix passes it to
        // ChartFragment.newInstance.
        return holder;
    }

    /**
     * Four-carrier layout used for mode 4 and above and for any mode not matched earlier: each
     * label spans two rows, with PCC on the upper and SCC1 on the lower row of the left column,
     * and SCC2 above SCC3 in the right column.
     */
    public final TaggedHolder buildSecondaryMatrix(FragmentActivity context) {
        TaggedHolder holder = new TaggedHolder();
        addCommonRows(holder, context);

        TextItem item;
        JoinedTextItem jl;

        final Resources res = context.getResources();
        final Resources.Theme theme = context.getTheme();
        // Unlike buildPrimaryMatrix, this method keeps each colour in its own final local, so
        // reordering rows cannot leave a shape with the wrong colour.
        final int color = res.getColor(android.R.color.holo_purple, theme);

        // Headers name the pair of carriers stacked in each column, since one label row here
        // covers two carrier rows.
        item = holder.addLineShape(8, 1, 30, 34);
        item.text = "PCC/SCC1";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        item = holder.addLineShape(8, 1, 65, 34);
        item.text = "SCC 2/3";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        // The label spans rows 9 and 10 so it lines up with the PCC value in row 9 and the SCC1
        // value in row 10 beside it.
        item = holder.addLineShape(9, 2, 0, 27);
        item.text = "EARFCN/PCI";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // Within every block the PCC value takes the first row and left column; the other three
        // cells are SCell1, SCell2 and SCell3 in purple.
        jl = holder.addArcShape(9, 1, 30, 34);
        MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", jl, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(10, 1, 30, 34);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", jl, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell1", false);
        jl.setTextStyle(1, color);

        // SCell2 and SCell3 use the right column at 65, in the same two rows as PCC and SCell1.
        jl = holder.addArcShape(9, 1, 65, 34);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", jl, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell2", false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(10, 1, 65, 34);
        MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell3_DL", jl, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell3", false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(11, 2, 0, 27);
        item.text = "Band/Width";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(11, 1, 30, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell", jl, false, "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(12, 1, 30, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1", jl, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(11, 1, 65, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell2", jl, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL", false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(12, 1, 65, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell3", jl, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell3_DL", false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(13, 2, 0, 27);
        item.text = "SINR";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // Each block of four follows the same row pairing: for SINR, rows 13 and 14 hold PCell and
        // SCell1 on the left and SCell2 and SCell3 on the right.
        holder.addRectShape(13, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");

        holder.addRectShape(14, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", -1, "%.1f dB");

        holder.addRectShape(13, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell2", -1, "%.1f dB");

        holder.addRectShape(14, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell3", -1, "%.1f dB");

        item = holder.addLineShape(15, 2, 0, 38);
        item.text = "Ant. eNB Tx/Dev. Rx";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        jl = holder.addArcShape(15, 1, 30, 34);
        jl.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", jl, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(16, 1, 30, 34);
        jl.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", jl, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(15, 1, 65, 34);
        jl.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell2", jl, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell2", false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(16, 1, 65, 34);
        jl.separator = " x ";
        MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell3", jl, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell3", false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(17, 2, 0, 27);
        item.text = "Trans. Mode";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(17, 1, 30, 34);
        jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
        jl.textSize = 0;
        jl.textGravity = 2;

        jl = holder.addArcShape(18, 1, 30, 34);
        jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell1_DL"), false);
        jl.setTextStyle(0, color);

        jl = holder.addArcShape(17, 1, 65, 34);
        jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell2_DL"), false);
        jl.setTextStyle(0, color);

        jl = holder.addArcShape(18, 1, 65, 34);
        jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell3_DL"), false);
        jl.setTextStyle(0, color);

        item = holder.addLineShape(19, 2, 0, 27);
        item.text = "BLER";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        holder.addRectShape(19, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");

        holder.addRectShape(20, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", -1, "%.1f %%");

        holder.addRectShape(19, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL", -1, "%.1f %%");

        holder.addRectShape(20, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell3_DL", -1, "%.1f %%");

        item = holder.addLineShape(21, 2, 0, 27);
        item.text = "Rank";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(21, 1, 30, 34);
        jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(22, 1, 30, 34);
        jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell1_DL"), false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(21, 1, 65, 34);
        jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell2_DL"), false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(22, 1, 65, 34);
        jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell3_DL"), false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(23, 2, 0, 27);
        item.text = "Thpt Cwd0";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(23, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(24, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL", jl, false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(23, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell2_DL", jl, false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(24, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell3_DL", jl, false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(25, 2, 0, 27);
        item.text = "Thpt Cwd1";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(25, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(26, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL", jl, false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(25, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell2_DL", jl, false);
        jl.setTextStyle(1, color);

        jl = holder.addArcShape(26, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell3_DL", jl, false);
        jl.setTextStyle(1, color);

        item = holder.addLineShape(27, 2, 0, 27);
        item.text = "RB";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // Resources are fetched with context.getTheme() again rather than the cached theme; both
        // refer to the same activity theme.
        final int color2 = res.getColor(R.color.color_deep_blue, context.getTheme());

        ProgressItem bar;

        bar = holder.addRectShape(27, 1, 30, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL");
        bar.setRange(color2, 100);

        bar = holder.addRectShape(28, 1, 30, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL");
        bar.setRange(color2, 100);

        bar = holder.addRectShape(27, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell2_DL");
        bar.setRange(color2, 100);

        bar = holder.addRectShape(28, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell3_DL");
        bar.setRange(color2, 100);

        item = holder.addLineShape(29, 2, 0, 27);
        item.text = "CQI Cwd0/1";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // Orange for the CQI bars; each carrier's pair of codeword bars splits its column at 30
        // and 47, or 65 and 82.
        final int color3 = res.getColor(android.R.color.holo_orange_light, context.getTheme());

        // CQI rows 29 and 30 carry eight bars in total: two codewords for each of the four
        // carriers.
        bar = holder.addRectShape(29, 1, 30, 16.5f);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(29, 1, 47, 17);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(30, 1, 30, 16.5f);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(30, 1, 47, 17);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(29, 1, 65, 16.5f);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell2");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(29, 1, 82, 17);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell2");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(30, 1, 65, 16.5f);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell3");
        bar.setRange(color3, 31);

        bar = holder.addRectShape(30, 1, 82, 17);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell3");
        bar.setRange(color3, 31);

        item = holder.addLineShape(31, 2, 0, 27);
        item.text = "Mod. 0/1";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // color4 resolves the same purple resource as color and is used for the remaining
        // modulation and throughput cells.
        final int color4 = res.getColor(android.R.color.holo_purple, context.getTheme());

        jl = holder.addArcShape(31, 1, 30, 34);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL"), true);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL"), false);
        jl.textSize = 0;
        jl.textGravity = 2;

        // Here the SCell1 modulation pair uses true for codeword 0, like PCell, while SCell2 and
        // SCell3 pass false for both.
        jl = holder.addArcShape(32, 1, 30, 34);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL"), true);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL"), false);
        jl.setTextStyle(0, color4);

        jl = holder.addArcShape(31, 1, 65, 34);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell2_DL"), false);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell2_DL"), false);
        jl.setTextStyle(0, color4);

        jl = holder.addArcShape(32, 1, 65, 34);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell3_DL"), false);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell3_DL"), false);
        jl.setTextStyle(0, color4);

        item = holder.addLineShape(33, 2, 0, 27);
        item.text = "Thpt";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(33, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(34, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", jl, false);
        jl.setTextStyle(1, color4);

        jl = holder.addArcShape(33, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL", jl, false);
        jl.setTextStyle(1, color4);

        jl = holder.addArcShape(34, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell3_DL", jl, false);
        jl.setTextStyle(1, color4);

        // The last rows used are 33 and 34 for throughput, so the four-carrier chart is eleven
        // rows longer than the primary one.
        return holder;
    }

    /**
     * Adds the rows shared by every layout (title, carrier count, downlink/uplink headers,
     * throughput, RB, MCS, modulation and error rate) and returns 7, the last row it fills; the
     * callers ignore the value and start their own rows at 8.
     */
    public final int addCommonRows(TaggedHolder holder, Context context) {
        TextItem item;
        ProgressItem bar;
        JoinedTextItem jl;

        // The title spans two rows from 10 with width 80, above every other shape.
        item = holder.addLineShape(0, 2, 10, 80);
        item.text = this.w(R.string.lte_ca_matrix);
        // Side effect on fragment state: every build rewrites customTitle, which getRootTitle then
        // prefers over the context string.
        customTitle = this.w(R.string.lte_ca_matrix);
        item.setCenteredText(2, 0xFFBEBEBE);

        jl = holder.addArcShape(2, 1, 0, 30);
        // Formats the raw carrier count with %d, so a count of 3 is shown as 3 carrier(s).
        MetricRegistry.bindFormatted("LTE::Dedicated_Radio_Link::LTE_ServingCarrier_Num", "%d carrier(s)", -1, jl, false);
        int color = context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme());
        jl.setTextStyle(1, color);

        // These headers sit in row 2 beside the carrier count at 0 and set up the downlink and
        // uplink columns used through row 7.
        item = holder.addLineShape(2, 1, 30, 34);
        item.text = "Downlink";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        item = holder.addLineShape(2, 1, 65, 34);
        item.text = "Uplink";
        item.textSizeLevel = 0;
        item.textGravity = 2;

        item = holder.addLineShape(3, 1, 0, 27);
        item.text = "Throughput";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(3, 1, 30, 34);
        MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(3, 1, 65, 34);
        MetricRegistry.bindValue(5, "LTE::Uplink_Measurements::LTE_Physical_Throughput_UL", jl, false);
        jl.textSize = 1;
        jl.textGravity = 2;

        // color is reused from the green count text; it now holds deep blue for the RB and MCS
        // bars in rows 4 and 5.
        color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        item = holder.addLineShape(4, 1, 0, 27);
        item.text = "RB";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        bar = holder.addRectShape(4, 1, 30, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RB_Num_DL");
        bar.setRange(color, 100);

        bar = holder.addRectShape(4, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_RB_Num_UL");
        bar.setRange(color, 100);

        item = holder.addLineShape(5, 1, 0, 27);
        item.text = "MCS";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // MCS bars use 32 as the second setRange argument, unlike the 100 used for the RB bars
        // just above.
        bar = holder.addRectShape(5, 1, 30, 34);
        bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_MCS_Average_DL");
        bar.setRange(color, 32);

        bar = holder.addRectShape(5, 1, 65, 34);
        bar.property = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_MCS_Average_UL");
        bar.setRange(color, 32);

        item = holder.addLineShape(6, 1, 0, 27);
        item.text = "Modulation";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        jl = holder.addArcShape(6, 1, 30, 34);
        jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::LTE_Modulation_DL"), false);
        jl.textSize = 1;
        jl.textGravity = 2;

        jl = holder.addArcShape(6, 1, 65, 34);
        jl.setItem(new LteBands.Modulation("LTE::Uplink_Measurements::LTE_Modulation_Avg_UL"), false);
        jl.textSize = 1;
        jl.textGravity = 2;

        item = holder.addLineShape(7, 1, 0, 27);
        item.text = "Rx/Tx Error";
        item.textSizeLevel = 0;
        item.textGravity = 1;

        // Error rates reuse the percent pattern, so a downlink BLER of 0.25 shows as 0.3 %.
        holder.addRectShape(7, 1, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");

        holder.addRectShape(7, 1, 65, 34).property = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_BLER_UL", -1, "%.1f %%");

        // The returned value equals the row of the error-rate shapes above; if rows are added
        // here, this value and the starting row of every builder need to move together.
        return 7;
    }

    // Builds the layout for the current carrier count and shows it in the chart fragment.
    public final void refreshMatrix() {
        TaggedHolder holder;
        // The mode is copied once so the whole build uses one value even if onChanged updates
        // matrixMode later.
        final int mode = this.matrixMode;
        // The activity from m supplies the resources and theme for every colour lookup in the
        // builders.
        final FragmentActivity context = this.m();

        // Modes 1 and 2 both get the two-column PCell/SCell layout; onChanged itself never stores
        // 2, since it folds that count into 1.
        if (mode == 1) {
            holder = buildPrimaryMatrix(context);
        } else if (mode == 2) {
            holder = buildPrimaryMatrix(context);
        } else if (mode == 3) {
            holder = new TaggedHolder();
            addCommonRows(holder, context);

            TextItem item;
            JoinedTextItem jl;

            final Resources res = context.getResources();
            final Resources.Theme theme = context.getTheme();

            // color is a single mutable local in this branch and is reassigned to deep blue,
            // orange and purple as the rows go on.
            int color = res.getColor(android.R.color.holo_purple, theme);

            item = holder.addLineShape(8, 1, 30, 34);
            item.text = "PCell";
            item.textSizeLevel = 0;
            item.textGravity = 2;

            item = holder.addLineShape(8, 1, 65, 34);
            // The right header names both SCells because they share the right column, one above
            // the other.
            item.text = "SCell 1/2";
            item.textSizeLevel = 0;
            item.textGravity = 2;

            item = holder.addLineShape(9, 2, 0, 27);
            item.text = "EARFCN/PCI";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            // PCell text shapes get a row span of 2 and textSize 2 so one value fills the height
            // of the two stacked SCell cells beside it.
            jl = holder.addArcShape(9, 2, 30, 34);
            MetricRegistry.bindPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", jl, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
            jl.textSize = 2;
            jl.textGravity = 2;

            // SCell1 takes the upper row and SCell2 the lower row of each two-row block in the
            // right column.
            jl = holder.addArcShape(9, 1, 65, 34);
            MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", jl, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell1", false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(10, 1, 65, 34);
            MetricRegistry.bindPair("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", jl, false, "LTE::Serving_Cell::SCC::LTE_PCI_SCell2", false);
            jl.setTextStyle(1, color);

            item = holder.addLineShape(11, 2, 0, 27);
            item.text = "Band/Width";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            jl = holder.addArcShape(11, 2, 30, 34);
            MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell", jl, false, "LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", false);
            jl.textSize = 2;
            jl.textGravity = 2;

            jl = holder.addArcShape(11, 1, 65, 34);
            MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1", jl, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(12, 1, 65, 34);
            MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell2", jl, false, "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL", false);
            jl.setTextStyle(1, color);

            item = holder.addLineShape(13, 2, 0, 27);
            item.text = "SINR";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            // The PCell bar starts 0.3 into its block with height 1.4, so it runs from 13.3 to
            // 14.7 and is centred on 14, the midpoint of the two SCell rows 13 and 14.
            holder.addRectShape(13 + 0.3f, 1.4f, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");

            holder.addRectShape(13, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", -1, "%.1f dB");

            holder.addRectShape(14, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell2", -1, "%.1f dB");

            item = holder.addLineShape(15, 2, 0, 38);
            item.text = "Ant. eNB Tx/Dev. Rx";
            item.textSizeLevel = 0;
            item.textGravity = 2;

            jl = holder.addArcShape(15, 2, 30, 34);
            jl.separator = " x ";
            MetricRegistry.bindPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", jl, false, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
            jl.textSize = 2;
            jl.textGravity = 2;

            jl = holder.addArcShape(15, 1, 65, 34);
            jl.separator = " x ";
            MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell1", jl, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell1", false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(16, 1, 65, 34);
            jl.separator = " x ";
            MetricRegistry.bindPair("LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Tx_SCell2", jl, false, "LTE::Downlink_Measurements::SCC::LTE_Antenna_Num_Rx_SCell2", false);
            jl.setTextStyle(1, color);

            item = holder.addLineShape(17, 2, 0, 27);
            item.text = "Trans. Mode";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            jl = holder.addArcShape(17, 2, 30, 34);
            jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::PCC::LTE_Tx_Mode_PCell_DL"), false);
            jl.textSize = 0;
            jl.textGravity = 2;

            jl = holder.addArcShape(17, 1, 65, 34);
            jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell1_DL"), false);
            jl.setTextStyle(0, color);

            jl = holder.addArcShape(18, 1, 65, 34);
            jl.setItem(new LteBands.TransmissionMode("LTE::Downlink_Measurements::SCC::LTE_Tx_Mode_SCell2_DL"), false);
            jl.setTextStyle(0, color);

            item = holder.addLineShape(19, 2, 0, 27);
            item.text = "BLER";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            // Same 0.3 offset and 1.4 height as the SINR bar, centring the PCell BLER bar on the
            // BLER block that spans rows 19 and 20.
            holder.addRectShape(19 + 0.3f, 1.4f, 30, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");

            holder.addRectShape(19, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", -1, "%.1f %%");

            holder.addRectShape(20, 1, 65, 34).property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL", -1, "%.1f %%");

            item = holder.addLineShape(21, 2, 0, 27);
            item.text = "Rank";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            jl = holder.addArcShape(21, 2, 30, 34);
            jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
            jl.textSize = 2;
            jl.textGravity = 2;

            jl = holder.addArcShape(21, 1, 65, 34);
            jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell1_DL"), false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(22, 1, 65, 34);
            jl.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::SCC::LTE_Spatial_Rank_SCell2_DL"), false);
            jl.setTextStyle(1, color);

            item = holder.addLineShape(23, 2, 0, 27);
            item.text = "Thpt Cwd0";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            jl = holder.addArcShape(23, 2, 30, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd0_PCell_DL", jl, false);
            jl.textSize = 2;
            jl.textGravity = 2;

            jl = holder.addArcShape(23, 1, 65, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell1_DL", jl, false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(24, 1, 65, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd0_SCell2_DL", jl, false);
            jl.setTextStyle(1, color);

            item = holder.addLineShape(25, 2, 0, 27);
            item.text = "Thpt Cwd1";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            jl = holder.addArcShape(25, 2, 30, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_Cwd1_PCell_DL", jl, false);
            jl.textSize = 2;
            jl.textGravity = 2;

            jl = holder.addArcShape(25, 1, 65, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell1_DL", jl, false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(26, 1, 65, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_Cwd1_SCell2_DL", jl, false);
            jl.setTextStyle(1, color);

            item = holder.addLineShape(27, 2, 0, 27);
            item.text = "RB";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            ProgressItem bar;

            color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
            // Deep blue is loaded just before the RB bars; the PCell RB bar is centred across rows
            // 27 and 28 in the same way as the SINR bar.
            bar = holder.addRectShape(27 + 0.3f, 1.4f, 30, 34);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL");
            bar.setRange(color, 100);

            bar = holder.addRectShape(27, 1, 65, 34);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell1_DL");
            bar.setRange(color, 100);

            bar = holder.addRectShape(28, 1, 65, 34);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_RB_Num_SCell2_DL");
            bar.setRange(color, 100);

            item = holder.addLineShape(29, 2, 0, 27);
            item.text = "CQI Cwd0/1";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            color = context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme());
            // Both PCell CQI bars are centred over rows 29 and 30, while each SCell gets its own
            // row with a pair of codeword bars at 65 and 82.
            bar = holder.addRectShape(29 + 0.3f, 1.4f, 30, 16.5f);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
            bar.setRange(color, 31);

            bar = holder.addRectShape(29 + 0.3f, 1.4f, 47, 17);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd1_PCell");
            bar.setRange(color, 31);

            bar = holder.addRectShape(29, 1, 65, 16.5f);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell1");
            bar.setRange(color, 31);

            bar = holder.addRectShape(29, 1, 82, 17);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell1");
            bar.setRange(color, 31);

            bar = holder.addRectShape(30, 1, 65, 16.5f);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd0_SCell2");
            bar.setRange(color, 31);

            bar = holder.addRectShape(30, 1, 82, 17);
            bar.property = new LegacyFieldFormat("LTE::Downlink_Measurements::SCC::LTE_CQI_Cwd1_SCell2");
            bar.setRange(color, 31);

            item = holder.addLineShape(31, 2, 0, 27);
            item.text = "Mod. 0/1";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            // Returns color from orange to purple so the SCell modulation and throughput text does
            // not inherit the CQI bar colour.
            color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

            jl = holder.addArcShape(31, 2, 30, 34);
            jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd0_PCell_DL"), true);
            jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::PCC::LTE_Modulation_Cwd1_PCell_DL"), false);
            jl.textSize = 0;
            jl.textGravity = 2;

            jl = holder.addArcShape(31, 1, 65, 34);
            jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell1_DL"), false);
            jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell1_DL"), false);
            jl.setTextStyle(0, color);

            jl = holder.addArcShape(32, 1, 65, 34);
            jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd0_SCell2_DL"), false);
            jl.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::SCC::LTE_Modulation_Cwd1_SCell2_DL"), false);
            jl.setTextStyle(0, color);

            item = holder.addLineShape(33, 2, 0, 27);
            item.text = "Thpt";
            item.textSizeLevel = 0;
            item.textGravity = 1;

            // Unlike the other PCell text cells in this branch, the throughput cell uses textSize
            // 1 rather than 2.
            jl = holder.addArcShape(33, 2, 30, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", jl, false);
            jl.textSize = 1;
            jl.textGravity = 2;

            // Reloads the same purple already held in color; the SCell throughput cells in rows 33
            // and 34 use it.
            color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
            jl = holder.addArcShape(33, 1, 65, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", jl, false);
            jl.setTextStyle(1, color);

            jl = holder.addArcShape(34, 1, 65, 34);
            MetricRegistry.bindValue(5, "LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL", jl, false);
            jl.setTextStyle(1, color);
        } else if (mode == 4) {
            holder = buildSecondaryMatrix(context);
        } else if (mode == 5) {
            holder = buildSecondaryMatrix(context);
        } else if (mode == 6) {
            holder = buildSecondaryMatrix(context);
        } else {
            holder = buildSecondaryMatrix(context);
        }

        // A fresh ChartFragment is made from the holder on every call, so every binding set up by
        // the builders is recreated with each layout change.
        ChartFragment fragment = ChartFragment.newInstance(holder);
        // replace swaps out any chart already in R.id.fragment, so only the most recent layout
        // stays attached; commit schedules the transaction rather than running it at once.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }
}
