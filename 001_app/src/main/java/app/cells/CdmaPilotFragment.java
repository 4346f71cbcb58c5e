/*
 * Fills the CDMA pilot list from three labelled sets, A, C and N, which the constructor ties to
 * the Active, Candidate and Neighbor metric names. For each list position, getView uses locate to
 * pick the set and row, then fills label, PN, channel, band, Ec/Io and Ec. When a CDMA cell table
 * exists and PilotFragment.onChanged has stored a position, the numeric PN and channel are used to
 * look up the nearest cell, whose name and distance fill the second line. D attaches the adapter
 * to the list under the CDMA header and title.
 */
package app.cells;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;

import java.util.ArrayList;

import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.cell.GeoUtils;
import app.device.DeviceHelper;
import app.labels.BandLabels;
import app.testcase.ui.SingleSourceTableAdapter;
import app.cell.CellRecord;
import app.cell.CdmaCell;
import metrics.MetricRegistry;

public class CdmaPilotFragment extends PilotFragment {
    public CdmaPilotFragment() {
        // The sets keep this order in sets[], and locate walks them front to back, so the list
        // shows the A rows, then the C rows, then the N rows. Index 0 is both the highlighted set
        // and the one bound to the Active metrics.
        setAdapter = new SetAdapter(new LabeledSet("A"), new LabeledSet("C"), new LabeledSet("N")) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                // A view is inflated only when none is offered for recycling, and the two-line
                // layout is chosen when a CDMA cell table is present. A recycled view keeps the
                // layout it was built with, which is why the name and distance views are
                // null-checked further down.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(m());
                    //開啟 CellInfo data base顯示
                    CellInfo2 cellTable = CellDatabaseManager.getInstance().findEntry("CDMA");
                    if (cellTable != null) {
                        convertView = inflater.inflate(R.layout.cdma_cell_list_row_double, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.cdma_cell_list_row, parent, false);
                    }
                }
                // Turns the flat list position into a set and a row inside it. For a position past
                // every set the set is null, and the else branch blanks the row.
                Pair<LabeledSet, Integer> s = locate(position);
                SingleSourceTableAdapter set = s.first;
                int pos = s.second;
                final boolean highlight = s.first == sets[0];
                boolean subscriptionState = Application.isSubscriptionActive();
                // without a subscription the cell name is shown only now and then
                boolean random_flag = (int)(Math.random()*100)%4 == 0 && pos != 0;
                if (set != null) {
                    TextView textView = (TextView) convertView.findViewById(R.id.tvRowServing);
                    // Column 0 is the set's own label, which LabeledSet.loadRows puts there.
                    textView.setText(set.getCellText(0, pos));
                    applyHighlight(textView, highlight);
                    /* PN */
                    textView = (TextView) convertView.findViewById(R.id.tvPN);
                    applyHighlight(textView, highlight);
                    String PN_value = set.getCellText(1, pos);
                    textView.setText(PN_value);
                    /* channel */
                    textView = (TextView) convertView.findViewById(R.id.tvChannel);
                    final String Channel_value = set.getCellText(2, pos);
                    applyHighlight(textView, highlight);
                    textView.setText(Channel_value);
                    //開啟 CellInfo data base顯示
                    boolean dbflag = false; //分析data base有資料
                    CellInfo2 cellTable = CellDatabaseManager.getInstance().findEntry("CDMA");
                    /* Cell */
                    final TextView tvRowCellName = (TextView)convertView.findViewById(R.id.tvRowCellName);
                    final TextView tvRowCellID = (TextView)convertView.findViewById(R.id.tvRowCellID);
                    // The lookup needs a cell table, a numeric PN and channel, and both cell
                    // views. If any of these is missing, dbflag stays false and the views are
                    // blanked below.
                    if (cellTable != null && GeoUtils.isNumeric(PN_value)&& GeoUtils.isNumeric(Channel_value) && tvRowCellID != null && tvRowCellName != null) {

                        // Both values are parsed only after passing GeoUtils.isNumeric.
                        int PN = Integer.parseInt(PN_value);
                        int Channel = Integer.parseInt(Channel_value);
                        // The coordinates come from onChanged. They are null until a location has
                        // loaded, and null again when the last read lacked either value.
                        if (longitude != null && latitude != null) {
                            String cellFilter = DeviceHelper.buildCellFilter("CDMA", Channel, PN, latitude, longitude);
                            ArrayList<CellRecord> result = CellDatabaseManager.getInstance()
                                    .queryEntry(cellTable, cellFilter);
                            if (result != null && result.size() > 0) {
                                // Picks the returned record nearest to the current position; the
                                // cast to CdmaCell relies on the CDMA table yielding such records.
                                CellRecord nearest = DeviceHelper.findNearest(result, longitude, latitude);
                                if (nearest != null) {
                                    String CellName = ((CdmaCell) nearest).name;
                                    Double dist = GeoUtils.distance(latitude, longitude, ((CdmaCell) nearest).latitude, ((CdmaCell) nearest).longitude);
                                    // tvRowCellID receives this distance in whole metres, not an
                                    // ID; for example, 152.4 becomes "152 m".
                                    String CellID =  String.format("%.0f m",dist);
                                    dbflag = true;
                                    if(subscriptionState){
                                        tvRowCellName.setText(CellName);
                                        tvRowCellID.setText(CellID);
                                    } else {
                                        if (random_flag) {
                                            tvRowCellName.setText(CellName);
                                            tvRowCellID.setText(CellID);
                                        } else {
                                            // Without a subscription and a passing draw, dbflag is
                                            // cleared, so the row is blanked just like an
                                            // unmatched one.
                                            dbflag = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Blanking is needed because a recycled view still shows the previous row's
                    // name and distance.
                    if (tvRowCellID != null && tvRowCellName != null && !dbflag) {
                        tvRowCellName.setText("");
                        tvRowCellID.setText("");
                    }
                    /* Band */
                    textView = (TextView) convertView.findViewById(R.id.tvBand);
                    applyHighlight(textView, highlight);
                    String bandClass = set.getCellText(3, pos);
                    // A numeric band class is shown by its BandLabels name; anything else is shown
                    // as read.
                    if (GeoUtils.isNumeric(bandClass)) {
                        textView.setText(BandLabels.getBandName(Integer.parseInt(bandClass)));
                    } else {
                        textView.setText(bandClass);
                    }
                    /* Ec/Io */
                    TextView tvECIO = (TextView) convertView.findViewById(R.id.tvRowECIO);
                    // Columns 4 and 5 hold Ec/Io and Ec. LabeledSet.getSource skips the label
                    // column, so getSource(4) returns the fourth source added.
                    showValue(set.getCell(4, pos), set.getSource(4), tvECIO);
                    /* Ec */
                    TextView tvEC = (TextView) convertView.findViewById(R.id.tvRowEC);
                    showValue(set.getCell(5, pos), set.getSource(5), tvEC);

                } else {
                    ((TextView) convertView.findViewById(R.id.tvRowServing)).setText("");
                    ((TextView) convertView.findViewById(R.id.tvPN)).setText("");

                    ((TextView) convertView.findViewById(R.id.tvChannel)).setText("");
                    ((TextView) convertView.findViewById(R.id.tvBand)).setText("");
                    // findViewById returns null for views the inflated layout does not contain, so
                    // the name and distance views are cleared only when present.
                    TextView tvRowCellName = (TextView) convertView.findViewById(R.id.tvRowCellName);
                    if (tvRowCellName != null) {
                        tvRowCellName.setText("");
                    }
                    TextView tvRowCellID = (TextView) convertView.findViewById(R.id.tvRowCellID);
                    if (tvRowCellID != null) {
                        tvRowCellID.setText("");
                    }
                    // Unlike setText, clearText also switches off the progress bar that showValue
                    // may have drawn.
                    clearText((TextView) convertView.findViewById(R.id.tvRowEC));
                    clearText((TextView) convertView.findViewById(R.id.tvRowECIO));
                }
                return convertView;
            }
        };
        // Each set is passed with the names of its PN, channel, band, Ec/Io and Ec, the same order
        // in which getView reads columns 1 to 5. The two signal values use the %.1f format.
        MetricRegistry.register("CDMA::Pilot_Measurements::Active_Set_Info::ActivePN", setAdapter.sets[0]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Active_Set_Info::ActiveChannel", setAdapter.sets[0]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Active_Set_Info::ActiveBand", setAdapter.sets[0]);
        MetricRegistry.registerFormatted("CDMA::Pilot_Measurements::Active_Set_Info::ActiveEcIo", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.registerFormatted("CDMA::Pilot_Measurements::Active_Set_Info::ActiveEc", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Candidate_Set_Info::CandidatePN", setAdapter.sets[1]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateChannel", setAdapter.sets[1]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateBand", setAdapter.sets[1]);
        MetricRegistry.registerFormatted("CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateEcIo", "%.1f", -1, setAdapter.sets[1]);
        MetricRegistry.registerFormatted("CDMA::Pilot_Measurements::Candidate_Set_Info::CandidateEc", "%.1f", -1, setAdapter.sets[1]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborPN", setAdapter.sets[2]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborChannel", setAdapter.sets[2]);
        MetricRegistry.register("CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborBand", setAdapter.sets[2]);
        MetricRegistry.registerFormatted("CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborEcIo", "%.1f", -1, setAdapter.sets[2]);
        MetricRegistry.registerFormatted("CDMA::Pilot_Measurements::Neighbor_Set_Info::NeighborEc", "%.1f", -1, setAdapter.sets[2]);
    }

    /**
     * Inflates the status_view layout without attaching it to container.
     */
    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.status_view, container, false);
    }

    /**
     * The header is added before setAdapter because some Android releases reject addHeaderView
     * once a ListView has an adapter. The title comes from the CDMA string resource.
     */
    @Override
    public final void D() {
        F = true;
        ListView lv = (ListView) H.findViewById(android.R.id.list);
        lv.addHeaderView(View.inflate(m(), R.layout.cdma_cell_list_header, null));
        String title = w(R.string.cell_table_title_cdma);
        lv.setAdapter(setAdapter);
        ((TextView) H.findViewById(R.id.status_title)).setText(title);
    }
}
