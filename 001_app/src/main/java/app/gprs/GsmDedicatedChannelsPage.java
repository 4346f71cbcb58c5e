/*
 * Shows GSM C/I measurements, one list row per channel, under a header row. The constructor wraps
 * one LabeledSet in a GSMC2ISetAdapter and registers that set with MetricRegistry under several
 * metric keys, so the registry feeds ARFCN, timeslot, RxLev and C/I values into it. Band values
 * come through setValues with a ValueLabels instead. D attaches the header and adapter to the list
 * in the inflated status_view layout and stores the title, which getRootTitle then prefers over
 * the resource string.
 */
package app.gprs;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.cells.PilotFragment;
import com.zaldelia.QuickTest.R;
import app.labels.ValueLabels;
import metrics.MetricRegistry;
import app.testcase.ui.SingleSourceTableAdapter;

public class GsmDedicatedChannelsPage extends PilotFragment {

    /**
     * Stays empty until D assigns it; getRootTitle treats empty as unset and falls back to the
     * resource string.
     */
    public String title = "";

    private class GSMC2ISetAdapter extends SetAdapter {

        GSMC2ISetAdapter(LabeledSet[] sets) {
            super(sets);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back recycled rows, so the row layout is inflated only when no old
            // view is offered.
            if (convertView == null)
                convertView = LayoutInflater.from(m()).inflate(R.layout.gsm_c2i_list_row, parent, false);

            // locate turns the flat list position into a table adapter and a row index within that
            // adapter.
            Pair<SingleSourceTableAdapter, Integer> pos = locate(position);
            SingleSourceTableAdapter adapterC2I = pos.first;
            int positionS = pos.second;

            // A null adapter means the position has no data. The else branch then blanks all five
            // cells, which keeps a recycled row from showing another position's values.
            if (adapterC2I != null) {
                TextView tvARFCN = convertView.findViewById(R.id.tvRowARFCN);
                tvARFCN.setText(adapterC2I.getCellText(0, positionS));
                // Columns 0 to 2 are set as plain text with applyHighlight(false), while columns 3
                // and 4 go through showValue together with that column's source.
                applyHighlight(tvARFCN, false);

                TextView tvBand = convertView.findViewById(R.id.tvRowBand);
                tvBand.setText(adapterC2I.getCellText(1, positionS));
                applyHighlight(tvBand, false);

                TextView tvTimeslot = convertView.findViewById(R.id.tvRowTimeslot);
                tvTimeslot.setText(adapterC2I.getCellText(2, positionS));
                applyHighlight(tvTimeslot, false);

                TextView tvRXLEV = convertView.findViewById(R.id.tvRowRXLEV);
                showValue(adapterC2I.getCell(3, positionS), adapterC2I.getSource(3), tvRXLEV);

                TextView tvC2I = convertView.findViewById(R.id.tvRowC2I);
                showValue(adapterC2I.getCell(4, positionS), adapterC2I.getSource(4), tvC2I);
            } else {
                ((TextView) convertView.findViewById(R.id.tvRowARFCN)).setText("");
                ((TextView) convertView.findViewById(R.id.tvRowBand)).setText("");
                ((TextView) convertView.findViewById(R.id.tvRowTimeslot)).setText("");
                clearText(convertView.findViewById(R.id.tvRowRXLEV));
                clearText(convertView.findViewById(R.id.tvRowC2I));
            }
            return convertView;
        }
    }

    public GsmDedicatedChannelsPage() {
        LabeledSet[] sets = {new LabeledSet()};
        setAdapter = new GSMC2ISetAdapter(sets);

        // The set is tied to its keys in the order ARFCN, band, timeslot, RxLev, C/I value, the
        // same order as the column indices 0 to 4 read in getView.
        MetricRegistry.addSet("GSM::Downlink_Measurements::C2I_Set_ARFCN", setAdapter.sets[0]);

        setAdapter.sets[0].setValues(new ValueLabels("GSM::Downlink_Measurements::C2I_Set_Band", 24));
        MetricRegistry.addSet("GSM::Downlink_Measurements::C2I_Set_Timeslot", setAdapter.sets[0]);
        MetricRegistry.addSet("GSM::Downlink_Measurements::C2I_Set_RxLev", setAdapter.sets[0]);
        // %.1f gives the C/I value one decimal, so 12.34 shows as 12.3.
        MetricRegistry.addFormattedSet("GSM::Downlink_Measurements::C2I_Set_Value", "%.1f", -1, setAdapter.sets[0]);
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.status_view, container, false);
    }

    @Override
    public final String getRootTitle(Context context) {
        if (!title.isEmpty()) return title;
        return context.getString(R.string.gsm_dedicated_channels);
    }

    @Override
    public final String getSubtitle() {
        return "GSMDedicatedChannels";
    }

    @Override
    public final void D() {
        // marks the lifecycle callback as handled
        F = true;

        final ListView listView = H.findViewById(android.R.id.list);
        View header = View.inflate(m(), R.layout.gsm_c2i_list_header, null);
        // The header is added before setAdapter is called, which older ListView versions require.
        listView.addHeaderView(header);

        TextView tvTitle = H.findViewById(R.id.status_title);
        // Assigning title here makes later getRootTitle calls return it instead of the resource
        // lookup.
        title = w(R.string.gsm_dedicated_channels);
        listView.setAdapter(setAdapter);

        tvTitle.setText(title);
    }
}
