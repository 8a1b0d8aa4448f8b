package com.vellelia.yes.dev.resource;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files with directories first, then by name, compared case-sensitively.
 */
final class FileNameComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        File file1 = (File) arg0;
        File file2 = (File) arg1;
        if (file1.isDirectory() && file2.isFile()) {
            return -1;
        }

        if (file1.isFile() && file2.isDirectory()) {
            return 1;
        }

        return file1.getName().compareTo(file2.getName());
    }

}
