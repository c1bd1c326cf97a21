/*
 * Paints a text from a record as wrapped lines in its font. setText only drops the cached lines;
 * paint rebuilds them on first use from the current width and font. Without a font nothing is
 * painted.
 */
package ui;

import font.BitmapFont;

import gameobjects.BitReader;
import gameobjects.GameNode;
import gameobjects.TextPool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text (class 1002). The record adds a font slot and the starting text. The text wraps at spaces
 * and line feeds to the widget width, one centred line per font height.
 */
public class TextWidget extends GameNode {
	private BitmapFont font;
	private String text;
	private Vector lines;

	public TextWidget(int id) {
		super(id);
	}

	public int getTypeId() {
		return 1002;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		super.readFrom(reader);
		font = TextPool.getInstance().getFont(BitReader.readNumber(reader, 2));
		setText(new DataInputStream(reader).readUTF());
		return reader;
	}

	public final void setText(String text) {
		this.text = text;
		lines = null;
	}

	public final void paint(Graphics g) {
		if (font == null) {
			return;
		}
		if (lines == null) {
			wrap();
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			font.drawString(g, line, (width - font.getStringWidth(line)) >> 1, i * font.getHeight(), 0);
		}
	}

	private void wrap() {
		lines = new Vector();
		StringBuffer line = new StringBuffer();
		int i = 0;
		// Running to i == length places the last word; i = j + 1 skips each separator, so "a b"
		// ends with i = 4.
		while (i <= text.length()) {
			int j = i;
			while (j < text.length() && text.charAt(j) != ' ' && text.charAt(j) != '\n') {
				j++;
			}
			String word = text.substring(i, j);
			// A word that would pass the width starts a new line; an empty line is never flushed,
			// so an overlong word sits alone.
			if (line.length() > 0 && font.getStringWidth(line.toString() + " " + word) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
			// A line feed or the end of the text closes the line even when it fits.
			if (j == text.length() || text.charAt(j) == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			i = j + 1;
		}
	}

	protected final void release() {
		font = null;
	}
}
