package ui;

import gameobjects.BitReader;
import gameobjects.GameNode;
import gameobjects.TextPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image with a timer. The record adds an image slot (-1 for none) and the timer's duration in
 * milliseconds; the timer restarts when the menu is reset. The image is drawn centred, a null image
 * draws nothing.
 */
public abstract class StatusWidget extends GameNode {
	private Image image;
	private Timer timer;

	public StatusWidget(int id) {
		super(id);
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		super.readFrom(reader);
		image = TextPool.getInstance().getImage(BitReader.readNumber(reader, 2));
		timer = new Timer(BitReader.readNumber(reader, 2));
		return reader;
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	public final Timer getTimer() {
		return timer;
	}

	public final void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image, (width - image.getWidth()) >> 1, (height - image.getHeight()) >> 1, 0);
		}
	}

	protected final void reset() {
		timer.start = System.currentTimeMillis();
	}

	protected final void release() {
		image = null;
	}

	public static final class Timer {
		private final int duration;
		private long start;

		private Timer(int duration) {
			this.duration = duration;
			this.start = System.currentTimeMillis();
		}

		public final boolean isFinished() {
			return System.currentTimeMillis() - start >= duration;
		}
	}
}
