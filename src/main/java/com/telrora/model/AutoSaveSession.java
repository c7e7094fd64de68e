/*
 * Keeps one game session's money, club choice, per-turn income and expenses, title counts and a
 * StatsTracker, and writes them to or reads them from a SaveStore in one fixed order. The
 * constructor names the autosave from a counter kept in the ParameterDatabase. endTurn prices the
 * turn from the club, its last match and its league table place, hands that match to the tracker,
 * then applies income minus expenses to the balance, moves the pending other balance in and allows
 * a transfer again. load must read exactly what save wrote, and it uses the SaveRecord's progress
 * to skip fields that older formats lack.
 */
package com.telrora.model;

import android.content.Context;
import com.telrora.game.LeagueManager;
import com.telrora.game.ParameterDatabase;

/**
 * Session state for one game: balance, club, per-round values and the running
 * match statistics, with stream persistence.
 */
public final class AutoSaveSession extends BaseStats {

    /**
     * Set only by endTurn, while a club is set, and by load; saved as an int.
     */
    private int income;
    /**
     * Set from outside and moved into otherBalance by endTurn, which then clears it; save does not
     * write it and load does not read it.
     */
    private int pendingOtherBalance;
    private short difficulty;
    private boolean careerMode;
    private short youthPlayerCount;
    /**
     * Each endTurn changes it by income minus expenses, so it can go negative.
     */
    private int balance;
    /**
     * A negative value means no club, and getClub and endTurn then skip all club work.
     */
    private short clubId;
    private short moves;
    /**
     * Cleared by useTransfer and set back to true at the end of every endTurn.
     */
    private boolean transferAllowed;
    private int expenses;
    private int otherBalance;
    private short leagueTitles;
    private short eurocupTitles;
    private short cupTitles;
    private String name;
    private String autoSaveName;
    private StatsTracker stats;
    /**
     * Set true by markSaved and restored by load; besides load, nothing here sets it back to
     * false, and load does so only for a format below 0.9.
     */
    private boolean saved;

