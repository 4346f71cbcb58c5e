/*
 * Builds a workspace page that hosts four child panels: a throughput summary, the downlink and
 * uplink carrier tables, and a throughput trend chart. onCreateView queues one child transaction
 * that puts each panel into its container, then returns the wrapper layout that holds those
 * containers. The page ignores data-source changes itself, because each child binds its own
 * metrics.
 */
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

public class LteDataMetricsFragment extends WorkspaceFragment {
    public final String title;

    public LteDataMetricsFragment() {
        // Always empty here, so getRootTitle falls back to the localized lte_data_metrics string.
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
        androidx.fragment.app.FragmentTransaction ft;
        // commit() runs asynchronously, after the returned layout with fragment_1 to fragment_4 is
        // attached; replace also drops any panel left in a container from an earlier view.
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_1, f1);
        ft.replace(R.id.fragment_2, f2);
        ft.replace(R.id.fragment_3, f3);
        ft.replace(R.id.fragment_4, f4);
        ft.commit();

        return inflater.inflate(R.layout.fragment_section_wrapper_6components, container, false);
    }

    @Override
    public final void onChanged(DataSource source, long time, short fid, Object value) {
    }
}
