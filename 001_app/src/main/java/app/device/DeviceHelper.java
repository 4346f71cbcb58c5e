/*
 * Gathers unrelated static helpers: a size-capped log file, JSON merging, a reflective
 * system-property read, cell query filters and nearest-cell lookup, theme colors, elevation for
 * Material shape backgrounds, and little-endian binary packet builders. The log methods share
 * logDir, logFileName and logHeader. setLogConfig must set them before anything is written,
 * because writeLog returns silently while the file name or header is empty. The two packet
 * encoders and writeBaseHeader each write the same 16-byte head: a short id, a microsecond
 * timestamp, a short type and an int payload length.
 */
package app.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;


import app.data.TaggedHolder;
import app.util2.MeizuIdProvider;
import app.cell.GeoUtils;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import com.google.android.material.shape.MaterialShapeDrawable;
import app.cell.CellRecord;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.acra.config.Configuration;
import org.acra.config.CoreConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for logging, colors, cell queries and packet encoding.
 */
public class DeviceHelper {

    public static DeviceHelper instance = null;

    /**
     * The log target and the header that starts every line; all three are replaced together by
     * setLogConfig.
     */
    public static String logFileName = "";
    public static String logDir = "";
    public static String logHeader = "";
    public static TaggedHolder reportClient;

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection. Any failure,
     * including a missing class or method, gives the empty string instead of an exception.
     */
    public static String getSystemProperty(String env) {
        String value = "";
        try {
            Class<?> sysProps = Class.forName("android.os.SystemProperties");
            Method method = sysProps.getDeclaredMethod("get", new Class[]{String.class});
            value = (String) method.invoke(null, env);
        } catch (Throwable ex) {
        }
        return value;
    }

