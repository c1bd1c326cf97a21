/*
 * Loads a class-path resource whole into a byte array, reading 1024-byte chunks until read returns
 * no more. A missing resource, or an IOException while reading, becomes a RuntimeException that
 * names the path.
 */
package font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole class-path resource into memory. Failures are thrown unchecked.
 */
public final class ResourceReader {

	public static byte[] readResource(String path) {
		InputStream in = ResourceReader.class.getResourceAsStream(path);
		if (in == null)
			throw new RuntimeException("Missing resource " + path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(path + ": " + e.toString());
		}
	}
}
