/*
 * Models a hero whose tier, stamina, morale, age, bans and injury state change over match days and
 * seasons. Every random roll, the club lookup and the current mode come from the LeagueManager
 * singleton. endDay updates the hero for one match day: it moves stamina, morale and pressure,
 * counts appearances, counts down cooldown and bans, and clears the per-day flags. endSeason
 * applies a rolled tier step, ages the hero, resets the season stats and returns Integer event
 * codes. getValue, getSalary and the zone factors derive numbers from the same fields, and writeTo
 * and readFrom move every field through SaveStore in one fixed order.
 */
package com.telrora.model;

import com.telrora.game.LeagueManager;

import java.util.Vector;

public final class Hero extends BaseStats {
    /**
     * key is the hero's identity: equals compares only it, and endDay uses it to look up the
     * hero's match rating. clubId selects the club through LeagueManager's data and is compared
     * with the match sides' ids.
     */
    private short key, clubId;
    /**
     * Starts at 1. When endSeason applies a step, it leaves tier within 1–9. getValue, getSalary
     * and both zone factors build on it.
     */
    private short tier;
    /**
     * Compared with the zone groups from tierFor in the zone factors, where style 1 gets its own
     * handling. endDay's trade factor also depends on it.
     */
    private short fightStyle;
    /**
     * mode is 1 normally and 2 while injured, and cooldown counts the days left. The three ban
     * counters belong to match types 1, 2 and 3. endDay clamps stamina and morale to 0–20.
     */
    private short stamina, mode, cooldown, leagueBans, cupBans, euroCupBans,
            strikes, dodges, blocks, appearances, totalAppearances, goals, totalGoals,
            assists, totalAssists, age, rank, restCounter, cycles, morale, exertion, zone;
    private String name;
    /**
     * ratingSum adds up this season's match ratings so that endSeason can average them over
     * appearances. pressure builds in endDay and can trigger code 8 in endSeason.
     */
    private float ratingSum, pressure;
    /**
     * Per-day flags: defend sets defending and setPending sets pending, and both endDay and
     * endSeason clear them.
     */
    private boolean defending, pending;

    /**
     * A null name falls back to the same default name that the no-argument constructor uses.
     */
    public Hero(String heroName) {
        key = -1;
        tier = 1;
        fightStyle = 2;
        stamina = 10;
        mode = 1;
        zone = 33;
        name = heroName != null ? heroName : "Niemand";
        clubId = -1;
        cooldown = 0;
        leagueBans = 0;
        cupBans = 0;
        euroCupBans = 0;
        strikes = 0;
        dodges = 0;
        blocks = 0;
        defending = false;
        pending = false;
        appearances = 0;
        totalAppearances = 0;
        goals = 0;
        totalGoals = 0;
        assists = 0;
        totalAssists = 0;
        // Age, cycles, morale and stamina start randomised. endSeason rerolls morale and
        // stamina the same way each season.
        age = (short) (17 + LeagueManager.getInstance().nextRandom(13));
        restCounter = 0;
        cycles = (short) (1 + LeagueManager.getInstance().nextRandom(2));
        morale = (short) (7 + LeagueManager.getInstance().nextRandom(7));
        stamina = (short) (9 + LeagueManager.getInstance().nextRandom(7));
        exertion = 0;
        ratingSum = 0.0f;
        pressure = 0.0f;
    }

    /**
     * Sets the same starting values and makes the same random rolls as the named constructor.
     * readFrom assigns every field, so a hero loaded from a save keeps none of these values.
     */
    public Hero() {
        key = -1;
        tier = 1;
        fightStyle = 2;
        stamina = 10;
        mode = 1;
        zone = 33;
        name = "Niemand";
        clubId = -1;
        cooldown = 0;
        leagueBans = 0;
        strikes = 0;
        dodges = 0;
        blocks = 0;
        defending = false;
        pending = false;
        appearances = 0;
        totalAppearances = 0;
        goals = 0;
        totalGoals = 0;
        assists = 0;
        totalAssists = 0;
        age = (short) (17 + LeagueManager.getInstance().nextRandom(13));
        restCounter = 0;
        cycles = (short) (1 + LeagueManager.getInstance().nextRandom(2));
        morale = (short) (7 + LeagueManager.getInstance().nextRandom(7));
        stamina = (short) (9 + LeagueManager.getInstance().nextRandom(7));
        exertion = 0;
        ratingSum = 0.0f;
        pressure = 0.0f;
    }

