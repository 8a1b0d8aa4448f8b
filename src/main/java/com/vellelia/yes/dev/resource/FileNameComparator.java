/*
 * Sorts directories before regular files, and otherwise by name through String.compareTo, so
 * uppercase names sort before lowercase.
 */
package com.vellelia.yes.dev.resource;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files with directories first, then by name, compared case-sensitively.
 */
final class FileNameComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        if (file1.isDirectory() && file2.isFile()) {
            return -1;
        }

        if (file1.isFile() && file2.isDirectory()) {
            return 1;
        }

        // Reached when both have the same kind, or when either path is neither file nor directory,
        // such as a missing path.
        return file1.getName().compareTo(file2.getName());
    }

}
