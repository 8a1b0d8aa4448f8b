/*
 * Accepts file names ending in .jar; the check is case-sensitive, so .JAR fails.
 */
package com.vellelia.yes.mid.service.sys;

import java.io.File;
import java.io.FilenameFilter;

final class JarFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".jar");
    }
}
