package com.zaldelia.server;

/**
 * Stand-in, on {@link StandInServer}, for the vendor's device-licence server
 * (service.example/cgi/device/license, which the Qualcomm forcing licence dialog posts its code to):
 * it refuses every code, so no forcing licence is ever granted.
 */
public final class LicenseServer {
    public static void start() throws Exception {
        StandInServer.start();
        StandInServer.route("service.example/cgi/device/license", request -> StandInServer.Response.text(403, "text/plain", "refused"));
    }
}
