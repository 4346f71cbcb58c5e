/*
 * Describes one named field and turns a record value into text: a single value, one element picked
 * by index, or all elements joined by commas when index is negative. property caches the looked-up
 * source that Workspace.loadProperty fills in and clear drops.
 */
package com.zaldelia.sys;

public class FieldFormat {
	public final String name, format;
	public Property property = null;
	public int index;

	public FieldFormat(String name) {
		this(name, -1, null);
	}

	public FieldFormat(String name, int index, String format) {
		this.name = name;
		this.format = format;
		this.index = index;
	}

	public final Object extract(Object data) {
		if (data == null) {
			return null;
		}
		// A negative index returns the whole array; an index past the end yields null.
		if (data instanceof Object[] && index >= 0) {
			Object[] values = (Object[])data;
			return index < values.length ? values[index] : null;
		}
		return data;
	}

	public final void clear() {
		if (property != null) {
			property = null;
		}
	}

	public String format(Object data) {
		if (data == null) {
			return "-";
		}
		if (data instanceof Object[]) {
			Object[] values = (Object[])data;
			StringBuilder sb = new StringBuilder();
			if (index < 0) {
				// E.g. {1, 2} with format "%02d" gives "01,02"; an empty array gives "-".
				for (Object i : values) {
					if (sb.length() != 0) {
						sb.append(",");
					}
					if (format != null) {
						sb.append(String.format(format, i));
					}
					else {
						sb.append(i);
					}
				}
				return sb.length() == 0 ? "-" : sb.toString();
			}
			// With index 1, the same array gives "02"; an out-of-range index gives "-".
			if (index < values.length) {
				return format != null ? String.format(format, values[index]) : values[index].toString();
			}
			return "-";
		}
		return format != null ? String.format(format, data) : data.toString();
	}
}
