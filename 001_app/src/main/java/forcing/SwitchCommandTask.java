/*
 * Sends one "switch" request to the shared test service that sets a named feature on or off and
 * returns the response; kind 0 names volte, and any other kind names vonr.
 */
package forcing;

import com.zaldelia.sys.TestService;

import java.util.Objects;
import app.callback.LocalTestService;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchCommandTask
implements Callable {
    public final int kind;
    public final Object o;

    public SwitchCommandTask(int kind, Object object) {
        this.kind = kind;
        this.o = object;
    }

    @Override
    public final Object call() throws JSONException {
        switch (this.kind) {
            case 0: {
                // The value is true only when o equals the string "1"; null, "0" or an Integer 1
                // all send false.
                return ((LocalTestService) TestService.getInstance()).request("switch", new JSONObject().put("name", "volte").put("value", Objects.equals(this.o, "1")));
            }
            default: {
                return ((LocalTestService) TestService.getInstance()).request("switch", new JSONObject().put("name", "vonr").put("value", Objects.equals(this.o, "1")));
            }
        }
    }
}
