package com.garlevel.baseballvszombi;

import gameobjects.MenuEvent;
import gameobjects.MenuListener;

/**
 * Listener that ignores every menu event. The screen passed in is not kept.
 */
final class LostScoreListener implements MenuListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    LostScoreListener(GameLevelScreen gameLevelScreen) {
    }

    /*- < MenuListener > ---------------------------------------------------------------------*/

    public final void handleEvent(MenuEvent se) {
    }
    /*----- /MenuListener --------------------------------------------------------------------*/
}
