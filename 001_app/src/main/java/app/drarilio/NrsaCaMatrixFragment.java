/*
 * Displays a live matrix of 5G NR serving-cell parameters and downlink link-quality figures for
 * the primary cell beside its secondary cells, and chooses how many secondary-cell slots to lay
 * out from the data itself. Each call to onChanged while active counts the entries in the SCell
 * ARFCN and PCI array fields, turns the larger count into a mode number and, only when that
 * differs from matrixMode, stores it and calls updateLayout. updateLayout maps the mode to one of
 * three layouts: one SCell column, two stacked SCells, or three SCells in a two-by-two grid. Each
 * layout begins with the throughput header from addHeaderRows. The finished TaggedHolder is
 * wrapped in a new ChartFragment that replaces the child fragment in the R.id.fragment container,
 * so every layout change discards the previous chart.
 */
package app.drarilio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.data.TaggedHolder;
import metrics.MetricRegistry;
import app.labels.BandLabels2;
import app.labels.Formats;
import app.labels.LteBands;
import app.ui.WorkspaceFragment;

/**
 * Holds three pieces of mutable state that its methods share: the title cached by addHeaderRows,
 * the active flag flipped by O and Q, and matrixMode. matrixMode both selects the layout in
 * updateLayout and lets onChanged skip rebuilds when the secondary-cell count has not changed.
 * Apart from fixed label texts, the class supplies no values to the cells; it only decides which
 * cells exist, where they sit, and which data keys they are bound to.
 */
public class NrsaCaMatrixFragment extends WorkspaceFragment {
    /**
     * Empty until addHeaderRows runs during the first layout build. While it is empty,
     * getRootTitle falls back to the nrsa_ca_matrix string resource; afterwards it returns
     * whatever w(R.string.nrsa_ca_matrix) produced.
     */
    public String title = "";
    /**
     * Starts true, so the first onChanged call can already resize the layout; O clears it, Q sets
     * it again, and onChanged checks it before doing any counting.
     */
    public boolean active = true;
    public int matrixMode = 2;

    /**
     * Read only by onChanged, through countElements, to measure how many secondary cells are
     * reported. These two formats are never put into a holder; the layout builders create their
     * own LegacyFieldFormat instances for the same keys.
     */
    public final LegacyFieldFormat sCellSsbArfcn = new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB");
    /**
     * Counted alongside the ARFCN field. onChanged takes the larger of the two counts, so a PCI
     * array longer than the ARFCN array, or the reverse, still widens the layout.
     */
    public final LegacyFieldFormat sCellPci = new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_PCI");

    /**
     * Returns the element count of the first value that f.property.reverseIterator(period) yields
     * when that value is an Object[], and 0 in every other case. It first asks the shared
     * Workspace to load the property for its current module into f. Example: a first value that is
     * an Object[] of three SCell ARFCNs gives 3. A property that cannot be loaded, an iterator
     * already at its end, or a lone non-array value such as a single Integer each give 0.
     */
    public static int countElements(LegacyFieldFormat f, long period) {
        Workspace ws = Workspace.instance;
        // loadProperty must succeed before f.property is touched; when it returns false, the
        // method goes straight to the 0 result without dereferencing the property.
        if (ws.loadProperty(f, ws.currentModule)) {
            Property.Iterator it = f.property.reverseIterator(period);
            // The end() check comes first, so value() is only read from an iterator that still has
            // an element. The instanceof test is false for null, so a missing value also counts as
            // no secondary cells.
            if (!it.end() && it.value() instanceof Object[]) {
                Object[] values = (Object[]) it.value();
                return values.length;
            }
        }
        // Zero is the shared answer for every failure path, and onChanged turns a zero from both
        // fields into the smallest layout.
        return 0;
    }

