package gameobjects;

/**
 * Receives the events a menu's buttons raise.
 */
public interface MenuListener {
	void handleEvent(MenuEvent e);
}
