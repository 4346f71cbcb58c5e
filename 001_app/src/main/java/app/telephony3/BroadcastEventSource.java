package app.telephony3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Receiver" module: battery, airplane mode and screen broadcasts, each sent with its
 * extras.
 */
public final class BroadcastEventSource extends EventSource {
    public final Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            try {
                JSONObject o = new JSONObject().put("event", intent.getAction());
                Bundle extras = intent.getExtras();
                if (extras != null)
                    for (String key : extras.keySet())
                        o.put(key, JSONObject.wrap(extras.get(key)));
                dispatchNamed(o);
            } catch (JSONException ignored) {
            }
        }
    };

    public BroadcastEventSource(Context context) {
        super("Receiver");
        this.context = context;
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        context.unregisterReceiver(receiver);
    }
}
