/*
 * Resolves translated text per language, loading a map from "<lang>-strings.xml" through
 * StringTableReader on first use and caching it in localeMap. A key missing in that language is
 * looked up again in the "zh-CN" table.
 */
package com.vellelia.yes.launcher.i18n;

import java.util.HashMap;

public class LocaleStringTable {
	private Class<?> resClass = null;
	private HashMap<String, IStringMap> localeMap = null;
	
	private static final String defaultDevLocal = "zh-CN";

	public LocaleStringTable(Class<?> resClass) {
		super();
		this.resClass = resClass;
		localeMap = new HashMap<String, IStringMap>();
	}

	public String getString(ILocale locale, String section, String key) {
		// A null locale uses the shared DefaultLocale, and a null or empty locale string uses
		// "zh-CN".
		if(locale == null) {
			locale = DefaultLocale.getDefaultLocale();
		}
		String text = null;
		String lang = locale.getLocale();
		if(lang == null || lang.isEmpty()) {
			lang = defaultDevLocal;
		}		
		IStringMap map = localeMap.get(lang);
		if(map == null) {
			map = StringTableReader.load(resClass, lang + "-strings.xml");
			localeMap.put(lang, map);
		}
		text = map.getString(section, key);
		// For "en-US" with no such key, the "zh-CN" table is loaded if needed and its value, or
		// null, is returned.
		if (text == null) {
			map = localeMap.get(defaultDevLocal);
			if(map == null) {
				map = StringTableReader.load(resClass, defaultDevLocal + "-strings.xml");
				localeMap.put(defaultDevLocal, map);
			}
			text = map.getString(section, key);
		}
		return text;
	}
}
