/*
 * Handles the Login command. dealArguments decrypts the RSA-encrypted "logininfo" argument with
 * the system private key and fills the fields from the resulting JSON. doCmd then applies the
 * configured validation levels before handing the credentials to the authenticator from
 * AuthenticatorFactory. The fields hold per-request state, which is why newInstance gives each
 * request its own object.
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
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAClientUtil;

import java.util.Map;

import org.json.JSONObject;

public class LoginCmd extends DefaultServiceCmd {
	private String user = null;
	private String password = null;
	/**
	 * Defaults apply when the login JSON omits the key: mode 1, role -1, clusterID -1 and ticketID
	 * 0.
	 */
	private int mode = 1;
	private long role = -1;
	private long clusterID = -1;
	private Map<String, Object> paras = null;
	/**
	 * Empty rather than null when "tmpclientid" is absent; it keys the ticket lookup and is passed
	 * on in LoginInfo.
	 */
	private String tmpClientID = "";
	private String clientSignedStr = null;
	private int ticketID = 0;

	public LoginCmd() {
		// do nothing.
	}

	public LoginCmd(String user, String password, int mode, long role, long clusterID, String tmpClientID,
			String clientSignedStr, int ticketID, Map<String, Object> paras) {
		this.user = user;
		this.password = password;
		this.mode = mode;
		this.role = role;
		this.clusterID = clusterID;
		this.paras = paras;
		this.tmpClientID = tmpClientID;
		this.clientSignedStr = clientSignedStr;
		this.ticketID = ticketID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		String logonINfo = (String) arguments.get("logininfo");
		if (arguments.containsKey("tmpclientid")) {
			this.tmpClientID = (String) arguments.get("tmpclientid");
		}
		if (arguments.containsKey("signedstr")) {
			this.clientSignedStr = TypeConvertor.toString(arguments.get("signedstr"));
		}
		String privateKey = SysPara.getInstance().get("PrivateKey");
		// The decrypted text must be JSON with "user" and "password" keys, since getString throws
		// when a key is missing; the other keys are optional.
		String loginJSON = RSAClientUtil.decryptByPrivate(privateKey, logonINfo);
		JSONObject jsonLogonInfo = new JSONObject(loginJSON);

		this.user = jsonLogonInfo.getString("user");
		this.password = jsonLogonInfo.getString("password");
		if (jsonLogonInfo.has("mode")) {
			this.mode = jsonLogonInfo.getInt("mode");
		}
		if (jsonLogonInfo.has("role")) {
			this.role = jsonLogonInfo.getLong("role");
		}
		if (jsonLogonInfo.has("clusterID")) {
			this.clusterID = jsonLogonInfo.getLong("clusterID");
		}
		if (jsonLogonInfo.has("ticketid")) {
			this.ticketID = jsonLogonInfo.getInt("ticketid");
		}
		// Optional extra parameters as a JSON string; null or empty leaves paras null.
		String parastr = (String) arguments.get("paras");
		if (parastr != null && !parastr.isEmpty()) {
			this.paras = JSONUtil.toMap(parastr);
		}
	}

	@Override
	public String getCmd() {
		return "Login";
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		ServerSetting setting = ServerSetting.getInstance();
		// Validation level 6 demands that the ticket ID sent by the client equals the one recorded
		// for its temporary client ID: recorded 5 and sent 5 passes, while any mismatch raises
		// CertificateException code 8.
		if (setting.containsValidateLevel(6)) {
			int observed = SessionTicketidRecorder.getTicketID(tmpClientID);
			if (observed != this.ticketID) {
				throw new CertificateException(8, "Error connect!");
			}
		}
		
		// Validation levels 3 or 4 require a certificate check, but only for a user code that
		// exists; for an unknown user the check is skipped and the request goes on to the
		// authenticator.
		if (setting.containsValidateLevel(3) ||
				setting.containsValidateLevel(4)) {
			JSONObject userInfo = UserInfoUtil.getUserInfo(context, this.user);
			if (userInfo != null) {
				long userID = userInfo.getLong("userid");
				// The certificate check uses the user's ID, the login mode and the signed string
				// from the "signedstr" argument; a false result raises CertificateException code
				// 1.
				CheckCertificateCmd cmd = new CheckCertificateCmd(userID, this.mode, this.clientSignedStr);
				boolean certResult = TypeConvertor.toBoolean(cmd.doCmd(context));
				if (!certResult) {
					throw new CertificateException(1, "Certificate not found or expired!");
				}
			}
		}
		
		// Returns the authenticator's JSON result, to which AuthenticateService then adds the
		// client ID.
		return ((IAuthenticator) AuthenticatorFactory.getInstance().newAuthenticator(context)).login(context, new LoginInfo(this.user, this.password, this.role, this.mode, this.tmpClientID, this.paras));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoginCmd();
	}
}
