package com.zaldelia.nsg;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store of the app's HTTP client that keeps its cookies in preferences, so they outlive the
 * process; expired cookies are dropped when read back.
 */
public final class PersistentCookieStore implements CookieStore {
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                long expires = json.getLong("expires");
                if (expires >= 0) {
                    cookie.setMaxAge(Math.max(0, (expires - System.currentTimeMillis()) / 1000));
                }
                if (!cookie.hasExpired()) {
                    store.add(URI.create(json.getString("uri")), cookie);
                }
            } catch (JSONException | ClassCastException ignored) {
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        String key = uri + "|" + cookie.getName();
        try {
            // -1 keeps a session cookie without an expiry.
            long expires = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
            preferences.edit().putString(key, new JSONObject().put("uri", uri.toString()).put("name", cookie.getName())
                    .put("value", cookie.getValue()).putOpt("domain", cookie.getDomain()).putOpt("path", cookie.getPath())
                    .put("secure", cookie.getSecure()).put("expires", expires).toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        preferences.edit().remove(uri + "|" + cookie.getName()).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        preferences.edit().clear().apply();
        return store.removeAll();
    }
}
