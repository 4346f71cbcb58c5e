/*
 * Builds a fixed grid of cell-configuration text on the chart model inherited from ChartFragment.
 * setupContext adds a centred title, then rows of static header labels and value items. The value
 * items are bound to NR, LTE, IMS and common field keys, either through MetricRegistry or through
 * formatter objects passed to setItem. Each value item uses the same start and span as the header
 * above it, so the two line up. setupContext also fills cellConfigTitle, which getRootTitle
 * prefers over a fresh resource lookup.
 */
package app.cyvatix;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.BandLabels2;
import app.labels.Formats;
import app.labels.LteBands;
import metrics.MetricRegistry;

public class CellConfigSection extends ChartFragment {
    public String cellConfigTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        // Until setupContext runs, the field is empty and the title comes from the context; both
        // paths draw on R.string.cyvatix_cell_configurations.
        if (!cellConfigTitle.isEmpty()) {
            return cellConfigTitle;
        }
        return context.getString(R.string.cyvatix_cell_configurations);
    }

    @Override
    public final String getSubtitle() {
        // Fixed identifier that is not localized, unlike getRootTitle; CyvatixDataMetricsFragment
        // uses the same CYVATIX_ prefix for its own.
        return "CYVATIX_CellConfig";
    }

    @Override
    public final void setupContext(Context context) {
        // Only the title passes 2 as the second argument, while every other cell passes 1 and the
        // first header row is 2; it starts at 10 with span 80.
        TextItem text_title = chartModel.addLineShape(0, 2, 10, 80);
        {
            text_title.text = w(R.string.cyvatix_cell_configurations);
            // Stored so that later getRootTitle calls return this text instead of looking the
            // resource up again.
            cellConfigTitle = w(R.string.cyvatix_cell_configurations);
            text_title.setCenteredText(2, 0xFFBEBEBE);
        }

        // Rows alternate: header labels on even rows, values on the following odd row.
        TextItem duplex_header = chartModel.addLineShape(2, 1, 0, 49);
        duplex_header.text = "NR Duplex Mode";
        // Headers use textStyle 0 and values use textStyle 1, except the TMSI, P-CSCF and Bands
        // values, which stay at 0; alignment is 2 everywhere except the side labels on rows 19 to
        // 21, which use 1.
        duplex_header.textStyle = 0;
        duplex_header.alignment = 2;
        // Two-column rows use starts 0 and 50 with span 49; the value row must repeat these
        // numbers to stay under its header.
        TextItem band_header = chartModel.addLineShape(2, 1, 50, 49);
        band_header.text = "3GPP NR Band";
        band_header.textStyle = 0;
        band_header.alignment = 2;

        JoinedTextItem duplex_value = chartModel.addArcShape(3, 1, 0, 49);
        // DuplexLabels formats the duplex-mode key; like every first binding on an item in this
        // file, it passes true.
        duplex_value.setItem(new BandLabels2.DuplexLabels("NR5G::Dedicated_Radio_Link::NR_Duplex_Mode"), true);
        duplex_value.textStyle = 1;
        duplex_value.alignment = 2;
        JoinedTextItem band_value = chartModel.addArcShape(3, 1, 50, 49);
        band_value.separator = " | ";
        // Two bindings read the same NR_Band key: N%02d pads to two digits, so band 5 shows as N05
        // and 78 as N78, and BandLabel follows as the second binding with false, with " | " set as
        // the separator beforehand.
        band_value.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d"), true);
        band_value.setItem(new BandLabels2.BandLabel("NR5G::Serving_Cell::NR_Band"), false);
        band_value.textStyle = 1;
        band_value.alignment = 2;

        // Three-column rows start at 0, 32 and 64 with spans 31, 31 and 32; the values on row 5
        // reuse the same numbers.
        TextItem mme_group_header = chartModel.addLineShape(4, 1, 0, 31);
        mme_group_header.text = "MME Group";
        mme_group_header.textStyle = 0;
        mme_group_header.alignment = 2;
        TextItem mme_code_header = chartModel.addLineShape(4, 1, 32, 31);
        mme_code_header.text = "MME Code";
        mme_code_header.textStyle = 0;
        mme_code_header.alignment = 2;
        TextItem tmsi_header = chartModel.addLineShape(4, 1, 64, 32);
        tmsi_header.text = "TMSI";
        tmsi_header.textStyle = 0;
        tmsi_header.alignment = 2;

        JoinedTextItem mme_group_value = chartModel.addArcShape(5, 1, 0, 31);
        MetricRegistry.addField("LTE::NAS::NAS_EMM_GUTI_MME_GroupID", mme_group_value, true);
        mme_group_value.textStyle = 1;
        mme_group_value.alignment = 2;
        JoinedTextItem mme_code_value = chartModel.addArcShape(5, 1, 32, 31);
        MetricRegistry.addField("LTE::NAS::NAS_EMM_GUTI_MME_Code", mme_code_value, true);
        mme_code_value.textStyle = 1;
        mme_code_value.alignment = 2;
        JoinedTextItem tmsi_value = chartModel.addArcShape(5, 1, 64, 32);
        // H:%X prints the M-TMSI in upper-case hex after H:, so 255 shows as H:FF; this value
        // keeps textStyle 0, unlike its row neighbours.
        MetricRegistry.addFormattedField("LTE::NAS::NAS_EMM_GUTI_M_TMSI", "H:%X", -1, tmsi_value, true);
        tmsi_value.textStyle = 0;
        tmsi_value.alignment = 2;

        TextItem pci_header = chartModel.addLineShape(6, 1, 0, 31);
        pci_header.text = "Phy Cell ID";
        pci_header.textStyle = 0;
        pci_header.alignment = 2;
        TextItem serving_group_header = chartModel.addLineShape(6, 1, 32, 31);
        serving_group_header.text = "Serving Group";
        serving_group_header.textStyle = 0;
        serving_group_header.alignment = 2;
        TextItem ssb_header = chartModel.addLineShape(6, 1, 64, 32);
        ssb_header.text = "SSB Index";
        ssb_header.textStyle = 0;
        ssb_header.alignment = 2;

        JoinedTextItem pci_value = chartModel.addArcShape(7, 1, 0, 31);
        MetricRegistry.addField("NR5G::Serving_Cell::NR_PCI", pci_value, true);
        pci_value.textStyle = 1;
        pci_value.alignment = 2;
        JoinedTextItem serving_group_value = chartModel.addArcShape(7, 1, 32, 31);
        // Serving-cell type is bound through addField without a formatter, like the PCI and SSB
        // index beside it.
        MetricRegistry.addField("NR5G::Dedicated_Radio_Link::NR_ServingCellType", serving_group_value, true);
        serving_group_value.textStyle = 1;
        serving_group_value.alignment = 2;
        JoinedTextItem ssb_value = chartModel.addArcShape(7, 1, 64, 32);
        MetricRegistry.addField("NR5G::Serving_Cell::NR_SSB_Beam_Index", ssb_value, true);
        ssb_value.textStyle = 1;
        ssb_value.alignment = 2;

        TextItem numerology_header = chartModel.addLineShape(8, 1, 0, 31);
        numerology_header.text = "Numerology";
        numerology_header.textStyle = 0;
        numerology_header.alignment = 2;
        TextItem upper_layer_header = chartModel.addLineShape(8, 1, 32, 31);
        upper_layer_header.text = "UpperLayer Ind.";
        upper_layer_header.textStyle = 0;
        upper_layer_header.alignment = 2;
        TextItem serv_cell_index_header = chartModel.addLineShape(8, 1, 64, 32);
        serv_cell_index_header.text = "ServCell Index";
        serv_cell_index_header.textStyle = 0;
        serv_cell_index_header.alignment = 2;

        JoinedTextItem numerology_value = chartModel.addArcShape(9, 1, 0, 31);
        // SubcarrierSpacingLabels turns the NR_SCS key into the numerology text; the next cell
        // reads an LTE RRC key through BooleanFormat even though its neighbours read NR keys.
        numerology_value.setItem(new BandLabels2.SubcarrierSpacingLabels("NR5G::Serving_Cell::NR_SCS"), true);
        numerology_value.textStyle = 1;
        numerology_value.alignment = 2;
        JoinedTextItem upper_layer_value = chartModel.addArcShape(9, 1, 32, 31);
        upper_layer_value.setItem(new Formats.BooleanFormat("LTE::RRC::LTE_Uu_RRC_UpperLayerIndication_R15"), true);
        upper_layer_value.textStyle = 1;
        upper_layer_value.alignment = 2;
        JoinedTextItem serv_cell_index_value = chartModel.addArcShape(9, 1, 64, 32);
        MetricRegistry.addField("NR5G::Serving_Cell::NR_ServCellIndex", serv_cell_index_value, true);
        serv_cell_index_value.textStyle = 1;
        serv_cell_index_value.alignment = 2;

        // This pair splits at 60: starts 0 and 60 with spans 59 and 39.
        TextItem arfcn_header = chartModel.addLineShape(10, 1, 0, 59);
        arfcn_header.text = "NR-ARFCN / Freq.";
        arfcn_header.textStyle = 0;
        arfcn_header.alignment = 2;
        TextItem bandwidth_header = chartModel.addLineShape(10, 1, 60, 39);
        bandwidth_header.text = "BandWidth";
        bandwidth_header.textStyle = 0;
        bandwidth_header.alignment = 2;

        JoinedTextItem arfcn_value = chartModel.addArcShape(11, 1, 0, 59);
        arfcn_value.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_ARFCN_Central"), true);
        // Second binding (false) on the ARFCN cell: the centre frequency uses %.2f, so 3549.6
        // shows as 3549.60 MHz.
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Frequency_Central", "%.2f MHz", -1, arfcn_value, false);
        arfcn_value.textStyle = 1;
        arfcn_value.alignment = 2;
        JoinedTextItem bandwidth_value = chartModel.addArcShape(11, 1, 60, 39);
        // %d MHz prints a whole number, for example 100 MHz.
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", -1, bandwidth_value, true);
        bandwidth_value.textStyle = 1;
        bandwidth_value.alignment = 2;

        TextItem td_config_header = chartModel.addLineShape(12, 1, 0, 31);
        td_config_header.text = "TD Config 1,2";
        td_config_header.textStyle = 0;
        td_config_header.alignment = 2;
        TextItem td_slots_header = chartModel.addLineShape(12, 1, 32, 31);
        td_slots_header.text = "TD Slots Cfg 1,2";
        td_slots_header.textStyle = 0;
        td_slots_header.alignment = 2;
        TextItem td_symbols_header = chartModel.addLineShape(12, 1, 64, 32);
        td_symbols_header.text = "TD Sym. Cfg 1,2";
        td_symbols_header.textStyle = 0;
        td_symbols_header.alignment = 2;

        // Rows 13 and 14 both sit under header row 12, one row per TDD pattern, matching the 1,2
        // in the header texts; from here on the headers land on odd rows 15 and 17.
        JoinedTextItem pattern1_period = chartModel.addArcShape(13, 1, 0, 31);
        pattern1_period.setItem(new BandLabels2.PeriodLabels("NR5G::RRC::NR_TDD_Pattern1_Transmission_Periodicity"), true);
        pattern1_period.textStyle = 1;
        pattern1_period.alignment = 2;
        JoinedTextItem pattern1_slots = chartModel.addArcShape(13, 1, 32, 31);
        // addFieldPair binds the DL key with true and the UL key with false to one item, so
        // downlink and uplink slot counts share a cell; the remaining calls repeat this for
        // symbols and for pattern 2.
        MetricRegistry.addFieldPair("NR5G::RRC::NR_TDD_Pattern1_Num_Slots_DL", pattern1_slots, true, "NR5G::RRC::NR_TDD_Pattern1_Num_Slots_UL",
                false);
        pattern1_slots.textStyle = 1;
        pattern1_slots.alignment = 2;
        JoinedTextItem pattern1_symbols = chartModel.addArcShape(13, 1, 64, 32);
        MetricRegistry.addFieldPair("NR5G::RRC::NR_TDD_Pattern1_Num_Symbols_DL", pattern1_symbols, true, "NR5G::RRC::NR_TDD_Pattern1_Num_Symbols_UL",
                false);
        pattern1_symbols.textStyle = 1;
        pattern1_symbols.alignment = 2;

        JoinedTextItem pattern2_period = chartModel.addArcShape(14, 1, 0, 31);
        pattern2_period.setItem(new BandLabels2.PeriodLabels("NR5G::RRC::NR_TDD_Pattern2_Transmission_Periodicity"), true);
        pattern2_period.textStyle = 1;
        pattern2_period.alignment = 2;
        JoinedTextItem pattern2_slots = chartModel.addArcShape(14, 1, 32, 31);
        MetricRegistry.addFieldPair("NR5G::RRC::NR_TDD_Pattern2_Num_Slots_DL", pattern2_slots, true, "NR5G::RRC::NR_TDD_Pattern2_Num_Slots_UL",
                false);
        pattern2_slots.textStyle = 1;
        pattern2_slots.alignment = 2;
        JoinedTextItem pattern2_symbols = chartModel.addArcShape(14, 1, 64, 32);
        MetricRegistry.addFieldPair("NR5G::RRC::NR_TDD_Pattern2_Num_Symbols_DL", pattern2_symbols, true, "NR5G::RRC::NR_TDD_Pattern2_Num_Symbols_UL",
                false);
        pattern2_symbols.textStyle = 1;
        pattern2_symbols.alignment = 2;

        TextItem cell_id_header = chartModel.addLineShape(15, 1, 0, 49);
        cell_id_header.text = "Cell ID";
        cell_id_header.textStyle = 0;
        cell_id_header.alignment = 2;
        TextItem enb_cell_header = chartModel.addLineShape(15, 1, 50, 49);
        enb_cell_header.text = "eNB/Cell";
        enb_cell_header.textStyle = 0;
        enb_cell_header.alignment = 2;

        JoinedTextItem cell_id_value = chartModel.addArcShape(16, 1, 0, 49);
        // The same ECI key feeds both cells, raw here and through LteBands.BitPairFormat on the
        // right, so a key change must be made in both places.
        MetricRegistry.addField("LTE::Serving_Cell::LTE_Uu_RRC_ECI", cell_id_value, true);
        cell_id_value.textStyle = 1;
        cell_id_value.alignment = 2;
        JoinedTextItem enb_cell_value = chartModel.addArcShape(16, 1, 50, 49);
        enb_cell_value.setItem(new LteBands.BitPairFormat("LTE::Serving_Cell::LTE_Uu_RRC_ECI"), true);
        enb_cell_value.textStyle = 1;
        enb_cell_value.alignment = 2;

        // APN gets the narrow column (start 0, span 29) and AMBR the wide one (start 30, span 69).
        TextItem apn_header = chartModel.addLineShape(17, 1, 0, 29);
        apn_header.text = "APN";
        apn_header.textStyle = 0;
        apn_header.alignment = 2;
        TextItem ambr_header = chartModel.addLineShape(17, 1, 30, 69);
        ambr_header.text = "AMBR DL/UL";
        ambr_header.textStyle = 0;
        ambr_header.alignment = 2;

        JoinedTextItem apn_value = chartModel.addArcShape(18, 1, 0, 29);
        MetricRegistry.addField("LTE::Session_Management::ESM_APN_Session_1", apn_value, true);
        apn_value.textStyle = 1;
        apn_value.alignment = 2;
        JoinedTextItem ambr_value = chartModel.addArcShape(18, 1, 30, 69);
        // DL then UL data rates share one item through two DataRateFormat bindings; unlike
        // band_value, no separator is set here.
        ambr_value.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_DL_Session_1"), true);
        ambr_value.setItem(new Formats.DataRateFormat("LTE::Session_Management::ESM_AMBR_UL_Session_1"), false);
        ambr_value.textStyle = 1;
        ambr_value.alignment = 2;

        // Rows 19 to 21 hold label and value on one row: the label at 0 with span 20 and alignment
        // 1, the value at 21 with span 78.
        TextItem pcscf1_label = chartModel.addLineShape(19, 1, 0, 20);
        pcscf1_label.text = "P-CSCF #1";
        pcscf1_label.textStyle = 0;
        pcscf1_label.alignment = 1;
        JoinedTextItem pcscf1_value = chartModel.addArcShape(19, 1, 21, 78);
        MetricRegistry.addField("VoiceTech::IMS::IMS_P_CSCF_1", pcscf1_value, true);
        pcscf1_value.textStyle = 0;
        pcscf1_value.alignment = 2;

        TextItem pcscf2_label = chartModel.addLineShape(20, 1, 0, 20);
        pcscf2_label.text = "P-CSCF #2";
        pcscf2_label.textStyle = 0;
        pcscf2_label.alignment = 1;
        JoinedTextItem pcscf2_value = chartModel.addArcShape(20, 1, 21, 78);
        MetricRegistry.addField("VoiceTech::IMS::IMS_P_CSCF_2", pcscf2_value, true);
        pcscf2_value.textStyle = 0;
        pcscf2_value.alignment = 2;

        TextItem bands_label = chartModel.addLineShape(21, 1, 0, 20);
        bands_label.text = "Bands";
        bands_label.textStyle = 0;
        bands_label.alignment = 1;
        JoinedTextItem bands_value = chartModel.addArcShape(21, 1, 21, 78);
        // The device band list comes from a Common::Radio key and is shown in textStyle 0, like
        // the P-CSCF values above.
        MetricRegistry.addField("Common::Radio::Device_Bands_MRDC", bands_value, true);
        bands_value.textStyle = 0;
        bands_value.alignment = 2;
    }
}
