/*
 * Plain holder pairing a display name with a checked flag.
 */
package com.telrora.gui;

final class NamedFlag {
	String name;
	boolean checked;

	public NamedFlag(String namedId, boolean checked) {
		name = namedId;
		this.checked = checked;
	}
}
