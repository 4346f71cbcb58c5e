package app.config;

import java.util.ArrayList;

import app.config.access.PropertyStore;

/**
 * A view of the keys under one name of a store: "a" in the section "x" is "x.a" in the store.
 */
public final class ConfigSection extends PropertyStore {
    public String name;
    public PropertyStore store;

    @Override
    public String findValue(String key) {
        return store.findValue(name + "." + key);
    }

    @Override
    public void put2(String key, String value) {
        store.put2(name + "." + key, value);
    }

    @Override
    public ArrayList getAllValues(String key) {
        return store.getAllValues(name + "." + key);
    }

    @Override
    public void delete(String key) {
        store.delete(name + "." + key);
    }
}
