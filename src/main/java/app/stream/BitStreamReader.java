/*
 * Decodes packed integer tables from a stream. readTable reads a header (table count, value byte
 * width, each table's row lengths), then reads only the requested table's values and skips the
 * rest. readValue turns 1 to 4 little-endian bytes into a sign-magnitude int. readTable closes the
 * stream before returning normally.
 */
package app.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class BitStreamReader {
    /**
     * One buffer per width, shared by all calls, so the bytes hold only until the next read of
     * that width.
     */
    private static byte[] oneByte = new byte[1];
    private static byte[] twoBytes = new byte[2];
    private static byte[] threeBytes = new byte[3];
    private static byte[] fourBytes = new byte[4];

    // Reads the table at targetId, skipping the data of the tables before it.
    public static int[][] readTable(InputStream stream, int targetId) throws IOException {
        // Header order: 3-byte table count, 1-byte value width, one 2-byte row count per table,
        // then every table's row lengths as 2-byte values.
        int dimension0 = readValue(stream, 3);
        int dataBytes = readValue(stream, 1);
        int[][] shape = new int[dimension0][];
        for (int i = 0; i < dimension0; i++) {
            shape[i] = new int[readValue(stream, 2)];
        }
        for (int i = 0; i < dimension0; i++) {
            for (int j = 0; j < shape[i].length; j++) {
                shape[i][j] = readValue(stream, 2);
            }
        }

        int[][] out = new int[shape[targetId].length][];
        for (int i = 0; i < shape[targetId].length; i++) {
            out[i] = new int[shape[targetId][i]];
        }

        for (int i = 0; i < dimension0; i++) {
            for (int j = 0; j < shape[i].length; j++) {
                for (int k = 0; k < shape[i][j]; k++) {
                    if (i == targetId) {
                        out[j][k] = readValue(stream, dataBytes);
                    } else {
                        // Tables before the target are stepped over one value width at a time;
                        // reading stops right after the target, so later tables are never read.
                        stream.skip(dataBytes);
                    }
                }
            }
            if (i == targetId) {
                stream.close();
                return out;
            }
        }
        stream.close();
        return null;
    }

    // Little-endian value whose top magnitude bit is treated as the sign.
    public static int readValue(InputStream stream, int byteCount) throws IOException {
        byte[] bytes = oneByte;
        switch (byteCount) {
            case 2:
                bytes = twoBytes;
                break;
            case 3:
                bytes = threeBytes;
                break;
            case 4:
                bytes = fourBytes;
                break;
            default:
                break;
        }

        // read may return fewer bytes than asked, so the loop repeats until the buffer is full; -1
        // before that throws EOFException.
        for (int n = 0, r; n < bytes.length; n += r) {
            if ((r = stream.read(bytes, n, bytes.length - n)) < 0) {
                throw new EOFException();
            }
        }
        int value;
        switch (byteCount) {
            case 1:
                value = (bytes[0] & 255);
                break;
            case 2:
                value = (bytes[0] & 255) + ((bytes[1] & 255) << 8);
                break;
            case 3:
                value = (bytes[0] & 255) + ((bytes[1] & 255) << 8);
                // Only the first two bytes form the magnitude, and a third byte of exactly 1 sets
                // bit 23, the sign below: bytes 07 00 01 give -7.
                if (bytes[2] == 1) {
                    value |= 8388608;
                }
                break;
            case 4:
                value = (bytes[0] & 255) + ((bytes[1] & 255) << 8) + ((bytes[2] & 255) << 16) + ((bytes[3] & 255) << 24);
                break;
            default:
                value = 0;
                break;
        }

        // The top bit of the width is the sign and the rest the magnitude: 2 bytes 05 80 give
        // 0x8005, so magnitude 5 and result -5.
        int sign = 0;
        int raw = value;
        if (byteCount == 1) {
            sign = raw & 128;
            raw &= 127;
        } else if (byteCount == 2) {
            sign = raw & 32768;
            raw &= 32767;
        } else if (byteCount == 3) {
            sign = raw & 8388608;
            raw &= 8388607;
        } else if (byteCount == 4) {
            sign = raw & -2147483648;
            raw &= 2147483647;
        }
        if (sign != 0) {
            raw = -raw;
        }
        return raw;
    }
}
