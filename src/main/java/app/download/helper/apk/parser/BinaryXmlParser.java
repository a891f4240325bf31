package app.download.helper.apk.parser;

import app.download.helper.DownloadHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads Android's binary XML, the compiled form of AndroidManifest.xml in an APK: the document
 * header, the string pool, then one chunk after another. Start and end elements become
 * XmlPullParser events; namespaces, the resource map and other chunks are passed over.
 */
public class BinaryXmlParser {
    private static final int CHUNK_STRING_POOL = 0x0001;
    private static final int CHUNK_XML = 0x0003;
    private static final int CHUNK_START_ELEMENT = 0x0102;
    private static final int CHUNK_END_ELEMENT = 0x0103;

    public ChunkInputStream chunkStream;
    public StringPool stringPool;
    public int eventType;
    /**
     * The attributes of the current start tag, five ints each: namespace, name, raw value, value
     * type and value data. Namespace, name and raw value are string pool indices, -1 for none.
     */
    public int[] attributes;
    private int documentEnd;

    /**
     * Drops the stream and all that was read from it; the stream itself is left open.
     */
    public void reset() {
        chunkStream = null;
        stringPool = null;
        attributes = null;
        eventType = XmlPullParser.START_DOCUMENT;
        documentEnd = 0;
    }

    /**
     * Moves to the next start tag, end tag or the end of the document. The first call reads the
     * document header and the string pool that must follow it.
     */
    public void nextEvent() throws IOException {
        ChunkInputStream in = chunkStream;
        if (stringPool == null) {
            int start = in.getPosition();
            DownloadHelper.checkChunkType(in, CHUNK_XML);
            int headerSize = in.readShort();
            documentEnd = start + in.readInt();
            in.skipTo(start + headerSize);
            stringPool = new StringPool(in);
        }
        attributes = null;
        while (in.getPosition() < documentEnd) {
            int start = in.getPosition();
            int type = in.readChunkType();
            int headerSize = in.readShort();
            int end = start + in.readInt();
            if (type == CHUNK_START_ELEMENT) {
                // The attribute extension follows the node header: element namespace and name,
                // then where the attributes start, their size and their count.
                int extensionStart = start + headerSize;
                in.skipTo(extensionStart + 8);
                int attributeStart = in.readShort();
                int attributeSize = in.readShort();
                int attributeCount = in.readShort();
                int[] read = new int[attributeCount * 5];
                for (int i = 0; i < attributeCount; i++) {
                    in.skipTo(extensionStart + attributeStart + i * attributeSize);
                    read[i * 5] = in.readInt();
                    read[i * 5 + 1] = in.readInt();
                    read[i * 5 + 2] = in.readInt();
                    // The typed value: its size, a zero byte, the type byte, then the data.
                    in.readShort();
                    in.readByte();
                    read[i * 5 + 3] = in.readByte();
                    read[i * 5 + 4] = in.readInt();
                }
                in.skipTo(end);
                attributes = read;
                eventType = XmlPullParser.START_TAG;
                return;
            }
            in.skipTo(end);
            if (type == CHUNK_END_ELEMENT) {
                eventType = XmlPullParser.END_TAG;
                return;
            }
        }
        eventType = XmlPullParser.END_DOCUMENT;
    }

    public int getAttributeOffset(int index) {
        return index * 5;
    }

    public String getAttributeName(int index) {
        return stringPool.getString(attributes[getAttributeOffset(index) + 1]);
    }

    /**
     * The strings of a string pool chunk, UTF-8 or UTF-16, decoded when asked for. Styles are
     * passed over.
     */
    public static class StringPool {
        private static final int UTF8_FLAG = 1 << 8;

        private final int[] offsets;
        private final byte[] data;
        private final boolean utf8;

        StringPool(ChunkInputStream in) throws IOException {
            int start = in.getPosition();
            DownloadHelper.checkChunkType(in, CHUNK_STRING_POOL);
            int headerSize = in.readShort();
            int end = start + in.readInt();
            int stringCount = in.readInt();
            in.readInt();
            utf8 = (in.readInt() & UTF8_FLAG) != 0;
            int stringsStart = in.readInt();
            int stylesStart = in.readInt();
            in.skipTo(start + headerSize);
            offsets = new int[stringCount];
            for (int i = 0; i < stringCount; i++) {
                offsets[i] = in.readInt();
            }
            byte[] bytes = new byte[0];
            if (stringCount > 0) {
                in.skipTo(start + stringsStart);
                bytes = in.readBytes((stylesStart != 0 ? start + stylesStart : end) - in.getPosition());
            }
            data = bytes;
            in.skipTo(end);
        }

        /**
         * Returns null for an index outside the pool, such as -1 for none. A UTF-8 string starts
         * with its length in characters, then in bytes; a UTF-16 string with its length in
         * units. A length with its top bit set takes two bytes (UTF-8) or two units (UTF-16).
         */
        public String getString(int index) {
            if (index < 0 || index >= offsets.length) {
                return null;
            }
            int offset = offsets[index];
            if (utf8) {
                offset += (data[offset] & 0x80) != 0 ? 2 : 1;
                int length = data[offset] & 0xFF;
                if ((length & 0x80) != 0) {
                    length = ((length & 0x7F) << 8) | (data[offset + 1] & 0xFF);
                    offset++;
                }
                return new String(data, offset + 1, length, StandardCharsets.UTF_8);
            }
            int length = unit(offset);
            if ((length & 0x8000) != 0) {
                length = ((length & 0x7FFF) << 16) | unit(offset + 2);
                offset += 2;
            }
            return new String(data, offset + 2, length * 2, StandardCharsets.UTF_16LE);
        }

        private int unit(int offset) {
            return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
        }
    }
}
