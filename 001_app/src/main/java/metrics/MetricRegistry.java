package metrics;

import app.cells.CellTableFragment;
import app.cells.PilotFragment;
import app.chart.JoinedTextItem;
import app.chart.TrendChartItem;
import app.chart.axis.ChartAdapter;
import app.chart.axis.ChartSeries;
import app.chart.axis.LabelItem;
import app.labels.Formats;
import app.labels.LteBands;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;

import com.zaldelia.sys.LegacyFieldFormat;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

import org.acra.config.CoreConfiguration;

public final class MetricRegistry implements EditTextPreference.OnBindEditTextListener {
    public final int type;

    /**
     * One type value picks the branch in both onBindEditText and dispatch; unlisted values fall to
     * each default branch.
     */
    public MetricRegistry(int i) {
        this.type = i;
    }

    public static void requireConfig(CoreConfiguration coreConfiguration) {
        Intrinsics.checkNotNullParameter(coreConfiguration, "config");
    }

    /**
     * Parses hex as an unsigned 64-bit value and returns its bit pattern, so "ffffffffffffffff"
     * gives -1. A leading "+" is skipped only when more text follows; a lone "+", an empty string
     * or any non-hex char throws NumberFormatException.
     */
    public static long parseHexUnsignedLong(String string) {
        int length = string.length();
        if (length == 0) {
            throw new NumberFormatException("empty string");
        }
        long radix = 16;
        // Largest value that can still take one more digit; unsigned comparisons are done by flipping the sign bit.
        long limit;
        if (radix < 0) {
            limit = Long.MAX_VALUE < (radix ^ Long.MIN_VALUE) ? 0L : 1L;
        } else {
            // With radix 16, limit = 0x0FFFFFFFFFFFFFFF, the unsigned maximum divided by 16.
            long quotient = (Long.MAX_VALUE / radix) << 1;
            limit = quotient + (((-1L - quotient * radix) ^ Long.MIN_VALUE) >= (radix ^ Long.MIN_VALUE) ? 1 : 0);
        }
        int i = 0;
        if (string.charAt(0) == '+' && length > 1) {
            i = 1;
        }
        long result = 0;
        while (i < length) {
            int digit = Character.digit(string.charAt(i), 16);
            if (digit == -1) {
                throw new NumberFormatException(string.toString());
            }
            // Checked before each new digit, since one more shift would overflow. A negative
            // result is above the limit when read unsigned. A 17-digit input such as
            // "10000000000000000" fails here.
            if (result < 0 || result > limit) {
                throw new NumberFormatException("Too large for unsigned long: ".concat(string.toString()));
            }
            if (result == limit) {
                // At the limit only digits up to the unsigned remainder still fit.
                long lastDigitLimit;
                if (radix < 0) {
                    lastDigitLimit = Long.MAX_VALUE < (radix ^ Long.MIN_VALUE) ? -1L : -1L - radix;
                } else {
                    // For radix 16 the remainder is 31, at least 16, so lastDigitLimit is 15 and
                    // any hex digit still fits at the limit.
                    long remainder = -1L - ((Long.MAX_VALUE / radix) << 1) * radix;
                    lastDigitLimit = remainder - ((remainder ^ Long.MIN_VALUE) >= (radix ^ Long.MIN_VALUE) ? radix : 0L);
                }
                if (digit > (int) lastDigitLimit) {
                    throw new NumberFormatException("Too large for unsigned long: ".concat(string.toString()));
                }
            }
            // Values above Long.MAX_VALUE land in the sign bit; callers must read the result as
            // unsigned.
            result = (result * radix) + digit;
            i++;
        }
        return result;
    }

    public static Object applyFunction(java.util.function.Function function, Object obj) {
        return function.apply(obj);
    }

    public static String appendInt(int value, String str) {
        return new StringBuilder(str).append(value).toString();
    }

    public static String concatWithFragment(String str, Fragment fragment, String suffix) {
        return new StringBuilder(str).append(fragment).append(suffix).toString();
    }

    public static String concatStrings(String str, String suffix) {
        return new StringBuilder(str).append(suffix).toString();
    }

