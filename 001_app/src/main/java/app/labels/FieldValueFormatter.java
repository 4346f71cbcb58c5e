/*
 * Turns an integer field value into a display label, using the table or formula that the
 * formatter's fixed kind selects. The kind is stored once at construction and read on every call
 * to format. Integer values go through a two-level switch: the outer one picks a table by kind,
 * and the inner one maps the value to text. Unmatched values become "-". Values that are not
 * Integer, including null, are handed unchanged to the inherited format.
 */
package app.labels;

import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Final subclass that changes only how Integer values are rendered and leaves every other input to
 * the base class formatting.
 */
public final class FieldValueFormatter extends LegacyFieldFormat {
    /**
     * Selects the mapping for every value this instance formats. It is final, so one instance
     * always renders with the same table. Kinds other than 0 to 6, including negatives, fall to
     * the outer default table.
     */
    public final int kind;

    /**
     * The tag goes only to the base constructor. The kind is kept here and is never checked
     * against a range.
     */
    public FieldValueFormatter(String tag, int kind) {
        super(tag);
        this.kind = kind;
    }

    /**
     * Result depends only on the value and the fixed kind, so calls need no particular order and
     * keep no per-call state.
     */
    @Override
    public final String format(Object v) {
        // Every branch of the outer switch assigns s, including its default, so no path reaches
        // the return unset.
        String s;
        // A Long, Short or null fails this test even when it holds a small number, and goes to the
        // base class rather than to the tables below.
        if (v instanceof Integer) {
            // Unboxing is safe here because the instanceof test has already excluded null.
            int value = (Integer) v;
            // Case labels are matched by value, not by their order in the source. Case 5 still
            // applies even though it is written after default.
            switch (kind) {
                case 6:
                    switch (value) {
                        case 0:
                            s = "A";
                            break;
                        case 1:
                            s = "AS";
                            break;
                        case 2:
                            s = "VA";
                            break;
                        case 3:
                            s = "M";
                            break;
                        case 4:
                            s = "D";
                            break;
                        case 5:
                            // Value 5 yields an empty label, which is different from the "-" that
                            // unmatched values yield.
                            s = "";
                            break;
                        default:
                            // Each inner switch uses "-" for any value outside its listed cases,
                            // negatives included.
                            s = "-";
                            break;
                    }
                    break;
                // Kind 4 covers values 0 to 4; anything else gives "-".
                case 4:
                    switch (value) {
                        case 0:
                            s = "No ACK";
                            break;
                        case 1:
                            s = "Positive ACK";
                            break;
                        case 2:
                            s = "Negative ACK";
                            break;
                        case 3:
                            s = "L1_PRACH_ABORT";
                            break;
                        case 4:
                            s = "L1_PRACH_WRONG_TTI";
                            break;
                        default:
                            s = "-";
                            break;
                    }
                    break;
                // Kind 3 covers the consecutive values 0 to 22 with no gaps.
                case 3:
                    switch (value) {
                        case 0:
                            s = "OriginatingConversationalCall";
                            break;
                        case 1:
                            s = "OriginatingStreamingCall";
                            break;
                        case 2:
                            s = "OriginatingInteractiveCall";
                            break;
                        case 3:
                            s = "OriginatingBackgroundCall";
                            break;
                        case 4:
                            s = "OriginatingSubscribedTrafficCall";
                            break;
                        case 5:
                            s = "TerminatingConversationalCall";
                            break;
                        case 6:
                            s = "TerminatingStreamingCall";
                            break;
                        case 7:
                            s = "TerminatingInteractiveCall";
                            break;
                        case 8:
                            s = "TerminatingBackgroundCall";
                            break;
                        case 9:
                            s = "EmergencyCall";
                            break;
                        case 10:
                            s = "InterRAT-CellReselection";
                            break;
                        case 11:
                            s = "InterRAT-CellChangeOrder";
                            break;
                        case 12:
                            s = "Registration";
                            break;
                        case 13:
                            s = "Detach";
                            break;
                        case 14:
                            s = "OriginatingHighPrioritySignalling";
                            break;
                        case 15:
                            s = "OriginatingLowPrioritySignalling";
                            break;
                        case 16:
                            s = "CallRe-establishment";
                            break;
                        case 17:
                            s = "TerminatingHighPrioritySignalling";
                            break;
                        case 18:
                            s = "TerminatingLowPrioritySignalling";
                            break;
                        case 19:
                            s = "TerminatingCauseUnknown";
                            break;
                        case 20:
                            s = "MBMS-Reception";
                            break;
                        case 21:
                            s = "MBMS-PTP-RB-Request";
                            break;
                        case 22:
                            s = "DelayTolerantAccess";
                            break;
                        default:
                            s = "-";
                            break;
                    }
                    break;
                // Kind 0 treats only zero specially. Every other integer, however large or
                // negative, goes through the linear formula, so this branch never yields "-".
                case 0:
                    if (value == 0) {
                        s = "Always";
                    } else {
                        // The formula subtracts 8, then multiplies by 7. Example: value 3 gives (3
                        // - 8) * 7 = -35 dB, value 8 gives 0 dB, and value 10 gives 14 dB. A very
                        // large value can overflow int and wrap around silently.
                        s = Integer.toString((value - 8) * 7) + " dB";
                    }
                    break;
                case 1:
                    // Kind 1 splits 0 to 15 into two linear ranges around the special values 7 and
                    // 15. Each range uses its own offset, so the two formulas do not continue into
                    // each other.
                    if ((value >= 0) && (value < 7)) {
                        // Example: value 0 gives -98 dBm and value 6 gives 24 - 98 = -74 dBm.
                        s = Integer.toString((value * 4) - 98) + " dBm";
                    } else if (value == 7) {
                        s = "Always";
                    } else if ((value > 7) && (value < 15)) {
                        // Example: value 8 gives 32 - 106 = -74 dBm, which matches the label for
                        // value 6. Value 14 gives -50 dBm.
                        s = Integer.toString((value * 4) - 106) + " dBm";
                    } else if (value == 15) {
                        s = "Closed";
                    } else {
                        // Only negatives and values above 15 reach this branch.
                        s = "-";
                    }
                    break;
                case 2:
                    // Kind 2 is two-way: exactly 1 reads "Not Allowed" and every other integer,
                    // including negatives, reads "Allowed".
                    if (value == 1) {
                        s = "Not Allowed";
                    } else {
                        s = "Allowed";
                    }
                    break;
                // This table serves every kind not listed, so a mistyped kind silently formats
                // values with this table instead of failing.
                default:
                    switch (value) {
                        case 1:
                            s = "B1-IMT 2100";
                            break;
                        case 2:
                            s = "B2-PCS 1900";
                            break;
                        case 3:
                            s = "B3-DCS 1800";
                            break;
                        case 4:
                            s = "B4-AWS-1";
                            break;
                        case 5:
                            s = "B5-850M";
                            break;
                        case 6:
                            s = "B6-850 Japan";
                            break;
                        case 7:
                            s = "B7-2600M";
                            break;
                        case 8:
                            s = "B8-900M GSM";
                            break;
                        case 9:
                            s = "B9-1800 Japan";
                            break;
                        case 10:
                            s = "B10-AWS-1+";
                            break;
                        case 11:
                            s = "B11-1500 Lower";
                            break;
                        case 12:
                            s = "B12-700a";
                            break;
                        case 13:
                            s = "B13-700c";
                            break;
                        case 14:
                            s = "B14-700PS";
                            break;
                        // The numbering has gaps: 15 to 18, 23, 24 and 27 to 31 have no case and
                        // come out as "-", the same as 0, negatives and values above 40.
                        case 19:
                            s = "B19-800 Japan";
                            break;
                        case 20:
                            s = "B20-800 DD";
                            break;
                        case 21:
                            s = "B21-1500 Upper";
                            break;
                        case 22:
                            s = "B22-3500";
                            break;
                        case 25:
                            s = "B25-1900+";
                            break;
                        case 26:
                            s = "B26-850+";
                            break;
                        case 32:
                            s = "B32-1500 L-band";
                            break;
                        case 33:
                            s = "B33-A(lo), TD 1900";
                            break;
                        case 34:
                            s = "B34-A(hi), TD 2000";
                            break;
                        case 35:
                            s = "B35-B(lo), TD PCS Lower";
                            break;
                        case 36:
                            s = "B36-B(hi), TD PCS Upper";
                            break;
                        case 37:
                            s = "B37-C, TD PCS Center gap";
                            break;
                        case 38:
                            s = "B38-D, TD 2600";
                            break;
                        case 39:
                            s = "B39-F, TD 1900+";
                            break;
                        case 40:
                            s = "B40-E, TD 2300";
                            break;
                        default:
                            s = "-";
                            break;
                    }
                    break;
                // Kind 5 covers values 0 to 5.
                case 5:
                    switch (value) {
                        case 0:
                            s = "Disconnected";
                            break;
                        case 1:
                            s = "Connecting";
                            break;
                        case 2:
                            s = "CELL_FACH";
                            break;
                        case 3:
                            s = "CELL_DCH";
                            break;
                        case 4:
                            s = "CELL_PCH";
                            break;
                        case 5:
                            s = "URA_PCH";
                            break;
                        default:
                            s = "-";
                            break;
                    }
                    break;
            }
        } else {
            // Every non-Integer input, null included, is formatted entirely by the base class, and
            // this class adds nothing to the result.
            s = super.format(v);
        }
        // The single exit returns whichever label the branches above chose.
        return s;
    }
}
