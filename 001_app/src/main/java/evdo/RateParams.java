package evdo;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import app.labels.ValueLabels;

/**
 * Chart fragment for the EV-DO forward link rate: the requested DRC rate, the packet error rate and
 * the serving SINR, with a trend chart of the SINR.
 */
public class RateParams extends ChartFragment {

    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.evdo_rate);
    }

    @Override
    public final String getSubtitle() {
        return "1xEVRate";
    }

    @Override
    public final void setupContext(Context context) {
        TextItem t = chartModel.addLineShape(0, 2, 10, 80);
        t.text = resolveString(R.string.evdo_rate);
        t.setCenteredText(2, 0xffbebebe);

        String[] labels = {"DRC Rate", "PER", "Serving SINR"};
        for (int i = 0; i < labels.length; i++) {
            t = chartModel.addLineShape(2, 1, 33 * i, 32F);
            t.text = labels[i];
            t.textSizeLevel = 0;
            t.gravityLevel = 2;
        }
        JoinedTextItem mt = chartModel.addArcShape(3, 1, 0, 32F);
        mt.setItem(new ValueLabels("EvDo::Traffic_Channel::EvDo_DRC", 5), true);
        mt.textSize = 1;
        mt.textGravity = 2;
        mt = chartModel.addArcShape(3, 1, 33, 32F);
        mt.setItem(new LegacyFieldFormat("EvDo::Traffic_Channel::EV_PER_Instantaneous", -1, "%.1f %%"), true);
        mt.textSize = 1;
        mt.textGravity = 2;
        mt = chartModel.addArcShape(3, 1, 66, 32F);
        mt.setItem(new LegacyFieldFormat("EvDo::Pilot_Measurements::ServingSINR", -1, "%.1f dB"), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        TrendChartItem chart = chartModel.addPointShape(5, 12, 99);
        LabelItem l = chart.addAnnotationPoint(30, -10);
        chart.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Pilot_Measurements::ServingSINR"), "Serving SINR", 3000, l);
        chart.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Pilot_Measurements::PredictedSINR"), "Predicted SINR", 3000, l);
    }
}
