/*
 * Hosts a chart page: the view-building override makes or reuses a TaggedHolder and asks it for a
 * scroll view, and the data-source callbacks then forward to that holder. Data changes go to the
 * holder's listeners, a seek calls onPause on every ChartItem in the holder's second field, and a
 * close calls reset on each of them. Every callback returns early while no holder exists.
 */
package app.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.sys.DataSource;

import java.util.ArrayList;

import app.data.TaggedHolder;

import app.ui.WorkspaceFragment;

public class ChartFragment extends WorkspaceFragment {

    public final int mode = 1;
    public TaggedHolder chartModel = null;
    // Other name the pages give chartModel
    public TaggedHolder layout = null;

    public static ChartFragment newInstance(TaggedHolder chartModel) {
        final ChartFragment chartFragment = new ChartFragment();
        chartFragment.chartModel = chartModel;
        return chartFragment;
    }

    @Override
    public final View I(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // A holder given through newInstance is kept. Only when none was given is a fresh one
        // made, aliased as layout and handed to setupContext, so layout stays null for fragments
        // built by newInstance.
        if (chartModel == null) {
            chartModel = new TaggedHolder();
            layout = chartModel;
            setupContext(layoutInflater.getContext());
        }

        return chartModel.buildScrollView(layoutInflater.getContext(), mode);
    }

    /**
     * Empty hook, run once with the inflater's context right after the fragment creates its own
     * holder.
     */
    public void setupContext(Context context) {
    }

    @Override
    public final void onChanged(DataSource dataSource, long timestamp, short fieldId, Object objectData) {
        TaggedHolder model = this.chartModel;
        if (model == null)
            return;
        model.notifyListeners(timestamp, dataSource, fieldId);
    }

    @Override
    public final void onSeek(DataSource dataSource, long timestamp) {
        TaggedHolder model = this.chartModel;
        if (model == null)
            return;

        // The holder's second field must hold an ArrayList of ChartItem elements, or this cast
        // fails.
        ArrayList<ChartItem> items = (ArrayList<ChartItem>) model.second;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).onPause();
        }
    }

    @Override
    public final void onClose() {
        TaggedHolder model = this.chartModel;
        if (model == null)
            return;

        ArrayList<ChartItem> items = (ArrayList<ChartItem>) model.second;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).reset();
        }
    }



}
