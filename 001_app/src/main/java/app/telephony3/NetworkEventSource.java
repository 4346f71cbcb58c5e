package app.telephony3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Network" module: the default network's arrival, loss and capabilities.
 */
public final class NetworkEventSource extends EventSource {
    public final Context context;
    public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            send(new JSONObject(), "available", network);
        }

        @Override
        public void onLost(Network network) {
            send(new JSONObject(), "lost", network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            try {
                send(new JSONObject().put("cellular", capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                        .put("wifi", capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        .put("downKbps", capabilities.getLinkDownstreamBandwidthKbps())
                        .put("upKbps", capabilities.getLinkUpstreamBandwidthKbps()), "capabilities", network);
            } catch (JSONException ignored) {
            }
        }
    };

    public NetworkEventSource(Context context) {
        super("Network");
        this.context = context;
    }

    public void send(JSONObject o, String event, Network network) {
        try {
            dispatchNamed(o.put("event", event).put("network", network.toString()));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onStart() {
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(callback);
    }

    @Override
    public void onStop() {
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
    }
}
