/*
 * A time-series chart cell that keeps one ChartAdapter per active workspace module, keyed by
 * module id. ensureSeries creates the adapters once, and the add methods then put series and
 * labels into every adapter, so they belong after the workspace lists its modules. On each update
 * the adapter for the given id is attached to the ChartView and the newest timestamp is read from
 * the module's timestamp field. Each series is then refilled with the samples lying within
 * windowSize of that timestamp on either side.
 */
package app.chart;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import app.chart.axis.AxisLabels;
import app.chart.axis.ChartAdapter;
import app.chart.axis.ChartSeries;
import app.chart.axis.ChartView;
import app.chart.axis.GraphGrid;
import app.chart.axis.LabelItem;
import app.chart.axis.LabelMetrics;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

public final class TrendChartItem extends ChartItem {

    /**
     * Keyed by module id and filled only by ensureSeries, which does nothing once any entry
     * exists.
     */
    public final Hashtable<Short, ChartAdapter> series = new Hashtable<>();
    public int gridStepX = 6;
    public int gridStepY = 6;
    public boolean editable = false;
    public String keyString = "";

    @Override
    public final View createView(ViewGroup parent) {

        if (parent != null && parent.getContext() != null) {
            ChartView chartView = new ChartView(parent.getContext(), null, 0);
            chartView.clipRect = new Rect(0, 0, 0, 0);
            chartView.paint = new Paint();
            chartView.adapter = null;

            // Reset to uniform grid
            GraphGrid graph = new GraphGrid();
            // These defaults are replaced straight away by gridStepX and gridStepY below.
            graph.columns = 6;
            graph.rows = 6;
            graph.textBounds = new Rect();
            chartView.graphGrid = graph;

            LabelMetrics labelGraph = new LabelMetrics();
            labelGraph.bounds = new Rect();
            chartView.labelMetrics = labelGraph;

            chartView.enableEdit = false;
            chartView.keyString = "";

            chartView.getGraphGrid().columns = gridStepX;
            chartView.getGraphGrid().rows = gridStepY;
            // The adapters must exist before the view is returned, so that update finds one per
            // module.
            ensureSeries();
            this.view = chartView;
            chartView.setEnableEdit(editable);
            ((ChartView) view).setKeyString(keyString);
            return chartView;
        }
        return null;
    }

    @Override
    public final boolean update(long filterMask, DataSource hintSource, short generatorId) {

        // The adapter is attached even when it is null, which clears the chart for an id with no
        // series; view must already exist.
        ChartAdapter adapterData = series.get(generatorId);
        ((ChartView) view).setAdapter(adapterData);

        boolean hasLines = false;

        if (adapterData == null) {
            return false;
        }

        ArrayList<ChartSeries> lineList = adapterData.lines;
        FieldFormat sourceModule = adapterData.sourceInfo;

        // The first source seen is adopted. A later, different source wipes the times, samples,
        // timestamps, per-series configs and the timestamp field, so old data never mixes with the
        // new source's.
        if (adapterData.dataSource == null)
            adapterData.dataSource = hintSource;
        // Reset all when the data source changed
        if (!adapterData.dataSource.equals(hintSource)) {
            adapterData.latestTime = -1;
            adapterData.cursorTime = -1;
            adapterData.visibleEnd = -1;
            adapterData.visibleStart = -1;
            for (int i = 0; i < lineList.size(); i++) {
                ChartSeries valueLine = adapterData.getLine(i);
                valueLine.samples.clear();
                valueLine.timestamps.clear();
                if (valueLine.config != null)
                    valueLine.config.clear();
            }
            adapterData.dataSource = hintSource;
            sourceModule.clear();
        }

        Workspace workspace = Workspace.instance;
        // When the timestamp field cannot be loaded for the current module, nothing is refilled
        // and false is returned.
        boolean loaded = workspace.loadProperty(sourceModule, workspace.currentModule);
        if (loaded) {
            // The reverse iterator starts at the newest entry that passes filterMask, and its
            // value must be a Date.
            Property.Iterator iterator = sourceModule.property.reverseIterator(filterMask);
            if (!iterator.end()) {
                Object value = iterator.value();
                if (value == null) {
                    return false;
                }
                long iterTime = ((Date) value).getTime();
                // A mask equal to Integer.MAX_VALUE leaves no cursor; any other mask marks the
                // newest timestamp as the cursor, even when the check below then returns.
                if (filterMask == 2147483647L)
                    adapterData.cursorTime = -1;
                else
                    adapterData.cursorTime = iterTime;

                // Exit when the filter is not advanced by 2 seconds or more
                if ((adapterData.latestTime >= 0)) {
                    // Whole seconds are compared in either direction: latestTime 10500 and a new
                    // time of 11900 give 10 and 11, a gap of 1, so the update is skipped, while
                    // 12000 gives a gap of 2 and goes on.
                    long s = iterTime / 1000;
                    long ls = adapterData.latestTime / 1000;
                    if (Math.abs(s - ls) < 2)
                        return false;
                }

                adapterData.latestTime = iterTime;
            }

            // LOAD VALUE LINES
            for (ChartSeries valueLine : lineList) {

                // With windowSize 60000 and latestTime 100000, the backward walk keeps samples
                // newer than 40000 and the forward walk keeps those older than 160000.
                long latestTime = adapterData.latestTime;
                long windowSize = adapterData.windowSize;

                LinkedList<Pair<Long, Double>> samples = valueLine.samples;
                Workspace workspace2 = Workspace.instance;
                FieldFormat config = valueLine.config;
                boolean loadResult = workspace2.loadProperty(config, workspace2.currentModule);
                // A series whose config cannot be loaded keeps its previous samples and does not
                // count toward the result.
                if (loadResult) {
                    // Create iterator
                    Property.Iterator iter2 = config.property.reverseIterator(filterMask);

                    // Load data
                    samples.clear();

                    // Add items before
                    while (iter2.end() == false) {
                        Object value2 = iter2.value();
                        Number data2 = (Number) config.extract(value2);

                        // Entries whose config extracts nothing are stepped over. The walk stops
                        // at the first entry that has no timestamp or falls outside the window,
                        // rather than skipping past it.
                        if (data2 != null) {
                            Date date2 = (Date) sourceModule.property.get(iter2.key());
                            if (date2 == null || latestTime - date2.getTime() >= windowSize)
                                break;

                            // Adding at the front while walking back keeps the samples in
                            // ascending time order.
                            samples.addFirst(new Pair<>(date2.getTime(), data2.doubleValue()));
                        }
                        // Goto Previous
                        iter2.prev();
                    }

                    // Add items after the value
                    iter2.reverse(filterMask);
                    // After the iterator is turned around with the same mask, later entries are
                    // appended at the end under the same rules.
                    while (iter2.end() == false) {
                        Object value2 = iter2.value();
                        Number data2 = (Number) config.extract(value2);
                        if (data2 != null) {
                            Date date2 = (Date) sourceModule.property.get(iter2.key());
                            if ((date2 == null) || date2.getTime() - latestTime >= windowSize)
                                break;

                            samples.addLast(new Pair<>(date2.getTime(), data2.doubleValue()));
                        }
                        // Goto Next
                        iter2.next();
                    }

                    // The result is true when any series holds at least one sample.
                    if (samples.size() > 0) {
                        hasLines = true;
                    }
                }
            }
        }

        return hasLines;
    }

