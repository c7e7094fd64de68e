/*
 * SAX handler that turns the league XML into a LeagueData held in the static leagueData field,
 * which the loader reads after parsing. startElement builds the current Country, Territory or Hero
 * from attributes, and endElement attaches the finished object to its parent. The country, team
 * and squad fields are the only link between the two callbacks, so Country must enclose League,
 * Team and FreePlayer, and a squad must open before its players. Numeric attributes are parsed
 * directly, so a missing or non-numeric one throws and ends the parse.
 */
package com.telrora.core.xml;

import com.telrora.game.LeagueManager;
import com.telrora.model.Country;
import com.telrora.model.Hero;
import com.telrora.model.Territory;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlDataHandler extends DefaultHandler {

	/**
	 * Holds the first character chunk read after an element start; the shown code only stores it.
	 */
	private String text;
	private Boolean inText;
	/**
	 * Static, so it is shared by every handler instance; each afm_data start element replaces it.
	 */
	public static LeagueData leagueData;
	private Country country;
	private Territory team;
	private Hero player;
	private String leagueName;
	private int leagueLevel;
	private Vector squad;

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		// Only the first characters callback after each startElement is kept; later chunks of the
		// same text are dropped.
		if (!this.inText) {
			return;
		}
		this.text = new String(ch, start, length);
		this.inText = false;
	}

	@Override
	public final void endElement(final String uri, final String localName, final String name) {
		// A closing League needs no action because startElement has already registered the league
		// with the country.
		this.inText = false;
		// The country is cleared once added, so a Team or League that appears outside any Country
		// finds country null.
		if (localName.equalsIgnoreCase("Country")) {
			leagueData.addCountry(this.country);
			this.country = null;
			return;
		}
		if (!localName.equalsIgnoreCase("League")) {
			if (localName.equalsIgnoreCase("Team")) {
				this.country.addTeam(this.team);
				return;
			}
			if (localName.equalsIgnoreCase("Squad")) {
				// Hands over the Vector built since the matching Squad start; the next Squad start
				// creates a fresh one.
				this.team.setItems(this.squad);
				return;
			}
			if (localName.equalsIgnoreCase("Player")) {
				return;
			}
			if (localName.equalsIgnoreCase("FreePlayers")) {
				return;
			}
			if (localName.equalsIgnoreCase("FreePlayer")) {
				return;
			}
			// European teams go straight into LeagueData's own team list rather than into a
			// country.
			if (localName.equalsIgnoreCase("E_Team")) {
				XmlDataHandler.leagueData.addTeam(this.team);
				return;
			}
			if (localName.equalsIgnoreCase("E_Squad")) {
				this.team.setItems(this.squad);
				return;
			}
			if (localName.equalsIgnoreCase("E_Player")) {
				return;
			} else {
				return;
			}
		}
	}

	@Override
	public final void startElement(final String uri, final String localName, final String name,
			final Attributes atts) {
		this.inText = true;
		if (localName.equalsIgnoreCase("afm_data")) {
			leagueData = new LeagueData();
			return;
		}
		if (localName.equalsIgnoreCase("Country")) {
			this.country = new Country();
			this.country.setName(atts.getValue("Name"));
			return;
		}
		if (localName.equalsIgnoreCase("League")) {
			this.leagueName = atts.getValue("Name");
			// The file's Level is 1-based and stored levels are 0-based, so Level="1" becomes 0;
			// the value stays in effect for the Team elements that follow.
			this.leagueLevel = Integer.parseInt(atts.getValue("Level")) - 1;
			this.country.addLeague(this.leagueName, this.leagueLevel);
			return;
		}
		if (localName.equalsIgnoreCase("Team")) {
			final String teamName = atts.getValue("Name");
			final String shortName = atts.getValue("shortname");
			this.team = new Territory();
			this.team.setTitle(teamName);
			this.team.setDescription(shortName);
			// The region is the level of the last League seen, so teams must come after their
			// League element.
			this.team.setRegion((short) this.leagueLevel);
			if (atts.getValue("skill") != null) {
				this.team.setPopulation(Short.parseShort(atts.getValue("skill")));
			} else {
				// Without a skill attribute, strength drops by 2 per level: level 0 gives 7 plus
				// nextRandom(3), and level 2 gives 3 plus nextRandom(3).
				this.team.setPopulation((short) (7 - this.team.getRegion() * 2 + LeagueManager.getInstance()
						.nextRandom(3)));
			}
			return;
		}
		if (localName.equalsIgnoreCase("Squad")) {
			this.squad = new Vector();
			return;
		}
		if (localName.equalsIgnoreCase("Player")) {
			this.player = new Hero();
			this.player.setName(atts.getValue("Name"));
			this.player.setTier(Short.parseShort(atts.getValue("Skill")));
			this.player.setAge(Short.parseShort(atts.getValue("Age")));
			this.player.setRank(Short.parseShort(atts.getValue("Number")));
			this.player.setCycles(Short.parseShort(atts.getValue("Contract")));
			final String position = atts.getValue("position");
			// Keeper maps to 1, Defense to 2, Midfield to 3 and Forward to 4. Any other value
			// leaves the fight style as Hero's constructor set it, and a missing position
			// attribute throws.
			if (position.equalsIgnoreCase("Keeper")) {
				this.player.setFightStyle((short) 1);
			} else if (position.equalsIgnoreCase("Defense")) {
				this.player.setFightStyle((short) 2);
			}
			if (position.equalsIgnoreCase("Midfield")) {
				this.player.setFightStyle((short) 3);
			}
			if (position.equalsIgnoreCase("Forward")) {
				this.player.setFightStyle((short) 4);
			}
			// Goes into the Vector opened by the enclosing Squad element; players before any Squad
			// land in the constructor's Vector.
			this.squad.add(this.player);
			return;
		}
		if (localName.equalsIgnoreCase("FreePlayers")) {
			return;
		}
		if (localName.equalsIgnoreCase("FreePlayer")) {
			// Free players are stored by name only, on the current country.
			this.country.addFreePlayer(atts.getValue("Name"));
			return;
		}
		if (localName.equalsIgnoreCase("Europacup")) {
			return;
		}
		if (localName.equalsIgnoreCase("E_Team")) {
			final String teamName = atts.getValue("Name");
			final String shortName = atts.getValue("shortname");
			this.team = new Territory();
			this.team.setTitle(teamName);
			this.team.setDescription(shortName);
			// Region 99 marks a European cup team; GameState.getUserTeams selects teams by this
			// value.
			this.team.setRegion((short) 99);
			if (atts.getValue("skill") != null) {
				this.team.setPopulation(Short.parseShort(atts.getValue("skill")));
			} else {
				// The default strength for European teams is 6 plus nextRandom(2), independent of
				// any league level.
				this.team.setPopulation((short) (6 + LeagueManager.getInstance().nextRandom(2)));
			}
			return;
		}
		if (localName.equalsIgnoreCase("E_Squad")) {
			this.squad = new Vector();
			return;
		}
		if (localName.equalsIgnoreCase("E_Player")) {
			this.player = new Hero();
			this.player.setName(atts.getValue("Name"));
			this.player.setTier(Short.parseShort(atts.getValue("Skill")));
			this.player.setAge(Short.parseShort(atts.getValue("Age")));
			this.player.setRank(Short.parseShort(atts.getValue("Number")));
			this.player.setCycles(Short.parseShort(atts.getValue("Contract")));
			final String position = atts.getValue("position");
			if (position.equalsIgnoreCase("Keeper")) {
				this.player.setFightStyle((short) 1);
			} else if (position.equalsIgnoreCase("Defense")) {
				this.player.setFightStyle((short) 2);
			}
			if (position.equalsIgnoreCase("Midfield")) {
				this.player.setFightStyle((short) 3);
			}
			if (position.equalsIgnoreCase("Forward")) {
				this.player.setFightStyle((short) 4);
			}
			this.squad.add(this.player);
		}
	}

	public XmlDataHandler() {
		this.inText = false;
		this.text = null;
		this.country = null;
		this.team = null;
		this.player = null;
		this.leagueName = "";
		// Stays -1 until the first League element sets a level.
		this.leagueLevel = -1;
		this.squad = new Vector();
	}

}
