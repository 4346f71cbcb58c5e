package com.zaldelia.server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in, on {@link StandInServer}, for the vendor's configuration and report server
 * (service.example/cgi/report, to which the launcher posts its diagnostics report at each start). It answers
 * the configuration of the reporting install: a subscriber id derived from the install, no active subscription.
 * A test may set {@link #upgrade} (what a newer release would offer) or {@link #status} (a refusal).
 */
public final class ConfigurationServer {
    public static volatile JSONObject upgrade;
    public static volatile int status = 200;

    public static void start() throws Exception {
        StandInServer.start();
        StandInServer.route("service.example/cgi/report", request -> {
            if (status != 200) {
                return StandInServer.Response.text(status, "text/plain", "refused");
            }
            JSONObject application = new JSONObject(request.text()).optJSONObject("application");
            String install = String.valueOf(application == null ? null : application.opt("install"));
            String uid = UUID.nameUUIDFromBytes(install.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            String configuration = "<config><subscriber><uid>" + uid + "</uid><activate>false</activate></subscriber></config>";
            return StandInServer.Response.text(200, "application/json",
                    new JSONObject().put("content", configuration).putOpt("upgrade", upgrade).toString());
        });
    }
}
