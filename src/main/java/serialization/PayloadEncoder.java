/*
 * Gzips text, taken as UTF-8 bytes, into an in-memory byte array through the nested Codec.
 */
package serialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class PayloadEncoder {
    private PayloadEncoder() {
    }

    public static final class Codec {
        private Codec() {
        }

        /** The text's UTF-8 bytes, gzip-compressed. */
        public static byte[] encode(String text) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the gzip stream before toByteArray writes its remaining data and trailer;
            // read any earlier, the bytes would not form a complete gzip stream.
            try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
                zip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        }
    }
}
