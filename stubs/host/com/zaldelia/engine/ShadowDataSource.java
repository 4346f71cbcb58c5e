package com.zaldelia.engine;

import com.zaldelia.sys.DataSource;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of {@link DataSource}: a {@link Recording} behind each handle. */
@Implements(DataSource.class)
public class ShadowDataSource {
    @Implementation
    protected long initialize() {
        return Recording.register(new Recording());
    }

    @Implementation
    protected void destruct(long pointer) {
        Recording.release(pointer);
    }

    @Implementation
    protected String getString(long pointer, String key, String defaultValue) {
        Recording r = (Recording) Recording.get(pointer);
        return r == null ? defaultValue : r.attributes.getOrDefault(key, defaultValue);
    }

    @Implementation
    protected boolean hasProperty(long pointer, String name, int module) {
        Recording r = (Recording) Recording.get(pointer);
        return r != null && r.series.containsKey(name + "#" + module);
    }

    /** The detail of one sample (a message): every property of the module that has a value at that key. */
    @Implementation
    protected String printDetail(long pointer, long id, int module) {
        StringBuilder detail = new StringBuilder();
        for (Map.Entry<String, TreeMap<Long, Object>> e : ((Recording) Recording.get(pointer)).series.entrySet()) {
            if (e.getKey().endsWith("#" + module) && e.getValue().containsKey(id)) {
                detail.append(e.getKey(), 0, e.getKey().lastIndexOf('#')).append(": ").append(Recording.text(e.getValue().get(id))).append('\n');
            }
        }
        return detail.toString();
    }

    /** Writes the source as JSON: its attributes and, per property, its samples as [key, value]. */
    @Implementation
    protected void exportJSON(long pointer, String file, String format) throws IOException, JSONException {
        Recording r = (Recording) Recording.get(pointer);
        JSONArray properties = new JSONArray();
        for (Map.Entry<String, TreeMap<Long, Object>> e : r.series.entrySet()) {
            JSONArray samples = new JSONArray();
            for (Map.Entry<Long, Object> s : e.getValue().entrySet()) {
                samples.put(new JSONArray().put(s.getKey()).put(json(s.getValue())));
            }
            String[] nameModule = e.getKey().split("#");
            properties.put(new JSONObject().put("name", nameModule[0]).put("module", Integer.parseInt(nameModule[1]))
                    .put("samples", samples));
        }
        try (Writer out = ShadowTestService.output(file)) {
            out.write(new JSONObject().put("attributes", new JSONObject(r.attributes)).put("properties", properties).toString());
        }
    }

    private static Object json(Object value) throws JSONException {
        if (value instanceof Date) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return iso.format((Date) value);
        }
        if (value instanceof Object[]) {
            JSONArray items = new JSONArray();
            for (Object item : (Object[]) value) {
                items.put(item == null ? JSONObject.NULL : json(item));
            }
            return items;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
