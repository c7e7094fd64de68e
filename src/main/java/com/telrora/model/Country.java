/*
 * Holds one country's leagues, teams and free player names as filled during XML loading. It checks
 * that the country has a complete three-level league setup.
 */
package com.telrora.model;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public final class Country {

	/**
	 * Maps league name to an Integer level; adding the same name twice keeps the last level.
	 */
	private HashMap leagues;

	private String name;

	private Vector teams;

	private Vector freePlayers;

	public final HashMap getLeagues() {
		return this.leagues;
	}

	public final void addTeam(final Territory team) {
		this.teams.add(team);
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void addLeague(final String name, final int level) {
		this.leagues.put(name, new Integer(level));
	}

	public final String getName() {
		return this.name;
	}

	public final void addFreePlayer(final String name) {
		this.freePlayers.add(name);
	}

	public final Vector<Territory> getTeams() {
		return this.teams;
	}

	/**
	 * Returns -1 unless there are at least 3 league names and exactly 18 teams at each of regions
	 * 0, 1 and 2. Otherwise returns 0 if any non-null team has no squad or fewer than 16 players,
	 * else 1. For example, 18, 18 and 17 teams give -1 even with full squads. Teams at other
	 * regions only take part in the squad check.
	 */
	public final short validateSquads() {
		if (this.leagues.size() < 3) {
			return -1;
		}
		boolean invalid = false;
		short noLevel0 = 0;
		short noLevel1 = 0;
		short noLevel2 = 0;
		for (Enumeration e = this.teams.elements(); e.hasMoreElements();) {
			final Territory territory = (Territory) e.nextElement();
			if (territory == null) {
				continue;
			}
			if (territory.getRegion() == 0) {
				++noLevel0;
			} else if (territory.getRegion() == 1) {
				++noLevel1;
			} else if (territory.getRegion() == 2) {
				++noLevel2;
			}
			if (!invalid && territory.getItems() != null && territory.getItems().size() >= 16) {
				continue;
			}
			invalid = true;
		}
		if (noLevel0 != 18) {
			return -1;
		}
		if (noLevel1 != 18) {
			return -1;
		}
		if (noLevel2 == 18) return (short) (invalid ? 0 : 1);
		return -1;
	}

	@Override
	public final String toString() {
		return this.name;
	}

	public Country() {
		this.leagues = new HashMap();
		this.name = "";
		this.teams = new Vector();
		this.freePlayers = new Vector();
	}

}
