/*
 * Metadata resolver that only reads: read opens the path as a local file, while write, getPath,
 * listResource and getURI do nothing and return false, null, zero and null.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

public class DesignAbsFileMetaResolver implements IMetaResolver {
	public boolean isListAbsolutePath() {
		return false;
	}

	@Override
	public InputStream read(String path, int serviceType) throws Exception {
		// There is no existence check, so a missing file throws FileNotFoundException instead of
		// returning null.
		return new FileInputStream(path);
	}

	@Override
	public boolean write(String path, byte[] data) throws Exception {
		return false;
	}

	public String getPath(String newKey) {
		return null;
	}

	public int listResource(String path, String key, List<String> keys, List<String> paths, List<Boolean> isResources) throws Exception {
		return 0;
	}

	public URI getURI(String path, int serviceType) throws Exception {
		return null;
	}

	public char getSeparator() {
		return File.separatorChar;
	}
}
