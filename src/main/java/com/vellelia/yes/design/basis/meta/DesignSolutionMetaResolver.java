/*
 * Maps design-time solution resources onto plain files and creates the solution directory on
 * construction. Unlike the project resolver, read and write take resourceKey as a complete file
 * path and never join it to solutionPath. listResource, by contrast, lists directories below
 * solutionPath and returns absolute paths. A listing puts subfolders first, then files with the
 * given suffix, and skips .svn folders.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class DesignSolutionMetaResolver implements IMetaResolver {
	private String solutionPath = null;

	public DesignSolutionMetaResolver(String solutionPath) {
		super();
		this.solutionPath = solutionPath;
		File file = new File(solutionPath);
		// mkdirs also creates missing parent folders, so later listings under solutionPath start
		// from an existing root.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	public InputStream read(String resourceKey, int nType) throws Exception {
		// A relative key resolves against the process working directory; a missing file gives
		// null.
		File file = new File(resourceKey);
		if (!file.exists()) {
			return null;
		}
		InputStream is = new FileInputStream(file);
		return is;
	}

	public boolean write(String resourceKey, byte[] contentArray)
			throws Exception {
		File file = new File(resourceKey);
		if (!file.exists()) {
			file.createNewFile();
		}
		// An existing file is overwritten from the start; the method either returns true or
		// throws.
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(contentArray);
		fos.close();
		return true;
	}

	public int listResource(String keyPath, String suffix,
			List<String> fullKeyArray, List<String> keyNameArray,
			List<Boolean> isFolderArray) throws Exception {
		String listPath = solutionPath + File.separatorChar + keyPath;
		File file = new File(listPath);
		File[] fileArray = file.listFiles();

		if (fileArray != null) {
			int count = fileArray.length;
			File current = null;
			List<String> fullKeyArray2 = new ArrayList<String>();
			List<String> keyNameArray2 = new ArrayList<String>();
			List<Boolean> isFolderArray2 = new ArrayList<Boolean>();
			for (int index = 0; index < count; ++index) {
				current = fileArray[index];
				// Folders go straight into the caller's lists, while .svn folders in any case are
				// left out.
				if (current.isDirectory()) {
					if (!current.getName().toLowerCase()
							.equalsIgnoreCase(".svn")) {
						fullKeyArray.add(current.getAbsolutePath());
						keyNameArray.add(current.getName());
						isFolderArray.add(true);
					}
				} else {
					if (current.getName().toLowerCase().endsWith(suffix)) {
						fullKeyArray2.add(current.getAbsolutePath());
						keyNameArray2.add(current.getName());
						isFolderArray2.add(false);
					}
				}
			}

			// Appending the buffered files last keeps folders before files, with the three lists
			// aligned by index.
			fullKeyArray.addAll(fullKeyArray2);
			keyNameArray.addAll(keyNameArray2);
			isFolderArray.addAll(isFolderArray2);
		}

		// Returns the list's full size, counting any entries that were present before the call.
		return fullKeyArray.size();
	}

	/**
	 * Matches the absolute paths that listResource stores.
	 */
	public boolean isListAbsolutePath() {
		return true;
	}

	public String getPath(String schema) {
		return null;
	}

	public URI getURI(String resourceKey, int nType) throws Exception {
		return null;
	}

	public char getSeparator() {
		return File.separatorChar;
	}
}
