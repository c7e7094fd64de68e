/*
 * Builds match records and streaks from the matches passed to recordMatch, which
 * AutoSaveSession.endTurn calls each turn with the club's last match. Matches where the club id of
 * LeagueManager's manager plays at home update the Seat counters. Every other match updates the
 * Other counters with the home and away roles swapped, and the unsuffixed runs count across both.
 * Each record keeps the score, opponent title, season and round of the match that set it. writeTo
 * and readFrom move all fields through a SaveStore in one fixed order and must stay in step.
 */
package com.telrora.model;

import com.telrora.game.LeagueManager;

/**
 * Records best and worst match results and the current and longest runs,
 * split between matches where the first team holds the current seat and the
 * other matches.
 */
public final class StatsTracker extends BaseStats {

    /**
     * Biggest margin among seat matches where scoreTwo exceeded scoreOne: high score, low score,
     * team two's name, season (held in bestWinSeason) and match side.
     */
    private short bestWinHigh;
    private short bestWinLow;
    private String bestWinOpponent;
    private short bestWinSeason;
    private short bestWinSide;

    /**
     * Biggest margin among other matches where scoreOne exceeded scoreTwo; bestAwayWinHigh holds the
     * higher score, bestAwayWinLow the lower and bestAwayWinSeason the season.
     */
    private short bestAwayWinHigh;
    private short bestAwayWinLow;
    private String bestAwayWinOpponent;
    private short bestAwayWinSeason;
    private short bestAwayWinSide;

    /**
     * Seat matches lost at home by the largest margin: seatLossLow holds the home goals and
     * seatLossHigh the away goals, along with the away title, season and round.
     */
    private short seatLossLow;
    private short seatLossHigh;
    private String seatLossOpponent;
    private short seatLossSeason;
    private short seatLossSide;

    /**
     * Other-branch matches won by the home side by the largest margin: otherLossLow holds the away
     * goals and otherLossHigh the home goals, along with the home title, season and round.
     */
    private short otherLossLow;
    private short otherLossHigh;
    private String otherLossOpponent;
    private short otherLossSeason;
    private short otherLossSide;

    /**
     * Most home goals in one seat match, with the away title, season and round of that match.
     */
    private short maxScore;
    private String maxScoreOpponent;
    private short maxScoreSeason;
    private short maxScoreSide;

    /**
     * Most away goals in one other-branch match, with the home title, season and round.
     */
    private short maxOtherScore;
    private String maxOtherScoreOpponent;
    private short maxOtherScoreSeason;
    private short maxOtherScoreSide;

    /**
     * Most away goals in one seat match, with the away title, season and round.
     */
    private short maxConceded;
    private String maxConcededOpponent;
    private short maxConcededSeason;
    private short maxConcededSide;

    /**
     * Most home goals in one other-branch match, with the home title, season and round.
     */
    private short maxOtherConceded;
    private String maxOtherConcededOpponent;
    private short maxOtherConcededSeason;
    private short maxOtherConcededSide;

    /**
     * Current run of wins. winRun counts over both branches, while winRunSeat and winRunOther
     * count only within their own branch. A match in one branch leaves the other branch's counter
     * untouched, so a seat win, then an other loss, then a seat win ends with winRun 1 but
     * winRunSeat 2.
     */
    private short winRun;
    private short winRunSeat;
    private short winRunOther;

    /**
     * Current run of losses, split the same way; a win or a draw resets it.
     */
    private short lossRun;
    private short lossRunSeat;
    private short lossRunOther;

    /**
     * Current run of draws; a win or a loss resets it.
     */
    private short drawRun;
    private short drawRunSeat;
    private short drawRunOther;

    /**
     * Current run without a win: losses and draws both add one, and a win resets it.
     */
    private short winlessRun;
    private short winlessRunSeat;
    private short winlessRunOther;

    /**
     * Current run without a loss: wins and draws both add one, and a loss resets it.
     */
    private short unbeatenRun;
    private short unbeatenRunSeat;
    private short unbeatenRunOther;

    /**
     * A seat match counts toward this run when the away side scores nothing, and an other-branch
     * match when the home side scores nothing; any other score resets it.
     */
    private short shutoutRun;
    private short shutoutRunSeat;
    private short shutoutRunOther;

    /**
     * Mirror of the shutout run: a seat match counts when the home side scores nothing, and an
     * other-branch match when the away side does.
     */
    private short cleanSheetRun;
    private short cleanSheetRunSeat;
    private short cleanSheetRunOther;

    /**
     * Highest value each current run has reached. recordMatch raises it only when a run passes it,
     * and otherwise only readFrom changes it; the same holds for every best-run group below.
     */
    private short bestWinRun;
    private short bestWinRunSeat;
    private short bestWinRunOther;

    private short bestLossRun;
    private short bestLossRunSeat;
    private short bestLossRunOther;

    private short bestDrawRun;
    private short bestDrawRunSeat;
    private short bestDrawRunOther;

