package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resolver over a folder of the file system: resource keys are paths relative to that folder.
 */
public class MetaResourceResolver implements IMetaResolver {
	private String rootPath = null;

	public MetaResourceResolver(String rootPath) {
		this.rootPath = rootPath;
	}

	private File toFile(String resource) {
		// An empty or null key is the root folder itself. read then gives null, because a folder
		// is not a file.
		if (resource == null || resource.isEmpty()) {
			return new File(this.rootPath);
		}
		File file = new File(resource);
		// Keys handed out by listResource are absolute; they are used as they are. Without a root
		// folder, keys are plain paths.
		if (file.isAbsolute() || this.rootPath.isEmpty()) {
			return file;
		}
		return new File(this.rootPath, resource);
	}

	@Override
	public InputStream read(String resource, int type) throws Exception {
		File file = toFile(resource);
		// A missing file, or a folder, gives null rather than an exception.
		if (!file.isFile()) {
			return null;
		}
		return new FileInputStream(file);
	}

	@Override
	public boolean write(String resource, byte[] content) throws Exception {
		File file = toFile(resource);
		File parent = file.getParentFile();
		// Missing parent folders are made first, so a key in a new folder can be written.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// An existing file is overwritten. Failures are thrown, so the method never returns false.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		return true;
	}

	/**
	 * Folders come first, then the files ending in suffix (case ignored), each group by name;
	 * ".svn" folders are skipped.
	 */
	@Override
	public int listResource(String path, String suffix, List<String> fullKeys, List<String> names,
			List<Boolean> isFolders) throws Exception {
		// listFiles gives null for a missing path or a plain file, and then nothing is added.
		File[] files = toFile(path).listFiles();
		if (files != null) {
			// Sorting by path gives name order within each group, since all entries share one
			// folder.
			Arrays.sort(files);
			List<File> plainFiles = new ArrayList<File>();
			for (File file : files) {
				if (file.isDirectory()) {
					if (!file.getName().equalsIgnoreCase(".svn")) {
						fullKeys.add(file.getAbsolutePath());
						names.add(file.getName());
						isFolders.add(Boolean.TRUE);
					}
				} else if (suffix == null || file.getName().toLowerCase().endsWith(suffix.toLowerCase())) {
					// Files are held back here so that they follow every folder.
					plainFiles.add(file);
				}
			}
			for (File file : plainFiles) {
				fullKeys.add(file.getAbsolutePath());
				names.add(file.getName());
				isFolders.add(Boolean.FALSE);
			}
		}
		// The lists are appended to, not cleared, so the count includes entries they already held.
		return fullKeys.size();
	}

	@Override
	public boolean isListAbsolutePath() {
		return true;
	}

	@Override
	public String getPath(String resource) {
		return toFile(resource).getAbsolutePath();
	}

	@Override
	public URI getURI(String resource, int type) throws Exception {
		File file = toFile(resource);
		// Null for a path that does not exist.
		return file.exists() ? file.toURI() : null;
	}

	@Override
	public char getSeparator() {
		return File.separatorChar;
	}
}
