/*
 * Stores and reads each user's Preference objects as Java-serialized files, one per key, under a
 * per-user folder below a preference root directory. The root is resolved on the first load or
 * save and then cached in an instance field, so later calls reuse it whatever key or context they
 * pass. Both paths build root/userID/key.pref and reject keys that escape the user folder.
 */
package com.vellelia.yigo.mid.preference;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.preference.Preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DefaultPreferenceIO implements IPreferenceIO{

	private static final String EXT = ".pref";

	private static final String DEFAULT_FOLD = "preference";

	/**
	 * Shared by all users of this instance; null until the first load or save resolves it.
	 */
	private File rootPath = null;

	/**
	 * The configured preference path is used as is; otherwise "preference" is appended to the
	 * solution data path, or to the attachment data path for the key when that is empty too. The
	 * directory is created if missing.
	 */
	private File getRootPath(String key, DefaultContext _context) {
		String rootPath;
		rootPath = _context.getVE().getMetaFactory().getSetting().getPreferencePath();
		if (StringUtil.isEmptyStr(rootPath)) {
			try {
				String dataPath = _context.getVE().getMetaFactory().getSolution().getDataPath();
				if (StringUtil.isEmptyStr(dataPath)) {
					dataPath = AttachmentUtil.getAttachDataPath(key, _context.getVE().getMetaFactory());
				}
				rootPath = dataPath + File.separator + DEFAULT_FOLD;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	private static File resolvePreferenceFile(File userPath, String key) throws IOException {
		File file = new File(userPath, key + EXT);
		// The trailing separator stops a sibling folder such as "42b" passing the prefix check for
		// user "42". A key like "../x" canonicalizes outside the user folder and is rejected.
		String base = userPath.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IllegalArgumentException("Invalid preference key: " + key);
		}
		return file;
	}

	private Preference loadData(String key, DefaultContext _context) throws Throwable{
		String userKey = TypeConvertor.toString(_context.getUserID());
		if (rootPath == null) {
			rootPath = getRootPath(key, _context);
		}
		File file = resolvePreferenceFile(new File(rootPath, userKey), key);
		Preference pf = null;
		if (file.exists() && file.isFile()) {
			FileInputStream fis = null;
			ObjectInputStream in = null;
			try {
				fis = new FileInputStream(file);
				// An empty file, such as one created but never written, yields null instead of a
				// stream header error.
				if (fis.available() > 0) {
					in = new ObjectInputStream(fis);
					pf = (Preference) in.readObject();
				}
			} catch (Throwable e) {
				// an unreadable preference file is treated as missing
			} finally {
				// Closing the object stream also closes the underlying file stream, so only one
				// close is needed.
				if (in != null) {
					in.close();
				} else if (fis != null) {
					fis.close();
				}
			}
		}

		return pf;
	}

	private void saveData(Preference pf, String key, DefaultContext _context) throws Throwable{
		String userKey = TypeConvertor.toString(_context.getUserID());
		if (rootPath == null) {
			rootPath = getRootPath(key, _context);
		}
		File userPath = new File(rootPath, userKey);
		if (!userPath.exists()) {
			userPath.mkdirs();
		}
		File file = resolvePreferenceFile(userPath, key);
		if (!file.exists()) {
			file.createNewFile();
		}
		ObjectOutputStream out = null;
		try {
			// Each save replaces the whole file with one serialized object.
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(pf);
		} catch (Throwable e) {
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	/**
	 * The form key plays no part in the path, so equal keys from different forms share one file.
	 */
	@Override
	public void save(String formKey, String key, Preference pf, DefaultContext _context) throws Throwable {
		saveData(pf, key, _context);
	}

	@Override
	public Preference load(String formKey, String key, DefaultContext _context) throws Throwable {
		return loadData(key, _context);
	}

}
