/*
 * Maps an LTE channel number (EARFCN) to its band using a fixed table keyed by band number. Each
 * entry stores the band's low and high frequency in MHz and its first channel number, and
 * findByEarfcn works out each band's channel span from these.
 */
package com.zaldelia.sys;

import java.util.HashMap;

public final class LTEBand {
    public final int bandNumber;
    public final double lowFrequency;
    public final double highFrequency;
    public final double firstEarfcn;

    public LTEBand(int bandNumber, double lowFrequency, double highFrequency, double firstEarfcn) {
        this.bandNumber = bandNumber;
        this.lowFrequency = lowFrequency;
        this.highFrequency = highFrequency;
        this.firstEarfcn = firstEarfcn;
    }

    /**
     * The span is 10 channels per MHz of width. For example, 1300 against band 3 checks 1200 <=
     * 1300 < 1200 + 10 * (1880 - 1805) = 1950, so band 3 matches. The listed ranges run end to
     * end, from 0 up to 9920 and from 36000 up to 56740.
     */
    public static LTEBand findByEarfcn(double earfcn) {
        for (LTEBand band : bands.values()) {
            if (earfcn >= band.firstEarfcn &&
                    earfcn < band.firstEarfcn + 10 * (band.highFrequency - band.lowFrequency)) {
                return band;
            }
        }
        // Values in the gaps, such as 4950 to 5009 or 9920 to 35999, or beyond the table, get a
        // fresh all-zero band rather than the map's entry 0.
        return new LTEBand(0, 0, 0, 0);
    }

    /**
     * Bands 15, 16 and 32 are absent, so get returns null for them.
     */
    public static final HashMap<Integer, LTEBand> bands = new HashMap<Integer, LTEBand>() {{
        put(1, new LTEBand(1, 2110, 2170, 0)); //  0 <= NDL <=  599
        put(2, new LTEBand(2, 1930, 1990, 600)); //  600 <= NDL <= 1199
        put(3, new LTEBand(3, 1805, 1880, 1200)); //  1200 <= NDL <= 1949
        put(4, new LTEBand(4, 2110, 2155, 1950)); //  1950 <= NDL <= 2399
        put(5, new LTEBand(5, 869, 894, 2400)); //  2400 <= NDL <= 2649
        put(6, new LTEBand(6, 875, 885, 2650)); //  2650 <= NDL <= 2749
        put(7, new LTEBand(7, 2620, 2690, 2750)); //  2750 <= NDL <= 3449
        put(8, new LTEBand(8, 925, 960, 3450)); //  3450 <= NDL <= 3799
        put(9, new LTEBand(9, 1844.9, 1879.9, 3800)); //  3800 <= NDL <= 4149
        put(10, new LTEBand(10, 2110, 2170, 4150)); //  4150 <= NDL <= 4749
        put(11, new LTEBand(11, 1475.9, 1495.9, 4750)); //  4750 <= NDL <= 4949
        put(12, new LTEBand(12, 729, 746, 5010)); //  5010 <= NDL <= 5179
        put(13, new LTEBand(13, 746, 756, 5180)); //  5180 <= NDL <= 5279
        put(14, new LTEBand(14, 758, 768, 5280)); //  5280 <= NDL <= 5379
        put(17, new LTEBand(17, 734, 746, 5730)); //  5730 <= NDL <= 5849
        put(18, new LTEBand(18, 860, 875, 5850)); //  5850 <= NDL <= 5999
        put(19, new LTEBand(19, 875, 890, 6000)); //  6000 <= NDL <= 6149
        put(20, new LTEBand(20, 791, 821, 6150)); //  6150 <= NDL <= 6449
        put(21, new LTEBand(21, 1495.9, 1510.9, 6450)); //  6450 <= NDL <= 6599
        put(22, new LTEBand(22, 3510, 3590, 6600)); //  6600 <= NDL <= 7399
        put(23, new LTEBand(23, 2180, 2200, 7500)); //  7500 <= NDL <= 7699
        put(24, new LTEBand(24, 1525, 1559, 7700)); //  7700 <= NDL <= 8039
        put(25, new LTEBand(25, 1930, 1995, 8040)); //  8040 <= NDL <= 8689
        put(26, new LTEBand(26, 859, 894, 8690)); //  8690 <= NDL <= 9039
        put(27, new LTEBand(27, 852, 869, 9040)); //  9040 <= NDL <= 9209
        put(28, new LTEBand(28, 758, 803, 9210)); //  9210 <= NDL <= 9659
        put(29, new LTEBand(29, 717, 728, 9660)); //  9660 <= NDL <= 9769
        put(30, new LTEBand(30, 2350, 2360, 9770)); //  9770 <= NDL <= 9869
        put(31, new LTEBand(31, 462.5, 467.5, 9870)); //  9870 <= NDL <= 9919
        put(33, new LTEBand(33, 1900, 1920, 36000)); // 36000 <= NUL <= 36199
        put(34, new LTEBand(34, 2010, 2025, 36200)); // 36200 <= NUL <= 36349
        put(35, new LTEBand(35, 1850, 1910, 36350)); // 36350 <= NUL <= 36949
        put(36, new LTEBand(36, 1930, 1990, 36950)); // 36950 <= NUL <= 37549
        put(37, new LTEBand(37, 1910, 1930, 37550)); // 37550 <= NUL <= 37749
        put(38, new LTEBand(38, 2570, 2620, 37750)); // 37750 <= NUL <= 38249
        put(39, new LTEBand(39, 1880, 1920, 38250)); // 38250 <= NUL <= 38649
        put(40, new LTEBand(40, 2300, 2400, 38650)); // 38650 <= NUL <= 39649
        put(41, new LTEBand(41, 2496, 2690, 39650)); // 39650 <= NUL <= 41589
        put(42, new LTEBand(42, 3400, 3600, 41590)); // 41590 <= NUL <= 43589
        put(43, new LTEBand(43, 3600, 3800, 43590)); // 43590 <= NUL <= 45589
        put(44, new LTEBand(44, 703, 803, 45590)); // 45590 <= NUL <= 46589
        put(45, new LTEBand(45, 1447, 1467, 46590)); // 46590 <= NUL <= 46789
        put(46, new LTEBand(46, 5150, 5925, 46790)); // 46790 <= NUL <= 54539
        put(47, new LTEBand(47, 5855, 5925, 54540)); // 54540 <= NUL <= 55239
        put(48, new LTEBand(48, 3550, 3700, 55240)); // 55240 <= NUL <= 56739
        // Entry 0 has an empty range, so findByEarfcn never matches it; it only serves lookups of
        // key 0.
        put(0, new LTEBand(0, 0, 0, 0));
    }};
}
