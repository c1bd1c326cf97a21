package com.garlevel.baseballvszombi;

import controller.ScreenFlow;
import gameobjects.MenuEvent;
import gameobjects.MenuListener;

/**
 * Menu listener built for a GameLevelScreen. The screen argument is not kept, and any screen
 * change goes through the static GameLevelScreen.setState.
 */
final class ExitKeyListener implements MenuListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    ExitKeyListener(GameLevelScreen gameLevelScreen) {
    }

    /*- < MenuListener > ---------------------------------------------------------------------*/

    public final void handleEvent(MenuEvent se) {
        if (se.getType() == MenuEvent.RELEASED && se.getType() == 5) {
            GameLevelScreen.setState(ScreenFlow.getInstance().getNextScreen());
        }
    }
    /*----- /MenuListener --------------------------------------------------------------------*/
}
