package pinpoint;

import com.zaldelia.sys.TestService;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceHelper;

/**
 * Writes the indoor test into the running test: report frames 0x32 to TestService.writeFrame whose JSON names
 * the Common::Indoor fields to record (the floor plan, the route walked, and each pinpoint with its number).
 */
public final class PointLogger {
    /** The number of the last pinpoint on the current floor plan. */
    public static int count = 0;

    public static void recordFloorPlan(String path) {
        count = 0;
        send("Indoor_FloorPlanFile", path);
    }

    public static void setRoute(String file) {
        count = 0;
        send("Indoor_RouteFile", file);
    }

    /** Records a pinpoint at (x, y) image pixels of the floor plan. */
    public static void recordPinpoint(int x, int y) {
        try {
            send(new JSONObject().put("Indoor_Pinpoint_X", (double) x).put("Indoor_Pinpoint_Y", (double) y)
                    .put("Indoor_Pinpoint_Index", (double) ++count));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(String field, String value) {
        try {
            send(new JSONObject().put(field, value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(JSONObject fields) {
        TestService service = TestService.getInstance();
        if (service != null) {
            byte[] frame = DeviceHelper.encodeReportPacket(fields, 0x32, (short) 0);
            service.writeFrame(frame, 0, frame.length);
        }
    }
}
