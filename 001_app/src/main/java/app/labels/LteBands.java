/*
 * Turns integer codes read from LTE measurement fields into short display labels. A static
 * band-number table serves callers directly and also backs the Band formatter. Each nested class
 * extends LegacyFieldFormat, passes its field id to the superclass constructor and overrides
 * format, so one instance is registered per field. Each override handles only Integer data:
 * anything else, including null, goes to the superclass's format. Most overrides map codes through
 * a switch and return "-" for unknown codes; two delegate to MetricRegistry.labelFor with a fixed
 * key, and a few compute the text arithmetically.
 */
package app.labels;

import metrics.MetricRegistry;
import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Groups the band lookup and every field formatter as static members, so callers reach them as
 * LteBands.bandName or new LteBands.X(fieldId) without any instance state.
 */
public final class LteBands {
    /**
     * Maps a band number to a label through a plain switch; numbers with no case, such as 15, 16,
     * 54 to 64, 0 or negatives, fall through to "-". Numbers 41 and 53 both return "TDD 2500", so
     * a label cannot always be traced back to a single number.
     */
    public static String bandName(int num) {
        switch (num) {
            case 1:
                return "2100";
            case 2:
                return "1900 PCS";
            case 3:
                return "1800+";
            case 4:
                return "AWS-1";
            case 5:
                return "850";
            case 6:
                return "UMTS only";
            case 7:
                return "2600";
            case 8:
                return "900 GSM";
            case 9:
                return "1800";
            case 10:
                return "AWS-1+";
            case 11:
                return "1500 Lower";
            case 12:
                return "700 a";
            case 13:
                return "700 c";
            case 14:
                return "700 PS";
            case 17:
                return "700 b";
            case 18:
                return "800 Lower";
            case 19:
                return "800 Upper";
            case 20:
                return "800 DD";
            case 21:
                return "1500 Upper";
            case 22:
                return "3500";
            case 23:
                return "2000 S-band";
            case 24:
                return "1600 L-band";
            case 25:
                return "1900+";
            case 26:
                return "850+";
            case 27:
                return "800 SMR";
            case 28:
                return "700 APT";
            case 29:
                return "700 d";
            case 30:
                return "2300 WCS";
            case 31:
                return "450";
            case 32:
                return "1500 L-band";
            case 33:
                return "TDD 1900";
            case 34:
                return "TDD 2000";
            case 35:
                return "TDD PCS Lower 1900";
            case 36:
                return "TDD PCS Upper 1900";
            case 37:
                return "TDD PCS Center gap 1900";
            case 38:
                return "TDD 2600";
            case 39:
                return "TDD 1900+";
            case 40:
                return "TDD 2300";
            case 41:
                return "TDD 2500";
            case 42:
                return "TDD 3500";
            case 43:
                return "TDD 3700";
            case 44:
                return "TDD 700";
            case 45:
                return "TDD 1500";
            case 46:
                return "TDD Unlic.";
            case 47:
                return "TDD V2X";
            case 48:
                return "TDD 3600";
            case 49:
                return "TDD 3600r";
            case 50:
                return "TDD 1500+";
            case 51:
                return "TDD 1500-";
            case 52:
                return "TDD 3300";
            case 53:
                return "TDD 2500";
            case 65:
                return "2100+";
            case 66:
                return "AWS-3";
            case 67:
                return "700 EU";
            case 68:
                return "700 ME";
            case 69:
                return "DL 2500";
            case 70:
                return "AWS-4";
            case 71:
                return "600";
            case 72:
                return "450 PMR/PAMR";
            case 73:
                return "450 APAC";
            case 74:
                return "L-band";
            case 75:
                return "DL 1500+";
            case 76:
                return "DL 1500-";
            case 85:
                return "700 a+";
            case 87:
                return "410";
            case 88:
                return "410+";
            case 255:
                return "Unlic. NII-3";
            case 252:
                return "Unlic. NII-1";
            default:
                return "-";
        }
    }


