/*
 * Logs a user in through the service proxy and copies the server's reply into the VE's Env. Before
 * the call, it may encrypt a server-issued challenge with a client certificate, depending on the
 * validation levels the proxy reports. It may also query a ticket ID and set the fingerprint-check
 * flag. Both certificate paths get the challenge from getRandomStr4Check, keyed by user ID and MAC
 * address. Besides user, time, name and session data, the cluster ID is stored, and the rights
 * cache is cleared last.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.util.CertificateBase64Utils;
import com.vellelia.yes.common.util.CertificateUtils;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yes.view.util.wkcert.WKCertReader;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.struct.util.EnvUtil;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class Login {

	/**
	 * Signed data and ticket ID are computed before login because the call takes them. Env fields
	 * are written only after a successful reply.
	 */
	public void doLogin(VE ve, String userCode, String pwd, int loginMode, long tableID, long loginID, String deviceInfo, Map<String, Object> params) throws Throwable {

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(ve);
		Env env = ve.getEnv();

		// validate 
		String signedData = "";
		// Level 4 is checked before level 3. With neither, an empty string is sent as the signed
		// data.
		if (proxy.containsValidateLevel(4)) {
			signedData = this.getClientSignedStrByWKCert(userCode, proxy);
		} else if (proxy.containsValidateLevel(3)) {
			signedData = this.getClientSignedStrByCert(userCode, proxy);
		}
		// Stays 0 unless level 6 is reported.
		int ticketID = 0;
		if (proxy.containsValidateLevel(6)) {
			ticketID = proxy.queryTicketID(ve.getTempClientID());
		}
		env.setNeedCheckfingerprint(proxy.containsValidateLevel(5));

		JSONObject loginInfo = proxy.login(userCode, pwd, loginMode, tableID, loginID, ve.getTempClientID(), deviceInfo, signedData, ticketID, params);

		String clientID = TypeConvertor.toString(loginInfo.get("clientID"));
		env.setClientID(clientID);

		long userID = TypeConvertor.toLong(loginInfo.get("UserID"));
		env.setUserID(userID);

		Object timeSign = loginInfo.get("Time");
		// The reply's Time is read as epoch milliseconds and stored as a yyyy-MM-dd date only.
		Date time = new Date(TypeConvertor.toLong(timeSign).longValue());
		env.setTime(DateUtil.getDateFormatText(time, "yyyy-MM-dd"));

		String name = TypeConvertor.toString(loginInfo.get("Name"));
		env.setUserName(name);

		// set session info
		String sessionParas = (String) loginInfo.get("SessionParas");
		// Replaced only when non-empty; otherwise the Env keeps its existing session parameters.
		if (sessionParas != null && !sessionParas.isEmpty()) {
			env.setSessionParas(JSONUtil.toMap(sessionParas));
		}
		
		// 获取当前的站内集群ID
		long clusterid = loginInfo.optLong("clusterID");
		// optLong yields 0 when clusterID is absent or not numeric.
		env.setClusterid(clusterid);

		env.setUserCode(userCode);
		env.setMode(loginMode);
		
		// 清除权限缓存
		RightsProviderFactory.getInstance().newRightsProvider(ve).clearAll();
	}

	/**
	 * Throws ViewException 86 if no certificate matches the alias from the challenge.
	 * checkValidity throws for an expired or not-yet-valid certificate, and the cast assumes an
	 * RSA key.
	 */
	public String getClientSignedStrByCert(String userCode, IServiceProxy proxy) throws Throwable {
		JSONObject checkJson = getRandomStr4Check(userCode, proxy);
		String randomText = checkJson.getString("random");
		String alias = checkJson.getString("alias");

		//get clientCert by alias
		X509Certificate clientCert = ClientCertificateUtil.getClientCertificateByAlias(alias, "");

		if (clientCert == null) {
			throw new ViewException(86, "certificate error!");
		}

		//validity period check
		clientCert.checkValidity();

		//get public key
		RSAPublicKey pubKey = (RSAPublicKey) clientCert.getPublicKey();

		//encrypt data
		return CertificateBase64Utils.encode(ClientCertificateUtil.encrypt(pubKey, randomText.getBytes()));
	}

	/**
	 * With an empty or null WK certificate, falls back to the alias certificate if level 3 is
	 * reported, else throws error 86.
	 */
	public String getClientSignedStrByWKCert(String userCode, IServiceProxy proxy) throws Throwable {
		byte[] certBytes = WKCertReader.readCert();

		if (certBytes == null || certBytes.length == 0) {
			if (proxy.containsValidateLevel(3)) {
				return this.getClientSignedStrByCert(userCode, proxy);
			} else {
				throw new ViewException(86, "certificate error!");
			}
		}

		JSONObject checkJson = getRandomStr4Check(userCode, proxy);
		String randomText = checkJson.getString("random");

		// The challenge bytes use the platform default charset.
		return CertificateBase64Utils.encode(CertificateUtils.encryptByPublicKey(randomText.getBytes(), certBytes));
	}

	/**
	 * Rejects user IDs of zero or below; a missing "userid" key makes getLong throw first.
	 */
	private JSONObject getRandomStr4Check(String userCode, IServiceProxy proxy) throws Throwable {

		JSONObject userJson = proxy.queryUserInfoByCode(userCode);

		long userID = userJson.getLong("userid");
		if (userID <= 0) {
			throw new ViewException(86, "user not found!");
		}

		//create randomText
		return proxy.createTextForCheckCertificate(TypeConvertor.toString(userID), EnvUtil.getMAC());
	}
}
