/*
 * Shows NB-IoT cells in a single-section list bound to LTE NB-IoT metrics. getView maps a position
 * through locate to a row and fills band, EARFCN, PCI and RSRP. It also looks the cell up in the
 * LTE table of the cell database by EARFCN, PCI and position. The nearest match's name, band and
 * distance appear only with an active subscription or after a random one-in-four draw outside row
 * 0. The row layout picked at inflation depends on whether the LTE table exists, and each bind
 * checks that table again. onCreateView attaches the header and adapter to the list.
 */
package app.cells;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.cell.GeoUtils;
import app.device.DeviceHelper;
import app.labels.Formats;
import metrics.MetricRegistry;
import app.cell.CellRecord;
import app.cell.LteCellRecord;
import app.testcase.ui.SingleSourceTableAdapter;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;

import java.util.ArrayList;

public class NbIotCellFragment extends PilotFragment {
    public NbIotCellFragment()
    {
        super();

        // A single LabeledSet is the only section, and every registration below targets it.
        setAdapter = new SetAdapter(
                new LabeledSet()
        ) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                View view;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());

                    CellDatabaseManager cellDatabaseManager = CellDatabaseManager.getInstance();
                    CellInfo2 tableCellInfo = cellDatabaseManager.findEntry("LTE");
                    // The double-row layout is used only when the LTE table exists. The name and
                    // distance views are null-checked during binding, so the same code runs
                    // against either layout.
                    if (tableCellInfo != null)
                        view = inflater.inflate(R.layout.lte_nb_cell_list_row_double, parent, false);
                    else
                        view = inflater.inflate(R.layout.lte_nb_cell_list_row, parent, false);
                }
                else {
                    view = convertView;
                }

                boolean subscriptionActive = Application.isSubscriptionActive();

                // Casting 0 to 99 and taking % 4 makes isPositive true for 25 of the 100 values,
                // so about one call in four. The draw repeats on each bind.
                double localRandom = Math.random() * 100 ;
                int localModulo = (int)localRandom % 4;
                boolean isPositive = localModulo == 0;
                if(position == 0)
                {
                    //The first row is never shown by the random pick
                    isPositive = false;

                }

                // Reset on every call so that a previous row's match never carries over.
                boolean cellFound = false;

                // A null set from locate means the position holds no data, and the else branch
                // blanks the row.
                Pair<SingleSourceTableAdapter, Integer> pair = locate(position);
                SingleSourceTableAdapter adapter = pair.first;
                int row = pair.second;
                if (adapter != null) {
                    TextView tvServing = view.findViewById(R.id.tvRowServing);
                    tvServing.setText(adapter.getCellText(0, row));

                    // The raw values are kept for the tags and the database filter, while the text
                    // versions are what gets displayed.
                    Object band = adapter.getCell(1, row);
                    Object earfcn = adapter.getCell(2, row);
                    Object pci = adapter.getCell(3, row);

                    TextView tvBand = view.findViewById(R.id.tvRowBand);
                    // Every row is highlighted the same way, since this list has only one set.
                    applyHighlight(tvBand, true);
                    tvBand.setText(adapter.getCellText(1, row));
                    // The tag stores the raw band next to its text. The else branch nulls these
                    // tags so recycled rows carry no stale value.
                    tvBand.setTag(band);

                    String earfcn_text = adapter.getCellText(2, row);
                    String pci_text = adapter.getCellText(3, row);

                    //Look up the cell in the cell database
                    CellDatabaseManager cellDatabaseManager = CellDatabaseManager.getInstance();
                    CellInfo2 tableCellInfo = cellDatabaseManager.findEntry("LTE");

                    TextView tvCellName = view.findViewById(R.id.tvRowCellName);
                    TextView tvCellID_BW = view.findViewById(R.id.tvRowCellID);


                    // The lookup runs only with the LTE table, both identifiers, both target views
                    // and a known position. Otherwise the fields are blanked below.
                    if (tableCellInfo != null && pci != null && earfcn != null && tvCellName != null && tvCellID_BW != null && longitude != null && latitude != null) {
                        // EARFCN and PCI are cast to Integer, so these columns must hold Integer
                        // values.
                        String filter = DeviceHelper.buildCellFilter("LTE",(Integer)earfcn , (Integer)pci, latitude, longitude);
                        ArrayList<CellRecord> cells = cellDatabaseManager.queryEntry(tableCellInfo, filter);

                        if (cells != null && cells.size() > 0) {
                            // findNearest is given longitude before latitude, matching the NR
                            // fragments.
                            CellRecord foundRecord = (CellRecord) DeviceHelper.findNearest(cells, longitude, latitude);

                            if(foundRecord != null) {
                                // Records from the LTE table are cast to LteCellRecord.
                                LteCellRecord foundLter = (LteCellRecord) foundRecord;
                                String cellName = foundLter.name;
                                String bandText = Formats.formatValue(foundLter.band, 6);

                                double cellDistance = GeoUtils.distance(latitude, longitude,  foundLter.latitude, foundLter.longitude);
                                // Puts a space before the unit, so 1234.6 becomes "1235 m", unlike
                                // the NR fragments' "1235m".
                                String distanceText = String.format("%.0f m", cellDistance);
                                // Subscribers always see the match. Others see it only after a
                                // successful draw.
                                if (subscriptionActive) {
                                    cellFound = true;
                                    tvCellName.setText(cellName);
                                    tvCellID_BW.setText(bandText + " | " + distanceText) ;
                                }
                                else if (isPositive)
                                {
                                    cellFound = true;
                                    tvCellName.setText(cellName);
                                    tvCellID_BW.setText(bandText + " | " + distanceText) ;
                                }
                            }
                        }
                    }

                    // Blanks the name fields when no match was shown, so a recycled view does not
                    // keep old values.
                    if(tvCellID_BW != null && tvCellName != null && !cellFound)
                    {
                        tvCellName.setText("");
                        tvCellID_BW.setText("");
                    }

                    // EARFCN and PCI text was read before the lookup but is written only now. Each
                    // view's tag also receives the raw value.
                    TextView tvEARFCN = view.findViewById(R.id.tvRowEARFCN);
                    applyHighlight(tvEARFCN, true);
                    tvEARFCN.setText(earfcn_text);
                    tvEARFCN.setTag(earfcn);

                    TextView tvPCI = view.findViewById(R.id.tvRowPCI);
                    applyHighlight(tvPCI, true);
                    tvPCI.setText(pci_text);
                    tvPCI.setTag(pci);

                    TextView tvRSRP = view.findViewById(R.id.tvRowRSRP);
                    // RSRP is the only signal column in this layout.
                    showValue(adapter.getCell(4, row), adapter.getSource(4), tvRSRP);
                }
                else {
                    ((TextView) view.findViewById(R.id.tvRowServing)).setText("");

                    // An empty position clears every field and tag. The two name views may be
                    // absent, so they are null-checked.
                    TextView tvEARFCN = view.findViewById(R.id.tvRowEARFCN);
                    tvEARFCN.setText("");
                    tvEARFCN.setTag(null);

                    TextView tvBand = view.findViewById(R.id.tvRowBand);
                    tvBand.setText("");
                    tvBand.setTag(null);

                    TextView tvPCI = view.findViewById(R.id.tvRowPCI);
                    tvPCI.setText("");
                    tvPCI.setTag(null);

                    TextView tvCellName = view.findViewById(R.id.tvRowCellName);

                    if(tvCellName != null)
                    {
                        tvCellName.setText("");
                    }

                    TextView tvCellBW = view.findViewById(R.id.tvRowCellID);

                    if(tvCellBW != null)
                    {
                        tvCellBW.setText("");
                    }

                    clearText(view.findViewById(R.id.tvRowRSRP));
                }

                return view;
            }
        };

        // The serving type is registered here as a plain metric rather than through setLabels.
        // Band uses "%02d", which zero-pads to two digits, so band 3 shows as "03".
        MetricRegistry.register("LTE::Cell_Measurements::NBIoT_Cells_ServingType", setAdapter.sets[0]);
        MetricRegistry.registerFormatted("LTE::Cell_Measurements::NBIoT_Cells_Band", "%02d", -1, setAdapter.sets[0]);
        MetricRegistry.register("LTE::Cell_Measurements::NBIoT_Cells_EARFCN", setAdapter.sets[0]);
        MetricRegistry.register("LTE::Cell_Measurements::NBIoT_Cells_PCI", setAdapter.sets[0]);
        // RSRP is shown with one decimal place, so -110.26 becomes "-110.3".
        MetricRegistry.registerFormatted("LTE::Cell_Measurements::NBIoT_Cells_RSRP", "%.1f", -1, setAdapter.sets[0]);
    }

    // fragment lifecycle
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the plain status_view layout and android.R.id.list, where the NR fragments use
        // status_view_nsa and list_1.
        View view = inflater.inflate(R.layout.status_view, container, false);

        ListView listView = view.findViewById(android.R.id.list);
        View header = View.inflate(getContext(), R.layout.lte_nb_cell_list_header, null);
        // The header is added before setAdapter so that ListView accepts it on older API levels.
        listView.addHeaderView(header);

        String title = getString(R.string.cell_table_title_lte_nb);

        listView.setAdapter(setAdapter);

        TextView status_title = view.findViewById(R.id.status_title);
        status_title.setText(title);

        return view;
    }
}
