/*
 * Posts a JSON purchase request for `productId` on behalf of the subscriber uid, asking for the
 * method `precreate` or `app.pay`. The `query` string is taken from a 200 reply. Precreate returns
 * it directly; otherwise it is passed to the Alipay SDK's `payV2`, which blocks until the payment
 * flow returns. The result is a (code, detail) pair: 200 on success, the HTTP code and body on a
 * non-200 reply, -100 when there is no response or no query, and -101 together with the Alipay
 * `resultStatus` when payment does not succeed.
 */
package app.callback;

import com.alipay.sdk.app.PayTask;
import com.zaldelia.sys.Application;

import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Pair;

import net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an Alipay order: for precreate returns the order query string,
 * otherwise pays it through the Alipay app. Returns a (status, detail) pair.
 */
public final class PayOrderTask implements Callable {

    public final boolean precreate;
    public final String productId;
    /**
     * Supplies the activity that the Alipay PayTask runs against; `requireActivity` throws if the
     * fragment is detached.
     */
    public final PurchaseFragment payHost;

    public PayOrderTask(boolean precreate, String productId, PurchaseFragment payHost) {
        this.precreate = precreate;
        this.productId = productId;
        this.payHost = payHost;
    }

    @Override
    public Pair<Integer, String> call() throws JSONException {
        String oid = Application.getSubscriberUid();
        String method = precreate ? "precreate" : "app.pay";

        JSONObject postData = new JSONObject().put("purchase",
            new JSONObject()
                .put("method", method)
                .put("productId", productId)
                .put("channel", "v2.alipay.com")
                .put("for", oid));

        HttpClient.HttpResponse response = null;
        try {
            response = HttpClient.getInstance().doPost(
                "https://api.vendor.example/cgi/order", postData.toString(),
                "application/json");
        } catch (Exception e) {
            // response stays null
        }

        // A null response means `doPost` threw and the exception was swallowed; it is reported as
        // -100 with an empty detail.
        if (response == null) {
            return new Pair<>(-100, "");
        } else {
            String orderStatic = response.body;
            int code = response.statusCode;

            if (code != 200)
                return new Pair<>(code, orderStatic);

            // A 200 reply with a body that is not JSON throws a JSONException, and that exception
            // leaves `call()`.
            JSONObject output = new JSONObject(orderStatic);
            String paymentUrl = output.optString("query");

            if (paymentUrl == null || paymentUrl.length() == 0) {
                return new Pair<>(-100, "");
            }
            if (precreate) {
                return new Pair<>(200, paymentUrl.toString());

            } else {
                Map<String, String> result =
                    new PayTask(this.payHost.requireActivity()).payV2(paymentUrl, true);
                boolean payResult = false;
                String resultStatus = result.get("resultStatus");

                if (resultStatus != null) {
                    // Only the status string `9000` is treated as a successful payment. A missing
                    // status counts as failure.
                    payResult = resultStatus.equals("9000");
                }
                if (payResult) {
                    return new Pair<Integer, String>(200, "");
                } else {
                    return new Pair<>(-101, String.valueOf(result.get("resultStatus")));
                }
            }
        }
    }
}
