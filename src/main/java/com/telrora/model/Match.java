/*
 * Holds one match as plain team ids and figures, and turns the ids into clubs only on demand
 * through the LeagueManager's club data. Goals, substitution counts and the per-side statistics
 * are set by setters. The rating maps and the action list are handed out live, so callers fill
 * them in place. writeTo and readFrom move every field through a SaveStore in one fixed order. The
 * static writeRounds and readRounds wrap that for a list of rounds, each round prefixed by its
 * size.
 */
package com.telrora.model;

import com.telrora.game.LeagueManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * One match between two teams, looked up by id. Type 1 is a league match, 2 a national cup
 * match, 3 an international cup match and 4 no match. The result counts once the match is played.
 */
public final class Match {
    /**
     * Both ids start at -1 until set, and getHome and getAway pass them straight to getClub.
     */
    private short homeId = -1;
    private short awayId = -1;
    /**
     * Defaults to 4, so a Match that is created and never given a type counts as no match.
     */
    private short type = 4;
    private short round = 0;
    private boolean played = false;
    private short homeGoals;
    private short awayGoals;
    /**
     * Number of heroes each side has in zone 42 (taken off).
     */
    private short homeSubstitutions;
    private short awaySubstitutions;
    /**
     * Keys must fit in a short, because writeTo stores each key as a short and readFrom widens it
     * back to an Integer.
     */
    private HashMap<Integer, Float> homeRatings = new HashMap<Integer, Float>();
    private HashMap<Integer, Float> awayRatings = new HashMap<Integer, Float>();
    /**
     * Kept in the order the actions were added; writeTo saves five fields of each: minute, side,
     * action, player id and goal type.
     */
    private Vector<MatchAction> actions = new Vector<MatchAction>();
    /**
     * Per side (0 home, 1 away): chances, corners, yellow cards, red cards, duel rate and offside
     * trap rate, the rates in percent.
     */
    private short[][] stats = new short[2][6];

    /**
     * The club is looked up anew on every call, so the result follows the current club data for
     * homeId.
     */
    public Territory getHome() {
        return LeagueManager.getInstance().getData().getClub(this.homeId);
    }

    public Territory getAway() {
        return LeagueManager.getInstance().getData().getClub(this.awayId);
    }

    /**
     * Only the id is stored; getHome resolves it later.
     */
    public void setHomeId(short id) {
        this.homeId = id;
    }

    public void setAwayId(short id) {
        this.awayId = id;
    }

    public short getType() {
        return this.type;
    }

    public void setType(short type) {
        this.type = type;
    }

    /**
     * League day 1-34 or cup round 1-5.
     */
    public short getRound() {
        return this.round;
    }

    public void setRound(short round) {
        this.round = round;
    }