    /**
     * Longest winless runs, to which draws count as well as losses.
     */
    private short bestWinlessRun;
    private short bestWinlessRunSeat;
    private short bestWinlessRunOther;

    /**
     * Longest unbeaten runs, to which draws count as well as wins.
     */
    private short bestUnbeatenRun;
    private short bestUnbeatenRunSeat;
    private short bestUnbeatenRunOther;

    private short bestShutoutRun;
    private short bestShutoutRunSeat;
    private short bestShutoutRunOther;

    private short bestCleanSheetRun;
    private short bestCleanSheetRunSeat;
    private short bestCleanSheetRunOther;

    /**
     * Every score and run starts at 0 and every opponent at an empty string, so the first win of
     * any margin beats the empty record: a 1-0 margin of 1 exceeds 0 - 0.
     */
    public StatsTracker() {
        this.bestWinHigh = 0;
        this.bestWinLow = 0;
        this.bestWinOpponent = "";
        this.bestWinSeason = 0;
        this.bestWinSide = 0;
        this.bestAwayWinHigh = 0;
        this.bestAwayWinLow = 0;
        this.bestAwayWinOpponent = "";
        this.bestAwayWinSeason = 0;
        this.bestAwayWinSide = 0;
        this.seatLossLow = 0;
        this.seatLossHigh = 0;
        this.seatLossOpponent = "";
        this.seatLossSeason = 0;
        this.seatLossSide = 0;
        this.otherLossLow = 0;
        this.otherLossHigh = 0;
        this.otherLossOpponent = "";
        this.otherLossSeason = 0;
        this.otherLossSide = 0;
        this.maxScore = 0;
        this.maxScoreOpponent = "";
        this.maxScoreSeason = 0;
        this.maxScoreSide = 0;
        this.maxOtherScore = 0;
        this.maxOtherScoreOpponent = "";
        this.maxOtherScoreSeason = 0;
        this.maxOtherScoreSide = 0;
        this.maxConceded = 0;
        this.maxConcededOpponent = "";
        this.maxConcededSeason = 0;
        this.maxConcededSide = 0;
        this.maxOtherConceded = 0;
        this.maxOtherConcededOpponent = "";
        this.maxOtherConcededSeason = 0;
        this.maxOtherConcededSide = 0;
        this.winRun = 0;
        this.winRunSeat = 0;
        this.winRunOther = 0;
        this.lossRun = 0;
        this.lossRunSeat = 0;
        this.lossRunOther = 0;
        this.drawRun = 0;
        this.drawRunSeat = 0;
        this.drawRunOther = 0;
        this.winlessRun = 0;
        this.winlessRunSeat = 0;
        this.winlessRunOther = 0;
        this.unbeatenRun = 0;
        this.unbeatenRunSeat = 0;
        this.unbeatenRunOther = 0;
        this.shutoutRun = 0;
        this.shutoutRunSeat = 0;
        this.shutoutRunOther = 0;
        this.cleanSheetRun = 0;
        this.cleanSheetRunSeat = 0;
        this.cleanSheetRunOther = 0;
        this.bestWinRun = 0;
        this.bestWinRunSeat = 0;
        this.bestWinRunOther = 0;
        this.bestLossRun = 0;
        this.bestLossRunSeat = 0;
        this.bestLossRunOther = 0;
        this.bestDrawRun = 0;
        this.bestDrawRunSeat = 0;
        this.bestDrawRunOther = 0;
        this.bestWinlessRun = 0;
        this.bestWinlessRunSeat = 0;
        this.bestWinlessRunOther = 0;
        this.bestUnbeatenRun = 0;
        this.bestUnbeatenRunSeat = 0;
        this.bestUnbeatenRunOther = 0;
        this.bestShutoutRun = 0;
        this.bestShutoutRunSeat = 0;
        this.bestShutoutRunOther = 0;
        this.bestCleanSheetRun = 0;
        this.bestCleanSheetRunSeat = 0;
        this.bestCleanSheetRunOther = 0;
    }

    /**
     * Season taken from LeagueManager when the maxOtherScore record was set; 0 until then.
     */
    public final short getMaxOtherScoreSeason() {
        return this.maxOtherScoreSeason;
    }

    /**
     * Round of the match that set maxOtherScore, as returned by getRound.
     */
    public final short getMaxOtherScoreSide() {
        return this.maxOtherScoreSide;
    }

    /**
     * Stays 0 until the away side scores at least one goal in a seat match.
     */
    public final short getMaxConceded() {
        return this.maxConceded;
    }

    public final String getMaxConcededOpponent() {
        return this.maxConcededOpponent;
    }

    public final short getMaxConcededSeason() {
        return this.maxConcededSeason;
    }

    public final short getMaxConcededSide() {
        return this.maxConcededSide;
    }

    /**
     * Counts home goals, taken from matches of the other branch.
     */
    public final short getMaxOtherConceded() {
        return this.maxOtherConceded;
    }

