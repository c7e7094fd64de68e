/*
 * Orders Territory objects by getRegion ascending, then by getTitle in natural string order; a
 * null on either side compares as equal.
 */
package com.telrora.gui;

import com.telrora.model.Territory;

import java.util.Comparator;

final class ClubComparator implements Comparator {
	final ClubListAdapter adapter;

	ClubComparator(ClubListAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Territory v1 = (Territory) obj;
		Territory v2 = (Territory) obj1;

		if (v1 == null || v2 == null) {
			return 0;
		}

		if (v1.getRegion() > v2.getRegion()) {
			return 1;
		}

		if (v1.getRegion() < v2.getRegion()) {
			return -1;
		}

		// Titles are read only when regions match; e.g. regions 1 and 2 return -1 here first.
		if (v1.getTitle().compareTo(v2.getTitle()) > 0) {
			return 1;
		}

		if (v1.getTitle().compareTo(v2.getTitle()) < 0) {
			return -1;
		}

		return 0;
	}
}
