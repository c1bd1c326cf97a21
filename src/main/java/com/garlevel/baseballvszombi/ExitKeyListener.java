package com.garlevel.baseballvszombi;

import controller.ScreenFlow;
import gameobjects.SlotEvent;
import widgets.SlotListener;

/**
 * Slot listener built for a GameLevelScreen. The screen argument is not kept, and any screen
 * change goes through the static GameLevelScreen.setState.
 */
final class ExitKeyListener implements SlotListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    ExitKeyListener(GameLevelScreen gameLevelScreen) {
    }

    /*- < SlotListener > ---------------------------------------------------------------------*/

    public final void onSlotEvent(SlotEvent se) {
        if (se.getType() == 4 && se.getType() == 5) {
            GameLevelScreen.setState(ScreenFlow.getInstance().getNextScreen());
        }
    }
    /*----- /SlotListener --------------------------------------------------------------------*/
}