    @Override
    public final void reset() {
        // The series stay: update() clears their samples when the next source differs.
        if (view != null)
            ((ChartView) view).setAdapter(null);
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void invalidateView() {
        // Does nothing before createView.
        if (view == null)
            return;
        view.invalidate();
    }


    // Add series
    public final void addItemToAllSeries(int color, LegacyFieldFormat config, String label, int priority, LabelItem range) {
        // Each adapter gets its own ChartSeries built from the same arguments and sharing the
        // range label, so every module shows the same series.
        ensureSeries();
        Collection<ChartAdapter> data = series.values();
        for (ChartAdapter adapter : data) {
            ChartSeries line = new ChartSeries(label, color, config, priority);
            adapter.lines.add(line);
            line.range = range;
        }
    }

    @Deprecated
    public final LabelItem addAnnotationPoint(float start, float end) {

        ensureSeries();

        final LabelItem res = new LabelItem();
        res.text = "";
        res.isRight = true;
        res.reversed = false;
        res.rangeStart = start;
        res.rangeEnd = end;

        // The same LabelItem instance goes into every adapter, so changing the returned item
        // changes it in all of them; addAnnotation shares its item the same way.
        Collection<ChartAdapter> datas = series.values();
        for (ChartAdapter adapter : datas) {
            adapter.labels.items.add(res);
        }
        return res;
    }


    public final LabelItem addAnnotation(String text, float start, float end, boolean isRight, boolean reversed) {
        ensureSeries();

        final LabelItem res = new LabelItem();
        res.text = text;
        res.rangeStart = start;
        res.rangeEnd = end;
        res.isRight = isRight;
        res.reversed = reversed;

        Collection<ChartAdapter> datas = series.values();
        for (ChartAdapter adapter : datas) {
            adapter.labels.items.add(res);
        }
        return res;
    }


    // Create one adapter per active module when none exist yet
    public final void ensureSeries() {
        // Runs only while the table is empty, so modules activated later get no adapter. Times use
        // -1 for unset, and windowSize is 60 * 1000 ms, one minute either side of the latest
        // timestamp.
        if (series.size() == 0) {
            for (short moId : Workspace.instance.activeModules) {
                ChartAdapter adapter = new ChartAdapter();
                adapter.latestTime = -1;
                adapter.cursorTime = -1;
                adapter.lines = new ArrayList<>();
                adapter.windowSize = 60 * 1000;
                AxisLabels labels = new AxisLabels();
                labels.items = new ArrayList<>();
                labels.bounds = new Rect();
                adapter.labels = labels;
                adapter.dataSource = null;
                adapter.sourceInfo = new FieldFormat("Common::Timestamp");
                adapter.visibleEnd = -1;
                adapter.visibleStart = -1;
                series.put(moId, adapter);
            }
        }
    }

    public final void addSeries(int color, LegacyFieldFormat config, String label, int priority, LabelItem range) {
        addItemToAllSeries(color, config, label, priority, range);
    }

    public final LabelItem addAxis(float start, float end) {
        return addAnnotationPoint(start, end);
    }

    public final LabelItem addAxisLabel(float start, float end) {
        return addAnnotationPoint(start, end);
    }
}
