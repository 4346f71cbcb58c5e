/*
 * Turns integer codes into fixed display strings for labelled fields. A static `bandName` table
 * and a set of nested `LegacyFieldFormat` subclasses do this; each subclass overrides `format` the
 * same way. A value that is not an `Integer` is passed straight to the superclass `format`. An
 * `Integer` is looked up in that class's own switch, and a code with no case falls back to "-",
 * except in `ConnStateLabels`, which falls back to an empty string. `BandLabel` holds no table of
 * its own and calls `bandName`, so both paths share one band mapping. No class keeps state beyond
 * what its constructor hands to the superclass.
 */
package app.labels;

import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Final holder with only static members: one static lookup method and nested formatter classes
 * that callers create with a label.
 */
public final class BandLabels2
{
    // Maps a band number to its display name, "-" when unknown
    public static String bandName(int n)
    {
        // Only the listed codes give a name; every other int, including 0, negative values and the
        // gaps (for example 4, 6, 9, 103 to 256), reaches the default. For example, bandName(66)
        // returns "AWS-3", while bandName(4) has no case and returns "-".
        switch (n) {
            case 1:
                return "2100";
            case 2:
                return "1900 PCS";
            case 3:
                return "1800+";
            case 5:
                return "850";
            case 7:
                return "2600";
            case 8:
                return "900";
            case 12:
                return "700a";
            case 13:
                return "700c";
            case 14:
                return "700ps";
            case 18:
                return "800-";
            case 20:
                return "800";
            case 24:
                return "1600L";
            case 25:
                return "1900+";
            case 26:
                return "850+";
            case 28:
                return "700 APT";
            case 29:
                return "700d";
            case 30:
                return "2300WCS";
            case 34:
                return "TDD 2000";
            case 38:
                return "TDD 2600";
            case 39:
                return "TDD 1900+";
            case 40:
                return "TDD 2300";
            case 41:
                return "TDD 2600+";
            case 46:
                return "TDD Unlicensed";
            case 48:
                return "TDD 3600";
            case 50:
                return "TDD 1500+";
            case 51:
                return "TDD 1500-";
            case 53:
                return "TDD 2500";
            case 65:
                return "2100+";
            case 66:
                return "AWS-3";
            case 70:
                return "AWS-4";
            case 71:
                return "600";
            case 74:
                return "L-band";
            case 75:
                return "DL 1500+";
            case 76:
                return "DL 1500-";
            case 77:
                return "TDD 3700";
            case 78:
                return "TDD 3500";
            case 79:
                return "TDD 4700";
            case 80:
                return "UL 1800 n3";
            case 81:
                return "UL 900 n8";
            case 82:
                return "UL 800 n20";
            case 83:
                return "UL 700 n28";
            case 84:
                return "UL 2000 n1";
            case 85:
                return "700a+";
            case 86:
                return "UL 1800- n66";
            // Codes 91 and 93 both return "FD1500-", and 92 and 94 both return "FD1500+", so a
            // label here cannot always be turned back into a single code.
            case 89:
                return "UL 850 n5";
            case 90:
                return "TD2600+";
            case 91:
                return "FD1500-";
            case 92:
                return "FD1500+";
            case 93:
                return "FD1500-";
            case 94:
                return "FD1500+";
            case 95:
                return "UL 2000";
            case 96:
                return "TDD 6500";
            case 97:
                return "UL 2300 n40";
            case 98:
                return "UL 1900+ n39";
            case 99:
                return "UL 1600 n24";
            case 101:
                return "RMR 1900 TDD";
            case 102:
                return "Lower 6GHz TDD";
            // The codes jump from 102 to 257, and the values 257 to 262 are a separate run of
            // their own.
            case 257:
                return "28 GHz";
            case 258:
                return "26 GHz";
            case 259:
                return "41 GHz";
            case 260:
                return "39 GHz";
            case 261:
                return "28 GHz NAR";
            case 262:
                return "48 GHz NAR";
            // The "-" fallback is the same placeholder most of the nested formatters use, so an
            // unknown band looks like an unknown value in any other column.
            default:
                return "-";
        }
    }


