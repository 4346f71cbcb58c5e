/*
 * Turns integer codes into fixed text labels, choosing one of thirty lookup tables (kinds 0 to 28
 * plus a fallback) by the kind set at construction. Values that are not Integers are left to the
 * inherited format method. A call to format first switches on kind, then checks the value's type,
 * then switches on the unboxed integer. Every branch returns, so no table falls through into the
 * next, and codes missing from the chosen table yield "-". The only state is the final kind field,
 * set once by either constructor, so one instance always reads the same table.
 */
package app.labels;

import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Both the class and format are final, so the mapping below cannot be changed by a subclass; the
 * only variation between instances is the kind each was built with.
 */
public final class ValueLabels extends LegacyFieldFormat {
    // Selects which value table format() uses
    public final int kind;
    /**
     * Any int is accepted as kind and nothing is validated here. A kind outside 0 to 28, including
     * a negative one, is not rejected and simply makes format use the fallback table.
     */
    public ValueLabels(String key, int kind) {
        // The key goes only to the base class; nothing in this class reads it again.
        super(key);
        // Because kind is final, each constructor must assign it exactly once, and no later call
        // can move an instance to another table.
        this.kind = kind;
    }

    /**
     * Integer codes get table text, while any other value keeps whatever behaviour the base
     * formatter has.
     */
    @Override
    public final String format(Object value) {
        // The switch picks exactly one block, and each block ends in a return on every path, so
        // nothing falls through even though default is written first. Example: kind 40 matches no
        // case label and runs the default block, so a value of 3 formats as "Same as before".
        switch (kind) {
            // Writing default first does not change Java matching: this block runs only when kind
            // equals none of 0 to 28.
            default:{
                // The type test also catches null, because instanceof is false for null. A null
                // value is therefore handed to the base formatter rather than unboxed, and this
                // check is what keeps the cast below from throwing.
                if(!(value instanceof Integer)){
                    // Other numeric types are not converted: a Long holding 3 reaches the base
                    // class instead of this table. Whatever the base returns is passed back
                    // unchanged.
                    return super.format(value);
                } else {
                    // The cast unboxes an Integer already known to be non-null, so this switch
                    // cannot throw. Codes 0 to 3 have labels and anything else drops to "-".
                    switch ((Integer)value) {
                        case 0: return "Normal Paging";
                        case 1: return "Extended Paging";
                        case 2: return "Paging Reorganization";
                        case 3: return "Same as before";
                        // "-" is the shared result for unlisted codes in every table. Here, for
                        // example, -1 and 4 both produce it.
                        default: return "-";
                    }
                }
            }
            // Kind 0 is a four-entry table: 0 gives "Inactive", 1 "Initialization", 2 "Idle" and 3
            // "Connected".
            case 0:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Inactive";
                        case 1: return "Initialization";
                        case 2: return "Idle";
                        case 3: return "Connected";
                        default: return "-";
                    }
                }
            }
            // Kind 1 covers codes 0 to 5 with no gaps. Value 4 gives "Access", and 6 or above
            // gives "-".
            case 1:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Inactive";
                        case 1: return "Acquisition";
                        case 2: return "Sync";
                        case 3: return "Idle";
                        case 4: return "Access";
                        case 5: return "Connected";
                        default: return "-";
                    }
                }
            }
            // Kind 2 has only two codes, so any value other than 0 or 1 formats as "-".
            case 2:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Inactive";
                        case 1: return "Open";
                        default: return "-";
                    }
                }
            }
            // Kind 3 covers codes 0 to 6. Codes 4 and 5 return the same "Normal Close" text, so
            // that text cannot be turned back into a single code.
            case 3:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Normal";
                        case 1: return "Close Reply";
                        case 2: return "Connection Error";
                        case 3: return "Normal, HD->1xRTT";
                        case 4: return "Normal Close";
                        case 5: return "Normal Close";
                        case 6: return "UATI Re-Assignment Failure";
                        default: return "-";
                    }
                }
            }
            // Kind 4 separates only the two initiating sides, 0 and 1; every other code gives "-".
            case 4:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "AT Initiated";
                        case 1: return "AN Initiated";
                        default: return "-";
                    }
                }
            }
            // Kind 5 covers 0 to 15 with no gaps. Pairs marked (S) and (L) share a rate, such as 4
            // "307.2 Kbps (S)" and 5 "307.2 Kbps (L)". Code 15 is a channel state rather than a
            // rate.
            case 5:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "0 Kbps";
                        case 1: return "38.4 Kbps";
                        case 2: return "76.8 Kbps";
                        case 3: return "153.6 Kbps";
                        case 4: return "307.2 Kbps (S)";
                        case 5: return "307.2 Kbps (L)";
                        case 6: return "614.4 Kbps (S)";
                        case 7: return "614.4 Kbps (L)";
                        case 8: return "921.6 Kbps";
                        case 9: return "1228.8 Kbps (S)";
                        case 10: return "1228.8 Kbps (L)";
                        case 11: return "1843.2 Kbps";
                        // Code order does not follow rate order here: 12 gives 2457.6 while 13
                        // gives the lower 1536.0, so sorting by code will not sort by rate.
                        case 12: return "2457.6 Kbps";
                        case 13: return "1536.0 Kbps";
                        case 14: return "3072.0 Kbps";
                        case 15: return "DRC Channel Is Off";
                        default: return "-";
                    }
                }
            }
            // Kind 6 covers codes 0 to 5, from "Inactive" through "Wait For Link".
            case 6:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Inactive";
                        case 1: return "Process All Msg";
                        case 2: return "Sleep";
                        case 3: return "Frequency Change";
                        case 4: return "Access Handoff";
                        case 5: return "Wait For Link";
                        default: return "-";
                    }
                }
            }
            // Kind 7 holds two entries, and the code is not the slot count: 0 means 4 slots and 1
            // means 16.
            case 7:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "4 slots";
                        case 1: return "16 slots";
                        default: return "-";
                    }
                }
            }
            // Kind 8 covers 0 to 3; 2 gives "Connection Setup" and 3 gives "Connected".
            case 8:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Inactive";
                        case 1: return "Idle";
                        case 2: return "Connection Setup";
                        case 3: return "Connected";
                        default: return "-";
                    }
                }
            }
            // Kind 9 is sparse: it holds 0 to 4, then 58 to 63, then 74 and 76. Any code in the
            // gaps, such as 30 or 75, gives "-".
            case 9:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Start (Inactive)";
                        case 1: return "Acquisition";
                        case 2: return "Synchronization";
                        case 3: return "Idle";
                        case 4: return "Traffic";
                        case 58: return "Idle Suspended";
                        case 59: return "Idle Broadcast";
                        case 60: return "Idle Off-Freq Search";
                        case 61: return "Broadcast Access";
                        case 62: return "Sleep";
                        case 63: return "Reacquisition";
                        case 74: return "Traffic Suspended";
                        case 76: return "Traffic Off-Freq Search";
                        default: return "-";
                    }
                }
            }
            // Kind 10 has three rates that double with each code, from 9.6 through 19.2 to 38.4
            // kbps; code 3 or above gives "-".
            case 10:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "9.6 kbps";
                        case 1: return "19.2 kbps";
                        case 2: return "38.4 kbps";
                        default: return "-";
                    }
                }
            }
            // In kind 11, code n labels 4 × n slots, so 2 gives "8 slots" and 0 gives "0 slot".
            // Codes above 2 give "-".
            case 11:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "0 slot";
                        case 1: return "4 slots";
                        case 2: return "8 slots";
                        default: return "-";
                    }
                }
            }
            // Kind 12 covers 0 to 4. Codes 2 and 3 differ only in which side started the
            // negotiation.
            case 12:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Closed";
                        case 1: return "AMP Setup";
                        case 2: return "AT - Initiated Negotiation";
                        case 3: return "AN - Initiated Negotiation";
                        case 4: return "Open";
                        default: return "-";
                    }
                }
            }
            // Kind 13 starts at 1, so a zero code gives "-". Codes 1 to 4 are CS-1 to CS-4, and 5
            // and 6 are access codings. Codes 7 to 15 are MCS-1 to MCS-9, so the MCS number is the
            // code minus 6; for example, 11 gives "MCS-5".
            case 13:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 1: return "CS-1";
                        case 2: return "CS-2";
                        case 3: return "CS-3";
                        case 4: return "CS-4";
                        case 5: return "Access Coding";
                        case 6: return "Ext Access Coding";
                        case 7: return "MCS-1";
                        case 8: return "MCS-2";
                        case 9: return "MCS-3";
                        case 10: return "MCS-4";
                        case 11: return "MCS-5";
                        case 12: return "MCS-6";
                        case 13: return "MCS-7";
                        case 14: return "MCS-8";
                        case 15: return "MCS-9";
                        default: return "-";
                    }
                }
            }
            // In kind 14, code 0 stands for the subscribed value, and codes 1 to 4 equal the delay
            // class number they label.
            case 14:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed delay class";
                        case 1: return "Delay class 1";
                        case 2: return "Delay class 2";
                        case 3: return "Delay class 3";
                        case 4: return "Delay class 4 (best effort)";
                        default: return "-";
                    }
                }
            }
            // Kind 15 has three entries, with 0 again meaning the subscribed setting.
            case 15:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed order";
                        case 1: return "With delivery order (yes)";
                        case 2: return "Without delivery order (no)";
                        default: return "-";
                    }
                }
            }
            // Kind 16 runs from 1 to 18 in a 1-2-5 progression of octets per hour (100, 200, 500,
            // 1,000 and so on up to 50,000,000). It then jumps to 31 for "Best effort", so codes
            // 19 to 30 give "-".
            case 16:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed mean throughput";
                        case 1: return "100 octet/h";
                        case 2: return "200 octet/h";
                        case 3: return "500 octet/h";
                        case 4: return "1,000 octet/h";
                        case 5: return "2,000 octet/h";
                        case 6: return "5,000 octet/h";
                        case 7: return "10,000 octet/h";
                        case 8: return "20,000 octet/h";
                        case 9: return "50,000 octet/h";
                        case 10: return "100,000 octet/h";
                        case 11: return "200,000 octet/h";
                        case 12: return "500,000 octet/h";
                        case 13: return "1,000,000 octet/h";
                        case 14: return "2,000,000 octet/h";
                        case 15: return "5,000,000 octet/h";
                        case 16: return "10,000,000 octet/h";
                        case 17: return "20,000,000 octet/h";
                        case 18: return "50,000,000 octet/h";
                        case 31: return "Best effort";
                        default: return "-";
                    }
                }
            }
            // In kind 17 each code from 1 to 9 doubles the cap: the label is 1,000 × 2^(code − 1)
            // octet/s, so code 4 gives "Up to 8,000 octet/s" and code 9 gives 256,000.
            case 17:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed peak throughput";
                        case 1: return "Up to 1,000 octet/s";
                        case 2: return "Up to 2,000 octet/s";
                        case 3: return "Up to 4,000 octet/s";
                        case 4: return "Up to 8,000 octet/s";
                        case 5: return "Up to 16,000 octet/s";
                        case 6: return "Up to 32,000 octet/s";
                        case 7: return "Up to 64,000 octet/s";
                        case 8: return "Up to 128,000 octet/s";
                        case 9: return "Up to 256,000 octet/s";
                        default: return "-";
                    }
                }
            }
            // Kind 18 covers 0 to 3, where 0 is the subscribed precedence and 1 to 3 go from high
            // to low priority.
            case 18:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed precedence";
                        case 1: return "High priority";
                        case 2: return "Normal priority";
                        case 3: return "Low priority";
                        default: return "-";
                    }
                }
            }
            // Kind 19 covers 0 to 5. Each step from 1 to 4 moves one more layer from acknowledged
            // to unacknowledged, and 5 also drops data protection.
            case 19:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed reliability class";
                        case 1: return "Ack. GTP, LLC and RLC; Protected data";
                        case 2: return "Unack. GTP; Acknowledged LLC and RLC; Protected data";
                        case 3: return "Unack. GTP and LLC; Acknowledged RLC; Protected data";
                        case 4: return "Unack. GTP, LLc and RLC; Protected data";
                        case 5: return "Unack. GTP, LLc and RLC; Unprotected data";
                        default: return "-";
                    }
                }
            }
            // Kind 20 covers 0 to 4, with 0 meaning the subscribed traffic class.
            case 20:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed traffic class";
                        case 1: return "Conversational";
                        case 2: return "Streaming";
                        case 3: return "Interactive";
                        case 4: return "Background";
                        default: return "-";
                    }
                }
            }
            // Kind 21 uses three step sizes. Codes 1 to 15 are code × 10 ms, 16 to 31 step by 50
            // ms from 200, and 32 to 62 step by 100 ms from 1000. For example, code 20 gives 200 +
            // (20 − 16) × 50 = 400 ms, and code 40 gives 1000 + (40 − 32) × 100 = 1800 ms. Codes
            // above 62 give "-".
            case 21:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Subscribed";
                        case 1: return "10 ms";
                        case 2: return "20 ms";
                        case 3: return "30 ms";
                        case 4: return "40 ms";
                        case 5: return "50 ms";
                        case 6: return "60 ms";
                        case 7: return "70 ms";
                        case 8: return "80 ms";
                        case 9: return "90 ms";
                        case 10: return "100 ms";
                        case 11: return "110 ms";
                        case 12: return "120 ms";
                        case 13: return "130 ms";
                        case 14: return "140 ms";
                        case 15: return "150 ms";
                        case 16: return "200 ms";
                        case 17: return "250 ms";
                        case 18: return "300 ms";
                        case 19: return "350 ms";
                        case 20: return "400 ms";
                        case 21: return "450 ms";
                        case 22: return "500 ms";
                        case 23: return "550 ms";
                        case 24: return "600 ms";
                        case 25: return "650 ms";
                        case 26: return "700 ms";
                        case 27: return "750 ms";
                        case 28: return "800 ms";
                        case 29: return "850 ms";
                        case 30: return "900 ms";
                        case 31: return "950 ms";
                        case 32: return "1000 ms";
                        case 33: return "1100 ms";
                        case 34: return "1200 ms";
                        case 35: return "1300 ms";
                        case 36: return "1400 ms";
                        case 37: return "1500 ms";
                        case 38: return "1600 ms";
                        case 39: return "1700 ms";
                        case 40: return "1800 ms";
                        case 41: return "1900 ms";
                        case 42: return "2000 ms";
                        case 43: return "2100 ms";
                        case 44: return "2200 ms";
                        case 45: return "2300 ms";
                        case 46: return "2400 ms";
                        case 47: return "2500 ms";
                        case 48: return "2600 ms";
                        case 49: return "2700 ms";
                        case 50: return "2800 ms";
                        case 51: return "2900 ms";
                        case 52: return "3000 ms";
                        case 53: return "3100 ms";
                        case 54: return "3200 ms";
                        case 55: return "3300 ms";
                        case 56: return "3400 ms";
                        case 57: return "3500 ms";
                        case 58: return "3600 ms";
                        case 59: return "3700 ms";
                        case 60: return "3800 ms";
                        case 61: return "3900 ms";
                        case 62: return "4000 ms";
                        default: return "-";
                    }
                }
            }
            // Kind 22 lists only codes 0, 2, 3 and 4; code 1 has no case and therefore formats as
            // "-".
            case 22:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Highest";
                        case 2: return "Radio Priority 2";
                        case 3: return "Radio Priority 3";
                        case 4: return "Lowest";
                        default: return "-";
                    }
                }
            }
            // Kinds 23 and 24 use the same code set (0 and 8 to 12) with different wording. For
            // example, code 9 gives "1800M" here and "DCS" in kind 24.
            case 23:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "900M/1800M";
                        case 8: return "900M";
                        case 9: return "1800M";
                        case 10: return "1900M";
                        case 11: return "850M";
                        case 12: return "450M";
                        default: return "-";
                    }
                }
            }
            // This is the table the three-argument constructor fixes. Code 0 names a combined
            // pair, and codes 1 to 7 give "-".
            case 24:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "GSM/DCS";
                        case 8: return "GSM";
                        case 9: return "DCS";
                        case 10: return "PCS";
                        case 11: return "850";
                        case 12: return "450";
                        default: return "-";
                    }
                }
            }
            // Kind 25 is sparse, with codes 0, 1, 3, 11, 15, 19, 33, 65 and 129 to 131. A
            // neighbouring code such as 2 or 128 gives "-".
            case 25:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Signalling Only";
                        case 1: return "Speech V1(GSM FR/HR)";
                        case 3: return "Data 9600";
                        case 11: return "Data 4800";
                        case 15: return "Data 14400";
                        case 19: return "Data 2400";
                        case 33: return "Speech V2(GSM EFR)";
                        case 65: return "Speech V3(AMR FR/HR)";
                        case 129: return "Speech V4(AMR-WB OFR/OHR)";
                        case 130: return "Speech V5(AMR-WB FR)";
                        case 131: return "Speech V6(AMR OHR)";
                        default: return "-";
                    }
                }
            }
            // Kind 26 covers 0 to 3: two rates followed by two SDCCH variants.
            case 26:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "FR";
                        case 1: return "HR";
                        case 2: return "SDCCH/4";
                        case 3: return "SDCCH/8";
                        default: return "-";
                    }
                }
            }
            // In kind 27 the label number is the code plus one, so code 2 gives "A5/3" and codes 0
            // to 6 span "A5/1" to "A5/7".
            case 27:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "A5/1";
                        case 1: return "A5/2";
                        case 2: return "A5/3";
                        case 3: return "A5/4";
                        case 4: return "A5/5";
                        case 5: return "A5/6";
                        case 6: return "A5/7";
                        default: return "-";
                    }
                }
            }
            // Kind 28 has ten entries, 0 to 9, from "Emergency Call" to "Location Updating".
            case 28:{
                if(!(value instanceof Integer)){
                    return super.format(value);
                } else {
                    switch ((Integer)value) {
                        case 0: return "Emergency Call";
                        case 1: return "Call Re-establishment";
                        case 2: return "Answer to Paging";
                        case 3: return "Originating Call";
                        case 4: return "Originating Speech call";
                        case 5: return "Originating Data Call";
                        case 6: return "One Phase Packet Request";
                        case 7: return "Single Block Packet Access";
                        case 8: return "LMU Establishment";
                        case 9: return "Location Updating";
                        default: return "-";
                    }
                }
            }
        }
    }

    // This constructor always selects the band name table (kind 24)
    public ValueLabels(String key, int code, String label) {
        // Code and label are handed only to the base constructor; the tables in format never read
        // them.
        super(key, code, label);
        // Whatever code and label are passed, integer values on this instance go through the
        // band-name table, so 10 formats as "PCS" and 5 as "-".
        this.kind = 24;
    }
}
