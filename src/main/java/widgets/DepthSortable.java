package widgets;

import javax.microedition.lcdui.Graphics;

/**
 * An element of the draw list, ZOrderSorter.entries.
 */
public interface DepthSortable {
    int getDepth();

    int getLane();

    boolean isActive();

    void render(Graphics g);
}