    /**
     * Formatter that shows band codes by reusing bandName instead of keeping a second table.
     */
    public static final class BandLabel extends LegacyFieldFormat {
        public BandLabel(String label)
        {
            super(label);
        }
        @Override
        public final String format(Object object0) {
            // A null value also fails instanceof and goes to the superclass. So does a Long or
            // Short, even when its number matches a band case, because only the Integer type
            // reaches the table.
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            // The code is unboxed to int and passed to the shared table, so a change to bandName
            // changes what this formatter shows as well.
            return bandName(((Integer)object0).intValue());
        }
    }


    /**
     * Formatter for state codes 0 to 6. Unlike its siblings, it gives an empty string, not "-",
     * for an Integer it does not know.
     */
    public static final class ConnStateLabels extends LegacyFieldFormat {
        public ConnStateLabels(String label) {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if (!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            // The cast follows the instanceof check, so it cannot fail here; the switch unboxes
            // the Integer to compare it with the int cases.
            switch ((Integer)object0) {
                case 0: {
                    return "INACTIVE";
                }
                case 1: {
                    return "IDLE NOT CAMPED";
                }
                case 2: {
                    return "CONNECTED";
                }
                case 3: {
                    return "SUSPENDED";
                }
                case 4: {
                    return "IDLE";
                }
                case 5: {
                    return "IRAT";
                }
                case 6: {
                    return "INVALID";
                }
            }
            // Reached for any Integer outside 0 to 6, such as 7 or -1, and gives "", so the cell
            // shows blank instead of the "-" the other formatters use.
            return "";
        }
    }


