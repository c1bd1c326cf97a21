package widgets;

/**
 * Bounds as left, top, width and height, plus a mode setter and a readiness check.
 */
public interface Stageable {
    int getLeft();

    int getTop();

    int getWidth();

    int getHeight();

    void setState(int mode);

    boolean isReady();
}
