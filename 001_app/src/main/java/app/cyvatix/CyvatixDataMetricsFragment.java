/*
 * Hosts six child chart sections on one screen: when its view is created, it swaps a fresh
 * instance of each section into the numbered containers of a six-slot wrapper layout and returns
 * that inflated layout.
 */
package app.cyvatix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.WorkspaceFragment;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;

public class CyvatixDataMetricsFragment extends WorkspaceFragment {
    /**
     * Final and empty, so getRootTitle always falls back to R.string.cyvatix_data_metrics.
     */
    public final String title = "";

    /**
     * Ignores data-source notifications; the displayed values come from the field bindings each
     * child section makes.
     */
    @Override
    public final void onChanged(DataSource model, long messageNameHash, short arg, Object obj) { }

    @Override
    public final String getSubtitle() {
        return "CYVATIX_Data_Metrics";
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DataMetricsSection scc_metrics_view = new DataMetricsSection();
        NrCaListFragment nr_sub = new NrCaListFragment();
        LteDownlinkFragment lte_dl_sub = new LteDownlinkFragment();
        NrUplinkCaFragment nr_ul_ca_sub= new NrUplinkCaFragment();
        LteUplinkFragment lte_ul_sub = new LteUplinkFragment();
        ThroughputGraphSection throughput_view = new ThroughputGraphSection();

        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_1, scc_metrics_view);
        ft.replace(R.id.fragment_2, nr_sub);
        ft.replace(R.id.fragment_3, lte_dl_sub);
        ft.replace(R.id.fragment_4, nr_ul_ca_sub);
        ft.replace(R.id.fragment_5, lte_ul_sub);
        ft.replace(R.id.fragment_6, throughput_view);
        // commit() only schedules the transaction, so the replaces run after this method has
        // returned the inflated view that holds fragment_1 to fragment_6.
        ft.commit();

        return inflater.inflate(R.layout.fragment_section_wrapper_6components, container, false);
    }

    @Override
    public final String getRootTitle(Context context) {
        if (!title.isEmpty()) return title;
        else return context.getString(R.string.cyvatix_data_metrics);
    }
}
