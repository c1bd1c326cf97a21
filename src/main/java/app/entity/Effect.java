package app.entity;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses may do game checks inside render as well as drawing; Beam does its hit tests there.
 */
public abstract class Effect
{
    /**
     * Draws this effect's current state.
     */
	public abstract void render(Graphics g);

    /**
     * Advances this effect's internal logic.
     */
    public abstract void update();
}
