/*
 * Collects parsed countries and extra teams in two Vectors, which callers read and change directly
 * through the getters. It also checks whether the extra teams are complete enough to use.
 */
package com.telrora.core.xml;

import com.telrora.model.Country;
import com.telrora.model.Territory;

import java.util.Enumeration;
import java.util.Vector;

public final class LeagueData {

	/**
	 * These are raw Vectors: countries holds Country objects and teams holds Territory objects, as
	 * the casts in removeCountry and validateTeams expect.
	 */
	private Vector countries, teams;

	public final Vector<Territory> getTeams() {
		return this.teams;
	}

	public final void addCountry(final Country country) {
		this.countries.add(country);
	}

	public final void addTeam(final Territory territory) {
		this.teams.add(territory);
	}

	/**
	 * Removes only the first country whose name matches, ignoring case. The loop breaks right
	 * after removal, so the Enumeration never moves on over the changed Vector.
	 */
	public final void removeCountry(final String name) {
		for (Enumeration e = this.countries.elements(); e.hasMoreElements();) {
			final Country country = (Country) e.nextElement();
			if (country == null || !country.getName().equalsIgnoreCase(name)) {
				continue;
			}
			this.countries.removeElement(country);
			break;
		}
	}

	public final Vector<Country> getCountries() {
		return this.countries;
	}

	/**
	 * Returns -1 when the Vector holds fewer than 16 entries, nulls included. Returns 0 when any
	 * non-null team has no squad or fewer than 16 players, and 1 otherwise.
	 */
	public final short validateTeams() {
		if (this.teams.size() < 16) {
			return -1;
		}
		boolean invalid = false;
		for (Enumeration e = this.teams.elements(); e.hasMoreElements();) {
			final Territory territory = (Territory) e.nextElement();
			if (territory == null) {
				continue;
			}
			if (!invalid && territory.getItems() != null && territory.getItems().size() >= 16) {
				continue;
			}
			invalid = true;
		}
		return (short) (invalid ? 0 : 1);
	}

	public LeagueData() {
		this.countries = new Vector();
		this.teams = new Vector();
	}

}
