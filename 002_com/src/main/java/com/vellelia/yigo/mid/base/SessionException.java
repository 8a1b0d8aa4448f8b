/*
 * Defines the session and login error codes raised by the middle tier and turns a code into a
 * localized message with its arguments filled in. A SessionException carries one of the numeric
 * codes below plus a remark, and it reports the same group code whatever its code. formatMessage
 * is static, so a caller can build the text for a code without creating an exception.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class SessionException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Each code selects one string-table key in formatMessage, so a new code needs both a constant
	 * here and a case there, or its message stays empty.
	 */
	public static final int WRONG_PASSWORD_OR_NO_USER = 1;
	public static final int USER_NOT_LOGIN = 2;
	public static final int USER_LOGIN_OVERTIME = 3;
	public static final int USER_LOCKED = 4;
	public static final int UNKNOWN_LOGINMODE = 5;
	public static final int FORBIDDEN_SERVICE = 6;
	public static final int OPERATOR_BEEN_KICKED = 7;
	public static final int WRONG_VALIFDATE = 8;
	public static final int TOKEN_NOT_EXISTS = 9;
	public static final int TOKEN_INVALIDATE = 10;
	public static final int TOKEN_CONTEXT_BUILDED = 11;
	public static final int INVALID_TICKET_CONNECTION = 12;
	public static final int USER_LOCKED_TIME = 13;
	public static final int USER_WRONG_PASSWORD_LOCKED = 14;
	public static final int USER_WRONG_PASSWORD_LOCKED_TIME = 15;
	public static final int INVALID_USER = 16;
	public static final int NEED_AUTHENTICATE = 17;

	/**
	 * The code and remark go unchanged to CoreException, and the remark is not run through
	 * formatMessage here.
	 */
	public SessionException(int code, String remark) {
		super(code, remark);
	}

	/**
	 * Returns one fixed group code for every instance, so the error itself is told apart only by
	 * the code passed to the constructor.
	 */
	@Override
	protected int getGroupCode() {
		return 32778;
	}

	/**
	 * 根据code取得本地化的错误信息，未知的code返回空串。
	 */
	public static String formatMessage(ILocale locale, int code, Object... args) {
		// Starting from the empty string means a code with no case returns "" rather than null, so
		// callers can use the result directly.
		String errorMessage = "";
		String formatMsg = null;
		// This switch only looks up the localized pattern, and args are applied afterwards in one
		// place, so the cases differ just in the key they pass.
		switch (code) {
		case WRONG_PASSWORD_OR_NO_USER:
			formatMsg = StringTable.getString(locale, "", "WrongPasswordOrNoUser");
			break;
		case USER_NOT_LOGIN:
			formatMsg = StringTable.getString(locale, "", "UserNotLogin");
			break;
		case USER_LOGIN_OVERTIME:
			formatMsg = StringTable.getString(locale, "", "UserLoginOverTime");
			break;
		case USER_LOCKED:
			formatMsg = StringTable.getString(locale, "", "UserLocked");
			break;
		case UNKNOWN_LOGINMODE:
			formatMsg = StringTable.getString(locale, "", "UnknownLoginMode");
			break;
		case OPERATOR_BEEN_KICKED:
			formatMsg = StringTable.getString(locale, "", "OperatorBeenKicked");
			break;
		case WRONG_VALIFDATE:
			formatMsg = StringTable.getString(locale, "", "WrongValiDate");
			break;
		case TOKEN_NOT_EXISTS:
			formatMsg = StringTable.getString(locale, "", "TokenNotExists");
			break;
		case TOKEN_INVALIDATE:
			formatMsg = StringTable.getString(locale, "", "TokenInvalidate");
			break;
		case TOKEN_CONTEXT_BUILDED:
			formatMsg = StringTable.getString(locale, "", "TokenContextBuilded");
			break;
		case INVALID_TICKET_CONNECTION:
			formatMsg = StringTable.getString(locale, "", "InvalidTicketConnection");
			break;
		case USER_LOCKED_TIME:
			formatMsg = StringTable.getString(locale, "", "UserLockedTime");
			break;
		case USER_WRONG_PASSWORD_LOCKED:
			formatMsg = StringTable.getString(locale, "", "UserWrongPasswordLocked");
			break;
		case USER_WRONG_PASSWORD_LOCKED_TIME:
			formatMsg = StringTable.getString(locale, "", "UserWrongPasswordLockedTime");
			break;
		case INVALID_USER:
			formatMsg = StringTable.getString(locale, "", "InvalidUser");
			break;
		case NEED_AUTHENTICATE:
			formatMsg = StringTable.getString(locale, "", "NeedAuthenticate");
			break;
		}

		// formatMsg is still null when no case matched, so args are ignored and the empty string
		// comes back; otherwise SimpleStringFormat.format fills the looked-up pattern with args.
		if (formatMsg != null) {
			errorMessage = SimpleStringFormat.format(formatMsg, args);
		}
		return errorMessage;
	}
}
