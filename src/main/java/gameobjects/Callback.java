/*
 * Persistable listener for node events and finish, supplying group start/end positions.
 */
package gameobjects;

import app.serial.Persistable;

public interface Callback extends Persistable {
	void onEvent(GameNode node);
	void onFinish();
	int getStartPosition(GroupNode group);
	int getEndPosition(GroupNode group);
}
