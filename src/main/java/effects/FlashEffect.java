package effects;

import app.serial.Persistable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Class 1007 of .menuex files; its record carries nothing more.
 */
public final class FlashEffect implements Persistable {
	public final int getTypeId() {
		return 1007;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		return reader;
	}
}
