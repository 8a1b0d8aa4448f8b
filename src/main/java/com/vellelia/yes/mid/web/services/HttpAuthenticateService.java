/*
 * Routes authentication, validation, certificate and session commands by name to command objects,
 * under the service name HttpAuthenticate. A static prototype map is filled once, when the class
 * loads, by GeneralService.initPrototype, and getPrototype looks commands up in it by lower-cased
 * name. For Login and GuestLogin, dealWithEnv gives the caller a client ID and records its IP, and
 * for Login dealWithResult copies that client ID into the reply. Security checking is switched off
 * for the whole service by an empty checkSecurity.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.CheckSessionCmd;
import com.vellelia.yes.mid.auth.GetSessionInfoCmd;
import com.vellelia.yes.mid.auth.GuestLoginCmd;
import com.vellelia.yes.mid.auth.GuestLogoutCmd;
import com.vellelia.yes.mid.auth.LoginByClientIDCmd;
import com.vellelia.yes.mid.auth.LoginCheckCmd;
import com.vellelia.yes.mid.auth.LoginCmd;
import com.vellelia.yes.mid.auth.LogoutCmd;
import com.vellelia.yes.mid.auth.SSOLoginCmd;
import com.vellelia.yes.mid.auth.SetClusterIDCmd;
import com.vellelia.yes.mid.auth.SetSessionParasCmd;
import com.vellelia.yes.mid.auth.ThrowSessionInvalidCmd;
import com.vellelia.yes.mid.auth.TouristLoginCmd;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.CreateTextForCheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.ImportUserKeyStoreCmd;
import com.vellelia.yes.mid.certificate.cmd.QueryUserInfoByCodeCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.login.GetSupportLangCmd;
import com.vellelia.yes.mid.cmd.session.LoadSessionParaItemsCmd;
import com.vellelia.yes.mid.server.ServerData;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.validate.CheckValidateCmd;
import com.vellelia.yes.mid.validate.ContainsValidateLevelCmd;
import com.vellelia.yes.mid.validate.CreateTempClientIDCmd;
import com.vellelia.yes.mid.validate.GetPasswordRuleCmd;
import com.vellelia.yes.mid.validate.QueryTicketIDCmd;
import com.vellelia.yes.mid.validate.QueryValidateImageCmd;
import com.vellelia.yes.mid.web.cmd.init.GetLoginDefCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.env.Env;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class HttpAuthenticateService extends GeneralService<DefaultContext> {

	/**
	 * Shared by all instances and written only in the static block below; getPrototype reads it on
	 * every lookup.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Runs once per class load, before any getPrototype call can read the map.
		GeneralService.initPrototype(prototype, new HttpAuthenticateService());
	}

	@Override
	public String getServiceName() {
		return "HttpAuthenticate";
	}

	/**
	 * The empty body replaces the inherited check, so no check is made here for any command of
	 * this service.
	 */
	@Override
	public void checkSecurity(DefaultContext ctx, String cmd, StringHashMap<Object> dataTable) throws Throwable {
	}

	/**
	 * Pairs each command name with the command object that serves it; since getPrototype
	 * lower-cases the requested name, a lookup only hits entries stored in the map under
	 * lower-case keys.
	 */
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "Login", (IServiceCmd<?>) new LoginCmd() },
			{ "LoginByClientID", (IServiceCmd<?>) new LoginByClientIDCmd() },
			{ "LoginCheck", (IServiceCmd<?>) new LoginCheckCmd() }, 
			{ "Logout", (IServiceCmd<?>) new LogoutCmd() },
			{ "TouristLogin", (IServiceCmd<?>) new TouristLoginCmd() },
			{ "QueryValidateImage", (IServiceCmd<?>) new QueryValidateImageCmd() },
			{ "QueryTicketID", (IServiceCmd<?>) new QueryTicketIDCmd() },
			{ "CheckValidate", (IServiceCmd<?>) new CheckValidateCmd() },
			{ "ContainsValidateLevel", (IServiceCmd<?>) new ContainsValidateLevelCmd() },
			{ "CheckCertificate", (IServiceCmd<?>) new CheckCertificateCmd() },
			{ "CreateTextForCheckCertificate", (IServiceCmd<?>) new CreateTextForCheckCertificateCmd() },
			{ "CreateTempClientID", (IServiceCmd<?>) new CreateTempClientIDCmd() },
			{ "QueryUserInfoByCode", (IServiceCmd<?>) new QueryUserInfoByCodeCmd() },
			{ "ImportUserKeyStore", (IServiceCmd<?>) new ImportUserKeyStoreCmd() },
			{ "GetPasswordRule", (IServiceCmd<?>) new GetPasswordRuleCmd() },
			{ "GuestLogin", (IServiceCmd<?>) new GuestLoginCmd() },
			{ "GuestLogout", (IServiceCmd<?>) new GuestLogoutCmd() },
			{ "SetSessionParas", (IServiceCmd<?>) new SetSessionParasCmd() },
			{ "SetClusterID", (IServiceCmd<?>) new SetClusterIDCmd() },
			{ "CheckSession", (IServiceCmd<?>) new CheckSessionCmd() },
			{ "GetSessionInfo", (IServiceCmd<?>) new GetSessionInfoCmd() },
			{ "SSOLogin", (IServiceCmd<?>) new SSOLoginCmd() },
			{ "ThrowSessionInvalid", (IServiceCmd<?>) new ThrowSessionInvalidCmd() },
			{ "LoadSessionParaItems", new LoadSessionParaItemsCmd() },
			{ "GetLoginDef", new GetLoginDefCmd() }, //登陆信息
			{ "GetSupportLang", new GetSupportLangCmd() },
		};
	}

	/**
	 * No fallback: a name absent from the table has no command object here.
	 */
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	/**
	 * Only Login and GuestLogin, in any letter case, are touched. A missing or empty client ID is
	 * replaced by a random UUID, so an ID the client already has is kept; the IP is recorded only
	 * when the env data is a ServerData, whose request is then cast to ServiceRequest.
	 */
	@Override
	public void dealWithEnv(DefaultContext ctx, String cmd, IServiceEnvData data) throws Throwable {
		if ("Login".equalsIgnoreCase(cmd) || "GuestLogin".equalsIgnoreCase(cmd)) {
			Env ve = ctx.getVE().getEnv();
			String uuid = ve.getClientID();
			if (uuid == null || uuid.isEmpty()) {
				ve.setClientID(UUID.randomUUID().toString());
			}
			if (data instanceof ServerData) {
				ServiceRequest request = (ServiceRequest) ((ServerData) data).getRequest();
				ve.setClientIP(request.getIP());
			}
		}
	}

	/**
	 * For Login the result must be a JSONObject holding a JSONObject under data, or the casts
	 * fail; clientID is added there so the caller learns the ID that dealWithEnv may have just
	 * generated.
	 */
	@Override
	public void dealWithResult(DefaultContext ctx, String cmd, Object result) throws Throwable {
		if ("Login".equalsIgnoreCase(cmd)) {
			JSONObject json = (JSONObject) result;
			JSONObject data = (JSONObject) json.get("data");
			data.put("clientID", ctx.getVE().getEnv().getClientID());
		}
	}

	/**
	 * Lower-cases the name, so LOGIN and login reach the same entry provided its key is lower
	 * case; an unknown name yields null.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext ctx, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd.toLowerCase());
	}

	/**
	 * The class has no instance fields, so a new instance shares everything through the static
	 * prototype map.
	 */
	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new HttpAuthenticateService();
	}

}