    /**
     * Groups zones: 1 is group 1, 2–11 group 2, 12–26 group 3 and 27–32 group 4. Anything else,
     * including the default zone 33 and zone 42, gives -1, which the zone factors treat as having
     * no group.
     */
    public static byte tierFor(short zoneId) {
        if (zoneId == 1) {
            return 1;
        }
        if (zoneId >= 2 && zoneId <= 11) {
            return 2;
        }
        if (zoneId >= 12 && zoneId <= 26) {
            return 3;
        }
        if (zoneId >= 27 && zoneId <= 32) {
            return 4;
        }
        return -1;
    }

    public final short getGoals() {
        return goals;
    }

    public final short getTotalGoals() {
        return totalGoals;
    }

    public final short getAssists() {
        return assists;
    }

    public final short getTotalAssists() {
        return totalAssists;
    }

    /**
     * Looks the club up from clubId on every call, so a changed clubId takes effect at once.
     */
    public final Territory getClub() {
        return LeagueManager.getInstance().getData().getClub(clubId);
    }

    public final byte getZoneTier() {
        return tierFor(zone);
    }

    /**
     * Same as getZoneFactor with the hero's own zone, which also goes through that method's range
     * fallback.
     */
    public final float getZoneMultiplier() {
        return getZoneFactor(zone);
    }

    public final int getValue() {
        // Base from stats plus a tier bonus, then scaled by age. Example: morale 12, stamina 14,
        // tier 3, age 20 gives 70 + 260 + 1000 = 1330, times 1.5 = 1995.
        float val = (morale - 10) * 35 + ((stamina - 10) * 65);
        // Tier 1 and any tier outside 2–9 take the default bonus of 100.
        switch (tier) {
            default:
                val += 100;
                break;
            case 2:
                val += 400;
                break;
            case 3:
                val += 1000;
                break;
            case 4:
                val += 3000;
                break;
            case 5:
                val += 6000;
                break;
            case 6:
                val += 10000;
                break;
            case 7:
                val += 20000;
                break;
            case 8:
                val += 30000;
                break;
            case 9:
                val += 50000;
        }
        // Younger heroes are worth more: the multiplier falls from 1.75 at 18 or under to 0.1 over
        // 35.
        if (age <= 18) {
            val = val * 1.75f;
        } else if (age <= 21) {
            val = val * 1.5f;
        } else if (age <= 24) {
            val = val * 1.25f;
        } else if (age <= 28) {
            val = val * 1.0f;
        } else if (age <= 32) {
            val = val * 0.75f;
        } else if (age <= 35) {
            val = val * 0.5f;
        } else {
            val = (float) (val * 0.1);
        }
        // Low stats make the base negative (morale 7, stamina 9, tier 1 gives -170 + 100 = -70),
        // so the result is floored at 0.
        return Math.max(Math.round(val), 0);
    }

    public final int getSalary() {
        float res = 1.0f;
        // Tier 1 and any tier outside 2–9 keep the base of 1.
        switch (tier) {
            case 2:
                res = 5.0f;
                break;
            case 3:
                res = 10.0f;
                break;
            case 4:
                res = 25.0f;
                break;
            case 5:
                res = 40.0f;
                break;
            case 6:
                res = 70.0f;
                break;
            case 7:
                res = 110.0f;
                break;
            case 8:
                res = 150.0f;
                break;
            case 9:
                res = 190.0f;
        }
        // Unlike getValue, the age factor peaks at 22–24 (×1.15). Heroes of 18 or under get 0.75,
        // and heroes over 35 get 0.3.
        if (age <= 18) {
            res = res * 0.75f;
        } else if (age <= 21) {
            res = (float) (res * 0.9);
        } else if (age <= 24) {
            res = (float) (res * 1.15);
        } else if (age <= 28) {
            res = res * 1.0f;
        } else if (age <= 32) {
            res = (float) (res * 0.85);
        } else if (age <= 35) {
            res = res * 0.5f;
        } else {
            res = (float) (res * 0.3);
        }
        // Example: tier 4, age 23, stamina 12, morale 10, style 2 gives 25 × 1.15 + 2 + 5 =
        // 35.75, rounded to 36.
        return (int) Math.round(res + (stamina + morale - 20) + fightStyle * 2.5);
    }

