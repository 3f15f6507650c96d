package app.media.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Adds text (UTF-8) to the end of a file, making the file if it is not there.
 */
public class TextFileWriter {

    public static void writeText(String text, File file) throws IOException {
        OutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static void write(String text, File file) throws IOException {
        writeText(text, file);
    }
}
