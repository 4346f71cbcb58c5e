package app.lte;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;

import app.ui.WorkspaceFragment;

/**
 * Workspace page that hosts the metrics panel, the downlink and uplink tables, and the throughput
 * chart.
 */
public class LteDataMetricsFragment extends WorkspaceFragment {
    /**
     * Always empty as constructed, so getRootTitle falls back to the string resource.
     */
    public final String title;

    public LteDataMetricsFragment() {
        title = "";
    }

    @Override
    public final String getRootTitle(Context context) {
        if (!title.isEmpty()) {
            return title;
        }
        return context.getString(R.string.lte_data_metrics);
    }

    @Override
    public final String getSubtitle() {
        return "LTEDataMetrics";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment f1 = new LteMetricsPanelFragment();
        Fragment f2 = new LteDownlinkFragment();
        Fragment f3 = new LteUplinkFragment();
        Fragment f4 = new LteThroughputChartFragment();

        // place the four panels into their containers
        e1.a_2 ft;
        // The transaction targets containers fragment_1 to fragment_4, which must exist in the
        // layout inflated below. The layout name suggests room for six components, but only four
        // are filled.
        ft = new e1.a_2(o());
        ft.e(R.id.fragment_1, f1);
        ft.e(R.id.fragment_2, f2);
        ft.e(R.id.fragment_3, f3);
        ft.e(R.id.fragment_4, f4);
        ft.g(false);

        return inflater.inflate(R.layout.fragment_section_wrapper_6components, container, false);
    }

    /**
     * Intentionally empty: each child panel receives its own data through its bindings.
     */
    @Override
    public final void onChanged(DataSource source, long time, short fid, Object value) {
    }
}
