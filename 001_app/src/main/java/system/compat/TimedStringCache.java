package system.compat;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Time-based string cache: entries expire after one day.
 *
 * <p><b>Thread safety:</b> {@link #entries} is a {@link ConcurrentHashMap};
 * the static accessors can be called from any thread.
 */
public final class TimedStringCache {

    /** Default TTL: 1 day in milliseconds. */
    private static final long DEFAULT_CACHE_TTL_MS  = 1 * 24 * 60 * 60 * 1000L;

    /** Bundles a cached string value, its creation timestamp, and its time-to-live. */
    public static final class CacheEntry {
        /**
         * Never null after put; a null output is stored as an empty string.
         */
        public String value;       // cached output string
        public long timestamp;     // creation time (ms)
        public long ttl;           // time-to-live (ms)
    }

    /** In-memory cache store. */
    public static final ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();

    /**
     * Returns null when the key is absent or its entry has expired; an expired entry is removed on
     * read.
     */
    public static String get(String cacheKey) {
        if (entries == null) return null;
        CacheEntry e = entries.get(cacheKey);
        if (e == null) return null;
        // An entry whose age equals its TTL already counts as expired.
        if (System.currentTimeMillis() - e.timestamp >= e.ttl || e.value == null) {
            entries.remove(cacheKey);
            return null;
        }
        return e.value;
    }

    /**
     * Reuses any existing entry object and resets its timestamp, so each put restarts the one-day
     * TTL.
     */
    public static void put(String cacheKey, String output) {
        // Null is stored as "" so a later get returns "" rather than treating the value as
        // missing.
        String toCache = output != null ? output : "";
        CacheEntry e = entries.get(cacheKey);
        if (e == null) e = new CacheEntry();
        e.value = toCache;
        e.ttl = DEFAULT_CACHE_TTL_MS;
        e.timestamp = System.currentTimeMillis();
        entries.put(cacheKey, e);
    }
}