    public final String getMaxOtherConcededOpponent() {
        return this.maxOtherConcededOpponent;
    }

    /**
     * Season of the match that set maxOtherConceded.
     */
    public final short getMaxOtherConcededSeason() {
        return this.maxOtherConcededSeason;
    }

    public final short getMaxOtherConcededSide() {
        return this.maxOtherConcededSide;
    }

    /**
     * Consecutive wins across both branches; any loss or draw resets it.
     */
    public final short getWinRun() {
        return this.winRun;
    }

    public final short getWinRunSeat() {
        return this.winRunSeat;
    }

    public final short getWinRunOther() {
        return this.winRunOther;
    }

    public final short getLossRun() {
        return this.lossRun;
    }

    public final short getLossRunSeat() {
        return this.lossRunSeat;
    }

    public final short getLossRunOther() {
        return this.lossRunOther;
    }

    public final short getDrawRun() {
        return this.drawRun;
    }

    public final short getDrawRunSeat() {
        return this.drawRunSeat;
    }

    public final short getDrawRunOther() {
        return this.drawRunOther;
    }

    public final short getWinlessRun() {
        return this.winlessRun;
    }

    public final short getWinlessRunSeat() {
        return this.winlessRunSeat;
    }

    public final short getWinlessRunOther() {
        return this.winlessRunOther;
    }

    public final short getUnbeatenRun() {
        return this.unbeatenRun;
    }

    public final short getUnbeatenRunSeat() {
        return this.unbeatenRunSeat;
    }

    public final short getUnbeatenRunOther() {
        return this.unbeatenRunOther;
    }

    public final short getShutoutRun() {
        return this.shutoutRun;
    }

    public final short getShutoutRunSeat() {
        return this.shutoutRunSeat;
    }

    public final short getShutoutRunOther() {
        return this.shutoutRunOther;
    }

    public final short getCleanSheetRun() {
        return this.cleanSheetRun;
    }

    public final short getCleanSheetRunSeat() {
        return this.cleanSheetRunSeat;
    }

    public final short getCleanSheetRunOther() {
        return this.cleanSheetRunOther;
    }

    /**
     * recordMatch raises this as soon as winRun passes it, so after any recorded match it is at
     * least winRun.
     */
    public final short getBestWinRun() {
        return this.bestWinRun;
    }

    public final short getBestWinRunSeat() {
        return this.bestWinRunSeat;
    }

    public final short getBestWinRunOther() {
        return this.bestWinRunOther;
    }

    public final short getBestLossRun() {
        return this.bestLossRun;
    }

    public final short getBestLossRunSeat() {
        return this.bestLossRunSeat;
    }

    public final short getBestLossRunOther() {
        return this.bestLossRunOther;
    }

    public final short getBestDrawRun() {
        return this.bestDrawRun;
    }

    public final short getBestDrawRunSeat() {
        return this.bestDrawRunSeat;
    }

    public final short getBestDrawRunOther() {
        return this.bestDrawRunOther;
    }

    public final short getBestWinlessRun() {
        return this.bestWinlessRun;
    }

    public final short getBestWinlessRunSeat() {
        return this.bestWinlessRunSeat;
    }

    public final short getBestWinlessRunOther() {
        return this.bestWinlessRunOther;
    }

    public final short getBestUnbeatenRun() {
        return this.bestUnbeatenRun;
    }

    public final short getBestUnbeatenRunSeat() {
        return this.bestUnbeatenRunSeat;
    }

    public final short getBestUnbeatenRunOther() {
        return this.bestUnbeatenRunOther;
    }

    public final short getBestShutoutRun() {
        return this.bestShutoutRun;
    }

    public final short getBestShutoutRunSeat() {
        return this.bestShutoutRunSeat;
    }

    public final short getBestShutoutRunOther() {
        return this.bestShutoutRunOther;
    }

    public final short getBestCleanSheetRun() {
        return this.bestCleanSheetRun;
    }

    public final short getBestCleanSheetRunSeat() {
        return this.bestCleanSheetRunSeat;
    }

    public final short getBestCleanSheetRunOther() {
        return this.bestCleanSheetRunOther;
    }

    /**
     * Home goals of the widest seat home win; the margin is this value minus getBestWinLow.
     */
    public final short getBestWinHigh() {
        return this.bestWinHigh;
    }

