/*
 * Shows EV-DO pilots in a list of three labelled sets, A, C and N, which the constructor binds to
 * the EvDo ActiveSet, CandidateSet and NeighborSet metric names. Each row is drawn by getView from
 * the set and row that locate gives for the list position: label, PN, frequency, band, then Ec/Io
 * and Ec with progress bars. With a CDMA cell table and the position kept by
 * PilotFragment.onChanged, PN and frequency are used to look up the nearest cell, whose name and
 * distance fill the second line. D puts the adapter on the list under the EV-DO header and title.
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

public class EvdoPilotFragment extends PilotFragment {
    public EvdoPilotFragment() {
        // sets[0], labelled A, is the set that getView highlights and that the constructor binds
        // to the ActiveSet names. locate reads the sets in array order, so A rows come first, then
        // C, then N.
        setAdapter = new SetAdapter(new LabeledSet("A"), new LabeledSet("C"), new LabeledSet("N")) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated only when the list gives no view to reuse. The two-line
                // layout is used whenever the CDMA cell table is found; a reused view may come
                // from either layout.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(m());
                    //開啟 CellInfo data base顯示
                    CellInfo2 cellTable = CellDatabaseManager.getInstance().findEntry("CDMA");
                    if (cellTable != null) {
                        convertView = inflater.inflate(R.layout.evdo_cell_list_row_double, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.evdo_cell_list_row, parent, false);
                    }
                }
                // For example, with sets of 2, 3 and 4 rows, position 3 gives set C, row 1. A
                // position beyond the last set gives a null set.
                Pair<LabeledSet, Integer> s = locate(position);
                SingleSourceTableAdapter set = s.first;
                int pos = s.second;
                // Compares by reference, so only rows of the first set get the primary text color.
                final boolean highlight = s.first == sets[0];
                boolean subscriptionState = Application.isSubscriptionActive();
                // without a subscription the cell name is shown only now and then
                boolean random_flag = (int)(Math.random()*100)%4 == 0 && pos != 0;
                if (set != null) {
                    TextView textView = (TextView) convertView.findViewById(R.id.tvRowServing);
                    // Column 0 holds the set label that LabeledSet.loadRows prepends.
                    textView.setText(set.getCellText(0, pos));
                    applyHighlight(textView, highlight);
                    /* PN */
                    textView = (TextView) convertView.findViewById(R.id.tvPN);
                    applyHighlight(textView, highlight);
                    String PN_value = set.getCellText(1, pos);
                    textView.setText(PN_value);
                    /* frequency */
                    textView = (TextView) convertView.findViewById(R.id.tvFreq);
                    final String Channel_value = set.getCellText(2, pos);
                    applyHighlight(textView, highlight);
                    textView.setText(Channel_value);
                    /* Band */
                    textView = (TextView) convertView.findViewById(R.id.tvBand);
                    applyHighlight(textView, highlight);
                    String bandClass = set.getCellText(3, pos);
                    // A numeric band class is replaced by its BandLabels name; other text, such as
                    // an empty cell, is shown unchanged.
                    if (GeoUtils.isNumeric(bandClass)) {
                        textView.setText(BandLabels.getBandName(Integer.parseInt(bandClass)));
                    } else {
                        textView.setText(bandClass);
                    }
                    //開啟 CellInfo data base顯示
                    boolean dbflag = false; //分析data base有資料
                    CellInfo2 cellTable = CellDatabaseManager.getInstance().findEntry("CDMA");
                    /* Cell */
                    final TextView tvRowCellName = (TextView)convertView.findViewById(R.id.tvRowCellName);
                    final TextView tvRowCellID = (TextView)convertView.findViewById(R.id.tvRowCellID);
                    // The lookup is skipped unless the table exists, PN and frequency both pass
                    // GeoUtils.isNumeric, and the row layout has both cell views. Skipping leaves
                    // dbflag false.
                    if (cellTable != null && GeoUtils.isNumeric(PN_value)&& GeoUtils.isNumeric(Channel_value) && tvRowCellID != null && tvRowCellName != null) {

                        int PN = Integer.parseInt(PN_value);
                        int Channel = Integer.parseInt(Channel_value);
                        // latitude and longitude are the fields onChanged updates. They are both
                        // null whenever the last read lacked either value.
                        if (longitude != null && latitude != null) {
                            String cellFilter = DeviceHelper.buildCellFilter("CDMA", Channel, PN, latitude, longitude);
                            ArrayList<CellRecord> result = CellDatabaseManager.getInstance()
                                    .queryEntry(cellTable, cellFilter);
                            if (result != null && result.size() > 0) {
                                // The nearest of the returned records to the stored position is
                                // taken; it is null only if findNearest gives null.
                                CellRecord nearest = DeviceHelper.findNearest(result, longitude, latitude);
                                if (nearest != null) {
                                    String CellName = ((CdmaCell) nearest).name;
                                    Double dist = GeoUtils.distance(latitude, longitude, ((CdmaCell) nearest).latitude, ((CdmaCell) nearest).longitude);
                                    // The distance is rounded to whole metres with a " m" suffix,
                                    // e.g. 2047.8 gives "2048 m", and is shown in the ID view.
                                    String CellID = String.format("%.0f m",dist);
                                    dbflag = true;
                                    if(subscriptionState){
                                        tvRowCellName.setText(CellName);
                                        tvRowCellID.setText(CellID);
                                    } else {
                                        if (random_flag) {
                                            tvRowCellName.setText(CellName);
                                            tvRowCellID.setText(CellID);
                                        } else {
                                            // A found cell that is not shown counts as not found,
                                            // so the clearing step below runs.
                                            dbflag = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reused rows would otherwise keep the name and distance of whichever row used
                    // the view before.
                    if (tvRowCellID != null && tvRowCellName != null && !dbflag) {
                        tvRowCellName.setText("");
                        tvRowCellID.setText("");
                    }
                    /* Ec/Io */
                    TextView tvECIO = (TextView) convertView.findViewById(R.id.tvRowECIO);
                    // showValue takes the raw cell and the column's source; getSource(4) skips the
                    // label column and returns source 3, the Ec/Io source.
                    showValue(set.getCell(4, pos), set.getSource(4), tvECIO);
                    /* Ec */
                    TextView tvEC = (TextView) convertView.findViewById(R.id.tvRowEC);
                    showValue(set.getCell(5, pos), set.getSource(5), tvEC);
                } else {
                    ((TextView) convertView.findViewById(R.id.tvRowServing)).setText("");
                    ((TextView) convertView.findViewById(R.id.tvFreq)).setText("");
                    ((TextView) convertView.findViewById(R.id.tvBand)).setText("");
                    // The name and distance views are looked up and cleared only if present,
                    // because findViewById gives null for views that the layout lacks.
                    TextView tvRowCellName = (TextView) convertView.findViewById(R.id.tvRowCellName);
                    if (tvRowCellName != null) {
                        tvRowCellName.setText("");
                    }
                    TextView tvRowCellID = (TextView) convertView.findViewById(R.id.tvRowCellID);
                    if (tvRowCellID != null) {
                        tvRowCellID.setText("");
                    }
                    ((TextView) convertView.findViewById(R.id.tvPN)).setText("");
                    // clearText also turns off any progress bar that showValue left on these
                    // views.
                    clearText((TextView) convertView.findViewById(R.id.tvRowECIO));
                    clearText((TextView) convertView.findViewById(R.id.tvRowEC));
                }
                return convertView;
            }
        };
        // Five names per set, in the order PN, channel number, band class, Ec/Io, Ec, matching the
        // columns getView reads after the label. The last two are registered with a %.1f format.
        MetricRegistry.register("EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_PN", setAdapter.sets[0]);
        MetricRegistry.register("EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_Channel_Number", setAdapter.sets[0]);
        MetricRegistry.register("EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_Band_Class", setAdapter.sets[0]);
        MetricRegistry.registerFormatted("EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_EcIo", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.registerFormatted("EvDo::Pilot_Measurements::ActiveSet::EV_Active_Set_Ec", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.register("EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_PN", setAdapter.sets[1]);
        MetricRegistry.register("EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_Channel_Number", setAdapter.sets[1]);
        MetricRegistry.register("EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_Band_Class", setAdapter.sets[1]);
        MetricRegistry.registerFormatted("EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_EcIo", "%.1f", -1, setAdapter.sets[1]);
        MetricRegistry.registerFormatted("EvDo::Pilot_Measurements::CandidateSet::EV_Candidate_Set_Ec", "%.1f", -1, setAdapter.sets[1]);
        MetricRegistry.register("EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_PN", setAdapter.sets[2]);
        MetricRegistry.register("EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_Channel_Number", setAdapter.sets[2]);
        MetricRegistry.register("EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_Band_Class", setAdapter.sets[2]);
        MetricRegistry.registerFormatted("EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_EcIo", "%.1f", -1, setAdapter.sets[2]);
        MetricRegistry.registerFormatted("EvDo::Pilot_Measurements::NeighborSet::EV_Neighbor_Set_Ec", "%.1f", -1, setAdapter.sets[2]);
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates status_view with attachToRoot false, so the caller adds the returned view.
        return inflater.inflate(R.layout.status_view, container, false);
    }

    @Override
    public final void D() {
        // addHeaderView is called before setAdapter because ListView on some Android releases
        // throws if a header is added after an adapter. The title comes from the EV-DO string
        // resource.
        F = true;
        ListView lv = (ListView) H.findViewById(android.R.id.list);
        lv.addHeaderView(View.inflate(m(), R.layout.evdo_cell_list_header, null));
        String title = w(R.string.cell_table_title_evdo);
        lv.setAdapter(setAdapter);
        ((TextView) H.findViewById(R.id.status_title)).setText(title);
    }
}
