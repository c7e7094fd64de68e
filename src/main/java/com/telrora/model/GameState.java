/*
 * Keeps the running game's teams, players, week types, coaches, facilities, academies and
 * suspensions, and writes and reads them all through a SaveStore. Teams and players are keyed by
 * short ids boxed as Integer. Coaches, facilities and academies sit in Vectors and are found by a
 * slot number stored on each object. Static helpers build random squads, names and strength shifts
 * from LeagueManager's random source. load only adds to the collections, so loading into a used
 * state keeps the old entries unless clearAll runs first.
 */
package com.telrora.model;

import com.telrora.game.LeagueManager;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class GameState extends BaseStats {

	/**
	 * Maps an Integer id to a Territory; filled by putTeam and load.
	 */
	HashMap teamsById;
	/**
	 * Maps a player id to a remaining count, both as Integer; suspend sets the count and
	 * tickSuspensions lowers it.
	 */
	HashMap suspensions;
	/**
	 * Holds Integer values, capped at 44 entries by addWeekType.
	 */
	Vector weekTypes;
	Vector coaches;
	/**
	 * Maps an Integer key to a Hero; load keys each hero by its own getKey value.
	 */
	HashMap players;
	Vector facilities;
	Vector academies;

	/**
	 * Adds minCount minus count generated heroes of position pos, with consecutive ranks starting
	 * at rank; nothing is added once count reaches minCount. Each tier is the team's population
	 * passed through drift, age is 17 plus nextRandom(17), and cycles is 1 plus nextRandom(2).
	 */
	private static void fillPosition(final byte pos, final short count, final short minCount, final Territory team,
			final short rank) {
		short currentRank = rank;
		for (int i = count; i < minCount; ++i) {
			final Hero hero = new Hero();
			hero.setName(generatePlayerName());
			hero.setTier(drift(team.getPopulation()));
			hero.setAge((short) (17 + LeagueManager.getInstance().nextRandom(17)));
			hero.setRank(currentRank);
			hero.setCycles((short) (1 + LeagueManager.getInstance().nextRandom(2)));
			hero.setFightStyle(pos);
			team.addItem(hero);
			++currentRank;
		}
	}

	/**
	 * Tops up a squad to at least 2 of style 1, 6 of style 2, 6 of style 3 and 4 of style 4, 18 in
	 * all, creating the item list if it is missing. Generated ranks start at 1, 3, 9 and 15
	 * whatever ranks existing heroes hold, so a team with one style-1 hero gets one new hero
	 * ranked 1. Heroes of any other style are not counted.
	 */
	public static void generateSquad(final Territory team) {
		if (team.getItems() == null) {
			team.setItems(new Vector());
		}
		short torwart = 0;
		short abwehr = 0;
		short mittelfeld = 0;
		short sturm = 0;
		for (Enumeration e = team.getItems().elements(); e.hasMoreElements();) {
			final Hero hero = (Hero) e.nextElement();
			if (hero == null) {
				continue;
			}
			if (hero.getFightStyle() == 1) {
				++torwart;
			} else if (hero.getFightStyle() == 2) {
				++abwehr;
			} else if (hero.getFightStyle() == 3) {
				++mittelfeld;
			} else {
				if (hero.getFightStyle() != 4) {
					continue;
				}
				++sturm;
			}
		}
		fillPosition((byte) 1, torwart, (short) 2, team, (short) 1);
		fillPosition((byte) 2, abwehr, (short) 6, team, (short) 3);
		fillPosition((byte) 3, mittelfeld, (short) 6, team, (short) 9);
		fillPosition((byte) 4, sturm, (short) 4, team, (short) 15);
	}

	public static String generatePlayerName() {
		// Vowels repeat three times and some consonants twice, so picks from letters favour those
		// characters.
		final String vowels = "aeiouaeiouaeiou";
		final String consonants = "bcdfghjklmnpqrstvwxyzbcdfghjklmnprstvwbdfgklmnrst";
		final String letters = String.valueOf(vowels) + consonants;
		String word = "";
		// len stays 3 only if nextRandom returns a negative number; otherwise it is nextRandom(6)
		// + 3.
		int len = 3;
		final int randomLen = LeagueManager.getInstance().nextRandom(6) + 3;
		if (randomLen >= 3) {
			len = randomLen;
		}
		// a vowel is forced once two consonants have been counted since the last forced vowel
		int consonantCount = 1;
		for (int i = 0; i < len; ++i) {
			String poolStr;
			// Because the count starts at 1, a consonant as first letter already forces a vowel
			// second: 'b' raises the count to 2, so the next pick comes from vowels and the count
			// returns to 0.
			if (consonantCount == 2) {
				poolStr = vowels;
				consonantCount = 0;
			} else {
				poolStr = letters;
			}
			// nextRandom gets the pool length minus one as its bound.
			final char c = poolStr.charAt(LeagueManager.getInstance().nextRandom(poolStr.length() - 1));
			word = String.valueOf(word) + c;
			if (consonants.indexOf(c) != -1) {
				++consonantCount;
			}
		}
		// Only the first letter is upper-cased; len is at least 3, so substring(0, 1) always has a
		// character.
		word = String.valueOf(word.substring(0, 1).toUpperCase()) + word.substring(1);
		return word;
	}

	/**
	 * Leaves the value unchanged when rand is below 50. From 50 to 69 it rises by 1, up to 9; from
	 * 70 to 89 it falls by 1, down to 1. At 90 and above it falls by 2, with 1 as the floor. For
	 * example, 2 with rand 95 gives 1, and 9 with rand 60 stays 9.
	 */
	public static short drift(final short player) {
		final int rand = LeagueManager.getInstance().nextRandom(100);
		short ret = player;
		if (rand >= 50) {
			if (rand < 70) {
				ret = (short) ((player < 9) ? (player + 1) : 9);
			} else if (rand < 90) {
				ret = (short) ((player > 1) ? (player - 1) : 1);
			} else {
				ret = (short) ((player > 2) ? (player - 2) : 1);
			}
		}
		return ret;
	}

	public final Territory getClub(final short id) {
		// The short id is boxed as Integer, matching how putTeam and load store keys; a Short key
		// would not match.
		return (Territory) this.teamsById.get(new Integer(id));
	}

	/**
	 * Also resets the match index and season in LeagueManager, so clearing reaches beyond this
	 * object.
	 */
	public final void clearAll() {
		this.teamsById.clear();
		this.weekTypes.clear();
		this.coaches.clear();
		this.players.clear();
		this.facilities.clear();
		this.academies.clear();
		this.suspensions.clear();
		LeagueManager.getInstance().resetMatchIndex();
		LeagueManager.getInstance().resetSeason();
	}

	/**
	 * Indexes of 4 and above are ignored, while negative ones are accepted. Any facility already
	 * in the slot is removed first, so this method keeps one entry per slot.
	 */
	public final void setFacility(final Team team, final short index) {
		if (index >= 4) {
			return;
		}
		for (Enumeration e = this.facilities.elements(); e.hasMoreElements();) {
			final Team current = (Team) e.nextElement();
			if (current == null) {
				continue;
			}
			if (current.getSlot() != index) {
				continue;
			}
			this.facilities.removeElement(current);
			break;
		}
		team.setSlot(index);
		this.facilities.add(team);
	}

	/**
	 * Uses the same replace-by-slot rule as setFacility, for slots below 2.
	 */
	public final void setAcademy(final Academy academy, final short index) {
		if (index >= 2) {
			return;
		}
		for (Enumeration e = this.academies.elements(); e.hasMoreElements();) {
			final Academy current = (Academy) e.nextElement();
			if (current == null) {
				continue;
			}
			if (current.getSlot() != index) {
				continue;
			}
			this.academies.removeElement(current);
			break;
		}
		academy.setSlot(index);
		this.academies.add(academy);
	}

	/**
	 * A negative key assigns one past the highest key in use and writes it onto the hero: keys 0,
	 * 3 and 7 give 8, and an empty map gives 0. A non-negative key is used as given and the hero's
	 * own key is left unchanged, while load keys heroes by getKey.
	 */
	public final void putPlayer(final Hero hero, final short key) {
		if (key < 0) {
			short maxKey = -1;
			for (Iterator it = this.players.keySet().iterator(); it.hasNext();) {
				final short current = ((Integer) it.next()).shortValue();
				if (current <= maxKey) {
					continue;
				}
				maxKey = current;
			}
			final short newKey = (short) (maxKey + 1);
			hero.setKey(newKey);
			this.players.put(new Integer(newKey), hero);
		} else {
			this.players.put(new Integer(key), hero);
		}
	}

	/**
	 * Sections are written in a fixed order: players, teams, week types, coaches, facilities,
	 * academies, suspensions. Each starts with an int count. load reads the same order, so both
	 * must change together.
	 */
	public final void save(final SaveStore store) {
		store.writeInt(this.players.size());
		for (Iterator iter = this.players.values().iterator(); iter.hasNext();) {
			final Hero hero = (Hero) iter.next();
			if (hero == null) {
				continue;
			}
			hero.writeTo(store);
		}
		store.writeInt(this.teamsById.size());
		for (Iterator iter = this.teamsById.values().iterator(); iter.hasNext();) {
			final Territory team = (Territory) iter.next();
			if (team == null) {
				continue;
			}
			team.save(store);
		}
		store.writeInt(this.weekTypes.size());
		for (Iterator iter = this.weekTypes.iterator(); iter.hasNext();) {
			final Integer number = (Integer) iter.next();
			if (number == null) {
				continue;
			}
			store.writeInt(number.intValue());
		}
		store.writeInt(this.coaches.size());
		for (Iterator iter = this.coaches.iterator(); iter.hasNext();) {
			final AutoSaveSession coach = (AutoSaveSession) iter.next();
			if (coach == null) {
				continue;
			}
			coach.save(store);
		}
		store.writeInt(this.facilities.size());
		for (Iterator iter = this.facilities.iterator(); iter.hasNext();) {
			final Team team = (Team) iter.next();
			if (team == null) {
				continue;
			}
			team.writeTo(store);
		}
		store.writeInt(this.academies.size());
		for (Iterator iter = this.academies.iterator(); iter.hasNext();) {
			final Academy academy = (Academy) iter.next();
			if (academy == null) {
				continue;
			}
			academy.writeTo(store);
		}
		store.writeInt(this.suspensions.size());
		for (Iterator iter = this.suspensions.keySet().iterator(); iter.hasNext();) {
			final Integer key = (Integer) iter.next();
			if (key == null) {
				continue;
			}
			// Each suspension is written as two shorts, player id then remaining count, so values
			// outside short range are truncated.
			store.writeShort((short) (int) key);
			store.writeShort((short) (int) this.suspensions.get(key));
		}
	}

	/**
	 * Reads the sections in the order save writes them and adds entries to the current collections
	 * without clearing them; players are keyed by their stored key.
	 */
	public final void load(final SaveStore zf, final SaveRecord record) {
		final int nPlayers = zf.readInt();
		for (int i = 0; i < nPlayers; ++i) {
			final Hero p = new Hero();
			p.readFrom(zf);
			this.players.put(new Integer(p.getKey()), p);
		}
		final int nTeams = zf.readInt();
		for (int i = 0; i < nTeams; ++i) {
			final Territory team = new Territory();
			team.load(zf, record);
			// Teams are keyed by getId(), the same key putTeam stores under.
			this.teamsById.put(new Integer(team.getId()), team);
		}
		final int nShirts = zf.readInt();
		for (int i = 0; i < nShirts; ++i) {
			this.weekTypes.add(new Integer(zf.readInt()));
		}
		final int nCoaches = zf.readInt();
		for (int i = 0; i < nCoaches; ++i) {
			final AutoSaveSession coach = new AutoSaveSession();
			coach.load(zf, record);
			this.coaches.add(coach);
		}
		final int nFacilities = zf.readInt();
		for (int i = 0; i < nFacilities; ++i) {
			final Team fac = new Team((short) (-1), new Vector(), "tmp");
			fac.readFrom(zf);
			this.facilities.add(fac);
		}
		final int nAcademies = zf.readInt();
		for (int i = 0; i < nAcademies; ++i) {
			final Academy fac2 = new Academy((short) (-1), (short) (-1), new Vector(), "tmp");
			fac2.readFrom(zf);
			this.academies.add(fac2);
		}
		final int nSusp = zf.readInt();
		for (int j = 0; j < nSusp; ++j) {
			// Reads two shorts per entry, matching save.
			final int pid = zf.readShort();
			final int w = zf.readShort();
			this.suspensions.put(new Integer(pid), new Integer(w));
		}
	}

	/**
	 * Only slots up to 1 are accepted. The slot is stored as the coach's moves value, which
	 * getCoachBySlot matches on, and a previous coach in that slot is removed first.
	 */
	public final void setCoach(final AutoSaveSession coach, final short index) {
		if (index <= 1) {
			final AutoSaveSession previous = this.getCoachBySlot(index);
			if (previous != null) {
				this.coaches.removeElement(previous);
			}
			coach.setMoves(index);
			this.coaches.add(coach);
		}
	}

	public final void putTeam(final Territory team, final short id) {
		this.teamsById.put(new Integer(id), team);
	}

	public final Territory findTeam(final short id) {
		return this.getClub(id);
	}

	/**
	 * Returns a new Vector of the teams with region 99, the value XmlDataHandler gives European
	 * cup teams.
	 */
	public final Vector getUserTeams() {
		final Vector result = new Vector();
		for (Iterator it = this.teamsById.values().iterator(); it.hasNext();) {
			final Territory team = (Territory) it.next();
			if (team == null) {
				continue;
			}
			if (team.getRegion() != 99) {
				continue;
			}
			result.add(team);
		}
		return result;
	}

	public final Vector<Territory> getAllTeams() {
		// Returns a copy, so changing the Vector leaves teamsById alone, though the Territory
		// objects are shared.
		return new Vector(this.teamsById.values());
	}

	public final short getWeekType(final short index) {
		// Out-of-range indexes return -1 instead of throwing.
		if (index < 0 || index >= this.weekTypes.size()) {
			return -1;
		}
		return (short) (int) this.weekTypes.elementAt(index);
	}

	public final Vector<AutoSaveSession> getCoaches() {
		return this.coaches;
	}

	public final void addWeekType(final short weekType) {
		// Entries beyond the 44th are dropped silently.
		if (this.weekTypes.size() >= 44) {
			return;
		}
		this.weekTypes.add(new Integer(weekType));
	}

	public final AutoSaveSession getCoachBySlot(final short slot) {
		AutoSaveSession result = null;
		for (final Iterator it = this.coaches.iterator(); it.hasNext();) {
			final AutoSaveSession coach = (AutoSaveSession) it.next();
			if (coach == null) {
				continue;
			}
			if (coach.getMoves() != slot) {
				continue;
			}
			result = coach;
			break;
		}
		return result;
	}

	/**
	 * HashMap.values is a live view, so removing through it removes from players.
	 */
	public final Collection<Hero> getPlayers() {
		return this.players.values();
	}

	/**
	 * Lowers every suspension by one and drops those that reach 0 or less: a count of 1 becomes 0
	 * and is removed. Removal waits for the second loop because removing from the HashMap while
	 * iterating its keySet throws ConcurrentModificationException. A put on an existing key is not
	 * a structural change, so the first loop is fine.
	 */
	public final void tickSuspensions() {
		final Vector<Integer> expired = new Vector<Integer>();
		for (Iterator it = this.suspensions.keySet().iterator(); it.hasNext();) {
			final Integer key = (Integer) it.next();
			if (key == null) {
				continue;
			}
			final short rem = (short) (((Integer) this.suspensions.get(key)).shortValue() - 1);
			this.suspensions.put(key, new Integer(rem));
			if (rem > 0) {
				continue;
			}
			expired.add(key);
		}
		for (Enumeration e = expired.elements(); e.hasMoreElements();) {
			final Integer key = (Integer) e.nextElement();
			this.suspensions.remove(key);
		}
	}

	public final Hero getPlayer(final short id) {
		return (Hero) this.players.get(new Integer(id));
	}

	public final void removePlayer(final short id) {
		this.players.remove(new Integer(id));
	}

	public final Team getFacility(final short index) {
		Team result = null;
		for (Iterator it = this.facilities.iterator(); it.hasNext();) {
			final Team f = (Team) it.next();
			if (f == null) {
				continue;
			}
			if (f.getSlot() != index) {
				continue;
			}
			result = f;
			break;
		}
		return result;
	}

	public final Academy getAcademy(final short index) {
		Academy result = null;
		for (Iterator it = this.academies.iterator(); it.hasNext();) {
			final Academy a = (Academy) it.next();
			if (a == null) {
				continue;
			}
			if (a.getSlot() != index) {
				continue;
			}
			result = a;
			break;
		}
		return result;
	}

	/**
	 * True for any entry still in the map; tickSuspensions keeps an entry only while its count is
	 * above 0.
	 */
	public final boolean isSuspended(final short id) {
		return this.suspensions.containsKey(new Integer(id));
	}

	public final void suspend(final short playerId) {
		// The count is 4 plus nextRandom(5), and it replaces any earlier suspension of the same
		// player.
		this.suspensions.put(new Integer(playerId), new Integer(4 + LeagueManager.getInstance().nextRandom(5)));
	}

	public GameState() {
		this.teamsById = new HashMap();
		this.suspensions = new HashMap();
		this.weekTypes = new Vector();
		this.coaches = new Vector();
		this.players = new HashMap();
		this.facilities = new Vector();
		this.academies = new Vector();
	}

}
