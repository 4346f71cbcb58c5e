package overview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.RadioTechnologyTracker;
import com.zaldelia.sys.Workspace;

import app.cells.CdmaPilotFragment;
import app.cells.CyvaTixCellFragment;
import app.cells.EvdoPilotFragment;
import app.cells.NbIotCellFragment;
import app.cells.NrSaCellFragment;
import app.cells.TdscdmaCellFragment;
import app.cells.WcdmaCellFragment;
import app.measure.pages.CdmaServingCellPage;
import app.measure.pages.EvDoPage;
import app.measure.pages.GsmServingCellPage;
import app.measure.pages.LteServingCellPage;
import app.measure.pages.NrCellDetailPage;
import app.measure.pages.TdscdmaServingCellPage;
import app.measure.pages.WcdmaServingCellPage;
import app.nbiot.NbIotRachPage;
import app.ui.WorkspaceFragment;

/**
 * The page every technology's list starts with (one instance for all lists): the serving-cell panel
 * of the technology the source is on, above its cell or pilot table. It follows the workspace's
 * technology (RadioTechnologyTracker numbering) and swaps the two child pages when it changes.
 */
public class OverviewFragment extends WorkspaceFragment implements RadioTechnologyTracker.TechnologyListener {
    /** The technology the children show; -1 before the first. */
    public int technology = -1;

    @Override
    public String getRootTitle(Context context) {
        return context.getString(R.string.overview);
    }

    @Override
    public String getSubtitle() {
        return "Overview";
    }

    @Override
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        technology = -1;
        return inflater.inflate(R.layout.overview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Workspace.instance.timeline.listeners.add(this);
        onTechnologyChanged(Workspace.instance.timeline.technology);
    }

    @Override
    public void onPause() {
        Workspace.instance.timeline.listeners.remove(this);
        super.onPause();
    }

    @Override
    public void onTechnologyChanged(int tech) {
        if (tech == technology || getView() == null)
            return;
        technology = tech;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        show(transaction, R.id.overview_panel, panel(tech));
        show(transaction, R.id.overview_table, table(tech));
        transaction.commitAllowingStateLoss();
    }

    private void show(FragmentTransaction transaction, int id, Fragment page) {
        Fragment old = getChildFragmentManager().findFragmentById(id);
        if (page != null)
            transaction.replace(id, page);
        else if (old != null)
            transaction.remove(old);
    }

    /** The serving-cell panel of a technology, or null. */
    public static WorkspaceFragment panel(int tech) {
        switch (tech) {
            case 1: return new GsmServingCellPage();
            case 2: return new CdmaServingCellPage();
            case 3: return new WcdmaServingCellPage();
            case 4: return new TdscdmaServingCellPage();
            case 5: return new EvDoPage();
            case 6: return new LteServingCellPage();
            case 7: return new NbIotRachPage();
            case 8:
            case 9: return new NrCellDetailPage();
            default: return null;
        }
    }

    /** The cell or pilot table of a technology, or null (GSM and LTE have none). */
    public static WorkspaceFragment table(int tech) {
        switch (tech) {
            case 2: return new CdmaPilotFragment();
            case 3: return new WcdmaCellFragment();
            case 4: return new TdscdmaCellFragment();
            case 5: return new EvdoPilotFragment();
            case 7: return new NbIotCellFragment();
            case 8: return new CyvaTixCellFragment();
            case 9: return new NrSaCellFragment();
            default: return null;
        }
    }
}
