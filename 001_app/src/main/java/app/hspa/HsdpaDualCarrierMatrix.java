/*
 * Builds a read-only dashboard of HSDPA dual-carrier measurements by placing text and progress
 * cells on the inherited chartModel and binding each cell to a named metric key. getRootTitle and
 * getSubtitle supply the fragment's titles, and setupContext places every cell once, row by row: a
 * title in row 0, three whole-link summary rows, a header row, then twelve rows that each hold a
 * label plus one cell per carrier. Each cell either gets a LegacyFieldFormat assigned directly or
 * is passed with its key to a MetricRegistry bind method. Colors are read from the given Context's
 * resources and theme during setupContext, so they reflect the theme active at that call.
 */
package app.hspa;

import android.content.Context;
import androidx.core.content.res.ResourcesCompat;
import metrics.MetricRegistry;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class HsdpaDualCarrierMatrix extends ChartFragment {

    /**
     * Declared final and set to "", so getRootTitle in this class always takes the string-resource
     * branch.
     */
    public final String title = "";

    @Override
    public final String getRootTitle(Context context) {
        return title.isEmpty() ? context.getString(R.string.wcdma_hspa_dc_matrix) : title;
    }

    @Override
    public final String getSubtitle() {
        return "WCDMAHSDPADCMatrix";
    }

    @Override
    public final void setupContext(Context context) {
        {
            // Row 0 holds the heading; it is the only row here created with 2.0f as the second
            // argument, while all other cells pass 1.0f.
            TextItem tv = chartModel.addLineShape(0, 2.0f, 10.0f, 80.0f);
            tv.text = getString(R.string.wcdma_hspa_dc_matrix);
            tv.setCenteredText(2, 0xffbebebe);
        }

        {
            // Rows 2 to 4 use a two-slot layout (0/40 for the label, 45/50 for the value) that
            // differs from the three-slot grid below; row 1 gets no items in this method.
            final int row = 2;
            TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 40.0f);
            tv.text = "Requested Payload";
            tv.textSizeLevel = 0;
            tv.gravityLevel = 1;

            JoinedTextItem item = chartModel.addArcShape(row, 1.0f, 45.0f, 50.0f);
            // The summary rows pass true as the last bind argument, while the per-carrier payload
            // and throughput rows 13 and 14 pass false for the same kind of binding.
            MetricRegistry.bindFormatted(5, "WCDMA::HSDPA::Uu_HSDPA_PayloadRate_L1_Requested", item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            final int row = 3;
            TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 40.0f);
            tv.text = "Scheduled Payload";
            tv.textSizeLevel = 0;
            tv.gravityLevel = 1;

            JoinedTextItem item = chartModel.addArcShape(row, 1.0f, 45.0f, 50.0f);
            MetricRegistry.bindFormatted(5, "WCDMA::HSDPA::Uu_HSDPA_PayloadRate_L1_Scheduled", item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            final int row = 4;
            TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 40.0f);
            tv.text = "Served Throughput";
            tv.textSizeLevel = 0;
            tv.gravityLevel = 1;

            JoinedTextItem item = chartModel.addArcShape(row, 1.0f, 45.0f, 50.0f);
            MetricRegistry.bindFormatted(5, "WCDMA::HSDPA::Uu_HSDPA_Throughput_MAC", item, true);
            item.textSize = 1;
            item.textGravity = 2;
        }

        {
            {
                // The header labels sit at 30 and 65, the same third-argument offsets used by
                // every carrier cell in rows 6 to 17, which keeps each header above its column.
                final int row = 5;
                TextItem tv = chartModel.addLineShape(row, 1.0f, 30.0f, 34.0f);
                tv.text = "Carrier 1";
                tv.textSizeLevel = 0;
                tv.gravityLevel = 2;

                // The column headed "Carrier 2" is the one that reads the keys ending in
                // Carrier_1; the metric keys count carriers from 0 while the labels count from 1.
                tv = chartModel.addLineShape(row, 1.0f, 65.0f, 34.0f);
                tv.text = "Carrier 2";
                tv.textSizeLevel = 0;
                tv.gravityLevel = 2;
            }

            // Highlight color of the second carrier column
            int carrier1Color;
            {
                final int row = 6;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "Cell";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                JoinedTextItem item = chartModel.addArcShape(row, 1.0f, 30.0f, 34.0f);
                // One call binds two keys, the carrier's downlink UARFCN and its PSC, to a single
                // JoinedTextItem, so one cell carries both values.
                MetricRegistry.bindLegacyFieldFormats(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_UARFCN_DL_Carrier_0", item, false,
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PSC_Carrier_0", false);
                item.textSize = 1;
                item.textGravity = 2;

                // This is the Carrier_1 column, so it is styled with setTextStyle and the purple
                // color instead of the textSize/textGravity assignments made on the Carrier_0
                // cell.
                item = chartModel.addArcShape(row, 1.0f, 65.0f, 34.0f);
                MetricRegistry.bindLegacyFieldFormats(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_UARFCN_DL_Carrier_1", item, false,
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PSC_Carrier_1", false);
                // carrier1Color is assigned here and reused in rows 9, 10, 13 and 14; Java's
                // definite-assignment rule means those later uses must stay after this block.
                carrier1Color = ResourcesCompat.getColor(context.getResources(), android.R.color.holo_purple,
                        context.getTheme());
                item.setTextStyle(1, carrier1Color);
            }

            {
                final int row = 7;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "RSCP";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                // RSCP and EcNo cells take a LegacyFieldFormat directly rather than a
                // MetricRegistry binding; in java.util.Formatter syntax "%.1f dB" gives one
                // decimal, e.g. -85.27 becomes "-85.3 dB".
                chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f).format = new LegacyFieldFormat(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_RSCP_Carrier_0", -1, "%.1f dB");
                chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f).format = new LegacyFieldFormat(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_RSCP_Carrier_1", -1, "%.1f dB");
            }

            {
                final int row = 8;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "EcNo";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f).format = new LegacyFieldFormat(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_EcNo_Carrier_0", -1, "%.1f dB");
                chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f).format = new LegacyFieldFormat(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_EcNo_Carrier_1", -1, "%.1f dB");
            }

            // Declared outside the row-9 block because it is assigned in row 9 but read by the CQI
            // bars in row 11.
            int cqiColor;
            {
                final int row = 9;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "TB Size Max";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }
                // Resolves the same color_deep_blue resource that usageColor reads later, so the
                // CQI and modulation bars share one color.
                cqiColor = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
                JoinedTextItem tt = chartModel.addArcShape(row, 1.0f, 30.0f, 34.0f);
                // The Carrier_0 cell is bound through MetricRegistry.bindField, while the
                // Carrier_1 cell below gets a LegacyFieldFormat via setFormat; the two columns of
                // this row are wired by different calls.
                MetricRegistry.bindField("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Max_Carrier_0", tt, false);
                tt.textSize = 1;
                tt.textGravity = 2;

                tt = chartModel.addArcShape(row, 1.0f, 65.0f, 34.0f);
                // The single-argument LegacyFieldFormat constructor is used here, with no pattern
                // string, unlike the dB and percent cells.
                tt.setFormat(new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Max_Carrier_1"), false);
                tt.setTextStyle(1, carrier1Color);
            }

            {
                final int row = 10;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "TB Size Avg";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                JoinedTextItem tt = chartModel.addArcShape(row, 1.0f, 30.0f, 34.0f);
                MetricRegistry.bindField("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Average_Carrier_0", tt, false);
                tt.textSize = 1;
                tt.textGravity = 2;

                tt = chartModel.addArcShape(row, 1.0f, 65.0f, 34.0f);
                // Same split as the TB Size Max row: bindField for Carrier_0, setFormat with a
                // LegacyFieldFormat for Carrier_1.
                tt.setFormat(new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_TB_Size_Average_Carrier_1"),
                        false);
                tt.setTextStyle(1, carrier1Color);
            }

            {
                final int row = 11;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "CQI";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }
                ProgressItem pr = chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_CQI_Average_Carrier_0");
                // Both carrier bars get the same color and the range value 31.0f, so the two CQI
                // cells are configured identically apart from their keys.
                pr.setRange(cqiColor, 31.0f);

                pr = chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_CQI_Average_Carrier_1");
                pr.setRange(cqiColor, 31.0f);
            }

            {
                final int row = 12;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "FER";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                // In Formatter syntax "%%" is a literal percent sign, so a value of 2.345 would
                // appear as "2.3 %".
                chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f).format = new LegacyFieldFormat(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_FER_Carrier_0", -1, "%.1f %%");
                chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f).format = new LegacyFieldFormat(
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_FER_Carrier_1", -1, "%.1f %%");
            }

            {
                final int row = 13;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "Req. Payload";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                JoinedTextItem tt = chartModel.addArcShape(row, 1.0f, 30.0f, 34.0f);
                // Per-carrier payload cells use the same bindFormatted first argument, 5, as the
                // summary rows but pass false as the last argument.
                MetricRegistry.bindFormatted(5,
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PayloadRate_L1_Requested_Carrier_0", tt, false);
                tt.textSize = 1;
                tt.textGravity = 2;

                tt = chartModel.addArcShape(row, 1.0f, 65.0f, 34.0f);
                // The Carrier_1 payload cell gets the purple carrier1Color via setTextStyle,
                // matching the other second-column text cells.
                MetricRegistry.bindFormatted(5,
                        "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_PayloadRate_L1_Requested_Carrier_1", tt, false);
                tt.setTextStyle(1, carrier1Color);
            }

            {
                final int row = 14;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "Throughput";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                JoinedTextItem tt = chartModel.addArcShape(row, 1.0f, 30.0f, 34.0f);
                MetricRegistry.bindFormatted(5, "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_Throughput_MAC_Carrier_0", tt,
                        false);
                tt.textSize = 1;
                tt.textGravity = 2;

                tt = chartModel.addArcShape(row, 1.0f, 65.0f, 34.0f);
                // Throughput per carrier follows the payload row's pattern: Carrier_0 is sized and
                // aligned directly, and Carrier_1 is styled with carrier1Color.
                MetricRegistry.bindFormatted(5, "WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_Throughput_MAC_Carrier_1", tt,
                        false);
                tt.setTextStyle(1, carrier1Color);
            }

            // Assigned before rows 15 to 17 because all six modulation-usage bars read it.
            int usageColor = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
            {
                final int row = 15;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "QPSK Usage";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                ProgressItem pr = chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_QPSK_Carrier_0",
                        -1, "%.1f %%");
                // Usage values are percentages, so the range value here is 100.0f, where the CQI
                // bars use 31.0f.
                pr.setRange(usageColor, 100.0f);

                pr = chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_QPSK_Carrier_1",
                        -1, "%.1f %%");
                pr.setRange(usageColor, 100.0f);
            }

            {
                final int row = 16;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "16QAM Usage";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                // The 16QAM row repeats the QPSK row's layout and range, changing only the
                // modulation name in the metric keys.
                ProgressItem pr = chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_16QAM_Carrier_0",
                        -1, "%.1f %%");
                pr.setRange(usageColor, 100.0f);

                pr = chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_16QAM_Carrier_1",
                        -1, "%.1f %%");
                pr.setRange(usageColor, 100.0f);
            }


            {
                final int row = 17;
                {
                    TextItem tv = chartModel.addLineShape(row, 1.0f, 0.0f, 27.0f);
                    tv.text = "64QAM Usage";
                    tv.textSizeLevel = 0;
                    tv.gravityLevel = 1;
                }

                // The last row, 64QAM, uses the same pattern, so all three modulation rows end up
                // with bars that share the same color and range value.
                ProgressItem pr = chartModel.addRectShape(row, 1.0f, 30.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_64QAM_Carrier_0",
                        -1, "%.1f %%");
                pr.setRange(usageColor, 100.0f);

                pr = chartModel.addRectShape(row, 1.0f, 65.0f, 34.0f);
                pr.format = new LegacyFieldFormat("WCDMA::HSDPA::Dual_Carrier::Uu_HSDPA_ModulationUsage_64QAM_Carrier_1",
                        -1, "%.1f %%");
                pr.setRange(usageColor, 100.0f);
            }
        }
    }

}