    /**
     * Folds the given match into the tracker when its status is 1, updating
     * runs and records for the current seat or for the other side.
     */
    public final void recordMatch(Match match) {
        // AutoSaveSession.endTurn may pass null when the club has no last match, and that case
        // also returns here.
        if (match == null || match.getType() != 1) {
            return;
        }
        // Read on every call, so the split follows whichever club the manager holds at that
        // moment.
        short seat = LeagueManager.getInstance().getManager().getClubId();

        // Only home matches of that club take the seat branch. Its away matches and matches
        // between other clubs all take the else branch.
        if (match.getHome().getId() == seat) {
            // Updates only the combined and Seat shutout counters; the Other counters keep their
            // values across seat matches.
            if (match.getAwayGoals() == 0) {
                this.shutoutRun++;
                this.shutoutRunSeat++;
                if (this.bestShutoutRun < this.shutoutRun) {
                    this.bestShutoutRun = this.shutoutRun;
                }
                if (this.bestShutoutRunSeat < this.shutoutRunSeat) {
                    this.bestShutoutRunSeat = this.shutoutRunSeat;
                }
            } else {
                this.shutoutRun = 0;
                this.shutoutRunSeat = 0;
            }

            // Counts a match in which the home side scores nothing.
            if (match.getHomeGoals() == 0) {
                this.cleanSheetRun++;
                this.cleanSheetRunSeat++;
                if (this.bestCleanSheetRun < this.cleanSheetRun) {
                    this.bestCleanSheetRun = this.cleanSheetRun;
                }
                if (this.bestCleanSheetRunSeat < this.cleanSheetRunSeat) {
                    this.bestCleanSheetRunSeat = this.cleanSheetRunSeat;
                }
            } else {
                this.cleanSheetRun = 0;
                this.cleanSheetRunSeat = 0;
            }

            // The comparison is strict, so a tie keeps the earlier record, and a match with no
            // away goals never sets it because the start value is 0.
            if (this.maxConceded < match.getAwayGoals()) {
                this.maxConceded = match.getAwayGoals();
                this.maxConcededOpponent = match.getAway().getTitle();
                this.maxConcededSeason = LeagueManager.getInstance().getSeason();
                this.maxConcededSide = match.getRound();
            }

            // Same rule for home goals, credited against the away title.
            if (this.maxScore < match.getHomeGoals()) {
                this.maxScore = match.getHomeGoals();
                this.maxScoreOpponent = match.getAway().getTitle();
                this.maxScoreSeason = LeagueManager.getInstance().getSeason();
                this.maxScoreSide = match.getRound();
            }

            // A home win replaces the record only with a strictly wider margin. Example: with 3-1
            // stored (margin 2), a 4-2 result keeps it and a 5-1 result replaces it.
            if (match.getHomeGoals() > match.getAwayGoals()) {
                if (this.bestWinHigh - this.bestWinLow < match.getHomeGoals() - match.getAwayGoals()) {
                    this.bestWinHigh = match.getHomeGoals();
                    this.bestWinLow = match.getAwayGoals();
                    this.bestWinOpponent = match.getAway().getTitle();
                    this.bestWinSeason = LeagueManager.getInstance().getSeason();
                    this.bestWinSide = match.getRound();
                }

                // A win extends the win and unbeaten runs and ends the loss, draw and winless
                // runs, for both the combined and the Seat counters.
                this.winRun++;
                this.winRunSeat++;
                this.lossRunSeat = 0;
                this.lossRun = 0;
                this.drawRun = 0;
                this.drawRunSeat = 0;
                this.unbeatenRun++;
                this.unbeatenRunSeat++;
                this.winlessRun = 0;
                this.winlessRunSeat = 0;

                // Best values are checked after the increments, so a run that has just passed its
                // record is stored at once.
                if (this.unbeatenRun > this.bestUnbeatenRun) {
                    this.bestUnbeatenRun = this.unbeatenRun;
                }
                if (this.unbeatenRunSeat > this.bestUnbeatenRunSeat) {
                    this.bestUnbeatenRunSeat = this.unbeatenRunSeat;
                }
                if (this.winRun > this.bestWinRun) {
                    this.bestWinRun = this.winRun;
                }
                if (this.winRunSeat > this.bestWinRunSeat) {
                    this.bestWinRunSeat = this.winRunSeat;
                }
            } else if (match.getAwayGoals() > match.getHomeGoals()) {
                // An away win in a seat match is stored under the same strict-margin rule, with
                // home goals as low and away goals as high.
                if (this.seatLossHigh - this.seatLossLow < match.getAwayGoals() - match.getHomeGoals()) {
                    this.seatLossLow = match.getHomeGoals();
                    this.seatLossHigh = match.getAwayGoals();
                    this.seatLossOpponent = match.getAway().getTitle();
                    this.seatLossSeason = LeagueManager.getInstance().getSeason();
                    this.seatLossSide = match.getRound();
                }

                // A loss extends the loss and winless runs and ends the win, draw and unbeaten
                // runs.
                this.winRun = 0;
                this.winRunSeat = 0;
                this.lossRunSeat++;
                this.lossRun++;
                this.drawRun = 0;
                this.drawRunSeat = 0;
                this.unbeatenRun = 0;
                this.unbeatenRunSeat = 0;
                this.winlessRun++;
                this.winlessRunSeat++;

                if (this.winlessRun > this.bestWinlessRun) {
                    this.bestWinlessRun = this.winlessRun;
                }
                if (this.winlessRunSeat > this.bestWinlessRunSeat) {
                    this.bestWinlessRunSeat = this.winlessRunSeat;
                }
                if (this.lossRun > this.bestLossRun) {
                    this.bestLossRun = this.lossRun;
                }
                if (this.lossRunSeat > this.bestLossRunSeat) {
                    this.bestLossRunSeat = this.lossRunSeat;
                }
            } else {
                // A draw extends the draw, unbeaten and winless runs together and ends the win and
                // loss runs; after a win then a draw, the unbeaten run is 2 and the winless run 1.
                this.winRun = 0;
                this.winRunSeat = 0;
                this.lossRunSeat = 0;
                this.lossRun = 0;
                this.drawRun++;
                this.drawRunSeat++;
                this.unbeatenRun++;
                this.unbeatenRunSeat++;
                this.winlessRun++;
                this.winlessRunSeat++;

                if (this.unbeatenRun > this.bestUnbeatenRun) {
                    this.bestUnbeatenRun = this.unbeatenRun;
                }
                if (this.unbeatenRunSeat > this.bestUnbeatenRunSeat) {
                    this.bestUnbeatenRunSeat = this.unbeatenRunSeat;
                }
                if (this.winlessRun > this.bestWinlessRun) {
                    this.bestWinlessRun = this.winlessRun;
                }
                if (this.winlessRunSeat > this.bestWinlessRunSeat) {
                    this.bestWinlessRunSeat = this.winlessRunSeat;
                }
                if (this.drawRun > this.bestDrawRun) {
                    this.bestDrawRun = this.drawRun;
                }
                if (this.drawRunSeat > this.bestDrawRunSeat) {
                    this.bestDrawRunSeat = this.drawRunSeat;
                }
            }
        } else {
            // In this branch the roles swap: the home side scoring nothing counts toward the
            // shutout run, and only the combined and Other counters change.
            if (match.getHomeGoals() == 0) {
                this.shutoutRun++;
                this.shutoutRunOther++;
                if (this.bestShutoutRun < this.shutoutRun) {
                    this.bestShutoutRun = this.shutoutRun;
                }
                if (this.bestShutoutRunOther < this.shutoutRunOther) {
                    this.bestShutoutRunOther = this.shutoutRunOther;
                }
            } else {
                this.shutoutRun = 0;
                this.shutoutRunOther = 0;
            }

            // Here the away side scoring nothing counts toward the clean sheet run.
            if (match.getAwayGoals() == 0) {
                this.cleanSheetRun++;
                this.cleanSheetRunOther++;
                if (this.bestCleanSheetRun < this.cleanSheetRun) {
                    this.bestCleanSheetRun = this.cleanSheetRun;
                }
                if (this.bestCleanSheetRunOther < this.cleanSheetRunOther) {
                    this.bestCleanSheetRunOther = this.cleanSheetRunOther;
                }
            } else {
                this.cleanSheetRun = 0;
                this.cleanSheetRunOther = 0;
            }

            // Like the outcome tests, these max records swap the score fields of the seat
            // branch: conceded from scoreTwo, score from scoreOne. The opponent is team one.
            if (this.maxOtherConceded < match.getHomeGoals()) {
                this.maxOtherConceded = match.getHomeGoals();
                this.maxOtherConcededOpponent = match.getHome().getTitle();
                this.maxOtherConcededSeason = LeagueManager.getInstance().getSeason();
                this.maxOtherConcededSide = match.getRound();
            }

            if (this.maxOtherScore < match.getAwayGoals()) {
                this.maxOtherScore = match.getAwayGoals();
                this.maxOtherScoreOpponent = match.getHome().getTitle();
                this.maxOtherScoreSeason = LeagueManager.getInstance().getSeason();
                this.maxOtherScoreSide = match.getRound();
            }

            // An away win counts as a win here, mirroring the home win of the seat branch.
            if (match.getAwayGoals() > match.getHomeGoals()) {
                // bestAwayWinHigh stores the high score, not a difference; the margin is bestAwayWinHigh
                // minus bestAwayWinLow.
                if (this.bestAwayWinHigh - this.bestAwayWinLow < match.getAwayGoals() - match.getHomeGoals()) {
                    this.bestAwayWinHigh = match.getAwayGoals();
                    this.bestAwayWinLow = match.getHomeGoals();
                    this.bestAwayWinOpponent = match.getHome().getTitle();
                    // Season number stored in a field named for the season.
                    this.bestAwayWinSeason = LeagueManager.getInstance().getSeason();
                    this.bestAwayWinSide = match.getRound();
                }

                // Extends the win and unbeaten runs and ends the loss, draw and winless runs, for
                // the combined and Other counters.
                this.winRun++;
                this.winRunOther++;
                this.lossRunOther = 0;
                this.lossRun = 0;
                this.drawRun = 0;
                this.drawRunOther = 0;
                this.unbeatenRun++;
                this.unbeatenRunOther++;
                this.winlessRun = 0;
                this.winlessRunOther = 0;

                if (this.unbeatenRun > this.bestUnbeatenRun) {
                    this.bestUnbeatenRun = this.unbeatenRun;
                }
                if (this.unbeatenRunOther > this.bestUnbeatenRunOther) {
                    this.bestUnbeatenRunOther = this.unbeatenRunOther;
                }
                if (this.winRun > this.bestWinRun) {
                    this.bestWinRun = this.winRun;
                }
                if (this.winRunOther > this.bestWinRunOther) {
                    this.bestWinRunOther = this.winRunOther;
                }
            } else if (match.getHomeGoals() > match.getAwayGoals()) {
                // A home win counts as a loss here and is stored under the strict-margin rule,
                // with away goals as low, home goals as high and the home title as opponent.
                if (this.otherLossHigh - this.otherLossLow < match.getHomeGoals() - match.getAwayGoals()) {
                    this.otherLossLow = match.getAwayGoals();
                    this.otherLossHigh = match.getHomeGoals();
                    this.otherLossOpponent = match.getHome().getTitle();
                    this.otherLossSeason = LeagueManager.getInstance().getSeason();
                    this.otherLossSide = match.getRound();
                }

                // Same run updates as a seat loss, applied to the Other counters.
                this.winRun = 0;
                this.winRunOther = 0;
                this.lossRunOther++;
                this.lossRun++;
                this.drawRun = 0;
                this.drawRunOther = 0;
                this.unbeatenRun = 0;
                this.unbeatenRunOther = 0;
                this.winlessRun++;
                this.winlessRunOther++;

                if (this.winlessRun > this.bestWinlessRun) {
                    this.bestWinlessRun = this.winlessRun;
                }
                if (this.winlessRunOther > this.bestWinlessRunOther) {
                    this.bestWinlessRunOther = this.winlessRunOther;
                }
                if (this.lossRun > this.bestLossRun) {
                    this.bestLossRun = this.lossRun;
                }
                if (this.lossRunOther > this.bestLossRunOther) {
                    this.bestLossRunOther = this.lossRunOther;
                }
            } else {
                // A draw in this branch updates the runs like a seat draw, on the Other counters.
                this.winRun = 0;
                this.winRunOther = 0;
                this.lossRunOther = 0;
                this.lossRun = 0;
                this.drawRun++;
                this.drawRunOther++;
                this.unbeatenRun++;
                this.unbeatenRunOther++;
                this.winlessRun++;
                this.winlessRunOther++;

                if (this.unbeatenRun > this.bestUnbeatenRun) {
                    this.bestUnbeatenRun = this.unbeatenRun;
                }
                if (this.unbeatenRunOther > this.bestUnbeatenRunOther) {
                    this.bestUnbeatenRunOther = this.unbeatenRunOther;
                }
                if (this.winlessRun > this.bestWinlessRun) {
                    this.bestWinlessRun = this.winlessRun;
                }
                if (this.winlessRunOther > this.bestWinlessRunOther) {
                    this.bestWinlessRunOther = this.winlessRunOther;
                }
                if (this.drawRun > this.bestDrawRun) {
                    this.bestDrawRun = this.drawRun;
                }
                if (this.drawRunOther > this.bestDrawRunOther) {
                    this.bestDrawRunOther = this.drawRunOther;
                }
            }
        }
    }

