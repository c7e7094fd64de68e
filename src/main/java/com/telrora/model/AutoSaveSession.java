package com.telrora.model;

import android.content.Context;
import com.telrora.game.LeagueManager;
import com.telrora.game.ParameterDatabase;

/**
 * Session state for one game: score, seat, per-round values and the running
 * match statistics, with stream persistence.
 */
public final class AutoSaveSession extends BaseStats {

    private int points;
    private int pendingRounds;
    private short runScore;
    private boolean paused;
    private short selectedSeat;
    private int totalScore;
    private short seatIndex;
    private short moves;
    private boolean active;
    private int cost;
    private int roundCount;
    private short lastMove;
    private short prevPending;
    private short pending;
    private String name;
    private String autoSaveName;
    private StatsTracker stats;
    private boolean saved;

    /**
     * totalScore starts at 2000 and seatIndex at -1, which currentSeat treats as no seat.
     */
    public AutoSaveSession() {
        this.pendingRounds = 0;
        this.runScore = 0;
        this.paused = false;
        this.selectedSeat = 0;
        this.totalScore = 2000;
        this.seatIndex = -1;
        this.moves = 0;
        this.active = true;
        this.points = 0;
        this.cost = 0;
        this.roundCount = 0;
        this.lastMove = 0;
        this.prevPending = 0;
        this.pending = 0;
        this.name = "";
        this.autoSaveName = "autosave";

        // Each session takes the next index of a stored counter for its autosave name.
        ParameterDatabase database = LeagueManager.getInstance().getLanguageHelper((Context) null);
        // Without a database the name stays "autosave". Otherwise the stored counter gives the
        // suffix and is advanced: no stored value yields autosave0 and stores 1; a stored 1 yields
        // autosave1 and stores 2. A non-numeric stored value makes Long.parseLong throw out of the
        // constructor.
        if (database != null) {
            String lastIndex = database.getString("AutoSaveIndex", null);
            String idx = "0";
            if (lastIndex == null) {
                database.putString("AutoSaveIndex", "1");
            } else {
                long value = Long.parseLong(lastIndex);
                idx = "" + value;
                database.putString("AutoSaveIndex", "" + (value + 1));
            }
            this.autoSaveName = autoSaveName + idx;
        }

        this.stats = new StatsTracker();
        this.saved = false;
    }

    public final short getTotalScore() {
        return this.runScore;
    }

    public final void setPendingRounds(int value) {
        this.pendingRounds = value;
    }

    /**
     * Field order is the save format and must match load; stats are written last.
     */
    public final void save(SaveStore store) {
        store.writeShort(this.runScore);
        store.writeInt(this.totalScore);
        store.writeShort(this.seatIndex);
        store.writeShort(this.moves);
        store.writeInt(this.points);
        store.writeInt(this.cost);
        store.writeInt(this.roundCount);
        store.writeBoolean(this.active);
        store.writeShort(this.lastMove);
        store.writeShort(this.pending);
        store.writeShort(this.prevPending);
        store.writeString(this.name);
        store.writeString(this.autoSaveName);
        store.writeBoolean(this.saved);
        store.writeBoolean(this.paused);
        store.writeShort(this.selectedSeat);
        this.stats.writeTo(store);
    }

