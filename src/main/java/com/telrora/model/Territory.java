/*
 * Keeps one side's roster and season state. The roster is a list of unit ids, and each id is
 * looked up in LeagueManager's shared data every time it is used. The side also holds table
 * counters, tactical settings and four cached power values. autoLineup clears the lineup and calls
 * assignSlots once per tier to fill slots; checkLineup then tests that lineup against a Match, and
 * the power totals read the same zones to rate the side, each total overwriting its own cached
 * field. pickDepartures opens a new cycle, updateStats runs after a match day, and buildMatchMap
 * and buildResultCodes walk the schedule by week type. save and load must keep the same field
 * order.
 */
package com.telrora.model;

import com.telrora.game.LeagueManager;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * Unit ids in unitIds are Integer keys looked up in LeagueManager's data. A zone below 33 marks a
 * unit as assigned to a slot. assignSlots hands out slots 1 to 32, and autoLineup puts every
 * assigned unit back to 33.
 */
public final class Territory extends BaseStats {
    private short goalsFor;
    private short goalsAgainst;
    private short region;
    private short population;
    /**
     * Held items; clearItems leaves this null until setItems assigns a new Vector, and addItem and
     * getItems use whatever is stored here.
     */
    private Vector items = new Vector();
    /**
     * Integer unit keys, possibly with null entries, which every loop here skips; the order comes
     * from the comparators used in addUnit and computeAverageRating.
     */
    private Vector unitIds = new Vector();
    /**
     * updateStats retunes tier, influence and reach only while this is true.
     */
    private boolean computerControlled = true;
    /**
     * -1 means no slot; pickDepartures resets it to -1, and load uses -1 when the saved progress
     * is not above 0.9.
     */
    private short slot = -1;
    private short tier;
    /**
     * tier, influence and reach are rewritten by updateStats for computer sides, so values set
     * through the setters may not survive a match day on such a side.
     */
    private short influence;
    private short reach;
    private short trade;
    /**
     * Rebuilt from points at the start of each cycle by pickDepartures; the add and remove methods
     * change it in between.
     */
    private short transferPoints;
    /**
     * Stance 2 is neutral: applyStanceModifier returns no bonus for it, and chooseFormation falls
     * back to it.
     */
    private short stance = 2;
    private short id = -1;
    private String title = "Uninitialisiert";
    private String description = "Uninitialisiert";
    private short spare;
    /**
     * Random table place for sides outside the mode's region; -1 means it has not been rolled yet.
     */
    private short cachedLevel = -1;
    /**
     * The four power fields hold the results of the matching Total methods; the plain getters
     * return the value from the last such call, not a fresh one.
     */
    private float attackPower = 1.0f;
    private float defensePower = 1.0f,
            supportPower = 1.0f,
            economyPower = 1.0f;
    /**
     * Table points; pickDepartures reads this for transferPoints before it sets it back to 0.
     */
    private short points;

    /**
     * Each total recomputes and stores its own field, so this call refreshes all four caches. The
     * float sum is truncated by the cast, so 1.0 + 2.5 + 3.2 + 0.9 = 7.6 gives 7.
     */
    public short getTotalPower() {
        return (short) (attackPowerTotal() + defensePowerTotal() + supportPowerTotal() + economyPowerTotal());
    }

    /**
     * Counts every entry, null entries included, unlike countByTier(-1), which skips nulls.
     */
    public short getCount() {
        return (short) this.unitIds.size();
    }

    /**
     * A new side starts with neutral stance, transferPoints 4, tier, influence and reach at 10,
     * and population 2, the value load treats as still to be computed for older data.
     */
    public Territory() {
        this.unitIds = new Vector();
        this.points = 0;
        this.goalsFor = 0;
        this.goalsAgainst = 0;
        this.spare = 0;
        this.region = 1;
        this.population = 2;
        this.transferPoints = 4;
        this.tier = 10;
        this.influence = 10;
        this.reach = 10;
        this.trade = 0;
    }

    /**
     * A unit with stamina below 4 counts as wounded, and more than 3 such units, so at least 4,
     * mark the side as mostly wounded.
     */
    private boolean isMostlyWounded() {
        boolean result = false;
        short wounded = 0;
        for (Object e : this.unitIds) {
            if (e != null && lookupUnit(((Integer) e).shortValue()).getStamina() < 4) {
                wounded = (short) (wounded + 1);
            }
        }
        if (wounded > 3) {
            result = true;
        }
        return result;
    }

    /**
     * Uses a looser stamina limit than isMostlyWounded (below 5) but needs more units, at least 5.
     */
    private boolean isMostlyExhausted() {
        boolean result = false;
        short exhausted = 0;
        for (Object idCoord : this.unitIds) {
            if (idCoord != null && lookupUnit(((Integer) idCoord).shortValue()).getStamina() < 5) {
                exhausted = (short) (exhausted + 1);
            }
        }
        if (exhausted > 4) {
            result = true;
        }
        return result;
    }

    public float getEconomyPower() {
        return this.economyPower;
    }

    public String getTitle() {
        return this.title;
    }

    public short getId() {
        return this.id;
    }

    /**
     * Returns only the bonus, which each caller adds to its base. Role 2 is passed by
     * defensePowerTotal, 3 by supportPowerTotal and 4 by economyPowerTotal. Stances 0 and 1 raise
     * role 2 and lower roles 3 and 4; stances 3 and 4 do the reverse. Stance 2, any other stance,
     * or any other role gives 0. Example: role 4, stance 0 and basePower 5 give 5 * -0.4 = -2.0.
     */
    private float applyStanceModifier(float basePower, short role) {
        float bonus = 0.0F;
        switch (role) {
            case 2:
                if (this.stance == 0) {
                    bonus = basePower * 0.3F;
                } else if (this.stance == 1) {
                    bonus = basePower * 0.15F;
                } else if (this.stance == 3) {
                    bonus = basePower * -0.15F;
                } else if (this.stance == 4) {
                    bonus = basePower * -0.3F;
                }
                break;
            case 3:
                if (this.stance == 0) {
                    bonus = basePower * -0.15F;
                } else if (this.stance == 1) {
                    bonus = basePower * -0.075F;
                } else if (this.stance == 3) {
                    bonus = basePower * 0.075F;
                } else if (this.stance == 4) {
                    bonus = basePower * 0.15F;
                }
                break;
            case 4:
                if (this.stance == 0) {
                    bonus = basePower * -0.4F;
                } else if (this.stance == 1) {
                    bonus = basePower * -0.2F;
                } else if (this.stance == 3) {
                    bonus = basePower * 0.125F;
                } else if (this.stance == 4) {
                    bonus = basePower * 0.25F;
                }
                break;
        }
        return bonus;
    }

