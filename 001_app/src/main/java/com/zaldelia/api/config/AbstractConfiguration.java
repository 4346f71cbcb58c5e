/*
 * Offers typed get and set accessors over string key-value storage that subclasses supply through
 * lookup, putValue, removeEntry and listKeys. Each accessor except expand and createView makes its
 * subclass call while holding a lock on this object. Typed getters fetch the raw string, expand
 * ${key} references in it, then parse it. Setters turn the value into text before storing it.
 */
package com.zaldelia.api.config;

import shared.common.text.util.TextUtil;

import java.util.ArrayList;

/**
 * Configuration base class.
 *
 * A configuration maps keys to values.
 * Values can contain references to other keys, which will be expanded when querying.
 *
 * References to other properties can be done using ${key}.
 *
 * Configurations can be accessed like a tree, using dots as path separators. For instance,
 * a key connection.host could be referenced from a value as ${connection.host}.
 *
 * This class is thread safe.
 */
public abstract class AbstractConfiguration {
    /**
     * Scans left to right, copying plain characters and replacing each ${key} with the expanded
     * value of key, so references nest; with a mapped to "x" and b to "${a}y", "${b}!" becomes
     * "xy!".
     */
    public final String expand(String value) {
        int vsize = value.length();
        int i = 0;
        String r = "";
        while (i != vsize)
        {
            if (value.charAt(i) == '$') {
                // A '$' not followed by '{', including one at the end, is kept as a literal; i
                // already points past it, so the loop resumes at the next character.
                if (++i == vsize || value.charAt(i) != '{') {
                    r = TextUtil.builder(r).append('$').toString();
                    continue;
                }
                ++i;
                String key = "";
                // The key runs to the next '}' or, if there is none, to the end of the string.
                while (i != vsize && value.charAt(i) != '}')
                    key = TextUtil.builder(key).append(value.charAt(i++)).toString();
                // Skips the closing brace when one was found.
                if (i != vsize)
                    ++i;
                String item = lookup(key);
                // An unknown key is written back as ${key} text instead of failing, so "$5
                // ${missing}" comes out unchanged.
                if (item != null)
                    r = TextUtil.builder(r).append(expand(item)).toString();
                else
                    r = TextUtil.builder(r).append("${").append(key).append('}').toString();
            } else {
                r = TextUtil.builder(r).append(value.charAt(i++)).toString();
            }
        }
        return r;
    }

    public abstract String lookup(String key);
    public abstract void putValue(String key, String value);
    public abstract void removeEntry(String key);
    public abstract ArrayList<String> listKeys(String key);

    /**
     * True whenever a raw value exists, even if its references would not resolve.
     */
    public final boolean has(String path) {
        synchronized (this) {
            return lookup(path) != null;
        }
    }

    public final ArrayList<String> keys(String basePath) {
        synchronized (this) {
            return listKeys(basePath);
        }
    }

    public final String getString(String path) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return expand(value);
            // The one-argument getters signal a missing key with NullPointerException; the
            // two-argument forms return the default instead.
            throw new NullPointerException();
        }
    }

    public final String getString(String path, String defaultValue) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return expand(value);
            return defaultValue;
        }
    }

    public final String getRawString(String path) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return value;
            throw new NullPointerException();
        }
    }

    public final String getRawString(String path, String defaultValue) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return value;
            return defaultValue;
        }
    }

    public final double getDouble(String path) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return Double.valueOf(expand(value));
            throw new NullPointerException();
        }
    }

    public final double getDouble(String path, double defaultValue) {
        synchronized (this) {
            String value = lookup(path);
            // The default covers only a missing key; text that does not parse as a number still
            // throws NumberFormatException, as in getLong and getInt.
            if (value != null)
                return Double.valueOf(expand(value));
            return defaultValue;
        }
    }

    public final long getLong(String path) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return Long.valueOf(expand(value));
            throw new NullPointerException();
        }
    }

    public final long getLong(String path, long defaultValue) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return Long.valueOf(expand(value));
            return defaultValue;
        }
    }

    public final int getInt(String path) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return Integer.valueOf(expand(value));
            throw new NullPointerException();
        }
    }

    public final int getInt(String path, int defaultValue) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return Integer.valueOf(expand(value));
            return defaultValue;
        }
    }

    public final boolean getBool(String path) {
        synchronized (this) {
            String value = lookup(path);
            // Boolean.valueOf yields true only for "true" in any letter case; any other text, such
            // as "1" or "yes", gives false rather than an error.
            if (value != null)
                return Boolean.valueOf(expand(value));
            throw new NullPointerException();
        }
    }

    public final boolean getBool(String path, boolean defaultValue) {
        synchronized (this) {
            String value = lookup(path);
            if (value != null)
                return Boolean.valueOf(expand(value));
            return defaultValue;
        }
    }

    public final void remove(String path) {
        synchronized (this) {
            removeEntry(path);
        }
    }

    public final void setInt(String path, int value) {
        synchronized (this) {
            // Numbers are stored in their toString form, which the matching getter parses back;
            // setInt(p, 42) stores "42".
            putValue(path, Integer.toString(value));
        }
    }

    public final void setBool(String path, boolean value) {
        synchronized (this) {
            putValue(path, Boolean.toString(value));
        }
    }

    public final void setDouble(String path, double value) {
        synchronized (this) {
            putValue(path, Double.toString(value));
        }
    }

    public final void setLong(String path, long value) {
        synchronized (this) {
            putValue(path, Long.toString(value));
        }
    }

    public final void setString(String path, String value) {
        synchronized (this) {
            // The text is stored as given, so any ${key} in it is expanded by later getString
            // calls but returned unchanged by getRawString.
            putValue(path, value);
        }
    }

    /**
     * The view holds a reference to this configuration, so writes through it land here.
     */
    public final AbstractConfiguration createView(String base) {
        return new ConfigurationView(base, this);
    }
}
