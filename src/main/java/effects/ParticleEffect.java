package effects;

import app.serial.Persistable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Class 1008 of .menuex files; its record carries nothing more.
 */
public final class ParticleEffect implements Persistable {
	public final int getTypeId() {
		return 1008;
	}

	public final ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		return reader;
	}
}