    public short getStance() {
        return this.stance;
    }

    /**
     * Places units into one tier's slot range, one at a time, each at the lowest free slot, until
     * desired units of that tier are placed. tierUsed first counts units whose zone already maps
     * to this tier through Hero.tierFor, so a second call only fills the shortfall. For an unknown
     * tier firstSlot stays -1 and the method returns without placing anything.
     */
    private void assignSlots(byte tier, short desired, short strategy, boolean zoneMatch) {
        short tierUsed = 0;
        short firstSlot = -1;
        short lastSlot = -1;
        short blockedA = -1;
        short blockedB = -1;

        for (Object e : this.unitIds) {
            if (e != null) {
                int idx = ((Integer) e).intValue();
                LeagueManager.getInstance().getData().getPlayer((short) idx);
                int zone = Hero.tierFor(LeagueManager.getInstance().getData().getPlayer((short) idx).getZone());
                if (zone == tier) {
                    tierUsed = (short) (tierUsed + 1);
                }
            }
        }

        // Slot ranges: tier 1 is slot 1, tier 2 is slots 2 to 11, tier 3 is 12 to 26, and tier 4
        // is 27 to 32. blockedA and blockedB are passed over while stepping; tier 4 with desired 1
        // starts at 28 instead.
        switch (tier) {
            case 1:
                firstSlot = 1;
                lastSlot = 1;
                break;
            case 2:
                firstSlot = 2;
                lastSlot = 11;
                if (desired == 3) {
                    blockedA = 4;
                    blockedB = 6;
                } else if (desired < 5) {
                    blockedA = 5;
                }
                break;
            case 3:
                firstSlot = 12;
                lastSlot = 26;
                if (desired == 3) {
                    blockedA = 13;
                    blockedB = 14;
                } else if (desired < 5) {
                    blockedA = 15;
                }
                break;
            case 4:
                firstSlot = 27;
                lastSlot = 32;
                if (desired == 1) {
                    firstSlot = 28;
                } else if (desired < 3) {
                    blockedA = 28;
                }
                break;
        }

        // Splits the roster: zones below 33 of any tier become takenSlots, and all other units
        // become candidates.
        Vector takenSlots = new Vector();
        Vector candidates = new Vector();
        for (Object e : this.unitIds) {
            if (e == null) {
                continue;
            }
            int idx = ((Integer) e).intValue();
            if (LeagueManager.getInstance().getData().getPlayer((short) idx).getZone() < 33) {
                takenSlots.add(new Integer(LeagueManager.getInstance().getData().getPlayer((short) idx).getZone()));
            } else {
                candidates.add(e);
            }
        }

        while (tierUsed < desired) {
            // skip slots that are already taken or blocked
            for (;;) {
                if (takenSlots.contains(new Integer(firstSlot)) && firstSlot <= lastSlot) {
                    firstSlot = (short) (firstSlot + 1);
                    if (firstSlot == blockedA) {
                        firstSlot = (short) (firstSlot + 1);
                    }
                    if (firstSlot == blockedB) {
                        firstSlot = (short) (firstSlot + 1);
                    }
                } else {
                    break;
                }
            }
            // Reached when stepping has run past lastSlot or the tier was unknown; any units still
            // wanted for this tier stay unplaced.
            if (firstSlot < 0 || firstSlot > lastSlot) {
                return;
            }

            // The best candidate has the highest getZoneFactor for this slot. The comparison is
            // strict, so among equal factors the earliest in candidates wins. A candidate that
            // rates higher but fails the mode, zone or ban checks does not replace the current
            // best.
            Hero bestUnit = null;
            for (Object e : candidates) {
                if (e == null) {
                    continue;
                }
                int idx = ((Integer) e).intValue();
                Hero candidate = LeagueManager.getInstance().getData().getPlayer((short) idx);
                if (bestUnit == null || bestUnit.getZoneFactor(firstSlot) < candidate.getZoneFactor(firstSlot)) {
                    if (LeagueManager.getInstance().getData().getPlayer((short) idx).getMode() == 1) {
                        if (!(LeagueManager.getInstance().getData().getPlayer((short) idx).getZone() < 33)) {
                            // With zoneMatch the fight style must equal Hero.tierFor(firstSlot).
                            // Strategy 4 accepts any bans, 3 requires no European cup bans, 2 no
                            // cup bans and 1 no league bans. Any other strategy value rejects every
                            // candidate, so nothing is placed.
                            if ((!zoneMatch || LeagueManager.getInstance().getData().getPlayer((short) idx)
                                    .getFightStyle() == Hero.tierFor(firstSlot))
                                    && (strategy == 4 || ((strategy == 3)
                                    && (LeagueManager.getInstance().getData().getPlayer((short) idx).getEuroCupBans() <= 0))
                                    || ((strategy == 2)
                                    && (LeagueManager.getInstance().getData().getPlayer((short) idx).getCupBans() <= 0))
                                    || ((strategy == 1)
                                    && (LeagueManager.getInstance().getData().getPlayer((short) idx).getLeagueBans() <= 0)))) {
                                bestUnit = candidate;
                            }
                        }
                    }
                }
            }

            // No candidate qualified, so the rest of this tier's wanted units stay unplaced.
            if (bestUnit == null) {
                return;
            }
            candidates.removeElement(bestUnit);
            // Once its zone is below 33, the zone check in the candidate loop keeps this unit out
            // of later picks.
            bestUnit.setZone(firstSlot);
            // Marking the slot as taken makes the stepping loop move past it on the next pass.
            takenSlots.add(new Integer(firstSlot));
            tierUsed = (short) (tierUsed + 1);
        }
    }

    /**
     * Returns Hero objects, not ids. It takes assigned units whose getZoneTier equals tier, or
     * every assigned unit when tier is -1, and leaves out the unit whose key equals exclude.
     */
    private Vector collectUnits(short tier, int exclude) {
        Vector result = new Vector();
        for (Object e : this.unitIds) {
            if (e == null) {
                continue;
            }
            int unitId = ((Integer) e).intValue();
            if (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZoneTier() == tier || tier == -1) {
                if (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() < 33 && unitId != exclude) {
                    result.add(LeagueManager.getInstance().getData().getPlayer((short) unitId));
                }
            }
        }
        return result;
    }

    /**
     * Returns null for an index outside the list; otherwise resolves the stored key through
     * LeagueManager.
     */
    private Hero getUnitAt(short idx) {
        if (idx < 0 || idx >= (short) this.unitIds.size()) {
            return null;
        }
        short unitId = ((Integer) this.unitIds.elementAt(idx)).shortValue();
        return LeagueManager.getInstance().getData().getPlayer(unitId);
    }

    public short getSlot() {
        return this.slot;
    }

