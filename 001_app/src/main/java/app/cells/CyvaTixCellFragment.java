/*
 * Shows NR cells in a two-section list. The first section holds serving-cell measurements and the
 * second holds detected cells, and the constructor binds each section's LabeledSet to its
 * MetricRegistry keys. The anonymous SetAdapter's getView maps a list position through locate to a
 * set and a row, then writes that row's metric text into a reused row view. It also looks the cell
 * up in the NR5G table of the cell database by ARFCN, PCI and the fragment's latitude and
 * longitude. The found cell's name, band and distance appear only for an active subscription or
 * after a random draw succeeds. onCreateView attaches the header and the setAdapter that the
 * constructor already built.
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
import app.labels.BandLabels2;
import app.labels.Formats;
import metrics.MetricRegistry;
import app.cell.CellRecord;
import app.cell.NrCellRecord;
import app.testcase.ui.SingleSourceTableAdapter;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;

import java.util.ArrayList;

public class CyvaTixCellFragment extends PilotFragment {
    public CyvaTixCellFragment()
    {
        super();

        // Two LabeledSets give two list sections. Index 0 is compared against in getView to pick
        // highlighted rows, and the constructor binds Cell_Measurements keys to it and
        // Detected_Cells keys to index 1.
        setAdapter = new SetAdapter(
                new LabeledSet(),
                new LabeledSet()
        ) {
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                View view;
                // A row is inflated only when the ListView has no view to recycle. A recycled view
                // keeps its old text and tags, so every branch below must overwrite or clear each
                // field.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());

                    CellDatabaseManager cellDatabaseManager = CellDatabaseManager.getInstance();
                    cellDatabaseManager.findEntry("NR5G");

                    view = inflater.inflate(R.layout.nr_cell_list_row_double_nsa, parent, false);
                } else {
                    view = convertView;
                }

                boolean subscriptionActive = Application.isSubscriptionActive();

                // Math.random() * 100 cast to int gives 0 to 99, and 25 of those (0, 4, ..., 96)
                // are divisible by 4, so isPositive is true on about one call in four. For
                // example, 0.37 gives 37, and 37 % 4 = 1, so it is false. The draw is repeated on
                // every getView, so an unsubscribed row may show or hide its cell name each time
                // it is rebound.
                double localRandom = Math.random() * 100 ;
                int localModulo = (int)localRandom % 4;
                boolean isPositive = localModulo == 0;
                if(position == 0)
                {
                    //The first row is never shown by the random pick
                    isPositive = false;

                }

                // locate turns the flat position into the owning set and the row inside it. A null
                // set sends the row to the else branch, which blanks every field.
                Pair<SingleSourceTableAdapter, Integer> pair = locate(position);
                SingleSourceTableAdapter adapter = pair.first;
                int row = pair.second;
                // Compares references, so only rows coming from sets[0] are highlighted.
                boolean serving = pair.first == sets[0];
                if (adapter != null) {
                    TextView tvServing = view.findViewById(R.id.tvRowServing_NR);
                    tvServing.setText(adapter.getCellText(0, row));
                    applyHighlight(tvServing, serving);

                    TextView tvPCI = view.findViewById(R.id.tvRowPCI_NR);
                    applyHighlight(tvPCI, serving);
                    tvPCI.setText(adapter.getCellText(2, row));

                    TextView tvBeam = view.findViewById(R.id.tvRowBeamID_NR);
                    applyHighlight(tvBeam, serving);
                    tvBeam.setText(adapter.getCellText(3, row));

                    // Raw values rather than display text feed the lookup. They are cast to
                    // Integer for buildCellFilter, so these columns must hold Integer values or
                    // the cast throws.
                    Object earfcn = adapter.getCell(1, row);
                    Object pci = adapter.getCell(2, row);


                    CellDatabaseManager cellDatabaseManager = CellDatabaseManager.getInstance();
                    CellInfo2 tableCellInfo = cellDatabaseManager.findEntry("NR5G");

                    TextView tvCellName = view.findViewById(R.id.tvRowCellName);

                    TextView tvCellID_BW = view.findViewById(R.id.tvRowCellID);
                    boolean cellFound = false;


                    // The lookup needs the NR5G table, both identifiers, both target views and a
                    // known position. If any of them is null, cellFound stays false and the name
                    // fields are blanked below.
                    if (tableCellInfo != null && pci != null && earfcn != null && tvCellName != null && tvCellID_BW != null && latitude != null && longitude != null) {
                        String filter = DeviceHelper.buildCellFilter("NR5G",(Integer)earfcn , (Integer)pci, latitude, longitude);
                        ArrayList<CellRecord> cells = cellDatabaseManager.queryEntry(tableCellInfo, filter);

                        if (cells != null && cells.size() > 0) {
                            // When several records match the filter, findNearest picks one using
                            // the device position. Here it takes longitude before latitude, while
                            // buildCellFilter and GeoUtils.distance take latitude first.
                            CellRecord foundRecord = (CellRecord) DeviceHelper.findNearest(cells, longitude, latitude);

                            if(foundRecord != null) {
                                // Records from the NR5G table are cast to NrCellRecord.
                                NrCellRecord foundNr = (NrCellRecord) foundRecord;
                                String cellName = foundNr.name;
                                String bandText = Formats.formatValue(foundNr.band, 7);

                                double cellDistance = GeoUtils.distance(latitude, longitude,  foundNr.latitude, foundNr.longitude);

                                // Rounds to whole metres with no space before the unit, so 1234.6
                                // becomes "1235m".
                                String distanceText = String.format("%.0fm", cellDistance);
                                // Subscribers always see the match. Others see it only when the
                                // draw above succeeded, which is never in row 0.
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

                    // Clearing on a miss keeps a recycled view from showing the previous row's
                    // cell name and distance.
                    if(tvCellID_BW != null && tvCellName != null && !cellFound)
                    {
                        tvCellName.setText("");
                        tvCellID_BW.setText("");
                    }


                    // Without the NR5G table, the ARFCN text goes into the cell-name view. This
                    // overwrites the blank just set above.
                    TextView tvRFID = tableCellInfo == null ? view.findViewById(R.id.tvRowCellName) : view.findViewById(R.id.tvRowRFID);
                    tvRFID.setText(adapter.getCellText(1, row));

                    TextView tvRSRP = view.findViewById(R.id.tvRowRSRP_NR);
                    // showValue receives the raw value together with the column's source, not
                    // preformatted text.
                    showValue(adapter.getCell(4, row), adapter.getSource(4),  tvRSRP);

                    TextView tvRSRQ = view.findViewById(R.id.tvRowRSRQ_NR);
                    showValue(adapter.getCell(5, row), adapter.getSource(5),  tvRSRQ);

                    TextView tvSINR = view.findViewById(R.id.tvRowSINR_NR);
                    showValue(adapter.getCell(6, row), adapter.getSource(6),  tvSINR);
                } else {
                    ((TextView) view.findViewById(R.id.tvRowServing_NR)).setText("");
                    TextView tvPCI = view.findViewById(R.id.tvRowPCI_NR);
                    tvPCI.setText("");
                    tvPCI.setTag(null);

                    TextView tvBeam = view.findViewById(R.id.tvRowBeamID_NR);
                    tvBeam.setText("");
                    tvBeam.setTag(null);

                    clearText(view.findViewById(R.id.tvRowRSRP_NR));
                    clearText(view.findViewById(R.id.tvRowRSRQ_NR));
                    clearText(view.findViewById(R.id.tvRowSINR_NR));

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

                }

                return view;
            }
        };
        // Column 0 of the serving set gets labels built from the serving-type key. The
        // registrations that follow bind the remaining serving metrics to sets[0].
        setAdapter.sets[0].setLabels(new BandLabels2.SubframeLabels("NR5G::Cell_Measurements::NR_Cells_ServingType"));
        MetricRegistry.register("NR5G::Cell_Measurements::NR_Cells_ARFCN", setAdapter.sets[0]);
        MetricRegistry.register("NR5G::Cell_Measurements::NR_Cells_PCI", setAdapter.sets[0]);
        MetricRegistry.register("NR5G::Cell_Measurements::NR_Cells_BeamIndex", setAdapter.sets[0]);
        // The signal metrics use "%.1f", one decimal place, so -95.24 would show as "-95.2".
        MetricRegistry.registerFormatted("NR5G::Cell_Measurements::NR_Cells_RSRP", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.registerFormatted("NR5G::Cell_Measurements::NR_Cells_RSRQ", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.registerFormatted("NR5G::Cell_Measurements::NR_Cells_SINR", "%.1f", -1, setAdapter.sets[0]);

        // Repeats the same binding for the detected-cells set with Detected_Cells keys.
        setAdapter.sets[1].setLabels(new BandLabels2.SubframeLabels("NR5G::Detected_Cells::NR_DetectedCells_ServingType"));
        MetricRegistry.register("NR5G::Detected_Cells::NR_DetectedCells_ARFCN", setAdapter.sets[1]);
        MetricRegistry.register("NR5G::Detected_Cells::NR_DetectedCells_PCI", setAdapter.sets[1]);
        MetricRegistry.register("NR5G::Detected_Cells::NR_DetectedCells_BeamIndex", setAdapter.sets[1]);
        MetricRegistry.registerFormatted("NR5G::Detected_Cells::NR_DetectedCells_RSRP", "%.1f", -1, setAdapter.sets[1]);
        MetricRegistry.registerFormatted("NR5G::Detected_Cells::NR_DetectedCells_RSRQ", "%.1f", -1, setAdapter.sets[1]);
        MetricRegistry.registerFormatted("NR5G::Detected_Cells::NR_DetectedCells_SINR", "%.1f", -1, setAdapter.sets[1]);
    }

    // fragment lifecycle
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_view_nsa, container, false);

        ListView listView = (ListView) view.findViewById(R.id.list_1);

        View header = View.inflate(getContext(), R.layout.nr_cell_list_header_nsa, null);
        // The header goes in before setAdapter. Before API level 19, ListView rejects headers
        // added after an adapter is set.
        listView.addHeaderView(header);

        String title = getString(R.string.cell_table_title_nr);

        // The adapter already exists because the constructor built it, so the list can bind rows
        // at once.
        listView.setAdapter(setAdapter);

        TextView status_title = view.findViewById(R.id.status_title);
        status_title.setText(title);

        return view;
    }
}
