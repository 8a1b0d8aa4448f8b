package com.vellelia.yigo.common.i18n;

import java.util.Locale;

/**
 * A locale given by language and country; getDefaultLocale gives the one set for the program,
 * at first the JVM's.
 */
public class DefaultLocale implements ILocale {

	/**
	 * Built from the JVM locale on first get; setDefaultLocale(null) makes the next get rebuild
	 * it.
	 */
	private static ILocale defaultLocale = null;

	private final String lang;

	public DefaultLocale() {
		this(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
	}

	/** "zh" and "CN" give "zh-CN"; an empty country gives the language alone. */
	public DefaultLocale(String language, String country) {
		// A null country also gives the language alone, e.g. "en".
		this.lang = (country == null || country.isEmpty()) ? language : language + "-" + country;
	}

	@Override
	public String getLocale() {
		return lang;
	}

	public static void setDefaultLocale(ILocale locale) {
		defaultLocale = locale;
	}

	public static ILocale getDefaultLocale() {
		if (defaultLocale == null) {
			defaultLocale = new DefaultLocale();
		}
		return defaultLocale;
	}
}