    // Season rollover: may change the tier, ages the hero, resets the season stats
    // and returns the codes of the events that happened.
    public final Vector endSeason() {
        // i collects the net step from the rolls below, and val becomes the step actually applied
        // to tier.
        int val = 0;
        int i = 0;
        // getClub() is dereferenced here without a null check, so the hero needs a club for this
        // call.
        short popLevel = getClub().getPopulation();
        Vector inf = new Vector();
        // Young heroes with more than 7 appearances may rise with a chance of (23 − age) × 5 + 10,
        // so 25% at age 20 and 5% at 24. Codes 0 and 1 are recorded before the region check, so
        // they can be returned even when no tier change follows.
        if (age < 25) {
            if (appearances > 7) {
                short chance = (short) ((23 - age) * 5 + 10);
                if (chance > LeagueManager.getInstance().nextRandom(100)) {
                    inf.add(new Integer(0));
                    i = 1;
                }
            }
        } else if (age > 32) {
            // Over 32 a decline is rolled: age 34 gives (34 − 32) × 10 + 10 = 30%.
            short chance = (short) ((age - 32) * 10 + 10);
            if (chance > LeagueManager.getInstance().nextRandom(100)) {
                i = -1;
                inf.add(new Integer(1));
            }
        }
        // Everything below, including the tier change and the season reset, only happens when the
        // club's region matches the current mode. i accumulates the net tier step.
        if (getClub().getRegion() == LeagueManager.getInstance().getMode()) {
            // Demotion candidate: tier above popLevel - 2, style not 1, appearances under 8, and a
            // club that is not computer-controlled.
            if (tier > popLevel - 2 && fightStyle != 1 && appearances < 8 && !getClub().isComputerControlled()) {
                // A demotion candidate drops one step 75% of the time, but only while restCounter
                // is under 21.
                if (restCounter < 21 && LeagueManager.getInstance().nextRandom(100) < 75) {
                    i = i - 1;
                    inf.add(new Integer(3));
                }
            }
            int i2;
            if (appearances > 7) {
                // appearances > 7 here, so the division is never by zero. An average of 2.0 gives a 10
                // + 45 = 55% chance of code 4. An average of 4.5 gives a 40% chance of code 5.
                float tmp = ratingSum / appearances;
                if (tmp < 3.0f) {
                    long bonus = 10L + Math.round((3.0 - tmp) * 45.0);
                    if (bonus > LeagueManager.getInstance().nextRandom(100)) {
                        i = i + 1;
                        inf.add(new Integer(4));
                    }
                } else if (tmp > 3.5f) {
                    i2 = Math.round((tmp - 3.5f) * 40.0f);
                    if (i2 > LeagueManager.getInstance().nextRandom(100)) {
                        i = i - 1;
                        inf.add(new Integer(5));
                    }
                }
            }

            // Scoring more than 2.5 goals per tier point may raise the tier; for example, tier 2
            // needs 6 goals. Otherwise a style-4 hero who scored fewer goals than the tier may
            // drop one.
            if (goals > tier * 2.5f && LeagueManager.getInstance().nextRandom(100) < 75) {
                i = i + 1;
                inf.add(new Integer(6));
            } else {
                if (fightStyle == 4 && restCounter < 21 && goals < tier && LeagueManager.getInstance().nextRandom(100) < 75) {
                    i = i - 1;
                    inf.add(new Integer(7));
                }
            }

            // High pressure can raise the tier. Pressure 50 gives min(30 + 10, 45) = 40%, and
            // pressure of 75 or more is capped at 45%. A hit resets pressure before the decay
            // below.
            if (pressure > 35.0f && LeagueManager.getInstance().nextRandom(100) < (short) Math.min(30.0f + (pressure / 5.0f), 45.0f)) {
                pressure = 0.0f;
                i = i + 1;
                inf.add(new Integer(8));
            }
            // Pressure loses a quarter each season, whether or not code 8 fired.
            pressure *= 0.75f;
            // When a rise would pass popLevel, the step is rebuilt from the gap up to popLevel. It
            // gains 2 (10% chance) for a hero already at popLevel with a net step above 1,
            // otherwise 1 (35% chance) while tier is at most popLevel + 1. Example: tier 7,
            // popLevel 5, i = 1 gives val 0 and no bonus can apply, so the rise is cancelled.
            if (i > 0 && tier + i > popLevel) {
                if (tier < popLevel) {
                    val = popLevel - tier;
                }
                i2 = LeagueManager.getInstance().nextRandom(100);
                if (tier == popLevel && i > 1 && tier + 2 <= popLevel + 2 && 10 > i2) {
                    val = val + 2;
                } else if (tier + 1 <= popLevel + 2 && 35 > i2) {
                    val = val + 1;
                }
                i = val;
            }
            // Clamps the step to −2..2.
            if (i > 2) {
                val = 2;
            } else {
                val = i;
                if (i < -2) {
                    val = -2;
                }
            }
            // A hero above popLevel − 2 is held at that floor 85% of the time. Example: tier 4,
            // popLevel 5 and step −2 would give tier 2, so the step becomes 3 − 4 = −1.
            if (tier > popLevel - 2 && tier + val < popLevel - 2 && 85 > LeagueManager.getInstance().nextRandom(100)) {
                val = popLevel - 2 - tier;
            }
            // Tier is capped at 9 here and floored at 1 just below.
            if (tier + val > 9) {
                val = 9 - tier;
            }
            tier = (short) (tier + val);
            if (tier <= 0) {
                tier = 1;
            }
            // The season reset keeps the total counters, rank and name; pressure was already
            // decayed above.
            strikes = 0;
            dodges = 0;
            blocks = 0;
            pending = false;
            defending = false;
            appearances = 0;
            goals = 0;
            assists = 0;
            age = (short) (age + 1);
            restCounter = 0;
            morale = (short) (7 + LeagueManager.getInstance().nextRandom(7));
            stamina = (short) (9 + LeagueManager.getInstance().nextRandom(7));
            exertion = 0;
            ratingSum = 0.0f;
            // The reroll uses nextRandom(3), a wider range than the constructors' nextRandom(2).
            cycles = (short) (cycles - 1);
            if (cycles <= 0) {
                cycles = (short) (1 + LeagueManager.getInstance().nextRandom(3));
            }
        }
        // inf may hold codes 0, 1 and 3–8 in the order they fired; it is empty when nothing fired.
        return inf;
    }

