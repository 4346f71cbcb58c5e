/*
 * Keeps every entry in one HashMap keyed by the full path string.
 */
package com.zaldelia.api.config;

import java.util.ArrayList;
import java.util.HashMap;

public class MapConfiguration extends AbstractConfiguration {
    public final HashMap<String,String> values = new HashMap<String, String>();

    @Override
    public void putValue(String path, String value) {
        values.put(path, value);
    }

    @Override
    public String lookup(String path) {
        return values.get(path);
    }

    @Override
    public void removeEntry(String path) {
        values.remove(path);
    }

    @Override
    public ArrayList<String> listKeys(String path) {
        // The path is not used; every stored key is returned in a new list, in no set order.
        return new ArrayList<String>(values.keySet());
    }
}
