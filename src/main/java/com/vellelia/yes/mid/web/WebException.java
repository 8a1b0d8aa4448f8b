/*
 * Exception for web-layer errors that reports group code 0X800B. Its static formatMessage turns an
 * error code and arguments into a localized message.
 */
package com.vellelia.yes.mid.web;

import com.vellelia.yes.mid.web.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class WebException extends CoreException {

	/**
	 * The only code that formatMessage maps to a message.
	 */
	public static final int NO_ENTRYRIGHTS = 1;

	private static final long serialVersionUID = 1L;

	public WebException(int code, String msg) {
		super(code, msg);
	}

	@Override
	protected int getGroupCode() {
		return 0X800B;
	}

	/**
	 * For NO_ENTRYRIGHTS it fetches the NoEntryRights string for the locale and fills in args; for
	 * any other code, format stays null when passed to the formatter.
	 */
	public static String formatMessage(ILocale loc,  int errorcode, Object... args) {
		String format = null;
		switch (errorcode) {
		case NO_ENTRYRIGHTS:
			format = StringTable.getString(loc, "", "NoEntryRights");
			break;
		}
		return SimpleStringFormat.format(format, args);
	}
}
