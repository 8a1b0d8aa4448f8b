/*
 * Switches rights by user code and password. updateRight loads the user's info and decrypts both
 * the stored password and the submitted one with the RSA private key from the system parameters.
 * It returns the user ID when the two plain texts match. A missing user, a missing stored password
 * or a mismatch all throw SessionException WRONG_PASSWORD_OR_NO_USER.
 */
package com.vellelia.yes.mid.certificate.rightchange;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.UserInfoUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.para.SysPara;

import org.json.JSONObject;

public class LoginRightChange implements IRightChange {

	private String userCode;
	private String password;

	public LoginRightChange(String userCode, String password) {
		this.userCode = userCode;
		this.password = password;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.vellelia.yes.mid.certificate.rightchange.IRightChange#updateRight(com.vellelia.yigo.mid.base.DefaultContext)
	 */
	@Override
	public long updateRight(DefaultContext context) throws Throwable {
		JSONObject userInfo = UserInfoUtil.getUserInfo(context, this.userCode);
		if (userInfo != null && userInfo.has("password")) {
			String oldPassword = userInfo.getString("password");
			// 把oldPassword解密
			String privateKey = SysPara.getInstance().get("PrivateKey");
			RSA rsa = new RSA();
			// Both values are Base64 text of RSA ciphertext; the decrypted bytes become a String
			// in the platform's default charset.
			byte[] decodebty = rsa.decryptByPrivate(Base64.decode(oldPassword.getBytes()), privateKey);
			oldPassword = new String(decodebty);
			// 解密前台加密后的密码
			byte[] bytes = rsa.decryptByPrivate(Base64.decode(this.password.getBytes()), privateKey);
			// From here on the field holds the decrypted text instead of the value the constructor
			// received.
			this.password = new String(bytes);
			if (oldPassword.equals(this.password)) {
				// A matching user without a userid entry yields -1 rather than an exception.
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
