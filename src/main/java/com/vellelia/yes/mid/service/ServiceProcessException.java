/*
 * Exception for service dispatch errors: wrong parameter count, unknown service name or unknown
 * command, in group 0x8005. formatMessage turns each code into a localized template filled with
 * the given arguments.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class ServiceProcessException extends CoreException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each of these codes has its own case in formatMessage; any other code yields an empty
	 * message.
	 */
	public final static int SERVICE_PARAS_COUNT_UNCORRECT = 1;
	public final static int SERVICE_NAME_NOT_EXISTS = 2;
	public final static int SERVICE_CMD_NOT_EXISTS = 3;

	public ServiceProcessException(int errCode, String errString) {
		super(errCode, errString);
	}

	@Override
	protected int getGroupCode() {
		return 0x8005;
	}

	public static String formatMessage(ILocale locale, int errCode, Object... args) {
		String result = "";
		String messageTemplate = null;
		
		switch (errCode) {
		case SERVICE_PARAS_COUNT_UNCORRECT:
			messageTemplate = StringTable.getString(locale, "", "ServiceParasCountUncorrect"); //$NON-NLS-1$
			break;
		case SERVICE_NAME_NOT_EXISTS:
			messageTemplate = StringTable.getString(locale, "", "ServiceNameNotExists"); //$NON-NLS-1$
			break;
		case SERVICE_CMD_NOT_EXISTS:
			messageTemplate = StringTable.getString(locale, "", "ServiceCmdNotExists"); //$NON-NLS-1$	
			break;
		default:
			break;
		}

		// With no template for the code, the result stays the empty string.
		if (messageTemplate != null) {
			result = SimpleStringFormat.format(messageTemplate, args);
		}

		return result;
	}

}