    public void setTier(short tier) {
        this.tier = tier;
    }

    public void setInfluence(short influence) {
        this.influence = influence;
    }

    public short getTier() {
        return this.tier;
    }

    public void setReach(short reach) {
        this.reach = reach;
    }

    public short getInfluence() {
        return this.influence;
    }

    public void setTrade(short trade) {
        this.trade = trade;
    }

    public short getReach() {
        return this.reach;
    }

    public void addTransferPoints(short points) {
        this.transferPoints = (short) (this.transferPoints + points);
    }

    public short getTrade() {
        return this.trade;
    }

    public void removeTransferPoints(short points) {
        this.transferPoints = (short) (this.transferPoints - points);
    }

    public short getTransferPoints() {
        return this.transferPoints;
    }

    public void setPoints(short points) {
        this.points = points;
    }

    public Vector getUnitIds() {
        return this.unitIds;
    }

    public void setGoalsFor(short goalsFor) {
        this.goalsFor = goalsFor;
    }

    public short getPoints() {
        return this.points;
    }

    public void setGoalsAgainst(short goalsAgainst) {
        this.goalsAgainst = goalsAgainst;
    }

    /**
     * Can go negative when goalsAgainst exceeds goalsFor.
     */
    public short getGoalDifference() {
        return (short) (this.goalsFor - this.goalsAgainst);
    }

    public void setRegion(short region) {
        this.region = region;
    }

    public short getGoalsFor() {
        return this.goalsFor;
    }

    public void setPopulation(short population) {
        this.population = population;
    }

    public short getGoalsAgainst() {
        return this.goalsAgainst;
    }

    public void setId(short id) {
        this.id = id;
    }

    /**
     * The index is a position in unitIds itself, counting unassigned units too; getUnitAtIndex
     * counts only assigned ones.
     */
    public Hero getPlayerAt(short index) {
        return getUnitAt(index);
    }

    public short getRegion() {
        return this.region;
    }

    public short getPopulation() {
        return this.population;
    }

    /**
     * Matches on getFightStyle, not on zone tier; -1 counts every non-null entry.
     */
    public short countByTier(short tier) {
        short count = 0;
        for (Object e : this.unitIds) {
            if (e != null && (tier == -1
                    || LeagueManager.getInstance().getData().getPlayer(((Integer) e).shortValue()).getFightStyle() == tier)) {
                count = (short) (count + 1);
            }
        }
        return count;
    }

    /**
     * Uses the same test as listActiveIds and getUnitAtIndex: a zone below 33 means the unit is
     * assigned.
     */
    public short countActive() {
        short count = 0;
        for (Object e : this.unitIds) {
            if (e != null) {
                Hero h = LeagueManager.getInstance().getData().getPlayer(((Integer) e).shortValue());
                if (h.getZone() < 33) {
                    count = (short) (count + 1);
                }
            }
        }
        return count;
    }

    /**
     * Returns each assigned unit's getKey as an Integer, in unitIds order.
     */
    public Vector listActiveIds() {
        Vector list = new Vector();
        for (short i = 0; i < this.unitIds.size(); i = (short) (i + 1)) {
            Hero unit = getUnitAt(i);
            if (unit != null && unit.getZone() < 33) {
                list.add(new Integer(unit.getKey()));
            }
        }
        return list;
    }

    /**
     * Matches on fight style, like countByTier, but returns the Hero objects and has no -1 case.
     */
    public Vector unitsByTier(short tier) {
        Vector list = new Vector();
        for (Object e : this.unitIds) {
            if (e != null) {
                int idx = ((Integer) e).intValue();
                if (LeagueManager.getInstance().getData().getPlayer((short) idx).getFightStyle() == tier) {
                    list.add(LeagueManager.getInstance().getData().getPlayer((short) idx));
                }
            }
        }
        return list;
    }

    /**
     * Starts a new cycle: recomputes transferPoints, resets the counters and returns ageing units that
     * leave. unitIds itself is left unchanged.
     */
    public Vector pickDepartures() {
        this.slot = -1;
        Vector leavers = new Vector();
        // Uses points before it is reset below. Example: points 40 and transferPoints 30 give 10 + 5 = 15,
        // while points 30 or lower gives 8 + transferPoints / 6.
        this.transferPoints = (short) (((this.points > 30) ? (this.points / 4) : 8) + this.transferPoints / 6);
        this.goalsFor = 0;
        this.goalsAgainst = 0;
        this.spare = 0;
        this.points = 0;
        // Clearing cachedLevel makes getTablePlace roll again.
        this.cachedLevel = -1;

        // A unit over the age limit leaves when nextRandom(100) is below 80. The limit is 38 minus
        // the fight style, so fight style 2 makes age 37 or more eligible, because 37 > 36.
        Vector list = this.unitIds;
        for (int i = 0, size = list.size(); i < size; i++) {
            Object o = list.get(i);
            if (o != null) {
                Hero unit = LeagueManager.getInstance().getData().getPlayer(((Integer) o).shortValue());
                if (unit.getAge() > 38 - unit.getFightStyle()
                        && LeagueManager.getInstance().nextRandom(100) < 80) {
                    leavers.add(unit);
                }
            }
        }
        return leavers;
    }

    /**
     * Adds up getSalary over all units in an int.
     */
    public int sumUnitValue() {
        int total = 0;
        for (Object e : this.unitIds) {
            if (e != null) {
                total += LeagueManager.getInstance().getData().getPlayer(((Integer) e).shortValue()).getSalary();
            }
        }
        return total;
    }

    public boolean isComputerControlled() {
        return this.computerControlled;
    }

