package app.cells;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import metrics.MetricRegistry;
import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.cell.GeoUtils;
import app.device.DeviceHelper;
import app.labels.Formats;
import app.testcase.ui.SingleSourceTableAdapter;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import app.cell.CellRecord;
import app.cell.TdscdmaCell;

import java.util.ArrayList;

public class TdscdmaCellFragment extends PilotFragment {
    public TdscdmaCellFragment() {
        // Set order matters: index 0 is the set getView highlights as active, and each index
        // receives its own metric group at the end of the constructor.
        setAdapter = new SetAdapter(new LabeledSet[]{new LabeledSet("A"), new LabeledSet("M"), new LabeledSet("D")}) {
            @Override
            @SuppressWarnings("ConstantConditions")
            public View getView(int position, View convertView, ViewGroup parent) {
                View vw = convertView;
                // The row layout is chosen only when a new view is inflated, using the double
                // layout when a TDSCDMA database entry exists; a recycled convertView keeps
                // whichever layout it was created with.
                if (vw == null) {
                    LayoutInflater inflater = LayoutInflater.from(m());
                    if (CellDatabaseManager.getInstance().findEntry("TDSCDMA") != null)
                        vw = inflater.inflate(R.layout.tdscdma_cell_list_row_double, parent, false);
                    else
                        vw = inflater.inflate(R.layout.tdscdma_cell_list_row, parent, false);
                }

                Pair<SingleSourceTableAdapter, Integer> ptr = locate(position);
                SingleSourceTableAdapter set = ptr.first;
                Integer index = ptr.second;
                // Every row that belongs to the first set (A) is highlighted as the active cell,
                // whatever its values.
                boolean isActiveCell = ptr.first == sets[0];
                boolean isSubscription = Application.isSubscriptionActive();
                // without a subscription, cell details are shown only on some rows at random
                boolean forceDisplay = ((int)(Math.random() * 100) % 4 == 0) && (index != 0);

                if (set != null) {
                    final TextView tvServing = vw.findViewById(R.id.tvRowServing);
                    // Columns 0 to 4 of each set are the serving label, UARFCN, CPI, JDCS flag and
                    // RSCP, read here as text for this row index.
                    tvServing.setText(set.getCellText(0, index));
                    applyHighlight(tvServing, isActiveCell);

                    final TextView tvUARFCN = vw.findViewById(R.id.tvRowUARFCN);
                    String uarfcnText = set.getCellText(1, index);
                    tvUARFCN.setText(uarfcnText);
                    applyHighlight(tvUARFCN, isActiveCell);

                    final TextView tvCPI = vw.findViewById(R.id.tvRowCPI);
                    String cpiText = set.getCellText(2, index);
                    tvCPI.setText(cpiText);
                    applyHighlight(tvCPI, isActiveCell);

                    CellInfo2 cellDb = CellDatabaseManager.getInstance().findEntry("TDSCDMA");
                    final TextView tvCellName = vw.findViewById(R.id.tvRowCellName);
                    final TextView tvCellNetworkType = vw.findViewById(R.id.tvRowCellID);
                    boolean show = false;
                    // The lookup needs a database entry, CPI and UARFCN text that GeoUtils accepts
                    // as numeric, and both name views; if any is missing the name fields are
                    // cleared further down.
                    if (cellDb != null && GeoUtils.isNumeric(cpiText) && GeoUtils.isNumeric(uarfcnText) &&
                        tvCellNetworkType != null && tvCellName != null) {
                        int cpi = Integer.parseInt(cpiText);
                        int uarfcn = Integer.parseInt(uarfcnText);

                        // With no latitude or longitude the lookup is skipped, show stays false
                        // and the name fields are blanked.
                        if (longitude != null && latitude != null) {
                            String findCellStr = DeviceHelper.buildCellFilter("TDSCDMA", uarfcn, cpi, latitude, longitude);
                            ArrayList<CellRecord> cellList = CellDatabaseManager.getInstance().queryEntry(cellDb, findCellStr);
                            if (cellList != null && cellList.size() > 0) {
                                // The filter restricts matches by network, UARFCN, CPI and
                                // position; findNearest then picks one record, which is cast to
                                // TdscdmaCell and so must be of that type.
                                CellRecord cell = DeviceHelper.findNearest(cellList, longitude, latitude);
                                if (cell != null) {
                                    TdscdmaCell nearestCell = (TdscdmaCell)cell;
                                    String cellName = nearestCell.name;
                                    String networkType = Formats.formatValue(nearestCell.cellId, 3);
                                    // Distance is rounded to whole metres, e.g. 349.6 gives "350
                                    // m", and the second line reads as the formatted cell id, a
                                    // bar, then this distance.
                                    String distanceText = String.format("%.0f m", GeoUtils.distance(latitude, longitude, nearestCell.latitude, nearestCell.longitude));
                                    if (isSubscription) {
                                        tvCellName.setText(cellName);
                                        tvCellNetworkType.setText(networkType + " | " + distanceText);
                                        show = true;
                                    }
                                    else if (forceDisplay) {
                                        tvCellName.setText(cellName);
                                        tvCellNetworkType.setText(networkType + " | " + distanceText);
                                        show = true;
                                    }
                                }
                            }
                        }
                    }

                    // Clearing whenever nothing was shown stops a recycled row from keeping the
                    // previous row's cell name and distance.
                    if (tvCellNetworkType != null && tvCellName != null && !show) {
                        tvCellName.setText("");
                        tvCellNetworkType.setText("");
                    }

                    final TextView tvJDCS = vw.findViewById(R.id.tvRowJDCS);
                    String jdcsText;
                    applyHighlight(tvJDCS, isActiveCell);
                    jdcsText = set.getCellText(3, index);
                    // Any positive integer shows "On"; zero, negatives and text that fails to
                    // parse, including null or empty, leave the field blank, e.g. "1" gives On,
                    // "0" gives blank and "-" gives blank.
                    try {
                        int jdcs = Integer.valueOf(jdcsText);
                        if (jdcs > 0)
                            tvJDCS.setText("On");
                        else
                            tvJDCS.setText("");
                    }
                    catch (Exception ignored) {
                        tvJDCS.setText("");
                    }

                    final TextView tvRSCP = vw.findViewById(R.id.tvRowRSCP);
                    // RSCP is rendered by showValue from the raw cell and its column source rather
                    // than from the text form.
                    SetAdapter.showValue(set.getCell(4, index), set.getSource(4), tvRSCP);
                }
                else {
                    ((TextView) vw.findViewById(R.id.tvRowServing)).setText("");
                    ((TextView) vw.findViewById(R.id.tvRowUARFCN)).setText("");
                    ((TextView) vw.findViewById(R.id.tvRowCPI)).setText("");

                    // With no set for this position every column is blanked; the name views are
                    // null-checked because findViewById may return null for them.
                    final TextView tvCellName = vw.findViewById(R.id.tvRowCellName);
                    if (tvCellName != null)
                        tvCellName.setText("");
                    final TextView tvCellNetworkType = vw.findViewById(R.id.tvRowCellID);
                    if (tvCellNetworkType != null)
                        tvCellNetworkType.setText("");

                    ((TextView) vw.findViewById(R.id.tvRowJDCS)).setText("");
                    TextView tvRSCP = vw.findViewById(R.id.tvRowRSCP);
                    SetAdapter.clearText(tvRSCP);
                }
                return vw;
            }
        };

        // Each set registers four metrics in the column order getView reads (UARFCN, CPI, JDCS,
        // RSCP); RSCP is formatted with "%.1f", so -85.37 is shown as -85.4.
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_UARFCN", setAdapter.sets[0]);
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_CPI", setAdapter.sets[0]);
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_IsinJDCS", setAdapter.sets[0]);
        MetricRegistry.registerFormattedMetric("TDSCDMA::Pilot_Measurements::ActiveSet::Uu_TDD_ActiveSet_UE_RSCP", "%.1f", -1, setAdapter.sets[0]);

        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_UARFCN", setAdapter.sets[1]);
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_CPI", setAdapter.sets[1]);
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_IsinJDCS", setAdapter.sets[1]);
        MetricRegistry.registerFormattedMetric("TDSCDMA::Pilot_Measurements::MonitoredSet::Uu_TDD_MonitoredSet_UE_RSCP", "%.1f", -1, setAdapter.sets[1]);

        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_UARFCN", setAdapter.sets[2]);
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_CPI", setAdapter.sets[2]);
        MetricRegistry.registerMetric("TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_IsinJDCS", setAdapter.sets[2]);
        MetricRegistry.registerFormattedMetric("TDSCDMA::Pilot_Measurements::DetectedSet::Uu_TDD_DetectedSet_UE_RSCP", "%.1f", -1, setAdapter.sets[2]);
    }

    @Override
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.status_view, container, false);
    }

    @Override
    public void D() {
        F = true;
        ListView listView = H.findViewById(android.R.id.list);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(View.inflate(m(), R.layout.tdscdma_cell_list_header, null));

        String title = w(R.string.cell_table_title_tdscdma);
        listView.setAdapter(setAdapter);

        TextView tvTitle = H.findViewById(R.id.status_title);
        tvTitle.setText(title);
    }
}
