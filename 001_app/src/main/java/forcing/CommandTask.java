/*
 * Turns one string argument into a single request on the shared test service and returns that
 * request's response, so a caller can run it on a worker thread as a Callable. The kind number
 * chosen at construction selects both the endpoint and how the string becomes a payload: the text
 * is sent as is, parsed as a JSON object, parsed as an integer, or looked up as an LTE channel. A
 * null or empty string is treated as absent and replaced by a null payload or by fixed fallback
 * values.
 */
package forcing;

import com.zaldelia.sys.LTEBand;
import com.zaldelia.sys.TestService;

import http.HttpResponse;
import app.callback.LocalTestService;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommandTask
implements Callable {
    /**
     * Chooses the branch in call; 0 to 9 have their own cases, and every other value, negative
     * ones included, takes the default branch.
     */
    public final int kind;
    /**
     * Raw argument, which may be null; depending on kind it is the text placed under the "at" key,
     * JSON text, a decimal channel number, a usage value or a PLMN.
     */
    public final String s;

    public CommandTask(String s, int kind) {
        this.kind = kind;
        this.s = s;
    }

    @Override
    public final Object call() throws InterruptedException, JSONException {
        switch (this.kind) {
            case 0: {
                return ((LocalTestService) TestService.getInstance()).request("rawcmd", new JSONObject().put("at", this.s));
            }
            case 1: {
                HttpResponse response;
                String s = this.s;
                if (s != null && s.length() != 0) {
                    response = ((LocalTestService) TestService.getInstance()).request("nrfreqcell", new JSONObject(s));
                } else {
                    response = ((LocalTestService) TestService.getInstance()).request("nrfreqcell", null);
                }
                return response;
            }
            case 2: {
                HttpResponse response;
                String s = this.s;
                if (s != null && s.length() != 0) {
                    // Clear the current lock before applying the new one.
                    ((LocalTestService) TestService.getInstance()).request("freqcell", null);
                    // The one-second pause separates the two requests, and its
                    // InterruptedException is why call declares that exception; only the second
                    // response is returned, and the first is discarded.
                    Thread.sleep(1000L);
                    response = ((LocalTestService) TestService.getInstance()).request("freqcell", new JSONObject(s));
                } else {
                    response = ((LocalTestService) TestService.getInstance()).request("freqcell", null);
                }
                return response;
            }
            case 3: {
                HttpResponse response;
                String s = this.s;
                if (s != null && s.length() != 0) {
                    response = ((LocalTestService) TestService.getInstance()).request("ltefreqcell", new JSONObject(s));
                } else {
                    response = ((LocalTestService) TestService.getInstance()).request("ltefreqcell", null);
                }
                return response;
            }
            case 4: {
                HttpResponse response;
                String s = this.s;
                if (s != null && s.length() != 0) {
                    // Clear the current lock before applying the new one.
                    ((LocalTestService) TestService.getInstance()).request("channellock", null);
                    Thread.sleep(1000L);
                    response = ((LocalTestService) TestService.getInstance()).request("channellock", new JSONObject(s));
                } else {
                    response = ((LocalTestService) TestService.getInstance()).request("channellock", null);
                }
                return response;
            }
            case 5: {
                String s = this.s;
                JSONObject jSONObject;
                if (s != null && s.length() != 0) {
                    // Unlike case 8, the channel is sent as a JSON number, so "412" becomes
                    // {"uarfcn":412}.
                    jSONObject = new JSONObject().put("uarfcn", Integer.parseInt(s));
                } else {
                    jSONObject = new JSONObject().put("uarfcn", -1);
                }
                return ((LocalTestService) TestService.getInstance()).request("lockextn", jSONObject);
            }
            case 6: {
                return ((LocalTestService) TestService.getInstance()).request("ue", new JSONObject().put("usage", this.s));
            }
            case 7: {
                return ((LocalTestService) TestService.getInstance()).request("selectpref", new JSONObject().put("plmn", this.s));
            }
            case 8: {
                JSONObject jSONObject;
                String s = this.s;
                if (s != null && s.length() != 0) {
                    // For example, "1300" is parsed to 1300 only to find the band; the earfcn
                    // field keeps the original string, and the band number is also sent as text.
                    LTEBand lTEBand = LTEBand.findByEarfcn(Integer.parseInt(s));
                    jSONObject = new JSONObject().put("earfcn", s).put("band", String.valueOf(lTEBand.bandNumber));
                } else {
                    jSONObject = new JSONObject().put("earfcn", "-1").put("band", "-1");
                }
                return ((LocalTestService) TestService.getInstance()).request("lockextn", jSONObject);
            }
            case 9: {
                String s = this.s;
                JSONObject jSONObject;
                if (s != null && s.length() != 0) {
                    // Cases 9 and default send the caller's JSON unchanged; only their fallbacks
                    // differ, with pci or scs set beside an arfcn of 0.
                    jSONObject = new JSONObject(s);
                } else {
                    jSONObject = new JSONObject().put("arfcn", 0).put("pci", -1);
                }
                return ((LocalTestService) TestService.getInstance()).request("lockextn", jSONObject);
            }
            default: {
                String s = this.s;
                JSONObject jSONObject;
                if (s != null && s.length() != 0) {
                    jSONObject = new JSONObject(s);
                } else {
                    jSONObject = new JSONObject().put("arfcn", 0).put("scs", -1);
                }
                return ((LocalTestService) TestService.getInstance()).request("lockextn", jSONObject);
            }
        }
    }
}
