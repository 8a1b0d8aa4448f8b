package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IConfigResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Config resolver over the file system: the solution is the folder solutionName, a project its
 * sub folder projectName ("" the solution itself), a file name a path relative to that (an
 * absolute path is taken as it is).
 */
public class DefaultConfigResolver implements IConfigResolver {

	protected File toFile(String solutionName, String projectName, String fileName) {
		// An absolute fileName ignores solution and project entirely.
		if (fileName != null && !fileName.isEmpty() && new File(fileName).isAbsolute()) {
			return new File(fileName);
		}
		// solutionName must not be null: File(String) throws NullPointerException on null.
		File file = new File(solutionName);
		// A null or "" project means the solution folder itself; a null or "" fileName means the
		// folder.
		if (projectName != null && !projectName.isEmpty()) {
			file = new File(file, projectName);
		}
		if (fileName != null && !fileName.isEmpty()) {
			file = new File(file, fileName);
		}
		return file;
	}

	/** Null when the file does not exist. */
	@Override
	public InputStream read(String solutionName, String projectName, String fileName, int source) throws Exception {
		File file = toFile(solutionName, projectName, fileName);
		// A directory or a missing path gives null. The caller must close the returned stream.
		return file.isFile() ? new FileInputStream(file) : null;
	}

	@Override
	public boolean write(String solutionName, String projectName, String fileName, byte[] content) throws Exception {
		File file = toFile(solutionName, projectName, fileName);
		File parent = file.getParentFile();
		// If the folders cannot be made, the FileOutputStream below throws instead.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// An existing file is overwritten. A failed write throws, so true is returned only after
		// the content is written.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		return true;
	}

	/**
	 * The sub folders of path (".svn" skipped), then its files that the filter accepts, each group
	 * by name; pathlist gets keys relative to the project ("path/name").
	 */
	@Override
	public int listResource(String solutionName, String projectName, String path, String filter, List<String> namelist,
			List<String> pathlist, List<Boolean> isDir) throws Exception {
		// listFiles gives null when the path is no folder or cannot be read; the lists are then
		// left as they were.
		File[] files = toFile(solutionName, projectName, path).listFiles();
		if (files != null) {
			// File sorts by path name; whether case counts depends on the platform.
			Arrays.sort(files);
			// Files are held back so that all folders come before any file.
			List<File> plainFiles = new ArrayList<File>();
			for (File file : files) {
				if (file.isDirectory()) {
					if (!file.getName().equalsIgnoreCase(".svn")) {
						namelist.add(file.getName());
						pathlist.add(childKey(path, file.getName()));
						isDir.add(Boolean.TRUE);
					}
				} else if (accepts(filter, file.getName())) {
					plainFiles.add(file);
				}
			}
			for (File file : plainFiles) {
				namelist.add(file.getName());
				pathlist.add(childKey(path, file.getName()));
				isDir.add(Boolean.FALSE);
			}
		}
		// Counts every entry in pathlist, including any it held before the call, not only those
		// added here.
		return pathlist.size();
	}

	@Override
	public String getPath(String solutionName, String projectName, String path) {
		return toFile(solutionName, projectName, path).getAbsolutePath();
	}

	public static String childKey(String path, String name) {
		if (path == null || path.isEmpty()) {
			return name;
		}
		// Example: ("a", "b.xml") and ("a/", "b.xml") both give "a/b.xml"; ("", "b.xml") gives
		// "b.xml".
		return path.endsWith("/") ? path + name : path + "/" + name;
	}

	/**
	 * Whether the file name matches the filter: patterns such as "*.xml", comma separated, case
	 * ignored; an empty filter or "*" takes every file.
	 */
	public static boolean accepts(String filter, String name) {
		if (filter == null || filter.trim().isEmpty()) {
			return true;
		}
		String lowerName = name.toLowerCase();
		for (String pattern : filter.split(",")) {
			String p = pattern.trim().toLowerCase();
			if (p.equals("*") || p.equals("*.*")) {
				return true;
			}
			// Only a leading '*' is a wildcard. "*.xml" matches "Form.XML", but "a*.xml" must
			// equal the name literally. "*.*" takes every file, even one without a dot.
			if (p.startsWith("*") ? lowerName.endsWith(p.substring(1)) : lowerName.equals(p)) {
				return true;
			}
		}
		return false;
	}
}