    public final float getRatingSum() {
        return ratingSum;
    }

    /**
     * With side true, returns 1 if the hero defended today and 0 otherwise, ignoring category.
     * Otherwise category 1 is strikes, 2 is blocks and 3 is dodges; any other category gives 0.
     */
    public final short getTally(short category, boolean side) {
        if (side) {
            if (defending) {
                return 1;
            }
            return 0;
        }
        switch (category) {
            case 1:
                return strikes;
            case 2:
                return blocks;
            case 3:
                return dodges;
            default:
                return 0;
        }
    }

    // Updates the hero after a match day; m may be null.
    public final void endDay(Match m) {
        short moraleChange;
        float minFactor;

        // Stamina, morale, pressure, exertion and appearances change only inside this block. The
        // countdowns and resets after it run for every hero. getClub() is dereferenced here
        // without a null check, unlike team below.
        if (getClub().getRegion() == LeagueManager.getInstance().getMode()) {
            // One roll decides either the loss after a match or the gain on a rest day. Under 55
            // moves stamina by 1, 55–84 by 2 and 85 or more by 0. Example: roll 70 costs 2 after a
            // match or gives 2 on a rest day.
            int statRoll = LeagueManager.getInstance().nextRandom(100);

            // Adds stamina and morale as they are before this day's changes.
            exertion = (short) (exertion + stamina + morale);
            // Counts as an appearance only with a match of type other than 4, while in zone 1–32 or 42.
            // Zone 42 is checked before it is reset below. At stamina 7 or less, the loss applies
            // only half the time.
            if (m != null && m.getType() != 4 && (zone < 33 || zone == 42)) {
                appearances++;
                totalAppearances++;
                if (stamina > 7 || (stamina < 8 && LeagueManager.getInstance().nextRandom(100) < 50)) {
                    if (statRoll < 55) {
                        stamina = (short) (stamina - 1);
                    } else if (statRoll < 85) {
                        stamina = (short) (stamina - 2);
                    }
                }
            } else {
                if (statRoll < 55) {
                    stamina = (short) (stamina + 1);
                } else if (statRoll < 85) {
                    stamina = (short) (stamina + 2);
                }
            }
            Territory team = getClub();
            if (team != null) {
                // Influence above 10 may add stamina, with thresholds falling 5 per point:
                // influence 12 gains 1 on rolls 50–79 and 2 on 80 or more. Below 10, influence 6
                // loses 1 on rolls 40–79 and 2 on 80 or more. At exactly 10 no roll is drawn.
                if (team.getInfluence() > 10) {
                    int roll = LeagueManager.getInstance().nextRandom(100);
                    if (roll >= 60 - ((team.getInfluence() - 10) * 5)) {
                        if (roll < 90 - ((team.getInfluence() - 10) * 5)) {
                            stamina = (short) (stamina + 1);
                        } else {
                            stamina = (short) (stamina + 2);
                        }
                    }
                } else if (team.getInfluence() < 10) {
                    int roll = LeagueManager.getInstance().nextRandom(100);
                    if (roll >= 10 + (team.getInfluence() * 5)) {
                        if (roll < 50 + (team.getInfluence() * 5)) {
                            stamina = (short) (stamina - 1);
                        } else {
                            stamina = (short) (stamina - 2);
                        }
                    }
                }

                // Reach uses the same thresholds, but the result is stored in moraleChange and applied
                // to morale further down, not to stamina.
                if (team.getReach() > 10) {
                    int roll = LeagueManager.getInstance().nextRandom(100);
                    if (roll >= 60 - ((team.getReach() - 10) * 5)) {
                        if (roll < 90 - ((team.getReach() - 10) * 5)) {
                            moraleChange = 1;
                        } else {
                            moraleChange = 2;
                        }
                    } else {
                        moraleChange = 0;
                    }
                } else {
                    moraleChange = 0;
                }

                // Reach below 10 can overwrite the 0 set above with −1 or −2, using the same
                // thresholds as low influence.
                if (team.getReach() < 10) {
                    int roll = LeagueManager.getInstance().nextRandom(100);
                    if (roll >= 10 + (team.getReach() * 5)) {
                        if (roll < 50 + (team.getReach() * 5)) {
                            moraleChange = -1;
                        } else {
                            moraleChange = -2;
                        }
                    }
                }

                // Trade picks the pressure factor. Trade 0 gives 0.9. Trades 1, 2 and 3 give 1.25
                // to styles 1–2, 4 and 3 respectively, and 0.75 to other styles. Any other trade
                // gives 0.75.
                switch (team.getTrade()) {
                    case 0:
                        minFactor = 0.9f;
                        break;
                    case 1:
                        if (fightStyle == 2 || fightStyle == 1) {
                            minFactor = 1.25f;
                        } else {
                            minFactor = 0.75f;
                        }
                        break;
                    case 2:
                        if (fightStyle == 4) {
                            minFactor = 1.25f;
                        } else {
                            minFactor = 0.75f;
                        }
                        break;
                    case 3:
                        if (fightStyle == 3) {
                            minFactor = 1.25f;
                        } else {
                            minFactor = 0.75f;
                        }
                        break;
                    default:
                        minFactor = 0.75f;
                        break;
                }

                // Example: club tier 3, factor 1.25 and age 25 add 0.375 − 0.2 = 0.175. The age
                // term grows past 19, so older heroes at low-tier clubs lose pressure each day,
                // and pressure is not floored.
                pressure = pressure + ((team.getTier() / 10.0f * minFactor) - ((age - 19) / 30.0f));
            } else {
                moraleChange = 0;
            }

            // Stamina is clamped after all of today's stamina changes and before morale is
            // touched.
            if (stamina < 0) {
                stamina = 0;
            } else {
                if (stamina > 20.0f) {
                    stamina = 20;
                }
            }

            if (m != null) {
                // Sets the morale swing for the result: 1 on rolls under 55, 2 on 55–64, otherwise
                // 0.
                int roll = LeagueManager.getInstance().nextRandom(100);
                int statBonus;
                if (roll < 55) {
                    statBonus = 1;
                } else if (roll < 65) {
                    statBonus = 2;
                } else {
                    statBonus = 0;
                }

                // The hero's side is chosen by comparing the match side's id to clubId. A win
                // adds the bonus, a loss subtracts it (only half the time at morale 7 or less),
                // and a draw leaves morale unchanged. A missing key in the ratings map adds no
                // score.
                if (m.getHome().getId() == clubId) {
                    // The ratings map is keyed by the hero's key as an Integer and must hold Float
                    // values for this cast.
                    Float val = (Float) m.getRatings(true).get(new Integer(key));
                    if (val != null) {
                        ratingSum += val.floatValue();
                    }

                    int score1 = m.getHomeGoals();
                    int score2 = m.getAwayGoals();
                    if (score1 > score2) {
                        morale = (short) (morale + statBonus);
                    } else if (score1 < score2) {
                        if (morale > 7 || (morale < 8 && LeagueManager.getInstance().nextRandom(100) < 50)) {
                            morale = (short) (morale - statBonus);
                        }
                    }
                } else {
                    Float val = (Float) m.getRatings(false).get(new Integer(key));
                    if (val != null) {
                        ratingSum += val.floatValue();
                    }

                    int score1 = m.getHomeGoals();
                    int score2 = m.getAwayGoals();
                    if (score1 < score2) {
                        morale = (short) (morale + statBonus);
                    } else if (score1 > score2) {
                        if (morale > 7 || (morale < 8 && LeagueManager.getInstance().nextRandom(100) < 50)) {
                            morale = (short) (morale - statBonus);
                        }
                    }
                }
            }

            // The reach modifier is added after the match result, and then morale is clamped to
            // 0–20.
            morale = (short) (morale + moraleChange);
            if (morale < 0) {
                morale = 0;
            } else if (morale > 20) {
                morale = 20;
            }
        }

        // From here on, cooldown, zone, injury, bans and flags update for every hero, whatever the
        // region.
        if (cooldown > 0) {
            cooldown = (short) (cooldown - 1);
        }

        // Zone 42 lasts one day, and the appearance check above has already seen it.
        if (zone == 42) {
            zone = 33;
        }

        // cooldown is decremented first, so a cooldown of 1 ends the injury on this same day.
        if (mode == 2 && cooldown == 0) {
            mode = 1;
        }

        if (m != null) {
            // Match types match getBans: 1 is leagueBans, 2 is cupBans, 3 is euroCupBans.
            if (m.getType() == 1 && leagueBans > 0) {
                leagueBans = (short) (leagueBans - 1);
            }

            if (m.getType() == 3 && euroCupBans > 0) {
                euroCupBans = (short) (euroCupBans - 1);
            }

            if (m.getType() == 2 && cupBans > 0) {
                cupBans = (short) (cupBans - 1);
            }
        }

        // A zone in 1–32 reverts to 33 when the hero holds a ban for the current week's match
        // type, or is injured.
        if (zone < 33) {
            short weekType = LeagueManager.getInstance().getData().getWeekType(LeagueManager.getInstance().getMatchIndex());
            if (getBans(weekType) > 0 || mode == 2) {
                zone = 33;
            }
        }

        // Clearing the flags last means getTally's side count starts over each day.
        defending = false;
        pending = false;
    }