    public final void load(SaveStore store, SaveRecord record) {
        // The record's progress acts as the format number. Fields added in later formats are read
        // only when it reaches their threshold; below it a default is used and nothing is consumed
        // from the stream.
        if (record.getProgress() >= 1.1f) {
            this.runScore = store.readShort();
        } else {
            this.runScore = 0;
        }
        this.totalScore = store.readInt();
        // Formats below 1.13 hold totalScore scaled by 1000; dividing restores it, e.g. 2500000
        // becomes 2500. A result below -50000 is replaced with 10000.
        if (record.getProgress() < 1.13f) {
            this.totalScore /= 1000;
            if (this.totalScore < -50000) {
                this.totalScore = 10000;
            }
        }
        this.seatIndex = store.readShort();
        this.moves = store.readShort();
        this.points = store.readInt();
        this.cost = store.readInt();
        this.roundCount = store.readInt();
        this.active = store.readBoolean();
        this.lastMove = store.readShort();
        this.pending = store.readShort();
        this.prevPending = store.readShort();
        this.name = store.readLine();
        this.autoSaveName = store.readLine();
        if (record.getProgress() >= 0.9f) {
            this.saved = store.readBoolean();
        } else {
            this.saved = false;
        }
        if (record.getProgress() >= 1.11f) {
            this.paused = store.readBoolean();
        } else {
            this.paused = false;
        }
        if (record.getProgress() >= 1.11f) {
            this.selectedSeat = store.readShort();
        } else {
            this.selectedSeat = 0;
        }
        // Stats come last, matching save.
        this.stats.readFrom(store);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTotalScore(short value) {
        this.runScore = value;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final short getSelectedSeat() {
        return this.selectedSeat;
    }

    public final void setSlotCount(int value) {
        this.totalScore = value;
    }

    public final void setPoints(short value) {
        this.selectedSeat = value;
    }

    public final void setRoundCount(int value) {
        this.roundCount = value;
    }

    public final void setMoves(short value) {
        this.moves = value;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final String getName() {
        return this.name;
    }

    public final void setLastMove(short value) {
        this.lastMove = value;
    }

    public final String getAutoSaveName() {
        return this.autoSaveName;
    }

    public final void setPending(short value) {
        this.pending = value;
    }

    public final void setPrevPending(short value) {
        this.prevPending = value;
    }

    public final boolean isSaved() {
        return this.saved;
    }

    public final void markSaved() {
        this.saved = true;
    }

    public final void setSeatIndex(short value) {
        this.seatIndex = value;
    }

    public final StatsTracker getStats() {
        return this.stats;
    }

    public final int getSlotCount() {
        return this.totalScore;
    }

    public final int getPoints() {
        return this.points;
    }

    public final int getTurnCount() {
        return this.cost;
    }

    public final int getRoundCount() {
        return this.roundCount;
    }

    public final short getMoves() {
        return this.moves;
    }

    public final short getLastMove() {
        return this.lastMove;
    }

    public final short getPending() {
        return this.pending;
    }

    public final short getPrevPending() {
        return this.prevPending;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final short getSeatIndex() {
        return this.seatIndex;
    }

    public final void endTurn() {
        Territory current = currentSeat();
        if (current != null) {
            Match match = current.findLastMatch();
            boolean hasBuilding = match != null;
            LeagueManager engine = LeagueManager.getInstance();
            // Cost is a fixed 104, two random parts and, when the territory has a match, the
            // player's upkeep.
            this.cost = 104 + engine.nextRandom(175);
            this.cost += LeagueManager.getInstance().nextRandom(9);
            if (hasBuilding) {
                this.cost += LeagueManager.getInstance().getPlayer(this.seatIndex).sumUnitValue();
            }
            // Expansion needs team one to hold the territory's nation and a match status other
            // than 4.
            boolean expansion = false;
            if (match != null) {
                if (match.getHome().getId() == current.getId() && match.getType() != 4) {
                    expansion = true;
                }
            }
            short rating = LeagueManager.getInstance().getTeam(currentSeat().getRegion()).getTablePlace(this.seatIndex);
            // Example: population 2 and rating 8 give 2*50 + 10 = 110 plus the random part; with
            // expansion a bonus of (18-8+20)*20*2 = 1200 is added.
            this.points = currentSeat().getPopulation() * 50 + (18 - rating);
            this.points += LeagueManager.getInstance().nextRandom(3);
            if (expansion) {
                this.points += (18 - rating + 20) * 20 * currentSeat().getPopulation();
            }
            // recordMatch ignores a null match.
            this.stats.recordMatch(match);
        }
        // Also runs without a current seat, applying the points and cost left from the previous
        // turn.
        this.totalScore += this.points - this.cost;
        // Pending rounds become this turn's round count and the pending tally restarts at 0.
        this.roundCount = this.pendingRounds;
        this.pendingRounds = 0;
        this.active = true;
    }

    public final Territory currentSeat() {
        // A negative seatIndex, such as the -1 set by the constructor, means no seat and yields
        // null.
        return this.seatIndex >= 0 ? LeagueManager.getInstance().getData().getTeam(this.seatIndex) : null;
    }
}
