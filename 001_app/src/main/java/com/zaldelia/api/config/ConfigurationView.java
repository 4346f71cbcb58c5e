/*
 * Exposes a parent configuration's entries under a prefix while storing nothing itself. Each read,
 * write, removal and key listing maps its path through resolveKey and forwards it to the parent.
 */
package com.zaldelia.api.config;

import shared.common.text.util.TextUtil;

import java.util.ArrayList;

public class ConfigurationView extends AbstractConfiguration {
    public String prefix;
    public AbstractConfiguration parent;

    public ConfigurationView(String prefix, AbstractConfiguration parent) {
        this.prefix = prefix;
        this.parent = parent;
    }

    @Override
    public void putValue(String path, String value) {
        String key = resolveKey(path);
        parent.putValue(key, value);
    }

    // Looks up the prefixed key first, then falls back to the unprefixed one.
    @Override
    public String lookup(String path) {
        String key = resolveKey(path);
        String value = parent.lookup(key);
        if (value != null)
            return value;
        return parent.lookup(path);
    }

    @Override
    public void removeEntry(String path) {
        String key = resolveKey(path);
        // Removal goes through the parent's public remove, which locks the parent, whereas the
        // other overrides call its abstract methods directly.
        parent.remove(key);
    }

    /**
     * A dot goes after a non-empty prefix when the path is non-empty and does not begin with '[';
     * TextUtil.joinPath then combines the two.
     */
    public String resolveKey(String path) {
        String key = prefix;
        if (!key.isEmpty() && !path.isEmpty() && path.charAt(0) != '[')
            key = TextUtil.builder(key).append('.').toString();
        key = TextUtil.joinPath(key, path);
        return key;
    }

    @Override
    public ArrayList<String> listKeys(String path) {
        String key = resolveKey(path);
        return parent.listKeys(key);
    }
}
