/*
 * Stores each Preference as Java-serialized bytes through an attachment provider under
 * preference/<userID>/<key>.pref. The formKey argument is ignored by both save and load, so a
 * preference depends only on user and key. Errors are printed and swallowed, and load gives null
 * when nothing is stored or reading fails.
 */
package com.vellelia.yigo.mid.preference;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.preference.Preference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DefaultPreferenceIO implements IPreferenceIO {
	
	private static final String EXT = ".pref";
	
	private static final String DEFAULT_FOLD = "preference";
	
	private Preference loadData(String key, DefaultContext context) {
		// For user 42 and key "grid" the path is "preference/42/grid.pref", with the platform
		// separator.
		String userID = TypeConvertor.toString(Long.valueOf(context.getUserID()));
		StringBuilder path = new StringBuilder().append(DEFAULT_FOLD).append(File.separator).append(userID).append(File.separator)
				.append(key).append(EXT);
		Preference preference = null;
		try {
			// A null download means nothing is stored, and the preference stays null.
			byte[] bytes = (byte[]) AttachmentUtil.newProvider("", context.getVE()).download(context, key, path.toString());
			if (bytes != null) {
				ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
				ObjectInputStream oi = new ObjectInputStream(byteIn);
				preference = (Preference) oi.readObject();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return preference;
	}

	private void saveData(Preference preference, String key, DefaultContext context) {
		String userID = TypeConvertor.toString(Long.valueOf(context.getUserID()));
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(preference);
			byte[] toByteArray = baos.toByteArray();
			// The file name key + ".pref" inside folder preference/<userID> gives the same path
			// that loadData reads.
			AttachmentUtil.newProvider("", context.getVE()).upload(context, key + EXT, key, new StringBuilder()
					.append(DEFAULT_FOLD).append(File.separatorChar).append(userID).toString(), toByteArray, false);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void save(String formKey, String key, Preference preference, DefaultContext context) throws Throwable {
		saveData(preference, key, context);
	}

	@Override
	public Preference load(String formKey, String key, DefaultContext context) throws Throwable {
		return loadData(key, context);
	}

}