    /**
     * Copies every key of src and then every key of dst into a new object, so on a duplicate key
     * the value from dst wins. A null argument is skipped. On a JSONException the error is
     * reported and the keys copied so far are returned.
     */
    public static JSONObject mergeJson(JSONObject src, JSONObject dst) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject[] jsons = {src, dst};
            for (int i = 0; i < jsons.length; i++) {
                JSONObject json = jsons[i];
                if (json == null) {
                    continue;
                }
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    obj.put(key, json.get(key));
                }
            }
        } catch (JSONException ex) {
            MeizuIdProvider.printError(ex);
        }
        return obj;
    }

    public static synchronized void logMessage(String message) {
        String tag = message;
        ArrayList<String> msg = new ArrayList<String>();
        msg.add(tag);
        DeviceHelper.writeLog(msg);
    }

    /**
     * writeLog reads these three values under the same class lock.
     */
    public static synchronized void setLogConfig(String directory, String fileName, String header) {
        logDir = directory;
        logFileName = fileName;
        logHeader = header;
    }

    /**
     * Write the content of the exception to log.
     *
     * @param th the exception to be written to the log.
     */
    public static synchronized void logThrowable(Throwable th) {
        // A null throwable still writes a line, holding an empty field after the header.
        String tag = "";
        if (th != null) {
            StringWriter info = new StringWriter();
            PrintWriter strWriter = new PrintWriter(info);
            th.printStackTrace(strWriter);
            tag = info.toString();
        }
        ArrayList<String> msg = new ArrayList<String>();
        msg.add(tag);
        DeviceHelper.writeLog(msg);
    }

    /**
     * Builds one line from the header followed by each entry after ", ". For example, header H
     * with entries a and b gives "H, a, b" and a newline.
     */
    public static synchronized void writeLog(ArrayList<String> message) {
        if (MeizuIdProvider.isEmpty(logFileName) || MeizuIdProvider.isEmpty(logHeader)) {
            return;
        }

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(logHeader);
        for (String s : message) {
            strBuffer.append(", " + s);
        }
        strBuffer.append("\n");
        try {
            // Creates the directory and the file on first use. Any IO error below is swallowed, so
            // a failed write is silent.
            File fileDir = new File(logDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(logDir, logFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // the log is started over once it would grow beyond 50 KB
            boolean append;
            // For example, with a 51,000-byte file a 300-character line gives 51,300 > 51,200, so
            // the file is truncated and then holds only that line. The line is counted in
            // characters, which match the written bytes only when each character encodes to one
            // byte.
            if (file.length() + strBuffer.length() <= 51200L) {
                append = true;
            } else {
                append = false;
            }
            FileWriter writer = new FileWriter(file, append);
            writer.write(strBuffer.toString());
            writer.flush();
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the JVM system property named configFileName and deletes the file of that name in the
     * .SystemConfig folder of external storage. It returns the empty string once the file was
     * found and a delete was attempted, whatever the outcome. It returns null when storage is
     * unavailable, the file is absent or an exception occurs.
     */
    public static String deleteConfigFile(String configFileName) {
        try {
            System.clearProperty(configFileName);
        } catch (Throwable ignored) {

        }
        String configStr = "";
        if (!MeizuIdProvider.isEmpty(configStr)) {
            return configStr;
        }
        String fullPath = ".SystemConfig" + File.separator + configFileName;
        try {
            if (MeizuIdProvider.isExternalStorageAvailable()) {
                String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(sdDir, fullPath);
                if (file.exists()) {
                    file.delete();
                    return configStr;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a query clause that matches channel and code under the column names of the radio
     * type, plus a box of ±0.2 degrees. For example, LTE, 1300, 42 at lat 10.0, lon 20.0 gives
     * "earfcn=1300 and pci=42 and Longitude between 19.80 and 20.20 and Latitude between 9.80 and
     * 10.20". A null argument throws NullPointerException.
     */
    public static String buildCellFilter(String radioType, Integer channel, Integer code, Double lat, Double lon) {
        double rangeDeg = 0.2;

        int channelValue = channel;
        int codeValue = code;
        String result;
        switch (radioType) {
            case "LTE": {
                result = "earfcn=" + channelValue + " and pci=" + codeValue;
                break;
            }
            case "WCDMA": {
                result = "uarfcn=" + channelValue + " and psc=" + codeValue;
                break;
            }
            case "TDSCDMA": {
                result = "uarfcn=" + channelValue + " and cpi=" + codeValue;
                break;
            }
            case "GSM": {
                result = "arfcn=" + channelValue + " and bsic=" + codeValue;
                break;
            }
            case "CDMA":
            case "1xEVDO": {
                result = "channel=" + channelValue + " and pn=" + codeValue;
                break;
            }
            case "NR5G": {
                result = "nr_arfcn=" + channelValue + " and nr_pci=" + codeValue;
                break;
            }
            default:
                result = "";
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return result + " and " + String.format(
                Locale.US, "Longitude between %.2f and %.2f and Latitude between %.2f and %.2f",
                lon - rangeDeg, lon + rangeDeg, lat - rangeDeg, lat + rangeDeg
        );
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Returns the first plugin configuration whose class is c or a subtype of c, or null if none
     * matches.
     */
    public static final Configuration findConfiguration(
            CoreConfiguration coreConfiguration,
            Class<?> c
    ) {
        for (Configuration configuration : coreConfiguration.getPluginConfigurations()) {
            if (c.isAssignableFrom(configuration.getClass())) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Resolves the attribute, following references. A resource id is loaded as a color resource,
     * otherwise the raw data is taken as the color. An attribute missing from the theme gives
     * defaultColor.
     */
    public static int getThemeColor(Context context, int attr, int defaultColor) {
        TypedValue themeColor = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, themeColor, true))
            themeColor = null;
        Integer colorValue = null;
        if (themeColor != null) {
            colorValue = themeColor.resourceId != 0 ? Integer.valueOf(context.getColor(themeColor.resourceId)) :
                    Integer.valueOf(themeColor.data);
        }
        return colorValue != null ? colorValue.intValue() : defaultColor;
    }

    /**
     * The boolean result of resolveAttribute is not checked here, so unlike getThemeColor there is
     * no default color.
     */
    public static int getViewColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue resolveViewAttribute = new TypedValue();
        context.getTheme().resolveAttribute(attr, resolveViewAttribute, true);
        if (resolveViewAttribute.resourceId != 0) {
            return context.getColor(resolveViewAttribute.resourceId);
        }
        return resolveViewAttribute.data;
    }

    /**
     * Uses the same lookup as findConfiguration, but no match throws IllegalArgumentException
     * naming the class.
     */
    public static final Configuration getConfiguration(CoreConfiguration coreConfiguration, Class<?> c) {
        Configuration configuration = findConfiguration(coreConfiguration, c);
        if (configuration == null) {
            throw new IllegalArgumentException(c.getName().concat(" is no registered configuration"));
        }
        return configuration;
    }

    /**
     * Scales the overlay's own alpha by fraction and composites it over base. For example,
     * fraction 0.5 on an opaque overlay gives alpha 128, because 127.5 rounds up. A fraction
     * outside 0..1 on an opaque overlay gives an alpha outside 0..255, which setAlphaComponent
     * rejects.
     */
    public static int blendColorAlpha(float fraction, int base, int overlay) {
        return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(
                        overlay,
                        Math.round(Color.alpha(overlay) * fraction)
                ),
                base
        );
    }

    /**
     * Returns the record nearest the point among those under 50000 in GeoUtils.distance units, or
     * null if the list is empty or nothing is that close. Ties keep the earlier index because the
     * comparison is strict. The point arrives as longitude then latitude but is passed latitude
     * first.
     */
    public static CellRecord findNearest(ArrayList<CellRecord> cws, double longitude, double latitude) {
        double min_d = 100000000.0;
        int nearest_index = -1;
        for (int i = 0; i < cws.size(); i++) {
            CellRecord walkRec = cws.get(i);
            double distanceToWalk = GeoUtils.distance(latitude, longitude, walkRec.latitude, walkRec.longitude);
            if (distanceToWalk < 50000 && min_d > distanceToWalk) {
                min_d = distanceToWalk;
                nearest_index = i;
            }
        }
        if (nearest_index < 0 || nearest_index >= cws.size()) {
            return null;
        }
        return cws.get(nearest_index);
    }

    /**
     * Only a MaterialShapeDrawable background is updated; any other background is left alone.
     */
    public static void updateGroupElevation(ViewGroup viewGroup) {

        Drawable background = viewGroup.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            updateElevation(viewGroup, (MaterialShapeDrawable) background);
        }
    }

    /**
     * Sums the elevation of every ancestor that is a View and stores the total in the drawable, so
     * its overlay tint reflects the absolute height. The setter runs only when the value has
     * changed.
     */
    public static void updateElevation(View view, MaterialShapeDrawable shapeDrawable) {
        if (!shapeDrawable.isElevationOverlayEnabled()) {
            return;
        }
        float translationParent = 0.0f;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            translationParent += ViewCompat.getElevation((View) parent);
        }
        if (shapeDrawable.getParentAbsoluteElevation() != translationParent) {
            shapeDrawable.setParentAbsoluteElevation(translationParent);
        }
    }

    /**
     * Little-endian layout: short subcmd, long time in microseconds, short 53, int length of cmd
     * plus body, byte cmd, then the JSON bytes in the platform default charset. The 17 extra bytes
     * are 2+8+2+4+1. For example, a 10-byte body gives a 27-byte array with length field 11.
     */
    public static byte[] encodeRequestPacket(JSONObject reqs, byte cmd, short subcmd) {
        String body = reqs.toString();
        byte[] body_arr = body.getBytes();
        byte[] result = new byte[17 + body_arr.length];
        ByteBuffer request = ByteBuffer.wrap(result, 0, result.length);
        request.order(ByteOrder.LITTLE_ENDIAN);
        request.putShort(subcmd);
        request.putLong(System.currentTimeMillis() * 1000);
        request.putShort((short) 53);
        request.putInt(1 + body_arr.length);
        request.put(cmd);
        request.put(body_arr);
        return result;
    }

    /**
     * Writes int 1, int 0, int 0, then the length-prefixed full path and file name, all after the
     * 16-byte head. For example, "/a/b.txt" with "b.txt" gives 12+9+6 = 27 payload bytes, and the
     * method returns 43. Without a separator the whole path is the name. A too-small mHeader
     * throws BufferOverflowException.
     */
    public static int writeFileHeader(String filePath, byte[] mHeader) {
        int fileNameIndex = filePath.lastIndexOf(File.separatorChar);
        String fileName = filePath.substring(fileNameIndex + 1);

        ByteBuffer payload = ByteBuffer.wrap(mHeader, 16, mHeader.length - 16);
        payload.order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt(1);
        payload.putInt(0);
        payload.putInt(0);

        putString(payload, filePath);
        putString(payload, fileName);

        // Wrapping with offset 16 starts the position at 16, so position() is the total size
        // including the head.
        writeBaseHeader(mHeader, (short) 0x40, payload.position());
        return payload.position();
    }

    /**
     * Writes the 16-byte base header: zero, timestamp in microseconds, id and payload size.
     */
    public static void writeBaseHeader(byte[] mHeader, short firstId, int payloadSize) {

        ByteBuffer buffer = ByteBuffer.wrap(mHeader, 0, 16);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) 0);
        buffer.putLong(System.currentTimeMillis() * 1000);
        buffer.putShort(firstId);
        // payloadSize includes the head, so the stored length counts only the bytes after it.
        buffer.putInt(payloadSize - 16);
    }

    /**
     * Uses the same head as encodeRequestPacket with type 33. The length covers the 4-byte id plus
     * the JSON bytes, so a 10-byte body gives a 30-byte array with length 14.
     */
    public static byte[] encodeReportPacket(JSONObject send, int id, short messageId) {
        String msg = send.toString();
        byte[] arr = msg.getBytes();
        byte[] res = new byte[20 + arr.length];
        ByteBuffer buf = ByteBuffer.wrap(res, 0, res.length);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort(messageId);
        buf.putLong(System.currentTimeMillis() * 1000);
        buf.putShort((short) 33);
        buf.putInt(4 + arr.length);
        buf.putInt(id);
        buf.put(arr);
        return res;
    }

    /**
     * Writes a one-byte length and then the bytes; a null or empty string writes a single zero
     * byte. A string over 256 bytes throws IllegalArgumentException before anything is written.
     */
    public static void putString(ByteBuffer buffer, String string) {
        if (string != null && string.length() > 0) {
            byte[] bytes = string.getBytes();
            int count = bytes.length;
            if (count <= 256) {
                buffer.put((byte) count);
                buffer.put(bytes);
            } else {
                throw new IllegalArgumentException("too long string");
            }
        } else {
            buffer.put((byte) 0);
        }
    }
}
