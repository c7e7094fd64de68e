/*
 * Pairs a name with a short id; equals compares ids only, and toString returns the name.
 */
package com.telrora.gui;

final class NamedId {
	String name;
	short id;

	public NamedId(String namedId, short valeur) {
		name = namedId;
		id = valeur;
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof NamedId) && ( (NamedId) obj).id == id;
	}

	@Override
	public final String toString() {
		return name;
	}
}
