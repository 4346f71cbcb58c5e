/*
 * Lays out a text chart of NR standalone session data: a title row, a GUTI row, then three
 * identical blocks for sessions 1 to 3. setupContext creates every shape on chartModel by row
 * number. It wires each value cell to named metric fields, either by setItem with a format object
 * or through the MetricRegistry join and bind helpers. It also stores the translated title, which
 * getRootTitle returns once set. Label rows and value rows reuse the same horizontal spans so the
 * columns line up. Each session block differs from the others only in its rows and in the
 * _Session_N suffix of its field names.
 */
package app.drarilio;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.Formats;
import metrics.MetricRegistry;

public class NrsaSessionsFragment extends ChartFragment {
    @Override
    public final String getSubtitle() {
        return "NRSA_Sessions";
    }

    /**
     * Empty until setupContext runs; getRootTitle treats an empty value as unset.
     */
    public String title = "";

    @Override
    public final String getRootTitle(Context ctx) {
        if (!title.isEmpty())
            return title;
        return ctx.getString(R.string.nrsa_sessions);
    }

    @Override
    public final void setupContext(Context ctx) {
        TextItem item;
        JoinedTextItem jitem;
        {
            // The title shape is the only one with 2.0F as its second argument; every other shape
            // passes 1.0F.
            TextItem chart1 = chartModel.addLineShape(0, 2.0F, 10.0F, 80.0F);
            chart1.text = getString(R.string.nrsa_sessions);
            title = getString(R.string.nrsa_sessions);
            // An ARGB int with full alpha, used only for the centred title text.
            int color = 0xFFBEBEBE;
            chart1.setCenteredText(2, color);
            ctx.getResources().getColor(android.R.color.holo_red_dark, ctx.getTheme());
            item = chartModel.addLineShape(2, 1.0F, 0.0F, 15.0F);
            item.text = "GUTI";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;
            // The GUTI value cell starts at 20, to the right of the label span 0 to 15. It
            // collects six parts in order: MCC, MNC, AMF region ID, AMF set ID, AMF pointer and
            // TMSI.
            jitem = chartModel.addArcShape(2, 1.0F, 20.0F, 78.0F);
            jitem.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_MCC"), true);
            // Zero padding keeps the widths fixed: "%02d" shows MNC 1 as "01", and the hex formats
            // below show region 10 as "0A" and set ID 5 as "005".
            jitem.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_MNC", -1, "%02d"), false);
            jitem.setItem(new LegacyFieldFormat("NR5G::NAS::NR_GUTI_AMF_Region_ID", -1, "%02X"), false);
            jitem.setItem(new LegacyFieldFormat("NR5G::NAS::NR_GUTI_AMF_Set_ID", -1, "%03X"), false);
            jitem.setItem(new LegacyFieldFormat("NR5G::NAS::NR_GUTI_AMF_Pointer", -1, "%02X"), false);
            // The TMSI joins the same item through MetricRegistry.bindFormatted; "%08X" renders
            // 0x1A2B as "00001A2B".
            MetricRegistry.bindFormatted("NR5G::NAS::NR_GUTI_TMSI", "%08X", -1, jitem, false);
            jitem.textSize = 0;
            jitem.textGravity = 0;
            jitem.separator = "  ";

            // color3 is reused for all three session headings, so they share one colour.
            int color3 = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
            item = chartModel.addLineShape(3, 1.0F, 10.0F, 80.0F);
            item.text = "Session #1";
            item.setCenteredText(0, color3);

            // These are the session's column labels. The third and fourth arguments tile the row
            // as 0–25, 26–41, 42–60 and 61–99, one unit apart and ending under 100.
            item = chartModel.addLineShape(4, 1.0F, 0.0F, 25.0F);
            item.text = "Context";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(4, 1.0F, 26.0F, 15.0F);
            item.text = "5QI";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(4, 1.0F, 42.0F, 18.0F);
            item.text = "Sess. ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(4, 1.0F, 61.0F, 38.0F);
            item.text = "Sess. State";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            // The value cells on the next row repeat exactly those spans. A width changed here
            // must also change in the label row, or the columns drift apart.
            jitem = chartModel.addArcShape(5, 1.0F, 0.0F, 25.0F);
            // Context type and PDU state are wrapped in Formats objects, while 5QI and session ID
            // are joined directly through MetricRegistry.joinField.
            jitem.setItem(new Formats.BearerKindFormat("NR5G::Session_Management::SM5G_ContextType_Session_1"), true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(5, 1.0F, 26.0F, 15.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_5QI_Session_1", jitem, true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(5, 1.0F, 42.0F, 18.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_PDU_ID_Session_1", jitem, true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(5, 1.0F, 61.0F, 38.0F);
            jitem.setItem(new Formats.BearerStateFormat("NR5G::Session_Management::SM5G_PDU_State_Session_1"), true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            // DNN and AMBR share one label row, with spans 0–19 and 20–90.
            item = chartModel.addLineShape(6, 1.0F, 0.0F, 19.0F);
            item.text = "DNN";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(6, 1.0F, 20.0F, 70.0F);
            item.text = "AMBR DL/UL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            jitem = chartModel.addArcShape(7, 1.0F, 0.0F, 19.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_DNN_Session_1", jitem, true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(7, 1.0F, 20.0F, 70.0F);
            // Downlink is attached first and uplink second, in the order the "AMBR DL/UL" label
            // names them.
            jitem.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_DL_Session_1"), true);
            jitem.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_UL_Session_1"), false);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            // PDN IP keeps its label on the same row as its value, unlike the columns above. The
            // value starts at 21, just past the label's 0–20 span.
            item = chartModel.addLineShape(8, 1.0F, 0.0F, 20.0F);
            item.text = "PDN IP";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;

            jitem = chartModel.addArcShape(8, 1.0F, 21.0F, 78.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_IP_Address_Session_1", jitem, true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            item = chartModel.addLineShape(9, 1.0F, 0.0F, 30.0F);
            item.text = "Slice(SD/SST)";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;
            jitem = chartModel.addArcShape(9, 1.0F, 21.0F, 68.0F);
            // SD and SST are joined into one cell by joinFieldPair, in the order the "SD/SST"
            // label names them.
            MetricRegistry.joinFieldPair("NR5G::Session_Management::SM5G_NSSAI_SD_Session_1", jitem, false,
                    "NR5G::Session_Management::SM5G_NSSAI_SST_Session_1", false);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            // Session 2 repeats the session 1 block seven rows lower, with every field name
            // switched to the _Session_2 suffix.
            item = chartModel.addLineShape(10, 1.0F, 10.0F, 80.0F);
            item.text = "Session #2";
            item.setCenteredText(0, color3);

            item = chartModel.addLineShape(11, 1.0F, 0.0F, 25.0F);
            item.text = "Context";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(11, 1.0F, 26.0F, 15.0F);
            item.text = "5QI";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(11, 1.0F, 42.0F, 18.0F);
            item.text = "Sess. ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(11, 1.0F, 61.0F, 38.0F);
            item.text = "Sess. State";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            // The session 2 values sit on row 12, one below their labels on row 11, and use the
            // same four spans.
            jitem = chartModel.addArcShape(12, 1.0F, 0.0F, 25.0F);
            jitem.setItem(new Formats.BearerKindFormat("NR5G::Session_Management::SM5G_ContextType_Session_2"), true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(12, 1.0F, 26.0F, 15.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_5QI_Session_2", jitem, true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(12, 1.0F, 42.0F, 18.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_PDU_ID_Session_2", jitem, true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(12, 1.0F, 61.0F, 38.0F);
            jitem.setItem(new Formats.BearerStateFormat("NR5G::Session_Management::SM5G_PDU_State_Session_2"), true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            item = chartModel.addLineShape(13, 1.0F, 0.0F, 19.0F);
            item.text = "DNN";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(13, 1.0F, 20.0F, 70.0F);
            item.text = "AMBR DL/UL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            jitem = chartModel.addArcShape(14, 1.0F, 0.0F, 19.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_DNN_Session_2", jitem, true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(14, 1.0F, 20.0F, 70.0F);
            jitem.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_DL_Session_2"), true);
            jitem.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_UL_Session_2"), false);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            item = chartModel.addLineShape(15, 1.0F, 0.0F, 20.0F);
            item.text = "PDN IP";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;
            jitem = chartModel.addArcShape(15, 1.0F, 21.0F, 78.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_IP_Address_Session_2", jitem, true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            item = chartModel.addLineShape(16, 1.0F, 0.0F, 30.0F);
            item.text = "Slice(SD/SST)";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;
            jitem = chartModel.addArcShape(16, 1.0F, 21.0F, 68.0F);
            MetricRegistry.joinFieldPair("NR5G::Session_Management::SM5G_NSSAI_SD_Session_2", jitem, false,
                    "NR5G::Session_Management::SM5G_NSSAI_SST_Session_2", false);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            // Session 3 is the last block, rows 17 to 23, and its fields carry the _Session_3
            // suffix.
            item = chartModel.addLineShape(17, 1.0F, 10.0F, 80.0F);
            item.text = "Session #3";
            item.setCenteredText(0, color3);

            item = chartModel.addLineShape(18, 1.0F, 0.0F, 25.0F);
            item.text = "Context";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(18, 1.0F, 26.0F, 15.0F);
            item.text = "5QI";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(18, 1.0F, 42.0F, 18.0F);
            item.text = "Sess. ID";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(18, 1.0F, 61.0F, 38.0F);
            item.text = "Sess. State";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            jitem = chartModel.addArcShape(19, 1.0F, 0.0F, 25.0F);
            jitem.setItem(new Formats.BearerKindFormat("NR5G::Session_Management::SM5G_ContextType_Session_3"), true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(19, 1.0F, 26.0F, 15.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_5QI_Session_3", jitem, true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(19, 1.0F, 42.0F, 18.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_PDU_ID_Session_3", jitem, true);
            jitem.textSize = 1;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(19, 1.0F, 61.0F, 38.0F);
            jitem.setItem(new Formats.BearerStateFormat("NR5G::Session_Management::SM5G_PDU_State_Session_3"), true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            item = chartModel.addLineShape(20, 1.0F, 0.0F, 19.0F);
            item.text = "DNN";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            item = chartModel.addLineShape(20, 1.0F, 20.0F, 70.0F);
            item.text = "AMBR DL/UL";
            item.textSizeLevel = 0;
            item.gravityLevel = 2;

            jitem = chartModel.addArcShape(21, 1.0F, 0.0F, 19.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_DNN_Session_3", jitem, true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            jitem = chartModel.addArcShape(21, 1.0F, 20.0F, 70.0F);
            jitem.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_DL_Session_3"), true);
            jitem.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_UL_Session_3"), false);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            item = chartModel.addLineShape(22, 1.0F, 0.0F, 20.0F);
            item.text = "PDN IP";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;
            jitem = chartModel.addArcShape(22, 1.0F, 21.0F, 78.0F);
            MetricRegistry.joinField("NR5G::Session_Management::SM5G_IP_Address_Session_3", jitem, true);
            jitem.textSize = 0;
            jitem.textGravity = 2;

            // Row 23 is the final row of the chart.
            item = chartModel.addLineShape(23, 1.0F, 0.0F, 30.0F);
            item.text = "Slice(SD/SST)";
            item.textSizeLevel = 0;
            item.gravityLevel = 1;
            jitem = chartModel.addArcShape(23, 1.0F, 21.0F, 68.0F);
            MetricRegistry.joinFieldPair("NR5G::Session_Management::SM5G_NSSAI_SD_Session_3", jitem, false,
                    "NR5G::Session_Management::SM5G_NSSAI_SST_Session_3", false);
            jitem.textSize = 0;
            jitem.textGravity = 2;
        }
    }
}