    public boolean isPlayed() {
        return this.played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public short getHomeGoals() {
        return this.homeGoals;
    }

    public void setHomeGoals(short goals) {
        this.homeGoals = goals;
    }

    public short getAwayGoals() {
        return this.awayGoals;
    }

    public void setAwayGoals(short goals) {
        this.awayGoals = goals;
    }

    public short getHomeSubstitutions() {
        return this.homeSubstitutions;
    }

    public void setHomeSubstitutions(short count) {
        this.homeSubstitutions = count;
    }

    public short getAwaySubstitutions() {
        return this.awaySubstitutions;
    }

    public void setAwaySubstitutions(short count) {
        this.awaySubstitutions = count;
    }

    /**
     * Marks by hero key, 1.0 best to 6.0, for the home (true) or away side.
     */
    public HashMap<Integer, Float> getRatings(boolean home) {
        // Returns the live map rather than a copy, so ratings are added by putting into it, and
        // writeTo saves whatever it holds.
        return home ? this.homeRatings : this.awayRatings;
    }

    /**
     * Returns the live list, so actions are added through it.
     */
    public Vector<MatchAction> getActions() {
        return this.actions;
    }

    /**
     * Sets one side's figures: chances, corners, yellow cards, red cards, duel rate and offside
     * trap rate.
     */
    public void setStats(boolean home, short chances, short corners, short yellowCards, short redCards,
            short duelRate, short offsideTrapRate) {
        // Replaces the side's whole row with a new array; index 0 is home and 1 is away, and the
        // argument order is the column order 0 to 5 that the getters below read. For example,
        // setStats(true, 7, 3, 2, 0, 55, 40) makes getHomeCorners return 3 and getHomeDuelRate
        // return 55.
        this.stats[home ? 0 : 1] = new short[] {chances, corners, yellowCards, redCards, duelRate, offsideTrapRate};
    }

    /**
     * Each getter reads one cell stats[side][column]; before setStats the cells hold the array
     * default of 0.
     */
    public short getHomeChances() {
        return this.stats[0][0];
    }

    public short getAwayChances() {
        return this.stats[1][0];
    }

    public short getHomeCorners() {
        return this.stats[0][1];
    }

    public short getAwayCorners() {
        return this.stats[1][1];
    }

    public short getHomeYellowCards() {
        return this.stats[0][2];
    }

    public short getAwayYellowCards() {
        return this.stats[1][2];
    }

    public short getHomeRedCards() {
        return this.stats[0][3];
    }

    public short getAwayRedCards() {
        return this.stats[1][3];
    }

    public short getHomeDuelRate() {
        return this.stats[0][4];
    }

    public short getAwayDuelRate() {
        return this.stats[1][4];
    }

    public short getHomeOffsideTrapRate() {
        return this.stats[0][5];
    }

    public short getAwayOffsideTrapRate() {
        return this.stats[1][5];
    }

    /**
     * The field order here is the format readFrom reads, so change both together.
     */
    void writeTo(SaveStore store) {
        // Sequence: the two ids, type, round, played, both goal counts and both substitution
        // counts, then the 12 stat cells, the two rating maps and the actions.
        store.writeShort(this.homeId);
        store.writeShort(this.awayId);
        store.writeShort(this.type);
        store.writeShort(this.round);
        store.writeBoolean(this.played);
        store.writeShort(this.homeGoals);
        store.writeShort(this.awayGoals);
        store.writeShort(this.homeSubstitutions);
        store.writeShort(this.awaySubstitutions);
        // Writes twelve shorts, the home row first and its columns in setStats order.
        for (short[] side : this.stats) {
            for (short value : side) {
                store.writeShort(value);
            }
        }
        // Each map is written as its size followed by key/value pairs; HashMap iteration order can
        // vary, which does not matter because readFrom puts each pair back by its key.
        for (HashMap<Integer, Float> scores : new HashMap[] {this.homeRatings, this.awayRatings}) {
            store.writeInt(scores.size());
            for (Iterator<Map.Entry<Integer, Float>> it = scores.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Integer, Float> entry = it.next();
                store.writeShort(entry.getKey().shortValue());
                store.writeFloat(entry.getValue().floatValue());
            }
        }
        // The count comes first, so readFrom knows how many five-field records follow.
        store.writeInt(this.actions.size());
        for (MatchAction action : this.actions) {
            store.writeShort(action.minute);
            store.writeBoolean(action.home);
            store.writeShort(action.action);
            store.writeShort(action.playerId);
            store.writeShort(action.goalType);
        }
    }

    /**
     * Reads in writeTo's order. The rating maps and the action list are added to, not replaced, so
     * this expects a fresh Match, which is what readRounds supplies.
     */
    void readFrom(SaveStore store) {
        this.homeId = store.readShort();
        this.awayId = store.readShort();
        this.type = store.readShort();
        this.round = store.readShort();
        this.played = store.readBoolean();
        this.homeGoals = store.readShort();
        this.awayGoals = store.readShort();
        this.homeSubstitutions = store.readShort();
        this.awaySubstitutions = store.readShort();
        // Fills the existing 2x6 array in place, and its shape is fixed by the field initializer,
        // so exactly 12 shorts are read.
        for (short[] side : this.stats) {
            for (int i = 0; i < side.length; i++) {
                side[i] = store.readShort();
            }
        }
        for (HashMap<Integer, Float> scores : new HashMap[] {this.homeRatings, this.awayRatings}) {
            int count = store.readInt();
            for (int i = 0; i < count; i++) {
                // The stored short is widened back to an Integer, so lookups with Integer keys
                // find the entry.
                Integer key = Integer.valueOf(store.readShort());
                scores.put(key, Float.valueOf(store.readFloat()));
            }
        }
        int count = store.readInt();
        for (int i = 0; i < count; i++) {
            MatchAction action = new MatchAction();
            action.minute = store.readShort();
            action.home = store.readBoolean();
            action.action = store.readShort();
            action.playerId = store.readShort();
            action.goalType = store.readShort();
            this.actions.add(action);
        }
    }

    /**
     * Layout: the number of rounds, then for each round its match count and each match in writeTo
     * form. For example, two rounds of 2 and 1 matches give int 2, int 2, match, match, int 1,
     * match, and an empty round writes only a 0.
     */
    static void writeRounds(SaveStore store, Vector<Vector<Match>> rounds) {
        store.writeInt(rounds.size());
        for (Vector<Match> round : rounds) {
            store.writeInt(round.size());
            for (Match match : round) {
                match.writeTo(store);
            }
        }
    }

    /**
     * Reverses writeRounds: each match is created with new Match and filled by readFrom, so its
     * maps and action list start empty.
     */
    static Vector<Vector<Match>> readRounds(SaveStore store) {
        Vector<Vector<Match>> rounds = new Vector<Vector<Match>>();
        int count = store.readInt();
        // A stored count of 0 returns an empty outer Vector, which Academy.getNextMatches treats
        // as no round drawn yet.
        for (int i = 0; i < count; i++) {
            Vector<Match> round = new Vector<Match>();
            int size = store.readInt();
            for (int j = 0; j < size; j++) {
                Match match = new Match();
                match.readFrom(store);
                round.add(match);
            }
            rounds.add(round);
        }
        return rounds;
    }
}
