package com.telrora.game;

import com.telrora.model.Commentary;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.MatchAction;
import com.telrora.model.Territory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Plays one match minute by minute. Only units in zones 1 to 32 play, through the club's power
 * totals: zone 1 keeps goal (attackPowerTotal), zones 2 to 11 defend (defensePowerTotal), 12 to 26
 * hold the midfield (supportPowerTotal) and 27 to 32 attack (economyPowerTotal); the stance is part
 * of those totals. Index 0 of every pair is the home side. The texts come from Phrases.
 */
public final class MatchSimulator {
    private short minute = 1;
    private final short[] goals = new short[2];
    private final short[] chances = new short[2];
    private final short[] corners = new short[2];
    private final short[] yellowCards = new short[2];
    private final short[] redCards = new short[2];
    private final short[] offsides = new short[2];
    private float possession = 0.0f;
    // Hero key -> change to the mark; marks run from 1.0 (best) to 6.0, so minus is better.
    private final HashMap<Integer, Float> form = new HashMap<Integer, Float>();
    private final Vector<HashSet<Integer>> played = new Vector<HashSet<Integer>>();
    private final HashSet<Integer> sentOff = new HashSet<Integer>();

    public MatchSimulator() {
        this.played.add(new HashSet<Integer>());
        this.played.add(new HashSet<Integer>());
    }

    /**
     * Gives a computer side its lineup for the kind of match: chooseFormation sets the stance and
     * returns the formation, and the kind leaves out the units banned for it.
     */
    static void chooseLineup(Territory side, Territory opponent, short kind) {
        if (side.isComputerControlled()) {
            side.autoLineup(side.chooseFormation(opponent), kind);
        }
    }

    public void start(Match m) {
        this.minute = 1;
        this.goals[0] = m.getHomeGoals();
        this.goals[1] = m.getAwayGoals();
        notePlayed(m);
    }

    // Everyone in a lineup zone counts as having played.
    private void notePlayed(Match m) {
        Territory[] sides = {m.getHome(), m.getAway()};
        for (int s = 0; s < 2; s++) {
            for (Object id : sides[s].listActiveIds()) {
                this.played.elementAt(s).add((Integer) id);
            }
        }
    }

    public boolean isActive() {
        return this.minute <= 90;
    }

    public short getMinute() {
        return this.minute;
    }

    /**
     * Plays the current minute and moves the clock on. Returns its Commentary items, maybe none.
     */
    public Vector nextEvents(Match m) {
        Vector events = new Vector();
        Territory[] sides = {m.getHome(), m.getAway()};
        if (this.minute == 1) {
            events.add(say(6, true, pick(Phrases.kickOff).replace("%H", sides[0].getTitle())
                    .replace("%A", sides[1].getTitle()), null, null, null));
        } else {
            // the midfields share the ball, the home side gets a tenth more
            float homeMidfield = sides[0].supportPowerTotal() * 1.1f + 1.0f;
            float share = homeMidfield / (homeMidfield + sides[1].supportPowerTotal() + 1.0f);
            this.possession += share;
            int s = LeagueManager.nextRandom(1000) < share * 1000 ? 0 : 1;
            int roll = LeagueManager.nextRandom(1000);
            if (roll < 260) {
                chance(m, s, events);
            } else if (roll < 330) {
                foul(m, 1 - s, events);
            } else if (roll < 355) {
                offside(m, s, events);
            } else if (roll < 359) {
                injury(m, s, events);
            } else if ((this.minute == 60 || this.minute == 75) && sides[s].isComputerControlled()) {
                substitute(m, s, sides[s].pickRandomUnit((short) (2 + LeagueManager.nextRandom(3)), -1), events);
            }
        }
        if (this.minute == 45) {
            events.add(say(8, true, pick(Phrases.halfTime), null, null, null));
        }
        notePlayed(m);
        this.minute++;
        return events;
    }

