package com.vellelia.yigo.meta.factory;

import java.io.File;
import java.io.InputStream;

/**
 * Resolver over a single file: an empty resource key stands for that file; any other key is
 * taken relative to the file's folder.
 */
public class FileResourceResolver extends MetaResourceResolver {
	private String filePath = null;

	public FileResourceResolver(String filePath) {
		super(new File(filePath).getAbsoluteFile().getParent());
		this.filePath = filePath;
	}

	@Override
	public InputStream read(String resource, int type) throws Exception {
		// An empty or null key becomes the file's absolute path, which the parent resolver uses
		// unchanged.
		return super.read((resource == null || resource.isEmpty()) ? new File(this.filePath).getAbsolutePath() : resource, type);
	}
}
