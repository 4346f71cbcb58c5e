package app.shell.internal;

import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;

import app.service.SystemProbe;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher's background step before the configuration request (kind 1): detects the chipset
 * from the modem devices found into the diagnostics report's prerequisite result, and returns the
 * report, which the request sends.
 */
public final class ActivityTask implements Callable<JSONObject> {
    public final int kind;
    public final LauncherActivity activity;

    public ActivityTask(int kind, LauncherActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public JSONObject call() throws Exception {
        JSONObject config = new JSONObject()
                .putOpt("qualcomm", SystemProbe.probeDiagSocket())
                .putOpt("exynos", SystemProbe.detectModemDevice())
                .putOpt("mediatek", SystemProbe.probeMediatekModem());
        SystemHelper.maintainer.runAutoDetect(config, config.names() == null ? new JSONArray() : config.names(), TestService.getInstance());
        return SystemHelper.getConfigJson();
    }
}