    /**
     * Makes the match final: marks for everyone who played, the figures, substitutions, the
     * played flag and, for a league match, the table.
     */
    public void finishMatch(Match m) {
        Territory[] sides = {m.getHome(), m.getAway()};
        for (int s = 0; s < 2; s++) {
            HashMap<Integer, Float> scores = m.getRatings(s == 0);
            int lead = Math.max(-3, Math.min(3, this.goals[s] - this.goals[1 - s]));
            for (Integer key : this.played.elementAt(s)) {
                Hero h = LeagueManager.getInstance().getData().getPlayer(key.shortValue());
                if (h == null) {
                    continue;
                }
                float mark = 3.5f - lead * 0.3f + (LeagueManager.nextRandom(21) - 10) / 10.0f;
                if (this.form.get(key) != null) {
                    mark += this.form.get(key).floatValue();
                }
                if (h.getFightStyle() == 1) {
                    mark += (this.goals[1 - s] == 0) ? -0.5f : (this.goals[1 - s] - 2) * 0.3f;
                }
                mark = Math.max(1.0f, Math.min(6.0f, mark));
                scores.put(key, Math.round(mark * 10.0f) / 10.0f);
            }
            sides[s].refreshActiveFlags();
        }
        int homeRate = Math.round(100.0f * this.possession / Math.max(1, this.minute - 2));
        // the offside trap rate is the share of the opponent's attacks it stopped
        m.setStats(true, this.chances[0], this.corners[0], this.yellowCards[0], this.redCards[0], (short) homeRate,
                (short) (100 * this.offsides[1] / Math.max(1, this.offsides[1] + this.chances[1])));
        m.setStats(false, this.chances[1], this.corners[1], this.yellowCards[1], this.redCards[1],
                (short) (100 - homeRate), (short) (100 * this.offsides[0] / Math.max(1, this.offsides[0] + this.chances[0])));
        m.setHomeSubstitutions(substitutions(sides[0]));
        m.setAwaySubstitutions(substitutions(sides[1]));
        m.setPlayed(true);
        if (m.getType() == 1) {
            addResult(sides[0], this.goals[0], this.goals[1]);
            addResult(sides[1], this.goals[1], this.goals[0]);
        }
    }

    // League table: goals for, goals against, points (3/1/0).
    private static void addResult(Territory t, short goalsFor, short goalsAgainst) {
        t.setGoalsFor((short) (t.getGoalsFor() + goalsFor));
        t.setGoalsAgainst((short) (t.getGoalsAgainst() + goalsAgainst));
        t.setPoints((short) (t.getPoints() + (goalsFor > goalsAgainst ? 3 : (goalsFor == goalsAgainst ? 1 : 0))));
    }

