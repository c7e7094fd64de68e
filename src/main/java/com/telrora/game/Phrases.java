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
