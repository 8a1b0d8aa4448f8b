/*
 * Handles a normal login. dealArguments decrypts the RSA-encrypted "logininfo" argument with the
 * PrivateKey system parameter and reads the credentials and options from its JSON. doCmd applies
 * the validation levels set in ServerSetting: a ticket ID match for level 6 and a certificate
 * signature check for level 3 or 4. It then marks the VE as authenticated and passes a LoginInfo
 * to the authenticator from AuthenticatorFactory. The fields carry state between the two calls, so
 * dealArguments must run first unless the full constructor filled them.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAClientUtil;

import java.util.Map;

import org.json.JSONObject;

public class LoginCmd extends DefaultServiceCmd {

	private String user = null;
	private String password = null;
	/**
	 * These defaults remain when the decrypted JSON leaves out mode, role, clusterID or ticketid.
	 */
	private int mode = 1;
	private long role = -1;
	private long clusterID = -1;
	private Map<String, Object> paras = null;
	private String tmpClientID = "";
	private String validateCode = null;
	private String clientSignedStr = null;
	private int ticketID = 0;

	public LoginCmd() {
	
	}

	public LoginCmd(String user, String password, int mode, long role, long clusterID, String tmpClientID, String validateCode, String clientSignedStr, int ticketID, Map<String, Object> paras) {
		this.user = user;
		this.password = password;
		this.mode = mode;
		this.role = role;
		this.clusterID = clusterID;
		this.paras = paras;
		this.tmpClientID = tmpClientID;
		this.validateCode = validateCode;
		this.clientSignedStr = clientSignedStr;
		this.ticketID = ticketID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		String logininfo = (String) argsMap.get("logininfo");

		if (argsMap.containsKey("tmpclientid")) {
			this.tmpClientID = (String) argsMap.get("tmpclientid");
		}

		if (argsMap.containsKey("signedstr")) {
			this.clientSignedStr = TypeConvertor.toString(argsMap.get("signedstr"));
		}

		// The login text is decrypted with the private key before parsing, and any decryption or
		// JSON error propagates and aborts the login.
		String key = SysPara.getInstance().get("PrivateKey");	
		logininfo = RSAClientUtil.decryptByPrivate(key, logininfo);

		JSONObject loginObj = new JSONObject(logininfo);
		// user and password are required, since getString throws when either is missing. Every
		// other key is optional.
		this.user = loginObj.getString("user");
		this.password = loginObj.getString("password");
		if (loginObj.has("mode")) {
			this.mode = loginObj.getInt("mode");
		}
		if (loginObj.has("role")) {
			this.role = loginObj.getLong("role");
		}
		if (loginObj.has("clusterID")) {
			this.clusterID = loginObj.getLong("clusterID");
		}
		if (loginObj.has("ticketid")) {
			this.ticketID = loginObj.getInt("ticketid");
		}
		if (loginObj.has("validatecode")) {
			this.validateCode = loginObj.getString("validatecode");
		}

		// paras arrives as a JSON string and is turned into a map; an absent or empty string
		// leaves paras as it was.
		String paraStr = (String) argsMap.get("paras");

		if(paraStr != null && !paraStr.isEmpty()){
			this.paras = JSONUtil.toMap(paraStr);
		}
	}

	@Override
	public String getCmd() {
		return "Login";
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		ServerSetting serverSetting = ServerSetting.getInstance();
		// Level 6 requires the ticket ID sent with the login to equal the one recorded for this
		// temporary client ID, otherwise the login fails with error code 8.
		if(serverSetting.containsValidateLevel(6)){
			if(SessionTicketidRecorder.getTicketID(this.tmpClientID) != this.ticketID){
				throw new CertificateException(8, "Error connect!");
			}
		}
		// Levels 3 and 4 require the client's signed string to verify against the user's
		// certificate for this mode. A user with no user info skips this check and is left to the
		// authenticator.
		if((serverSetting.containsValidateLevel(3) || serverSetting.containsValidateLevel(4))){
			JSONObject userInfo = UserInfoUtil.getUserInfo(context, this.user);
			if (userInfo != null) {
				long userID = userInfo.getLong("userid");
				
				boolean signed = TypeConvertor.toBoolean(new CheckCertificateCmd(userID, this.mode, this.clientSignedStr).doCmd(context));
				
				if (!signed) {
					throw new CertificateException(1, "Certificate not found or expired!");
				}
			}
		}
		
		// Set before the authenticator runs, so code reading isAuthenticate, such as
		// LicenseUtil.check, treats this request as a login call.
		context.getVE().setAuthenticate(true);
		
		// 调用登录逻辑
		return ((IAuthenticator) AuthenticatorFactory.getInstance().newAuthenticator(context)).login(context, new LoginInfo(user, password, role, mode, tmpClientID, validateCode, paras));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoginCmd();
	}
}
