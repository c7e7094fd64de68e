/*
 * Keeps one shared game state and runs a league-and-cup management game through it: starting a
 * game, running each day of a 44-day season plan, transfers, youth signings, the season's end with
 * cups, promotion and relegation, and saving, loading and exporting files. A GameState holds the
 * clubs, players, leagues (facilities), two cups (academies) and the list of day kinds, and
 * matchIndex points into that list. A day is run by calling prepareWeek, which plays the matches
 * between computer sides, then getMatchEvents or finishWeek, which advances matchIndex.
 * releaseResources then closes the turn. After the last day, finishSeason settles the season, sets
 * matchIndex back to 0 and counts up season. Throughout this class the manager is coach slot 0,
 * and mode is the index of the league whose table and matches the season uses.
 */
package com.telrora.game;

import android.content.Context;
import android.os.Environment;

import com.telrora.core.xml.LeagueData;
import com.telrora.core.xml.XmlLoader;
import com.telrora.manager.R;
import com.telrora.model.ActionResult;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.BaseStats;
import com.telrora.model.Country;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.SaveRecord;
import com.telrora.model.SaveStore;
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton that holds the game state and runs the match day and season logic.
 */

public final class LeagueManager extends BaseStats {

    /**
     * Created on the first getInstance call and returned by every later one; the static helpers
     * below reach the state through it.
     */
    private static LeagueManager instance = null;
    /**
     * Written by saveGame as the save record's progress. loadGameFile reads the mode field only
     * from records whose progress is at least 1.11, so records saved with 1.13 carry it.
     */
    private float factor = 1.13f;
    /**
     * Passed unchanged to SaveStore.loadSlots by loadRankings.
     */
    private static float ratio = 0.9f;
    /**
     * Set by setCurrentMatch and set back to null by clearCurrentMatch; only getCurrentMatch reads
     * it here.
     */
    private Match currentMatch = null;

    /**
     * Made by the first getLanguageHelper call and kept, so later calls ignore the context they
     * pass.
     */
    private ParameterDatabase languageHelper = null;
    private String saveKey = "YOUR_PUBLISHER_ID";
    /**
     * Index of the league the season uses: getMatchEvents and prepareWeek fetch its matches, and
     * finishSeason reads its final table. startNewGame sets 0 or 2, loadGameFile restores it, and
     * in career play finishSeason moves it to the manager's new region.
     */
    private short mode = 0;
    /**
     * Position in the day-kind plan built by startNewGame. getMatchEvents adds one per day,
     * finishSeason and resetMatchIndex set it back to 0, and signed or bought players get it as
     * their rest counter.
     */
    private short matchIndex = 0;
    private GameState data = new GameState();
    private Phrases language = new Phrases();
    /**
     * Starts at 1 and is raised by one in finishSeason; without the full version the game ends
     * once it passes 1.
     */
    private short season = 1;
    /**
     * Set by setFullVersion; while false, finishSeason ends the game after the first season.
     */
    private boolean fullVersion = false;

    protected LeagueManager() {
        super();
    }

    /**
     * Generates the next random positive number.
     *
     * @param intMax the maximum value
     * @return the next random positive number
     */
    public static int nextRandom(int intMax) {
        // intValue stays 0 for a maximum of zero or less, so an empty pool yields index 0.
        // Otherwise the result lies in 0..intMax-1; for example, nextRandom(100) yields 0 to 99
        // and nextRandom(7) yields 0 to 6.
        int intValue = 0;
        if (intMax > 0) {
            intValue = Phrases.random.nextInt(intMax);
        }
        return intValue;
    }

    public static LeagueManager getInstance() {
        if (LeagueManager.instance == null) {
            LeagueManager.instance = new LeagueManager();
        }
        return LeagueManager.instance;
    }