    /**
     * balance starts at 2000 and clubId at -1, which getClub treats as no club.
     */
    public AutoSaveSession() {
        this.pendingOtherBalance = 0;
        this.difficulty = 0;
        this.careerMode = false;
        this.youthPlayerCount = 0;
        this.balance = 2000;
        this.clubId = -1;
        this.moves = 0;
        this.transferAllowed = true;
        this.income = 0;
        this.expenses = 0;
        this.otherBalance = 0;
        this.leagueTitles = 0;
        this.eurocupTitles = 0;
        this.cupTitles = 0;
        this.name = "";
        // Stays as is, without an index, when no ParameterDatabase is available, and the counter
        // is then not advanced.
        this.autoSaveName = "autosave";

        // Each session takes the next index of a stored counter for its autosave name.
        ParameterDatabase database = LeagueManager.getInstance().getLanguageHelper((Context) null);
        if (database != null) {
            // Trace: with no stored counter the index is 0, 1 is stored and the session is named
            // autosave0; a stored 1 gives autosave1 and stores 2. A stored value that is not a
            // decimal long makes parseLong throw NumberFormatException out of the constructor.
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

        // Fresh tracker with every record at zero; load replaces its contents through readFrom.
        this.stats = new StatsTracker();
        this.saved = false;
    }

    public final short getDifficulty() {
        return this.difficulty;
    }

    public final void setPendingOtherBalance(int value) {
        this.pendingOtherBalance = value;
    }

    /**
     * Writes every persisted field in the layout that load reads when progress is at least 1.13,
     * with the tracker last; any change of order or type here needs the same change in load.
     */
    public final void save(SaveStore store) {
        store.writeShort(this.difficulty);
        store.writeInt(this.balance);
        store.writeShort(this.clubId);
        store.writeShort(this.moves);
        store.writeInt(this.income);
        store.writeInt(this.expenses);
        store.writeInt(this.otherBalance);
        store.writeBoolean(this.transferAllowed);
        store.writeShort(this.leagueTitles);
        store.writeShort(this.cupTitles);
        store.writeShort(this.eurocupTitles);
        store.writeString(this.name);
        store.writeString(this.autoSaveName);
        store.writeBoolean(this.saved);
        store.writeBoolean(this.careerMode);
        store.writeShort(this.youthPlayerCount);
        this.stats.writeTo(store);
    }

    /**
     * Reads the fields in save's order. record.getProgress must match the format the stream was
     * written in, because each threshold decides whether bytes are read at all. Example: progress
     * 1.1 reads difficulty, divides balance by 1000 and skips careerMode and youthPlayerCount,
     * leaving them false and 0.
     */
    public final void load(SaveStore store, SaveRecord record) {
        if (record.getProgress() >= 1.1f) {
            this.difficulty = store.readShort();
        } else {
            this.difficulty = 0;
        }
        this.balance = store.readInt();
        // Formats below 1.13 hold balance scaled by 1000; dividing restores it, e.g. 2500000
        // becomes 2500. A result below -50000 is replaced with 10000.
        if (record.getProgress() < 1.13f) {
            this.balance /= 1000;
            if (this.balance < -50000) {
                this.balance = 10000;
            }
        }
        this.clubId = store.readShort();
        this.moves = store.readShort();
        this.income = store.readInt();
        this.expenses = store.readInt();
        this.otherBalance = store.readInt();
        this.transferAllowed = store.readBoolean();
        this.leagueTitles = store.readShort();
        this.cupTitles = store.readShort();
        this.eurocupTitles = store.readShort();
        // Strings that save writes with writeString are read back with readLine, here and in the
        // tracker.
        this.name = store.readLine();
        this.autoSaveName = store.readLine();
        if (record.getProgress() >= 0.9f) {
            this.saved = store.readBoolean();
        } else {
            this.saved = false;
        }
        if (record.getProgress() >= 1.11f) {
            this.careerMode = store.readBoolean();
        } else {
            this.careerMode = false;
        }
        // Uses the same 1.11 threshold as careerMode, so the two fields are present or absent
        // together.
        if (record.getProgress() >= 1.11f) {
            this.youthPlayerCount = store.readShort();
        } else {
            this.youthPlayerCount = 0;
        }
        // Tracker data comes last, matching save, so every conditional read above must consume
        // exactly the bytes written before it.
        this.stats.readFrom(store);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDifficulty(short value) {
        this.difficulty = value;
    }

    public final void setCareerMode(boolean careerMode) {
        this.careerMode = careerMode;
    }

    public final short getYouthPlayerCount() {
        return this.youthPlayerCount;
    }

    public final void setBalance(int value) {
        this.balance = value;
    }

    public final void setYouthPlayerCount(short value) {
        this.youthPlayerCount = value;
    }

    public final void setOtherBalance(int value) {
        this.otherBalance = value;
    }

    public final void setMoves(short value) {
        this.moves = value;
    }

    public final boolean isCareerMode() {
        return this.careerMode;
    }

    public final String getName() {
        return this.name;
    }

    public final void setLeagueTitles(short value) {
        this.leagueTitles = value;
    }

    public final String getAutoSaveName() {
        return this.autoSaveName;
    }

    public final void setCupTitles(short value) {
        this.cupTitles = value;
    }

    public final void setEurocupTitles(short value) {
        this.eurocupTitles = value;
    }

    public final boolean isSaved() {
        return this.saved;
    }

    public final void markSaved() {
        this.saved = true;
    }

    public final void setClubId(short value) {
        this.clubId = value;
    }

    public final StatsTracker getStats() {
        return this.stats;
    }

    public final int getBalance() {
        return this.balance;
    }

    public final int getIncome() {
        return this.income;
    }

    public final int getExpenses() {
        return this.expenses;
    }

    public final int getOtherBalance() {
        return this.otherBalance;
    }

    public final short getMoves() {
        return this.moves;
    }

    public final short getLeagueTitles() {
        return this.leagueTitles;
    }

    public final short getCupTitles() {
        return this.cupTitles;
    }

    public final short getEurocupTitles() {
        return this.eurocupTitles;
    }

    public final boolean isTransferAllowed() {
        return this.transferAllowed;
    }

    /**
     * Stays false until the next endTurn resets it.
     */
    public final void useTransfer() {
        this.transferAllowed = false;
    }

    public final short getClubId() {
        return this.clubId;
    }

    /**
     * Runs one turn. With a club it recomputes expenses and income and records the club's last
     * match in the tracker; in every case it then applies the balance and resets the per-turn
     * values.
     */
    public final void endTurn() {
        Territory current = getClub();
        if (current != null) {
            // May be null when the club has no last match; the salary step, the home-match test
            // and recordMatch all handle that.
            Match match = current.findLastMatch();
            boolean hasMatch = match != null;
            LeagueManager engine = LeagueManager.getInstance();
            // Cost is a fixed 104, two random parts and, when the club has a match, the
            // players' salaries.
            this.expenses = 104 + engine.nextRandom(175);
            this.expenses += LeagueManager.getInstance().nextRandom(9);
            if (hasMatch) {
                this.expenses += LeagueManager.getInstance().getClub(this.clubId).sumUnitValue();
            }
            // A home match needs the home club to be this club and a match type other
            // than 4.
            boolean homeMatch = false;
            if (match != null) {
                if (match.getHome().getId() == current.getId() && match.getType() != 4) {
                    homeMatch = true;
                }
            }
            // Table place of this club in the league of its region. A smaller place gives more
            // income, and a place above 18 makes 18 - rating negative: place 20 subtracts 2.
            short rating = LeagueManager.getInstance().getLeague(getClub().getRegion()).getTablePlace(this.clubId);
            // Example: population 2 and rating 8 give 2*50 + 10 = 110 plus the random part; with
            // a home match a bonus of (18-8+20)*20*2 = 1200 is added.
            this.income = getClub().getPopulation() * 50 + (18 - rating);
            this.income += LeagueManager.getInstance().nextRandom(3);
            if (homeMatch) {
                this.income += (18 - rating + 20) * 20 * getClub().getPopulation();
            }
            // recordMatch ignores null and any match type other than 1, and it picks the seat side
            // from the club id of LeagueManager's manager, not from clubId here.
            this.stats.recordMatch(match);
        }
        // Also runs without a club, applying the income and expenses left from the previous
        // turn.
        this.balance += this.income - this.expenses;
        // The pending other balance becomes this turn's other balance and restarts at 0.
        this.otherBalance = this.pendingOtherBalance;
        this.pendingOtherBalance = 0;
        this.transferAllowed = true;
    }

    public final Territory getClub() {
        // A negative clubId, such as the -1 set by the constructor, means no club and yields
        // null.
        return this.clubId >= 0 ? LeagueManager.getInstance().getData().getClub(this.clubId) : null;
    }
}
