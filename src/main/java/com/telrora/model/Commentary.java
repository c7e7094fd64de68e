package com.telrora.model;

import java.util.HashMap;
import java.util.Vector;

/**
 * One live event of the user's match: the texts shown one per tick and the heroes they name.
 */
public class Commentary {
    public short minute;
    public boolean home;
    /**
     * 0-2 neutral, 3 missed chance, 4 goal, 6 shown in italics, 8 mood follows the score.
     */
    public short action;
    public Vector<String> texts = new Vector<String>();
    /**
     * Every key found in a text is replaced by the hero's name and rank.
     */
    public HashMap<String, Hero> names = new HashMap<String, Hero>();
    /**
     * Chances 0-100 of the user's side and of the opponent.
     */
    public short chanceUser;
    public short chanceOpponent;
}
