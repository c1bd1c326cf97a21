package gameobjects;

/**
 * Start or end condition of a node, as TurnManager tests it.
 */
public interface Condition {
	boolean isSatisfied();
}
