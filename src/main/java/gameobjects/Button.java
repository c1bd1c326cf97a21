package gameobjects;

import font.BitmapFont;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button of a menu (class 1001). The record adds an image slot, a focus image slot, a font slot
 * (-1 for none) and a label. It draws its ButtonGroup frame if it has one, else its image (the
 * focus image while focused), then the label, centred.
 */
public abstract class Button extends MenuWidget {
	private MenuEvent event;
	private Image image;
	private Image focusImage;
	private BitmapFont font;
	private String label;
	boolean focused;

	public Button(int id) {
		super(id);
		event = new MenuEvent(this);
	}

	public final int getTypeId() {
		return 1001;
	}

	public final MenuEvent getEvent() {
		return event;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		super.readFrom(reader);
		image = TextPool.getInstance().getImage(BitReader.readNumber(reader, 2));
		focusImage = TextPool.getInstance().getImage(BitReader.readNumber(reader, 2));
		font = TextPool.getInstance().getFont(BitReader.readNumber(reader, 2));
		label = new DataInputStream(reader).readUTF();
		return reader;
	}

	public final void paint(Graphics g) {
		Image img = image;
		if (focused && focusImage != null) {
			img = focusImage;
		}
		if (buttonGroup != null) {
			buttonGroup.paint(g, width, height);
		} else if (img != null) {
			g.drawImage(img, (width - img.getWidth()) >> 1, (height - img.getHeight()) >> 1, 0);
		}
		if (font != null) {
			font.drawString(g, label, (width - font.getStringWidth(label)) >> 1, (height - font.getHeight()) >> 1, 0);
		}
	}

	protected final void reset() {
		event.triggered = false;
	}

	protected final void release() {
		super.release();
		image = null;
		focusImage = null;
		font = null;
	}
}
