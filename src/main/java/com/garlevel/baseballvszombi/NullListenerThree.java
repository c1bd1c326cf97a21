package com.garlevel.baseballvszombi;

import gameobjects.SlotEvent;
import widgets.SlotListener;

/**
 * Listener that ignores every slot event. The screen passed in is not kept.
 */
final class NullListenerThree implements SlotListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    NullListenerThree(GameLevelScreen gameLevelScreen) {
    }

    /*- < SlotListener > ---------------------------------------------------------------------*/

    public final void onSlotEvent(SlotEvent se) {
    }
    /*----- /SlotListener --------------------------------------------------------------------*/
}
