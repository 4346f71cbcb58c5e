package com.zaldelia.server;

import com.zaldelia.server.StandInServer.Request;
import com.zaldelia.server.StandInServer.Response;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-ins, on {@link StandInServer}, for the vendor's account and purchase servers: the key server
 * (kms.licensing.example: login, licence-code redeem) always refuses; the account server (auth.example) logs
 * the user out; the order server (api.vendor.example/cgi/order) numbers each order and answers the order
 * string the Alipay SDK pays, which the Alipay stand-in never does.
 */
public final class PurchaseServers {
    private static final AtomicInteger orders = new AtomicInteger();

    public static void start() throws Exception {
        StandInServer.start();
        StandInServer.Handler refuse = request -> Response.text(403, "text/plain", "refused");
        StandInServer.route("kms.licensing.example/cgi/user_login", refuse);
        StandInServer.route("kms.licensing.example/cgi/redeem", refuse);
        StandInServer.route("auth.example/cgi/user_login", request -> Response.text(200, "text/plain", ""));
        StandInServer.route("api.vendor.example/cgi/order", PurchaseServers::order);
    }

    private static Response order(Request request) throws JSONException {
        JSONObject purchase = new JSONObject(request.text()).getJSONObject("purchase");
        String query = "out_trade_no=" + orders.incrementAndGet() + "&method=" + purchase.getString("method")
                + "&product_id=" + purchase.getString("productId") + "&buyer=" + purchase.optString("for");
        return Response.text(200, "application/json", new JSONObject().put("query", query).toString());
    }
}
