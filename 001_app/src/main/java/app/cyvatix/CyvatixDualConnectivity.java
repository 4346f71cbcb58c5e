/*
 * Builds a two-column readout that sets LTE serving-cell values beside NR5G values, each cell
 * bound to a named metric field. setupContext fills the inherited chartModel in groups that share
 * their first argument. In each group, a label sits at offset 0 with width 27, the LTE cell sits
 * at 30 and the NR cell at 65, both with width 34. Cells are static TextItems, JoinedTextItems fed
 * through setItem or MetricRegistry helpers, or ProgressItems driven by a dataProperty formatter.
 * getRootTitle reads the name field that setupContext fills, so the title it returns depends on
 * whether setup has run yet.
 */
package app.cyvatix;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import metrics.MetricRegistry;
import app.labels.BandLabels2;
import app.labels.LteBands;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class CyvatixDualConnectivity extends ChartFragment {
    /**
     * Stays empty until setupContext runs; getRootTitle uses that emptiness to choose between a
     * fresh resource lookup and this cached value.
     */
    public String name = "";

    @Override
    public final String getSubtitle() {
        // Fixed identifier string, independent of locale and of the name field.
        return "CYVATIX_Dual_Connectivity";
    }

    @Override
    public final String getRootTitle(Context context) {
        // Before setupContext the empty name forces a resource lookup through the given context.
        // Afterwards name already holds the same resolved string, so both paths yield the same
        // text.
        return name.isEmpty() ? context.getString(R.string.cyvatix_dual_connectivity) : name;
    }

    @Override
    public final void setupContext(Context context) {

        // Colour for the NR column. The theme-aware getColor(int, Theme) overload needs API level
        // 23 or higher. The same resource is fetched again later as color4.
        int color2 = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());


        {
            // Title cell uses 2.0f as its second argument, where every later cell passes 1.0f, and
            // group 0 is the only group with a single cell.
            TextItem text = chartModel.addLineShape(0, 2.0f, 10.0f, 80.0f);
            text.text = resolveString(R.string.cyvatix_dual_connectivity);
            // Caches the resolved title so later getRootTitle calls skip the context lookup.
            this.name = resolveString(R.string.cyvatix_dual_connectivity);
            // The same literal colour is reused for the LTE header, so the title and the LTE
            // column header render alike.
            text.setCenteredText(2, -4276546);
        }

        {
            // Column headers form group 2; no cells are added under group 1. The headers use
            // gravityLevel 2 like the value cells, while the row labels use 1.
            TextItem text = chartModel.addLineShape(2, 1.0f, 30.0f, 34.0f);
            text.text = "Master";
            text.textSizeLevel = 0;
            text.gravityLevel = 2;
        }
        {
            TextItem text = chartModel.addLineShape(2, 1.0f, 65.0f, 34.0f);
            text.text = "Secondary";
            text.textSizeLevel = 0;
            text.gravityLevel = 2;
        }

        {
            // Row label pattern repeated for every row below: offset 0, width 27, size level 0,
            // gravity level 1.
            TextItem text = chartModel.addLineShape(3, 1.0f, 0.0f, 27.0f);
            text.text = "Technology";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            TextItem text = chartModel.addLineShape(3, 1.0f, 30.0f, 34.0f);
            text.text = "LTE";
            text.setCenteredText(1, -4276546);
        }
        {
            TextItem text = chartModel.addLineShape(3, 1.0f, 65.0f, 34.0f);
            text.text = "NR";
            // The NR header takes color2, and every NR value cell below is styled with a purple
            // colour, which sets the NR column apart.
            text.setCenteredText(1, color2);
        }

        {
            TextItem text = chartModel.addLineShape(4, 1.0f, 0.0f, 27.0f);
            text.text = "B/W";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            // Two items are appended into one joined text: the primary band and then its downlink
            // bandwidth. The band is formatted with "B%02d", so band 3 shows as "B03".
            JoinedTextItem x = chartModel.addArcShape(4, 1.0f, 30.0f, 34.0f);
            x.setItem(new LegacyFieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d"), false);
            x.setItem(new LteBands.ChannelBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL"), false);
            // LTE cells set textSize and textGravity directly. NR cells instead call setTextStyle
            // with the same size level and a colour.
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(4, 1.0f, 65.0f, 34.0f);
            // "N%02d" pads to two digits, so band 78 shows as "N78" and band 5 as "N05".
            x.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band", -1, "N%02d"), false);
            // Appends the bandwidth as "%d MHz", so a value of 100 shows as "100 MHz".
            MetricRegistry.addFormatted("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", -1, x, false);
            x.setTextStyle(0, color2);
        }

        {
            TextItem text = chartModel.addLineShape(5, 1.0f, 0.0f, 27.0f);
            text.text = "Cell";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(5, 1.0f, 30.0f, 34.0f);
            // Binds two fields into one joined item: the downlink channel number followed by the
            // physical cell id.
            MetricRegistry.addFieldPair("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", x, false, "LTE::Serving_Cell::LTE_PCI_PCell", false);
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(5, 1.0f, 65.0f, 34.0f);
            // NR counterpart uses the SSB ARFCN, not a downlink-specific channel field.
            MetricRegistry.addFieldPair("NR5G::Serving_Cell::NR_ARFCN_SSB", x, false, "NR5G::Serving_Cell::NR_PCI", false);
            x.setTextStyle(0, color2);
        }

        {
            TextItem text = chartModel.addLineShape(6, 1.0f, 0.0f, 27.0f);
            text.text = "SINR";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            // SINR, RSRP and BLER progress cells call no setRange, unlike the MCS, CQI and
            // utilisation rows further down.
            ProgressItem x = chartModel.addRectShape(6, 1.0f, 30.0f, 34.0f);
            // "%.1f dB" keeps one decimal, so 12.34 shows as "12.3 dB".
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");
        }
        {
            ProgressItem x = chartModel.addRectShape(6, 1.0f, 65.0f, 34.0f);
            // NR SINR comes from the SSB beam measurement rather than a PCell field.
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_SSB_Beam_SINR", -1, "%.1f dB");
        }

        {
            TextItem text = chartModel.addLineShape(7, 1.0f, 0.0f, 27.0f);
            text.text = "RSRP";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            ProgressItem x = chartModel.addRectShape(7, 1.0f, 30.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSRP_PCell", -1, "%.1f dBm");
        }
        {
            ProgressItem x = chartModel.addRectShape(7, 1.0f, 65.0f, 34.0f);
            // NR RSRP comes from the CSI measurement while the LTE side reads the PCell RSRP, so
            // the two cells in this row come from different measurement sources.
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CSI_RSRP", -1, "%.1f dBm");
        }

        {
            TextItem text = chartModel.addLineShape(8, 1.0f, 0.0f, 27.0f);
            text.text = "BLER";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            ProgressItem x = chartModel.addRectShape(8, 1.0f, 30.0f, 34.0f);
            // "%%" is the Formatter escape for a literal percent sign, so 4.56 shows as "4.6 %".
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");
        }
        {
            ProgressItem x = chartModel.addRectShape(8, 1.0f, 65.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_MAC_BLER_DL", -1, "%.1f %%");
        }

        {
            TextItem text = chartModel.addLineShape(9, 1.0f, 0.0f, 27.0f);
            text.text = "MIMO";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(9, 1.0f, 30.0f, 34.0f);
            // Set before the pair is bound; it is the string placed between the Tx and Rx counts.
            // The other paired rows keep the item's default separator.
            x.separator = " X ";
            MetricRegistry.addFieldPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", x, false,
                    "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(9, 1.0f, 65.0f, 34.0f);
            // NR side shows only the receive antenna count, through AntennaLabels, rather than a
            // Tx/Rx pair.
            x.setItem(new BandLabels2.AntennaLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Antenna_Rx"), false);
            x.setTextStyle(0, color2);
        }

        {
            TextItem text = chartModel.addLineShape(10, 1.0f, 0.0f, 27.0f);
            text.text = "Rank";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(10, 1.0f, 30.0f, 34.0f);
            x.setItem(new LteBands.RankIndicator("LTE::Downlink_Measurements::PCC::LTE_Spatial_Rank_PCell_DL"), false);
            // Rows 10 through 15 switch to size level 1 in both columns. The throughput rows after
            // them go back to 0.
            x.textSize = 1;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(10, 1.0f, 65.0f, 34.0f);
            // LTE and NR rank values pass through different label classes, LteBands.RankIndicator
            // and BandLabels2.RankLabels.
            x.setItem(new BandLabels2.RankLabels("NR5G::Downlink_Measurements::PCell::NR_PCell_Rank_DL"), false);
            x.setTextStyle(1, color2);
        }

        {
            TextItem text = chartModel.addLineShape(11, 1.0f, 0.0f, 27.0f);
            text.text = "RBs";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(11, 1.0f, 30.0f, 34.0f);
            // Plain single-field binding with no format pattern, unlike the NR cell beside it,
            // which goes through a LegacyFieldFormat.
            MetricRegistry.addField("LTE::Downlink_Measurements::LTE_RB_Num_DL", x, false);
            x.textSize = 1;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(11, 1.0f, 65.0f, 34.0f);
            x.setItem(new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_RB_Num_Average_DL"), false);
            x.setTextStyle(1, color2);
        }

        // Deep-blue colour shared by the MCS and CQI bars; color5 and color6 load the same
        // resource again for the utilisation rows.
        int color3 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

        {
            TextItem text = chartModel.addLineShape(12, 1.0f, 0.0f, 27.0f);
            text.text = "MCS";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            ProgressItem x = chartModel.addRectShape(12, 1.0f, 30.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_MCS_Average_DL");
            // MCS and CQI bars in both columns pass the same colour and a bound of 32.0f. The
            // percentage rows later pass 100.0f.
            x.setRange(color3, 32.0f);
        }
        {
            ProgressItem x = chartModel.addRectShape(12, 1.0f, 65.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_MCS_DL");
            x.setRange(color3, 32.0f);
        }

        {
            TextItem text = chartModel.addLineShape(13, 1.0f, 0.0f, 27.0f);
            text.text = "CQI";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            ProgressItem x = chartModel.addRectShape(13, 1.0f, 30.0f, 34.0f);
            // LTE CQI reads codeword 0 of the PCell only.
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_CQI_Cwd0_PCell");
            x.setRange(color3, 32.0f);
        }
        {
            ProgressItem x = chartModel.addRectShape(13, 1.0f, 65.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_CQI_DL");
            x.setRange(color3, 32.0f);
        }

        // Same resource as color2, fetched again; from the modulation row down, NR cells are
        // styled with this value.
        int color4 = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

        {
            TextItem text = chartModel.addLineShape(14, 1.0f, 0.0f, 27.0f);
            text.text = "Modulation";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(14, 1.0f, 30.0f, 34.0f);
            x.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::LTE_Modulation_DL"), false);
            x.textSize = 1;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(14, 1.0f, 65.0f, 34.0f);
            // The LteBands.Modulation class is reused for the NR field, so both columns format
            // modulation through the same class.
            x.setItem(new LteBands.Modulation("NR5G::Downlink_Measurements::NR_Modulation_DL"), false);
            x.setTextStyle(1, color4);
        }

        {
            TextItem text = chartModel.addLineShape(15, 1.0f, 0.0f, 27.0f);
            text.text = "Layers";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(15, 1.0f, 30.0f, 34.0f);
            MetricRegistry.addField("LTE::Downlink_Measurements::PCC::LTE_Layer_Num_PCell_DL", x, false);
            x.textSize = 1;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(15, 1.0f, 65.0f, 34.0f);
            // NR layers go through LegacyFieldFormat while the LTE cell uses
            // MetricRegistry.addField, though both show a single value.
            x.setItem(new LegacyFieldFormat("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_Layers_DL"), false);
            x.setTextStyle(1, color4);
        }

        {
            TextItem text = chartModel.addLineShape(16, 1.0f, 0.0f, 27.0f);
            text.text = "Phy. Thput";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(16, 1.0f, 30.0f, 34.0f);
            // Every throughput row in both columns passes 5 as the first argument of bindScaled.
            // Changing it in one place would make that cell differ from the rest of the rows.
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", x, false);
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(16, 1.0f, 65.0f, 34.0f);
            MetricRegistry.bindScaled(5, "NR5G::Downlink_Measurements::NR_Physical_Throughput_DL", x, false);
            x.setTextStyle(0, color4);
        }

        {
            TextItem text = chartModel.addLineShape(17, 1.0f, 0.0f, 27.0f);
            text.text = "MAC Thput";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(17, 1.0f, 30.0f, 34.0f);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::LTE_MAC_Throughput_DL", x, false);
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(17, 1.0f, 65.0f, 34.0f);
            MetricRegistry.bindScaled(5, "NR5G::Downlink_Measurements::NR_MAC_Throughput_DL", x, false);
            x.setTextStyle(0, color4);
        }

        {
            TextItem text = chartModel.addLineShape(18, 1.0f, 0.0f, 27.0f);
            text.text = "RLC Thput";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(18, 1.0f, 30.0f, 34.0f);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::LTE_RLC_Throughput_DL", x, false);
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(18, 1.0f, 65.0f, 34.0f);
            MetricRegistry.bindScaled(5, "NR5G::Downlink_Measurements::NR_RLC_Throughput_DL", x, false);
            x.setTextStyle(0, color4);
        }

        {
            TextItem text = chartModel.addLineShape(19, 1.0f, 0.0f, 27.0f);
            text.text = "PDCP Thput";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(19, 1.0f, 30.0f, 34.0f);
            MetricRegistry.bindScaled(5, "LTE::Downlink_Measurements::LTE_PDCP_Throughput_DL", x, false);
            x.textSize = 0;
            x.textGravity = 2;
        }
        {
            JoinedTextItem x = chartModel.addArcShape(19, 1.0f, 65.0f, 34.0f);
            MetricRegistry.bindScaled(5, "NR5G::Downlink_Measurements::NR_PDCP_Throughput_DL", x, false);
            x.setTextStyle(0, color4);
        }

        // color5 and color6 resolve the same deep-blue resource as color3, so all bar rows share
        // one colour.
        int color5 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

        {
            TextItem text = chartModel.addLineShape(20, 1.0f, 0.0f, 27.0f);
            text.text = "256Q Util.";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            ProgressItem x = chartModel.addRectShape(20, 1.0f, 30.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_256QAM_PCell_DL", -1, "%.1f %%");
            // Utilisation is a percentage and gets a bound of 100.0f. A reading of 37.52 shows as
            // "37.5 %".
            x.setRange(color5, 100.0f);
        }
        {
            ProgressItem x = chartModel.addRectShape(20, 1.0f, 65.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_256QAM_DL", -1, "%.1f %%");
            x.setRange(color5, 100.0f);
        }

        int color6 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

        {
            TextItem text = chartModel.addLineShape(21, 1.0f, 0.0f, 27.0f);
            text.text = "64Q Util.";
            text.textSizeLevel = 0;
            text.gravityLevel = 1;
        }
        {
            ProgressItem x = chartModel.addRectShape(21, 1.0f, 30.0f, 34.0f);
            // Only the LTE side reads a PCC-scoped PCell field; the NR field carries no cell scope
            // in its name.
            x.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_64QAM_PCell_DL", -1, "%.1f %%");
            x.setRange(color6, 100.0f);
        }
        {
            ProgressItem x = chartModel.addRectShape(21, 1.0f, 65.0f, 34.0f);
            x.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_ModUsage_64QAM_DL", -1, "%.1f %%");
            x.setRange(color6, 100.0f);
        }
    }
}
