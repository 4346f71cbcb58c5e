package app.device;

import android.content.Context;
import android.util.TypedValue;

import app.cell.CellRecord;
import app.cell.GeoUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Static helpers: cell queries of the cell database, a theme colour, and the packet encoding of
 * the module event frames.
 */
public class DeviceHelper {

    /**
     * channel, code, lat and lon are unboxed, so null arguments throw. The bounds are ±0.2
     * degrees; for example, lat 30.0 gives 29.80 to 30.20.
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
            // An unknown radio type leaves only the coordinate clause, joined after an empty
            // prefix.
            default:
                result = "";
        }
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        return result + " and " + String.format(
                Locale.US, "Longitude between %.2f and %.2f and Latitude between %.2f and %.2f",
                lon - rangeDeg, lon + rangeDeg, lat - rangeDeg, lat + rangeDeg
        );
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * A resource reference is resolved through the context. Otherwise the raw data is used. An
     * unresolved attribute gives defaultColor.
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
     * Returns the closest record among those nearer than 50000, in GeoUtils.distance units. It
     * returns null if none qualify or the list is empty.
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
     * Layout, little-endian: subcmd(2), time in microseconds(8), id 53(2), length(4), cmd(1),
     * body. The header is 17 bytes, and the length counts cmd plus body.
     */
    public static byte[] encodeRequestPacket(JSONObject reqs, byte cmd, short subcmd) {
        String body = reqs.toString();
        // The body uses the platform default charset.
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

    public static int writeFileHeader(String filePath, byte[] mHeader) {
        int fileNameIndex = filePath.lastIndexOf(File.separatorChar);
        String fileName = filePath.substring(fileNameIndex + 1);

        // The payload starts at offset 16 after the base header. position() stays absolute in
        // mHeader, so the returned value includes those 16 bytes.
        ByteBuffer payload = ByteBuffer.wrap(mHeader, 16, mHeader.length - 16);
        payload.order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt(1);
        payload.putInt(0);
        payload.putInt(0);

        // Each string is written as a one-byte length and then its bytes. The file name is the
        // part after the last separator.
        putString(payload, filePath);
        putString(payload, fileName);

        writeBaseHeader(mHeader, (short) 0x40, payload.position());
        return payload.position();
    }

    /**
     * Writes the 16-byte base header: zero, timestamp in microseconds, id and payload size.
     */
    public static void writeBaseHeader(byte[] mHeader, short firstId, int payloadSize) {

        // This writes only the first 16 bytes. The size field is payloadSize minus 16; for
        // example, an absolute end of 60 stores 44.
        ByteBuffer buffer = ByteBuffer.wrap(mHeader, 0, 16);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) 0);
        buffer.putLong(System.currentTimeMillis() * 1000);
        buffer.putShort(firstId);
        buffer.putInt(payloadSize - 16);
    }

    /**
     * Layout: messageId(2), time in microseconds(8), id 33(2), length(4), id(4), body. The header
     * is 20 bytes, and the length counts id plus body.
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
     * A null or empty string is written as a single zero byte. Strings longer than 256 encoded
     * bytes throw.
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