    /**
     * Writes 78 values, 70 shorts and 8 strings, in field order. Loss records write their low
     * score before the high one while win records write high first, and readFrom mirrors that
     * exactly.
     */
    public final void writeTo(SaveStore store) {
        store.writeShort(this.bestWinHigh);
        store.writeShort(this.bestWinLow);
        store.writeString(this.bestWinOpponent);
        store.writeShort(this.bestWinSeason);
        store.writeShort(this.bestWinSide);
        store.writeShort(this.bestAwayWinHigh);
        store.writeShort(this.bestAwayWinLow);
        store.writeString(this.bestAwayWinOpponent);
        store.writeShort(this.bestAwayWinSeason);
        store.writeShort(this.bestAwayWinSide);
        store.writeShort(this.seatLossLow);
        store.writeShort(this.seatLossHigh);
        store.writeString(this.seatLossOpponent);
        store.writeShort(this.seatLossSeason);
        store.writeShort(this.seatLossSide);
        store.writeShort(this.otherLossLow);
        store.writeShort(this.otherLossHigh);
        store.writeString(this.otherLossOpponent);
        store.writeShort(this.otherLossSeason);
        store.writeShort(this.otherLossSide);
        store.writeShort(this.maxScore);
        store.writeString(this.maxScoreOpponent);
        store.writeShort(this.maxScoreSeason);
        store.writeShort(this.maxScoreSide);
        store.writeShort(this.maxOtherScore);
        store.writeString(this.maxOtherScoreOpponent);
        store.writeShort(this.maxOtherScoreSeason);
        store.writeShort(this.maxOtherScoreSide);
        store.writeShort(this.maxConceded);
        store.writeString(this.maxConcededOpponent);
        store.writeShort(this.maxConcededSeason);
        store.writeShort(this.maxConcededSide);
        store.writeShort(this.maxOtherConceded);
        store.writeString(this.maxOtherConcededOpponent);
        store.writeShort(this.maxOtherConcededSeason);
        store.writeShort(this.maxOtherConcededSide);
        // Current runs follow the records, then the best runs in the same group order.
        store.writeShort(this.winRun);
        store.writeShort(this.winRunSeat);
        store.writeShort(this.winRunOther);
        store.writeShort(this.lossRun);
        store.writeShort(this.lossRunSeat);
        store.writeShort(this.lossRunOther);
        store.writeShort(this.drawRun);
        store.writeShort(this.drawRunSeat);
        store.writeShort(this.drawRunOther);
        store.writeShort(this.winlessRun);
        store.writeShort(this.winlessRunSeat);
        store.writeShort(this.winlessRunOther);
        store.writeShort(this.unbeatenRun);
        store.writeShort(this.unbeatenRunSeat);
        store.writeShort(this.unbeatenRunOther);
        store.writeShort(this.shutoutRun);
        store.writeShort(this.shutoutRunSeat);
        store.writeShort(this.shutoutRunOther);
        store.writeShort(this.cleanSheetRun);
        store.writeShort(this.cleanSheetRunSeat);
        store.writeShort(this.cleanSheetRunOther);
        store.writeShort(this.bestWinRun);
        store.writeShort(this.bestWinRunSeat);
        store.writeShort(this.bestWinRunOther);
        store.writeShort(this.bestLossRun);
        store.writeShort(this.bestLossRunSeat);
        store.writeShort(this.bestLossRunOther);
        store.writeShort(this.bestDrawRun);
        store.writeShort(this.bestDrawRunSeat);
        store.writeShort(this.bestDrawRunOther);
        store.writeShort(this.bestWinlessRun);
        store.writeShort(this.bestWinlessRunSeat);
        store.writeShort(this.bestWinlessRunOther);
        store.writeShort(this.bestUnbeatenRun);
        store.writeShort(this.bestUnbeatenRunSeat);
        store.writeShort(this.bestUnbeatenRunOther);
        store.writeShort(this.bestShutoutRun);
        store.writeShort(this.bestShutoutRunSeat);
        store.writeShort(this.bestShutoutRunOther);
        store.writeShort(this.bestCleanSheetRun);
        store.writeShort(this.bestCleanSheetRunSeat);
        store.writeShort(this.bestCleanSheetRunOther);
    }

