/*
 * Applies the dialog's choices when OK is pressed: refuses a selection with every series
 * unchecked, copies each checked state onto the series at the same index, saves all visibilities
 * to the default shared preferences under the view's keyString + "__" + name, and redraws.
 * chartView must be a ChartView, since its keyString is read through a cast.
 */
package app.chart.axis;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.zaldelia.QuickTest.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class LineVisibilityListener implements DialogInterface.OnClickListener
{
    public final ChartAdapter adapter;
    public final ArrayList selections;
    public final View chartView;

    public LineVisibilityListener(ChartAdapter adapter, ArrayList selections, View chartView)
    {
        this.adapter = adapter;
        this.selections = selections;
        this.chartView = chartView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Iterator iterator = selections.iterator();
        boolean anyVisible = false;
        while (iterator.hasNext()) {
            // One true entry is enough; the loop does not stop early.
            if (((Boolean)((Pair)iterator.next()).second).booleanValue()) {
                anyVisible = true;
            }
        }
        // at least one line has to stay visible
        if (!anyVisible)
        {
            // Duration 1 is Toast.LENGTH_LONG; in this case no series changes and nothing is
            // saved.
            Toast.makeText(
                    chartView.getContext(),
                    R.string.title_line_control_error_info,
                    1).show();
            return;
        }
        int index = 0;
        Iterator selectionIterator = selections.iterator();
        while (selectionIterator.hasNext())
        {
            Pair selection = (Pair)selectionIterator.next();
            // The pair's name is the same String object taken from the series when the dialog
            // opened, so this reference comparison matches while adapter.lines keeps the same
            // series in the same order.
            if (adapter.lines.get(index).name == selection.first) {
                adapter.lines.get(index).visible = (Boolean) selection.second;
            }
            index += 1;
        }
        Context context = chartView.getContext();
        String keyString = ((ChartView) chartView).keyString;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        for (ChartSeries line : adapter.lines)
        {
            // Each key is written through its own editor and applied asynchronously, in the same
            // key format setAdapter reads back.
            sharedPreferences.edit().putBoolean(keyString + "__" + line.name, line.visible).apply();
        }
        chartView.invalidate();
    }
}
