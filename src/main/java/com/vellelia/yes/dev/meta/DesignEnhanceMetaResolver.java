/*
 * File-based resolver: read and write use the path as a local file name. The listing, path and URI
 * methods return zero or null and never touch the lists they receive.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

public class DesignEnhanceMetaResolver implements IMetaResolver{

	@Override
	public InputStream read(String path, int serviceType) throws Exception {
		File f = new File(path);
		// A missing file gives null rather than an exception; the caller must close any stream
		// returned.
		if (!f.exists()) {
			return null;
		}
		FileInputStream fis = new FileInputStream(f);
		return fis;
	}

	@Override
	public boolean write(String path, byte[] data) throws Exception {
		File f = new File(path);
		if (!f.exists()) {
			f.createNewFile();
		}
		// The file is truncated on open, so data becomes the whole content; a missing parent
		// directory makes createNewFile throw.
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(data);
		fos.close();
		return true;
	}

	public boolean isListAbsolutePath() {
		return false;
	}

	public int listResource(String path, String key, List<String> keys, List<String> paths, List<Boolean> isResources) throws Exception {
		return 0;
	}

	public String getPath(String newKey) {
		return null;
	}

	public URI getURI(String path, int serviceType) throws Exception {
		return null;
	}

	public char getSeparator() {
		return File.separatorChar;
	}

}
