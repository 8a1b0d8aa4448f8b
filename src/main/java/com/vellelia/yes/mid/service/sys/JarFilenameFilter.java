/*
 * Accepts a file name only when it ends in ".jar", compared case-sensitively, so "lib.JAR" is
 * rejected.
 */
package com.vellelia.yes.mid.service.sys;

import java.io.File;
import java.io.FilenameFilter;

/**
 * jar文件过滤器
 */
final class JarFilenameFilter implements FilenameFilter {
	private GetStarterFileListService service;

	JarFilenameFilter(GetStarterFileListService service) {
		this.service = service;
	}

	@Override
	public final boolean accept(File dir, String name) {

		// The directory argument is not consulted.
		return name.endsWith(".jar");
	}

}
