/*
 * Chooses where preferences are stored. If the PreferenceIO setting has a path, that class is
 * created by reflection; otherwise the database store is used. Each call returns a new instance.
 */
package com.vellelia.yigo.mid.preference;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class PreferenceIOFactory {
	public static IPreferenceIO getPreferenceIO(DefaultContext context) throws Throwable {
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		String path = null;
		if (setting != null) {
			MetaSimpleSetting simpleSetting = setting.getSimpleSetting("PreferenceIO");
			if (simpleSetting != null) {
				path = simpleSetting.get("path");
			}
		}
		IPreferenceIO pio = null;
		// A missing setting, or a setting with no path entry, leads to the database store.
		if (path != null) {
			pio = (IPreferenceIO) ReflectHelper.newInstance(context.getVE(), path);
		} else {
			/*
			 * 此版本采用db保存
			 */
			pio = new DBPreferenceIO();
		}
		return pio;
	}

}
