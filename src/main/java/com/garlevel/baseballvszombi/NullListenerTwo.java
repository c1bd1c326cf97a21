package com.garlevel.baseballvszombi;

import gameobjects.SlotEvent;
import widgets.SlotListener;

/**
 * Listener that ignores every slot event. The screen passed in is not kept.
 */
final class NullListenerTwo implements SlotListener {

    /*- < CONSTRUCTORS > ---------------------------------------------------------------------*/

    NullListenerTwo(GameLevelScreen gameLevelScreen) {
    }

    /*- < SlotListener > ---------------------------------------------------------------------*/

    public final void onSlotEvent(SlotEvent se) {
    }
    /*----- /SlotListener --------------------------------------------------------------------*/
}
