package app.labels;

import static org.junit.Assert.assertEquals;

import metrics.MetricRegistry;
import org.junit.Test;

public class LabelsTest {
    @Test
    public void bandAndBandwidthLabels() {
        assertEquals("TDD 3500", BandLabels2.bandName(78));
        assertEquals("-", BandLabels2.bandName(4));
        assertEquals("1900 MHz", new BandLabels.BandDescriptionLabels("CDMA::Band").format(1));
        assertEquals("-", BandLabels.getBandName(-1));
        assertEquals("-", BandLabels.getBandName(22));
        LteBands.ChannelBandwidth bandwidth = new LteBands.ChannelBandwidth("LTE::Bandwidth");
        assertEquals("20 MHz", bandwidth.format(5));
        assertEquals("5.0 MHz", bandwidth.format(25));
        assertEquals("-", bandwidth.format(null));
        assertEquals("7 (10:2:2)", MetricRegistry.labelFor(7, "ssp"));
        assertEquals("2 (DSUDDDSUDD)", MetricRegistry.labelFor(2, "sa"));
        assertEquals("-", MetricRegistry.labelFor(7, "sa"));
    }

    @Test
    public void rateFormats() {
        assertEquals("1,500.0 Kbps", new Formats.BitRateFormat("Rate", 3).format(1.5f));
        assertEquals("1.50 Mbps", new Formats.BitRateFormat("Rate").format(1.5f));
        assertEquals("-", new Formats.BitRateFormat("Rate", 9).format(1.5f));
        Formats.DataRateFormat ambr = new Formats.DataRateFormat("Ambr");
        assertEquals("250 Kbps", ambr.format(0.25f));
        assertEquals("12.3 Mbps", ambr.format(12.34f));
        assertEquals("120 Mbps", ambr.format(120f));
        assertEquals("2.5 Tbps", ambr.format(2.5e6f));
        assertEquals(">256 Mbps", new Formats.ThroughputFormat("Thput").format(256f));
    }

    @Test
    public void cellIdsFollowTheDisplayDefaults() {
        assertEquals("18 / 52", Formats.formatValue(0x1234, 6));
        DisplayDefaults.DEFAULT.kind6Format = 4;
        assertEquals("12 / 34", Formats.formatValue(0x1234, 6));
        DisplayDefaults.DEFAULT.kind6Format = 3;
        assertEquals("1 / 2", Formats.formatValue(0x1002, 7));
        assertEquals("-", Formats.formatValue(1, 8));
    }
}
