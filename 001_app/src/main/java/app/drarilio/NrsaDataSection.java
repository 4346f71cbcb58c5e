/*
 * Hosts the data-metrics section. When its view is created, it puts four child pages into the
 * containers of a wrapper layout: the throughput table, an NR CA list limited to 10 rows, the
 * uplink CA fragment and the throughput graph.
 */
package app.drarilio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;

import app.cells.CellTableFragment;
import app.ui.WorkspaceFragment;

public class NrsaDataSection extends WorkspaceFragment {
    /**
     * The only constructor sets this final field to the empty string, so getRootTitle always falls
     * back to the string resource.
     */
    public final String title;

    public NrsaDataSection() {
        title = "";
    }

    @Override
    public final String getSubtitle() {
        return "NRSA_Data_Metrics";
    }

    @Override
    public final String getRootTitle(Context context) {
        if ( !title.isEmpty())
            return title;
        return context.getString(R.string.nrsa_data_metrics);
    }

    @Override
    public final void onChanged(DataSource source, long s, short key, Object value) {

    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle state) {
        DataMetricsPage pg1 = new DataMetricsPage();
        CellTableFragment p3 = new NrCaListFragment();
        p3.maxRows = 10;
        NrUplinkCaFragment p2 = new NrUplinkCaFragment();
        ThroughputGraphPage p4 = new ThroughputGraphPage();

        // commit only schedules the transaction. The replacements therefore run after this method
        // has returned the inflated layout that holds the fragment_1 to fragment_4 containers.
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.replace(R.id.fragment_1, pg1);
        ft.replace(R.id.fragment_2, p3);
        ft.replace(R.id.fragment_3, p2);
        ft.replace(R.id.fragment_4, p4);
        ft.commit();

        return inflater.inflate(R.layout.fragment_section_wrapper_6components, container, false);
    }

}
