package app.chart;

import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.sys.DataSource;

/**
 * Grid cell of ChartLayout. Columns are percent of the padded width. Rows are row units and may be
 * fractional.
 */
public abstract class ChartItem {

    public float startColumn = 0;
    public float startRow = 0;
    public float columnSpan = 0;
    public float rowSpan = 0;
    public View view = null;

    public abstract View createView(ViewGroup parent);
    public void invalidateView() {}

    // True if anything should update
    public boolean update(long filterMask, DataSource hintSource, short generatorId) {
        return false;
    }

    // Reset to defaults
    public void reset() {}

    // Called when the data source seeks
    public void onPause() {}

    // The first of the other names a page set (not -1), else the level as it is
    static int level(int level, int... names) {
        // For example, level(2, -1, 0, 1) returns 0. With every name -1 it returns 2.
        for (int name : names)
            if (name >= 0)
                return name;
        return level;
    }

}
