package items;

import app.serial.Persistable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Class 1011 of .menuex files; its record carries nothing more.
 */
public final class CoinItem implements Persistable {
	public final int getTypeId() {
		return 1011;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		return reader;
	}
}