    /**
     * Writes the fields in the exact order readFrom reads them, so adding, removing or reordering
     * a field on one side corrupts every later value on load. The name goes out as a text line, so
     * a name containing a line break would shift everything after it.
     */
    public final void writeTo(SaveStore fp) {
        fp.writeShort(key);
        fp.writeShort(clubId);
        fp.writeShort(tier);
        fp.writeShort(fightStyle);
        fp.writeShort(stamina);
        fp.writeShort(mode);
        fp.writeShort(cooldown);
        fp.writeShort(leagueBans);
        fp.writeShort(cupBans);
        fp.writeShort(euroCupBans);
        fp.writeShort(strikes);
        fp.writeShort(dodges);
        fp.writeShort(blocks);
        fp.writeShort(appearances);
        fp.writeShort(totalAppearances);
        fp.writeShort(goals);
        fp.writeShort(totalGoals);
        fp.writeShort(assists);
        fp.writeShort(totalAssists);
        fp.writeShort(age);
        fp.writeShort(rank);
        fp.writeShort(restCounter);
        fp.writeShort(cycles);
        fp.writeShort(morale);
        fp.writeShort(exertion);
        fp.writeFloat(ratingSum);
        fp.writeShort(zone);
        fp.writeBoolean(defending);
        fp.writeBoolean(pending);
        fp.writeString(name);
        fp.writeFloat(pressure);
    }

