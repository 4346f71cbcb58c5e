/*
 * Builds an LTE session view. setupContext places a title, then one GUTI line built from five
 * separately formatted key values. Three identical blocks follow, one for each session slot from 1
 * to 3. Each block holds headings and values for context type, QCI, bearer ID, bearer state, APN,
 * DL/UL AMBR and PDN IP address. Every value cell is bound to a metric key string, either by
 * wrapping the key in a format object passed to addProperty or by handing the key and the cell to
 * MetricRegistry. setupContext also caches the localized title, which getRootTitle returns instead
 * of resolving the string resource again.
 */
package app.lte;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.Formats;
import metrics.MetricRegistry;

public class LteSessionsPage extends ChartFragment {
    /**
     * Stays empty until setupContext assigns it; getRootTitle treats the empty string as not yet
     * set.
     */
    public String title = "";

    @Override
    public final String getSubtitle() {
        return "LTESessions";
    }

    @Override
    public final void setupContext(Context context) {
        TextItem line;
        JoinedTextItem arc;
        line = layout.addLineShape(0, 2, 10, 80);
        line.text = getString(R.string.lte_sessions);
        title = getString(R.string.lte_sessions);

        line.setCenteredText(2, 0xFFBEBEBE);
        // The resolved color is not used
        context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme());

        line = layout.addLineShape(2, 1, 0, 15);
        line.text = "GUTI";
        line.size = 0;
        line.gravity = 1;
        // The GUTI cell joins five parts in order: MCC, MNC, MME group ID, MME code and M-TMSI,
        // separated by the two-space delimiter set below. The padding patterns fix each part's
        // width: MNC 1 shows as 01, a group ID of 26 as 001A, an MME code of 5 as 05, and the
        // M-TMSI as eight uppercase hex digits.
        arc = layout.addArcShape(2, 1, 20, 78);
        arc.addProperty(new LegacyFieldFormat("LTE::Serving_Cell::GUTI_MCC"), true);
        arc.addProperty(new LegacyFieldFormat("LTE::Serving_Cell::GUTI_MNC", -1, "%02d"), false);
        arc.addProperty(new LegacyFieldFormat("LTE::NAS::NAS_EMM_GUTI_MME_GroupID", -1, "%04X"), false);
        arc.addProperty(new LegacyFieldFormat("LTE::NAS::NAS_EMM_GUTI_MME_Code", -1, "%02X"), false);
        // Only the M-TMSI goes through MetricRegistry.addFormattedField, with its pattern passed
        // as a separate argument rather than inside a LegacyFieldFormat. It is added after the
        // other four, so it stays the last GUTI part.
        MetricRegistry.addFormattedField("LTE::NAS::NAS_EMM_GUTI_M_TMSI", "%08X", -1, arc, false);
        arc.size = 0;
        arc.gravity = 0;
        arc.delimiter = "  ";

