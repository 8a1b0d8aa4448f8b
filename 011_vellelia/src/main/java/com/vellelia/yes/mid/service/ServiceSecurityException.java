/*
 * Exception for service security failures, using codes 1 and 2 in group 0x800A. formatMessage maps
 * a code to a localized string-table template and fills it with the given arguments.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class ServiceSecurityException extends CoreException {

	private static final long serialVersionUID = 1L;

	public final static int INVALID_OPERATOR = 1;
	
	public final static int NO_PERMISSION = 2;

	public ServiceSecurityException(int errCode, String errString) {
		super(errCode, errString);
	}

	@Override
	protected int getGroupCode() {
		return 0x800A;
	}

	public static String formatMessage(ILocale locale, int errCode, Object... args) {
		String result = "";
		String messageTemplate = null;
		
		switch (errCode) {
		case INVALID_OPERATOR:
			messageTemplate = StringTable.getString(locale, "", "InvalidOperator");
			break;
		case NO_PERMISSION:
			messageTemplate = StringTable.getString(locale, "", "NoPermission");
			break;
		default:
			break;
		}
		
		// An unknown code leaves the template null, so the method returns the empty string instead
		// of throwing.
		if (messageTemplate != null) {
			result = SimpleStringFormat.format(messageTemplate,args);
		}

		return result;
	}
}
