/*
 * Static forms of the two rights checks. checkFingerprint repeats FingerprintRightChange.
 * checkLogin looks the user up by code and returns the user ID when the stored password equals the
 * given string. Failures throw CertificateException code 1 or SessionException
 * WRONG_PASSWORD_OR_NO_USER.
 */
package com.vellelia.yes.mid.certificate.utils;

import com.vellelia.yes.mid.auth.UserInfoUtil;
import com.vellelia.yes.mid.certificate.CertificateWarehouseProvider;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;

import org.json.JSONObject;

public class RightUtils {

	public static Long checkFingerprint(DefaultContext context, String fingerPrint) throws Throwable {
		long longValue = CertificateWarehouseProvider.getCertificateWarehouse(context).getOperatorIDByFingerprint(context, fingerPrint);
		if (longValue <= 0)
			throw new CertificateException(1, "Fingerprint check error!");
		return longValue;
	}

	public static Long checkLogin(DefaultContext context, String userCode, String password) throws Throwable {
		JSONObject userInfo = UserInfoUtil.getUserInfo(context, userCode);
		if (userInfo != null && userInfo.has("password")) {
			// Unlike LoginRightChange, nothing is decrypted here: the two strings are compared
			// exactly, case included.
			if (userInfo.getString("password").equals(password)) {
				// A matching user without a userid entry gives -1.
				Long userID = -1L;
				if (userInfo.has("userid"))
					userID = userInfo.getLong("userid");
				return userID;
			}
			throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(),
					SessionException.WRONG_PASSWORD_OR_NO_USER, new Object[] {}));
		}
		throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(),
				SessionException.WRONG_PASSWORD_OR_NO_USER, new Object[] {}));
	}
}