        // Resolved once and reused for all three "Session #n" headings.
        int color1 = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        // Session 1 uses first-argument values 3 to 8. Sessions 2 and 3 repeat the same layout 7
        // higher (10 to 15 and 17 to 22) with the key suffix changed to _Session_2 and _Session_3.
        // Any edit to one block must be copied to the other two with matching offsets and
        // suffixes.
        line = layout.addLineShape(3, 1, 10, 80);
        line.text = "Session #1";
        line.setCenteredText(0, color1);
        // Heading columns start at 0, 26, 42 and 61 with widths 25, 15, 18 and 38. The value cells
        // on the next row reuse exactly these offsets and widths, which keeps headings and values
        // paired.
        line = layout.addLineShape(4, 1, 0, 25);
        line.text = "Context";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(4, 1, 26, 15);
        line.text = "QCI";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(4, 1, 42, 18);
        line.text = "BearerID";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(4, 1, 61, 38);
        line.text = "State";
        line.size = 0;
        line.gravity = 2;
        // Context type and bearer state are shown through Formats wrappers that take the key,
        // while QCI and bearer ID are registered as plain fields through MetricRegistry.addField.
        arc = layout.addArcShape(5, 1, 0, 25);
        arc.addProperty(new Formats.BearerKindFormat("LTE::Session_Management::ESM_ContextType_Session_1"), true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(5, 1, 26, 15);
        MetricRegistry.addField("LTE::Session_Management::ESM_QCI_Session_1", arc, true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(5, 1, 42, 18);
        MetricRegistry.addField("LTE::Session_Management::ESM_BearerID_Session_1", arc, true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(5, 1, 61, 38);
        arc.addProperty(new Formats.BearerStateFormat("LTE::Session_Management::ESM_BearerState_Session_1"), true);
        arc.size = 0;
        arc.gravity = 2;
        line = layout.addLineShape(6, 1, 0, 19);
        line.text = "APN";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(6, 1, 20, 70);
        line.text = "AMBR DL/UL";
        line.size = 0;
        line.gravity = 2;
        arc = layout.addArcShape(7, 1, 0, 19);
        MetricRegistry.addField("LTE::Session_Management::ESM_APN_Session_1", arc, true);
        arc.size = 0;
        arc.gravity = 2;
        // One cell carries both AMBR keys, downlink first and then uplink. Unlike the GUTI cell,
        // no delimiter is assigned on this cell.
        arc = layout.addArcShape(7, 1, 20, 70);
        arc.addProperty(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_1"), true);
        arc.addProperty(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_1"), false);
        arc.size = 0;
        arc.gravity = 2;
        // The PDN IP heading uses gravity 1, as the GUTI heading does, while the other headings
        // use 2. Its value cell starts at 21, one past the heading's width of 20.
        line = layout.addLineShape(8, 1, 0, 20);
        line.text = "PDN IP";
        line.size = 0;
        line.gravity = 1;
        arc = layout.addArcShape(8, 1, 21, 78);
        MetricRegistry.addField("LTE::Session_Management::ESM_IP_Address_Session_1", arc, true);
        arc.size = 0;
        arc.gravity = 2;

        // The session 2 block has the same layout as session 1, shifted by 7 on the first
        // argument, with keys ending in _Session_2.
        line = layout.addLineShape(10, 1, 10, 80);
        line.text = "Session #2";
        line.setCenteredText(0, color1);
        line = layout.addLineShape(11, 1, 0, 25);
        line.text = "Context";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(11, 1, 26, 15);
        line.text = "QCI";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(11, 1, 42, 18);
        line.text = "BearerID";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(11, 1, 61, 38);
        line.text = "State";
        line.size = 0;
        line.gravity = 2;
        arc = layout.addArcShape(12, 1, 0, 25);
        arc.addProperty(new Formats.BearerKindFormat("LTE::Session_Management::ESM_ContextType_Session_2"), true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(12, 1, 26, 15);
        MetricRegistry.addField("LTE::Session_Management::ESM_QCI_Session_2", arc, true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(12, 1, 42, 18);
        MetricRegistry.addField("LTE::Session_Management::ESM_BearerID_Session_2", arc, true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(12, 1, 61, 38);
        arc.addProperty(new Formats.BearerStateFormat("LTE::Session_Management::ESM_BearerState_Session_2"), true);
        arc.size = 0;
        arc.gravity = 2;
        line = layout.addLineShape(13, 1, 0, 19);
        line.text = "APN";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(13, 1, 20, 70);
        line.text = "AMBR DL/UL";
        line.size = 0;
        line.gravity = 2;
        arc = layout.addArcShape(14, 1, 0, 19);
        MetricRegistry.addField("LTE::Session_Management::ESM_APN_Session_2", arc, true);
        arc.size = 0;
        arc.gravity = 2;
        arc = layout.addArcShape(14, 1, 20, 70);
        arc.addProperty(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_2"), true);
        arc.addProperty(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_2"), false);
        arc.size = 0;
        arc.gravity = 2;
        line = layout.addLineShape(15, 1, 0, 20);
        line.text = "PDN IP";
        line.size = 0;
        line.gravity = 1;
        arc = layout.addArcShape(15, 1, 21, 78);
        MetricRegistry.addField("LTE::Session_Management::ESM_IP_Address_Session_2", arc, true);
        arc.size = 0;
        arc.gravity = 2;

        // The session 3 block covers 17 to 22 on the first argument, with keys ending in
        // _Session_3.
        line = layout.addLineShape(17, 1, 10, 80);
        line.text = "Session #3";
        line.setCenteredText(0, color1);
        line = layout.addLineShape(18, 1, 0, 25);
        line.text = "Context";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(18, 1, 26, 15);
        line.text = "QCI";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(18, 1, 42, 18);
        line.text = "BearerID";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(18, 1, 61, 38);
        line.text = "State";
        line.size = 0;
        line.gravity = 2;
        arc = layout.addArcShape(19, 1, 0, 25);
        arc.addProperty(new Formats.BearerKindFormat("LTE::Session_Management::ESM_ContextType_Session_3"), true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(19, 1, 26, 15);
        MetricRegistry.addField("LTE::Session_Management::ESM_QCI_Session_3", arc, true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(19, 1, 42, 18);
        MetricRegistry.addField("LTE::Session_Management::ESM_BearerID_Session_3", arc, true);
        arc.size = 1;
        arc.gravity = 2;
        arc = layout.addArcShape(19, 1, 61, 38);
        arc.addProperty(new Formats.BearerStateFormat("LTE::Session_Management::ESM_BearerState_Session_3"), true);
        arc.size = 0;
        arc.gravity = 2;
        line = layout.addLineShape(20, 1, 0, 19);
        line.text = "APN";
        line.size = 0;
        line.gravity = 2;
        line = layout.addLineShape(20, 1, 20, 70);
        line.text = "AMBR DL/UL";
        line.size = 0;
        line.gravity = 2;
        arc = layout.addArcShape(21, 1, 0, 19);
        MetricRegistry.addField("LTE::Session_Management::ESM_APN_Session_3", arc, true);
        arc.size = 0;
        arc.gravity = 2;
        arc = layout.addArcShape(21, 1, 20, 70);
        arc.addProperty(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_3"), true);
        arc.addProperty(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_3"), false);
        arc.size = 0;
        arc.gravity = 2;
        line = layout.addLineShape(22, 1, 0, 20);
        line.text = "PDN IP";
        line.size = 0;
        line.gravity = 1;
        arc = layout.addArcShape(22, 1, 21, 78);
        MetricRegistry.addField("LTE::Session_Management::ESM_IP_Address_Session_3", arc, true);
        arc.size = 0;
        arc.gravity = 2;
    }

    @Override
    public final String getRootTitle(Context context) {
        // Returns the cached title once setupContext has stored it; otherwise fetches the same
        // resource directly.
        if (!title.isEmpty()) {
            return title;
        }
        return context.getString(R.string.lte_sessions);
    }
}
