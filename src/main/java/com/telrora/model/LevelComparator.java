/*
 * Orders Integer player ids by ascending player fight style, fetching both players from
 * LeagueManager's data on each call.
 */
package com.telrora.model;

import com.telrora.game.LeagueManager;
import java.util.Comparator;

final class LevelComparator implements Comparator {
    final Territory owner;

    LevelComparator(Territory territory) {
        this.owner = territory;
    }

    @Override
    public final int compare(Object firstIndex, Object secondIndex) {
        int resultValue = 0;
        Integer firstObject = (Integer) firstIndex;
        Integer secondObject = (Integer) secondIndex;
        // Returns 0 when either id is null or either lookup finds no player; ids are narrowed with
        // shortValue before the lookup.
        if (firstObject != null && secondObject != null) {
            if (LeagueManager.getInstance().getData().getPlayer(firstObject.shortValue()) != null && LeagueManager.getInstance().getData().getPlayer(secondObject.shortValue()) != null) {
                // Example: fight styles 4 and 1 give 1, placing the second id first; equal styles
                // leave the order undecided at 0.
                if (LeagueManager.getInstance().getData().getPlayer(firstObject.shortValue()).getFightStyle() < LeagueManager.getInstance().getData().getPlayer(secondObject.shortValue()).getFightStyle()) {
                    resultValue = -1;
                } else if (LeagueManager.getInstance().getData().getPlayer(firstObject.shortValue()).getFightStyle() > LeagueManager.getInstance().getData().getPlayer(secondObject.shortValue()).getFightStyle()) {
                    resultValue = 1;
                }
            }
        }

        return resultValue;
    }
}