    /**
     * Sends every assigned unit back to zone 33, then fills tier 1 with one unit and tiers 2, 3
     * and 4 with counts set by formation. An unknown formation keeps the defaults, which are the
     * same counts as formation 0. Example: formation 3 asks for 4 units in tier 2, 3 in tier 3 and
     * 3 in tier 4, plus the single tier 1 unit.
     */
    public void autoLineup(short formation, short strategy) {
        for (Object e : this.unitIds) {
            if (e != null) {
                int unitId = ((Integer) e).intValue();
                if (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() < 33) {
                    LeagueManager.getInstance().getData().getPlayer((short) unitId).setZone((short) 33);
                }
            }
        }
        int keeper = 2;
        int defenders = 4;
        int forwards = 4;
        switch (formation) {
            case 0:
                keeper = 2;
                defenders = 4;
                forwards = 4;
                break;
            case 2:
                keeper = 1;
                defenders = 4;
                forwards = 5;
                break;
            case 3:
                keeper = 3;
                defenders = 3;
                forwards = 4;
                break;
            case 4:
                keeper = 3;
                defenders = 4;
                forwards = 3;
                break;
            case 5:
                keeper = 2;
                defenders = 5;
                forwards = 3;
                break;
            case 1:
                keeper = 1;
                defenders = 5;
                forwards = 4;
                break;
        }

        // The first pass requires the fight style to match the slot's tier. Tiers are filled in
        // this order, so a unit taken by an earlier tier is no longer free for a later one.
        assignSlots((byte) 1, (short) 1, strategy, true);
        assignSlots((byte) 2, (short) forwards, strategy, true);
        assignSlots((byte) 3, (short) defenders, strategy, true);
        assignSlots((byte) 4, (short) keeper, strategy, true);

        // Counts units whose getZoneTier is 4. With fewer than 11, a second pass without the fight
        // style rule fills the gaps; assignSlots recounts each tier, so this pass only adds what
        // is still missing.
        short bench = 0;
        for (Object e : this.unitIds) {
            if (e != null) {
                Hero unit = LeagueManager.getInstance().getData().getPlayer(((Integer) e).shortValue());
                if (unit.getZoneTier() == 4) {
                    bench = (short) (bench + 1);
                }
            }
        }
        if (bench < 11) {
            assignSlots((byte) 1, (short) 1, strategy, false);
            assignSlots((byte) 2, (short) forwards, strategy, false);
            assignSlots((byte) 3, (short) defenders, strategy, false);
            assignSlots((byte) 4, (short) keeper, strategy, false);
        }
    }

    public void setComputerControlled(boolean computerControlled) {
        this.computerControlled = computerControlled;
    }

    /**
     * Calls endDay on every unit with the last match. Then, only for computer sides, it sets tier,
     * influence and reach by squad condition. Wounded and exhausted together give influence 15 and
     * reach 15. Wounded alone gives influence 20 and reach 10, and exhausted alone the reverse.
     * Otherwise a tier below 10 becomes 8 with influence 11 and reach 11, and a tier of 10 or more
     * is left as it is.
     */
    public void updateStats() {
        // findLastMatch can return null, and that value is still passed to every unit.
        Match lastMatch = findLastMatch();
        for (Object e : this.unitIds) {
            if (e != null) {
                int unitId = ((Integer) e).intValue();
                LeagueManager.getInstance().getData().getPlayer((short) unitId).endDay(lastMatch);
            }
        }
        if (this.computerControlled) {
            // Both checks rescan the roster on each call; the order of the branches decides which
            // condition wins.
            if (isMostlyWounded() && isMostlyExhausted()) {
                this.tier = 0;
                this.influence = 15;
                this.reach = 15;
            } else if (isMostlyWounded()) {
                this.tier = 0;
                this.influence = 20;
                this.reach = 10;
            } else if (isMostlyExhausted()) {
                this.tier = 0;
                this.reach = 20;
                this.influence = 10;
            } else if (this.tier < 10) {
                this.tier = 8;
                this.influence = 11;
                this.reach = 11;
            }
        }
    }

    /**
     * Uses the week type of the previous match index. Type 1 asks the facility of this side's
     * region, type 2 academy 0 and type 3 academy 1, each for this side's id. Any other week type,
     * or an exception during a lookup, gives null.
     */
    public Match findLastMatch() {
        Match match = null;
        switch (LeagueManager.getInstance().getData()
                .getWeekType((short) (LeagueManager.getInstance().getMatchIndex() - 1))) {
            case 1:
                try {
                    match = LeagueManager.getInstance().getData().getFacility(this.region).getMatchFor(this.id);
                } catch (Exception e) {
                    // result stays null
                }
                break;
            case 2:
                try {
                    match = LeagueManager.getInstance().getData().getAcademy((short) 0).getMatchFor(this.id);
                } catch (Exception e) {
                    // result stays null
                }
                break;
            case 3:
                try {
                    match = LeagueManager.getInstance().getData().getAcademy((short) 1).getMatchFor(this.id);
                } catch (Exception e) {
                    // result stays null
                }
                break;
        }
        return match;
    }

    /**
     * Asks the academy at cupIndex whether it holds this side's id.
     */
    public boolean isInCup(byte cupIndex) {
        return LeagueManager.getInstance().getData().getAcademy(cupIndex).containsSlot(this.id);
    }

    /**
     * Counts only assigned units, in unitIds order: index 0 is the first assigned unit, and an
     * index past the last assigned unit gives null.
     */
    public Hero getUnitAtIndex(int index) {
        int counter = 0;
        for (short i = 0; i < this.unitIds.size(); i = (short) (i + 1)) {
            Hero unit = getUnitAt(i);
            if (unit != null && unit.getZone() < 33) {
                if (counter == index) {
                    return unit;
                }
                counter = (short) (counter + 1);
            }
        }
        return null;
    }

    public Vector getItems() {
        return this.items;
    }

