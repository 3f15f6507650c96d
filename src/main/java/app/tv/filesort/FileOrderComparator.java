/*
 * Sorts files with directories ahead of plain files and, between two of the same kind, by the
 * case-sensitive String.compareTo of their names.
 */
package app.tv.filesort;

import com.braderio.m9ikandian.module.tv.service.FindFileIntentService;

import java.io.File;
import java.util.Comparator;

/**
 * 文件夹排在前面
 */
public class FileOrderComparator implements Comparator<File> {

    public final FindFileIntentService service;

    public FileOrderComparator(FindFileIntentService findFileIntentService) {
        this.service = findFileIntentService;
    }

    @Override
    public int compare(File o1, File o2) {
        if (o1.isDirectory() && o2.isFile())
            return -1;
        if (o1.isFile() && o2.isDirectory())
            return 1;
        // Reached when both are the same kind, or when either is neither a file nor a directory
        // (for example a missing path), so the names decide.
        return o1.getName().compareTo(o2.getName());
    }

}