    private void chance(Match m, int s, Vector events) {
        Territory attack = (s == 0) ? m.getHome() : m.getAway();
        Territory defence = (s == 0) ? m.getAway() : m.getHome();
        Hero keeper = defence.pickRandomInTier((short) 1);
        Hero helper = attack.pickRandomInTier((short) 3);
        short[] tiers = {4, 4, 4, 3, 3, 2};
        Hero shooter = attack.pickRandomUnit(tiers[LeagueManager.nextRandom(tiers.length)], helper == null ? -1 : helper.getKey());
        if (shooter == null) {
            shooter = attack.pickRandomUnit((short) -1, -1);
        }
        if (shooter == null) {
            return;
        }
        this.chances[s]++;
        int quality = LeagueManager.nextRandom(100);
        float power = (2.0f * attack.economyPowerTotal() + 1.0f)
                / (defence.defensePowerTotal() + 2.0f * defence.attackPowerTotal() + 1.0f);
        // the goal odds per mille: attack against defence and keeper, times the chance's quality
        int odds = Math.min(600, Math.round(180.0f * power * (0.4f + 1.2f * quality / 100.0f)));
        String[] setup;
        short goalType;
        int kind = LeagueManager.nextRandom(100);
        if (kind < 3) {
            goalType = (short) (92 + LeagueManager.nextRandom(2));
            // the text tells the same penalty as the goal type: foul (92) or handball (93)
            setup = new String[] {Phrases.penalty[goalType - 92]};
            quality = 80 + LeagueManager.nextRandom(15);
            odds = 750;
        } else if (kind < 15) {
            setup = Phrases.corner;
            goalType = 94;
            this.corners[s]++;
        } else if (kind < 22) {
            setup = Phrases.freeKick;
            goalType = (short) (95 + LeagueManager.nextRandom(2));
        } else {
            setup = Phrases.buildUp;
            goalType = (short) (97 + LeagueManager.nextRandom(3));
        }
        if (helper == null) {
            helper = shooter;
        }
        boolean goal = LeagueManager.nextRandom(1000) < odds;
        Commentary c = say(goal ? 4 : 3, s == 0, pick(setup), helper, shooter, keeper);
        c.chanceUser = c.chanceOpponent = (short) quality;
        if (goal && goalType > 96 && LeagueManager.nextRandom(100) < 4) {
            // own goal: a defender of the other side puts it in
            Hero unlucky = defence.pickRandomInTier((short) 2);
            if (unlucky != null) {
                c.texts.add(pick(Phrases.ownGoal));
                c.names.put("%4", unlucky);
                score(m, s, unlucky, null, (short) 100);
                events.add(c);
                return;
            }
        }
        if (goal) {
            c.texts.add(pick(Phrases.goal));
            score(m, s, shooter, helper == shooter ? null : helper, goalType);
        } else {
            boolean saved = keeper != null && LeagueManager.nextRandom(100) < 60;
            c.texts.add(pick(saved ? Phrases.save : Phrases.miss));
            addForm(shooter, 0.1f);
            if (saved) {
                addForm(keeper, -0.2f);
            }
            // a third of the shots that do not go in give a corner
            if (LeagueManager.nextRandom(3) == 0) {
                this.corners[s]++;
            }
        }
        events.add(c);
    }

    // A goal for side s: the score, the MatchAction, the scorer's and helper's counts and form.
    private void score(Match m, int s, Hero scorer, Hero helper, short goalType) {
        this.goals[s]++;
        if (s == 0) {
            m.setHomeGoals(this.goals[0]);
        } else {
            m.setAwayGoals(this.goals[1]);
        }
        MatchAction goal = new MatchAction();
        goal.action = 4;
        goal.minute = this.minute;
        goal.home = (s == 0);
        goal.playerId = (scorer == null) ? -1 : scorer.getKey();
        goal.goalType = goalType;
        m.getActions().add(goal);
        if (scorer != null && goalType == 100) {
            addForm(scorer, 1.0f);
        } else if (scorer != null) {
            // goals and totalGoals count the goals of the season and of all seasons
            scorer.setGoals((short) (scorer.getGoals() + 1));
            scorer.setTotalGoals((short) (scorer.getTotalGoals() + 1));
            addForm(scorer, -0.8f);
        }
        if (helper != null) {
            // assists and totalAssists count the assists
            helper.setAssists((short) (helper.getAssists() + 1));
            helper.setTotalAssists((short) (helper.getTotalAssists() + 1));
            addForm(helper, -0.4f);
        }
    }

