/*
 * Shows a color legend pinned to the top right of a RelativeLayout and keeps it in step with the
 * workspace's current technology. fillView inflates the layout, stores the element and attaches
 * LegendAdapter. refresh stores the current technology in selectedIndex and redraws only when it
 * changed. findLegend turns selectedIndex and the element's fields into a ParameterValue through
 * LegendManager. The adapter calls findLegend for its count and for each row, so the rows always
 * reflect the last value refresh stored.
 */
package ui.legend;

import config.BandForcingConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.Workspace;

import legend.settings.LegendViews;
import legend.settings.ParameterValue;
import legend.settings.ScoredEntry;
import presentation.MapData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays the color-to-label legend for the current map/chart visualization.
 *
 * Shows a vertical list of color swatches with the parameter name as a header.
 */
public final class LegendPanel
{
    /**
     * Null until fillView runs; until then refresh returns without doing anything.
     */
    public ListView listView = null;
    /**
     * Set by fillView; while it is null, findLegend returns null and the list has no rows.
     */
    public MapData legend = null;

    /** Technology last shown; 7 is shown as LTE (6). */
    public int selectedIndex = -1;

    /**
     * selectedIndex starts at -1, so the first call after fillView redraws unless the technology
     * is also -1.
     */
    public final void refresh()
    {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }

        int current = Workspace.instance.timeline.technology;
        if (current == 7)
            current = 6;

        // Only a change of technology reloads the adapter and refits the width, so repeated calls
        // with the same technology do no work.
        if (selectedIndex != current) {
            selectedIndex = current;
            ((LegendAdapter)listView.getAdapter()).notifyDataSetChanged();
            LegendViews.fitListWidth(listView);
        }
    }

    /**
     * Finds the current legend (color→label mapping) for the selected technology.
     *
     * <p>When multiple technologies exist, selects the legend of the currently
     * selected technology. Returns null if no valid legend is available.
     *
     * @return current legend for color lookup, or null if none available
     */
    public final ParameterValue findLegend()
    {
        // With an empty fields map, none of the branches below matches and null is returned.
        if(legend == null) {
            return null;
        }

        HashMap<String, String> pk = legend.fields;
        // With several fields, the key is the technology name: 8 and 9 both map to NR5G, and any
        // other index becomes "Unknown", which finds nothing unless fields has that key.
        if(pk.size() > 1){
            String tech = "Unknown";
            switch (selectedIndex) {
                case 1: tech = "GSM"; break;
                case 2: tech = "CDMA"; break;
                case 3: tech = "WCDMA"; break;
                case 4: tech = "TDSCDMA"; break;
                case 5: tech = "EVDO"; break;
                case 6: tech = "LTE"; break;
                case 8: tech = "NR5G"; break;
                case 9: tech = "NR5G"; break;
            }
            // This is a two-step lookup, from field value to legend key and then to the legend. A
            // miss at either step returns null.
            String par = pk.get(tech);
            if(par == null)
                return null;
            LegendManager manager = LegendManager.instance;
            String key = manager.legendKeys.get(par);
            if(key == null)
                return null;
            return manager.legends.get(key);
        }
        else if(pk.size() == 1){
            // A single field is used whatever the technology; the loop returns on its only entry.
            for(String par : pk.values()) {
                LegendManager manager = LegendManager.instance;
                String key = manager.legendKeys.get(par);
                if(key == null)
                    return null;
                return manager.legends.get(key);
            }
        }
        return null;
    }

    /**
     * Shows the legend of element in the top right corner of container, a RelativeLayout.
     */
    public final void fillView(ViewGroup container, MapData element)
    {
        // The legend wraps its content, pinned top right with 20-pixel top and right margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, 20, 20, 0);
        // It is inflated with no root, so the params given to addView set its layout.
        View legendLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.map_legend_layout, null);
        container.addView(legendLayout, params);

        // legend is stored before the adapter is attached, so the first getCount already sees it.
        legend = element;
        listView = legendLayout.findViewById(R.id.listViewLegend);
        listView.setAdapter(new LegendAdapter());
        LegendViews.fitListWidth(listView);
    }

    public final class LegendAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            ParameterValue p = findLegend();
            if (p == null) {
                return 0;
            }
            // One header row plus one row per entry. A missing legend gives 0 rows, so getView is
            // never called.
            return 1 + ((ArrayList)p.values.nodes).size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (position == 0) {
                // Header and item rows share one view type, so a recycled view of the other kind
                // lacks the id and is inflated again.
                if (v == null || v.findViewById(R.id.textHeader) == null) {
                    v = inflater.inflate(R.layout.map_legend_header, parent, false);
                }

                TextView t = v.findViewById(R.id.textHeader);
                // getCount is non-zero only when findLegend returned a legend.
                t.setText(findLegend().name);
                return v;
            }

            // Rows below the header are listed in reverse entry order, lowest value first.
            --position;
            if (v == null || v.findViewById(R.id.textViewLabellegend) == null) {
                v = inflater.inflate(R.layout.map_legend_item, parent, false);
            }
            TextView textView = v.findViewById(R.id.textViewLabellegend);
            ParameterValue p = findLegend();
            // count is the last entry index, not the number of entries.
            int count = ((ArrayList)p.values.nodes).size() - 1;
            // With 4 entries, list row 1 gives position 3, the lowest entry, and row 4 gives position
            // 0.
            position = count - position;
            if (textView != null) {
                String label;
                BandForcingConfig v1 = p.values;
                // Entry at position down to the next entry is shown as a range; the last entry, the
                // lowest, is shown as open-ended.
                if(position != count) {
                    // For entries 30, 20, 10 (count 2), the rows read "< 10", "20 ... 10", "30 ...
                    // 20".
                    ScoredEntry i1 = v1.getNode(position);
                    ScoredEntry i2 = v1.getNode(position + 1);
                    // Values are printed with no decimals, e.g. "20 ... 10".
                    label = String.format("%.0f", i1.value) + " ... " + String.format("%.0f", i2.value);
                }
                else {
                    ScoredEntry i = v1.getNode(position);
                    label = "< " + String.format("%.0f", i.value);
                }
                textView.setText(label);
            }

            ImageView image = v.findViewById(R.id.imagecolor);
            if (image != null) {
                BandForcingConfig v1 = p.values;
                ScoredEntry i = v1.getNode(position);
                // The entry's index field is used directly as the ARGB swatch color.
                int color = i.index;
                Context context = image.getContext();
                // Swatches are cached per color
                HashMap<Integer, Bitmap> swatches = LegendViews.bitmapCache;
                Bitmap bitmap;
                if (swatches.containsKey(color)) {
                    bitmap = swatches.get(color);
                } else {
                    float size = context.getResources().getDimension(R.dimen.indoor_marker_inner_bound);
                    float radius = context.getResources().getDimension(R.dimen.chart_line_width);
                    // The bitmap side is truncated to whole pixels, while the rounded rect uses
                    // the float size.
                    int side = (int) size;
                    bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(color);
                    canvas.drawRoundRect(new RectF(0.0F, 0.0F, size, size), radius, radius, paint);
                    swatches.put(color, bitmap);
                }
                image.setImageBitmap(bitmap);
            }
            return v;
        }
    }
}
