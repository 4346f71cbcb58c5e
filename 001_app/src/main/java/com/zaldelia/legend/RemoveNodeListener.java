/*
 * Handles OK in the remove-node confirmation: removes the given entry from the selected legend's
 * node list, saves the legend through LegendManager, then refreshes the activity's list.
 * ArrayList.remove(Object) drops only the first element equal to the node.
 */
package com.zaldelia.legend;

import android.content.DialogInterface;

import legend.settings.ScoredEntry;

import java.util.ArrayList;

public final class RemoveNodeListener implements DialogInterface.OnClickListener {
    public final LegendSettingsActivity activity;
    public final ScoredEntry node;

    public RemoveNodeListener(LegendSettingsActivity activity, ScoredEntry node) {
        this.activity = activity;
        this.node = node;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((ArrayList) activity.selectedLegend.values.nodes).remove(node);
        LegendManager.instance.save(activity.selectedLegend);
        activity.adapter.notifyDataSetChanged();
    }
}
