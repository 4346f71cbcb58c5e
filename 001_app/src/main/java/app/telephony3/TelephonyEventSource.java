package app.telephony3;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The module manager: runs its sources together and passes their events on to its own listeners
 * under each source's name.
 */
public final class TelephonyEventSource extends EventSource implements EventSource.Listener {
    public final ArrayList<EventSource> sources;

    public TelephonyEventSource(ArrayList<EventSource> sources) {
        super("Modules");
        this.sources = sources;
    }

    public synchronized void register(EventSource source) {
        sources.add(source);
    }

    public synchronized void detachSource(EventSource source) {
        sources.remove(source);
    }

    public synchronized EventSource findLocationSource() {
        for (EventSource source : sources)
            if (source instanceof LocationEventSource)
                return source;
        return null;
    }

    @Override
    public synchronized void onStart() {
        for (EventSource source : sources) {
            source.addListener(this);
            source.acquire();
        }
    }

    @Override
    public synchronized void onStop() {
        for (EventSource source : sources) {
            source.release();
            source.removeListener(this);
        }
    }

    @Override
    public void onEvent(String module, JSONObject params) {
        for (Listener listener : listeners)
            listener.onEvent(module, params);
    }
}