    public final void setName(String n) {
        name = n;
    }

    public final void setPending(boolean val) {
        pending = val;
    }

    /**
     * Changes the hero's identity both for equals and for the ratings lookup in endDay.
     */
    public final void setKey(short val) {
        key = val;
    }

    public final short getKey() {
        return key;
    }

    /**
     * Mirrors writeTo. SaveStore's readers return 0, false or null on failure, so a short or
     * damaged save leaves zeroed fields and a null name instead of throwing.
     */
    public final void readFrom(SaveStore fp) {
        key = fp.readShort();
        clubId = fp.readShort();
        tier = fp.readShort();
        fightStyle = fp.readShort();
        stamina = fp.readShort();
        mode = fp.readShort();
        cooldown = fp.readShort();
        leagueBans = fp.readShort();
        cupBans = fp.readShort();
        euroCupBans = fp.readShort();
        strikes = fp.readShort();
        dodges = fp.readShort();
        blocks = fp.readShort();
        appearances = fp.readShort();
        totalAppearances = fp.readShort();
        goals = fp.readShort();
        totalGoals = fp.readShort();
        assists = fp.readShort();
        totalAssists = fp.readShort();
        age = fp.readShort();
        rank = fp.readShort();
        restCounter = fp.readShort();
        cycles = fp.readShort();
        morale = fp.readShort();
        exertion = fp.readShort();
        ratingSum = fp.readFloat();
        zone = fp.readShort();
        defending = fp.readBoolean();
        pending = fp.readBoolean();
        name = fp.readLine();
        pressure = fp.readFloat();
    }

