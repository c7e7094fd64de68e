package com.telrora.game;

import java.util.Random;

/**
 * The game's random source, the league pairings and the selected language.
 */
public final class Phrases {

    public static Random random = new Random();

    /**
     * Single round robin of 18 members: row d-1 is league round d of the first half and holds 9
     * (home index, away index) pairs; the second half plays row d-18 with home and away swapped.
     */
    public static short[][][] pairings = new short[17][9][2];

    static {
        // Circle method: member 17 stays, the others turn one place per round.
        for (short d = 0; d < 17; d++) {
            short[][] row = pairings[d];
            row[0][d % 2] = 17;
            row[0][1 - d % 2] = d;
            for (short k = 1; k < 9; k++) {
                row[k][k % 2] = (short) ((d + k) % 17);
                row[k][1 - k % 2] = (short) ((d - k + 17) % 17);
            }
        }
    }

    /*
     * Commentary of the match engine. In a text %1, %2 and %3 stand for the heroes of the event
     * (the one who sets it up, the one who shoots, the keeper), %4 for an own goal's scorer, and
     * %H and %A for the home and away club.
     */
    public static final String[] kickOff = {"Kick-off! %H against %A is under way.",
            "The referee starts the match between %H and %A."};
    public static final String[] halfTime = {"Half time.", "The referee blows for half time."};
    public static final String[] buildUp = {"%1 plays a fine pass to %2, who shoots.",
            "%1 crosses from the wing and %2 goes for goal.", "%1 and %2 combine on the edge of the box.",
            "A long ball from %1 finds %2 in space."};
    public static final String[] corner = {"Corner. %1 swings it in and %2 rises highest.",
            "%1 takes the corner, %2 gets a touch."};
    public static final String[] freeKick = {"Free kick after a foul on %1. %2 steps up.",
            "%2 takes the free kick from a good position."};
    public static final String[] penalty = {"Penalty! %1 is brought down in the box. %2 takes it.",
            "Handball in the box! %2 steps up to the spot."};
    public static final String[] goal = {"GOAL! %2 scores!", "And it's in! %2 makes no mistake.",
            "GOAL! What a finish by %2!"};
    public static final String[] save = {"%3 saves!", "Great save by %3!", "%3 is there and holds it."};
    public static final String[] miss = {"Just wide!", "Over the bar!", "Off the post!"};
    public static final String[] ownGoal = {"Oh no, %4 turns the ball into his own net!",
            "Own goal! %4 deflects it past his keeper."};
    public static final String[] foul = {"Foul by %1.", "%1 goes in too hard. Free kick."};
    public static final String[] yellowCard = {"Yellow card for %1.", "%1 is booked."};
    public static final String[] secondYellow = {"Second yellow for %1, and he is off!"};
    public static final String[] redCard = {"Red card! %1 is sent off.", "A wild tackle: %1 sees red."};
    public static final String[] offside = {"%1 is caught offside.", "The flag is up: %1 was offside."};
    public static final String[] injury = {"%1 is injured and cannot go on.", "%1 stays down hurt."};
    public static final String[] substitution = {"Substitution: %1 comes on for %2."};

    /**
     * 0 de, 1 en, 2 es, 3 it, 4 fr, 5 pt, 6 tr, 7 nl.
     */
    private short languageIndex = 1;

    public final void setLanguage(short index) {
        this.languageIndex = index;
    }

    public final short getLanguageIndex() {
        return this.languageIndex;
    }
}
