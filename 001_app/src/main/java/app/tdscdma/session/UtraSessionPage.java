/*
 * Builds a fixed status page that shows three identical session blocks, each with column labels
 * and live value cells read from metric keys ending in _Session_1, _Session_2 or _Session_3.
 * setupContext must run before the page shows anything: it places static labels with
 * chartModel.addLineShape and value cells with chartModel.addArcShape. Each value cell gets its
 * data either from a format object passed to setItem or from MetricRegistry.bindValue.
 * getRootTitle reads customTitle, which setupContext also fills in, so the title and the title
 * item share one string resource.
 */
package app.tdscdma.session;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.zaldelia.QuickTest.R;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.Formats.BearerKindFormat;
import app.labels.Formats.BearerStateFormat;
import app.labels.Formats.ThroughputFormat;
import metrics.MetricRegistry;

public class UtraSessionPage extends ChartFragment
{
    /**
     * An empty string means no override, so getRootTitle falls back to the string resource;
     * setupContext sets this field to that same resource.
     */
    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context)
    {
        // Only a non-empty customTitle wins; before setupContext has run, the title comes from the
        // context's string resource instead.
        if (!customTitle.isEmpty()) return customTitle;
        else return context.getString(R.string.tdscdma_utra_session);
    }

    @Override
    public final String getSubtitle()
    {
        // A fixed subtitle that depends on neither the context nor customTitle.
        return "TDSCDMAUTRASession";
    }

    @Override
    public final void setupContext(Context context)
    {
        TextItem item;

        // Title
        item = chartModel.addLineShape(0, 2, 10, 80);
        // The same resource feeds the title item and customTitle, so after setup getRootTitle
        // returns exactly what the title row shows.
        item.text = getString(R.string.tdscdma_utra_session);
        customTitle = getString(R.string.tdscdma_utra_session);
        item.setCenteredText(2, 0xFFBEBEBE);

        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Resolved once with the current theme and reused for all three "Session #n" header rows,
        // so a theme change takes effect only when setupContext runs again.
        int bgColor = ResourcesCompat.getColor(resources, android.R.color.holo_purple, theme);

        // Session 1
        item = chartModel.addLineShape(2, 1, 10, 80);
        item.text = "Session #1";
        item.setCenteredText(0, bgColor);

        // In these four columns each call starts one unit past where the previous one ends: 0+25
        // ends at 25, 26+15 at 41, 42+18 at 60 and 61+38 at 99. Column changes must keep this
        // chain and be copied to the value row below.
        item = chartModel.addLineShape(3, 1, 0, 25);
        item.text = "Context";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(3, 1, 26, 15);
        item.text = "NSAPI";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(3, 1, 42, 18);
        item.text = "APN";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(3, 1, 61, 38);
        item.text = "State";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        JoinedTextItem joinText;
        // The value row repeats the label row's column arguments, so each value lines up under its
        // label.
        joinText = chartModel.addArcShape(4, 1, 0, 25);
        // Context type and bearer state go through format objects, while NSAPI and APN are bound
        // with MetricRegistry.bindValue, which takes the key and the target item directly.
        joinText.setItem(new BearerKindFormat("UMTS::Session_Management::SM_ContextType_Session_1"), true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(4, 1, 26, 15);
        // The bound key names the LLC SAPI metric, but the value is shown under the "NSAPI" label.
        MetricRegistry.bindValue("UMTS::Session_Management::SM_LLC_SAPI_Session_1", joinText, true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(4, 1, 42, 18);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_APN_Session_1", joinText, true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(4, 1, 61, 38);
        joinText.setItem(new BearerStateFormat("UMTS::Session_Management::SM_BearerState_Session_1"), true);
        joinText.textSize = 1;
        joinText.textGravity = 2;


        // This row splits into two halves, 0+59 ending at 59 and 60+39 ending at 99, instead of
        // the four-column grid above.
        item = chartModel.addLineShape(5, 1, 0, 59);
        item.text = "MBR DL/UL";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(5, 1, 60, 39);
        item.text = "GBR DL/UL";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        joinText = chartModel.addArcShape(6, 1, 0, 59);
        // One cell carries two formats: the downlink key is set with true and the uplink key with
        // false, matching the "DL/UL" order of the label above.
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_DL_Session_1"), true);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_UL_Session_1"), false);
        // The throughput cells use text size 0, while the four value cells above use 1.
        joinText.textSize = 0;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(6, 1, 60, 39);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_DL_Session_1"), true);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_UL_Session_1"), false);
        joinText.textSize = 0;
        joinText.textGravity = 2;


        // The label and its value share one row: 0+20 ends at 20 and the value cell runs 21+78 to
        // 99. This label uses gravity level 1, while the other labels use 2.
        item = chartModel.addLineShape(7, 1, 0, 20);
        item.text = "PDN IP";
        item.textSizeLevel = 0;
        item.gravityLevel = 1;

        joinText = chartModel.addArcShape(7, 1, 21, 78);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_IP_Address_Session_1", joinText, true);
        joinText.textSize = 0;
        joinText.textGravity = 2;

        // Session 2
        item = chartModel.addLineShape(8, 1, 10, 80);
        item.text = "Session #2";
        item.setCenteredText(0, bgColor);

        item = chartModel.addLineShape(9, 1, 0, 25);
        item.text = "Context";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(9, 1, 26, 15);
        item.text = "NSAPI";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(9, 1, 42, 18);
        item.text = "APN";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(9, 1, 61, 38);
        item.text = "State";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        // The value row again sits directly below its label row, at row 10 under row 9.
        joinText = chartModel.addArcShape(10, 1, 0, 25);
        joinText.setItem(new BearerKindFormat("UMTS::Session_Management::SM_ContextType_Session_2"), true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(10, 1, 26, 15);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_LLC_SAPI_Session_2", joinText, true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(10, 1, 42, 18);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_APN_Session_2", joinText, true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(10, 1, 61, 38);
        joinText.setItem(new BearerStateFormat("UMTS::Session_Management::SM_BearerState_Session_2"), true);
        joinText.textSize = 1;
        joinText.textGravity = 2;


        item = chartModel.addLineShape(11, 1, 0, 59);
        item.text = "MBR DL/UL";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(11, 1, 60, 39);
        item.text = "GBR DL/UL";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        // The pairing rule holds here too: DL with true and UL with false, so the second-session
        // throughput reads in the same order as the first.
        joinText = chartModel.addArcShape(12, 1, 0, 59);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_DL_Session_2"), true);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_UL_Session_2"), false);
        joinText.textSize = 0;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(12, 1, 60, 39);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_DL_Session_2"), true);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_UL_Session_2"), false);
        joinText.textSize = 0;
        joinText.textGravity = 2;


        item = chartModel.addLineShape(13, 1, 0, 20);
        item.text = "PDN IP";
        item.textSizeLevel = 0;
        item.gravityLevel = 1;

        // Closes Session 2 with the IP address bound as a plain value, like NSAPI and APN, rather
        // than through a format object.
        joinText = chartModel.addArcShape(13, 1, 21, 78);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_IP_Address_Session_2", joinText, true);
        joinText.textSize = 0;
        joinText.textGravity = 2;

        // Session 3
        item = chartModel.addLineShape(14, 1, 10, 80);
        item.text = "Session #3";
        item.setCenteredText(0, bgColor);

        item = chartModel.addLineShape(15, 1, 0, 25);
        item.text = "Context";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(15, 1, 26, 15);
        item.text = "NSAPI";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(15, 1, 42, 18);
        item.text = "APN";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(15, 1, 61, 38);
        item.text = "State";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        // As in the other blocks, the first argument is one past the label row above it, and the
        // column arguments repeat the label row's.
        joinText = chartModel.addArcShape(16, 1, 0, 25);
        joinText.setItem(new BearerKindFormat("UMTS::Session_Management::SM_ContextType_Session_3"), true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(16, 1, 26, 15);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_LLC_SAPI_Session_3", joinText, true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(16, 1, 42, 18);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_APN_Session_3", joinText, true);
        joinText.textSize = 1;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(16, 1, 61, 38);
        joinText.setItem(new BearerStateFormat("UMTS::Session_Management::SM_BearerState_Session_3"), true);
        joinText.textSize = 1;
        joinText.textGravity = 2;


        item = chartModel.addLineShape(17, 1, 0, 59);
        item.text = "MBR DL/UL";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        item = chartModel.addLineShape(17, 1, 60, 39);
        item.text = "GBR DL/UL";
        item.textSizeLevel = 0;
        item.gravityLevel = 2;

        // The uplink values are set with false, so they take the second place in the "DL/UL" cell.
        joinText = chartModel.addArcShape(18, 1, 0, 59);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_DL_Session_3"), true);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_MBR_UL_Session_3"), false);
        joinText.textSize = 0;
        joinText.textGravity = 2;

        joinText = chartModel.addArcShape(18, 1, 60, 39);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_DL_Session_3"), true);
        joinText.setItem(new ThroughputFormat("UMTS::Session_Management::SM_GBR_UL_Session_3"), false);
        joinText.textSize = 0;
        joinText.textGravity = 2;


        item = chartModel.addLineShape(19, 1, 0, 20);
        item.text = "PDN IP";
        item.textSizeLevel = 0;
        item.gravityLevel = 1;

        // The last item of the page, at row 19. Nothing follows it, so chartModel holds every
        // label and value cell once this method returns.
        joinText = chartModel.addArcShape(19, 1, 21, 78);
        MetricRegistry.bindValue("UMTS::Session_Management::SM_IP_Address_Session_3", joinText, true);
        joinText.textSize = 0;
        joinText.textGravity = 2;
    }
}
