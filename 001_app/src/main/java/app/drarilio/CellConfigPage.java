/*
 * Builds a fixed grid page of 5G NR serving-cell settings: a title row, then caption rows holding
 * literal text, each followed by value rows bound to named metric fields. Captions come from
 * addLineShape and values from addArcShape. A value shape is filled either by attaching formatter
 * objects with setItem or by handing it to MetricRegistry, and several sources can share one
 * shape. All shapes are built once in setupContext, which also stores the title that getRootTitle
 * returns. Each value shape repeats the last two position arguments of the caption above it, so
 * captions and values line up column by column.
 */
package app.drarilio;

import android.content.Context;

import app.chart.JoinedTextItem;
import app.chart.ChartFragment;
import app.chart.TextItem;
import app.labels.BandLabels2;
import app.labels.Formats;
import metrics.MetricRegistry;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class CellConfigPage extends ChartFragment {
    /**
     * Stays empty until setupContext assigns it. Until then getRootTitle loads the same string
     * resource straight from the Context, so a title is available before the page is set up.
     */
    public String title = "";

    public CellConfigPage() {
    }

    @Override
    public final String getSubtitle() {
        return "NRSA_CellConfig";
    }

    @Override
    public final String getRootTitle(Context context) {
        if ( !title.isEmpty())
            return title;
        return context.getString(R.string.nrsa_cell_configurations);
    }

    @Override
    public final void setupContext(Context context) {
        TextItem shape;

        // This is the only shape created with 2 as its second argument; every caption and value
        // below uses 1.
        shape = chartModel.addLineShape(0, 2, 10, 80);
        shape.text = w(R.string.nrsa_cell_configurations);
        title = w(R.string.nrsa_cell_configurations);
        shape.setCenteredText(2, -4276546);

        // Each caption row is followed by its value row. Row 12's captions serve two value rows
        // (13 and 14, for TDD patterns 1 and 2). In rows 19–21, caption and value share a row.
        shape = chartModel.addLineShape(2, 1, 0, 49);
        shape.text = "NR Duplex Mode";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(2, 1, 50, 49);
        shape.text = "3GPP NR Band";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;


        // The pairs 0/49 and 50/49 repeat the two caption positions of row 2, so the duplex mode
        // and the band sit under their labels.
        JoinedTextItem arc = chartModel.addArcShape(3, 1, 0, 49);
        arc.setItem(new BandLabels2.DuplexLabels("NR5G::Dedicated_Radio_Link::NR_Duplex_Mode"), true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(3, 1, 50, 49);
        // The separator joins the band code and the band label in one cell, for example "N78 | "
        // followed by the BandLabel text.
        arc.separator = " | ";
        // The pattern pads the band number to two digits: 78 gives "N78" and 5 gives "N05".
        arc.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d"), true);
        arc.setItem(new BandLabels2.BandLabel("NR5G::Serving_Cell::NR_Band"), false);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(4, 1, 0, 30);
        shape.text = "AMF(R/S/Pt)";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(4, 1, 31, 69);
        shape.text = "5G TMSI";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        // Three GUTI parts share this cell: region ID as two hex digits, set ID as three, and
        // pointer as two, joined by the single-space separator set below. For region 1, set 2 and
        // pointer 3 the text reads "01 002 03".
        arc = chartModel.addArcShape(5, 1, 0, 30);
        arc.setItem(new LegacyFieldFormat("NR5G::NAS::NR_GUTI_AMF_Region_ID", -1, "%02X"), false);
        arc.setItem(new LegacyFieldFormat("NR5G::NAS::NR_GUTI_AMF_Set_ID", -1, "%03X"), false);
        // The pointer is attached through the registry rather than setItem, but it lands on the
        // same arc as the third part.
        MetricRegistry.registerFormatted("NR5G::NAS::NR_GUTI_AMF_Pointer", "%02X", -1, arc, false);
        arc.separator = " ";
        arc.textSize = 1;
        arc.textGravity = 2;

        // The TMSI field is shown twice in this cell: first as eight padded hex digits, then
        // through UnsignedIntFormat. A value of 255 gives "000000FF" for the hex part. This cell
        // uses text size 0, while most value cells use 1.
        arc = chartModel.addArcShape(5, 1, 31, 69);
        arc.setItem(new LegacyFieldFormat("NR5G::NAS::NR_GUTI_TMSI", -1, "%08X"), false);
        arc.setItem(new Formats.UnsignedIntFormat("NR5G::NAS::NR_GUTI_TMSI"), false);
        arc.textSize = 0;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(6, 1, 0, 31);
        shape.text = "Phy Cell ID";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(6, 1, 32, 31);
        shape.text = "Serving Group";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(6, 1, 64, 32);
        shape.text = "SSB Index";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        // Row 7 reuses the row-6 position pairs 0/31, 32/31 and 64/32, so PCI, serving cell type
        // and SSB beam index each sit under their caption.
        arc = chartModel.addArcShape(7, 1, 0, 31);
        MetricRegistry.register("NR5G::Serving_Cell::NR_PCI", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(7, 1, 32, 31);
        MetricRegistry.register("NR5G::Dedicated_Radio_Link::NR_ServingCellType", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(7, 1, 64, 32);
        MetricRegistry.register("NR5G::Serving_Cell::NR_SSB_Beam_Index", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(8, 1, 0, 31);
        shape.text = "Numerology";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(8, 1, 32, 31);
        shape.text = "SC Offset";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(8, 1, 64, 32);
        shape.text = "ServCell Index";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        arc = chartModel.addArcShape(9, 1, 0, 31);
        // Subcarrier spacing goes through SubcarrierSpacingLabels instead of being registered raw
        // like the two cells beside it.
        arc.setItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::NR_SCS"), true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(9, 1, 32, 31);
        MetricRegistry.register("NR5G::Serving_Cell::NR_SSB_Subcarrier_Offset", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(9, 1, 64, 32);
        MetricRegistry.register("NR5G::Serving_Cell::NR_ServCellIndex", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(10, 1, 0, 59);
        shape.text = "NR-ARFCN / Freq.";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;
        shape = chartModel.addLineShape(10, 1, 60, 39);
        shape.text = "BandWidth";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        // ARFCN and centre frequency share one cell. With "%.2f MHz", a frequency of 3500.5 reads
        // "3500.50 MHz".
        arc = chartModel.addArcShape(11, 1, 0, 59);
        arc.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_ARFCN_Central"), true);
        MetricRegistry.registerFormatted("NR5G::Serving_Cell::NR_Frequency_Central", "%.2f MHz", -1, arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(11, 1, 60, 39);
        // With "%d MHz", a bandwidth of 100 reads "100 MHz".
        MetricRegistry.registerFormatted("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", -1, arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(12, 1, 0, 31);
        shape.text = "TD Config";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;
        shape = chartModel.addLineShape(12, 1, 32, 31);
        shape.text = "TD Slots Cfg";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;
        shape = chartModel.addLineShape(12, 1, 64, 32);
        shape.text = "TD Sym. Cfg";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        // Rows 13 and 14 both sit under the row-12 captions. Each row holds one TDD pattern: its
        // periodicity label, then its slot counts and symbol counts.
        arc = chartModel.addArcShape(13, 1, 0, 31);
        arc.setItem(new BandLabels2.PeriodLabels("NR5G::RRC::NR_TDD_Pattern1_Transmission_Periodicity"), true);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(13, 1, 32, 31);
        // registerPair feeds the DL field and the UL field into the same cell, so one slot
        // configuration shows both directions.
        MetricRegistry.registerPair("NR5G::RRC::NR_TDD_Pattern1_Num_Slots_DL", arc, true, "NR5G::RRC::NR_TDD_Pattern1_Num_Slots_UL", false);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(13, 1, 64, 32);
        MetricRegistry.registerPair("NR5G::RRC::NR_TDD_Pattern1_Num_Symbols_DL", arc, true, "NR5G::RRC::NR_TDD_Pattern1_Num_Symbols_UL", false);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(14, 1, 0, 31);
        arc.setItem(new BandLabels2.PeriodLabels("NR5G::RRC::NR_TDD_Pattern2_Transmission_Periodicity"), true);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(14, 1, 32, 31);
        MetricRegistry.registerPair("NR5G::RRC::NR_TDD_Pattern2_Num_Slots_DL", arc, true, "NR5G::RRC::NR_TDD_Pattern2_Num_Slots_UL", false);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(14, 1, 64, 32);
        MetricRegistry.registerPair("NR5G::RRC::NR_TDD_Pattern2_Num_Symbols_DL", arc, true, "NR5G::RRC::NR_TDD_Pattern2_Num_Symbols_UL", false);
        arc.textSize = 1;
        arc.textGravity = 2;


        shape = chartModel.addLineShape(15, 1, 0, 49);
        shape.text = "Cell ID";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(15, 1, 50, 49);
        shape.text = "gNB/Cell";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        // The left cell shows NR_CellID as registered. The right cell, under "gNB/Cell", reads the
        // same field through NumericFormat with argument 7.
        arc = chartModel.addArcShape(16, 1, 0, 49);
        MetricRegistry.register("NR5G::Serving_Cell::NR_CellID", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(16, 1, 50, 49);
        arc.setItem(new Formats.NumericFormat("NR5G::Serving_Cell::NR_CellID", 7), true);
        arc.textSize = 1;
        arc.textGravity = 2;



        shape = chartModel.addLineShape(17, 1, 0, 29);
        shape.text = "DNN";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(17, 1, 30, 69);
        shape.text = "AMBR DL/UL";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        arc = chartModel.addArcShape(18, 1, 0, 29);
        // Only session 1 is shown. Its DNN is on the left, and its DL and UL AMBR sit together on
        // the right, both through DataRateFormat.
        MetricRegistry.register("NR5G::Session_Management::SM5G_DNN_Session_1", arc, true);
        arc.textSize = 1;
        arc.textGravity = 2;

        arc = chartModel.addArcShape(18, 1, 30, 69);
        arc.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_DL_Session_1"), true);
        arc.setItem(new Formats.DataRateFormat("NR5G::Session_Management::SM5G_AMBR_UL_Session_1"), false);
        arc.textSize = 1;
        arc.textGravity = 2;

        // The last three rows put a gravity-level-1 caption at 0/20 and its value at 21/78 in the
        // same row, unlike the stacked caption and value rows above. These value cells use text
        // size 0.
        shape = chartModel.addLineShape(19, 1, 0, 20);
        shape.text = "P-CSCF #1";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        arc = chartModel.addArcShape(19, 1, 21, 78);
        MetricRegistry.register("VoiceTech::IMS::IMS_P_CSCF_1", arc, true);
        arc.textSize = 0;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(20, 1, 0, 20);
        shape.text = "P-CSCF #2";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        arc = chartModel.addArcShape(20, 1, 21, 78);
        MetricRegistry.register("VoiceTech::IMS::IMS_P_CSCF_2", arc, true);
        arc.textSize = 0;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(21, 1, 0, 20);
        shape.text = "Bands";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        arc = chartModel.addArcShape(21, 1, 21, 78);
        MetricRegistry.register("Common::Radio::Device_Bands_NR", arc, true);
        arc.textSize = 0;
        arc.textGravity = 2;


    }
}
