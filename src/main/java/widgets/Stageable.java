package widgets;

/**
 * Bounds as left, top, width and height, plus a mode setter, a readiness check and a per-frame
 * tick.
 */
public interface Stageable {
    int getLeft();

    int getTop();

    int getWidth();

    int getHeight();

    void setState(int mode);

    boolean isReady();

    void tick();
}
