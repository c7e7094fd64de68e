package com.telrora.model;

import com.telrora.game.LeagueManager;
import com.telrora.game.Phrases;

import java.util.Collections;
import java.util.Vector;

/**
 * A knock-out cup. The slots hold the ids of the teams still in it; each drawn round is kept with
 * its results, the last one being the round to play next.
 */
public final class Academy {
    private short slot;
    private short kind;
    private String name;
    private Vector<Integer> slots;
    private Vector<Vector<Match>> rounds = new Vector<Vector<Match>>();
    private short championId = -1;

    public Academy(short slot, short kind, Vector<Integer> entrantIds, String name) {
        this.slot = slot;
        this.kind = kind;
        this.slots = entrantIds;
        this.name = name;
    }

    public short getSlot() {
        return this.slot;
    }

    public void setSlot(short slot) {
        this.slot = slot;
    }

    public Vector<Integer> getSlots() {
        return this.slots;
    }

    public void addSlot(short id) {
        this.slots.add(Integer.valueOf(id));
    }

    public void removeSlot(short id) {
        this.slots.remove(Integer.valueOf(id));
    }

    public boolean containsSlot(int id) {
        return this.slots.contains(Integer.valueOf(id));
    }

    /**
     * The matches of the round to play next (empty before the first draw).
     */
    public Vector<Match> getNextMatches() {
        if (this.rounds.isEmpty()) {
            return new Vector<Match>();
        }
        return this.rounds.lastElement();
    }

    /**
     * The matches of round r (1 to 5), or null while it is not drawn.
     */
    public Vector<Match> getRound(short r) {
        if (r < 1 || r > this.rounds.size()) {
            return null;
        }
        return this.rounds.elementAt(r - 1);
    }

    /**
     * The team's match in the last played round, or null.
     */
    public Match getMatchFor(short clubId) {
        for (int r = this.rounds.size() - 1; r >= 0; r--) {
            Vector<Match> round = this.rounds.elementAt(r);
            if (!round.isEmpty() && round.firstElement().isPlayed()) {
                for (Match match : round) {
                    if (match.getHome().getId() == clubId || match.getAway().getId() == clubId) {
                        return match;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public Territory getChampion() {
        return (this.championId < 0) ? null : LeagueManager.getInstance().getData().getClub(this.championId);
    }

    /**
     * Restart, first part: no rounds and no champion.
     */
    public void reset() {
        this.rounds.clear();
        this.championId = -1;
    }

    /**
     * Restart, second part: the slots in random order.
     */
    public void shuffleClubs() {
        Collections.shuffle(this.slots, Phrases.random);
    }

    /**
     * Restart, last part: the slots paired in their order into the first round.
     */
    public void drawFirstRound() {
        drawRound();
    }

    private void drawRound() {
        Vector<Match> round = new Vector<Match>();
        for (int i = 0; i + 1 < this.slots.size(); i += 2) {
            Match match = new Match();
            match.setType(this.kind);
            match.setRound((short) (this.rounds.size() + 1));
            match.setHomeId(this.slots.elementAt(i).shortValue());
            match.setAwayId(this.slots.elementAt(i + 1).shortValue());
            round.add(match);
        }
        this.rounds.add(round);
    }

    /**
     * After the round is played: the losers leave the slots, the winner of the final is champion,
     * otherwise the next round is drawn. A drawn match is decided by lot, as in a shoot-out.
     */
    public void advanceRound() {
        if (this.championId >= 0 || this.rounds.isEmpty()) {
            return;
        }
        for (Match match : getNextMatches()) {
            boolean homeWins = match.getHomeGoals() > match.getAwayGoals()
                    || (match.getHomeGoals() == match.getAwayGoals() && LeagueManager.nextRandom(2) == 0);
            removeSlot((homeWins ? match.getAway() : match.getHome()).getId());
        }
        if (this.slots.size() == 1) {
            this.championId = this.slots.firstElement().shortValue();
        } else {
            Collections.shuffle(this.slots, Phrases.random);
            drawRound();
        }
    }

    /**
     * The field order here is the format readFrom reads, so change both together.
     */
    public void writeTo(SaveStore store) {
        store.writeShort(this.slot);
        store.writeShort(this.kind);
        store.writeString(this.name);
        store.writeShort(this.championId);
        store.writeInt(this.slots.size());
        for (Integer id : this.slots) {
            store.writeShort(id.shortValue());
        }
        Match.writeRounds(store, this.rounds);
    }

    public void readFrom(SaveStore store) {
        this.slot = store.readShort();
        this.kind = store.readShort();
        this.name = store.readLine();
        this.championId = store.readShort();
        this.slots = new Vector<Integer>();
        int count = store.readInt();
        for (int i = 0; i < count; i++) {
            this.slots.add(Integer.valueOf(store.readShort()));
        }
        this.rounds = Match.readRounds(store);
    }
}
