package com.zaldelia.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native engine libzaldelia_arch_jni: a recorded-measurement file, as the shadows
 * of com.zaldelia.sys.DataSource, Property and Property.Iterator serve it (and TestService opens, feeds
 * and archives it).
 *
 * <p>The file is plain text, one sample a line: {@code key<TAB>property name<TAB>module<TAB>value}. Keys
 * are the engine's sample sequence (ascending time). A value is an integer, a decimal (a Double, or a
 * Float when it ends in f: {@code 1.5f}), an ISO time
 * ({@code 2024-05-01T10:00:00.000Z}, read as a Date), a list {@code [a,b,c]} (an Object[]; an empty
 * element is null) or else text. A line {@code name=value} without tabs is an attribute of the
 * source (for example {@code UEMask=2}); '#' starts a comment line. A file that names no UEMask gets
 * the mask of the modules of its samples.
 */
public final class Recording {
    static final Map<Long, Object> handles = new HashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public final Map<String, String> attributes = new LinkedHashMap<>();
    /** Samples by property name and module ("name#module"), each ordered by key. */
    public final Map<String, TreeMap<Long, Object>> series = new LinkedHashMap<>();

    /** Reads a recording and returns the native handle of a data source over it. */
    public static long open(Reader in) throws IOException {
        Recording r = new Recording();
        BufferedReader lines = new BufferedReader(in);
        for (String line; (line = lines.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", 4);
            if (f.length == 4) {
                r.series.computeIfAbsent(f[1] + "#" + Integer.parseInt(f[2].trim()), k -> new TreeMap<>())
                        .put(Long.parseLong(f[0].trim()), parse(f[3].trim()));
            } else if (line.contains("=")) {
                r.attributes.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            } else {
                throw new IOException("not a sample: " + line);
            }
        }
        if (!r.attributes.containsKey("UEMask") && !r.series.isEmpty()) {
            // The engine writes into every log the mask of the modules it holds: module m is bit
            // ((m & 15) << 2) | (m >> 4), as Workspace.readModuleMask reads it back.
            long mask = 0;
            for (String nameModule : r.series.keySet()) {
                int m = Integer.parseInt(nameModule.substring(nameModule.lastIndexOf('#') + 1));
                mask |= 1L << (((m & 15) << 2) | (m >> 4));
            }
            r.attributes.put("UEMask", Long.toString(mask));
        }
        return register(r);
    }

    /** Writes the recording in the form {@link #open} reads. */
    public void write(Writer out) throws IOException {
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            out.write(a.getKey() + "=" + a.getValue() + "\n");
        }
        for (Map.Entry<String, TreeMap<Long, Object>> s : series.entrySet()) {
            String nameModule = s.getKey().replaceFirst("#(\\d+)$", "\t$1");
            for (Map.Entry<Long, Object> e : s.getValue().entrySet()) {
                out.write(e.getKey() + "\t" + nameModule + "\t" + text(e.getValue()) + "\n");
            }
        }
    }

    static String text(Object value) {
        if (value instanceof Date) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return iso.format((Date) value);
        }
        if (value instanceof Object[]) {
            StringBuilder items = new StringBuilder("[");
            for (Object item : (Object[]) value) {
                items.append(items.length() > 1 ? "," : "").append(item == null ? "" : text(item));
            }
            return items.append("]").toString();
        }
        return String.valueOf(value);
    }

    static synchronized long register(Object o) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, o);
        return handle;
    }

    static synchronized Object get(long handle) {
        return handles.get(handle);
    }

    static synchronized void release(long handle) {
        handles.remove(handle);
    }

    static Object parse(String text) {
        if (text.startsWith("[") && text.endsWith("]")) {
            String body = text.substring(1, text.length() - 1);
            if (body.isEmpty()) {
                return new Object[0];
            }
            List<Object> items = new ArrayList<>();
            for (String item : body.split(",", -1)) {
                items.add(item.trim().isEmpty() ? null : parse(item.trim()));
            }
            return items.toArray();
        }
        try {
            long l = Long.parseLong(text);
            return l == (int) l ? (Object) (int) l : (Object) l;
        } catch (NumberFormatException notInteger) {
        }
        try {
            return text.endsWith("f") ? (Object) Float.parseFloat(text) : (Object) Double.parseDouble(text);
        } catch (NumberFormatException notDecimal) {
        }
        if (text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d(\\.\\d+)?Z?")) {
            SimpleDateFormat iso = new SimpleDateFormat(text.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS" : "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return iso.parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException(text, e);
            }
        }
        return text;
    }
}
