package gameobjects;

/**
 * An action waiting in TurnManager's queue for its node.
 */
public final class PendingAction {
	public GameNode node;
}
