package com.garlevel.baseballvszombi;

import controller.ScreenFlow;
import gameobjects.MenuEvent;
import gameobjects.MenuListener;

final class BackKeyListener implements MenuListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    BackKeyListener(GameLevelScreen gameLevelScreen) {
    }

    /*- < MenuListener > ---------------------------------------------------------------------*/

    public final void handleEvent(MenuEvent se) {
        // Only a RELEASED event moves on to the next screen from ScreenFlow. Every other type is
        // ignored.
        if (se.getType() == MenuEvent.RELEASED) {
            GameLevelScreen.setState(ScreenFlow.getInstance().getNextScreen());
        }
    }
    /*----- /MenuListener --------------------------------------------------------------------*/
}