    public final void setClubId(short id) {
        clubId = id;
    }

    public final short getClubId() {
        return clubId;
    }

    public final void setTier(short val) {
        tier = val;
    }

    public final short getTier() {
        return tier;
    }

    public final void setFightStyle(short val) {
        fightStyle = val;
    }

    public final short getFightStyle() {
        return fightStyle;
    }

    /**
     * Zones 1–32 and 42 let a match day count as an appearance in endDay. Zone 42 reverts to 33
     * after one day, and zones 1–32 revert when the hero is banned for the week's match type or
     * injured.
     */
    public final void setZone(short val) {
        zone = val;
    }

    /**
     * Heroes are equal when their keys match, whatever their other fields, so heroes still at key
     * -1 all equal each other.
     */
    @Override
    public final boolean equals(Object o) {
        return (o instanceof Hero && ((Hero) o).key == this.key);
    }

    public final short getStamina() {
        return stamina;
    }

    public final void setLeagueBans(short val) {
        leagueBans = val;
    }

    public final short getMode() {
        return mode;
    }

    public final void setCupBans(short val) {
        cupBans = val;
    }

    public final short getZone() {
        return zone;
    }

    public final void setEuroCupBans(short val) {
        euroCupBans = val;
    }

    public final String getName() {
        return name;
    }

    public final void setStrikes(short val) {
        strikes = val;
    }

    public final short getCooldown() {
        return cooldown;
    }

    public final void setDodges(short val) {
        dodges = val;
    }

    public final short getLeagueBans() {
        return leagueBans;
    }

    public final void setBlocks(short val) {
        blocks = val;
    }

    public final short getCupBans() {
        return cupBans;
    }

    public final void setAge(short val) {
        age = val;
    }

    public final short getEuroCupBans() {
        return euroCupBans;
    }

    public final void setRank(short val) {
        rank = val;
    }

    public final short getStrikes() {
        return strikes;
    }

    public final void setRestCounter(short val) {
        restCounter = val;
    }

    public final short getDodges() {
        return dodges;
    }

    public final void setCycles(short val) {
        cycles = val;
    }

    public final short getBlocks() {
        return blocks;
    }

    public final void setGoals(short value) {
        goals = value;
    }

