/*
 * Builds the NR standalone cell table. The constructor creates an NrSaCellAdapter over two
 * HeaderSections, the first for serving-cell measurements and the second for detected cells. It
 * then binds each section's columns to MetricRegistry keys. onCreateView inflates the list, adds
 * the SA header and attaches the adapter. It also reads the maximum row count from shared
 * preferences into maxRows.
 */
package app.cells;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.labels.BandLabels2;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;

public class NrSaCellFragment extends CellTableFragment {
    public NrSaCellFragment()
    {
        super();

        // The adapter receives this fragment so it can read context, colours and position. It must
        // exist before the registrations below, which target its sections.
        adapter = new NrSaCellAdapter(
                this,
                new HeaderSection(),
                new HeaderSection()
        );

        //Serving
        adapter.sections[0].setLabels(new BandLabels2.SubframeLabels("NR5G::Cell_Measurements::NR_Cells_ServingType"));
        // ARFCN, PCI and beam index are bound through registerIndex. The measurements and band are
        // bound through registerFormattedValue with a format string.
        MetricRegistry.registerIndex("NR5G::Cell_Measurements::NR_Cells_ARFCN", adapter.sections[0]);
        MetricRegistry.registerIndex("NR5G::Cell_Measurements::NR_Cells_PCI", adapter.sections[0]);
        MetricRegistry.registerIndex("NR5G::Cell_Measurements::NR_Cells_BeamIndex", adapter.sections[0]);
        // The signal metrics show one decimal place, so -95.24 becomes "-95.2".
        MetricRegistry.registerFormattedValue("NR5G::Cell_Measurements::NR_Cells_RSRP", "%.1f", -1, adapter.sections[0]);
        MetricRegistry.registerFormattedValue("NR5G::Cell_Measurements::NR_Cells_RSRQ", "%.1f", -1, adapter.sections[0]);
        MetricRegistry.registerFormattedValue("NR5G::Cell_Measurements::NR_Cells_SINR", "%.1f", -1, adapter.sections[0]);
        // Band is formatted with "N%d", so 78 shows as "N78".
        MetricRegistry.registerFormattedValue("NR5G::Cell_Measurements::NR_Cells_Band", "N%d", -1, adapter.sections[0]);

        //Detected cells
        adapter.sections[1].setLabels(new BandLabels2.SubframeLabels("NR5G::Detected_Cells::NR_DetectedCells_ServingType"));
        // The detected-cells section repeats the serving section's keys under Detected_Cells.
        MetricRegistry.registerIndex("NR5G::Detected_Cells::NR_DetectedCells_ARFCN", adapter.sections[1]);
        MetricRegistry.registerIndex("NR5G::Detected_Cells::NR_DetectedCells_PCI", adapter.sections[1]);
        MetricRegistry.registerIndex("NR5G::Detected_Cells::NR_DetectedCells_BeamIndex", adapter.sections[1]);
        MetricRegistry.registerFormattedValue("NR5G::Detected_Cells::NR_DetectedCells_RSRP", "%.1f", -1, adapter.sections[1]);
        MetricRegistry.registerFormattedValue("NR5G::Detected_Cells::NR_DetectedCells_RSRQ", "%.1f", -1, adapter.sections[1]);
        MetricRegistry.registerFormattedValue("NR5G::Detected_Cells::NR_DetectedCells_SINR", "%.1f", -1, adapter.sections[1]);
        MetricRegistry.registerFormattedValue("NR5G::Detected_Cells::NR_DetectedCells_Band", "N%d", -1, adapter.sections[1]);
    }

    // fragment lifecycle
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_view_nsa, container, false);

        ListView listView = (ListView) view.findViewById(R.id.list_1);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(View.inflate(getContext(), R.layout.nr_cell_list_header_sa, null));

        String title = getString(R.string.cell_table_title_nr);

        listView.setAdapter(adapter);
        TextView status_title = view.findViewById(R.id.status_title);
        status_title.setText(title);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference is stored as a string with default "8". Integer.parseInt throws
        // NumberFormatException if the stored text is not an integer.
        String MaxBeamCountAsString = sharedPreferences.getString(getString(R.string.pref_beam_count_max_key), "8");
        // maxRows is set on every view creation, after the adapter is attached to the list.
        maxRows = Integer.parseInt(MaxBeamCountAsString);

        return view;
    }
}
