/*
 * Turns each event from the telephony event sources into binary frames and writes them to the test
 * service. The module name picks the encoding: most names become a single request packet with a
 * type byte, Call becomes a report packet, and unmatched names produce nothing in the switch. A
 * Location change event produces three frames in order: the request, a report with id 0x30, then a
 * hand-built fix frame from the trailing block.
 */
package app.callback;

import app.device.DeviceHelper;
import app.telephony3.EventSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

public final class ModuleEventDispatcher implements EventSource.Listener {
    public final LocalTestService testService;

    public ModuleEventDispatcher(LocalTestService service) {
        this.testService = service;
    }

    @Override
    public void onEvent(String module, JSONObject params) {
        byte[] frame;
        switch (module) {
            case "Network":
                frame = DeviceHelper.encodeRequestPacket(params, (byte) 0x41, (short) 1);
                testService.writeFrame(frame, 0, frame.length);
                break;
            case "Receiver":
                frame = DeviceHelper.encodeRequestPacket(params, (byte) 0x43, (short) 1);
                testService.writeFrame(frame, 0, frame.length);
                break;
            case "Call":
                int id = 0x350006;
                frame = DeviceHelper.encodeReportPacket(params, id, (short) 1);
                testService.writeFrame(frame, 0, frame.length);
                break;
            case "Location":
                frame = DeviceHelper.encodeRequestPacket(params, (byte) 0x40, (short) 1);
                testService.writeFrame(frame, 0, frame.length);
                if ("change".equals(params.optString("event"))) {
                    frame = DeviceHelper.encodeReportPacket(params, 0x30, (short) 0);
                    testService.writeFrame(frame, 0, frame.length);
                } else if ("geocoder".equals(params.optString("event"))) {
                    frame = DeviceHelper.encodeReportPacket(params, 0x31, (short) 0);
                    testService.writeFrame(frame, 0, frame.length);
                }
                break;
            case "Periodic":
                frame = DeviceHelper.encodeRequestPacket(params, (byte) 0x44, (short) 1);
                testService.writeFrame(frame, 0, frame.length);
                break;
            case "Telephony":
                // isNull is true when default is missing or JSON null; in that case a slotId above
                // 0 gives 0x0101 and anything else gives 0x0001. When default is present, false
                // gives 0x0101 and true gives 0x0001, so default false with slotId 0 still gives
                // 0x0101.
                short slotId = params.isNull("default") ?
                        (short) (params.optInt("slotId") > 0 ? 0x0101 : 0x0001) :
                        (short) (params.optBoolean("default", true) ? 0x0001 : 0x0101);
                frame = DeviceHelper.encodeRequestPacket(params, (byte) 0x42, slotId);
                testService.writeFrame(frame, 0, frame.length);
                break;
            case "ElevatedTelephony":
                frame = DeviceHelper.encodeRequestPacket(params, (byte) 0x42, (short) 1);
                testService.writeFrame(frame, 0, frame.length);
                break;
        }
        if (module.equals("Location") && "change".equals(params.optString("event"))) {
            frame = new byte[2048];
            // The first 16 bytes are left for the header; wrap starts the position at absolute
            // offset 16, so position() later equals the whole frame length.
            ByteBuffer buffer = ByteBuffer.wrap(frame, 16, frame.length - 16);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // bit mask of the optional fields present
            int mask = 0;
            // Example: altitude and speed present, accuracy and bearing absent, gives mask 0x09.
            if (params.has("altitude"))
                mask |= 0x01;
            if (params.has("accuracy"))
                mask |= 0x02;
            if (params.has("bearing"))
                mask |= 0x04;
            if (params.has("speed"))
                mask |= 0x08;

            // The fixed body is 1+4+24+12+8 = 49 bytes, so the provider string starts at offset
            // 65. Missing coordinates are written as NaN, and missing speed, bearing and accuracy
            // as 0. Time is multiplied by one million, so 1.5 becomes 1500000; a missing time is
            // NaN, which casts to 0.
            buffer.put((byte) 0x20)
                    .putInt(mask)
                    .putDouble(params.optDouble("latitude", Double.NaN))
                    .putDouble(params.optDouble("longitude", Double.NaN))
                    .putDouble(params.optDouble("altitude", Double.NaN))
                    .putFloat((float) params.optDouble("speed", 0))
                    .putFloat((float) params.optDouble("bearing", 0))
                    .putFloat((float) params.optDouble("accuracy", 0))
                    .putLong((long) (params.optDouble("time") * 1000 * 1000))
            ;
            DeviceHelper.putString(buffer, params.optString("provider", "null"));

            // The header is written only now, once buffer.position() gives the final length it is
            // passed.
            DeviceHelper.writeBaseHeader(frame, (short) 0x0035, buffer.position());
            testService.writeFrame(frame, 0, buffer.position());
        }
    }
}
