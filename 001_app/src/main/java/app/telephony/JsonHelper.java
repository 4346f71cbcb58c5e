package app.telephony;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import activity.ActivityContext;
import app.telephony2.TelephonyServiceStub;
import json.JsonDeserializer;
import json.JsonSerializer;
import types.TypeUtils;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base for items that render formatted text; also holds static JSON helpers.
 */
public abstract class JsonHelper {
    /**
     * Shared static reference; the class itself never sets it.
     */
    public static TelephonyServiceStub service = null;

    public abstract String formatText(@NonNull ActivityContext ctx);

    public abstract String getLabel();

    public abstract String getFontName();

    public abstract int getTextColor();

    public abstract int getTextSize();

    public abstract void setGravity(int value);

    public abstract void applyTypeface(Typeface tf, boolean force);

    /**
     * Null in, null out. Objects are serialized first, then written as a scalar string, a JSON
     * array or a JSON object.
     */
    public static String toJson(@Nullable Object object) {
        if (object == null)
            return null;

        object = JsonSerializer.serialize(object);
        if (TypeUtils.isSimpleType(object.getClass()))
            return org.json.alipay.b_2.d(object.toString());
        // The test is against Collection, but the cast is to List, so a Set here throws
        // ClassCastException.
        if (Collection.class.isAssignableFrom(object.getClass())) {
            List list = (List) object;
            return new org.json.alipay.a_2(list).toString();
        } else if (Map.class.isAssignableFrom(object.getClass())) {
            Map map = (Map) object;
            return new org.json.alipay.b_2(map).toString();
        } else
            throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

    /**
     * Returns null for null or empty input. Text wrapped in matching brackets or braces is parsed
     * first, and anything else goes straight to the deserializer as a raw string.
     */
    public static final Object fromJson(String json, Type type) {
        if (json == null || json.length() == 0)
            return null;

        // Trimming lets surrounding whitespace pass the bracket checks.
        json = json.trim();
        Object o;
        if (json.startsWith("[") && json.endsWith("]"))
            o = new org.json.alipay.a_2(json);
        else if (json.startsWith("{") && json.endsWith("}"))
            o = new org.json.alipay.b_2(json);
        else
            return JsonDeserializer.deserialize(json, type);
        return JsonDeserializer.deserialize(o, type);
    }
}
