/*
 * Defines login and session error codes and turns a code into a localized message. formatMessage
 * chooses a string-table key by code, reads it for the given locale and fills it with the caller's
 * parameters. Only a non-null format string is formatted, so codes without a key fall back to an
 * empty message.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class SessionException extends CoreException {

	private static final long serialVersionUID = 1L;
	
	public static final int WRONG_PASSWORD_OR_NO_USER = 1;
	public static final int USER_NOT_LOGIN = 2;
	public static final int USER_LOGIN_OVERTIME = 3;
	public static final int USER_LOCKED = 4;
	public static final int UNKNOWN_LOGINMODE = 5;
	/**
	 * FORBIDDEN_SERVICE has no case in formatMessage, so it yields an empty message.
	 */
	public static final int FORBIDDEN_SERVICE = 6;
	public static final int OPERATOR_BEEN_KICKED = 7;
	public static final int WRONG_VALIFDATE = 8;
	public static final int TOKEN_NOT_EXISTS = 9;
	public static final int TOKEN_INVALIDATE = 10;
	public static final int TOKEN_CONTEXT_BUILDED = 11;
	public static final int INVALID_TICKET_CONNECTION = 12;//无效的ticket链接
	public static final int USER_LOCKED_TIME = 13;//用户锁定时间
	public static final int USER_WRONG_PASSWORD_LOCKED = 14;//密码输错被锁上的用户
	public static final int USER_WRONG_PASSWORD_LOCKED_TIME = 15;//密码输错被锁上的用户，得提示还需要多久才能登录
	public static final int INVALID_USER = 16;//无效的用户

	public SessionException(int errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}
	
	/**
	 * Fixed group number shared by every SessionException, whatever its errorCode.
	 */
	protected int getGroupCode() {
        return 32778;
    }
	
	/**
	 * For example, USER_LOCKED (4) selects key UserLocked, and its localized text is formatted
	 * with paras and returned.
	 */
	public static String formatMessage(ILocale locale, int errorCode,
            Object... paras) {
		// Returned as is when no case matches, e.g. FORBIDDEN_SERVICE or an unknown code such as
		// 99, so callers get an empty string rather than null.
		String errorMsg = "";
		String formatStr = null;
        
        switch (errorCode) {
		case WRONG_PASSWORD_OR_NO_USER:
			formatStr = StringTable.getString(locale, "", "WrongPasswordOrNoUser");
	        break;
		case USER_NOT_LOGIN:
			formatStr = StringTable.getString(locale, "", "UserNotLogin");
			break;
		case USER_LOGIN_OVERTIME:
			formatStr = StringTable.getString(locale, "", "UserLoginOverTime");
			break;
		case USER_LOCKED:
			formatStr = StringTable.getString(locale, "", "UserLocked");
			break;
		case UNKNOWN_LOGINMODE:
			formatStr = StringTable.getString(locale, "", "UnknownLoginMode");
			break;
		case OPERATOR_BEEN_KICKED:
			formatStr = StringTable.getString(locale, "", "OperatorBeenKicked");
			break;
		case WRONG_VALIFDATE:
			formatStr = StringTable.getString(locale, "", "WrongValiDate");
			break;
		case TOKEN_NOT_EXISTS:
			formatStr = StringTable.getString(locale, "", "TokenNotExists");
		    break;
		case TOKEN_INVALIDATE:
			formatStr = StringTable.getString(locale, "", "TokenInvalidate");
			break;
		case TOKEN_CONTEXT_BUILDED:
			formatStr = StringTable.getString(locale, "", "TokenContextBuilded");
			break;
		case INVALID_TICKET_CONNECTION:
			formatStr = StringTable.getString(locale, "", "InvalidTicketConnection");
			break;
		case USER_LOCKED_TIME:
			formatStr = StringTable.getString(locale, "", "UserLockedTime");
			break;
		case USER_WRONG_PASSWORD_LOCKED:
			formatStr = StringTable.getString(locale, "", "UserWrongPasswordLocked");
			break;
		case USER_WRONG_PASSWORD_LOCKED_TIME:
			formatStr = StringTable.getString(locale, "", "UserWrongPasswordLockedTime");
			break;
		case INVALID_USER:
			formatStr = StringTable.getString(locale, "", "InvalidUser");
			break;
		}
        // Skips formatting whenever formatStr is null, so a null format string never reaches
        // SimpleStringFormat.
        if (formatStr != null) {
            errorMsg = SimpleStringFormat.format(formatStr, paras);
        }
        return errorMsg;
	}
}
