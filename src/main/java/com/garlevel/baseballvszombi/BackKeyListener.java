package com.garlevel.baseballvszombi;

import controller.ScreenFlow;
import gameobjects.SlotEvent;
import widgets.SlotListener;

final class BackKeyListener implements SlotListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    BackKeyListener(GameLevelScreen gameLevelScreen) {
    }

    /*- < SlotListener > ---------------------------------------------------------------------*/

    public final void onSlotEvent(SlotEvent se) {
        // Only event type 4 moves on to the next screen from ScreenFlow. Every other type is
        // ignored.
        if (se.getType() == 4) {
            GameLevelScreen.setState(ScreenFlow.getInstance().getNextScreen());
        }
    }
    /*----- /SlotListener --------------------------------------------------------------------*/
}
