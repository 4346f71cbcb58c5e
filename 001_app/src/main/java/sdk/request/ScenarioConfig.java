/*
 * Builds the request for one SDK scenario by overriding each step of RequestBase, with any
 * scenario that has no branch falling back to the base behaviour. buildRequest starts the chain:
 * scenarios 2 and 3 pass their own parameter maps to buildPayload, which adds collected device and
 * token data only for scenario 1. buildBody then rewrites the JSON body for scenarios 2, 3 and 5.
 * send posts scenario 3 to a fixed log URL and hands the rest to the base class. The scenario
 * value is set once and never changes, so an instance always takes the same branches.
 */
package sdk.request;

import biz.BizContext;
import config.BandForcingConfig;
import app.data.TaggedHolder;
import deviceinfo.DeviceInfoCollector;
import packet.RequestBase;
import route.RouteConfig;
import sdk.SdkContext;
import stats.StatsRecorder;
import app.util2.MeizuIdProvider;
import util.RemoveCellListener;
import util.TokenStore;
import webpay.LocalWebPayConfig;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request builder for the SDK request scenarios selected by {@link #scenario}.
 * Extends {@link RequestBase} to customize headers, parameters, and identification.
 */
public final class ScenarioConfig extends RequestBase
{
    /**
     * Every override branches on this value, so values with no case of their own take the base
     * path or a default. In getRequestHeader, for example, 5 falls to the sdkPreheat action.
     */
    public final int scenario;
    
    public ScenarioConfig(int scenario)
    {
        this.scenario = scenario;
    }
    
    /**
     * Scenario 2 replaces the base headers with only the CBC mode entry. Scenario 3 also sends the
     * gzip flag and a binary content type. Only other scenarios reach the base method, so msp is
     * used only there.
     */
    @Override
    public HashMap buildHeaders(boolean gzip, String msp)
    {
        HashMap HashMap = new HashMap();
        switch (scenario)
        {
            case 2:
                HashMap.put("des-mode", "CBC");
                return HashMap;
            case 3:
                HashMap.put("msp-gzip", String.valueOf(gzip));
                HashMap.put("content-type", "application/octet-stream");
                HashMap.put("des-mode", "CBC");
                return HashMap;
        }
        return super.buildHeaders(gzip, msp);
    }
    
    /**
     * Scenarios 0, 2 and 4 share the cashier/main action and 1 asks for SDK config. Scenario 3
     * sends no action header at all.
     */
    @Override
    public final JSONObject getRequestHeader() throws JSONException
    {
        switch (scenario)
        {
            case 0: return createAction("cashier", "main");
            case 1: return createAction("sdkConfig", "obtain");
            case 2: return createAction("cashier", "main");
            case 3: return null;
            case 4: return createAction("cashier", "main");
            default: return createAction("cashier", "sdkPreheat");
        }
    }
    
    /**
     * Only scenario 1 adds data here: device, referrer and token values are gathered into one JSON
     * string under ap_req and merged into the second map before the base method builds the
     * payload.
     */
    @Override
    public String buildPayload(BizContext context, HashMap HashMap, HashMap HashMap1) throws JSONException
    {
        switch (scenario)
        {
            case 1:
                HashMap map = new HashMap();
                try
                {
                    BandForcingConfig apdid = TokenStore.getToken();
                    JSONObject jSONObject = new JSONObject();
                    Context activity = context != null ? context.appContext : null;
                    // A missing BizContext or app context falls back to the SDK's application
                    // context, so device collection still has a Context.
                    if (activity == null) activity = SdkContext.getInstance().context.getApplicationContext();

                    String referrer = RemoveCellListener.getReferrer(activity, context);
                    String json = DeviceInfoCollector.collect(activity, context);
                    String tslString = "_";
                    String routeString = "com.eg.android.AlipayGphone";

                    // Any Throwable, such as an empty route list, leaves the default package name
                    // in place.
                    try
                    {
                        routeString = RouteConfig.routes.get(0).packageName;
                    }
                    catch (Throwable e) {}

                    if (context != null) tslString = context.traceId;
                    // Flag 3 is NO_PADDING plus NO_WRAP, so the token is one line with no trailing
                    // '='; a null token sends an empty string.
                    jSONObject.put("ap_q", (apdid != null ? Base64.encodeToString((byte[]) apdid.payload, 3) : ""));
                    jSONObject.put("ap_link_token", context != null ? context.linkToken : "");

                    // -200 is sent as u_pd whenever myUid throws.
                    int pid = -200;
                    try
                    {
                        pid = android.os.Process.myUid();
                    }
                    catch (Throwable e)
                    {
                        MeizuIdProvider.log(e);
                    }

                    jSONObject.put("u_pd", String.valueOf(pid));
                    jSONObject.put("u_lk", String.valueOf(RemoveCellListener.checkPackage(routeString)));
                    jSONObject.put("u_pi", String.valueOf(tslString));
                    jSONObject.put("u_fu", referrer);
                    jSONObject.put("u_oi", json);
                    map.put("ap_req", jSONObject.toString());

                    // The event records the same encoded token as ap_q, joined to the referrer by
                    // "|".
                    StatsRecorder.recordEvent(context, "biz", "ap_q",
                            (apdid != null ? Base64.encodeToString((byte[]) apdid.payload, 3) : "")
                            + "|"
                            + referrer);

                }
                catch (Exception e)
                {
                    StatsRecorder.recordError(context, "biz", "APMEx1", e);
                }

                // map gets ap_req only after every step above has succeeded, so the second map
                // receives either the whole entry or nothing.
                HashMap1.putAll(map);
                HashMap1.toString();
                break;
        }
        return super.buildPayload(context, HashMap, HashMap1);
    }
    
    /**
     * Scenario 2 builds from two empty maps. Scenario 3 names the log API and its version.
     */
    @Override
    public String buildRequest(BizContext context) throws JSONException
    {
        switch (scenario)
        {
            case 2:
                HashMap HashMap = new HashMap();
                return buildPayload(context, HashMap, new HashMap());
            case 3:
                HashMap HashMap1 = new HashMap();
                HashMap1.put("api_name", "/sdk/log");
                HashMap1.put("api_version", "1.0.0");
                HashMap HashMap2 = new HashMap();
                HashMap2.put("log_v", "1.0");
                return buildPayload(context, HashMap1, HashMap2);
        }
        return super.buildRequest(context);
    }
    
    /**
     * Scenario 2 adds the local H5 flags to the base body. Scenario 3 returns resultJson
     * unchanged, bypassing the base. Scenario 5 adds the caller's package name.
     */
    @Override
    public String buildBody(BizContext context, String resultJson, JSONObject Data)
    {
        String b = null;
        switch (scenario)
        {
            case 2:
                b = super.buildBody(context, resultJson, Data);
                // If parsing or any put throws, b still holds the unmodified base body, so that
                // body is returned.
                try
                {
                    // The version is read once, so the stats event and the h5_local_version field
                    // carry the same value.
                    String version = LocalWebPayConfig.Holder.instance.localConfigVersion;

                    StatsRecorder.recordEvent(context, "biz", "localConfigVersion", version);
                    JSONObject head = new JSONObject(b);
                    head.put("h5_local", "true");
                    head.put("h5_local_version", version);
                    head.put("route_pay_from", "h5");
                    head.put("init_from", "SDKLite");
                    head.put("cc", "y");
                    b = head.toString();
                }
                catch (Throwable th)
                {
                    StatsRecorder.recordError(context, "biz", "buildBody", th);
                    MeizuIdProvider.log(th);
                }
                break;
            case 3:
                b = resultJson;
                break;
            case 5:
                resultJson = super.buildBody(context, resultJson, Data);
                b = resultJson;
                // A null context makes the getPackageName calls throw inside this try, so the
                // catch records it and the plain base body is returned.
                try
                {
                    JSONObject jsonResult = new JSONObject(resultJson);
                    jsonResult.put("trdfrom", "0");
                    jsonResult.put("sourceBundleId", context.appContext.getPackageName());
                    JSONObject env = new JSONObject();
                    env.put("invokeFromAppName", context.appContext.getPackageName());
                    jsonResult.put("env", env);
                    b = jsonResult.toString();
                }
                catch (Throwable th)
                {
                    StatsRecorder.recordError(context, "biz", "buildBody", th);
                    MeizuIdProvider.log(th);
                }
                break;
            default:
                return super.buildBody(context, resultJson, Data);
        }
        return b;
    }
    
    /**
     * Scenario 3 bypasses the base send and posts straight to the fixed log URL with no
     * BizContext.
     */
    @Override
    public TaggedHolder send(BizContext context, Context activity, String requestBody) throws IOException, JSONException
    {
        switch (scenario)
        {
            case 0:
                break;
            case 3:
                return post(null, activity, requestBody, "https://mcgw.alipay.com/sdklog.do", true);
        }
        return super.send(context, activity, requestBody);
    }

    @Override
    public String getVersion()
    {
        // Only scenario 1 reports "5.0.0".
        return scenario == 1 ? "5.0.0" : super.getVersion();
    }
}
