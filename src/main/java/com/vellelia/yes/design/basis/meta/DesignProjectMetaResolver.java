/*
 * Resolves design-time project resources to files under a fixed project directory, for the
 * metadata framework's IMetaResolver contract. read and write join a key that has no path
 * separator to projectPath, and use any other key unchanged. listResource always lists relative to
 * projectPath and reports absolute paths, which is what isListAbsolutePath declares. readProfile
 * builds on read, streaming the file through a DomSAXReader whose listener fills a JSON object.
 * The only state shared between calls is the projectPath set at construction.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：系统设计态下实现 MetaProject 元素的 IMetaResolver 的实现类
 */
public class DesignProjectMetaResolver implements IMetaResolver {
	/** 工程路径 */
	private String projectPath = null;

	/**
	 * 描述：传参构造器
	 * 
	 * @参数 @param projectPath
	 */

	public DesignProjectMetaResolver(String projectPath) {
		this.projectPath = projectPath;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vellelia.yigo.meta.base.IMetaResolver#read(java.lang.String,
	 * int)
	 */
	@Override
	public InputStream read(String resourceKey, int nType) throws Exception {
		// A key containing no separator is taken as a file name inside the project, e.g. "a.xml"
		// becomes projectPath + separator + "a.xml"; a key with a separator is used as given.
		if (resourceKey.indexOf(File.separatorChar) == -1) {
			resourceKey = projectPath + File.separatorChar + resourceKey;
		}
		File file = new File(resourceKey);
		// Missing files and directories yield null rather than an exception; on success the caller
		// owns the returned stream and must close it.
		if (!file.exists() || file.isDirectory()) {
			return null;
		}
		InputStream is = new FileInputStream(file);
		return is;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vellelia.yigo.meta.base.IMetaResolver#write(java.lang.String,
	 * byte[])
	 */
	public boolean write(String resourceKey, byte[] contentArray)
			throws Exception {
		if (resourceKey.indexOf(File.separatorChar) == -1) {
			resourceKey = projectPath + File.separatorChar + resourceKey;
		}
		File file = new File(resourceKey);
		if (!file.exists()) {
			file.createNewFile();
		}
		// FileOutputStream truncates an existing file, so the new content fully replaces the old;
		// parent directories are not created here.
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(contentArray);
		fos.close();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vellelia.yigo.meta.base.IMetaResolver#listResource(java.lang.String,
	 * java.lang.String, java.util.List, java.util.List, java.util.List)
	 */
	public int listResource(String keyPath, String suffix,
			List<String> fullKeyArray, List<String> keyNameArray,
			List<Boolean> isFolderArray) throws Exception {
		String listPath = projectPath + File.separatorChar + keyPath;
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
				if (current.isDirectory()) {
					// Directories named .svn, in any letter case, are skipped.
					if (!current.getName().toLowerCase()
							.equalsIgnoreCase(".svn")) {
						// 此列目录
						fullKeyArray.add(current.getAbsolutePath());
						keyNameArray.add(current.getName());
						isFolderArray.add(true);
					}
				} else {
					// The name is lower-cased before the test, so "Form.XML" matches suffix
					// ".xml", but a suffix containing uppercase letters never matches.
					if (current.getName().toLowerCase().endsWith(suffix)) {
						// 此处列文件
						fullKeyArray2.add(current.getAbsolutePath());
						keyNameArray2.add(current.getName());
						isFolderArray2.add(false);
					}
				}
			}
			// Files were held back in separate lists so that all folders precede all files, and
			// the three lists stay aligned by index.
			fullKeyArray.addAll(fullKeyArray2);
			keyNameArray.addAll(keyNameArray2);
			isFolderArray.addAll(isFolderArray2);
		}
		// The count includes entries the caller's list already held; a missing or unreadable
		// directory adds nothing.
		return fullKeyArray.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vellelia.yigo.meta.base.IMetaResolver#readProfile(java.lang.String,
	 * int)
	 */
	@Override
	public JSONObject readProfile(String resourceKey, int nType)
			throws Exception {
		JSONObject fileItemInfo = new JSONObject();
		DomSAXReader sr = new DomSAXReader(null, new ResElementAttributeListener(this, fileItemInfo));
		// nType is not passed on: read is always called with 0 and resolves short keys the same
		// way.
		InputStream is = read(resourceKey, 0);
		try {
			sr.start(is, resourceKey);
		} catch (Exception e) {
			// A parse failure returns whatever the listener had gathered so far; the finally block
			// still closes the stream.
			return fileItemInfo;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return fileItemInfo;
	}

	/**
	 * True because listResource stores absolute paths in fullKeyArray.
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
