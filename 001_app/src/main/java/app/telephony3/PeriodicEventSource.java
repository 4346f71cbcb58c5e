package app.telephony3;

import android.content.Context;
import android.net.TrafficStats;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Periodic" module: the byte counters of the mobile and all interfaces, once a second.
 */
public final class PeriodicEventSource extends EventSource implements Runnable {
    public final Context context;
    public final ScheduledExecutorService executor;
    public ScheduledFuture<?> future;

    public PeriodicEventSource(Context context, ScheduledExecutorService executor) {
        super("Periodic");
        this.context = context;
        this.executor = executor;
    }

    @Override
    public void onStart() {
        future = executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStop() {
        future.cancel(false);
    }

    @Override
    public void run() {
        try {
            dispatchNamed(new JSONObject().put("event", "traffic")
                    .put("mobileRxBytes", TrafficStats.getMobileRxBytes()).put("mobileTxBytes", TrafficStats.getMobileTxBytes())
                    .put("totalRxBytes", TrafficStats.getTotalRxBytes()).put("totalTxBytes", TrafficStats.getTotalTxBytes()));
        } catch (JSONException ignored) {
        }
    }
}
