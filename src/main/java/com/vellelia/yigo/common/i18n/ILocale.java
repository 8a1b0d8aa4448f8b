package com.vellelia.yigo.common.i18n;

/**
 * The language the texts of a user or session are shown in.
 */
public interface ILocale {

	/** A tag such as "zh-CN"; null or empty means the fallback language. */
	public String getLocale();
}
