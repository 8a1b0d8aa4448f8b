/*
 * Registers the authentication service under the name "Authenticate" and maps command names such
 * as Login, Logout, validation, certificate and guest commands to command objects.
 * GeneralService.initPrototype turns that table into a shared prototype map. getPrototype
 * lower-cases the requested name before the lookup. For Login, dealWithEnv runs first to make sure
 * the environment has a client ID, and dealWithResult later copies that same ID into the
 * response's "data" object. Security checks are skipped because callers are not yet logged in.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.CreateTextForCheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.ImportUserKeyStoreCmd;
import com.vellelia.yes.mid.certificate.cmd.QueryUserInfoByCodeCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.validate.CheckValidateCmd;
import com.vellelia.yes.mid.validate.ContainsValidateLevelCmd;
import com.vellelia.yes.mid.validate.CreateTempClientIDCmd;
import com.vellelia.yes.mid.validate.GetPasswordRuleCmd;
import com.vellelia.yes.mid.validate.QueryTicketIDCmd;
import com.vellelia.yes.mid.validate.QueryValidateImageCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AuthenticateService extends GeneralService<DefaultContext> {

	/**
	 * Built once in the static block from a throwaway instance's command table and shared by all
	 * instances; it is read by lower-case keys because getPrototype lower-cases its argument.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new AuthenticateService());
	}

	@Override
	public String getServiceName() {
		return "Authenticate";
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> paras) throws Throwable {
		// 登录不需要进行认证
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs the command name callers send with a prototype instance, e.g. "Login"
		// resolves to LoginCmd.
		return new Object[][] { { "Login", new LoginCmd() }, { "Logout", new LogoutCmd() }, { "QueryValidateImage", new QueryValidateImageCmd() }, { "QueryTicketID", new QueryTicketIDCmd() }, { "CheckValidate", new CheckValidateCmd() }, { "ContainsValidateLevel", new ContainsValidateLevelCmd() }, { "CheckCertificate", new CheckCertificateCmd() }, { "CreateTextForCheckCertificate", new CreateTextForCheckCertificateCmd() }, { "CreateTempClientID", new CreateTempClientIDCmd() }, { "QueryUserInfoByCode", new QueryUserInfoByCodeCmd() }, { "ImportUserKeyStore", new ImportUserKeyStoreCmd() }, { "GetPasswordRule", new GetPasswordRuleCmd() }, { "GuestLogin", new GuestLoginCmd() }, { "GuestLogout", new GuestLogoutCmd() } };
	} 

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command, so a name missing from the table gets no default implementation.
		return null;
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmd, IServiceEnvData envData) throws Throwable {
		// The comparison ignores case, so "login" and "LOGIN" also take this path.
		if (("Login").equalsIgnoreCase(cmd)) {
			Env env = context.getVE().getEnv();
			String clientID = env.getClientID();
			// An empty ID counts as missing; a fresh random UUID string is assigned so that
			// dealWithResult can return it.
			if (clientID == null || clientID.isEmpty()) {
				env.setClientID(UUID.randomUUID().toString());
			}
		} 
	}

	@Override
	public void dealWithResult(DefaultContext context, String cmd, Object result) throws Throwable {
		if (("Login").equalsIgnoreCase(cmd)) {
			// Expects the Login result to be a JSONObject holding a "data" object; the
			// environment's client ID is added to it under "clientID".
			JSONObject objLogon = (JSONObject) result;
			JSONObject data = (JSONObject) objLogon.get("data");
			data.put("clientID", context.getVE().getEnv().getClientID());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext serviceCtx, String uniClsName) {
		// Lower-cases the name, e.g. "QueryTicketID" is looked up as "queryticketid"; an unknown
		// name returns null.
		return (IServiceCmd<DefaultContext>) prototype.get(uniClsName.toLowerCase());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new AuthenticateService();
	}
}
