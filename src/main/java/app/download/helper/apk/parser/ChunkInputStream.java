package app.download.helper.apk.parser;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the unsigned 16-bit and 32-bit values of a chunked binary file, big or little endian, and
 * counts the bytes read so that chunks can be skipped to their end.
 */
public class ChunkInputStream {
    private final InputStream in;
    private final boolean bigEndian;
    private int position;

    public ChunkInputStream(InputStream in, boolean bigEndian) {
        this.in = in;
        this.bigEndian = bigEndian;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads the 16-bit type that starts every chunk header.
     */
    public int readChunkType() throws IOException {
        return readShort();
    }

    public int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("End of stream at " + position + ".");
        }
        position++;
        return b;
    }

    public int readShort() throws IOException {
        int b0 = readByte();
        int b1 = readByte();
        return bigEndian ? (b0 << 8) | b1 : (b1 << 8) | b0;
    }

    public int readInt() throws IOException {
        int s0 = readShort();
        int s1 = readShort();
        return bigEndian ? (s0 << 16) | s1 : (s1 << 16) | s0;
    }

    public byte[] readBytes(int count) throws IOException {
        byte[] bytes = new byte[count];
        int done = 0;
        while (done < count) {
            int n = in.read(bytes, done, count - done);
            if (n < 0) {
                throw new EOFException("End of stream at " + (position + done) + ".");
            }
            done += n;
        }
        position += count;
        return bytes;
    }

    /**
     * Skips forward to the given position; a position already passed means a malformed chunk.
     */
    public void skipTo(int target) throws IOException {
        if (target < position) {
            throw new IOException("Cannot skip back from " + position + " to " + target + ".");
        }
        while (position < target) {
            long skipped = in.skip(target - position);
            if (skipped > 0) {
                position += (int) skipped;
            } else {
                readByte();
            }
        }
    }
}
