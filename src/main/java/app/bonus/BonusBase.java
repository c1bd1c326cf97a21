package app.bonus;

import widgets.Entity;

import javax.microedition.lcdui.Graphics;

/**
 * render and update are final and only forward to the hooks; isDone is always false and the layer
 * always 0.
 */
public abstract class BonusBase implements Entity {
    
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

    public final int getY() {
        return posY;
    }

    public final int getLayer() {
        return 0;
    }

    public final boolean isDone() {
        return false;
    }
}
