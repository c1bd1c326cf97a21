package gameobjects;

import app.serial.Persistable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every menu node. A record holds the rect x, y, width, height in reference units;
 * BitReader.loadMenu scales it to the screen. Rects are absolute; paint draws in local coordinates
 * with the origin at the rect's top-left.
 */
public abstract class GameNode implements Persistable {
	Condition startCondition;
	Condition endCondition;

	protected int id;
	protected int x;
	protected int y;
	protected int width;
	protected int height;

	public GameNode() {
		this(-1);
	}

	public GameNode(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public final int getLimit() {
		return 0;
	}

	public final TurnManager getTurnManager() {
		return null;
	}

	public final boolean canEnqueue() {
		return false;
	}

	public final boolean isBlocking() {
		return false;
	}

	public ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		x = BitReader.readNumber(reader, 2);
		y = BitReader.readNumber(reader, 2);
		width = BitReader.readNumber(reader, 2);
		height = BitReader.readNumber(reader, 2);
		return reader;
	}

	public void paint(Graphics g) {
	}

	/**
	 * Called by BitReader.reset before the menu is shown.
	 */
	protected void reset() {
	}

	/**
	 * Drops the images and fonts the node holds.
	 */
	protected void release() {
	}
}
