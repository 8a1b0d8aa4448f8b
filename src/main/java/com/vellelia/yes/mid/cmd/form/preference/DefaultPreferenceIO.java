/*
 * Stores and reads one serialized Preference object per user and key, as the file key.pref inside
 * a per-user subfolder under a root folder. The constructor resolves that root once. It takes the
 * configured preference path, or else the solution data path plus "preference", or else the
 * solution path plus "Data" and "preference", and creates the root if it is absent. Both load
 * overloads end in loadData and both save overloads in saveData. These build the same path and
 * reject any key whose canonical file would fall outside the user's folder.
 */
package com.vellelia.yes.mid.cmd.form.preference;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.preference.IPreferenceIO;
import com.vellelia.yigo.struct.preference.Preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DefaultPreferenceIO implements IPreferenceIO {
	// 配置文件的扩展名
	private static final String EXT = ".pref";
	// 配置项的根目录位置
	private static final String DEFAULT_FOLD = "preference";
	// 配置目录对应的文件句柄
	private File rootPath = null;

	public DefaultPreferenceIO(DefaultContext context) {
		super();
		String preferencePath = context.getVE().getMetaFactory().getSetting().getPreferencePath();
		// 设置暂存根目录
		if (StringUtil.isEmptyStr(preferencePath)) {
			try {
				String dataPath = context.getVE().getMetaFactory().getSolution().getDataPath();
				if (StringUtil.isEmptyStr(dataPath)) {
					// Fallback when neither a preference path nor a data path is set: the root
					// becomes the solution path, after FileUtil.removeSlant, followed by the Data
					// and preference folders.
					String tmpFold = CoreSetting.getInstance().getSolutionPath();
					tmpFold = FileUtil.removeSlant(tmpFold);
					tmpFold += File.separator;
					tmpFold += "Data";
					dataPath = tmpFold;
				}
				dataPath += File.separator;
				dataPath += DEFAULT_FOLD;
				preferencePath = dataPath;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		this.rootPath = new File(preferencePath);
		if (!this.rootPath.exists()) {
			// Because the root is created here, saveData only has to create the per-user
			// subfolder.
			this.rootPath.mkdirs();
		}
	}

	/*
	 * 从持久化数据中读取配置项的数据
	 */
	private Preference loadData(String formKey, long userID)
			throws Throwable {
		String userIDStr = TypeConvertor.toString(userID);
		File curUserPath = new File(this.rootPath, userIDStr + File.separator + formKey + EXT);
		Preference data = null;
		// Worked example: with root /d/preference and user 7, the key "../8/f" resolves to
		// /d/preference/8/f.pref, which lies outside /d/preference/7/, so null is returned without
		// opening anything.
		if (!isInside(new File(this.rootPath, userIDStr), curUserPath)) {
			return data;
		}
		// A missing path, or a path that names a directory, also yields null, which
		// LoadPreferenceCmd treats as nothing saved.
		if (!curUserPath.exists()) {
			return data;
		}
		if (!curUserPath.isFile()) {
			return data;
		}
		FileInputStream fi = null;
		ObjectInputStream in = null;
		try {
			fi = new FileInputStream(curUserPath);
			// An empty file is skipped and data stays null, so ObjectInputStream is never built on
			// a stream with no header.
			if (fi.available() > 0) {
				in = new ObjectInputStream(fi);
				data = (Preference) in.readObject();
			}
		} catch (Throwable e) {
			// 读取失败时返回空配置
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return data;
	}
	
	/*
	 * 保存配置项的数据
	 */
	private void saveData(Preference data, long userID, String formKey)
			throws Throwable {
		String userIDStr = TypeConvertor.toString(userID);
		File userPath = new File(this.rootPath, userIDStr);
		if (!userPath.exists()) {
			userPath.mkdirs();
		}
		File curUserPath = new File(userPath, formKey + EXT);
		// Unlike loadData, a key outside the folder throws IllegalArgumentException here instead
		// of returning quietly, and the user folder may already have been created by then.
		if (!isInside(userPath, curUserPath)) {
			throw new IllegalArgumentException("Invalid formKey: " + formKey);
		}
		if (!curUserPath.exists()) {
			curUserPath.createNewFile();
		}
		ObjectOutputStream os = null;
		try {
			// FileOutputStream truncates the earlier content, so each save replaces the whole
			// Preference stored for that key.
			os = new ObjectOutputStream(new FileOutputStream(curUserPath));
			os.writeObject(data);
		} catch (Throwable e) {
			throw e;
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}
	
	/*
	 * 判断文件是否位于指定目录之下
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The appended separator stops /d/7 from counting as a parent of /d/70/x.pref, because
		// "/d/70/x.pref" does not start with "/d/7/". Canonical paths resolve ".." before the
		// comparison, and a file equal to base is not inside.
		return filePath.startsWith(basePath + File.separator);
	}

	@Override
	public void save(String formKey, String key, Preference data, DefaultContext context) throws Throwable {
		// In this overload the file is named by key alone; formKey is not used.
		saveData(data, context.getUserID(), key);
	}

	@Override
	public Preference load(String formKey, String key, DefaultContext context) throws Throwable {
		return loadData(key, context.getUserID());
	}

	@Override
	public void save(String formKey, Preference data, DefaultContext context)
			throws Throwable {
		// Uses formKey as the file name, so load(formKey, context) reads back what this writes.
		saveData(data, context.getUserID(), formKey);
	}

	@Override
	public Preference load(String formKey, DefaultContext context)
			throws Throwable {
		return loadData(formKey, context.getUserID());
	}

}