    /**
     * Reads the same 78 values in writeTo's order with no format check, so a stream must hold the
     * full layout; AutoSaveSession.load calls it after its own fields.
     */
    public final void readFrom(SaveStore store) {
        this.bestWinHigh = store.readShort();
        this.bestWinLow = store.readShort();
        this.bestWinOpponent = store.readLine();
        this.bestWinSeason = store.readShort();
        this.bestWinSide = store.readShort();
        this.bestAwayWinHigh = store.readShort();
        this.bestAwayWinLow = store.readShort();
        this.bestAwayWinOpponent = store.readLine();
        this.bestAwayWinSeason = store.readShort();
        this.bestAwayWinSide = store.readShort();
        this.seatLossLow = store.readShort();
        this.seatLossHigh = store.readShort();
        this.seatLossOpponent = store.readLine();
        this.seatLossSeason = store.readShort();
        this.seatLossSide = store.readShort();
        this.otherLossLow = store.readShort();
        this.otherLossHigh = store.readShort();
        this.otherLossOpponent = store.readLine();
        this.otherLossSeason = store.readShort();
        this.otherLossSide = store.readShort();
        this.maxScore = store.readShort();
        this.maxScoreOpponent = store.readLine();
        this.maxScoreSeason = store.readShort();
        this.maxScoreSide = store.readShort();
        this.maxOtherScore = store.readShort();
        this.maxOtherScoreOpponent = store.readLine();
        this.maxOtherScoreSeason = store.readShort();
        this.maxOtherScoreSide = store.readShort();
        this.maxConceded = store.readShort();
        this.maxConcededOpponent = store.readLine();
        this.maxConcededSeason = store.readShort();
        this.maxConcededSide = store.readShort();
        this.maxOtherConceded = store.readShort();
        this.maxOtherConcededOpponent = store.readLine();
        this.maxOtherConcededSeason = store.readShort();
        this.maxOtherConcededSide = store.readShort();
        // Current runs are restored as well, so a streak continues across a save and load.
        this.winRun = store.readShort();
        this.winRunSeat = store.readShort();
        this.winRunOther = store.readShort();
        this.lossRun = store.readShort();
        this.lossRunSeat = store.readShort();
        this.lossRunOther = store.readShort();
        this.drawRun = store.readShort();
        this.drawRunSeat = store.readShort();
        this.drawRunOther = store.readShort();
        this.winlessRun = store.readShort();
        this.winlessRunSeat = store.readShort();
        this.winlessRunOther = store.readShort();
        this.unbeatenRun = store.readShort();
        this.unbeatenRunSeat = store.readShort();
        this.unbeatenRunOther = store.readShort();
        this.shutoutRun = store.readShort();
        this.shutoutRunSeat = store.readShort();
        this.shutoutRunOther = store.readShort();
        this.cleanSheetRun = store.readShort();
        this.cleanSheetRunSeat = store.readShort();
        this.cleanSheetRunOther = store.readShort();
        this.bestWinRun = store.readShort();
        this.bestWinRunSeat = store.readShort();
        this.bestWinRunOther = store.readShort();
        this.bestLossRun = store.readShort();
        this.bestLossRunSeat = store.readShort();
        this.bestLossRunOther = store.readShort();
        this.bestDrawRun = store.readShort();
        this.bestDrawRunSeat = store.readShort();
        this.bestDrawRunOther = store.readShort();
        this.bestWinlessRun = store.readShort();
        this.bestWinlessRunSeat = store.readShort();
        this.bestWinlessRunOther = store.readShort();
        this.bestUnbeatenRun = store.readShort();
        this.bestUnbeatenRunSeat = store.readShort();
        this.bestUnbeatenRunOther = store.readShort();
        this.bestShutoutRun = store.readShort();
        this.bestShutoutRunSeat = store.readShort();
        this.bestShutoutRunOther = store.readShort();
        this.bestCleanSheetRun = store.readShort();
        this.bestCleanSheetRunSeat = store.readShort();
        this.bestCleanSheetRunOther = store.readShort();
    }

