/*
 * Defines the development tool's error codes and builds exceptions from them. getException maps a
 * code to a key in the "Exception" string table, formats that message with the given parameters,
 * shows it in a prompt dialog and returns a DevException holding the code and message.
 */
package com.vellelia.yes.dev.base;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class DevException extends CoreException {

	private static final long serialVersionUID = 1L;
	
	public static final int NO_ACTIVE_CONFIG = 1;
	public static final int NO_ACTIVE_DB = 2;
	public static final int DB_NAME_CONFLICT = 3;
	public static final int NO_UPLOADSERVER = 4;

	public DevException(int code, String message) {
		super(code, message);
	}

	@Override
	protected int getGroupCode() {
		return 32785;
	}
	
	public static DevException getException(int code, Object... params) {
		String key = null;
		switch(code) {
		case DevException.NO_ACTIVE_CONFIG:
			key = "NoActiveConfig";
			break;
		case DevException.NO_ACTIVE_DB:
			key = "NoActiveDB";
			break;
		case DevException.DB_NAME_CONFLICT:
			key = "DBNameConflict";
			break;
		case DevException.NO_UPLOADSERVER:
			key = "NoUpLoadServer";
			break;
		default:
			break;
		}
		// Codes other than the four constants yield null, and no dialog is shown.
		if (key == null) {
			return null;
		}
		String msg = StringTable.getString("Exception", key);
		msg = SimpleStringFormat.format(msg, params);
		DialogUtil.showPromptDialog(msg);
		return new DevException(code, msg);
		
	}
}
