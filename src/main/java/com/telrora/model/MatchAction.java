package com.telrora.model;

/**
 * One entry of a match's action list, kept for the match report.
 */
public class MatchAction {
    public short minute;
    public boolean home;
    /**
     * 4 = goal.
     */
    public short action;
    public short playerId;
    /**
     * 92 foul penalty, 93 handball penalty, 94 after corner, 95 direct free kick, 96 after free
     * kick, 97 header, 98 weak foot, 99 strong foot, 100 own goal.
     */
    public short goalType;
}