    /**
     * Away title of the widest seat home win; empty until one is recorded.
     */
    public final String getBestWinOpponent() {
        return this.bestWinOpponent;
    }

    /**
     * Season from LeagueManager at the time that win was recorded.
     */
    public final short getBestWinSeason() {
        return this.bestWinSeason;
    }

    /**
     * Round of that match, from getRound.
     */
    public final short getBestWinSide() {
        return this.bestWinSide;
    }

    public final short getBestAwayWinHigh() {
        return this.bestAwayWinHigh;
    }

    /**
     * Home goals of the widest away win in the other branch.
     */
    public final short getBestAwayWinLow() {
        return this.bestAwayWinLow;
    }

    /**
     * Home title, because in this branch the opponent is the home side.
     */
    public final String getBestAwayWinOpponent() {
        return this.bestAwayWinOpponent;
    }

    /**
     * Returns the season of the best away win record.
     */
    public final short getBestAwayWinSeason() {
        return this.bestAwayWinSeason;
    }

    public final short getBestAwayWinSide() {
        return this.bestAwayWinSide;
    }

    public final short getBestWinLow() {
        return this.bestWinLow;
    }

    /**
     * Home goals of the widest seat home loss.
     */
    public final short getSeatLossLow() {
        return this.seatLossLow;
    }

