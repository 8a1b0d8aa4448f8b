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
			if (userInfo.getString("password").equals(password)) {
				Long userID = -1L;
				if (userInfo.has("userid"))
					userID = userInfo.getLong("userid");
				return userID;
			}
			throw new SessionException(1, SessionException.formatMessage(context.getEnv(),
					1, new Object[] {}));
		}
		throw new SessionException(1, SessionException.formatMessage(context.getEnv(),
				1, new Object[] {}));
	}
}
