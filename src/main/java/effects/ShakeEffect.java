package effects;

import app.serial.Persistable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Class 1009 of .menuex files; its record carries nothing more.
 */
public final class ShakeEffect implements Persistable {
	public final int getTypeId() {
		return 1009;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		return reader;
	}
}