    /**
     * Away goals of that loss; the margin is this value minus getSeatLossLow.
     */
    public final short getSeatLossHigh() {
        return this.seatLossHigh;
    }

    /**
     * Away title of that match.
     */
    public final String getSeatLossOpponent() {
        return this.seatLossOpponent;
    }

    /**
     * Season from LeagueManager when that loss was recorded.
     */
    public final short getSeatLossSeason() {
        return this.seatLossSeason;
    }

    public final short getSeatLossSide() {
        return this.seatLossSide;
    }

    /**
     * Away goals of the widest home win in the other branch.
     */
    public final short getOtherLossLow() {
        return this.otherLossLow;
    }

    /**
     * Home goals of that match.
     */
    public final short getOtherLossHigh() {
        return this.otherLossHigh;
    }

    /**
     * Home title of that match.
     */
    public final String getOtherLossOpponent() {
        return this.otherLossOpponent;
    }

    public final short getOtherLossSeason() {
        return this.otherLossSeason;
    }

    /**
     * Round of that match, from getRound.
     */
    public final short getOtherLossSide() {
        return this.otherLossSide;
    }

    /**
     * Most home goals in a seat match; stays 0 until a seat match has a home goal.
     */
    public final short getMaxScore() {
        return this.maxScore;
    }

    public final String getMaxScoreOpponent() {
        return this.maxScoreOpponent;
    }

    /**
     * Season of the match that set maxScore.
     */
    public final short getMaxScoreSeason() {
        return this.maxScoreSeason;
    }

    public final short getMaxScoreSide() {
        return this.maxScoreSide;
    }

    /**
     * Most away goals in an other-branch match.
     */
    public final short getMaxOtherScore() {
        return this.maxOtherScore;
    }

    /**
     * Home title of the match that set getMaxOtherScore.
     */
    public final String getMaxOtherScoreOpponent() {
        return this.maxOtherScoreOpponent;
    }
}
