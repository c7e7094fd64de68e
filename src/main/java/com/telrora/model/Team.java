package com.telrora.model;

import com.telrora.game.LeagueManager;
import com.telrora.game.Phrases;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A league of 18 member teams held by id. Its rounds follow Phrases.pairings; the round played on
 * the current day follows LeagueManager's day counter. Rounds are kept once getNextMatches hands them
 * out for play, the later ones are built from the current members on demand. The table values
 * (points, goals) live on the member Territories.
 */
public final class Team {
    private short slot;
    private String name;
    private Vector<Integer> memberIds;
    private Vector<Vector<Match>> rounds = new Vector<Vector<Match>>();

    public Team(short slot, Vector<Integer> memberIds, String name) {
        this.slot = slot;
        this.memberIds = memberIds;
        this.name = name;
    }

    /**
     * The league level, 0 being the top league.
     */
    public short getSlot() {
        return this.slot;
    }

    public void setSlot(short slot) {
        this.slot = slot;
    }

    public Vector<Integer> getMemberIds() {
        return this.memberIds;
    }

    public short getSize() {
        return (short) this.memberIds.size();
    }

    public Territory getMember(short index) {
        return LeagueManager.getInstance().getData().getClub(this.memberIds.elementAt(index).shortValue());
    }

    public void addMember(short id) {
        this.memberIds.add(Integer.valueOf(id));
    }

    public void removeMember(int id) {
        this.memberIds.remove(Integer.valueOf(id));
    }

    /**
     * The members in table order: points, then goal difference, then goals scored.
     */
    public Vector<Territory> getTable() {
        Vector<Territory> table = new Vector<Territory>();
        for (short i = 0; i < getSize(); i++) {
            table.add(getMember(i));
        }
        Collections.sort(table, new Comparator<Territory>() {
            @Override
            public int compare(Territory a, Territory b) {
                if (a.getPoints() != b.getPoints()) {
                    return b.getPoints() - a.getPoints();
                }
                if (a.getGoalDifference() != b.getGoalDifference()) {
                    return b.getGoalDifference() - a.getGoalDifference();
                }
                return b.getGoalsFor() - a.getGoalsFor();
            }
        });
        return table;
    }

    /**
     * The top three of the table (promotion).
     */
    public Vector<Territory> getTopThree() {
        return new Vector<Territory>(getTable().subList(0, 3));
    }

    /**
     * The bottom three of the table (relegation), the last first.
     */
    public Vector<Territory> getBottomThree() {
        Vector<Territory> table = getTable();
        Vector<Territory> result = new Vector<Territory>();
        for (int i = table.size() - 1; i >= table.size() - 3; i--) {
            result.add(table.elementAt(i));
        }
        return result;
    }

    /**
     * The table place of a team, 1 for the first.
     */
    public short getTablePlace(short clubId) {
        return (short) (getTable().indexOf(LeagueManager.getInstance().getData().getClub(clubId)) + 1);
    }

    /**
     * The round to be played next: 1 + the league days before the current day.
     */
    public short getNextRound() {
        short division = 1;
        for (short i = 0; i < LeagueManager.getInstance().getMatchIndex(); i++) {
            if (LeagueManager.getInstance().getData().getWeekType(i) == 1) {
                division++;
            }
        }
        return division;
    }

    public boolean isFirstHalf() {
        return getNextRound() <= 17;
    }

    private Vector<Match> buildRound(short r) {
        Vector<Match> round = new Vector<Match>();
        short[][] row = Phrases.pairings[(r <= 17) ? r - 1 : r - 18];
        for (short i = 0; i < getSize() / 2; i++) {
            Match match = new Match();
            match.setType((short) 1);
            match.setRound(r);
            match.setHomeId(getMember(row[i][(r <= 17) ? 0 : 1]).getId());
            match.setAwayId(getMember(row[i][(r <= 17) ? 1 : 0]).getId());
            round.add(match);
        }
        return round;
    }

    /**
     * The matches of round r (1 to 34).
     */
    public Vector<Match> getRound(short r) {
        if (r <= this.rounds.size()) {
            return this.rounds.elementAt(r - 1);
        }
        return buildRound(r);
    }

    /**
     * The matches of the round played on the current day; from here on they are kept.
     */
    public Vector<Match> getNextMatches() {
        short division = getNextRound();
        while (this.rounds.size() < division) {
            this.rounds.add(buildRound((short) (this.rounds.size() + 1)));
        }
        return this.rounds.elementAt(division - 1);
    }

    /**
     * The team's match in the last played round, or null.
     */
    public Match getMatchFor(short clubId) {
        short r = (short) (getNextRound() - 1);
        if (r < 1 || r > this.rounds.size()) {
            return null;
        }
        for (Match match : this.rounds.elementAt(r - 1)) {
            if (match.getHome().getId() == clubId || match.getAway().getId() == clubId) {
                return match;
            }
        }
        return null;
    }

    /**
     * Season end: points of the members.
     */
    public void resetPoints() {
        for (short i = 0; i < getSize(); i++) {
            getMember(i).setPoints((short) 0);
        }
    }

    /**
     * Season end: goals for and against of the members.
     */
    public void resetGoals() {
        for (short i = 0; i < getSize(); i++) {
            getMember(i).setGoalsFor((short) 0);
            getMember(i).setGoalsAgainst((short) 0);
        }
    }

    /**
     * Season end: the members' last table places, so no arrows show.
     */
    public void clearLastPlaces() {
        for (short i = 0; i < getSize(); i++) {
            getMember(i).setSlot((short) -1);
        }
    }

    /**
     * Season end: the kept rounds with their results.
     */
    public void resetMatches() {
        this.rounds.clear();
    }

    /**
     * The field order here is the format readFrom reads, so change both together.
     */
    public void writeTo(SaveStore store) {
        store.writeShort(this.slot);
        store.writeString(this.name);
        store.writeInt(this.memberIds.size());
        for (Integer id : this.memberIds) {
            store.writeShort(id.shortValue());
        }
        Match.writeRounds(store, this.rounds);
    }

    public void readFrom(SaveStore store) {
        this.slot = store.readShort();
        this.name = store.readLine();
        this.memberIds = new Vector<Integer>();
        int count = store.readInt();
        for (int i = 0; i < count; i++) {
            this.memberIds.add(Integer.valueOf(store.readShort()));
        }
        this.rounds = Match.readRounds(store);
    }
}