    /**
     * Formatter for antenna counts 1 to 4: 1 gives "SISO" and 2 to 4 give "N X N".
     */
    public static final class AntennaLabels extends LegacyFieldFormat {
        public AntennaLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer)object0;
            // Codes 0, 5 and above, and all negatives have no case and fall through to "-".
            switch (n) {
                case 1: {
                    return "SISO";
                }
                case 2: {
                    return "2 X 2";
                }
                case 3: {
                    return "3 X 3";
                }
                case 4: {
                    return "4 X 4";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for three separate code ranges: 0 and 100 give single letters, 1 to 9 give "S1" to
     * "S9", and 50 to 58 give the "ss" series.
     */
    public static final class SubframeLabels extends LegacyFieldFormat
    {
        public SubframeLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer)object0;
            // Case order in a switch does not change the result, so 100 can be listed first. Codes
            // 10 to 49, 59 to 99 and anything above 100 give "-".
            switch (n) {
                case 100: {
                return "D";
            }
                case 0: {
                    return "P";
                }
                // The "ss" run starts at 50 with "ssp", so the digit is the code minus 50 only
                // from 51 on. For example, 53 gives "ss3" and 50 gives "ssp", not "ss0".
                case 50: {
                    return "ssp";
                }
                case 51: {
                    return "ss1";
                }
                case 52: {
                    return "ss2";
                }
                case 53: {
                    return "ss3";
                }
                case 54: {
                    return "ss4";
                }
                case 55: {
                    return "ss5";
                }
                case 56: {
                    return "ss6";
                }
                case 57: {
                    return "ss7";
                }
                case 58: {
                    return "ss8";
                }
                case 1: {
                    return "S1";
                }
                case 2: {
                    return "S2";
                }
                case 3: {
                    return "S3";
                }
                case 4: {
                    return "S4";
                }
                case 5: {
                    return "S5";
                }
                case 6: {
                    return "S6";
                }
                case 7: {
                    return "S7";
                }
                case 8: {
                    return "S8";
                }
                case 9: {
                    return "S9";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for duplex codes 0 to 4.
     */
    public static final class DuplexLabels extends LegacyFieldFormat
    {
        public DuplexLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            switch ((Integer)object0) {
                // Code 0 has a real label, "Invalid", which is not the same as the "-" that
                // out-of-range codes such as 5 or -1 get.
                case 0: {
                    return "Invalid";
                }
                case 1: {
                    return "FDD";
                }
                case 2: {
                    return "TDD";
                }
                case 3: {
                    return "SDL";
                }
                case 4: {
                    return "SUL";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for spacing codes 0 to 4.
     */
    public static final class SubcarrierSpacingLabels extends LegacyFieldFormat
    {
        public SubcarrierSpacingLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            // Each code doubles the spacing of the one before it, so the label equals 15 times 2
            // to the power of the code. For example, code 3 gives 15 × 8 = 120, that is "120 KHz",
            // and code 5 gives "-".
            switch ((Integer)object0) {
                case 0: {
                    return "15 KHz";
                }
                case 1: {
                    return "30 KHz";
                }
                case 2: {
                    return "60 KHz";
                }
                case 3: {
                    return "120 KHz";
                }
                case 4: {
                    return "240 KHz";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for rank codes 1 to 4.
     */
    public static final class RankLabels extends LegacyFieldFormat
    {
        public RankLabels(String label)
        {
            super(label);
        }

        /**
         * Forwards all three arguments unchanged to the LegacyFieldFormat constructor that takes
         * them; format behaves the same whichever constructor was used.
         */
        public RankLabels(String label, int n, String s)
        {
            super(label,n,s);
        }

        @Override
        public final String format(Object object0) {
            if (!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            // Codes 1 to 4 map straight to "Rank N"; 0 and everything above 4 give "-".
            switch ((Integer)object0) {
                case 1: {
                    return "Rank 1";
                }
                case 2: {
                    return "Rank 2";
                }
                case 3: {
                    return "Rank 3";
                }
                case 4: {
                    return "Rank 4";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for codes 0 to 2; like RankLabels, it has both a one-argument and a three-argument
     * constructor passed through to the superclass.
     */
    public static final class MimoModeLabels extends LegacyFieldFormat {
        public MimoModeLabels(String label)
        {
            super(label);
        }

        public MimoModeLabels(String label, int n, String s)
        {
            super(label,n,s);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer)object0;
            // The cases are listed out of order (1, 0, 2), which has no effect. Code 0 gives
            // "SISO", and any code from 3 up gives "-".
            switch (n) {
                case 1: {
                    return "SMSL";
                }
                case 0: {
                    return "SISO";
                    }
                case 2: {
                    return "SMDL";
                    }
            }
            return "-";
        }
    }


    /**
     * Formatter for period codes.
     */
    public static final class PeriodLabels extends LegacyFieldFormat {
        public PeriodLabels(String label)
        {
            super(label);
        }
        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer)object0;
            // Codes 0 to 7 rise with duration, from 0.5 ms to 10 ms. Codes 20 and 21 add 3 ms and
            // 4 ms, which fall between codes 5 and 6 by duration. Sorting by code therefore does
            // not sort by period, and codes 8 to 19 give "-".
            switch (n) {
                case 0: {
                    return "0.5 ms";
                }
                case 1: {
                    return "0.625 ms";
                }
                case 2: {
                    return "1 ms";
                }
                case 3: {
                    return "1.25 ms";
                }
                case 4: {
                    return "2 ms";
                }
                case 5: {
                    return "2.5 ms";
                }
                case 6: {
                    return "5 ms";
                }
                case 7: {
                    return "10 ms";
                }
                case 20: {
                    return "3 ms";
                }
                case 21: {
                    return "4 ms";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for preamble format codes 0 to 13; it can only be built with the three-argument
     * superclass constructor.
     */
    public static final class PreambleFormatLabels extends LegacyFieldFormat
    {
        public PreambleFormatLabels(String label, int n, String s)
        {
            super(label,n,s);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer) object0;
            // Codes 0 to 3 give numbered formats, and 4 to 13 run through the A, B and C letter
            // series in order. The C series has no C1, so 12 gives "FORMAT_C0" and 13 gives
            // "FORMAT_C2". Code 14 and above give "-".
            switch (n) {
                case 0: {
                    return "FORMAT_0";
                }
                case 1: {
                    return "FORMAT_1";
                }
                case 2: {
                    return "FORMAT_2";
                }
                case 3: {
                    return "FORMAT_3";
                }
                case 4: {
                    return "FORMAT_A0";
                }
                case 5: {
                    return "FORMAT_A1";
                }
                case 6: {
                    return "FORMAT_A2";
                }
                case 7: {
                    return "FORMAT_A3";
                }
                case 8: {
                    return "FORMAT_B1";
                }
                case 9: {
                    return "FORMAT_B2";
                }
                case 10: {
                    return "FORMAT_B3";
                }
                case 11: {
                    return "FORMAT_B4";
                }
                case 12: {
                    return "FORMAT_C0";
                }
                case 13: {
                    return "FORMAT_C2";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for result codes grouped in three runs: 0 to 5, 11 to 12 and 20 to 22.
     */
    public static final class RachResultLabels extends LegacyFieldFormat
    {
        public RachResultLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer) object0;
            // Codes in the gaps, such as 6 to 10 or 13 to 19, and anything above 22 have no case
            // and give "-".
            switch (n) {
                case 0: {
                    return "SUCCESS";
                }
                case 1: {
                    return "FAILURE_MSG2";
                }
                case 2: {
                    return "FAILURE_MSG2_RA_TIMER_EXP";
                }
                case 3: {
                    return "FAILURE_MSG2_RAR_PRUNE";
                }
                case 4: {
                    return "FAILURE_MSG2_RAPID_MISMATCH";
                }
                case 5: {
                    return "BOI_ONLY_MSG2";
                }
                case 11: {
                    return "FAILURE_MSG4_CT_TIMER_EXPIRED";
                }
                case 12: {
                    return "FAILURE_MSG4_CT_RESOLUTION_NOT_PASSED";
                }
                case 20: {
                    return "ABORTED";
                }
                case 21: {
                    return "SUSPENDED";
                }
                case 22: {
                    return "RESUMED";
                }
            }
            return "-";
        }
    }


    /**
     * Formatter for type codes 0 to 3; any other Integer gives "-".
     */
    public static final class RachTypeLabels extends LegacyFieldFormat {
        public RachTypeLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer) object0;
            switch (n) {
                case 0: {
                    return "Contention Free";
                }
                case 1: {
                    return "DL MCE";
                }
                case 2: {
                    return "UL GRANT";
                }
                case 3: {
                    return "PDCCH CRNTI";
                }
            }
            return "-";
        }
    }

    /**
     * Formatter for cause codes, which come in two runs: 0 to 9 without 5, and 23 to 29.
     */
    public static final class RachCauseLabels extends LegacyFieldFormat {
        public RachCauseLabels(String label)
        {
            super(label);
        }

        @Override
        public final String format(Object object0) {
            if(!(object0 instanceof Integer)) {
                return super.format(object0);
            }
            int n = (Integer) object0;
            // Code 5 and codes 10 to 22 have no case and give "-". The second run gives upper-case
            // names with an "RA_CAUSE_" prefix, so two codes can have similar meanings under
            // different spellings, such as 7 "ON_DEMAND_SI" and 24 "RA_CAUSE_ON_DEMAND_SI".
            switch (n) {
                case 0: {
                    return "Connection Request";
                }
                case 1: {
                    return "Radio Link Failure";
                }
                case 2: {
                    return "Handover";
                }
                case 3: {
                    return "UL Data Arrival";
                }
                case 4: {
                    return "DL Data Arrival";
                }
                case 6: {
                    return "Beam Failure";
                }
                case 7: {
                    return "ON_DEMAND_SI";
                }
                case 8: {
                    return "RESUME";
                }
                case 9: {
                    return "OOS_RECOVERY";
                }
                case 23: {
                    return "RA_CAUSE_INACTIVE_TO_CONN";
                }
                case 24: {
                    return "RA_CAUSE_ON_DEMAND_SI";
                }
                case 25: {
                    return "RA_CAUSE_SCG_ADD_CHANGE";
                }
                case 26: {
                    return "RA_CAUSE_SEND_SR";
                }
                case 27: {
                    return "RA_CAUSE_PDCCH_ORDER";
                }
                case 28: {
                    return "RA_CAUSE_BFR";
                }
                case 29: {
                    return "RA_CAUSE_INACTIVE_DATA_TRANS";
                }
            }
            return "-";
        }
    }


}
