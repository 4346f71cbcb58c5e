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
import app.labels.FieldValueFormatter;
import app.labels.Formats;
import app.testcase.ui.SingleSourceTableAdapter;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import app.cell.CellRecord;
import app.cell.WcdmaCell;

import java.util.ArrayList;

public class WcdmaCellFragment extends PilotFragment {
    public WcdmaCellFragment() {
        // One unlabeled set holds every row; its type column is added after the adapter is built.
        setAdapter = new SetAdapter(new LabeledSet[]{new LabeledSet()}) {
            @SuppressWarnings("ConstantConditions")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View vw = convertView;
                if (vw == null) {
                    LayoutInflater inflater = LayoutInflater.from(m());
                    // The row layout is chosen only on first inflation, using the double layout
                    // when a WCDMA database entry exists; recycled views keep their original
                    // layout.
                    if (CellDatabaseManager.getInstance().findEntry("WCDMA") != null)
                        vw = inflater.inflate(R.layout.wcdma_cell_list_row_double, parent, false);
                    else
                        vw = inflater.inflate(R.layout.wcdma_cell_list_row, parent, false);
                }

                Pair<SingleSourceTableAdapter, Integer> ptr = locate(position);
                boolean isSubscription = Application.isSubscriptionActive();
                // without a subscription, cell details are shown only on some rows at random
                boolean forceDisplay = ((int)(Math.random() * 100) % 4 == 0) && (position != 0);

                SingleSourceTableAdapter set = ptr.first;
                Integer index = ptr.second;
                boolean isActiveCell = false;

                TextView tvServing = vw.findViewById(R.id.tvRowServing);
                String label;
                if (set != null) {
                    label = set.getCellText(0, index);
                    // Column 0 holds the type; rows typed A, AS or VA get the active highlight,
                    // and any other value, including null, does not.
                    if ("A".equals(label) || "AS".equals(label) || "VA".equals(label))
                        isActiveCell = true;

                    applyHighlight(tvServing, isActiveCell);
                    tvServing.setText(label);

                    String text;
                    Object uarfcnValue;
                    Object pscValue;

                    final TextView tvUARFCN = vw.findViewById(R.id.tvRowUARFCN);
                    applyHighlight(tvUARFCN, isActiveCell);
                    text = set.getCellText(1, index);
                    uarfcnValue = set.getCell(1, index);
                    // The raw UARFCN value is stored as the view's tag; the empty-row branch
                    // resets it to null so a recycled view carries no stale value.
                    tvUARFCN.setTag(uarfcnValue);
                    tvUARFCN.setText(text);

                    final TextView tvPSC = vw.findViewById(R.id.tvPSC);
                    applyHighlight(tvPSC, isActiveCell);
                    text = set.getCellText(2, index);
                    pscValue = set.getCell(2, index);
                    tvPSC.setText(text);

                    CellInfo2 cellDb = CellDatabaseManager.getInstance().findEntry("WCDMA");
                    final TextView tvCellName = vw.findViewById(R.id.tvRowCellName);
                    final TextView tvCellNetworkType = vw.findViewById(R.id.tvRowCellID);
                    boolean show = false;
                    // The lookup uses the raw cell objects rather than text, so both must be
                    // non-null and are assumed to be Integer values.
                    if (cellDb != null && uarfcnValue != null && pscValue != null &&
                            tvCellNetworkType != null && tvCellName != null) {
                        Integer psc = (Integer)pscValue;
                        Integer uarfcn = (Integer)uarfcnValue;
                        if (longitude != null && latitude != null) {
                            String findCellStr = DeviceHelper.buildCellFilter("WCDMA", uarfcn, psc, latitude, longitude);
                            ArrayList<CellRecord> cellList = CellDatabaseManager.getInstance().queryEntry(cellDb, findCellStr);
                            if (cellList != null && cellList.size() > 0) {
                                // The filter narrows matches by network, UARFCN, PSC and position;
                                // findNearest picks one record, which must be a WcdmaCell for the
                                // cast.
                                CellRecord cell = DeviceHelper.findNearest(cellList, longitude, latitude);
                                if (cell != null) {
                                    WcdmaCell nearestCell = (WcdmaCell)cell;
                                    String cellName = nearestCell.name;
                                    String networkType = Formats.formatValue(nearestCell.cellId, 3);
                                    double rawDistance = GeoUtils.distance(latitude, longitude, nearestCell.latitude, nearestCell.longitude);
                                    // Rounded to whole metres, e.g. 87.2 gives "87 m", shown after
                                    // the formatted cell id and a bar.
                                    String distanceText = String.format("%.0f m", rawDistance);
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

                    final TextView tvECNO = vw.findViewById(R.id.tvRowECNO);
                    // EcNo and RSCP are drawn by showValue from raw values and their column
                    // sources.
                    SetAdapter.showValue(set.getCell(3, index), set.getSource(3), tvECNO);

                    final TextView tvRSCP = vw.findViewById(R.id.tvRowRSCP);
                    SetAdapter.showValue(set.getCell(4, index), set.getSource(4), tvRSCP);
                }
                else {
                    // With no set for this position every column is blanked and the UARFCN tag is
                    // dropped.
                    tvServing.setText("");
                    final TextView tvUARFCN = vw.findViewById(R.id.tvRowUARFCN);
                    tvUARFCN.setText("");
                    tvUARFCN.setTag(null);
                    ((TextView) vw.findViewById(R.id.tvPSC)).setText("");

                    final TextView tvCellName = vw.findViewById(R.id.tvRowCellName);
                    if (tvCellName != null)
                        tvCellName.setText("");
                    final TextView tvCellNetworkType = vw.findViewById(R.id.tvRowCellID);
                    if (tvCellNetworkType != null)
                        tvCellNetworkType.setText("");

                    SetAdapter.clearText((TextView) vw.findViewById(R.id.tvRowECNO));
                    SetAdapter.clearText((TextView) vw.findViewById(R.id.tvRowRSCP));
                }
                return vw;
            }
        };
        // The type column is added first, matching getView reading the type at column 0 and
        // UARFCN, PSC, EcNo and RSCP at columns 1 to 4.
        setAdapter.sets[0].addColumn(new FieldValueFormatter("WCDMA::Pilot_Measurements::CPICH_Set_UE_Type", 6));

        MetricRegistry.registerMetric("WCDMA::Pilot_Measurements::CPICH_Set_UE_UARFCN_DL", setAdapter.sets[0]);
        MetricRegistry.registerMetric("WCDMA::Pilot_Measurements::CPICH_Set_UE_PSC", setAdapter.sets[0]);
        // EcNo and RSCP use "%.1f", so -10.04 is shown as -10.0.
        MetricRegistry.registerFormattedMetric("WCDMA::Pilot_Measurements::CPICH_Set_UE_EcNo", "%.1f", -1, setAdapter.sets[0]);
        MetricRegistry.registerFormattedMetric("WCDMA::Pilot_Measurements::CPICH_Set_UE_RSCP", "%.1f", -1, setAdapter.sets[0]);
    }

    @Override
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.status_view, container, false);

        final ListView listView = vw.findViewById(android.R.id.list);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(View.inflate(m(), R.layout.wcdma_cell_list_header, null));

        String title = w(R.string.cell_table_title_wcdma);
        listView.setAdapter(setAdapter);

        TextView tvTitle = vw.findViewById(R.id.status_title);
        tvTitle.setText(title);
        return vw;
    }
}
