package app.labels;

import com.zaldelia.sys.LegacyFieldFormat;

/**
 * CDMA and EV-DO label formatters (3GPP2 code tables). Each maps known codes to fixed text, gives
 * "-" for unknown codes and hands non-Integer values to LegacyFieldFormat unchanged.
 */
public final class BandLabels
{
    static final String[] BAND_CLASSES = {"800 MHz", "1900 MHz", "TACS", "JTACS", "Korean PCS", "450 MHz", "2 GHz",
            "700 MHz", "1800 MHz", "900 MHz", "800 MHz II", "400 MHz PAMR", "800 MHz PAMR", "2.5 GHz", "US PCS",
            "AWS", "US 2.5 GHz", "US 2.5 GHz FLO", "700 MHz PS", "Lower 700 MHz", "L-Band", "S-Band"};

    // Maps a band class to its display name, "-" when unknown
    public static String getBandName(int bandClass)
    {
        return bandClass >= 0 && bandClass < BAND_CLASSES.length ? BAND_CLASSES[bandClass] : "-";
    }

    /**
     * Formatter over a table indexed by code.
     */
    static class CodeLabels extends LegacyFieldFormat {
        final String[] labels;

        CodeLabels(String label, String... labels)
        {
            super(label);
            this.labels = labels;
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer) object0;
            return n >= 0 && n < labels.length ? labels[n] : "-";
        }
    }

    public static final class BandDescriptionLabels extends CodeLabels {
        public BandDescriptionLabels(String label)
        {
            super(label, BAND_CLASSES);
        }
    }

    // Origination and registration return causes
    public static final class AccessResultLabels extends CodeLabels {
        public AccessResultLabels(String label)
        {
            super(label, "Success", "Access Denied", "Max Probes", "Reorder", "Intercept", "Release",
                    "Not Accepted", "Redirection", "Registration Reject", "Timeout");
        }
    }

    // Registration types
    public static final class ReportTriggerLabels extends CodeLabels {
        public ReportTriggerLabels(String label)
        {
            super(label, "Timer", "Power Up", "Zone", "Power Down", "Parameter Change", "Ordered",
                    "Distance", "User Zone", "Encryption Resync");
        }
    }

    // Supplemental channel rates, 9.6 kbps times 2^code
    public static final class DataRateLabels extends CodeLabels {
        public DataRateLabels(String label)
        {
            super(label, "9.6 kbps", "19.2 kbps", "38.4 kbps", "76.8 kbps", "153.6 kbps", "307.2 kbps");
        }
    }

    // Searcher states
    public static final class CdmaStateLabels extends CodeLabels {
        public CdmaStateLabels(String label)
        {
            super(label, "Start", "Acquisition", "Sync", "Slew", "Paging", "Sleep", "Traffic");
        }
    }

    public static final class ServiceOptionLabels extends LegacyFieldFormat {
        public ServiceOptionLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            switch ((Integer) object0) {
                case 1: return "Voice 8k";
                case 2: return "Loopback 8k";
                case 3: return "EVRC";
                case 9: return "Loopback 13k";
                case 17: return "Voice 13k";
                case 32: return "Test Data";
                case 33: return "Packet Data";
                case 54: return "Markov";
                case 55: return "Loopback";
                case 68: return "EVRC-B";
                case 70: return "EVRC-WB";
                case 73: return "EVRC-NW";
                default: return "-";
            }
        }
    }
}
