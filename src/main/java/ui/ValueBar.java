/*
 * Draws a horizontal bar filled from the left in proportion to value over max, with max read from
 * the record.
 */
package ui;

import gameobjects.BitReader;
import gameobjects.GameNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled to value out of max (class 1014). The record adds max.
 */
public final class ValueBar extends GameNode {
	private int max;
	private int value;

	public ValueBar(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1014;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		super.readFrom(reader);
		max = BitReader.readNumber(reader, 2);
		return reader;
	}

	public final int getMax() {
		return max;
	}

	/**
	 * Clamped to 0..max.
	 */
	public final void setValue(int value) {
		// Values above max or below zero are clamped so the fill never passes the outline.
		this.value = Math.max(0, Math.min(value, max));
	}

	public final void paint(Graphics g) {
		g.setColor(10922157);
		g.fillRect(0, 0, width, height);
		g.setColor(16151325);
		// With width 60, max 10 and value 4, the fill is 60*4/10 = 24 pixels.
		g.fillRect(0, 0, width * value / max, height);
		g.setColor(0);
		g.drawRect(0, 0, width, height);
	}
}
