/*
 * Exception that carries a security sub-code under a fixed group code, with a helper that turns a
 * sub-code into a localized, formatted message.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

/**
 * 服务安全异常<br>
 */
public class ServiceSecurityException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Sub-code values passed to the constructor and matched in formatMessage.
	 */
	public static final int INVALID_OPERATOR = 1;

	public static final int NO_PERMISSION = 2;

	public ServiceSecurityException(int subCode, String message) {
		super(subCode, message);
	}

	protected int getGroupCode() {
		return 32793;
	}

	public static String formatMessage(ILocale locale, int subCode, Object... arguments) {
		String msgTemplate = "";
		String value = null;
		switch (subCode) {
		case INVALID_OPERATOR:
			value = StringTable.getString(locale, "", "InvalidOperator");
			break;
		case NO_PERMISSION:
			value = StringTable.getString(locale, "", "NoPermission");
			break;
		default:
			break;
		}
		// Sub-codes other than the two constants, or a null lookup result, yield an empty string.
		if (value != null) {
			msgTemplate = SimpleStringFormat.format(value, arguments);
		}
		return msgTemplate;
	}

}
