/*
 * Holds one network or service request that runs later through call(), with the constructor
 * choosing its kind: the three-argument form takes the mode as given, and the JSONObject form
 * fixes mode 3. Modes 1, 2 and 0 post a form-encoded body with a UTC timestamp to the licensing
 * server, either for a login or a redeem, and return what HttpClient.post returns. Any other mode
 * sends the options to the local test service instead.
 */
package app.callback;

import com.zaldelia.sys.TestService;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.Callable;

import kotlin.Pair;

import net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class KmsRequest implements Callable<Object> {
    /**
     * Username for a login, id for a redeem, or the value stored under nr5g_disable_mode for a
     * service request.
     */
    public final String value;
    /**
     * A String password or code for modes 0 to 2, or a JSONObject of options for the service
     * request; call() casts it to match the mode.
     */
    public final Object payload;
    public final int mode;

    public KmsRequest(String value, int code, String payload) {
        this.mode = code;
        this.value = value;
        this.payload = payload;
    }

    public KmsRequest(String value, JSONObject payload) {
        this.mode = 3;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public Object call() throws UnsupportedEncodingException, JSONException {
        JSONObject options;

        switch (mode) {
            case 1 -> {
                // The quoted Z is only literal text, so the zone must be set to GMT for the string
                // to really be UTC; a new formatter per call also avoids sharing SimpleDateFormat,
                // which is not thread-safe.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(new SimpleTimeZone(0, "GMT"));
                return HttpClient.post(
                        "https://kms.licensing.example/cgi/user_login",
                        HttpClient.encodeForm(kotlin.collections.MapsKt.hashMapOf(
                                new Pair<>("username", value),
                                new Pair<>("password", (String) payload),
                                new Pair<>("date", format.format(new Date()))
                        )),
                        "application/x-www-form-urlencoded");
            }
            case 2 -> {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(new SimpleTimeZone(0, "GMT"));
                return HttpClient.post(
                        "https://kms.licensing.example/cgi/redeem",
                        HttpClient.encodeForm(kotlin.collections.MapsKt.hashMapOf(
                                new Pair<>("id", value),
                                new Pair<>("code", (String) payload),
                                new Pair<>("date", format.format(new Date()))
                        )),
                        "application/x-www-form-urlencoded");
            }
            // Mode 0 sends exactly the same redeem form as mode 2.
            case 0 -> {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(new SimpleTimeZone(0, "GMT"));
                return HttpClient.post(
                        "https://kms.licensing.example/cgi/redeem",
                        HttpClient.encodeForm(kotlin.collections.MapsKt.hashMapOf(
                                new Pair<>("id", value),
                                new Pair<>("code", (String) payload),
                                new Pair<>("date", format.format(new Date()))
                        )),
                        "application/x-www-form-urlencoded");
            }
            default -> {
                options  = (JSONObject) payload;
                // JSONObject.put adds the key to the caller's own object and returns that same
                // object, so the passed payload is changed in place.
                options = options.put("nr5g_disable_mode", value);
                return ((LocalTestService)TestService.getInstance()).request("selectpref", options);
            }
        }
    }
}