    public static void deleteSaveFile(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    public static LeagueData loadGame(Context context) {
        // The data is loaded with the flag true first; the flag false is used only for the reload
        // below. The result of validateTeams is not used here.
        LeagueData lData = XmlLoader.loadLeagueData(context, true);
        lData.validateTeams();

        Vector<String> countriesToRemove = new Vector<String>();
        short sanitizedCount = 0;

        // Countries whose squads fail validation are removed; at least 4 valid countries are needed.
        for (Country aCountry : lData.getCountries()) {
            if (aCountry != null) {
                // A validateSquads result of zero or more counts the country as valid, and a
                // negative one queues its name. Names are collected and removed after the loop, so
                // getCountries is not changed while it is being walked.
                if (aCountry.validateSquads() >= 0) {
                    sanitizedCount++;
                } else {
                    countriesToRemove.add(aCountry.getName());
                }
            }
        }

        Iterator<String> countryIterator = countriesToRemove.iterator();

        while (countryIterator.hasNext()) {
            lData.removeCountry(countryIterator.next());
        }

        // Too few valid countries: load the data again
        if (sanitizedCount < 4) {
            // With fewer than 4 valid countries, for example 3, the pruned data is dropped and the
            // whole set is loaded again with the flag false. That result is returned without
            // pruning or validation.
            lData = XmlLoader.loadLeagueData(context, false);
        }
        return lData;
    }

    /**
     * Copies the private save file fileName to afm.sav in the external storage root, but only when
     * that storage is mounted writable; a read-only mount counts as available but copies nothing.
     * If the save file cannot be opened the method returns at once. A destination that cannot be
     * created leaves outputStream null, so the copy loop never runs. Data moves in chunks of up to
     * 65535 bytes until read returns -1. A read or write error is printed and stops the copy part
     * way, and both streams are closed in finally.
     */
    @SuppressWarnings("unused")
    public static void exportSave(Context context, String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = false;
            mExternalStorageWriteable = false;
        }
        if (mExternalStorageAvailable && mExternalStorageWriteable) {
            try {
                inputStream = context.openFileInput(fileName);
            } catch (Exception e) {
                return;
            }
            File sd = Environment.getExternalStorageDirectory();
            // The copy always goes to afm.sav in the storage root, the path loadFromExternal loads
            // from.
            File dest = new File(sd, "afm.sav");
            try {
                outputStream = new FileOutputStream(dest);
            } catch (Exception e) {
                // the file cannot be made there: nothing is copied
            }
            try {
                byte[] buffer = new byte[65535];
                int length;
                while (outputStream != null && (length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                System.err.println(e);
            } finally {
                if (inputStream != null) {

                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the raw Vector that SaveStore.loadSlots builds from the app's save slots with ratio.
     */
    public static Vector loadRankings(Context context) {
        SaveStore sl = new SaveStore();
        return sl.loadSlots(context, ratio);
    }

    /**
     * Copies the bundled raw resource R.raw.data to afm_data.xml in the external storage root. It
     * uses the same writable-mount rule and 65535-byte chunk loop as exportSave. If the file
     * cannot be created nothing is written, and both streams are still closed in finally.
     */
    @SuppressWarnings("unused")
    public static void exportDataFile(Context context) {
        InputStream inputStream;
        OutputStream outputStream = null;

        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = false;
            mExternalStorageWriteable = false;
        }

        if (mExternalStorageAvailable && mExternalStorageWriteable) {
            inputStream = context.getResources().openRawResource(R.raw.data);
            File sd = Environment.getExternalStorageDirectory();
            File dest = new File(sd, "afm_data.xml");
            try {
                outputStream = new FileOutputStream(dest);
            } catch (Exception e) {
                // the file cannot be made there: nothing is copied
            }
            try {
                byte[] buffer = new byte[65535];
                int length;
                while (outputStream != null && (length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                System.err.println(e);
            } finally {
                if (inputStream != null) {

                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Generates the next random positive number.
     *
     * @return the next random positive number
     */
    public static int nextPositiveRandom() {
        // Takes a full-range int from the shared Random in Phrases and flips the sign of a
        // negative value, so -42 becomes 42.
        int i = Phrases.random.nextInt();
        if (i < 0) {
            i = i * (-1);
        }
        return i;
    }

    /**
     * Refreshes the teams of the current league if the manager's next match is a league match.
     */
    public static void refreshPlayers() {
        // Only on a league match day (kind 1) does each team of the manager's current league keep
        // its table place (getTablePlace) as its slot.
        if (LeagueManager.getInstance().findMatchFor(LeagueManager.getInstance().getData()
                .getCoachBySlot((short) 0)).getType() == 1) {
            // The member ids come from the league at the current mode, while findMatchFor judged
            // the match in the league of the manager's club region. prepareWeek calls this before
            // it fetches a league day's matches, so the slots hold the table places from before
            // that day is played.
            Vector<Integer> teamIds = LeagueManager.getInstance()
                    .getData().getFacility(LeagueManager.getInstance().getMode()).getMemberIds();

            for (Integer integer : teamIds) {
                Territory aTeam = LeagueManager.getInstance().getData().getClub(integer.shortValue());
                if (aTeam != null) {
                    // An id for which getClub returns null is skipped.
                    aTeam.setSlot(aTeam.getTablePlace());
                }
            }
        }
    }

    /**
     * Draws 28 random teams from the pool returned by getUserTeams (removing them from that pool).
     *
     * @return the drawn teams
     */
    private Vector drawRandomPlayers() {
        // Called by finishSeason to fill 28 of the international cup's 32 places.
        short tmpEntry = 0;
        Vector<Territory> result = new Vector<Territory>();
        Vector<Territory> teams = this.data.getUserTeams();
        final short max = 28;

        // Each draw picks an index below the current size and removes that entry, so no team is
        // drawn twice; with 40 teams the first index is in 0..39 and the next in 0..38. The pool
        // must hold at least 28 teams, since on an empty Vector nextRandom gives 0 and
        // elementAt(0) throws.
        for (short i = 0; i < max; i++) {
            tmpEntry = (short) LeagueManager.getInstance().nextRandom(teams.size());
            result.add(teams.elementAt(tmpEntry));
            teams.removeElementAt(tmpEntry);
        }
        return result;
    }

    public final ParameterDatabase getLanguageHelper(Context context) {
        if (this.languageHelper == null) {
            this.languageHelper = new ParameterDatabase(context);
        }
        return this.languageHelper;
    }

    /**
     * Finds the next match for a specific team, depending on the current match index.
     *
     * @param controlledTeam the team to find next game
     * @return the next match of this team (maybe 0/none)
     */
    public final Match findMatchFor(AutoSaveSession controlledTeam) {
        // The default result is a type 4 match whose home id is the team itself and which has no
        // away id. It is returned unchanged for day kind 0 or an unknown kind, for a region
        // without a league, and for a team found in no pairing.
        Match resultMatch = new Match();
        short shirtNr = this.data.getWeekType(this.matchIndex);
        resultMatch.setType((short) 4);
        resultMatch.setHomeId(controlledTeam.getClubId());

        switch (shirtNr) {
            case 1:
                // The league searched is the one matching the team's own region, not the one at
                // mode.
                Team league = this.data.getFacility(this.data.getClub(controlledTeam.getClubId())
                        .getRegion());

                if (league != null) {
                    // A round has size/2 pairs, and Phrases.pairings[row][i] holds the two member
                    // positions of pair i. In the first half, row nextRound-1 is used with the
                    // first position at home. In the second half, row nextRound-18 is used with
                    // home and away swapped, so round 20 reads row 2 and puts its second position
                    // at home. Membership is tested by comparing the member with the team's club
                    // object using ==.
                    for (short i = 0; i < (league.getSize() / 2); i++) {

                        if (league.isFirstHalf()) {
                            if ((league.getMember((short) Phrases.pairings[league.getNextRound() - 1][i][0]) == this
                                    .data.getClub(controlledTeam.getClubId()))
                                    || (league.getMember((short) Phrases.pairings[league.getNextRound() - 1][i][1]) == this
                                    .data.getClub(controlledTeam.getClubId()))) {
                                resultMatch.setType((short) 1);
                                resultMatch.setHomeId(league
                                        .getMember((short) Phrases.pairings[league.getNextRound() - 1][i][0])
                                        .getId());
                                resultMatch.setAwayId(league
                                        .getMember((short) Phrases.pairings[league.getNextRound() - 1][i][1])
                                        .getId());
                                break;
                            }
                        } else {
                            if ((league.getMember((short) Phrases.pairings[league.getNextRound() - 18][i][0]) == this
                                    .data.getClub(controlledTeam.getClubId()))
                                    || (league.getMember((short) Phrases.pairings[league.getNextRound() - 18][i][1]) == this
                                    .data.getClub(controlledTeam.getClubId()))) {
                                resultMatch.setType((short) 1);
                                resultMatch.setHomeId(league
                                        .getMember((short) Phrases.pairings[league.getNextRound() - 18][i][1])
                                        .getId());
                                resultMatch.setAwayId(league
                                        .getMember((short) Phrases.pairings[league.getNextRound() - 18][i][0])
                                        .getId());
                                break;
                            }
                        }
                    }
                    // The round is set even when the team turned up in no pair and the type stayed
                    // 4.
                    resultMatch.setRound(league.getNextRound());
                }
                break;
            case 2:
                // Cup days build no match of their own: the first of the cup's next matches that
                // has the team at home or away is returned as it is, and a team not drawn keeps
                // the type 4 default.
                for (Match aMatch : this.data.getAcademy((short) 0).getNextMatches()) {
                    if (aMatch != null) {
                        if (aMatch.getHome().getId() == controlledTeam.getClubId()
                                || aMatch.getAway().getId() == controlledTeam.getClubId()) {
                            resultMatch = aMatch;
                            break;
                        }
                    }
                }
                break;
            case 3:
                for (Match aMatch : this.data.getAcademy((short) 1).getNextMatches()) {
                    if (aMatch != null) {
                        if (aMatch.getHome().getId() == controlledTeam.getClubId()
                                || aMatch.getAway().getId() == controlledTeam.getClubId()) {
                            resultMatch = aMatch;
                            break;
                        }
                    }
                }
                break;
            case 0:
                break;
            default:
        }
        return resultMatch;
    }

    public final Territory getClub(short title) {
        return this.data.getClub(title);
    }

    /**
     * Sells a player to another team of the same league (a random one if none is given).
     *
     * @param soldPlayer    the sold player
     * @param buyerTeam the buyer team (of the player)
     * @return the result code of selling this player
     */
    public final short sellPlayer(Hero soldPlayer, Territory buyerTeam) {
        // Result codes: -1 when nothing was done (no player, no team or no buyer), 10 when the
        // manager has no transfer left, 1 when the team has 16 or fewer players, 3, 4 and 5 for
        // refusals, and 6 when the transfer is done.
        int newRecordCode = -1;

        if (soldPlayer != null) {
            // A player for whom getClub returns null leaves the result at -1.
            Territory originTeam = soldPlayer.getClub();

            if (originTeam != null) {
                // Selling from the manager's team uses up the week's transfer; a further sale
                // that week gives 10.
                if (soldPlayer.getClubId() == this.data.getCoachBySlot((short) 0).getClubId()) {
                    if (this.data.getCoachBySlot((short) 0).isTransferAllowed()) {
                        this.data.getCoachBySlot((short) 0).useTransfer();
                    } else {
                        return 10;
                    }
                }

                // The count checked is the selling team's, so a team of 16 players is refused with
                // 1. For the manager's team this happens after the week's transfer has already
                // been used up above.
                if (originTeam.getCount() <= 16) {
                    // MessageCode: No more players
                    newRecordCode = 1;
                } else {
                    int bigValue = LeagueManager.getInstance().nextRandom(100);
                    // 10% chance each for the result codes 3, 4 and 5
                    if (bigValue < 10) {
                        newRecordCode = 3;
                    } else if (bigValue < 20) {
                        newRecordCode = 4;
                    } else if (bigValue < 30) {
                        newRecordCode = 5;
                    } else {
                        // Without a given buyer, or with the seller's own team as the buyer, a
                        // random other member of the league matching the seller's region is picked.
                        Team targetPool = this.data.getFacility(originTeam.getRegion());

                        // When no league exists for the seller's region (getFacility returns
                        // null), nothing moves and the result stays -1.
                        if (targetPool != null) {
                            // Random members are drawn until one differs from the seller; a given
                            // buyer from another team is kept as it is, even if it is outside the
                            // seller's league.
                            while (buyerTeam == null || buyerTeam == originTeam) {
                                buyerTeam = targetPool.getMember((short) LeagueManager.getInstance().nextRandom(targetPool.getSize()));
                            }

                            if (buyerTeam != null) {
                                // The seller gains transfer points equal to the tier, the counterpart of
                                // removeTransferPoints in buyPlayer.
                                this.data.getClub(soldPlayer.getClubId()).addTransferPoints(soldPlayer.getTier());
                                // The player leaves the old club's units before its rank, club id
                                // and unit entry switch to the buyer. Zone 33 is the same value
                                // buyPlayer sets after a move.
                                this.data.getClub(soldPlayer.getClubId()).removeUnit(soldPlayer.getKey());
                                soldPlayer.setRank(buyerTeam.nextFreeNumber());
                                soldPlayer.setClubId(buyerTeam.getId());
                                buyerTeam.addUnit(soldPlayer);
                                soldPlayer.setZone((short) 33);

                                // Only a human-controlled selling team is paid; the value goes to
                                // both the manager's money and other balance.
                                if (!originTeam.isComputerControlled()) {
                                    // The money always goes to coach slot 0: a player valued at
                                    // 1500 adds 1500 to both the balance and the other balance.
                                    int centValue = soldPlayer.getValue();
                                    this.data.getCoachBySlot((short) 0).setBalance(this.data.getCoachBySlot((short) 0)
                                            .getBalance() + centValue);
                                    this.data.getCoachBySlot((short) 0).setOtherBalance(centValue
                                            + this.data.getCoachBySlot((short) 0).getOtherBalance());
                                }
                                // message: transfer successful
                                newRecordCode = 6;
                            }
                        }
                    }
                }
            }
        }
        return (short) newRecordCode;
    }

    /**
     * Fills the squads of the selected country and adds up to four teams of every other country.
     *
     * @param datapool      reference to the player data
     * @param currentNation The index to the user country
     */
    public final void updateTeamLists(LeagueData datapool, final int currentNation) {
        // Squads of the selected country are generated only when its validateSquads returns
        // exactly 0. Then each team with no item list or fewer than 18 items gets generateSquad
        // from the shared game state.
        if (datapool.getCountries().elementAt(currentNation).validateSquads() == 0) {
            for (Territory aZone : datapool.getCountries().elementAt(currentNation).getTeams()) {
                if (aZone.getItems() == null || aZone.getItems().size() < 18) {
                    LeagueManager.getInstance().getData().generateSquad(aZone);
                }
            }
        }

        for (Country aNation : datapool.getCountries()) {
            if (aNation != null) {
                if (!aNation.getName().equalsIgnoreCase(datapool.getCountries().elementAt(currentNation).getName())) {
                    // At most the first four teams of each other country join the pool, each with
                    // region 99, a number none of the league indices 0 to 3 used here matches. The
                    // name match ignores case, so any country sharing the selected name is skipped
                    // as well.
                    for (int i = 0; i < aNation.getTeams().size(); i++) {
                        if (i >= 4) {
                            break;
                        }
                        Territory startTeam = aNation.getTeams().elementAt(i);
                        startTeam.setRegion((short) 99);
                        datapool.addTeam(startTeam);
                    }
                }
            }
        }

        // Squads
        if (datapool.validateTeams() == 0) {
            // After these additions, a validateTeams result of 0 fills every pooled team that has
            // fewer than 16 items, a lower bar than the 18 used above.
            for (Territory aZone : datapool.getTeams()) {
                if (aZone.getItems() == null || aZone.getItems().size() < 16) {
                    LeagueManager.getInstance().getData().generateSquad(aZone);
                }
            }
        }
    }

    public final void setCurrentMatch(Match currentMatch) {
        this.currentMatch = currentMatch;
    }

    /**
     * Creates the manager for the chosen team, moves the team into its starting league and builds the match day plan.
     *
     * @param teamId      the index of the chosen team
     * @param managerName the name of the manager
     * @param careerMode  career mode, passed to the manager
     */
    public final void startNewGame(short teamId, String managerName, boolean careerMode) {
        try {
            AutoSaveSession gm = new AutoSaveSession();
            gm.setClubId(teamId);
            gm.setName(managerName);
            gm.setCareerMode(careerMode);
            // The coach is stored in the game state at the slot value returned by getMoves; the
            // rest of this class reads the manager as slot 0.
            short slot = gm.getMoves();
            this.data.setCoach(gm, slot);
            // Clearing the computer flag makes later checks treat this club as the human one: sale
            // pay-outs, balance checks in buyPlayer and the relegation game-over in finishSeason.
            getClub(gm.getClubId()).setComputerControlled(false);
            getClub(gm.getClubId()).autoLineup((short) 0, (short) 4);

            // Career games start in league 2 (mode 2) and all others in league 0 (mode 0).
            if (gm.isCareerMode()) {
                LeagueManager.getInstance().mode = 2;

                // swap the manager's team with the first team of league 2
                if (gm.getClub().getRegion() != 2) {
                    Team targetLeague = LeagueManager.getInstance().getLeague((short) 2);
                    // Member 0 of league 2 trades places with the manager's club. It takes the
                    // club's old region and league place, while the manager's club joins league 2
                    // with population 3 and each of its players gets a tier from drift(3).
                    Territory swapTeam = targetLeague.getMember((short) 0);
                    targetLeague.removeMember(swapTeam.getId());
                    swapTeam.setRegion(gm.getClub().getRegion());
                    Team originLeague = LeagueManager.getInstance().getLeague(gm.getClub().getRegion());
                    originLeague.removeMember(gm.getClubId());
                    originLeague.addMember(swapTeam.getId());
                    gm.getClub().setRegion((short) 2);
                    targetLeague.addMember(gm.getClubId());
                    gm.getClub().setPopulation((short) 3);

                    for (short s = 0; s < gm.getClub().getCount(); s++) {
                        Hero player = gm.getClub().getPlayerAt(s);
                        player.setTier(this.data.drift((short) 3));
                    }

                    // The swap team also takes over the club's cup entries: each cup that listed
                    // the manager's club lists the swap team instead.
                    if (this.data.getAcademy((short) 1).containsSlot(gm.getClubId())) {
                        this.data.getAcademy((short) 1).removeSlot(gm.getClubId());
                        this.data.getAcademy((short) 1).addSlot(swapTeam.getId());
                    }
                    if (this.data.getAcademy((short) 0).containsSlot(gm.getClubId())) {
                        this.data.getAcademy((short) 0).removeSlot(gm.getClubId());
                        this.data.getAcademy((short) 0).addSlot(swapTeam.getId());
                    }
                }
            } else {
                LeagueManager.getInstance().mode = 0;

                // swap the manager's team with team 17 of league 0
                if (gm.getClub().getRegion() != 0) {
                    Team targetLeague = LeagueManager.getInstance().getLeague((short) 0);
                    // Member 17 of league 0 trades places in the same way. The manager's club gets
                    // population 5, and each of its players gets a tier from drift(5).
                    Territory swapTeam = targetLeague.getMember((short) 17);
                    targetLeague.removeMember(swapTeam.getId());
                    swapTeam.setRegion(gm.getClub().getRegion());
                    Team originLeague = LeagueManager.getInstance().getLeague(gm.getClub().getRegion());
                    originLeague.removeMember(gm.getClubId());
                    originLeague.addMember(swapTeam.getId());
                    gm.getClub().setRegion((short) 0);
                    targetLeague.addMember(gm.getClubId());
                    gm.getClub().setPopulation((short) 5);

                    for (short s = 0; s < gm.getClub().getCount(); s++) {
                        Hero player = gm.getClub().getPlayerAt(s);
                        player.setTier(this.data.drift((short) 5));
                    }

                    // Only the national cup is patched here: if it does not list the manager's
                    // club, the swap team's entry is replaced by the club.
                    if (!this.data.getAcademy((short) 0).containsSlot(gm.getClubId())) {
                        this.data.getAcademy((short) 0).removeSlot(swapTeam.getId());
                        this.data.getAcademy((short) 0).addSlot(gm.getClubId());
                    }
                }
            }

            // The cups were drawn before a swap above changed their entrants: draw them again.
            for (short k = 0; k < 2; k++) {
                this.data.getAcademy(k).reset();
                this.data.getAcademy(k).shuffleClubs();
                this.data.getAcademy(k).drawFirstRound();
            }

            // 44 match days: 1 = league, 2 = national cup, 3 = international cup
            for (int i = 0; i < 44; i++) {
                // Ten cup days leave 34 league days, which matches the two 17-round halves that
                // findMatchFor reads. National cup days fall at indices 5, 15, 25, 35 and 42 and
                // international cup days at 10, 20, 30, 40 and 43, so the plan ends with one day
                // of each cup.
                if (i == 5 || i == 15 || i == 25 || i == 35 || i == 42) {
                    this.data.addWeekType((short) 2);
                } else if (i == 10 || i == 20 || i == 30 || i == 40 || i == 43) {
                    this.data.addWeekType((short) 3);
                } else {
                    this.data.addWeekType((short) 1);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed; the steps already done, such as a swap or
            // part of the plan, stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Sets the full version flag; the full version sets MatchView.Matchlines to 77.
     */
    public final void setFullVersion(boolean full) {
        this.fullVersion = full;

        // Only switching the flag on writes the setting; switching it off leaves any stored value
        // as it is. getLanguageHelper(null) returns the helper made earlier, or builds one with a
        // null context if none exists yet.
        if (this.fullVersion) {
            getLanguageHelper(null).putString("MatchView.Matchlines", "77");
        }
    }

    /**
     * Loads a save game.
     *
     * @param context       the context of the system
     * @param savegameTitle the game key based on the slot
     * @param external      this resource is located on the sd-card
     * @return true if the save game was found
     */
    public final boolean loadGameFile(Context context, String savegameTitle, boolean external) {
        boolean saveGameFound = false;
        // The state is cleared before the slot is opened, so a save that is not found still leaves
        // the game data cleared.
        LeagueManager.getInstance().getData().clearAll();
        SaveStore sl = new SaveStore();
        SaveRecord si = sl.openSlot(context, savegameTitle, external);

        if (si != null) {
            // Fields are read in the order saveGame writes them: match index, season, then the
            // language index, which is read and dropped, then mode, then the game data.
            this.matchIndex = sl.readShort();
            this.season = sl.readShort();
            sl.readShort();

            // A record with progress 1.13, as saveGame writes from factor, carries the mode. A
            // record with 1.10 is read without that field, gets mode 0, and its game data follows
            // at once.
            if (si.getProgress() >= 1.11f) {
                this.mode = sl.readShort();
            } else {
                this.mode = 0;
            }
            this.data.load(sl, si);
            sl.close();
            saveGameFound = true;
        }
        return saveGameFound;
    }

    /**
     * Ends the season: prize money, player departures, cup draws, promotions and relegations.
     *
     * @param odds receives the season results
     * @return false if the game is over
     */
    public final boolean finishSeason(HashMap odds) {
        AutoSaveSession gm = this.data.getCoachBySlot((short) 0);
        // final table of the manager's league
        Vector<Territory> country = this.data.getFacility(LeagueManager.getInstance().getMode()).getTable();
        // i is the 1-based table place: it counts past null and computer-controlled entries and
        // stops at the first human-controlled team, which is the only one rewarded.
        int i = 1;
        Vector<Hero> opponents = null;

        // prize money and population for the first human-controlled team, i is its place
        for (Territory team : country) {
            if (team == null || team.isComputerControlled()) {
                i++;
                continue;
            }
            // Places 1 to 9 earn (10 - place) * (1000 - 400 * region) into both balances; for
            // example, place 3 in region 1 gives 7 * 600 = 4200. Lower places earn 500 - 200 *
            // region, which is 100 in region 2. The region read is that of the manager's club, not
            // of the looped team.
            if (i < 10) {
                LeagueManager.getInstance().getManager().setBalance(
                        LeagueManager.getInstance().getManager().getBalance() + (10 - i)
                                * (1000 - 400 * LeagueManager.getInstance().getManager().getClub()
                                .getRegion()));
                LeagueManager.getInstance().getManager().setOtherBalance(
                        LeagueManager.getInstance().getManager().getOtherBalance() + (10 - i)
                                * (1000 - 400 * LeagueManager.getInstance().getManager().getClub()
                                .getRegion()));
            } else {
                LeagueManager.getInstance().getManager().setBalance(
                        LeagueManager.getInstance().getManager().getBalance() + 500 - 200
                                * LeagueManager.getInstance().getManager().getClub().getRegion());
                LeagueManager.getInstance().getManager()
                        .setOtherBalance(LeagueManager.getInstance().getManager().getOtherBalance() + 500 - 200
                                * LeagueManager.getInstance().getManager().getClub().getRegion());
            }

            int placeBonus;

            // Place 1 adds 4, places 2 and 3 add 3, places 4 to 12 add 2, and place 13 or lower
            // adds 1 to 4 - 2 * region. A champion in region 0 thus gets population 8, and place
            // 14 in region 1 gets 3.
            if (i < 2) {
                placeBonus = 4;
            } else if (i < 4) {
                placeBonus = 3;
            } else if (i >= 13) {
                placeBonus = 1;
            } else {
                placeBonus = 2;
            }
            this.data.getClub(team.getId()).setPopulation((short) (4 - (team.getRegion() * 2) + placeBonus));
            break;
        }
        // signYouthPlayer stores getYouthPlayerCount() + 1 through setYouthPlayerCount; this sets that stored value
        // back to 0 for the new season.
        gm.setYouthPlayerCount((short) 0);

        // endSeason runs for every stored player, but only the results of the manager's players
        // are kept in odds, keyed by the player object.
        for (Hero opponent : this.data.getPlayers()) {
            if (opponent != null) {
                if (opponent.getClubId() == gm.getClubId()) {
                    odds.put(opponent, opponent.endSeason());
                } else {
                    opponent.endSeason();
                }
            }
        }

        // Departures: the manager's team loses them, other teams replace them if the position runs short
        for (Territory team : this.data.getAllTeams()) {
            if (team != null) {
                if (team.getId() == gm.getClubId()) {
                    // Each departing player of the manager gets 10 appended to its odds list,
                    // which is a new Vector if the entry was missing or was not a Vector. The
                    // player is then removed from its club and from the player store.
                    opponents = team.pickDepartures();
                    Iterator<Hero> it = opponents.iterator();

                    while (it.hasNext()) {
                        Hero opponent = it.next();

                        if (opponent != null) {
                            Vector<Integer> temp = null;
                            Object coDummy = odds.get(opponent);
                            if (coDummy instanceof Vector<?>) {
                                try {
                                    temp = (Vector<Integer>) coDummy;
                                } catch (Exception e) {
                                    temp = null;
                                }
                            }
                            if (temp == null) {
                                temp = new Vector<>();
                            }
                            temp.add(new Integer(10));
                            odds.put(opponent, temp);

                            this.data.getClub(opponent.getClubId()).removeUnit(opponent.getKey());
                            this.data.removePlayer(opponent.getKey());
                        }
                    }
                } else {
                    opponents = team.pickDepartures();
                    Iterator<Hero> it = opponents.iterator();

                    while (it.hasNext()) {
                        Hero opponent = it.next();

                        if (opponent != null) {
                            int requiredPlayers = 0;

                            // The minimum number of players for each fight style is 2 for style 1,
                            // 6 for styles 2 and 3, 4 for style 4, and 0 for any other style.
                            // buyPlayer's not-a-starter check uses these same numbers.
                            switch (opponent.getFightStyle()) {
                                case 1:
                                    requiredPlayers = 2;
                                    break;
                                case 2:
                                case 3:
                                    requiredPlayers = 6;
                                    break;
                                case 4:
                                    requiredPlayers = 4;
                                    break;
                            }

                            // Below the minimum, the stored player with the departing key is kept
                            // and remade as a newcomer: new name, age 17 to 23, appearances, goals
                            // and assists at zero, and cycles 2. Otherwise the player leaves both
                            // the club and the store.
                            if (team.countByTier(opponent.getFightStyle()) < requiredPlayers) {
                                Hero xPlayer = this.data.getPlayer(opponent.getKey());
                                xPlayer.setName(LeagueManager.getInstance().getData().generatePlayerName());
                                xPlayer.setAge((short) (17 + LeagueManager.getInstance().nextRandom(7)));
                                xPlayer.resetAppearances();
                                xPlayer.resetTotalAppearances();
                                xPlayer.setGoals((short) 0);
                                xPlayer.setTotalGoals((short) 0);
                                xPlayer.setTotalAssists((short) 0);
                                xPlayer.setAssists((short) 0);
                                xPlayer.setCycles((short) 2);
                                int newLevel = 0;
                                int bigValue = LeagueManager.getInstance().nextRandom(100);
                                newLevel = team.getPopulation();

                                // The newcomer's tier is the club population minus 0, 1, 2 or 3,
                                // each with a 25% chance, and at least 1. Population 2 with a roll
                                // of 80 gives 2 - 3 = -1, which is raised to 1.
                                if (bigValue >= 25) {
                                    if (bigValue < 50) {
                                        newLevel -= 1;
                                    } else if (bigValue < 75) {
                                        newLevel -= 2;
                                    } else {
                                        newLevel -= 3;
                                    }
                                }
                                if (newLevel <= 0) {
                                    newLevel = 1;
                                }
                                xPlayer.setTier((short) newLevel);
                            } else {
                                this.data.getClub(opponent.getClubId()).removeUnit(opponent.getKey());
                                this.data.removePlayer(opponent.getKey());
                            }
                        }
                    }
                }
            }
        }
        String cupWinner = "";

        if (this.data.getAcademy((short) 0).getChampion() != null) {
            cupWinner = this.data.getAcademy((short) 0).getChampion().getTitle();

            if (!this.data.getAcademy((short) 0).getChampion().isComputerControlled()) {
                // A human-controlled national cup winner gets 2000 and one more getCupTitles. For
                // the international cup it is getEurocupTitles instead.
                LeagueManager.getInstance().getManager()
                        .setBalance(LeagueManager.getInstance().getManager().getBalance() + 2000);
                LeagueManager.getInstance().getManager()
                        .setCupTitles((short) (LeagueManager.getInstance().getManager().getCupTitles() + 1));
                LeagueManager.getInstance().getManager()
                        .setOtherBalance(LeagueManager.getInstance().getManager().getOtherBalance() + 2000);
            }
        }
        String eurocupWinner = "";

        if (this.data.getAcademy((short) 1).getChampion() != null) {
            eurocupWinner = this.data.getAcademy((short) 1).getChampion().getTitle();

            if (!this.data.getAcademy((short) 1).getChampion().isComputerControlled()) {
                LeagueManager.getInstance().getManager()
                        .setBalance(LeagueManager.getInstance().getManager().getBalance() + 2000);
                LeagueManager.getInstance().getManager()
                        .setEurocupTitles((short) (LeagueManager.getInstance().getManager().getEurocupTitles() + 1));
                LeagueManager.getInstance().getManager()
                        .setOtherBalance(LeagueManager.getInstance().getManager().getOtherBalance() + 2000);
            }
        }

        // The national cup entrants are every member of league 0 plus the further teams added
        // below.
        Vector<Integer> playerlist = new Vector<>();
        playerlist.addAll(this.data.getFacility((short) 0).getMemberIds());

        // In mode 1 these are the first 14 of the final table read above. Otherwise they are the
        // first 14 members of league 1, or, when league 1 has fewer than 14, all of its members
        // plus the first four of league 2.
        if (LeagueManager.getInstance().getMode() == 1) {
            for (short s = 0; s < 14; s++) {
                playerlist.add(new Integer(country.elementAt(s).getId()));
            }
        } else {
            if (this.data.getFacility((short) 1).getMemberIds().size() < 14) {
                playerlist.addAll(this.data.getFacility((short) 1).getMemberIds());

                for (short s = 0; s < 4; s++) {
                    playerlist.add(this.data.getFacility((short) 2).getMemberIds().elementAt(s));
                }
            } else {
                for (short s = 0; s < 14; s++) {
                    playerlist.add(this.data.getFacility((short) 1).getMemberIds().elementAt(s));
                }
            }
        }

        // The old entrant list is cleared before the new ids are added, and null ids are skipped.
        this.data.getAcademy((short) 0).getSlots().clear();

        for (Integer team : playerlist) {
            if (team != null) {
                this.data.getAcademy((short) 0).addSlot(team.shortValue());
            }
        }
        this.data.getAcademy((short) 0).reset();
        this.data.getAcademy((short) 0).shuffleClubs();
        this.data.getAcademy((short) 0).drawFirstRound();
        this.data.getAcademy((short) 1).getSlots().clear();

        // The international cup takes four entrants from league 0: the top four of the final table
        // in mode 0, or otherwise the first four listed members of league 0. The 28 random teams
        // below bring it to 32.
        if (LeagueManager.getInstance().getMode() == 0) {
            for (short s = 0; s < 4; s++) {
                Territory aTeam = country.elementAt(s);
                this.data.getAcademy((short) 1).addSlot(aTeam.getId());
            }
        } else {
            for (short s = 0; s < 4; s++) {
                this.data.getAcademy((short) 1).addSlot(this.data.getFacility((short) 0).getMember(s)
                        .getId());
            }
        }
        // The drawn Vector must hold 28 entries, because the loop below reads indices 0 to 27.
        Vector drawnTeams = drawRandomPlayers();

        for (short s = 0; s < 28; s++) {
            this.data.getAcademy((short) 1).addSlot(((Territory) drawnTeams.elementAt(s)).getId());
        }
        this.data.getAcademy((short) 1).shuffleClubs();
        this.data.getAcademy((short) 1).reset();
        this.data.getAcademy((short) 1).drawFirstRound();
        Territory finalWinner = null;

        // The champion is the table's first team in mode 0 and otherwise the first of the top three of
        // league 0. A human-controlled champion raises getLeagueTitles by one.
        if (LeagueManager.getInstance().getMode() == 0) {
            finalWinner = country.elementAt(0);
        } else {
            finalWinner = LeagueManager.getInstance().getLeague((short) 0).getTopThree().elementAt(0);
        }
        if (!finalWinner.isComputerControlled()) {
            LeagueManager.getInstance().getManager()
                    .setLeagueTitles((short) (LeagueManager.getInstance().getManager().getLeagueTitles() + 1));
        }
        Vector<Territory> lfifth = null;
        Vector<Territory> mdown = null;
        Vector<Territory> ldown;

        // Outside career play, the last three of the final table (indices 17, 16 and 15 of an
        // 18-team table) drop one region and the top three of league 1 rise one. A lower region
        // number is a higher league.
        if (!LeagueManager.getInstance().getManager().isCareerMode()) {
            ldown = new Vector<>();
            ldown.add(country.elementAt(17));
            ldown.add(country.elementAt(16));
            ldown.add(country.elementAt(15));

            for (Territory aTeam : ldown) {
                // The region changes first, so region - 1 is the league the team leaves and region
                // is the one it joins; the loops below follow the same pattern in reverse for
                // promotions.
                aTeam.setRegion((short) (aTeam.getRegion() + 1));
                this.data.getFacility((short) (aTeam.getRegion() - 1)).removeMember(aTeam.getId());
                this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
            }
            Vector<Territory> topflight = this.data.getFacility((short) 1).getTopThree();

            for (Territory aTeam : topflight) {
                aTeam.setRegion((short) (aTeam.getRegion() - 1));
                this.data.getFacility((short) (aTeam.getRegion() + 1)).removeMember(aTeam.getId());
                this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
            }
            // The titles of the promoted and relegated teams go into odds under these fixed keys
            // for the caller.
            odds.put("Aufsteiger1", topflight.elementAt(0).getTitle());
            odds.put("Aufsteiger2", topflight.elementAt(1).getTitle());
            odds.put("Aufsteiger3", topflight.elementAt(2).getTitle());
            odds.put("Absteiger1", ldown.elementAt(0).getTitle());
            odds.put("Absteiger2", ldown.elementAt(1).getTitle());
            odds.put("Absteiger3", ldown.elementAt(2).getTitle());
        } else {
            Vector<Territory> lprim;
            Vector<Territory> lfri;
            Vector<Territory> mprim;

            // In career play each league moves its own top three up and its bottom three down, except
            // the league the manager played in. That league's list starts empty and is filled from
            // the final table in the switch below.
            if (LeagueManager.getInstance().getMode() != 1) {
                lprim = this.data.getFacility((short) 1).getTopThree();
            } else {
                lprim = new Vector<>();
            }

            if (LeagueManager.getInstance().getMode() != 2) {
                lfri = this.data.getFacility((short) 2).getTopThree();
            } else {
                lfri = new Vector<>();
            }

            if (LeagueManager.getInstance().getMode() != 0) {
                ldown = this.data.getFacility((short) 0).getBottomThree();
            } else {
                ldown = new Vector<>();
            }

            if (LeagueManager.getInstance().getMode() != 1) {
                mprim = this.data.getFacility((short) 1).getBottomThree();
            } else {
                mprim = new Vector<>();
            }

            // League 3 may not exist; then lfifth and mdown stay null and the moves between
            // leagues 2 and 3 are skipped.
            if (this.data.getFacility((short) 3) != null) {
                lfifth = this.data.getFacility((short) 3).getTopThree();

                if (LeagueManager.getInstance().getMode() != 2) {
                    mdown = this.data.getFacility((short) 2).getBottomThree();
                } else {
                    mdown = new Vector<>();
                }
            }
            // Each case fills the manager's own league lists from the final table: in mode 0 its
            // bottom three, in mode 1 its top and bottom three, in mode 2 its top three and, when
            // league 3 exists, its bottom three. In mode 0 the promoted names reported are league
            // 1's top three; in modes 1 and 2 they are the top three of the manager's league.
            switch (LeagueManager.getInstance().getMode()) {
                case 0:
                    ldown.add(country.elementAt(17));
                    ldown.add(country.elementAt(16));
                    ldown.add(country.elementAt(15));
                    odds.put("Aufsteiger1", lprim.elementAt(0).getTitle());
                    odds.put("Aufsteiger2", lprim.elementAt(1).getTitle());
                    odds.put("Aufsteiger3", lprim.elementAt(2).getTitle());
                    odds.put("Absteiger1", ldown.elementAt(0).getTitle());
                    odds.put("Absteiger2", ldown.elementAt(1).getTitle());
                    odds.put("Absteiger3", ldown.elementAt(2).getTitle());
                    break;
                case 1:
                    mprim.add(country.elementAt(17));
                    mprim.add(country.elementAt(16));
                    mprim.add(country.elementAt(15));
                    lprim.add(country.elementAt(0));
                    lprim.add(country.elementAt(1));
                    lprim.add(country.elementAt(2));
                    odds.put("Aufsteiger1", lprim.elementAt(0).getTitle());
                    odds.put("Aufsteiger2", lprim.elementAt(1).getTitle());
                    odds.put("Aufsteiger3", lprim.elementAt(2).getTitle());
                    odds.put("Absteiger1", mprim.elementAt(0).getTitle());
                    odds.put("Absteiger2", mprim.elementAt(1).getTitle());
                    odds.put("Absteiger3", mprim.elementAt(2).getTitle());
                    break;
                case 2:
                    lfri.add(country.elementAt(0));
                    lfri.add(country.elementAt(1));
                    lfri.add(country.elementAt(2));
                    odds.put("Aufsteiger1", lfri.elementAt(0).getTitle());
                    odds.put("Aufsteiger2", lfri.elementAt(1).getTitle());
                    odds.put("Aufsteiger3", lfri.elementAt(2).getTitle());

                    if (this.data.getFacility((short) 3) != null) {
                        mdown.add(country.elementAt(17));
                        mdown.add(country.elementAt(16));
                        mdown.add(country.elementAt(15));
                        odds.put("Absteiger1", mdown.elementAt(0).getTitle());
                        odds.put("Absteiger2", mdown.elementAt(1).getTitle());
                        odds.put("Absteiger3", mdown.elementAt(2).getTitle());
                    } else {
                        // Without a league 3 no team leaves league 2 downward, so the relegation
                        // keys hold empty strings.
                        odds.put("Absteiger1", "");
                        odds.put("Absteiger2", "");
                        odds.put("Absteiger3", "");
                    }
                    break;
            }

            // Promotions run first, league 1's top three into league 0 and league 2's into league
            // 1, then the relegations from league 1 to 2 and from 0 to 1, and last the moves
            // between leagues 2 and 3.
            for (Territory aTeam : lprim) {
                aTeam.setRegion((short) (aTeam.getRegion() - 1));
                this.data.getFacility((short) (aTeam.getRegion() + 1)).removeMember(aTeam.getId());
                this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
            }

            for (Territory aTeam : lfri) {
                aTeam.setRegion((short) (aTeam.getRegion() - 1));
                this.data.getFacility((short) (aTeam.getRegion() + 1)).removeMember(aTeam.getId());
                this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
            }

            for (Territory aTeam : mprim) {
                aTeam.setRegion((short) (aTeam.getRegion() + 1));
                this.data.getFacility((short) (aTeam.getRegion() - 1)).removeMember(aTeam.getId());
                this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
            }

            for (Territory aTeam : ldown) {
                aTeam.setRegion((short) (aTeam.getRegion() + 1));
                this.data.getFacility((short) (aTeam.getRegion() - 1)).removeMember(aTeam.getId());
                this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
            }

            if (this.data.getFacility((short) 3) != null) {
                for (Territory aTeam : lfifth) {
                    aTeam.setRegion((short) (aTeam.getRegion() - 1));
                    this.data.getFacility((short) (aTeam.getRegion() + 1)).removeMember(aTeam.getId());
                    this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
                }

                for (Territory aTeam : mdown) {
                    aTeam.setRegion((short) (aTeam.getRegion() + 1));
                    this.data.getFacility((short) (aTeam.getRegion() - 1)).removeMember(aTeam.getId());
                    this.data.getFacility(aTeam.getRegion()).addMember(aTeam.getId());
                }
            }
        }

        // Only the league at the current mode, the one just played, is reset here, and this
        // happens before career play changes mode below.
        this.data.getFacility(LeagueManager.getInstance().getMode()).resetPoints();
        this.data.getFacility(LeagueManager.getInstance().getMode()).resetGoals();
        this.data.getFacility(LeagueManager.getInstance().getMode()).clearLastPlaces();
        this.data.getFacility(LeagueManager.getInstance().getMode()).resetMatches();
        this.matchIndex = 0;
        this.season += 1;
        odds.put("Meister", finalWinner.getTitle());
        odds.put("NatPokalSieger", cupWinner);
        odds.put("IntPokalSieger", eurocupWinner);
        boolean gameContinues;

        // Version LITE only plays 1 season!
        if (!this.fullVersion && this.season > 1) {
            // season was raised just above, so the game ends when the first season finishes:
            // season goes from 1 to 2, and 2 > 1. Each game-over branch stores a null value under
            // its key, which HashMap allows, and calls markSaved.
            odds.put("Gameover_Lite_End", null);
            gameContinues = false;
            LeagueManager.getInstance().getManager().markSaved();
        } else {
            // Game over if the club no longer has money for its players
            if (this.data.getCoachBySlot((short) 0).getBalance() < -10000) {
                // A balance of exactly -10000 still continues; -10001 ends the game.
                odds.put("Gameover_NoMoney", null);
                gameContinues = false;
                LeagueManager.getInstance().getManager().markSaved();
            } else {
                // && binds tighter than ||, so this reads as (not career mode and one of the three
                // relegated teams is human-controlled) or (mdown is filled and one of its first
                // three is human-controlled). In career play ldown is never checked here.
                if (!LeagueManager.getInstance().getManager().isCareerMode()
                        && (!ldown.elementAt(0).isComputerControlled()
                        || !ldown.elementAt(1).isComputerControlled()
                        || !ldown.elementAt(2).isComputerControlled())
                        || mdown != null && !mdown.isEmpty()
                        && (!mdown.elementAt(0).isComputerControlled()
                        || !mdown.elementAt(1).isComputerControlled()
                        || !mdown.elementAt(2).isComputerControlled())) {
                    // Game over when a human-controlled team is relegated
                    odds.put("Gameover_Downstairs", null);
                    gameContinues = false;
                    LeagueManager.getInstance().getManager().markSaved();
                } else {
                    gameContinues = true;
                }
            }
        }

        // In career play the next season is played in whichever league the manager's team now
        // belongs to.
        if (LeagueManager.getInstance().getManager().isCareerMode()) {
            this.mode = LeagueManager.getInstance().getManager().getClub().getRegion();
        }
        return gameContinues;
    }

    public final Phrases getLanguageSettings() {
        return this.language;
    }

    public final Team getLeague(short title) {
        return this.data.getFacility(title);
    }

    /**
     * Tries to move a player to the given team (the manager's team if none is given).
     *
     * @param attacker challenger
     * @param defender target/defender
     * @return the result code of this bet
     */
    public final short buyPlayer(Hero attacker, Territory defender) {
        int result = -1;

        if (attacker != null) {
            if (defender == null) {
                defender = this.data.getClub(this.data.getCoachBySlot((short) 0).getClubId());
            }

            // Acquiring for the manager's own team uses up the week's transfer before any other
            // check. A later refusal (12, 11, 2 and so on) still consumes it, and when the manager
            // has no transfer left the result is 10.
            if (defender.getId() == this.data.getCoachBySlot((short) 0).getClubId()) {
                if (this.data.getCoachBySlot((short) 0).isTransferAllowed()) {
                    this.data.getCoachBySlot((short) 0).useTransfer();
                } else {
                    return 10;
                }
            }

            // cannot exceed the maximum number of players (22)
            if (defender.getCount() > 21) {
                return 12;
            }

            // Challenge no longer possible?
            if (this.data.isSuspended(attacker.getKey())) {
                // A suspended player is refused with 11. Every later refusal except 12 and 10
                // suspends the player, so a failed attempt blocks further tries while the
                // suspension lasts.
                return 11;
            }

            // A human club needs coach slot 0's balance to be at least this value, so 3000 against
            // a balance of 2999 is refused with 2. A computer club instead needs transfer points
            // of at least the player's tier, or it is also refused with 2.
            int centValue = attacker.getValue();

            // player is too expensive?
            if (!defender.isComputerControlled() && centValue > this.data.getCoachBySlot((short) 0).getBalance()) {
                this.data.suspend(attacker.getKey());
                return 2;
            }

            // computer-controlled club has too few transfer points?
            if (defender.isComputerControlled() && defender.getTransferPoints() < attacker.getTier()) {
                this.data.suspend(attacker.getKey());
                return 2;
            }

            // subCTr counts the units that unitsByTier returns for the player's fight style whose
            // tier is at least the newcomer's.
            Vector positionplayers = defender.unitsByTier(attacker.getFightStyle());
            short subCTr = 0;

            for (Iterator it = positionplayers.iterator(); it.hasNext(); ) {
                Hero ap = (Hero) it.next();

                if (ap != null && ap.getTier() >= attacker.getTier()) {
                    subCTr++;
                }
            }
            boolean isSubCBigrace = false;

            // At least 2 such players for style 1, 6 for styles 2 and 3, or 4 for style 4 mark the
            // player as no starter, and then a 30% roll refuses with 7.
            switch (attacker.getFightStyle()) {
                case 1:
                    if (subCTr > 1) {
                        isSubCBigrace = true;
                    }
                    break;
                case 2:
                case 3:
                    if (subCTr > 5) {
                        isSubCBigrace = true;
                    }
                    break;
                case 4:
                    if (subCTr > 3) {
                        isSubCBigrace = true;
                    }
                    break;
            }

            // First check: The player is no starter in his position
            if (isSubCBigrace) {
                if (LeagueManager.getInstance().nextRandom(100) < 30) {
                    this.data.suspend(attacker.getKey());
                    return 7;
                }
            }

            // value only flags refusal 8. It is set when the population is one below the tier with
            // a 65% chance, two below with an 85% chance, each reduced by 10 points per year of
            // age over 30, or always when the population is three or more below. For example, tier
            // 5, population 4 and age 33 are refused on a roll below 65 - 30 = 35.
            int value = 0;

            // the team's population is below the player's tier (older players are less willing)
            if ((defender.getPopulation() == attacker.getTier() - 1)
                    && (LeagueManager.getInstance().nextRandom(100) < 65 - (attacker.getAge() > 30 ? (attacker
                    .getAge() - 30) * 10 : 0))) {
                value = 200;
            } else if ((defender.getPopulation() == attacker.getTier() - 2)
                    && (LeagueManager.getInstance().nextRandom(100) < 85 - (attacker.getAge() > 30 ? (attacker
                    .getAge() - 30) * 10 : 0))) {
                value = 200;
            } else if (defender.getPopulation() < attacker.getTier() - 2) {
                value = 200;
            }

            if (value >= 200) {
                this.data.suspend(attacker.getKey());
                return 8;
            }

            // A single roll of 0 to 99 decides the last refusals: below 6 gives 5, 6 to 13 gives
            // 3, and 14 to 25 gives 9, each suspending the player. A roll of 26 or more, 74 of 100
            // outcomes, lets the move go ahead.
            int tmpRight = LeagueManager.getInstance().nextRandom(100);

            if (tmpRight < 6) {
                this.data.suspend(attacker.getKey());
                return 5;
            }

            if (tmpRight < 14) {
                this.data.suspend(attacker.getKey());
                return 3;
            }

            if (tmpRight < 26) {
                this.data.suspend(attacker.getKey());
                return 9;
            }

            // player accepts; a computer-controlled former team gets a replacement player
            if (attacker.getClubId() >= 0) {
                if (attacker.getClub().isComputerControlled()) {
                    // The replacement keeps the leaver's rank and fight style and gets a tier from
                    // drift of the old club's population, an age of 17 to 33 and cycles 1 or 2. It
                    // is stored with slot -1 before it joins the old club.
                    Hero kPlayer = new Hero();
                    kPlayer.setName(this.data.generatePlayerName());
                    kPlayer.setTier(this.data.drift(attacker.getClub().getPopulation()));
                    kPlayer.setAge((short) (LeagueManager.getInstance().nextRandom(17) + 17));
                    kPlayer.setRank(attacker.getRank());
                    kPlayer.setCycles((short) (LeagueManager.getInstance().nextRandom(2) + 1));
                    kPlayer.setFightStyle(attacker.getFightStyle());
                    kPlayer.setClubId(attacker.getClubId());
                    this.data.putPlayer(kPlayer, (short) -1);
                    attacker.getClub().addUnit(kPlayer);
                }
                // A club id below 0 skips this block, so a player without a club is only added to
                // the buyer.
                this.data.getClub(attacker.getClubId()).removeUnit(attacker.getKey());
            }

            // The player takes the buyer's next free number. Zone 33 matches sellPlayer, and the
            // rest counter set to matchIndex matches signYouthPlayer.
            attacker.setRank(defender.nextFreeNumber());
            attacker.setClubId(defender.getId());
            defender.addUnit(attacker);
            attacker.setZone((short) 33);
            attacker.setRestCounter(this.matchIndex);
            // The defender loses transfer points equal to the tier whether or not it is human-controlled.
            // Only a human-controlled one also pays the value below.
            defender.removeTransferPoints(attacker.getTier());

            // a human-controlled team pays the player's value
            if (!defender.isComputerControlled()) {
                // The price comes off both balances of coach slot 0, so a player worth 3000 leaves
                // a balance of 5000 at 2000.
                this.data.getCoachBySlot((short) 0).setBalance(
                        this.data.getCoachBySlot((short) 0).getBalance() - centValue);
                this.data.getCoachBySlot((short) 0).setOtherBalance(
                        this.data.getCoachBySlot((short) 0).getOtherBalance() - centValue);
            }
            result = 6;
        } else {
            result = -1;
        }
        return (short) result;
    }

    /**
     * The game manually checks the global language and select the phrases accordingly.
     *
     * @param context that needs to be checked
     */
    public final void detectLanguage(Context context) {
        // getDisplayLanguage() names the language in the default locale, so a German device yields
        // Deutsch. The comparisons ignore case, and any name not listed falls to index 1.
        String lang = context.getResources().getConfiguration().locale.getDisplayLanguage();

        if (lang.equalsIgnoreCase("Deutsch")) {
            this.language.setLanguage((short) 0);
        } else if (lang.equalsIgnoreCase("Italiano")) {
            this.language.setLanguage((short) 3);
        } else if (lang.equalsIgnoreCase("espa\u00f1ol")) {
            this.language.setLanguage((short) 2);
        } else if (lang.equalsIgnoreCase("fran\u00e7ais")) {
            this.language.setLanguage((short) 4);
        } else if (lang.equalsIgnoreCase("portugu\u00eas")) {
            this.language.setLanguage((short) 5);
        } else if (lang.equalsIgnoreCase("nederlands")) {
            this.language.setLanguage((short) 7);
        } else if (lang.equalsIgnoreCase("T\u00fcrk\u00e7e")) {
            this.language.setLanguage((short) 6);
        } else {
            // English as default
            this.language.setLanguage((short) 1);
        }
    }

    /**
     * Save the complete game data for one game board.
     *
     * @param context       the context of the whole system
     * @param savegameTitle the name of the selected savegame
     * @return save succeeded
     */
    public final boolean saveGame(Context context, String savegameTitle) {
        SaveStore sl = new SaveStore();
        SaveRecord si = new SaveRecord();
        // The record's title is the manager's name, its subtitle the club title and its note the
        // slot name. Its progress is factor, which loadGameFile checks before reading the mode.
        si.setTitle(this.getManager().getName());
        si.setTimestamp(new Date());
        si.setSubtitle(this.getClub(this.getManager().getClubId()).getTitle());
        si.setProgress(this.factor);
        si.setNote(savegameTitle);
        boolean saved = sl.saveSlot(context, savegameTitle, si);

        // Important standard parameters beyond the version info
        sl.writeShort(this.matchIndex);
        sl.writeShort(this.season);
        // This order must match loadGameFile, which reads matchIndex, season and the language
        // index and then mode before GameState.load reads the rest.
        sl.writeShort(this.language.getLanguageIndex());
        sl.writeShort(this.mode);

        // Move on to the game data
        this.data.save(sl);
        sl.close();
        // False when the save file could not be opened; the later writes are not checked.
        return saved;
    }

    public final String getSaveKey() {
        return this.saveKey;
    }

    public final short getMatchIndex() {
        return this.matchIndex;
    }

    public final void resetMatchIndex() {
        this.matchIndex = 0;
    }

    public final short getMode() {
        return this.mode;
    }

    /**
     * Loads a game state from an external / mounted sdcard.
     *
     * @param context that needs to be checked
     * @return true if the game manager could be loaded, false otherwise
     */
    public final boolean loadFromExternal(Context context) {
        boolean success = false;
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // for example checks (phone connected via USB)
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        // Unlike the exports, read-only media is enough here. The absolute afm.sav path goes to
        // loadGameFile with the external flag, and loadGameFile clears the current state before it
        // tries that file.
        if (mExternalStorageAvailable) {
            File sdCard = Environment.getExternalStorageDirectory();
            String savegameTitle = sdCard.getAbsolutePath() + "/afm.sav";

            if (this.loadGameFile(context, savegameTitle, true)) {
                success = true;
            }
        }
        return success;
    }

    public final short getSeason() {
        return this.season;
    }

    public final void resetSeason() {
        this.season = 1;
    }

    public final GameState getData() {
        return this.data;
    }

    /**
     * Closes a turn by updating every club's stats, calling endTurn on every coach and then
     * tickSuspensions on the state, which holds the suspensions set by buyPlayer's refusals. Null
     * entries in the team and coach lists are skipped.
     */
    public final void releaseResources() {
        // update the stats of all teams
        for (Territory aTeam : this.data.getAllTeams()) {
            if (aTeam != null) {
                aTeam.updateStats();
            }
        }

        // It ensures that the managers are prepared for the next round
        for (AutoSaveSession coach : this.data.getCoaches()) {
            if (coach != null) {
                coach.endTurn();
            }
        }

        // Player Dispositions
        this.data.tickSuspensions();
    }

    public final Vector getMatchEvents() {
        Vector bet = new Vector();
        // Reads the next matches for the current day's kind and then advances matchIndex, so each call
        // moves on one day. Unknown kinds return an empty Vector.
        int t = this.data.getWeekType(this.matchIndex);

        switch (t) {
            case 1:
                // League days read the league at mode, the same one prepareWeek plays.
                bet = this.data.getFacility(LeagueManager.getInstance().mode).getNextMatches();
                break;
            case 2:
                bet = this.data.getAcademy((short) 0).getNextMatches();
                break;
            case 3:
                bet = this.data.getAcademy((short) 1).getNextMatches();
                break;
            default:
                break;
        }
        // matchIndex rises even for an unknown kind, so every call uses up one day of the plan.
        this.matchIndex += 1;
        return bet;
    }

    /**
     * Starts the day: the table places before a league day, a lineup for every computer side of
     * the day's matches, and every match between two computer sides played and made final.
     */
    public final void prepareWeek() {
        // Reads the day at matchIndex without advancing it, so getMatchEvents or finishWeek must
        // follow to move on. Calling this twice for one day replays nothing, because played
        // matches are skipped.
        short kind = this.data.getWeekType(this.matchIndex);
        Vector matches;

        switch (kind) {
            case 1:
                refreshPlayers();
                matches = this.data.getFacility(this.mode).getNextMatches();
                break;
            case 2:
                matches = this.data.getAcademy((short) 0).getNextMatches();
                break;
            case 3:
                matches = this.data.getAcademy((short) 1).getNextMatches();
                break;
            // Day kind 0 or any unknown kind runs nothing.
            default:
                return;
        }
        for (Object o : matches) {
            Match aMatch = (Match) o;
            // A match already made final is not played again.
            if (aMatch == null || aMatch.isPlayed()) {
                continue;
            }
            // Each side's lineup is chosen against its opponent, with the day kind passed along;
            // this happens for every unplayed match, human sides included.
            MatchSimulator.chooseLineup(aMatch.getHome(), aMatch.getAway(), kind);
            MatchSimulator.chooseLineup(aMatch.getAway(), aMatch.getHome(), kind);

            // Matches with a human side are not run here. A match between two computer sides runs
            // from start through nextEvents until the engine is no longer active, then finishMatch
            // records it.
            if (aMatch.getHome().isComputerControlled() && aMatch.getAway().isComputerControlled()) {
                MatchSimulator engine = new MatchSimulator();
                engine.start(aMatch);
                while (engine.isActive()) {
                    engine.nextEvents(aMatch);
                }
                engine.finishMatch(aMatch);
            }
        }
    }

    /**
     * Ends a day on which the manager has no match; prepareWeek has played the day's matches.
     */
    public final void finishWeek() {
        // The returned matches are dropped; the call only moves matchIndex to the next day.
        getMatchEvents();
    }

    public final AutoSaveSession getManager() {
        return this.data.getCoachBySlot((short) 0);
    }

    public final ActionResult signYouthPlayer() {
        int tmpValue = 0;
        ActionResult nwp = new ActionResult();
        AutoSaveSession gm = this.data.getCoachBySlot((short) 0);

        // a new player costs population * 200
        if (gm.getBalance() < gm.getClub().getPopulation() * 200) {
            // A population of 3 needs a balance of at least 600. Code 2 is also returned when five
            // players were already signed, and code 12 when the club has 22 players.
            nwp.code = 2;
        } else {
            if (gm.getClub().getCount() > 21) {
                nwp.code = 12;
            } else {
                // at most five new players per round
                if (gm.getYouthPlayerCount() < 5) {
                    // The limit is checked before the week's transfer is used up.
                    if (gm.isTransferAllowed()) {
                        gm.useTransfer();
                    } else {
                        nwp.code = 10;
                        return nwp;
                    }

                    Hero newPlayer = new Hero();
                    newPlayer.setName(this.data.generatePlayerName());

                    // The tier starts at the population capped at 5 and moves with the roll: below
                    // 25 keeps it, 25 to 49 gives -1, 50 to 74 gives -2, 75 to 96 gives -3, and 97
                    // to 99 gives +1. Population 5 with a roll of 98 gives tier 6, and population
                    // 1 with a roll of 60 gives -1, which is raised to 1.
                    int bigValue = LeagueManager.getInstance().nextRandom(100);
                    tmpValue = gm.getClub().getPopulation();

                    if (tmpValue > 5) {
                        tmpValue = 5;
                    }

                    if (bigValue >= 25) {
                        if (bigValue < 50) {
                            tmpValue -= 1;
                        } else if (bigValue < 75) {
                            tmpValue -= 2;
                        } else if (bigValue < 97) {
                            tmpValue -= 3;
                        } else {
                            tmpValue += 1;
                        }
                    }

                    if (tmpValue <= 0) {
                        tmpValue = 1;
                    }

                    newPlayer.setTier((short) tmpValue);
                    // The player is 17 to 20 years old, takes the club's next free number and gets
                    // cycles 1 or 2.
                    newPlayer.setAge((short) (17 + LeagueManager.getInstance().nextRandom(4)));
                    newPlayer.setRank(gm.getClub().nextFreeNumber());
                    newPlayer.setCycles((short) (LeagueManager.getInstance().nextRandom(2) + 1));
                    newPlayer.setRestCounter(this.matchIndex);

                    // Fight style chances are 10% for style 1, 25% for style 2, 40% for style 3
                    // and 25% for style 4.
                    int ftsTmp = LeagueManager.getInstance().nextRandom(100);
                    if (ftsTmp < 10) {
                        newPlayer.setFightStyle((short) 1);
                    } else if (ftsTmp < 35) {
                        newPlayer.setFightStyle((short) 2);
                    } else if (ftsTmp < 75) {
                        newPlayer.setFightStyle((short) 3);
                    } else {
                        newPlayer.setFightStyle((short) 4);
                    }

                    newPlayer.setClubId(gm.getClubId());
                    this.data.putPlayer(newPlayer, (short) -1);
                    gm.getClub().addUnit(newPlayer);
                    // The cost is read again from the club population after the player has joined,
                    // and both balances drop by it; for population 4 that is 800 each.
                    gm.setBalance(this.data.getCoachBySlot((short) 0).getBalance() - gm.getClub().getPopulation() * 200);
                    gm.setOtherBalance(this.data.getCoachBySlot((short) 0).getOtherBalance() - gm.getClub().getPopulation() * 200);
                    // Stores getYouthPlayerCount() + 1, which finishSeason sets back to 0.
                    gm.setYouthPlayerCount((short) (gm.getYouthPlayerCount() + 1));

                    nwp.code = 6;
                    nwp.hero = newPlayer;
                } else {
                    nwp.code = 2;
                }
            }
        }
        return nwp;
    }

    public final Match getCurrentMatch() {
        return this.currentMatch;
    }

    public final void clearCurrentMatch() {
        this.currentMatch = null;
    }

    public final boolean isFullVersion() {
        return fullVersion;
    }

}
