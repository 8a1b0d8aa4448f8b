/*
 * Report-specific CoreException carrying a numeric error id and a fixed group code, plus a helper
 * that turns an error id into a localized message by looking up a format string in the StringTable
 * and filling it with the given parameters.
 */
package com.vellelia.yes.report.base;

import com.vellelia.yes.report.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;

public class ReportException extends CoreException {
	private static final long serialVersionUID = 1L;
	public static final int GROUP_COLUMN_NO_DEFINED_EXPAND_KEY = 1;
	public static final int TREEGROUP_JUST_SUPPORT_ONE = 2;

	public ReportException(int errorId, String message) {
		super(errorId, message);
	}

	/**
	 * Every ReportException reports this same group code.
	 */
	protected int getGroupCode() {
		return 0x800C;
	}

	public static String formatMessage(ILocale locale, int errorId, Object... params) {
		String message = null;
		String format = null;

		switch (errorId) {
		case ReportException.GROUP_COLUMN_NO_DEFINED_EXPAND_KEY:
			format = StringTable.getString(locale, "", "NoDefinedExpandKey4GroupColumn");
			break;
		}
		message = String.format(format, params);
		return message;
	}
}
