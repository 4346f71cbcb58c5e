/*
 * Sends a lockextn request to the TestService instance, with a JSON body whose psclock field is 1
 * when enabled and 0 otherwise, and returns the service's reply unchanged.
 */
package forcing;

import com.zaldelia.sys.TestService;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LocalTestService;

public final class PscLockTask implements Callable {
    public final boolean enabled;

    public PscLockTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object call() throws JSONException {
        int lockFlag;
        JSONObject object = new JSONObject();
        if (enabled) {
            lockFlag = 1;
        } else {
            lockFlag = 0;
        }
        // put returns the same object, so the reassignment changes nothing. A true flag sends
        // {"psclock":1}.
        object = object.put("psclock", lockFlag);
        // The cast assumes the singleton is a LocalTestService. Any other type throws
        // ClassCastException from call.
        return ((LocalTestService) TestService.getInstance()).request("lockextn", object);
    }
}
