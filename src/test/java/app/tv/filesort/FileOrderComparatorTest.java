/*
 * Checks that FileOrderComparator, built with null, sorts folders before files and sorts each
 * group by case-sensitive name.
 */
package app.tv.filesort;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileOrderComparatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void foldersComeFirstThenNamesInCaseSensitiveOrder() throws Exception {
        folder.newFile("b.mp4");
        folder.newFolder("Zed");
        folder.newFile("B.mp3");
        folder.newFolder("music");
        folder.newFile("a.jpg");

        // The order listFiles returns is not specified, so only the sort sets the result.
        List<File> files = new ArrayList<>(Arrays.asList(folder.getRoot().listFiles()));
        Collections.sort(files, new FileOrderComparator(null));

        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        // Uppercase sorts before lowercase: Zed comes before music, and B.mp3 comes before a.jpg
        // and b.mp4.
        assertEquals(Arrays.asList("Zed", "music", "B.mp3", "a.jpg", "b.mp4"), names);
    }
}
