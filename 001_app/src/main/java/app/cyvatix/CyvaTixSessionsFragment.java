/*
 * Builds a fixed chart page that shows the LTE GUTI and three session-management contexts, binding
 * each value shape to a named metric key. setupContext lays everything out in one pass: a title
 * row, a GUTI row made of five joined parts, then three identical blocks of label rows and value
 * rows. Label shapes come from addLineShape and hold static text. Value shapes come from
 * addArcShape and get their content either from a format object through setItem or from
 * MetricRegistry. getRootTitle reads customTitle, which setupContext fills, so the title shown
 * depends on whether setup has already run.
 */
package app.cyvatix;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.Formats;
import metrics.MetricRegistry;

public class CyvaTixSessionsFragment extends ChartFragment {
    /**
     * Stays empty until setupContext assigns it; while it is empty, getRootTitle falls back to the
     * cyvatix_sessions string resource.
     */
    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        return customTitle.isEmpty() ? context.getString(R.string.cyvatix_sessions) : customTitle;
    }

    @Override
    public final String getSubtitle() {
        return "CYVATIX_Sessions";
    }

    @Override
    public final void setupContext(Context context) {
        // The title row uses the same 10 and 80 values as each session heading below, so the
        // headings line up under it.
        TextItem titleShape = chartModel.addLineShape(0, 2, 10, 80);
        titleShape.text = w(R.string.cyvatix_sessions);
        // From here on, getRootTitle returns this value instead of doing the resource lookup.
        customTitle = w(R.string.cyvatix_sessions);
        titleShape.setCenteredText(2, 0xFFBEBEBE);

        context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme());

        {
            // Row 2 carries the GUTI: a label on 0/15 and the joined value on 20/78 beside it.
            TextItem labelShape = chartModel.addLineShape(2, 1, 0, 15);
            labelShape.text = "GUTI";
            labelShape.textSizeLevel = 0;
            labelShape.gravityLevel = 1;

            JoinedTextItem gutiShape = chartModel.addArcShape(2, 1, 20, 78);
            // The MCC part is added with true and every later part with false, the same
            // first-versus-rest pattern this page uses for every multi-part shape.
            gutiShape.setItem(new LegacyFieldFormat(
                    "LTE::Serving_Cell::GUTI_MCC"), true);
            // %02d pads the MNC to two digits, so 1 becomes 01.
            gutiShape.setItem(new LegacyFieldFormat(
                    "LTE::Serving_Cell::GUTI_MNC", -1, "%02d"), false);
            // The hex parts are zero-padded to fixed widths: an MME group ID of 1 prints as 0001
            // and an MME code of 10 as 0A.
            gutiShape.setItem(new LegacyFieldFormat(
                    "LTE::NAS::NAS_EMM_GUTI_MME_GroupID", -1, "%04X"), false);
            gutiShape.setItem(new LegacyFieldFormat(
                    "LTE::NAS::NAS_EMM_GUTI_MME_Code", -1, "%02X"), false);
            // The M-TMSI is bound through MetricRegistry rather than setItem; %08X turns 255 into
            // 000000FF.
            MetricRegistry.bindFormatted(
                    "LTE::NAS::NAS_EMM_GUTI_M_TMSI", "%08X", -1, gutiShape, false);
            gutiShape.textSize = 0;
            gutiShape.textGravity = 0;
            // Two spaces are set as the separator between the five parts of the joined value.
            gutiShape.separator = "  ";
        }

        // Shared by all three session headings.
        int colorPurple = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

        // Session 1
        {
            // Each session block takes six rows (heading, labels, values, labels, values, PDN IP)
            // plus one empty spacer row. Session 1 uses rows 3 to 8, session 2 rows 10 to 15 and
            // session 3 rows 17 to 22, which leaves rows 9 and 16 empty.
            TextItem sessionTitle = chartModel.addLineShape(3, 1, 10, 80);
            sessionTitle.text = "Session #1";
            sessionTitle.setCenteredText(0, colorPurple);

            // The labels in this row start at 0, 26, 42 and 61 with widths 25, 15, 18 and 38. The
            // value shapes on the next row reuse exactly these numbers so each value sits under
            // its label, and changing one side needs the matching change on the other.
            TextItem txt = chartModel.addLineShape(4, 1, 0, 25);
            txt.text = "Context";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(4, 1, 26, 15);
            txt.text = "QCI";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(4, 1, 42, 18);
            txt.text = "BearerID";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(4, 1, 61, 38);
            txt.text = "State";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            JoinedTextItem fldContextType = chartModel.addArcShape(5, 1, 0, 25);
            fldContextType.setItem(new Formats.BearerKindFormat(
                    "LTE::Session_Management::ESM_ContextType_Session_1"), true);
            // The first three values in this row use textSize 1, while the State value uses 0.
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            // The same local is reassigned to each new value shape, so the property lines that
            // follow apply only to the shape just created.
            fldContextType = chartModel.addArcShape(5, 1, 26, 15);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_QCI_Session_1", fldContextType, true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(5, 1, 42, 18);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_BearerID_Session_1", fldContextType, true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(5, 1, 61, 38);
            fldContextType.setItem(new Formats.BearerStateFormat(
                    "LTE::Session_Management::ESM_BearerState_Session_1"), true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            // The second label row is split differently: APN on 0/19 and AMBR on 20/70, and the
            // value row below matches these spans.
            txt = chartModel.addLineShape(6, 1, 0, 19);
            txt.text = "APN";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(6, 1, 20, 70);
            txt.text = "AMBR DL/UL";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            fldContextType = chartModel.addArcShape(7, 1, 0, 19);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_APN_Session_1", fldContextType, true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(7, 1, 20, 70);
            // Downlink goes in first with true and uplink is added with false, both through
            // DataRateFormat, in the same order as the "AMBR DL/UL" label.
            fldContextType.setItem(new Formats.DataRateFormat(
                    "LTE::Session_Management::ESM_AMBR_DL_Session_1"), true);
            fldContextType.setItem(new Formats.DataRateFormat(
                    "LTE::Session_Management::ESM_AMBR_UL_Session_1"), false);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            // This label uses gravityLevel 1 like the GUTI label, while the other labels in the
            // block use 2; its value starts at 21, just past the label's 0/20 span.
            txt = chartModel.addLineShape(8, 1, 0, 20);
            txt.text = "PDN IP";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 1;

            fldContextType = chartModel.addArcShape(8, 1, 21, 78);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_IP_Address_Session_1", fldContextType, true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;
        }

        // Session 2
        {
            // Same layout as session 1 moved down seven rows (3 to 10), with keys ending in
            // _Session_2. An edit to one block must be copied to the other two.
            TextItem sessionTitle = chartModel.addLineShape(10, 1, 10, 80);
            sessionTitle.text = "Session #2";
            sessionTitle.setCenteredText(0, colorPurple);

            TextItem txt = chartModel.addLineShape(11, 1, 0, 25);
            txt.text = "Context";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(11, 1, 26, 15);
            txt.text = "QCI";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(11, 1, 42, 18);
            txt.text = "BearerID";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(11, 1, 61, 38);
            txt.text = "State";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            JoinedTextItem fldContextType = chartModel.addArcShape(12, 1, 0, 25);
            fldContextType.setItem(new Formats.BearerKindFormat(
                    "LTE::Session_Management::ESM_ContextType_Session_2"), true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(12, 1, 26, 15);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_QCI_Session_2", fldContextType, true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(12, 1, 42, 18);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_BearerID_Session_2", fldContextType, true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(12, 1, 61, 38);
            fldContextType.setItem(new Formats.BearerStateFormat(
                    "LTE::Session_Management::ESM_BearerState_Session_2"), true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            txt = chartModel.addLineShape(13, 1, 0, 19);
            txt.text = "APN";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(13, 1, 20, 70);
            txt.text = "AMBR DL/UL";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            fldContextType = chartModel.addArcShape(14, 1, 0, 19);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_APN_Session_2", fldContextType, true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(14, 1, 20, 70);
            fldContextType.setItem(new Formats.DataRateFormat(
                    "LTE::Session_Management::ESM_AMBR_DL_Session_2"), true);
            fldContextType.setItem(new Formats.DataRateFormat(
                    "LTE::Session_Management::ESM_AMBR_UL_Session_2"), false);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            txt = chartModel.addLineShape(15, 1, 0, 20);
            txt.text = "PDN IP";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 1;

            fldContextType = chartModel.addArcShape(15, 1, 21, 78);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_IP_Address_Session_2", fldContextType, true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;
        }

        // Session 3
        {
            // Session 3 repeats the layout at rows 17 to 22 with _Session_3 keys.
            TextItem sessionTitle = chartModel.addLineShape(17, 1, 10, 80);
            sessionTitle.text = "Session #3";
            sessionTitle.setCenteredText(0, colorPurple);

            TextItem txt = chartModel.addLineShape(18, 1, 0, 25);
            txt.text = "Context";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(18, 1, 26, 15);
            txt.text = "QCI";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(18, 1, 42, 18);
            txt.text = "BearerID";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(18, 1, 61, 38);
            txt.text = "State";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            JoinedTextItem fldContextType = chartModel.addArcShape(19, 1, 0, 25);
            fldContextType.setItem(new Formats.BearerKindFormat(
                    "LTE::Session_Management::ESM_ContextType_Session_3"), true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(19, 1, 26, 15);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_QCI_Session_3", fldContextType, true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(19, 1, 42, 18);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_BearerID_Session_3", fldContextType, true);
            fldContextType.textSize = 1;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(19, 1, 61, 38);
            fldContextType.setItem(new Formats.BearerStateFormat(
                    "LTE::Session_Management::ESM_BearerState_Session_3"), true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            txt = chartModel.addLineShape(20, 1, 0, 19);
            txt.text = "APN";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            txt = chartModel.addLineShape(20, 1, 20, 70);
            txt.text = "AMBR DL/UL";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 2;

            fldContextType = chartModel.addArcShape(21, 1, 0, 19);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_APN_Session_3", fldContextType, true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            fldContextType = chartModel.addArcShape(21, 1, 20, 70);
            fldContextType.setItem(new Formats.DataRateFormat(
                    "LTE::Session_Management::ESM_AMBR_DL_Session_3"), true);
            fldContextType.setItem(new Formats.DataRateFormat(
                    "LTE::Session_Management::ESM_AMBR_UL_Session_3"), false);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;

            txt = chartModel.addLineShape(22, 1, 0, 20);
            txt.text = "PDN IP";
            txt.textSizeLevel = 0;
            txt.gravityLevel = 1;

            // The row offset of 22 continues the seven-row stride: 8, 15, 22 for the PDN IP row of
            // each session.
            fldContextType = chartModel.addArcShape(22, 1, 21, 78);
            MetricRegistry.addItem(
                    "LTE::Session_Management::ESM_IP_Address_Session_3", fldContextType, true);
            fldContextType.textSize = 0;
            fldContextType.textGravity = 2;
        }
    }
}
