/*
 * Deprecated subclass that adds no behaviour and only forwards both constructors.
 */
package com.zaldelia.sys;

@Deprecated
public class LegacyFieldFormat extends FieldFormat {

	public LegacyFieldFormat(String name) {
		super(name);
	}

	public LegacyFieldFormat(String name, int index, String format) {
		super(name, index, format);
	}
}
