/*
 * Provides a base key-value store whose public accessors take the store's lock and delegate to
 * overridable hooks (findValue, getAllValues, put2, delete), which do nothing or return null here.
 * Read values pass through resolveValue, which expands ${name} references recursively before the
 * typed getters parse them. Getters without a default throw NullPointerException for a missing
 * key, while the OrDefault variants fall back to the given value.
 */
package app.config.access;

import android.os.ParcelFileDescriptor;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import app.audio.AudioManagerStub;
import app.config.ConfigSection;

/**
 * Every public accessor locks on this store, so subclasses can implement the lookups without
 * their own locking. A config store implements the lookups, an agent client the pipes; each side
 * keeps the other's defaults.
 */
public abstract class PropertyStore {
    public static AudioManagerStub service;

    public void awaitReady() throws InterruptedException {
    }

    public boolean isOpen() {
        return false;
    }

    public int size() {
        return 0;
    }

    public View getView(int index) {
        return null;
    }

    public boolean isActive() {
        return false;
    }

    /**
     * A missing key reaches throw null, which throws NullPointerException after the lock has been
     * released.
     */
    public String getString(String key) {
        synchronized (this) {
            String value = this.findValue(key);
            if (value != null) {
                return this.resolveValue(value);
            }
        }
        throw null;
    }

    public String findValue(String key) {
        return null;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        String result;
        synchronized (this) {
            String value = this.findValue(key);
            if (value == null) {
                return defaultValue;
            }
            result = this.resolveValue(value);
        }
        return result;
    }

    public boolean contains(String key) {
        synchronized (this) {
            return this.findValue(key) != null;
        }
    }

    // Expands ${name} references; unknown names are kept as written.
    public String resolveValue(String value) {
        // Example: if findValue gives "x${b}" for a and "1" for b, then "${a}-$y" becomes "x1-$y".
        // The reference to a expands to its value with b expanded in turn, and the lone $ before y
        // is copied as is.
        int length = value.length();
        int index = 0;
        String result = "";
        while (index != length) {
            if (value.charAt(index) == '$') {
                int next = index + 1;
                if (next != length && value.charAt(next) == '{') {
                    index += 2;
                    String name = "";
                    for (; index != length && value.charAt(index) != '}'; index++) {
                        name = new StringBuilder(name).append(value.charAt(index)).toString();
                    }

                    // An unclosed reference such as "${ab" ends the scan with index at length. The
                    // name ab is still looked up, and if it is missing the output gains a closing
                    // brace, giving "${ab}".
                    if (index != length) {
                        index++;
                    }

                    // Replacement text is resolved again, so stored values must not refer to each
                    // other in a cycle. An empty name from "${}" is looked up like any other.
                    String replacement = this.findValue(name);
                    if (replacement != null) {
                        result = new StringBuilder(result).append(this.resolveValue(replacement)).toString();
                        continue;
                    }

                    result = result + "${" + name + "}";
                    continue;
                }

                // A $ not followed by { is copied, including one at the end of the value.
                result = result + "$";
                index = next;
                continue;
            }
            result = new StringBuilder(result).append(value.charAt(index)).toString();
            index++;
        }

        return result;
    }

    public void put2(String key, String value) {
    }

    public ArrayList getList(String key) {
        synchronized (this) {
            return this.getAllValues(key);
        }
    }

    public ArrayList getAllValues(String key) {
        return null;
    }

    public void remove(String key) {
        synchronized (this) {
            this.delete(key);
        }
    }

    public void delete(String key) {
    }

    public void putBoolean(String key, boolean value) {
        synchronized (this) {
            this.put2(key, Boolean.toString(value));
        }
    }

    /**
     * The argument order is value first, then key, unlike putString and putBoolean.
     */
    public void putInt(int value, String key) {
        synchronized (this) {
            this.put2(key, Integer.toString(value));
        }
    }

    public void putString(String key, String value) {
        // A null value is dropped without calling put2, so it neither stores nor removes anything.
        if (value != null) {
            synchronized (this) {
                this.put2(key, value);
            }
        }
    }

    public ParcelFileDescriptor openWritePipe() throws IOException {
        return null;
    }

    public ParcelFileDescriptor openReadPipe() throws IOException {
        return null;
    }

    public void clear() {
    }

    /**
     * Creates a section bound to this store under the given name; the store itself is not changed.
     */
    public ConfigSection createRequest(String name) {
        ConfigSection section = new ConfigSection();
        section.name = name;
        section.store = this;
        return section;
    }

    public boolean getBoolean(String key) {
        synchronized (this) {
            String value = this.findValue(key);
            if (value != null) {
                return Boolean.parseBoolean(this.resolveValue(value));
            }
        }
        throw null;
    }

    /**
     * Boolean.parseBoolean never throws and returns true only for "true" in any case, so a stored
     * "yes" or "1" gives false rather than the default. The default is used only when the key is
     * missing.
     */
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        synchronized (this) {
            key = this.findValue(key);
            if (key != null) {
                try {
                    defaultValue = Boolean.parseBoolean(this.resolveValue(key));
                } catch (Exception e) {
                }
            }

            return defaultValue;
        }
    }

    /**
     * Unlike the OrDefault getters, a value that is not a number throws NumberFormatException to
     * the caller.
     */
    public double getDouble(String key) {
        synchronized (this) {
            String value = this.findValue(key);
            if (value != null) {
                return Double.parseDouble(this.resolveValue(value));
            }
        }
        throw null;
    }

    /**
     * The default comes first, then the key. A value such as "12x" throws NumberFormatException
     * inside the try and yields the default, as does a missing key.
     */
    public int getIntOrDefault(int defaultValue, String key) {
        synchronized (this) {
            String value = this.findValue(key);
            if (value != null) {
                try {
                    return Integer.parseInt(this.resolveValue(value));
                } catch (Exception e) {
                    return defaultValue;
                }
            }
            return defaultValue;
        }
    }

    public int getInt(String key) {
        synchronized (this) {
            String value = this.findValue(key);
            if (value != null) {
                return Integer.parseInt(this.resolveValue(value));
            }
        }
        throw null;
    }
}