    /**
     * Labels a call type code: 0 is voice, 1 is video, any other integer gives "-".
     */
    public static final class CallType extends LegacyFieldFormat {
        public CallType(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            // An instanceof check is false for null as well as for other types, so null values
            // also reach the superclass formatter rather than failing on the unboxing cast below.
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Voice";
                case 1:
                    return "Video";
                default:
                    return "-";
            }
        }
    }


    /**
     * Labels the duplex code: 0 is FDD and 1 is TDD; the TDD entries of the band table are
     * separate and not derived from this.
     */
    public static final class DuplexMode extends LegacyFieldFormat {
        public DuplexMode(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "FDD";
                case 1:
                    return "TDD";
                default:
                    return "-";
            }
        }
    }


    public static final class Band extends LegacyFieldFormat {
        public Band(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            // Casting the Object to int unboxes the Integer checked above; all labels come from
            // bandName, so any edit to that table changes this formatter's output too.
            return bandName((int) data);
        }
    }


    /**
     * Transmission mode codes start at 1, so 0 has no case and gives "-", as does anything above
     * 10.
     */
    public static final class TransmissionMode extends LegacyFieldFormat {
        public TransmissionMode(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 1:
                    return "TM1-SISO P0";
                case 2:
                    return "TM2-TD";
                case 3:
                    return "TM3-OL SM";
                case 4:
                    return "TM4-CL SM";
                case 5:
                    return "TM5-MU MIMO";
                case 6:
                    return "TM6-CL Rank1";
                case 7:
                    return "TM7-1L P5";
                case 8:
                    return "TM8-2L (P7,8)";
                case 9:
                    return "TM9-8L";
                case 10:
                    return "TM10-8L CoMP";
                default:
                    return "-";
            }
        }
    }


    /**
     * RRC state codes run from 0 to 7; the label order follows the code values exactly, so
     * inserting a label means renumbering every later case.
     */
    public static final class RrcState extends LegacyFieldFormat {
        public RrcState(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Inactive";
                case 1:
                    return "Idle Not Camped";
                case 2:
                    return "Idle Camped";
                case 3:
                    return "Connecting";
                case 4:
                    return "Connected";
                case 5:
                    return "Suspended";
                case 6:
                    return "IRAT To LTE Started";
                case 7:
                    return "Closing";
                default:
                    return "-";
            }
        }
    }


    /**
     * EMM state codes run from 0 to 6; anything else, including negative codes, gives "-".
     */
    public static final class EmmState extends LegacyFieldFormat {
        public EmmState(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Null";
                case 1:
                    return "Deregistered";
                case 2:
                    return "Reg. Initiated";
                case 3:
                    return "Registered";
                case 4:
                    return "TAU Init";
                case 5:
                    return "Serv. Req. Init.";
                case 6:
                    return "Dereg. Init";
                default:
                    return "-";
            }
        }
    }


    public static final class Modulation extends LegacyFieldFormat {
        public Modulation(String fieldId) {
            super(fieldId);
        }

        /**
         * Forwards valType and format unchanged to the superclass; the override below still takes
         * over whenever the data is an Integer, so those arguments only affect the non-Integer
         * path handled by the superclass.
         */
        public Modulation(String fieldId, int valType, String format) {
            super(fieldId, valType, format);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "BPSK";
                case 1:
                    return "QPSK";
                case 2:
                    return "16QAM";
                case 3:
                    return "64QAM";
                case 4:
                    return "256QAM";
                case 5:
                    return "1024QAM";
                default:
                    return "-";
            }
        }
    }


    /**
     * Rank codes are zero-based, so the label number is the code plus one: 2 gives "Rank 3", and 4
     * or more gives "-".
     */
    public static final class RankIndicator extends LegacyFieldFormat {
        public RankIndicator(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Rank 1";
                case 1:
                    return "Rank 2";
                case 2:
                    return "Rank 3";
                case 3:
                    return "Rank 4";
                default:
                    return "-";
            }
        }
    }


    public static final class SpecialSubframePattern extends LegacyFieldFormat {
        public SpecialSubframePattern(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            // The label comes entirely from MetricRegistry.labelFor under the key "ssp"; this
            // class adds no fallback of its own for unknown pattern codes.
            return MetricRegistry.labelFor(value, "ssp");
        }
    }


    /**
     * Maps a code to a delay of 5 or 10 milliseconds, with an empty string rather than "-" for
     * unknown codes.
     */
    public static final class DelayMillis extends LegacyFieldFormat {
        public DelayMillis(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            // Zero marks "no match": every listed case sets a positive value, so the check below
            // can tell matched codes from unmatched ones without a default branch.
            int ms = 0;
            switch (value) {
                case 0:
                case 1:
                case 2:
                    ms = 5;
                    break;
                case 3:
                case 4:
                case 5:
                    ms = 10;
                    break;
                // Code 6 shares the 5 ms value of codes 0 to 2, so the mapping is not monotonic: 4
                // gives "10 ms" while 6 gives "5 ms".
                case 6:
                    ms = 5;
                    break;
            }
            if (ms > 0)
                return ms + " ms";
            // Codes outside 0 to 6, for example 7 or -1, leave ms at 0 and produce an empty
            // string, unlike the "-" returned by the other formatters.
            return "";
        }
    }


    /**
     * Labels the event that caused a connection, codes 0 to 4; handover is code 4.
     */
    public static final class ConnectionEvent extends LegacyFieldFormat {
        public ConnectionEvent(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Connection Request";
                case 1:
                    return "Radio link Failure";
                case 2:
                    return "UL Data arrival";
                case 3:
                    return "DL Data arrival";
                case 4:
                    return "Handover";
                default:
                    return "-";
            }
        }
    }

    /**
     * Labels the outcome of a random access attempt: 0 is success, 1 to 4 name where it stopped.
     */
    public static final class RachResult extends LegacyFieldFormat {
        public RachResult(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Success";
                case 1:
                    return "Failure at MSG2";
                case 2:
                    return "Timeout at MSG4";
                case 3:
                    return "Resolution not pass";
                case 4:
                    return "Aborted";
                default:
                    return "-";
            }
        }
    }

    /**
     * Distinguishes contention-free (0) from contention-based (1) random access; any other code
     * gives "-".
     */
    public static final class RachType extends LegacyFieldFormat {
        public RachType(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Contention Free";
                case 1:
                    return "Contention Based";
                default:
                    return "-";
            }
        }
    }

    /**
     * Splits one integer into two numbers shown as "high / low".
     */
    public static final class BitPairFormat extends LegacyFieldFormat {
        public BitPairFormat(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int val = (int) data;
            // The low part is the bottom 8 bits and the high part is everything above them, not
            // only the next byte: 773 (0x0305) gives "3 / 5" and 74565 (0x12345) gives "291 / 69".
            // The shift keeps the sign, so -1 gives "-1 / 255".
            return String.format("%d / %d", (val >> 8), (val & 0xFF));
        }
    }

    /**
     * Codes 0 to 5 map to the six listed bandwidths; any other value is read as a count of 0.2 MHz
     * steps.
     */
    public static final class ChannelBandwidth extends LegacyFieldFormat {
        public ChannelBandwidth(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (int) data;
            switch (value) {
                case 0:
                    return "1.4 MHz";
                case 1:
                    return "3 MHz";
                case 2:
                    return "5 MHz";
                case 3:
                    return "10 MHz";
                case 4:
                    return "15 MHz";
                case 5:
                    return "20 MHz";
                default:
                    // Float division by 5 then one decimal place: 50 gives "10.0 MHz" and 7 gives
                    // "1.4 MHz", while negative values give negative text. String.format uses the
                    // default locale, so the decimal separator can be a comma.
                    return String.format("%.1f MHz", (value / 5.0f));
            }
        }
    }

    public static final class SubframeAssignment extends LegacyFieldFormat {
        public SubframeAssignment(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            // Like SpecialSubframePattern, the label comes from MetricRegistry.labelFor, here
            // under the key "sa".
            return MetricRegistry.labelFor(value, "sa");
        }
    }

    public static final class MultiplexMode extends LegacyFieldFormat {
        public MultiplexMode(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            // Only exactly 0 means bundling; every other integer, negative ones included, is shown
            // as multiplexing.
            if (value == 0)
                return "Bundling";
            else
                return "Multiplexing";
        }
    }

    /**
     * Shows the integer quotient of the value by 3; together with ModThreeValue on the same raw
     * value, value equals 3 times this quotient plus that remainder.
     */
    public static final class DivThreeValue extends LegacyFieldFormat {
        public DivThreeValue(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            // Integer division truncates toward zero, so 7 gives "2" and -7 gives "-2"; appending
            // "" turns the int into decimal text.
            return (value / 3) + "";
        }
    }

    public static final class ModThreeValue extends LegacyFieldFormat {
        public ModThreeValue(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            // Java's remainder takes the sign of the dividend, so 7 gives "1" and -7 gives "-1";
            // results therefore range from -2 to 2, not only 0 to 2.
            return (value % 3) + "";
        }
    }

    /**
     * Labels the cyclic prefix code: 0 is normal, 1 is extended, anything else gives "-".
     */
    public static final class CyclicPrefix extends LegacyFieldFormat {
        public CyclicPrefix(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Normal CP";
                case 1:
                    return "Extended CP";
                default:
                    return "-";
            }
        }
    }

    /**
     * Labels the access category, codes 0 to 4, with mobile-terminated access at 0 and the
     * mobile-originated kinds after it.
     */
    public static final class AccessCategory extends LegacyFieldFormat {
        public AccessCategory(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "MT Access";
                case 1:
                    return "MO Signaling";
                case 2:
                    return "MO Data";
                case 3:
                    return "MO Exception Data";
                case 4:
                    return "Delay Tolerant Access";
                default:
                    return "-";
            }
        }
    }

    /**
     * Labels the tone spacing code: 0 is 3.75 kHz and 1 is 15 kHz.
     */
    public static final class ToneSpacing extends LegacyFieldFormat {
        public ToneSpacing(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "3.75 kHz";
                case 1:
                    return "15 kHz";
                default:
                    return "-";
            }
        }
    }

    /**
     * Labels the operation mode code, 0 to 3; the two in-band modes come first and are told apart
     * by whether the PCI is shared.
     */
    public static final class OperationMode extends LegacyFieldFormat {
        public OperationMode(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Same_PCI";
                case 1:
                    return "Inband_Different_PCI";
                case 2:
                    return "Guardband";
                case 3:
                    return "Standalone";
                default:
                    return "-";
            }
        }
    }

    /**
     * Labels the preamble length code: 0 is the short preamble and 1 the long one, with their
     * durations embedded in the label text.
     */
    public static final class RachPreambleLength extends LegacyFieldFormat {
        public RachPreambleLength(String fieldId) {
            super(fieldId);
        }

        @Override
        public String format(Object data) {
            if (!(data instanceof Integer))
                return super.format(data);

            int value = (Integer) data;
            switch (value) {
                case 0:
                    return "Short(66.7ms)";
                case 1:
                    return "Long(266.7ms)";
                default:
                    return "-";
            }
        }
    }

}
