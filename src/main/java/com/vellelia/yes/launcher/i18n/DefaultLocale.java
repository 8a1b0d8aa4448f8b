/*
 * Supplies the JVM default locale as a "language-country" string and holds one process-wide
 * ILocale that callers can replace.
 */
package com.vellelia.yes.launcher.i18n;

import java.util.Locale;

public class DefaultLocale implements ILocale {
	private String lang = null;
			
	public DefaultLocale() {
		Locale locale = Locale.getDefault();
		// For example "en-US"; an empty country gives "en-".
		this.lang = locale.getLanguage() + "-" + locale.getCountry();
	}
	
	@Override
	public String getLocale() {
		return this.lang;
	}
	
	private static ILocale defaultLocale = null;
	
	public static void setDefaultLocale(ILocale locale) {
		defaultLocale = locale;
	}
	
	public static ILocale getDefaultLocale() {
		if(defaultLocale == null) {
			defaultLocale = new DefaultLocale();
		}	
		return defaultLocale;
	}
}