    public static String appendBoth(StringBuilder builder, String str, String suffix) {
        builder.append(str);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Replaces the item through setItem with a BitRateFormat; nothing is queued here.
     */
    public static void enqueueTask(int value, String str, JoinedTextItem joinedTextItem, boolean flag) {
        joinedTextItem.setItem(new Formats.BitRateFormat(str, value), flag);
    }

    /**
     * The parameter is typed AutoCloseable, so any non-null argument is closed by close(). Null
     * fails every instanceof test and ends in IllegalArgumentException.
     */
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ((ExecutorService) autoCloseable).shutdown();
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else if (autoCloseable instanceof DrmManagerClient) {
            ((DrmManagerClient) autoCloseable).release();
        } else if (autoCloseable instanceof ContentProviderClient) {
            ((ContentProviderClient) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void enqueueDeviceEvent(String str, String extra, int value, JoinedTextItem joinedTextItem, boolean flag) {
        joinedTextItem.setItem(new LegacyFieldFormat(str, value, extra), flag);
    }

    public static void dispatchEvent(String str, String extra, int value, PilotFragment.LabeledSet labeledSet) {
        labeledSet.addSource(new LegacyFieldFormat(str, value, extra));
    }

    public static void dispatchEventAlt(String str, String extra, int value, CellTableFragment.HeaderSection headerSection) {
        headerSection.add(new LegacyFieldFormat(str, value, extra));
    }

    /**
     * Each adapter gets its own ChartSeries, but all of them share one LegacyFieldFormat and the
     * same labelItem.
     */
    public static void addTimedRequest(String str, TrendChartItem trendChartItem, int value, String title, LabelItem labelItem) {
        LegacyFieldFormat legacyFieldFormat = new LegacyFieldFormat(str);
        trendChartItem.ensureSeries();
        for (ChartAdapter chartAdapter : trendChartItem.series.values()) {
            // getClass() throws NullPointerException on a null adapter before a series is added to
            // it.
            chartAdapter.getClass();
            ChartSeries chartSeries = new ChartSeries(title, value, legacyFieldFormat, 3000);
            chartAdapter.lines.add(chartSeries);
            chartSeries.range = labelItem;
        }
    }

    public static void enqueueNamed(String str, JoinedTextItem joinedTextItem, boolean flag) {
        joinedTextItem.setItem(new LegacyFieldFormat(str), flag);
    }

    /**
     * The second item is set after the first; both go to the same joinedTextItem.
     */
    public static void enqueueTwo(String str, JoinedTextItem joinedTextItem, boolean flag, String secondStr, boolean secondFlag) {
        joinedTextItem.setItem(new LegacyFieldFormat(str), flag);
        joinedTextItem.setItem(new LegacyFieldFormat(secondStr), secondFlag);
    }

    public static void dispatchNamed(String str, PilotFragment.LabeledSet labeledSet) {
        labeledSet.addSource(new LegacyFieldFormat(str));
    }

    public static void dispatchNamedAlt(String str, CellTableFragment.HeaderSection headerSection) {
        headerSection.add(new LegacyFieldFormat(str));
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    @Override // androidx.preference.EditTextPreference.OnBindEditTextListener
    public void onBindEditText(EditText editText) {
        // Input types: 2 is number, 8194 is number with decimals, 1 is plain text, and 0 is
        // TYPE_NULL, which shows no soft keyboard.
        switch (this.type) {
            case 6:
                editText.setInputType(2);
                return;
            case 7:
                editText.setInputType(8194);
                return;
            case 9:
                Intrinsics.checkNotNullParameter(editText, "editText");
                editText.setInputType(1);
                editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                editText.setTextIsSelectable(true);
                return;
            // Not editable by typing, but the text stays selectable so it can be copied.
            case 10:
                Intrinsics.checkNotNullParameter(editText, "editText");
                editText.setInputType(0);
                editText.setTextIsSelectable(true);
                return;
            default:
                Intrinsics.checkNotNullParameter(editText, "editText");
                editText.setInputType(1);
                editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                editText.setTextIsSelectable(true);
                // Selecting all means the first keystroke replaces the current value.
                editText.selectAll();
                return;
        }
    }

    // The names the pages call these helpers by
    public static void addFieldWithKind(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bindFieldWithMode(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bindField(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bindLegacyFieldFormats(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void bindNumber(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void addFormattedSet(String k, String f, int i, PilotFragment.LabeledSet s) { dispatchEvent(k, f, i, s); }
    public static void bind(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void addField(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void register(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void bindField(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void addValue(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void addItem(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void joinField(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void bindValue(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void bindPlain(String k, JoinedTextItem j, boolean b) { enqueueNamed(k, j, b); }
    public static void bindFormatted(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void addFormatted(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void addFormattedField(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void bindFormattedField(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void register(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void registerFormatted(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void bindFormat(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void appendFormatted(String k, String f, int i, JoinedTextItem j, boolean b) { enqueueDeviceEvent(k, f, i, j, b); }
    public static void bindPair(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void addFieldPair(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void addPair(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void registerPair(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void joinFieldPair(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void bindFieldPair(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { enqueueTwo(k, j, b, k2, b2); }
    public static void bindScaled(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bindValue(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void addBitRate(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void registerScaled(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bindFormatted(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void registerFormatted(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bindThroughput(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void bind(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void setScaledItem(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void appendRate(int u, String k, JoinedTextItem j, boolean b) { enqueueTask(u, k, j, b); }
    public static void register(String k, PilotFragment.LabeledSet s) { dispatchNamed(k, s); }
    public static void registerMetric(String k, PilotFragment.LabeledSet s) { dispatchNamed(k, s); }
    public static void addSet(String k, PilotFragment.LabeledSet s) { dispatchNamed(k, s); }
    public static void bindText(String k, CellTableFragment.HeaderSection s) { dispatchNamedAlt(k, s); }
    public static void addField(String k, CellTableFragment.HeaderSection s) { dispatchNamedAlt(k, s); }
    public static void addText(String k, CellTableFragment.HeaderSection s) { dispatchNamedAlt(k, s); }
    public static void registerIndex(String k, CellTableFragment.HeaderSection s) { dispatchNamedAlt(k, s); }
    public static void registerFormatted(String k, String f, int i, PilotFragment.LabeledSet s) { dispatchEvent(k, f, i, s); }
    public static void registerFormattedMetric(String k, String f, int i, PilotFragment.LabeledSet s) { dispatchEvent(k, f, i, s); }
    public static void addFormattedField(String k, String f, int i, CellTableFragment.HeaderSection s) { dispatchEventAlt(k, f, i, s); }
    public static void bindNumber(String k, String f, int i, CellTableFragment.HeaderSection s) { dispatchEventAlt(k, f, i, s); }
    public static void registerFormattedValue(String k, String f, int i, CellTableFragment.HeaderSection s) { dispatchEventAlt(k, f, i, s); }
    public static void addNumber(String k, String f, int i, CellTableFragment.HeaderSection s) { dispatchEventAlt(k, f, i, s); }
    public static void addSeries(String k, TrendChartItem t, int c, String n, LabelItem a) { addTimedRequest(k, t, c, n, a); }
    public static void register(String k, TrendChartItem t, int c, String n, LabelItem a) { addTimedRequest(k, t, c, n, a); }

    // LTE band and bandwidth joined in one item, for example "3 / 20 MHz"
    public static void bindBandWidth(String k, JoinedTextItem j, boolean b, String k2, boolean b2) { j.setItem(new LegacyFieldFormat(k), b); j.setItem(new LteBands.ChannelBandwidth(k2), b2); }
    public static void addBandwidth(String k, CellTableFragment.HeaderSection s) { s.add(new LteBands.ChannelBandwidth(k)); }

    // The element at index i of an array field
    public static void addIndexed(int i, String k, JoinedTextItem j, boolean b) { j.addItem(new LegacyFieldFormat(k), i, b); }

    /**
     * LTE TDD tables by code: "ssp" the special subframe configuration (DwPTS:GP:UpPTS symbols,
     * normal cyclic prefix), "sa" the uplink-downlink configuration. Unknown codes give "-".
     */
    public static String labelFor(int code, String table) {
        String[] labels = table.equals("sa")
                ? new String[]{"DSUUUDSUUU", "DSUUDDSUUD", "DSUDDDSUDD", "DSUUUDDDDD", "DSUUDDDDDD", "DSUDDDDDDD", "DSUUUDSUUD"}
                : new String[]{"3:10:1", "9:4:1", "10:3:1", "11:2:1", "12:1:1", "3:9:2", "9:3:2", "10:2:2", "11:1:2", "6:6:2"};
        return code >= 0 && code < labels.length ? code + " (" + labels[code] + ")" : "-";
    }
}
