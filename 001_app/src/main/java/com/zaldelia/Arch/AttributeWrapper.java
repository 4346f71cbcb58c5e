/*
 * Wraps one named property of a DataSource, with an optional format string and array index, and
 * turns its values into display text. obtain looks the name up for a module and caches the
 * Property, and property() hands that cached Property out. getValue and toString accept a raw
 * value that may be an Object[]: they pick element argument, or the whole array when argument is
 * negative. reset drops the cache so the next obtain looks the name up again.
 */
package com.zaldelia.Arch;

public class AttributeWrapper {
    public String fullName;
    public String format;
    /**
     * -1 means no element is selected, so array values are handled as a whole.
     */
    public int argument = -1;
    public Property cachedProperty = null;

    public AttributeWrapper(String fullName) {
        this.fullName = fullName;
        this.format = null;
    }

    public AttributeWrapper(String fullName, String format) {
        this.fullName = fullName;
        this.format = format;
    }

    public AttributeWrapper(String fullName, int argArrayIndex) {
        this.fullName = fullName;
        argument = argArrayIndex;
    }

    public AttributeWrapper(String fullName, String format, int argArrayIndex) {
        this.fullName = fullName;
        this.format = format;
        argument = argArrayIndex;
    }

    public final int getArgument() {
        return argument;
    }

    public final String getFormat() {
        return format;
    }

    public final String getFullName() {
        return fullName;
    }

    /**
     * Null input returns null, and a value that is not an array passes through unchanged; with
     * argument 3 and an array of length 2, it returns null instead of throwing.
     */
    public Object getValue(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Object[]) {
            Object[] array = (Object[]) object;
            if (argument < 0) {
                return object;
            }
            else if (argument < array.length) {
                return array[argument];
            }
            else {
                return null;
            }
        }
        return object;
    }

    public boolean obtain(DataSource ds, int moduleIndex) {
        // The cached Property is reused only when it belongs to the requested module and its
        // dataSource() check passes; otherwise the name is looked up again.
        if ((cachedProperty != null) && (cachedProperty.moduleIndex() == moduleIndex) && cachedProperty.dataSource()) {
            return true;
        }
        if (ds.hasProperty(fullName, moduleIndex)) {
            cachedProperty = ds.getProperty(fullName, moduleIndex);
            return true;
        }
        // A failed lookup leaves any earlier cachedProperty in place.
        return false;
    }

    public boolean obtain(DataSource ds) {
        // This overload always uses module index 1.
        return obtain(ds, 1);
    }

    public static String getNullValue() {
        return "-";
    }

    public static String getSeperator() {
        return ",";
    }

    public final Property property() {
        return cachedProperty;
    }

    public final void reset() {
        cachedProperty = null;
    }

    public String toString(Object object) {
        if (object == null) {
            return getNullValue();
        }
        else if (object instanceof Object[]) {
            Object[] array = (Object[]) object;
            StringBuilder str = new StringBuilder();
            // A negative argument joins every element, each formatted on its own, with commas:
            // items {1,2} with format "%02d" give "01,02", and an empty array gives "-".
            if (argument < 0) {
                for (Object item : array) {
                    if (str.length() != 0) {
                        str.append(getSeperator());
                    }
                    if (format != null) {
                        str.append(String.format(format, item));
                    }
                    else {
                        str.append(item);
                    }
                }
                if (str.length() != 0) {
                    return str.toString();
                }
                return getNullValue();
            }
            else if (argument < array.length) {
                if (format != null) {
                    return String.format(format, array[argument]);
                }
                return String.valueOf(array[argument]);
            }
            else {
                return getNullValue();
            }
        }
        if (format != null) {
            return String.format(format, object);
        }
        return object.toString();
    }
}
