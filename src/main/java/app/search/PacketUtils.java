package app.search;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reading the parts of the binary answers that discovery gets back.
 */
public class PacketUtils {

    /**
     * The next length bytes of buffer as text (UTF-8), fewer when the buffer holds fewer, "" for a
     * length below one. The buffer's position moves past what was read.
     */
    public static String readString(ByteBuffer buffer, int length) {
        int count = Math.min(Math.max(length, 0), buffer.remaining());
        if (count == 0) {
            return "";
        }
        byte[] bytes = new byte[count];
        buffer.get(bytes);
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
