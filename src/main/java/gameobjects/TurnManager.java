/*
 * A singleton that queues pending actions and releases them once the end conditions in a node tree
 * allow it. enqueue records the latest node and whether it blocks, and resets a wait counter.
 * dispatch is called repeatedly with the root group: it waits out the node's limit, checks
 * canFinish, and then hands each queued action to its node's own TurnManager.
 */
package gameobjects;

public final class TurnManager {

	private static TurnManager instance;
	private ActionQueue pending = new ActionQueue();
	private boolean running = false;
	private boolean lastResult = false;
	private GameNode current;

	private int counter;
	private boolean active = false;

	private TurnManager() {
	}

	public final boolean isActive() {
		return active;
	}

	public final GameNode getCurrent() {
		return current;
	}

	public final void reset() {
		running = false;
		pending.clear();
		active = false;
	}

	public static TurnManager getInstance() {
		if (instance == null) {
			instance = new TurnManager();
		}
		return instance;
	}

	public final boolean isRunning() {
		return running;
	}

	public final void dispatch(GroupNode root) {

		if (pending.size() <= 0) {
			return;
		}
		active = true;
		// With a limit of 3, the first three calls after an enqueue return here and the fourth
		// proceeds.
		if (current.getLimit() > 0) {
			if (counter++ < current.getLimit()) {
				return;
			}
		}
		running = true;
		boolean completed = canFinish(root);
		while (completed && pending.size() > 0) {
			PendingAction action = (PendingAction) pending.poll();
			if ((action.node != null) && (action.node.getTurnManager() != null)) {
				action.node.getTurnManager().enqueue(action);
			}
		}
	}

	public final void enqueue(PendingAction action) {
		if (action.node.canEnqueue()) {
			pending.add(action);
			this.lastResult = action.node.isBlocking();
			current = action.node;
			counter=0;
		}
	}

	public final boolean isLastBlocking() {
		return lastResult;
	}

	/**
	 * Takes the AND of start conditions across the tree, counting a null condition as satisfied. A
	 * failing child or nested group returns false at once, and the group's own condition decides
	 * last.
	 */
	public final boolean canComplete(GroupNode g) {
		boolean can = true;
		if (g.startCondition != null) {
			can = g.startCondition.isSatisfied();
		}
		for (int i = 0; i < g.childCount(); i++) {
			GameNode n = g.getChild(i);
			if (n instanceof GroupNode) {
				if (!canComplete((GroupNode) n)) {
					return false;
				}
			} else if (n.startCondition != null) {
				if (!n.startCondition.isSatisfied()) {
					return false;
				}
			}
		}
		return can;
	}

	/**
	 * When the last enqueued node blocks, the first child sharing its type id decides through its
	 * end condition, and a nested group that can finish also returns true. Otherwise, every end
	 * condition in the tree must hold.
	 */
	private boolean canFinish(GroupNode g) {
		if (lastResult) {
			for (int i = 0; i < g.childCount(); i++) {
				GameNode n = g.getChild(i);
				if (n.getTypeId() == current.getTypeId()) {
					if (n.endCondition != null) {
						return n.endCondition.isSatisfied();
					}
					return true;
				}
				if ((n instanceof GroupNode) && (canFinish((GroupNode) n))) {
					return true;
				}
			}
		}
		boolean can = true;
		if (g.endCondition != null) {
			can = g.endCondition.isSatisfied();
		}
		for (int i = 0; i < g.childCount(); i++) {
			GameNode n = g.getChild(i);
			if (n instanceof GroupNode) {
				if (!canFinish((GroupNode) n)) {
					return false;
				}
			} else if (n.endCondition != null) {
				if (!n.endCondition.isSatisfied()) {
					return false;
				}
			}
		}
		return can;
	}
}
