/*
 * Defines session and login error codes and maps each to a localized message through StringTable
 * and SimpleStringFormat, the same way MidCoreException does but under group code 0x800A. Unlike
 * MidCoreException, formatMessage returns an empty string instead of formatting when a code has no
 * case, and there is no createException helper.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class SessionException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * 密码错误或者用户不存在
	 */
	public static final int WRONG_PASSWORD_OR_NO_USER = 0X00000001;
	
	public static final int USER_NOT_LOGIN = 0X00000002;
	
	public static final int USER_LOGIN_OVERTIME = 0X00000003;
	
	/**
	 * 冻结用户
	 */
	public static final int USER_LOCKED = 0X00000004;

	/**
	 * 未知的登录方式
	 */
	public static final int UNKNOWN_LOGINMODE = 0X00000005;

	/**
	 * 禁止调用服务
	 */
	public static final int FORBIDDEN_SERVICE = 0X00000006;
	
	/**
	 * 操作员已经被剔除
	 */
	public static final int OPERATOR_BEEN_KICKED = 0X00000007;
	
	/**
	 * 错误日期
	 */
	public static final int WRONG_VALIFDATE = 0X00000008;
	
	public static final int TOKEN_NOT_EXISTS = 0X00000009;
	
	public static final int TOKEN_INVALIDATE = 0X0000000A;
	
	public static final int TOKEN_CONTEXT_BUILDED = 0X0000000B;
	
	public static final int INVALID_TICKET_CONNECTION = 0X0000000C;
	
	/**
	 * 冻结用户请%s分钟以后再试
	 */
	public static final int USER_LOCKED_TIME = 0X0000000D;
	
	/**
	 * 由于连续错误输入过多，冻结
	 */
	public static final int USER_WRONG_PASSWORD_LOCKED = 0X0000000E;

	/**
	 * 由于连续错误输入过多，冻结，请%s分钟以后再试
	 */
	public static final int USER_WRONG_PASSWORD_LOCKED_TIME = 0X0000000F;
	
	/**
	 * 非法用户
	 */
	public static final int INVALID_USER = 0X00000010;
	
	/**
	 * 需要进行账号验证
	 */
	public static final int NEED_AUTHENTICATE = 0X00000011;
	
	/**
	 * No factory exists in this class, so callers build the text with formatMessage and pass it in
	 * together with the same code.
	 */
	public SessionException(int _errorCode, String _message) {
		super(_errorCode, _message);
	}
	
	/**
	 * Returns 0x800A for every instance. This differs from MidCoreException's 0x8006 while the
	 * code values overlap, for example 2 in both classes.
	 */
	protected int getGroupCode() {
		return 0X800A;
	}
	
	public static String formatMessage(ILocale localeObj, int _errorCode, Object ... objs){
		// Starts as an empty string, so a code without a case, such as FORBIDDEN_SERVICE (0x06),
		// gets "" back instead of null.
		String message = "";
		String format = null;
		switch(_errorCode){
		case WRONG_PASSWORD_OR_NO_USER:
			format = StringTable.getString(localeObj, "", "WrongPasswordOrNoUser");
			break;
		case USER_NOT_LOGIN:
			format = StringTable.getString(localeObj, "", "UserNotLogin");
			break;
		case USER_LOGIN_OVERTIME:
			format = StringTable.getString(localeObj, "", "UserLoginOverTime");
			break;
		case USER_LOCKED:
			format = StringTable.getString(localeObj, "", "UserLocked");
			break;
		case UNKNOWN_LOGINMODE:
			format = StringTable.getString(localeObj, "", "UnknownLoginMode");
			break;
		case OPERATOR_BEEN_KICKED:
			format = StringTable.getString(localeObj, "", "OperatorBeenKicked");
			break;
		case WRONG_VALIFDATE:
			format = StringTable.getString(localeObj, "", "WrongValiDate");
			break;
		case TOKEN_NOT_EXISTS:
			format = StringTable.getString(localeObj, "", "TokenNotExists");
			break;
		case TOKEN_INVALIDATE:
			format = StringTable.getString(localeObj, "", "TokenInvalidate");
			break;
		case TOKEN_CONTEXT_BUILDED:
			format = StringTable.getString(localeObj, "", "TokenContextBuilded");
			break;
		case INVALID_TICKET_CONNECTION:
			format = StringTable.getString(localeObj, "", "InvalidTicketConnection");
			break;		
		// Per the comment on USER_LOCKED_TIME, its text holds a %s for the number of minutes,
		// which callers supply through objs. The same applies to USER_WRONG_PASSWORD_LOCKED_TIME.
		case USER_LOCKED_TIME:
			format = StringTable.getString(localeObj, "", "UserLockedTime");
			break;
		case USER_WRONG_PASSWORD_LOCKED:
			format = StringTable.getString(localeObj, "", "UserWrongPasswordLocked");
			break;
		case USER_WRONG_PASSWORD_LOCKED_TIME:
			format = StringTable.getString(localeObj, "", "UserWrongPasswordLockedTime");
			break;
		case INVALID_USER:
			format = StringTable.getString(localeObj, "", "InvalidUser");
			break;
		case NEED_AUTHENTICATE:
			format = StringTable.getString(localeObj, "", "NeedAuthenticate");
			break;
		default:
			break;
		}
		// Formats only when a key was found, so SimpleStringFormat never receives a null template
		// here. An unknown code such as 0x12 returns "".
		if(format != null){
			message = SimpleStringFormat.format(format, objs);
		}
		return message;
	}
}