    /**
     * Calls updateLayout before the wrapper view is inflated, so the chart is built for whatever
     * matrixMode holds at that moment, which is 2 on first creation. commit() in updateLayout only
     * schedules the child-fragment transaction, so it is carried out after the root inflated here
     * has been returned.
     */
    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateLayout();
        // attachToRoot is false, so inflate returns the new layout's root without adding it to
        // container; adding it is left to whoever receives the returned view.
        View root = inflater.inflate(R.layout.fragment_section_wrapper_single, container, false);
        return root;
    }

    @Override
    public final void O() {
        // While inactive, onChanged returns early, so the layout is not rebuilt in the
        // background.
        active = false;
        F = true;
    }

    /**
     * Only re-arms onChanged; no layout is recomputed here. A secondary-cell count that changed
     * while the fragment was inactive shows up on the next onChanged call.
     */
    @Override
    public final void Q() {
        active = true;
        F = true;
    }

    /**
     * Prefers the title cached by addHeaderRows. Before any layout has been built, title is "" and
     * the string resource is read from the given context instead.
     */
    @Override
    public final String getRootTitle(Context context) {
        if (!title.isEmpty())
            return title;
        return context.getString(R.string.nrsa_ca_matrix);
    }

    /**
     * A fixed identifier string that does not depend on matrixMode, so it stays the same across
     * every layout switch.
     */
    @Override
    public final String getSubtitle() {
        return "NRSA_CAMatrix";
    }

    /**
     * Decides after each data change whether the number of secondary cells calls for a different
     * layout, and rebuilds only when it does.
     */
    @Override
    public final void onChanged(DataSource dataSource, long period, short id, Object value) {
        // The early return skips both counts and any rebuild, so while inactive this method never
        // reaches the Workspace.
        if (!active)
            return;
        // The dataSource, id and value arguments are not read; every change that reaches an active
        // fragment triggers both counts at the given period.
        int s1 = countElements(sCellSsbArfcn, period);
        int s2 = countElements(sCellPci, period);
        // one column per secondary cell plus the primary cell, at least two
        int m = 1 + (Math.max(s1, s2));
        // With no secondary cells, both counts are 0 and m would be 1. Forcing 2 keeps the
        // single-SCell layout, the same one the fragment starts with, so having no SCells from the
        // start does not trigger a rebuild.
        if (m == 1)
            m = 2;
        // Because the computed mode is compared with the stored one, a rebuild, and with it a new
        // ChartFragment, happens only when the mode changes, not on every data update.
        if (matrixMode == m)
            return;

        // The field is written before updateLayout is called, because updateLayout reads
        // matrixMode rather than taking the mode as an argument.
        matrixMode = m;
        updateLayout();
    }

    /**
     * Adds the rows common to all three layouts to holder and returns the index of the last row it
     * filled, so callers add 1 to place their first row. Tracing the counter: the title takes rows
     * 0–1. The carrier count and the Downlink/Uplink headings share row 2. PDCP, RLC, MAC and
     * physical throughput follow on rows 3, 4, 5 and 6, so the return value is 6.
     */
    public final int addHeaderRows(TaggedHolder holder, Context context) {
        int row = 0;

        // The second argument, 2, makes the title two rows tall, which is why the counter then
        // jumps by 2 rather than 1.
        TextItem title = holder.addLineShape(row, 2, 10, 80);
        title.text = w(R.string.nrsa_ca_matrix);
        // Stores the title for getRootTitle as a side effect of building the layout.
        this.title = w(R.string.nrsa_ca_matrix);
        title.setCenteredText(2, -4276546);
        row += 2;

        // The carrier count sits in the label column starting at 0 on the same row as the Downlink
        // and Uplink headings. Its format turns a count of 3 into "3 carrier(s)". -1 is what this
        // class passes for primary-cell and summary fields, whereas secondary-cell cells end up
        // with an index of 0 or higher.
        JoinedTextItem jti = holder.addArcShape(row, 1, 0, 30);
        MetricRegistry.addFormatted("NR5G::Dedicated_Radio_Link::NR_CarrierCount", "%d carrier(s)", -1, jti, false);
        jti.setCenteredText(1, context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()));
        // The headings at x positions 30 and 65, both with width 34, line up with the downlink and
        // uplink value cells on each of the next four rows; row labels use position 0 with width
        // 27.
        title = holder.addLineShape(row, 1, 30, 34);
        title.text = "Downlink";
        title.style = 0;
        title.align = 2;
        title = holder.addLineShape(row, 1, 65, 34);
        title.text = "Uplink";
        title.style = 0;
        title.align = 2;

        // Each of the four throughput rows follows one pattern: a label with style 0 and align 1,
        // then a downlink and an uplink bit-rate cell bound to the matching _DL and _UL keys, both
        // with style 1 and align 2 and both passed the same 5 through addBitRate.
        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "PDCP Thput";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::NR_PDCP_Throughput_DL", jti, false);
        jti.style = 1;
        jti.align = 2;
        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addBitRate(5, "NR5G::Uplink_Measurements::NR_PDCP_Throughput_UL", jti, false);
        jti.style = 1;
        jti.align = 2;

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "RLC Thput";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::NR_RLC_Throughput_DL", jti, false);
        jti.style = 1;
        jti.align = 2;
        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addBitRate(5, "NR5G::Uplink_Measurements::NR_RLC_Throughput_UL", jti, false);
        jti.style = 1;
        jti.align = 2;

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MAC Thput";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::NR_MAC_Throughput_DL", jti, false);
        jti.style = 1;
        jti.align = 2;
        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addBitRate(5, "NR5G::Uplink_Measurements::NR_MAC_Throughput_UL", jti, false);
        jti.style = 1;
        jti.align = 2;

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Phy. Thput";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::NR_Physical_Throughput_DL", jti, false);
        jti.style = 1;
        jti.align = 2;
        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addBitRate(5, "NR5G::Uplink_Measurements::NR_Physical_Throughput_UL", jti, false);
        jti.style = 1;
        jti.align = 2;

        // Returns 6. buildNrsaMatrix, buildCaMatrix and the mode 3 branch of updateLayout all
        // continue from here with row += 1, which puts their column headings on row 7.
        return row;
    }

    /**
     * Builds the single-SCell layout used for modes 1 and 2. Below the shared header it places a
     * PCell column at x 30 and one SCell column at x 65, with one row per parameter, so the 18
     * parameters fill rows 8 to 25. The secondary-cell cells read element 0 of their SCell keys,
     * except the SNR cell, which reads element 1 of NR_Cells_SINR. The left column reads keys
     * without an SCell index. The returned holder is not attached to anything yet; updateLayout
     * wraps it.
     */
    public final TaggedHolder buildNrsaMatrix(androidx.fragment.app.FragmentActivity activity) {
        TaggedHolder holder = new TaggedHolder();

        int row = addHeaderRows(holder, activity);

        // Row 7 holds the PCell and SCell headings. The parameter rows below then advance one row
        // at a time.
        row += 1;
        TextItem title = holder.addLineShape(row, 1, 30, 34);
        title.text = "PCell";
        title.style = 0;
        title.align = 2;
        title = holder.addLineShape(row, 1, 65, 34);
        title.text = "SCell";
        title.style = 0;
        title.align = 2;

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Band/width";
        title.style = 0;
        title.align = 1;
        // The PCell cell joins two fields into one JoinedTextItem. setItem binds the band with
        // "N%02d", so band 78 shows as "N78" and band 5 as "N05", and addFormatted appends the
        // bandwidth, so 100 becomes "100 MHz".
        JoinedTextItem jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d"), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", -1, jti, false);
        jti.style = 0;
        jti.align = 2;

        // The SCell version binds the same pair of SCell keys at array index 0. Like every
        // secondary-cell text cell in this layout, it gets the purple colour through
        // setCenteredText instead of having style and align set directly.
        jti = holder.addArcShape(row, 1, 65, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band", 0, "N%02d"), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d MHz", 0, jti, false);
        // Resolved against the activity's theme and reused by the secondary-cell text cells on the
        // following rows.
        int purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        jti.setCenteredText(0, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "ARFCN/PCI";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        // addPair puts the primary cell's SSB ARFCN and PCI into one cell. The SCell cell beside
        // it builds the same pair by hand, from the ARFCN format and a PCI addFormatted at index
        // 0, both with a null format string.
        MetricRegistry.addPair("NR5G::Serving_Cell::NR_ARFCN_SSB", jti, false, "NR5G::Serving_Cell::NR_PCI", false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", 0, null), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_PCI", null, 0, jti, false);
        jti.setCenteredText(0, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "SCS";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        // Subcarrier spacing is shown through BandLabels2.SubcarrierSpacingLabels rather than as a
        // raw field, with true passed for both cells. The SCell cell uses addItem with index 0
        // instead of setItem.
        jti.setItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::NR_SCS"), true);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::SCell::NR_SCell_SCS"), 0, true);
        purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        jti.setCenteredText(0, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MIMO";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        // The MIMO and Rank rows use the same scheme with AntennaLabels and RankLabels: setItem
        // for the PCell key and addItem at index 0 for the SCell key.
        jti.setItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Antenna_Rx"), false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Antenna_Rx"), 0, false);
        jti.setCenteredText(0, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Rank";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Rank_DL"), false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Rank_DL"), 0, false);
        jti.setCenteredText(0, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "BLER";
        title.style = 0;
        title.align = 1;
        // The BLER, SNR, MCS and modulation-usage rows use ProgressItem cells configured through
        // dataProperty instead of JoinedTextItem. The "%.1f %%" format renders 12.34 as "12.3 %".
        ProgressItem pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_BLER_DL", -1, "%.1f %%");

        pti = holder.addRectShape(row, 1, 65, 34);
        // The SCell BLER format is constructed with -1 and then given index 0 through its index
        // field. Every secondary-cell ProgressItem in this class follows the same pattern.
        LegacyFieldFormat format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "SNR";
        title.style = 0;
        title.align = 1;
        pti = holder.addRectShape(row, 1, 30, 34);
        // The PCell SNR comes from NR_SS_SINR, while the SCell value is read from the
        // NR_Cells_SINR array at index 1, one position above the 0 used by the other SCell rows.
        // "%.1f dB" turns 18.06 into "18.1 dB".
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_SS_SINR", -1, "%.1f dB");

        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Cell_Measurements::NR_Cells_SINR", -1, "%.1f dB");
        format.index = 1;
        pti.dataProperty = format;

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "RBs";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        // The counter-style rows (RBs, CQI, Layers and Grants) bind PCell keys with addField and
        // SCell keys with addIndexed(0, ...). Their PCell values use style 1, and their SCell
        // cells pass 1 to setCenteredText.
        MetricRegistry.addField("NR5G::Downlink_Measurements::PCell::NR_PCell_RB_Num_Average_DL", jti, false);
        jti.style = 1;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_RB_Num_Average_DL", jti, false);
        jti.setCenteredText(1, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "CQI";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addField("NR5G::Downlink_Measurements::NR_CQI_DL", jti, false);
        jti.style = 1;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_CQI_DL", jti, false);
        jti.setCenteredText(1, purple);

        // The deep-blue resource colour is the colour argument for every setRange call on the
        // following rows.
        int colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MCS";
        title.style = 0;
        title.align = 1;
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MCS_DL");
        // The MCS bars pass 32 as their setRange argument, while the percentage rows below pass
        // 100; the MCS formats are built without a format string.
        pti.setRange(colorTheme, 32);

        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MCS_DL");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 32);

        purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Modulation";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LteBands.Modulation("NR5G::Downlink_Measurements::PCell::NR_PCell_Modulation_DL"), false);
        jti.style = 1;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new LteBands.Modulation("NR5G::Downlink_Measurements::SCell::NR_SCell_Modulation_DL"), 0, false);
        jti.setCenteredText(1, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Layers";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addField("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Layers_DL", jti, false);
        jti.style = 1;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Layers_DL", jti, false);
        jti.setCenteredText(1, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Grants";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addField("NR5G::Downlink_Measurements::PCell::NR_PCell_Scheduled_Count_DL", jti, false);
        jti.style = 1;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_Scheduled_Count_DL", jti, false);
        jti.setCenteredText(1, purple);

        colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "1024Q Util.";
        title.style = 0;
        title.align = 1;
        pti = holder.addRectShape(row, 1, 30, 34);
        // The three modulation-usage rows, for 1024, 256 and 64 QAM, are percentages. Each bar
        // therefore gets 100 as its setRange argument and the "%.1f %%" format.
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
        pti.setRange(colorTheme, 100);

        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);

        colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "256Q Util.";
        title.style = 0;
        title.align = 1;
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_256QAM_DL", -1, "%.1f %%");
        pti.setRange(colorTheme, 100);

        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_256QAM_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);

        colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "64Q Util.";
        title.style = 0;
        title.align = 1;
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_64QAM_DL", -1, "%.1f %%");
        pti.setRange(colorTheme, 100);

        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_64QAM_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);

        purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Phy. Thput";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        // The throughput rows use addBitRate for the PCell, and a Formats.BitRateFormat added at
        // index 0 for the SCell, both with the same 5 as the header rows. Here the PCell value
        // uses style 0, whereas the header throughput cells use style 1.
        MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::PCell::NR_PCell_Physical_Throughput_DL", jti, false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", 5), 0, false);
        jti.setCenteredText(0, purple);

        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MAC. Thput";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_Throughput_DL", jti, false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_Throughput_DL", 5), 0, false);
        jti.setCenteredText(0, purple);

        // The holder goes back to updateLayout, which passes it to ChartFragment.newInstance.
        return holder;
    }

    /**
     * Builds the three-SCell layout used for every mode from 4 upwards. Each parameter takes two
     * rows. The left column stacks the PCell value (row) over SCell element 0 (row + 1), and the
     * right column stacks elements 1 and 2. With the headings on row 7, Band/width fills rows 8–9,
     * ARFCN/PCI 10–11, and so on, until MAC throughput ends at rows 42–43. No cell is bound to an
     * array element beyond index 2.
     */
    public final TaggedHolder buildCaMatrix(androidx.fragment.app.FragmentActivity activity) {
        TaggedHolder holder = new TaggedHolder();

        int row = addHeaderRows(holder, activity);

        row += 1;
        TextItem title = holder.addLineShape(row, 1, 30, 34);
        title.text = "PCC/SCC1";
        title.style = 0;
        title.align = 2;
        title = holder.addLineShape(row, 1, 65, 34);
        title.text = "SCC 2/3";
        title.style = 0;
        title.align = 2;

        // each parameter takes two rows: PCC above SCC1 on the left, SCC2 above SCC3 on the right
        row += 1;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Band/width";
        title.style = 0;
        title.align = 1;
        JoinedTextItem jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d"), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", -1, jti, false);
        jti.style = 0;
        jti.align = 2;
        // row + 1 places SCC1 directly under the PCell value without moving the counter, so all
        // four cells of a parameter are created before the row += 2 that follows.
        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band", 0, "N%02d"), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d MHz", 0, jti, false);
        jti.setCenteredText(0, activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme()));

        // The right column starts with SCell element 1 on the top row and element 2 below it,
        // matching the "SCC 2/3" heading.
        jti = holder.addArcShape(row, 1, 65, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band", 1, "N%02d"), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d MHz", 1, jti, false);
        jti.setCenteredText(0, activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme()));
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band", 2, "N%02d"), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d MHz", 2, jti, false);
        int purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        jti.setCenteredText(0, purple);

        // The jump of 2 skips the row that was already filled through row + 1.
        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "ARFCN/PCI";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        MetricRegistry.addPair("NR5G::Serving_Cell::NR_ARFCN_SSB", jti, false, "NR5G::Serving_Cell::NR_PCI", false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", 0, null), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_PCI", null, 0, jti, false);
        jti.setCenteredText(0, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", 1, null), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_PCI", null, 1, jti, false);
        jti.setCenteredText(0, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", 2, null), false);
        MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_PCI", null, 2, jti, false);
        jti.setCenteredText(0, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "SCS";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::NR_SCS"), true);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::SCell::NR_SCell_SCS"), 0, true);
        jti.setCenteredText(0, activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme()));

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::SCell::NR_SCell_SCS"), 1, true);
        jti.setCenteredText(0, activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme()));
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::SCell::NR_SCell_SCS"), 2, true);
        purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
        jti.setCenteredText(0, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MIMO";
        title.style = 0;
        title.align = 1;
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Antenna_Rx"), false);
        jti.style = 0;
        jti.align = 2;

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.addItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Antenna_Rx"), 0, false);
        jti.setCenteredText(0, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Antenna_Rx"), 1, false);
        jti.setCenteredText(0, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.addItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Antenna_Rx"), 2, false);
        jti.setCenteredText(0, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Rank";
        // From this row on, labels and PCell values are styled through setLabelStyle and
        // setValueStyle calls instead of direct assignments to the style and align fields.
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Rank_DL"), false);
        jti.setValueStyle(0);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.addItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Rank_DL"), 0, false);
        jti.setCenteredText(0, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Rank_DL"), 1, false);
        jti.setCenteredText(0, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.addItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Rank_DL"), 2, false);
        jti.setCenteredText(0, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "BLER";
        title.setLabelStyle(0);
        ProgressItem pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_BLER_DL", -1, "%.1f %%");

        // Four BLER bars: the PCell bar above, then SCell elements 0, 1 and 2 placed bottom-left,
        // top-right and bottom-right. Each bar has its own format object and index.
        pti = holder.addRectShape(row + 1, 1, 30, 34);
        LegacyFieldFormat format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", -1, "%.1f %%");
        format.index = 1;
        pti.dataProperty = format;
        pti = holder.addRectShape(row + 1, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", -1, "%.1f %%");
        format.index = 2;
        pti.dataProperty = format;

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "SNR";
        title.setLabelStyle(0);
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_SS_SINR", -1, "%.1f dB");

        // As in the single-SCell layout, the SCell SINR comes from NR_Cells_SINR one position
        // above the SCell index used elsewhere: indexes 1, 2 and 3 for SCC1, SCC2 and SCC3.
        pti = holder.addRectShape(row + 1, 1, 30, 34);
        format = new LegacyFieldFormat("NR5G::Cell_Measurements::NR_Cells_SINR", -1, "%.1f dB");
        format.index = 1;
        pti.dataProperty = format;
        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Cell_Measurements::NR_Cells_SINR", -1, "%.1f dB");
        format.index = 2;
        pti.dataProperty = format;
        pti = holder.addRectShape(row + 1, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Cell_Measurements::NR_Cells_SINR", -1, "%.1f dB");
        format.index = 3;
        pti.dataProperty = format;

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "RBs";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        // In this layout, the PCell counter fields are bound with setItem and a plain
        // LegacyFieldFormat rather than with MetricRegistry.addField as in the other two layouts;
        // the SCell cells still use addIndexed with 0, 1 and 2.
        jti.setItem(new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_RB_Num_Average_DL"), false);
        jti.setValueStyle(1);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_RB_Num_Average_DL", jti, false);
        jti.setCenteredText(1, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_RB_Num_Average_DL", jti, false);
        jti.setCenteredText(1, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        MetricRegistry.addIndexed(2, "NR5G::Downlink_Measurements::SCell::NR_SCell_RB_Num_Average_DL", jti, false);
        jti.setCenteredText(1, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "CQI";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CQI_DL"), false);
        jti.setValueStyle(1);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_CQI_DL", jti, false);
        jti.setCenteredText(1, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_CQI_DL", jti, false);
        jti.setCenteredText(1, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        MetricRegistry.addIndexed(2, "NR5G::Downlink_Measurements::SCell::NR_SCell_CQI_DL", jti, false);
        jti.setCenteredText(1, purple);

        int colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        // The MCS bars again use 32 as the setRange argument: one bar for the PCell and one for
        // each of SCell elements 0 to 2.
        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MCS";
        title.setLabelStyle(0);
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MCS_DL");
        pti.setRange(colorTheme, 32);

        pti = holder.addRectShape(row + 1, 1, 30, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MCS_DL");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 32);
        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MCS_DL");
        format.index = 1;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 32);
        pti = holder.addRectShape(row + 1, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MCS_DL");
        format.index = 2;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 32);

        purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Modulation";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LteBands.Modulation("NR5G::Downlink_Measurements::PCell::NR_PCell_Modulation_DL"), false);
        jti.setValueStyle(1);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.addItem(new LteBands.Modulation("NR5G::Downlink_Measurements::SCell::NR_SCell_Modulation_DL"), 0, false);
        jti.setCenteredText(1, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new LteBands.Modulation("NR5G::Downlink_Measurements::SCell::NR_SCell_Modulation_DL"), 1, false);
        jti.setCenteredText(1, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.addItem(new LteBands.Modulation("NR5G::Downlink_Measurements::SCell::NR_SCell_Modulation_DL"), 2, false);
        jti.setCenteredText(1, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Layers";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Layers_DL"), false);
        jti.setValueStyle(1);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Layers_DL", jti, false);
        jti.setCenteredText(1, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Layers_DL", jti, false);
        jti.setCenteredText(1, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        MetricRegistry.addIndexed(2, "NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Layers_DL", jti, false);
        jti.setCenteredText(1, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Grants";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_Scheduled_Count_DL"), false);
        jti.setValueStyle(1);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_Scheduled_Count_DL", jti, false);
        jti.setCenteredText(1, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_Scheduled_Count_DL", jti, false);
        jti.setCenteredText(1, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        MetricRegistry.addIndexed(2, "NR5G::Downlink_Measurements::SCell::NR_SCell_Scheduled_Count_DL", jti, false);
        jti.setCenteredText(1, purple);

        colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "1024Q Util.";
        title.setLabelStyle(0);
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
        pti.setRange(colorTheme, 100);

        pti = holder.addRectShape(row + 1, 1, 30, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);
        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
        format.index = 1;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);
        pti = holder.addRectShape(row + 1, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
        format.index = 2;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);

        colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "256Q Util.";
        title.setLabelStyle(0);
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_256QAM_DL", -1, "%.1f %%");
        pti.setRange(colorTheme, 100);

        pti = holder.addRectShape(row + 1, 1, 30, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_256QAM_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);
        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_256QAM_DL", -1, "%.1f %%");
        format.index = 1;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);
        pti = holder.addRectShape(row + 1, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_256QAM_DL", -1, "%.1f %%");
        format.index = 2;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);

        colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "64Q Util.";
        title.setLabelStyle(0);
        pti = holder.addRectShape(row, 1, 30, 34);
        pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_64QAM_DL", -1, "%.1f %%");
        pti.setRange(colorTheme, 100);

        pti = holder.addRectShape(row + 1, 1, 30, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_64QAM_DL", -1, "%.1f %%");
        format.index = 0;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);
        pti = holder.addRectShape(row, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_64QAM_DL", -1, "%.1f %%");
        format.index = 1;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);
        pti = holder.addRectShape(row + 1, 1, 65, 34);
        format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_64QAM_DL", -1, "%.1f %%");
        format.index = 2;
        pti.dataProperty = format;
        pti.setRange(colorTheme, 100);

        purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "Phy. Thput";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        // The PCell throughput uses a Formats.BitRateFormat through setItem instead of addBitRate;
        // the three SCell cells add the same format type at indexes 0, 1 and 2.
        jti.setItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_Physical_Throughput_DL", 5), false);
        jti.setValueStyle(0);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", 5), 0, false);
        jti.setCenteredText(0, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", 5), 1, false);
        jti.setCenteredText(0, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", 5), 2, false);
        jti.setCenteredText(0, purple);

        row += 2;
        title = holder.addLineShape(row, 1, 0, 27);
        title.text = "MAC. Thput";
        title.setLabelStyle(0);
        jti = holder.addArcShape(row, 1, 30, 34);
        jti.setItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_Throughput_DL", 5), false);
        jti.setValueStyle(0);

        jti = holder.addArcShape(row + 1, 1, 30, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_Throughput_DL", 5), 0, false);
        jti.setCenteredText(0, purple);

        jti = holder.addArcShape(row, 1, 65, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_Throughput_DL", 5), 1, false);
        jti.setCenteredText(0, purple);
        jti = holder.addArcShape(row + 1, 1, 65, 34);
        jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_Throughput_DL", 5), 2, false);
        jti.setCenteredText(0, purple);

        // Returned to updateLayout for every mode other than 1, 2 and 3.
        return holder;
    }

    public final void updateLayout() {
        int mode = matrixMode;
        // The FragmentActivity returned by m() supplies the resources and theme for every colour
        // lookup, and it is passed to each builder as its Context.
        androidx.fragment.app.FragmentActivity activity = m();

        TaggedHolder holder;

        // Modes 1 and 2 produce the same single-SCell layout.
        if (mode == 1) {
            holder = buildNrsaMatrix(activity);
        } else if (mode == 2) {
            holder = buildNrsaMatrix(activity);
        } else if (mode == 3) {
            holder = new TaggedHolder();

            int row = addHeaderRows(holder, activity);

            // Row 7 again holds the headings; the single right-hand heading covers both stacked
            // SCells.
            row += 1;
            TextItem tiPCell = holder.addLineShape(row, 1, 30, 34);
            tiPCell.text = "PCell";
            tiPCell.style = 0;
            tiPCell.align = 2;
            TextItem tiSCell = holder.addLineShape(row, 1, 65, 34);
            tiSCell.text = "SCell 1/2";
            tiSCell.style = 0;
            tiSCell.align = 2;

            // the PCell value spans both rows, SCell 1 and SCell 2 are stacked on the right
            row += 1;
            // Labels and PCell values get a row span of 2 so they sit beside both SCell rows,
            // while each SCell cell spans one row, at row or at row + 1.
            TextItem title = holder.addLineShape(row, 2, 0, 27);
            title.text = "Band/width";
            title.style = 0;
            title.align = 1;
            JoinedTextItem jti = holder.addArcShape(row, 2, 30, 34);
            jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d"), false);
            MetricRegistry.addFormatted("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", -1, jti, false);
            // The PCell value here uses style 1, whereas the single-SCell layout uses style 0 for
            // the same Band/width cell.
            jti.style = 1;
            jti.align = 2;
            jti = holder.addArcShape(row, 1, 65, 34);
            jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band", 0, "N%02d"), false);
            MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d MHz", 0, jti, false);
            jti.setCenteredText(0, activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme()));

            // SCell element 1 goes on the second row of the pair, under element 0.
            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band", 1, "N%02d"), false);
            MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d MHz", 1, jti, false);
            int purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
            jti.setCenteredText(0, purple);

            // The counter advances by 2 per parameter: Band/width uses rows 8–9, ARFCN/PCI 10–11,
            // SCS 12–13, and the last parameter, MAC throughput, lands on rows 42–43.
            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "ARFCN/PCI";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addPair("NR5G::Serving_Cell::NR_ARFCN_SSB", jti, false, "NR5G::Serving_Cell::NR_PCI", false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", 0, null), false);
            MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_PCI", null, 0, jti, false);
            jti.setCenteredText(0, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", 1, null), false);
            MetricRegistry.addFormatted("NR5G::Serving_Cell::SCell::NR_SCell_PCI", null, 1, jti, false);
            jti.setCenteredText(0, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "SCS";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            jti.setItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::NR_SCS"), true);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::SCell::NR_SCell_SCS"), 0, true);
            jti.setCenteredText(0, activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme()));

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.addItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::SCell::NR_SCell_SCS"), 1, true);
            purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());
            jti.setCenteredText(0, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "MIMO";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            jti.setItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Antenna_Rx"), false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.addItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Antenna_Rx"), 0, false);
            jti.setCenteredText(0, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.addItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Antenna_Rx"), 1, false);
            jti.setCenteredText(0, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "Rank";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            jti.setItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Rank_DL"), false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.addItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Rank_DL"), 0, false);
            jti.setCenteredText(0, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.addItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::SCell::NR_SCell_Rank_DL"), 1, false);
            jti.setCenteredText(0, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "BLER";
            title.style = 0;
            title.align = 1;
            // The PCell bar is not given a full two-row span. Starting at row + 0.3 with a span of
            // 1.4, it covers row + 0.3 to row + 1.7, which centres it on row + 1, the middle of
            // the two-row block, leaving 0.3 rows free above and below.
            ProgressItem pti = holder.addRectShape(row + 0.3F, 1.4F, 30, 34);
            pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_BLER_DL", -1, "%.1f %%");

            pti = holder.addRectShape(row, 1, 65, 34);
            LegacyFieldFormat format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", -1, "%.1f %%");
            format.index = 0;
            pti.dataProperty = format;

            pti = holder.addRectShape(row + 1, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", -1, "%.1f %%");
            format.index = 1;
            pti.dataProperty = format;

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "SNR";
            title.style = 0;
            title.align = 1;
            pti = holder.addRectShape(row + 0.3F, 1.4F, 30, 34);
            pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_SS_SINR", -1, "%.1f dB");

            // The SINR for SCell 1 and SCell 2 comes from NR_Cells_SINR indexes 1 and 2, keeping
            // the one-position offset used in the other layouts.
            pti = holder.addRectShape(row, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Cell_Measurements::NR_Cells_SINR", -1, "%.1f dB");
            format.index = 1;
            pti.dataProperty = format;

            pti = holder.addRectShape(row + 1, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Cell_Measurements::NR_Cells_SINR", -1, "%.1f dB");
            format.index = 2;
            pti.dataProperty = format;

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "RBs";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addField("NR5G::Downlink_Measurements::PCell::NR_PCell_RB_Num_Average_DL", jti, false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_RB_Num_Average_DL", jti, false);
            jti.setCenteredText(1, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_RB_Num_Average_DL", jti, false);
            jti.setCenteredText(1, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "CQI";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addField("NR5G::Downlink_Measurements::NR_CQI_DL", jti, false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_CQI_DL", jti, false);
            jti.setCenteredText(1, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_CQI_DL", jti, false);
            jti.setCenteredText(1, purple);

            int colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "MCS";
            title.style = 0;
            title.align = 1;
            // The MCS bar gets the same reduced span as the BLER and SNR bars, with 32 as its
            // setRange argument like the two SCell bars beside it.
            pti = holder.addRectShape(row + 0.3F, 1.4F, 30, 34);
            pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_MCS_DL");
            pti.setRange(colorTheme, 32);

            pti = holder.addRectShape(row, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MCS_DL");
            format.index = 0;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 32);

            pti = holder.addRectShape(row + 1, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MCS_DL");
            format.index = 1;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 32);

            purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "Modulation";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            jti.setItem(new LteBands.Modulation("NR5G::Downlink_Measurements::PCell::NR_PCell_Modulation_DL"), false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.addItem(new LteBands.Modulation("NR5G::Downlink_Measurements::SCell::NR_SCell_Modulation_DL"), 0, false);
            jti.setCenteredText(1, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.addItem(new LteBands.Modulation("NR5G::Downlink_Measurements::SCell::NR_SCell_Modulation_DL"), 1, false);
            jti.setCenteredText(1, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "Layers";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addField("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Layers_DL", jti, false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Layers_DL", jti, false);
            jti.setCenteredText(1, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_Num_Layers_DL", jti, false);
            jti.setCenteredText(1, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "Grants";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addField("NR5G::Downlink_Measurements::PCell::NR_PCell_Scheduled_Count_DL", jti, false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            MetricRegistry.addIndexed(0, "NR5G::Downlink_Measurements::SCell::NR_SCell_Scheduled_Count_DL", jti, false);
            jti.setCenteredText(1, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            MetricRegistry.addIndexed(1, "NR5G::Downlink_Measurements::SCell::NR_SCell_Scheduled_Count_DL", jti, false);
            jti.setCenteredText(1, purple);

            colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "1024Q Util.";
            title.style = 0;
            title.align = 1;
            // Each of the three modulation-usage rows pairs a centred PCell bar with two stacked
            // SCell bars, all with 100 as their setRange argument.
            pti = holder.addRectShape(row + 0.3F, 1.4F, 30, 34);
            pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
            pti.setRange(colorTheme, 100);

            pti = holder.addRectShape(row, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
            format.index = 0;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 100);

            pti = holder.addRectShape(row + 1, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_1024QAM_DL", -1, "%.1f %%");
            format.index = 1;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 100);

            colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "256Q Util.";
            title.style = 0;
            title.align = 1;
            pti = holder.addRectShape(row + 0.3F, 1.4F, 30, 34);
            pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_256QAM_DL", -1, "%.1f %%");
            pti.setRange(colorTheme, 100);

            pti = holder.addRectShape(row, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_256QAM_DL", -1, "%.1f %%");
            format.index = 0;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 100);

            pti = holder.addRectShape(row + 1, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_256QAM_DL", -1, "%.1f %%");
            format.index = 1;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 100);

            colorTheme = activity.getResources().getColor(R.color.color_deep_blue, activity.getTheme());

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "64Q Util.";
            title.style = 0;
            title.align = 1;
            pti = holder.addRectShape(row + 0.3F, 1.4F, 30, 34);
            pti.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_ModUsage_64QAM_DL", -1, "%.1f %%");
            pti.setRange(colorTheme, 100);

            pti = holder.addRectShape(row, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_64QAM_DL", -1, "%.1f %%");
            format.index = 0;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 100);

            pti = holder.addRectShape(row + 1, 1, 65, 34);
            format = new LegacyFieldFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_ModUsage_64QAM_DL", -1, "%.1f %%");
            format.index = 1;
            pti.dataProperty = format;
            pti.setRange(colorTheme, 100);

            purple = activity.getResources().getColor(android.R.color.holo_purple, activity.getTheme());

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "Phy. Thput";
            title.style = 0;
            title.align = 1;
            // The throughput cells use addBitRate for the spanning PCell value and a BitRateFormat
            // at indexes 0 and 1 for the stacked SCells.
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::PCell::NR_PCell_Physical_Throughput_DL", jti, false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", 5), 0, false);
            jti.setCenteredText(0, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", 5), 1, false);
            jti.setCenteredText(0, purple);

            row += 2;
            title = holder.addLineShape(row, 2, 0, 27);
            title.text = "MAC. Thput";
            title.style = 0;
            title.align = 1;
            jti = holder.addArcShape(row, 2, 30, 34);
            MetricRegistry.addBitRate(5, "NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_Throughput_DL", jti, false);
            jti.style = 1;
            jti.align = 2;

            jti = holder.addArcShape(row, 1, 65, 34);
            jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_Throughput_DL", 5), 0, false);
            jti.setCenteredText(0, purple);

            jti = holder.addArcShape(row + 1, 1, 65, 34);
            jti.addItem(new Formats.BitRateFormat("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_Throughput_DL", 5), 1, false);
            jti.setCenteredText(0, purple);
        } else if (mode == 4) {
            holder = buildCaMatrix(activity);
        } else if (mode == 5) {
            holder = buildCaMatrix(activity);
        } else if (mode == 6) {
            holder = buildCaMatrix(activity);
        } else {
            holder = buildCaMatrix(activity);
        }

        // A fresh ChartFragment is created on each rebuild from the holder just built; the
        // previous chart and its holder are not reused.
        ChartFragment f = ChartFragment.newInstance(holder);

        // replace removes whatever fragment currently sits in R.id.fragment of the child fragment
        // manager and adds the new one. commit() schedules the transaction to run later on the
        // main thread rather than running it immediately.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, f).commit();
    }
}
