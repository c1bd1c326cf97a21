package widgets;

/**
 * Bounds as left, top, width and height, plus taking damage, a readiness check and a per-frame
 * tick.
 */
public interface Stageable {
    int getLeft();

    int getTop();

    int getWidth();

    int getHeight();

    void takeDamage(int amount);

    boolean isReady();

    void tick();
}
