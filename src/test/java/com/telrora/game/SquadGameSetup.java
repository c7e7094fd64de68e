package com.telrora.game;

import com.telrora.model.AutoSaveSession;

/** Opens the core tests' game setup (as NewGameView and startNewGame make it) to the screen tests. */
public final class SquadGameSetup {
    public static AutoSaveSession newGame(short clubId) {
        return LeagueManagerTest.newGame(clubId, false);
    }
}
