package app.telephony3;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A module that sends JSON events to its listeners under its name. It runs while acquired: the
 * first acquire starts it and the last release stops it.
 */
public abstract class EventSource {
    public interface Listener {
        void onEvent(String module, JSONObject params);
    }

    public final String name;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public int acquired;

    public EventSource(String name) {
        this.name = name;
    }

    public abstract void onStart();

    public abstract void onStop();

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatchNamed(JSONObject params) {
        for (Listener listener : listeners)
            listener.onEvent(name, params);
    }

    public synchronized void acquire() {
        if (acquired++ == 0)
            onStart();
    }

    /**
     * Takes the source again after a release, such as when a screen that uses it comes back.
     */
    public void resume() {
        acquire();
    }

    public synchronized void release() {
        if (acquired > 0 && --acquired == 0)
            onStop();
    }
}
