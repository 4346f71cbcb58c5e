/*
 * Binds NR standalone cell rows for NrSaCellFragment. It takes that fragment's HeaderSections and
 * uses its context, text colouring and latitude and longitude through the held reference. getView
 * finds the section and row for a position and treats section 0 as serving. It fills the ARFCN
 * (with the band text in front), PCI, beam and signal columns, and looks up the nearest matching
 * NR5G database cell. The cell's name, band and distance are shown to subscribers, or to others
 * after a one-in-four random draw outside row 0. Lookups are skipped while the fragment's latitude
 * or longitude is null.
 */
package app.cells;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.cell.GeoUtils;
import app.device.DeviceHelper;
import app.labels.Formats;
import app.cell.CellRecord;
import app.cell.NrCellRecord;
import app.testcase.ui.RowTableAdapter;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;

import java.util.ArrayList;

public final class NrSaCellAdapter extends CellTableFragment.CellSectionAdapter {
    /**
     * The owning fragment, which supplies the context, text colours and current position on every
     * bind.
     */
    private final NrSaCellFragment fragment;

    public NrSaCellAdapter(NrSaCellFragment fragment,
                      CellTableFragment.HeaderSection... sections) {
        // CellSectionAdapter is an inner class of CellTableFragment. This qualified super call
        // makes the given fragment the enclosing instance of this adapter.
        fragment.super(sections);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A row is inflated only when there is no view to recycle. Recycled views keep old
        // content, so both branches below must rewrite every field.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getContext());

            CellDatabaseManager cellDatabaseManager = CellDatabaseManager.getInstance();
            cellDatabaseManager.findEntry("NR5G");

            view = inflater.inflate(R.layout.nr_cell_list_row_double_sa, parent, false);
        } else {
            view = convertView;
        }

        boolean subscriptionActive = Application.isSubscriptionActive();

        // The int from 0 to 99 is divisible by 4 for 25 values, so isPositive is true on about a
        // quarter of calls. For example, 48 gives true and 49 gives false.
        double localRandom = Math.random() * 100 ;
        int localModulo = (int)localRandom % 4;
        boolean isPositive = localModulo == 0;
        if(position == 0)
        {
            //The first row is never shown by the random pick
            isPositive = false;

        }


        boolean serving = false;
        // findSection maps the flat position to a section and a row within it. A null section
        // means the row is empty.
        Pair<RowTableAdapter, Integer> section = findSection(position);
        RowTableAdapter adapter = (RowTableAdapter) section.first;
        int row = section.second;
        // Compares references, so only rows of the first section count as serving.
        if (section.first == sections[0]) {
            //Serving
            serving = true;
        }
        if (adapter != null) {
            CellDatabaseManager cellDatabaseManager = CellDatabaseManager.getInstance();
            CellInfo2 tableCellInfo = cellDatabaseManager.findEntry("NR5G");

            TextView tvServing = view.findViewById(R.id.tvRowServing_NR);
            final String servingText = adapter.getCellText(0, row);
            tvServing.setText(servingText);
            // Text colour comes from the fragment, based on whether this row belongs to the
            // serving section.
            fragment.applyTextColor(tvServing, serving);

            TextView tvPCI = view.findViewById(R.id.tvRowPCI_NR);
            fragment.applyTextColor(tvPCI, serving);
            final String pciText = adapter.getCellText(2, row);
            tvPCI.setText(pciText);

            TextView tvBeam = view.findViewById(R.id.tvRowBeamID_NR);
            fragment.applyTextColor(tvBeam, serving);
            final String beamText = adapter.getCellText(3, row);
            tvBeam.setText(beamText);


            // The raw ARFCN and PCI feed the database filter and are cast to Integer there.
            Object earfcn = adapter.getCell(1, row);
            Object pci = adapter.getCell(2, row);

            TextView tvCellName = view.findViewById(R.id.tvRowCellName);
            TextView tvCellID_BW = view.findViewById(R.id.tvRowCellID);
            boolean cellFound = false;


            // The lookup also needs the fragment's last known position. While it is null, no name
            // or distance is shown.
            if (tableCellInfo != null && pci != null && earfcn != null && tvCellName != null && tvCellID_BW != null && fragment.longitude != null && fragment.latitude != null) {
                String filter = DeviceHelper.buildCellFilter("NR5G",(Integer)earfcn , (Integer)pci, fragment.latitude, fragment.longitude);
                ArrayList<CellRecord> cells = cellDatabaseManager.queryEntry(tableCellInfo, filter);

                if (cells != null && cells.size() > 0) {
                    // findNearest takes longitude before latitude, while buildCellFilter and
                    // GeoUtils.distance take latitude first.
                    CellRecord foundRecord = (CellRecord) DeviceHelper.findNearest(cells, fragment.longitude, fragment.latitude );

                    if(foundRecord != null) {
                        NrCellRecord foundNr = (NrCellRecord) foundRecord;
                        String cellName = foundNr.name;
                        String bandText = Formats.formatValue(foundNr.band, 7);

                        double cellDistance = GeoUtils.distance(fragment.latitude, fragment.longitude,  foundNr.latitude, foundNr.longitude);

                        // Whole metres with no space, so 1234.6 gives "1235m".
                        String distanceText = String.format("%.0fm", cellDistance);
                        // An active subscription always shows the match. Otherwise it is shown
                        // only after a successful draw.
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

            // Blanking happens only when the table exists. Without the table, the cell-name view
            // receives the RFID text just below anyway.
            if(tableCellInfo != null && tvCellID_BW != null && tvCellName != null && !cellFound)
            {
                tvCellName.setText("");
                tvCellID_BW.setText("");
            }

            // Without the NR5G table, the ARFCN goes into the cell-name view because the RFID view
            // is not used.
            TextView tvRFID = (tableCellInfo == null) ? view.findViewById(R.id.tvRowCellName) : view.findViewById(R.id.tvRowRFID);
            String rfid = adapter.getCellText(1, row);
            String band = adapter.getCellText(7, row);

            if(band != "-") {
                // When the check passes, column 7's text is joined in front of the ARFCN with a
                // slash, so "N78" and "627264" give "N78/627264".
                rfid = band + "/" + rfid;
            }

            tvRFID.setText(rfid);

            TextView tvRSRP = view.findViewById(R.id.tvRowRSRP_NR);
            // showValue receives the raw value plus the column's source rather than preformatted
            // text.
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

            TextView tvRFID = view.findViewById(R.id.tvRowRFID);
            tvRFID.setText("");
            tvRFID.setTag(null);

            resetTextView(view.findViewById(R.id.tvRowRSRP_NR));
            resetTextView(view.findViewById(R.id.tvRowRSRQ_NR));
            resetTextView(view.findViewById(R.id.tvRowSINR_NR));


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
}
