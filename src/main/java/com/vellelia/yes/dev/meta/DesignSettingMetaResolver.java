/*
 * Reads and writes metadata files directly on the local file system, using each fileName as a path
 * as given and ignoring objectType. read returns null for a missing file rather than throwing, and
 * write replaces the whole file. Listing, path and URI lookups give fixed empty answers (0
 * entries, null).
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

public class DesignSettingMetaResolver implements IMetaResolver{

	@Override
	public InputStream read(String fileName, int objectType) throws Exception {
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        // The caller owns the returned stream and must close it.
        return  new FileInputStream(file);
	}

	@Override
	public boolean write(String fileName, byte[] content) throws Exception {
        File file = new File(fileName);
        if(!file.exists())file.createNewFile();
       FileOutputStream f=new FileOutputStream(file);
        f.write(content);
        f.close();
		// Failures surface only as exceptions, so the result is true whenever the method returns.
		return true;
	}


	public boolean isListAbsolutePath() {
		return false;
	}

	public int listResource(String solutionPath, String regex, List<String> contentList,
			List<String> outListPath, List<Boolean> outListIsDir) throws Exception {
		return 0;
	}

	public String getPath(String fileName) {
		return null;
	}

	public URI getURI(String fileName, int objectType) throws Exception {
		return null;
	}

	public char getSeparator() {
		return File.separatorChar;
	}
}