    private void foul(Match m, int s, Vector events) {
        Territory side = (s == 0) ? m.getHome() : m.getAway();
        Hero h = side.pickRandomUnit((short) -1, -1);
        if (h == null) {
            return;
        }
        int roll = LeagueManager.nextRandom(100);
        if (roll < 45) {
            events.add(say(0, s == 0, pick(Phrases.foul), h, null, null));
            addForm(h, 0.1f);
        } else if (roll < 99 && !h.isDefending()) {
            // the first yellow card of the match; every fifth of a competition bans for one match
            h.defend();
            this.yellowCards[s]++;
            addForm(h, 0.2f);
            short count;
            switch (m.getType()) {
                case 1:
                    h.setStrikes(count = (short) (h.getStrikes() + 1));
                    break;
                case 2:
                    h.setBlocks(count = (short) (h.getBlocks() + 1));
                    break;
                default:
                    h.setDodges(count = (short) (h.getDodges() + 1));
            }
            if (count % 5 == 0) {
                ban(h, m.getType(), (short) 1);
            }
            events.add(say(1, s == 0, pick(Phrases.yellowCard), h, null, null));
        } else {
            this.redCards[s]++;
            if (roll < 99) {
                this.yellowCards[s]++;
            }
            // the side plays one short from now on: the lineup check reads the red cards at once
            m.setStats(s == 0, this.chances[s], this.corners[s], this.yellowCards[s], this.redCards[s], (short) 0, (short) 0);
            this.sentOff.add(new Integer(h.getKey()));
            h.setZone((short) 42);
            addForm(h, 1.5f);
            ban(h, m.getType(), (short) (1 + LeagueManager.nextRandom(3)));
            events.add(say(1, s == 0, pick(roll < 99 ? Phrases.secondYellow : Phrases.redCard), h, null, null));
        }
    }

    // Bans are counted per competition. The day's own endDay takes one off, hence + 1.
    private static void ban(Hero h, short kind, short matches) {
        switch (kind) {
            case 1:
                h.setLeagueBans((short) (h.getLeagueBans() + matches + 1));
                break;
            case 2:
                h.setCupBans((short) (h.getCupBans() + matches + 1));
                break;
            default:
                h.setEuroCupBans((short) (h.getEuroCupBans() + matches + 1));
        }
    }

    private void offside(Match m, int s, Vector events) {
        Hero h = ((s == 0) ? m.getHome() : m.getAway()).pickRandomInTier((short) 4);
        if (h != null) {
            this.offsides[s]++;
            events.add(say(2, s == 0, pick(Phrases.offside), h, null, null));
        }
    }

    // An injured unit is out for some weeks (injure) and is replaced when a reserve is left.
    private void injury(Match m, int s, Vector events) {
        Hero h = ((s == 0) ? m.getHome() : m.getAway()).pickRandomUnit((short) -1, -1);
        if (h != null) {
            h.injure((short) LeagueManager.nextRandom(5));
            events.add(say(0, s == 0, pick(Phrases.injury), h, null, null));
            substitute(m, s, h, events);
        }
    }

    private void substitute(Match m, int s, Hero out, Vector events) {
        Territory side = (s == 0) ? m.getHome() : m.getAway();
        if (out == null || substitutions(side) >= 3) {
            return;
        }
        Hero in = side.findReserve(out.getFightStyle());
        if (in != null && in.getBans(m.getType()) <= 0) {
            in.setZone(out.getZone());
            out.setZone((short) 42);
            events.add(say(7, s == 0, pick(Phrases.substitution), in, out, null));
        }
    }

    // Units taken off (zone 42) who were not sent off.
    private short substitutions(Territory side) {
        short count = 0;
        for (Object id : side.getUnitIds()) {
            Hero h = LeagueManager.getInstance().getData().getPlayer(((Integer) id).shortValue());
            if (h != null && h.getZone() == 42 && !this.sentOff.contains(id)) {
                count++;
            }
        }
        return count;
    }

    private void addForm(Hero h, float change) {
        if (h != null) {
            Float old = this.form.get(new Integer(h.getKey()));
            this.form.put(new Integer(h.getKey()), new Float((old == null ? 0.0f : old.floatValue()) + change));
        }
    }

    private static String pick(String[] texts) {
        return texts[LeagueManager.nextRandom(texts.length)];
    }

    // One event; %1, %2 and %3 in the text stand for the heroes given.
    private Commentary say(int action, boolean home, String text, Hero one, Hero two, Hero three) {
        Commentary c = new Commentary();
        c.minute = this.minute;
        c.home = home;
        c.action = (short) action;
        c.texts.add(text);
        Hero[] heroes = {one, two, three};
        for (int i = 0; i < 3; i++) {
            if (heroes[i] != null) {
                c.names.put("%" + (i + 1), heroes[i]);
            }
        }
        return c;
    }
}
