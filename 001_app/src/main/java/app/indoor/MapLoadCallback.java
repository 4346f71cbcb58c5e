package app.indoor;

import com.zaldelia.Indoor.IndoorNavigatorFragment;

import presentation.MapData;

import legend.settings.LegendViews;
import legend.settings.ValueSelectDialog;

import ui.legend.LegendPanel;

/**
 * Applies the map value chosen in the value dialog and rebuilds the marker store for it.
 */
public final class MapLoadCallback implements ValueSelectDialog.ValueCallback {
    public final IndoorNavigatorFragment owner;

    public MapLoadCallback(IndoorNavigatorFragment a) {
        owner = a;
    }

    @Override
    public void onValueSelected(MapData v) {
        owner.mapElement = v;
        // Points and segments from the previous map are dropped before the new value map is built,
        // then replayed from the stored source in the new colours.
        owner.pinpointStore.clear();
        owner.indoorMaps = LegendViews.buildValueMap(owner.mapElement);
        owner.pinpointStore.adder = new MarkerAdder(owner.pinpointStore, owner.indoorMaps);
        owner.onSeek(owner.dataSource, Long.MAX_VALUE);
        owner.imageView.invalidate();
        LegendPanel panel = owner.legendController;
        panel.legend = owner.mapElement;
        // The list is refreshed only once an adapter exists.
        if (panel.listView.getAdapter() != null) {
            ((LegendPanel.LegendAdapter) panel.listView.getAdapter()).notifyDataSetChanged();
            LegendViews.fitListWidth(panel.listView);
        }
    }

    @Override
    public String getKey() {
        return "IndoorMapElement";
    }
}
