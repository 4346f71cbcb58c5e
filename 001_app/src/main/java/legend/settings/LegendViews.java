/*
 * Static helpers for the legend settings screens. fitListWidth sizes a ListView to its widest row.
 * buildValueMap wraps each string field of a MapData in a LegacyFieldFormat. getRankColor turns a
 * rank number into a theme color. bitmapCache is one static map of bitmaps keyed by Integer,
 * shared by every user of the class.
 */
package legend.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;

import java.util.HashMap;
import java.util.Map;

public final class LegendViews {
    public static final HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    /**
     * If no adapter is set, this does nothing. Otherwise it builds and measures every row, so the
     * cost grows with the item count.
     */
    public static void fitListWidth(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalWidth = 0;

            for(int desiredWidth = 0; desiredWidth < listAdapter.getCount(); ++desiredWidth) {
                // Passing null as convertView makes the adapter create a new view for each row,
                // instead of reusing one.
                View view = listAdapter.getView(desiredWidth, (View)null, listView);
                // measure(0, 0) uses MeasureSpec.UNSPECIFIED, so each row reports its natural
                // width.
                view.measure(0, 0);
                totalWidth = Math.max(totalWidth, view.getMeasuredWidth());
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Three pixels are added to the widest row, so rows of 120 and 150 give a width of
            // 153. getLayoutParams must not be null here.
            params.width = totalWidth + 3;
            listView.setLayoutParams(params);
        }
    }

    /**
     * The result has the same keys as datamodel.fields, each value wrapped in a new
     * LegacyFieldFormat. An empty map gives an empty result.
     */
    public static final HashMap<String, com.zaldelia.sys.LegacyFieldFormat> buildValueMap(final presentation.MapData datamodel) {
        final HashMap<String, String> legacy = datamodel.fields;
        final HashMap<String, com.zaldelia.sys.LegacyFieldFormat> newdata = new HashMap<>();

        for (Map.Entry<String, String> entry : legacy.entrySet()) {
            LegendManager manager = LegendManager.instance;
            String value = entry.getValue();
            String key = manager.legendKeys.get(value);
            if (key != null) {
                ParameterValue legend = manager.legends.get(key);
            }
            newdata.put(entry.getKey(), new com.zaldelia.sys.LegacyFieldFormat(entry.getValue()));
        }


        return newdata;
    }

    /**
     * Ranks 1 to 5 map to their own color resources. Any other value, including 0 or a negative
     * number, gets the default color.
     */
    public static final int getRankColor(Context context, int kind) {
        switch(kind) {
            case 1: {
                return context.getResources().getColor(R.color.compat_kpi_rank_1, context.getTheme());
            }
            case 2: {
                return context.getResources().getColor(R.color.compat_kpi_rank_2, context.getTheme());
            }
            case 3: {
                return context.getResources().getColor(R.color.compat_kpi_rank_3, context.getTheme());
            }
            case 4: {
                return context.getResources().getColor(R.color.compat_kpi_rank_4, context.getTheme());
            }
            case 5: {
                return context.getResources().getColor(R.color.compat_kpi_rank_5, context.getTheme());
            }
            default: {
                return context.getResources().getColor(R.color.color_set_default, context.getTheme());
            }
        }
    }
}
