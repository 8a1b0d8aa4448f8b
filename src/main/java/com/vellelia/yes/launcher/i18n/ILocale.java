/*
 * Source of the locale string used to choose translated text.
 */
package com.vellelia.yes.launcher.i18n;

public interface ILocale {
	String getLocale();
}
