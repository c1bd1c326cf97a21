/*
 * Callback handed the Effect that fired it; SpawnZone uses two of these.
 */
package widgets;

import app.entity.Effect;

public interface SlotListener {
    void onSlotEvent(Effect effect);
}