    /**
     * Marks the hero as defending until the next endDay or endSeason; getTally reports it when
     * side is true.
     */
    public final void defend() {
        defending = true;
    }

    public final void setTotalGoals(short value) {
        totalGoals = value;
    }

    public final boolean isDefending() {
        return defending;
    }

    public final void setAssists(short value) {
        assists = value;
    }

    public final void setTotalAssists(short value) {
        totalAssists = value;
    }

    public final boolean isPending() {
        return pending;
    }

    public final short getAge() {
        return age;
    }

    public final short getRank() {
        return rank;
    }

    /**
     * Starts from the tier. Type 1 gives 1 unless the style is 1. A style-1 hero facing a type in
     * groups 2–4 outside zone 33 also gets 1. Otherwise the tier is halved when the type has a
     * group that differs from the style. Example: tier 4, style 2 and type 15 (group 3) give 2.
     * Unlike getZoneFactor, there is no zone fallback and no floor.
     */
    public final float getMatchupFactor(short fightType) {
        float value = tier;
        if (fightType == 1 && fightStyle != 1) {
            value = 1f;
        } else if (tierFor(fightType) < 0 || tierFor(fightType) == 1
                || zone == 33 || fightStyle != 1) {

            if (tierFor(fightType) >= 0
                    && fightStyle != tierFor(fightType)) {
                value = value / 2.0f;
            }
        } else {
            value = 1f;
        }
        return value;
    }

    public final short getMorale() {
        return morale;
    }

    /**
     * Fight types outside 1–32 fall back to the hero's zone. Example: stamina 14, morale 13,
     * tier 2 gives 0.4 + 0.099 + 2 = 2.499, or about 1.25 when halved. The result is never below
     * 1.
     */
    public final float getZoneFactor(short fightType) {
        float value = 1.0f;
        if (fightType <= 0 || fightType >= 33) {
            fightType = zone;
        }
        value = (stamina - 10) / 10.0f + ((morale - 10) / 10.0f * 0.33f) + tier;
        // Same branching as getMatchupFactor, except that it tests fightType == 33 instead of the
        // zone, which differs when a type in 1–32 is given while the hero sits in zone 33.
        if (fightType == 1 && fightStyle != 1) {
            value = 1f;
        } else if (tierFor(fightType) < 0 || tierFor(fightType) == 1 || fightType == 33 || fightStyle != 1) {
            if (tierFor(fightType) >= 0 && fightStyle != tierFor(fightType)) {
                value = value / 2;
            }
        } else {
            value = 1f;
        }
        if (value < 1.0f) {
            value = 1.0f;
        }
        return value;
    }

    public final short getAppearances() {
        return appearances;
    }

    /**
     * Kinds 0–4 start an injury with a random cooldown, e.g. kind 0 gives 2 + nextRandom(3).
     * Kind 5 ends the injury. Other kinds set mode 2 and leave cooldown as it is.
     */
    public final void injure(short kind) {
        // mode is set before the switch, so kind 5 can undo it in its own case.
        mode = 2;
        switch (kind) {
            case 0:
                cooldown = (short) (2 + LeagueManager.getInstance().nextRandom(3));
                break;
            case 1:
                cooldown = (short) (3 + LeagueManager.getInstance().nextRandom(3));
                break;
            case 2:
                cooldown = (short) (1 + LeagueManager.getInstance().nextRandom(2));
                break;
            case 3:
                cooldown = (short) (5 + LeagueManager.getInstance().nextRandom(3));
                break;
            case 4:
                cooldown = (short) (7 + LeagueManager.getInstance().nextRandom(3));
                break;
            case 5:
                cooldown = 0;
                mode = 1;
                break;
        }
    }

    /**
     * Match types 1, 2 and 3 map to league, cup and euro cup bans. Any other type reports 0, so
     * endDay never pulls a hero back to zone 33 over a ban for it.
     */
    public final short getBans(short matchType) {
        switch (matchType) {
            case 1:
                return leagueBans;
            case 2:
                return cupBans;
            case 3:
                return euroCupBans;
            default:
                return 0;
        }
    }

    public final void resetAppearances() {
        appearances = 0;
    }

    public final short getTotalAppearances() {
        return totalAppearances;
    }

    public final void resetTotalAppearances() {
        totalAppearances = 0;
    }
}
