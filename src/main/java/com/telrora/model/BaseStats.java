package com.telrora.model;

/**
 * Common base of the model classes and LeagueManager. It holds nothing of its own.
 */
public class BaseStats {

    public BaseStats() {
    }
}
