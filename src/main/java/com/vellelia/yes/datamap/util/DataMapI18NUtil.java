package com.vellelia.yes.datamap.util;

import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Data-map messages: the text of the key under the map's key in the string table of the map's
 * project (so a solution can word a map's messages), else the data-map text of the key.
 */
public class DataMapI18NUtil {

	public static String getStringWithoutArgs(MetaMap metaMap, VE ve, String mapKey, String key) throws Throwable {
		// The fallback text is read before the project text and is looked up even when unused.
		String defaultText = StringTable.getString(ve.getEnv(), "", key);
		// A missing map or project gives a null project key.
		String projectKey = metaMap == null || metaMap.getProject() == null ? null : metaMap.getProject().getKey();
		return MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), projectKey, mapKey, key, defaultText);
	}
}
