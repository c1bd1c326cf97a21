package app.bonus;

import widgets.DepthSortable;

import javax.microedition.lcdui.Graphics;

/**
 * render and update are final and only forward to the hooks; isActive is always false and the lane
 * always 0.
 */
public abstract class BonusBase implements DepthSortable {
    
    protected int posX = 0;
    protected int posY = 0;
    
    
	public final void render(Graphics g) {
        drawContent(g);
    }

    protected abstract void drawContent(Graphics g);

    public final void update() {
        updateState();
    }

    protected abstract void updateState();

    public final int getDepth() {
        return posY;
    }

    public final int getLane() {
        return 0;
    }

    public final boolean isActive() {
        return false;
    }
}