    /**
     * Adds the key and re-sorts the whole list with LevelAscComparator, so positions read through
     * getPlayerAt can shift after each add. With unitIds null nothing is added.
     */
    public void addUnit(Hero unit) {
        if (this.unitIds != null) {
            this.unitIds.add(new Integer(unit.getKey()));
            Collections.sort(this.unitIds, new LevelAscComparator(this));
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSlot(short slot) {
        this.slot = slot;
    }

    public void clearItems() {
        this.items.clear();
        this.items = null;
    }

    /**
     * Sets pending to true for a unit that is assigned (zone below 33) or in zone 42, and to false
     * for every other unit.
     */
    public void refreshActiveFlags() {
        for (Object e : this.unitIds) {
            if (e != null) {
                int unitId = ((Integer) e).intValue();
                LeagueManager.getInstance().getData().getPlayer((short) unitId).setPending((LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() < 33)
                        || (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() == 42));
            }
        }
    }

    /**
     * Compares the short value of each stored key with key and removes only the first match.
     * Returning right after removeElement stops the for-each before it advances Vector's fail-fast
     * iterator, which would throw ConcurrentModificationException.
     */
    public void removeUnit(int key) {
        if (this.unitIds != null) {
            for (Object e : this.unitIds) {
                if (e != null && ((Integer) e).shortValue() == key) {
                    this.unitIds.removeElement(e);
                    return;
                }
            }
        }
    }

    private static Hero lookupUnit(short unitId) {
        return LeagueManager.getInstance().getData().getPlayer(unitId);
    }

    /**
     * Checks this side's lineup for a match. Returns 1 if it passes, otherwise the first failing
     * code: -1 for fewer than 7 assigned units, -2 for more than 11 minus this side's red
     * cards, -3 for any unit in mode 2 or holding a ban for the match state, -4 for not
     * exactly one unit with zone tier 1, -5 for more than 3 units in zone 42.
     */
    public short checkLineup(Match match) {
        // eligible counts blocking conditions, not usable units: it rises for a unit in mode 2 and
        // for a ban that matches match.getType. A type outside 1 to 3 adds no ban check.
        short result = 1;
        short eligible = 0;
        short keepers = 0;
        short highlight = 0;
        short usable = 0;
        for (Object idx : this.unitIds) {
            if (idx != null) {
                Hero h = LeagueManager.getInstance().getData().getPlayer(((Integer) idx).shortValue());
                // Only assigned units enter the counts and ban checks. Zone 42 is not below 33, so
                // units there are counted separately, never as part of the lineup.
                if (h.getZone() < 33) {
                    usable = (short) (usable + 1);
                    switch (h.getZoneTier()) {
                        case 1:
                            keepers = (short) (keepers + 1);
                            break;
                    }
                    if (h.getMode() == 2) {
                        eligible = (short) (eligible + 1);
                    }
                    switch (match.getType()) {
                        case 1:
                            if (h.getLeagueBans() > 0) {
                                eligible = (short) (eligible + 1);
                            }
                            break;
                        case 2:
                            if (h.getCupBans() > 0) {
                                eligible = (short) (eligible + 1);
                            }
                            break;
                        case 3:
                            if (h.getEuroCupBans() > 0) {
                                eligible = (short) (eligible + 1);
                            }
                            break;
                    }
                }
                if (h.getZone() == 42) {
                    highlight = (short) (highlight + 1);
                }
            }
        }

        if (usable < 7) {
            result = -1;
        } else if (usable > (11 - ((this.id == match.getHome().id) ? match.getHomeRedCards() : match.getAwayRedCards()))) {
            result = -2;
        } else if (eligible > 0) {
            result = -3;
        } else if (keepers != 1) {
            result = -4;
        } else if (highlight > 3) {
            result = -5;
        }

        // Stores this call's zone 42 count, the substitutions, whatever the result.
        if (this.id == match.getHome().id) {
            match.setHomeSubstitutions(highlight);
        } else {
            match.setAwaySubstitutions(highlight);
        }
        return result;
    }

    /**
     * Picks a formation by comparing population with the opponent's, then sets stance from a
     * second roll, and returns the formation as used by autoLineup. Example: a higher population
     * and a roll of 60 give plan 0, and a stance roll of 60 then gives stance 3. Equal populations
     * use the same bands as a higher population, except that a roll above 70 gives 1.
     */
    public short chooseFormation(Territory opponent) {
        short roll = (short) LeagueManager.getInstance().nextRandom(100);
        int diff = this.population - opponent.population;
        int plan;
        if (diff > 0) {
            if (roll <= 40) {
                plan = 5;
            } else if (roll <= 70) {
                plan = 0;
            } else if (roll <= 85) {
                plan = 4;
            } else {
                plan = 1;
            }
        } else if (diff < 0) {
            if (roll > 40) {
                if (roll <= 70) {
                    plan = 2;
                } else {
                    plan = 0;
                }
            } else {
                plan = 1;
            }
        } else if (roll <= 40) {
            plan = 5;
        } else if (roll <= 70) {
            plan = 0;
        } else {
            plan = 1;
        }

        short stanceRoll = (short) LeagueManager.getInstance().nextRandom(100);
        // A low stance roll breaks out of the switch and leaves stance 2. Plan 4 is the only case
        // that always sets the stance itself, sometimes to 2 as well.
        switch (plan) {
            case 0:
                if (stanceRoll > 50) {
                    if (stanceRoll <= 75) {
                        this.stance = 3;
                    } else {
                        this.stance = 1;
                    }
                    return (short) plan;
                }
                break;
            case 1:
                if (stanceRoll > 50) {
                    if (stanceRoll <= 85) {
                        this.stance = 1;
                    } else {
                        this.stance = 0;
                    }
                    return (short) plan;
                }
                break;
            case 2:
                if (stanceRoll > 33) {
                    if (stanceRoll <= 66) {
                        this.stance = 0;
                    } else {
                        this.stance = 1;
                    }
                    return (short) plan;
                }
                break;
            case 3:
                if (stanceRoll > 50) {
                    if (stanceRoll <= 85) {
                        this.stance = 3;
                    } else {
                        this.stance = 4;
                    }
                    return (short) plan;
                }
                break;
            case 4:
                if (stanceRoll <= 50) {
                    this.stance = 3;
                } else if (stanceRoll <= 75) {
                    this.stance = 4;
                } else {
                    this.stance = 2;
                }
                return (short) plan;
            case 5:
                if (stanceRoll > 50) {
                    if (stanceRoll <= 75) {
                        this.stance = 3;
                    } else {
                        this.stance = 1;
                    }
                    return (short) plan;
                }
                break;
        }
        this.stance = 2;
        return (short) plan;
    }

    public void addItem(Hero relic) {
        this.items.add(relic);
    }

    /**
     * Writes fields in a fixed order that load reads back the same way; adding or moving a field
     * means changing both methods in step. slot and stance are always written.
     */
    public void save(SaveStore store) {
        store.writeShort(this.id);

        store.writeShort(this.points);
        store.writeShort(this.goalsFor);
        store.writeShort(this.goalsAgainst);
        store.writeShort(this.region);
        store.writeShort(this.population);
        store.writeShort(this.spare);
        store.writeBoolean(this.computerControlled);
        store.writeFloat(this.attackPower);
        store.writeFloat(this.defensePower);
        store.writeFloat(this.supportPower);
        store.writeFloat(this.economyPower);

        store.writeString(this.description);
        store.writeString(this.title);

        store.writeShort(this.transferPoints);
        store.writeShort(this.tier);
        store.writeShort(this.influence);
        store.writeShort(this.reach);
        store.writeShort(this.trade);

        // Writes the list size, then the keys as shorts, then stance after them.
        store.writeShort(this.slot);
        if (this.unitIds == null) {
            store.writeInt(0);
        } else {
            store.writeInt(this.unitIds.size());
            for (Object attributes : this.unitIds) {
                if (attributes == null) {
                    continue;
                }
                store.writeShort(((Integer) attributes).shortValue());
            }
        }
        store.writeShort(this.stance);
    }

    public void setItems(Vector attributes) {
        this.items = attributes;
    }

    /**
     * Reads in save's order. container.getProgress decides which fields are present: slot only
     * above 0.9, stance only above 1.11, with -1 and 2 as the defaults. Keys are appended to
     * unitIds, so this expects a Territory whose list is still empty.
     */
    public void load(SaveStore store, SaveRecord container) {
        this.id = store.readShort();

        this.points = store.readShort();
        this.goalsFor = store.readShort();
        this.goalsAgainst = store.readShort();
        this.region = store.readShort();
        this.population = store.readShort();
        this.spare = store.readShort();
        this.computerControlled = store.readBoolean();
        this.attackPower = store.readFloat();
        this.defensePower = store.readFloat();
        this.supportPower = store.readFloat();
        this.economyPower = store.readFloat();

        this.description = store.readLine();
        this.title = store.readLine();

        this.transferPoints = store.readShort();
        this.tier = store.readShort();
        this.influence = store.readShort();
        this.reach = store.readShort();
        this.trade = store.readShort();
        if (container.getProgress() > 0.9F) {
            this.slot = store.readShort();
        } else {
            this.slot = -1;
        }
        int unitCount = store.readInt();
        for (int i = 0; i < unitCount; i++) {
            this.unitIds.add(new Integer(store.readShort()));
        }
        if (container.getProgress() > 1.11F) {
            this.stance = store.readShort();
        } else {
            this.stance = 2;
        }
        // In older data where population still holds the constructor default 2, population becomes
        // the rounded average tier of the top 15 units; an average of 6.6 gives 7. The call also
        // re-sorts unitIds.
        if (container.getProgress() < 1.11F && this.population == 2) {
            this.population = (short) Math.round(computeAverageRating());
        }
    }

    public void setStance(short stance) {
        this.stance = stance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Draws from assigned units of the tier, or from all assigned units with -1, other than
     * excludeKey. nextPositiveRandom modulo the count gives the index, so 17 over 5 units picks
     * index 2. Returns null when no unit qualifies.
     */
    public Hero pickRandomUnit(short tier, int excludeKey) {
        Vector units = collectUnits(tier, excludeKey);
        if (units.isEmpty()) {
            return null;
        } else {
            short idx = (short) (LeagueManager.getInstance().nextPositiveRandom() % units.size());
            return LeagueManager.getInstance().getData().getPlayer(((Hero) units.elementAt(idx)).getKey());
        }
    }

    /**
     * Same draw as pickRandomUnit, with no unit excluded.
     */
    public Hero pickRandomInTier(short tier) {
        Vector units = collectUnits(tier, -1);
        if (units.isEmpty()) {
            return null;
        } else {
            short idx = (short) (LeagueManager.getInstance().nextPositiveRandom() % units.size());
            return LeagueManager.getInstance().getData().getPlayer(((Hero) units.elementAt(idx)).getKey());
        }
    }

    /**
     * Searches unassigned units in zones 33 to 40 with mode 1. The first pass looks for the given
     * fight style; the second accepts any fight style other than 1. Returns the first match in
     * list order, or null.
     */
    public Hero findReserve(short fightStyle) {
        Hero unit;
        for (Object e : this.unitIds) {
            if (e == null) {
                continue;
            }
            unit = LeagueManager.getInstance().getData().getPlayer(((Integer) e).shortValue());
            if (unit.getZone() >= 33 && unit.getZone() < 41 && unit.getMode() == 1 && unit.getZone() != 42
                    && unit.getFightStyle() == fightStyle) {
                return unit;
            }
        }
        for (Object e : this.unitIds) {
            if (e != null) {
                unit = LeagueManager.getInstance().getData().getPlayer(((Integer) e).shortValue());
                if (unit.getZone() >= 33 && unit.getZone() < 41 && unit.getMode() == 1 && unit.getZone() != 42
                        && unit.getFightStyle() != 1) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Averages getTier over the 15 most valuable units and returns 0 when there are none. Leaves
     * unitIds sorted by LevelComparator.
     */
    public float computeAverageRating() {
        float total = 0.0F;
        if (this.unitIds != null) {
            // Sorting by value first lets the loop read the top units; the > 14 break stops it
            // after 15 counted units. Units whose lookup is null are skipped and not counted.
            Collections.sort(this.unitIds, new ValueDescComparator(this));
            short counted = 0;
            for (Object e : this.unitIds) {
                if (e != null && lookupUnit(((Integer) e).shortValue()) != null) {
                    total += lookupUnit(((Integer) e).shortValue()).getTier();
                    counted = (short) (counted + 1);
                }
                if (counted > 14) {
                    break;
                }
            }
            // Example: tiers 8, 6 and 7 over three units give 21 / 3 = 7.0. With nothing counted
            // the total stays 0.
            if (counted > 0) {
                total /= counted;
            }
        }
        Collections.sort(this.unitIds, new LevelComparator(this));
        return total;
    }

    /**
     * Maps each of the 44 match indices to this club's match. Each kind keeps its own round
     * counter, starting at 1 and advancing only on indices of that kind.
     */
    public HashMap buildMatchMap() {
        // Keys are Integer match indices. A kind 1 round without this club's match leaves that
        // index out of the map, unlike kinds 2 and 3. Example: week types 1, 2, 1 at indices 0 to
        // 2 read facility rounds 1 and 2 and academy 0 round 1.
        HashMap map = new HashMap();
        short academyIndex = 1;
        short domesticIndex = 1;
        short occasionIndex = 1;
        for (short matchIndex = 0; matchIndex < 44; matchIndex = (short) (matchIndex + 1)) {
            switch (LeagueManager.getInstance().getData().getWeekType(matchIndex)) {
                case 1:
                    Vector occ = LeagueManager.getInstance().getData().getFacility(this.region).getRound(occasionIndex);
                    for (Object m : occ) {
                        Match occasion = (Match) m;
                        if (occasion != null && (occasion.getHome().id == this.id
                                || occasion.getAway().id == this.id)) {
                            map.put(new Integer(matchIndex), occasion);
                            break;
                        }
                    }
                    occasionIndex = (short) (occasionIndex + 1);
                    break;
                case 2: {
                    Vector dom = LeagueManager.getInstance().getData().getAcademy((short) 0).getRound(domesticIndex);
                    boolean found = false;
                    if (dom != null) {
                        for (Object o : dom) {
                            Match domestic = (Match) o;
                            if (domestic != null && (domestic.getHome().id == this.id
                                    || domestic.getAway().id == this.id)) {
                                map.put(new Integer(matchIndex), domestic);
                                found = true;
                                break;
                            }
                        }
                    }
                    // Kinds 2 and 3 store a new Match with status 4 when this club has no match
                    // in the round.
                    if (!found) {
                        Match placeholder = new Match();
                        placeholder.setType((short) 4);
                        map.put(new Integer(matchIndex), placeholder);
                    }
                    domesticIndex = (short) (domesticIndex + 1);
                    break;
                }
                case 3: {
                    Vector interiora = LeagueManager.getInstance().getData().getAcademy((short) 1).getRound(academyIndex);
                    boolean found = false;
                    if (interiora != null) {
                        for (Object c : interiora) {
                            Match interior = (Match) c;
                            if (interior != null && (interior.getHome().id == this.id
                                    || interior.getAway().id == this.id)) {
                                map.put(new Integer(matchIndex), interior);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        Match placeholder = new Match();
                        placeholder.setType((short) 4);
                        map.put(new Integer(matchIndex), placeholder);
                    }
                    academyIndex = (short) (academyIndex + 1);
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Gives at most one code per index before the current match index, and only played matches
     * give one. Codes 0 to 2 mean win, draw, loss at home and 3 to 5 win, draw, loss away. Kind 2
     * adds 6 and kind 3 adds 12.
     */
    public Vector buildResultCodes() {
        // Walks only the indices before the current match index. Each kind keeps its own round
        // counter, and for kinds 2 and 3 that counter advances only for the regions allowed to
        // read them.
        Vector expressions = new Vector();
        short academyIndex = 1;
        short domesticIndex = 1;
        short occasionIndex = 1;
        for (short matchIndex = 0; matchIndex < LeagueManager.getInstance().getMatchIndex(); matchIndex = (short) (matchIndex + 1)) {
            switch (LeagueManager.getInstance().getData().getWeekType(matchIndex)) {
                case 1:
                    // Only the region equal to getMode uses real fixtures. Other regions get a
                    // random code, and even rounds move it into the away range: round 2 with a
                    // roll of 1 gives 4.
                    if (this.region == LeagueManager.getInstance().getMode()) {
                        Match occasion;
                        Vector occ = LeagueManager.getInstance().getData().getFacility(this.region).getRound(occasionIndex);
                        for (Object m : occ) {
                            occasion = (Match) m;
                            // The first played match with this club gives its code and ends the
                            // scan; if no played match involves the club, the round adds nothing.
                            if (occasion != null && occasion.isPlayed()) {
                                if (occasion.getHome().id == this.id) {
                                    if (occasion.getHomeGoals() > occasion.getAwayGoals()) {
                                        expressions.add(new Integer(0));
                                    } else if (occasion.getHomeGoals() == occasion.getAwayGoals()) {
                                        expressions.add(new Integer(1));
                                    } else {
                                        expressions.add(new Integer(2));
                                    }
                                    break;
                                }
                                if (occasion.getAway().id == this.id) {
                                    if (occasion.getHomeGoals() > occasion.getAwayGoals()) {
                                        expressions.add(new Integer(5));
                                    } else if (occasion.getHomeGoals() == occasion.getAwayGoals()) {
                                        expressions.add(new Integer(4));
                                    } else {
                                        expressions.add(new Integer(3));
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        int customExpression = LeagueManager.getInstance().nextRandom(3);
                        if (occasionIndex % 2 == 0) {
                            customExpression += 3;
                        }
                        expressions.add(new Integer(customExpression));
                    }
                    occasionIndex = (short) (occasionIndex + 1);
                    break;
                case 2:
                    // Region 99 gets no kind 2 codes, and domesticIndex does not advance for it.
                    if (this.region != 99) {
                        Vector dom = LeagueManager.getInstance().getData().getAcademy((short) 0).getRound(domesticIndex);
                        if (dom != null) {
                            for (Object f : dom) {
                                Match domestic = (Match) f;
                                if (domestic != null && domestic.isPlayed()) {
                                    if (domestic.getHome().id == this.id) {
                                        if (domestic.getHomeGoals() > domestic.getAwayGoals()) {
                                            expressions.add(new Integer(6));
                                        } else if (domestic.getHomeGoals() == domestic.getAwayGoals()) {
                                            expressions.add(new Integer(7));
                                        } else {
                                            expressions.add(new Integer(8));
                                        }
                                        break;
                                    }
                                    if (domestic.getAway().id == this.id) {
                                        if (domestic.getHomeGoals() > domestic.getAwayGoals()) {
                                            expressions.add(new Integer(11));
                                        } else if (domestic.getHomeGoals() == domestic.getAwayGoals()) {
                                            expressions.add(new Integer(10));
                                        } else {
                                            expressions.add(new Integer(9));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        domesticIndex = (short) (domesticIndex + 1);
                    }
                    break;
                case 3:
                    // Kind 3 codes come only for regions 99 and 0; for any other region
                    // academyIndex stays where it is.
                    if (this.region == 99 || this.region == 0) {
                        Vector interiora = LeagueManager.getInstance().getData().getAcademy((short) 1).getRound(academyIndex);
                        if (interiora != null) {
                            for (Object c : interiora) {
                                Match interior = (Match) c;
                                if (interior != null && interior.isPlayed()) {
                                    if (interior.getHome().id == this.id) {
                                        if (interior.getHomeGoals() > interior.getAwayGoals()) {
                                            expressions.add(new Integer(12));
                                        } else if (interior.getHomeGoals() == interior.getAwayGoals()) {
                                            expressions.add(new Integer(13));
                                        } else {
                                            expressions.add(new Integer(14));
                                        }
                                        break;
                                    }
                                    if (interior.getAway().id == this.id) {
                                        if (interior.getHomeGoals() > interior.getAwayGoals()) {
                                            expressions.add(new Integer(17));
                                        } else if (interior.getHomeGoals() == interior.getAwayGoals()) {
                                            expressions.add(new Integer(16));
                                        } else {
                                            expressions.add(new Integer(15));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        academyIndex = (short) (academyIndex + 1);
                    }
                    break;
            }
        }
        return expressions;
    }

    /**
     * A side in the region equal to getMode takes its place from that league. Any other side gets
     * nextRandom(6) + 1, kept in cachedLevel until pickDepartures clears it, so the place stays
     * the same across calls within a cycle.
     */
    public short getTablePlace() {
        short result;
        if (this.region == LeagueManager.getInstance().getMode()) {
            result = LeagueManager.getInstance().getLeague(this.region).getTablePlace(this.id);
        } else {
            if (this.cachedLevel == -1) {
                this.cachedLevel = (short) (LeagueManager.getInstance().nextRandom(6) + 1);
            }
            result = this.cachedLevel;
        }
        return result;
    }

    /**
     * Takes the multiplier of the unit in zone 1; with several, the last in list order wins. With
     * no unit in zone 1 the previous attackPower is kept. The easy bonus is added to the result
     * only, so it does not pile up over calls.
     */
    public float attackPowerTotal() {
        // Unlike the other totals, attackPower is not reset to 0 first, and no stance bonus
        // applies to it.
        if (this.unitIds != null) {
            for (Object e : this.unitIds) {
                if (e != null) {
                    Integer u0 = (Integer) e;
                    if (u0 != null && LeagueManager.getInstance().getData().getPlayer(u0.shortValue()).getZone() == 1) {
                        this.attackPower = LeagueManager.getInstance().getData().getPlayer(u0.shortValue()).getZoneMultiplier();
                    }
                }
            }
        } else {
            this.attackPower = 1.0F;
        }
        if (LeagueManager.getInstance().getManager().getDifficulty() == 1
                && LeagueManager.getInstance().getManager().getClubId() == this.id) {
            return this.attackPower + 1.0F;
        }
        return this.attackPower;
    }

    /**
     * Adds each assigned unit's zone multiplier in full for zones 2 to 6, one third for 22 to 26
     * and two thirds for 7 to 11. Example: 1.2 in zone 3 and 0.9 in zone 24 give 1.2 + 0.3 = 1.5.
     * A null list gives 1.0; an empty list gives 0.
     */
    public float defensePowerTotal() {
        if (this.unitIds != null) {
            this.defensePower = 0.0F;
            for (Object e : this.unitIds) {
                if (e != null) {
                    int unitId = ((Integer) e).intValue();
                    if (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() < 33) {
                        Hero h = LeagueManager.getInstance().getData().getPlayer((short) unitId);
                        if (h.getZone() == 5 || h.getZone() == 4 || h.getZone() == 6 || h.getZone() == 2 || h.getZone() == 3) {
                            this.defensePower += h.getZoneMultiplier();
                        } else if (h.getZone() == 25 || h.getZone() == 23 || h.getZone() == 24 || h.getZone() == 22 || h.getZone() == 26) {
                            this.defensePower += h.getZoneMultiplier() / 3.0F;
                        } else if (h.getZone() == 7 || h.getZone() == 8 || h.getZone() == 10 || h.getZone() == 9 || h.getZone() == 11) {
                            this.defensePower += h.getZoneMultiplier() * 2.0F / 3.0F;
                        }
                    }
                }
            }
        } else {
            this.defensePower = 1.0F;
        }
        if (LeagueManager.getInstance().getManager().getDifficulty() == 1
                && LeagueManager.getInstance().getManager().getClubId() == this.id) {
            // The difficulty bonus is added before the stance bonus, and the stance bonus is then
            // taken on the raised value: 10 becomes 12.5, and stance 0 adds 3.75 for 16.25.
            this.defensePower += this.defensePower * 0.25F;
        }
        this.defensePower += applyStanceModifier(this.defensePower, (short) 2);
        return this.defensePower;
    }

    /**
     * Full multiplier for zones 12 to 16, two thirds for 22 to 26, and one third for 7 to 11 and
     * 30 to 32. A null list gives 0 here, unlike defence and economy. As role 3 the stance swing
     * is smaller, at most 15 percent either way.
     */
    public float supportPowerTotal() {
        if (this.unitIds != null) {
            this.supportPower = 0.0F;
            for (Object e : this.unitIds) {
                if (e != null) {
                    int unitId = ((Integer) e).intValue();
                    if (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() < 33) {
                        Hero h = LeagueManager.getInstance().getData().getPlayer((short) unitId);
                        if (h.getZone() == 15 || h.getZone() == 13 || h.getZone() == 14 || h.getZone() == 12 || h.getZone() == 16) {
                            this.supportPower += h.getZoneMultiplier();
                        } else if (h.getZone() == 25 || h.getZone() == 23 || h.getZone() == 24 || h.getZone() == 22 || h.getZone() == 26) {
                            this.supportPower += h.getZoneMultiplier() * 2.0F / 3.0F;
                        } else if (h.getZone() == 7 || h.getZone() == 8 || h.getZone() == 10 || h.getZone() == 9 || h.getZone() == 11
                                || h.getZone() == 31 || h.getZone() == 30 || h.getZone() == 32) {
                            this.supportPower += h.getZoneMultiplier() / 3.0F;
                        }
                    }
                }
            }
        } else {
            this.supportPower = 0.0F;
        }
        if (LeagueManager.getInstance().getManager().getDifficulty() == 1
                && LeagueManager.getInstance().getManager().getClubId() == this.id) {
            this.supportPower += this.supportPower * 0.25F;
        }
        this.supportPower += applyStanceModifier(this.supportPower, (short) 3);
        return this.supportPower;
    }

    /**
     * Full multiplier for zones 27 to 29, one third for 17 to 21 and two thirds for 30 to 32.
     * Example: 1.5 in zone 28 and 0.9 in zone 31 give 2.1, and stance 4 then adds 25 percent for
     * 2.625. A null list gives 1.0, and the difficulty bonus here is 20 percent.
     */
    public float economyPowerTotal() {
        if (this.unitIds != null) {
            this.economyPower = 0.0F;
            for (Object e : this.unitIds) {
                if (e != null) {
                    int unitId = ((Integer) e).intValue();
                    if (LeagueManager.getInstance().getData().getPlayer((short) unitId).getZone() < 33) {
                        Hero h = LeagueManager.getInstance().getData().getPlayer((short) unitId);
                        if (h.getZone() == 28 || h.getZone() == 27 || h.getZone() == 29) {
                            this.economyPower += h.getZoneMultiplier();
                        } else if (h.getZone() == 20 || h.getZone() == 18 || h.getZone() == 19 || h.getZone() == 17 || h.getZone() == 21) {
                            this.economyPower += h.getZoneMultiplier() / 3.0F;
                        } else if (h.getZone() == 31 || h.getZone() == 30 || h.getZone() == 32) {
                            this.economyPower += h.getZoneMultiplier() * 2.0F / 3.0F;
                        }
                    }
                }
            }
        } else {
            this.economyPower = 1.0F;
        }
        if (LeagueManager.getInstance().getManager().getDifficulty() == 1
                && LeagueManager.getInstance().getManager().getClubId() == this.id) {
            this.economyPower += this.economyPower * 0.2F;
        }
        this.economyPower += applyStanceModifier(this.economyPower, (short) 4);
        return this.economyPower;
    }

    public float getDefensePower() {
        return this.defensePower;
    }

    public float getSupportPower() {
        return this.supportPower;
    }

    /**
     * Collects every unit's rank and returns the smallest number from 1 to 98 not in use; ranks 1,
     * 2 and 4 give 3. When all of 1 to 98 are taken the loop ends and 99 is returned.
     */
    public short nextFreeNumber() {
        Vector numbers = new Vector();
        for (Object e : this.unitIds) {
            if (e != null) {
                Hero unit = lookupUnit(((Integer) e).shortValue());
                if (unit != null) {
                    numbers.add(new Integer(unit.getRank()));
                }
            }
        }
        Integer i = 1;
        do {
            // i is an Integer, so contains compares it by equals with the Integers built from the
            // ranks.
            if (!numbers.contains(i)) {
                return i.shortValue();
            }
            i = i + 1;
        } while (i < 99);
        return 99;
    }
}
