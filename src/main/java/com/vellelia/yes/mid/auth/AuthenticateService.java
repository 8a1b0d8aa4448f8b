/*
 * Dispatches the "Authenticate" service. A static table maps command names to prototype command
 * objects, and getPrototype picks one by name. Around execution, dealWithEnv makes sure a Login
 * request has a client ID and records the caller's IP. dealWithResult then copies that client ID
 * into the Login response. The prototype map is shared by all instances and is filled once when
 * the class loads.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.CreateTextForCheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.ImportUserKeyStoreCmd;
import com.vellelia.yes.mid.certificate.cmd.QueryUserInfoByCodeCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.server.ServerData;
import com.vellelia.yes.mid.server.ServiceRequest;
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
	 * Shared by every instance. It is filled once in the static block and only read afterwards, by
	 * getPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;	
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// An instance is created here because getCmdImplTable is an instance method.
		initPrototype(prototype, new AuthenticateService());
	}

	@Override
	public String getServiceName() {
		return "Authenticate";
	}

	/**
	 * Left empty, so this service adds no security check before its commands.
	 */
	@Override
	public void checkSecurity(DefaultContext paramT, String cmd, StringHashMap<Object> args) throws Throwable {
		
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a request command name with the prototype object that serves it. Adding a
		// command to the service means adding a row here.
		return new Object[][]{
			{ "Login", 					new LoginCmd() },					
			{ "Logout", 				new LogoutCmd() },					
			{ "QueryValidateImage", 	new QueryValidateImageCmd() },		
			{ "QueryTicketID", 			new QueryTicketIDCmd() },			
			{ "CheckValidate", 			new CheckValidateCmd() },			
			{ "ContainsValidateLevel",  new ContainsValidateLevelCmd()},
			{ "CheckCertificate", 		new CheckCertificateCmd() },		
			{ "CreateTextForCheckCertificate", 	new CreateTextForCheckCertificateCmd() },
			{ "CreateTempClientID", 	new CreateTempClientIDCmd() },
			{ "QueryUserInfoByCode", 	new QueryUserInfoByCodeCmd() },
			{ "ImportUserKeyStore", 	new ImportUserKeyStoreCmd() },	
			{ "GetPasswordRule",		new GetPasswordRuleCmd() },	
			{ "GuestLogin", 			new GuestLoginCmd() },					
			{ "GuestLogout", 			new GuestLogoutCmd() },		
			{ "CheckSession", 			new CheckSessionCmd() },
			{ "ThrowSessionInvalid", 	new ThrowSessionInvalidCmd() },
			{ "SSOLogin",				new SSOLoginCmd()}
		};
	}

	@SuppressWarnings("unchecked")
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Commands missing from the table have no default implementation.
		return (IServiceCmd<DefaultContext>) null;
	}
	
	@Override
	public void dealWithEnv(DefaultContext paramT, String cmd, IServiceEnvData serviceEnvData) throws Throwable {

		// Only Login changes the environment, and the command name is compared without regard to
		// case.
		if ("Login".equalsIgnoreCase(cmd)) {
			Env env = paramT.getVE().getEnv();
			String clientID = env.getClientID();
			// A missing or empty client ID is replaced by a random UUID. The session created by
			// the login and the clientID returned in dealWithResult then share that one value.
			if (clientID == null || clientID.isEmpty()) {
				clientID = UUID.randomUUID().toString();
				env.setClientID(clientID);
			}
			
			// The client IP is recorded only when the request arrived as ServerData; other
			// environment data leaves it unchanged.
			if (serviceEnvData instanceof ServerData) {
				ServerData serverData = (ServerData) serviceEnvData;
				ServiceRequest requestData = (ServiceRequest) serverData.getRequest();
				String ip = requestData.getIP();
				env.setClientIP(ip);
			}
		}
	}

	@Override
	public void dealWithResult(DefaultContext context, String cmd, Object result) throws Throwable {
		if ("Login".equalsIgnoreCase(cmd)) {
			// Expects the Login result to be a JSONObject holding a "data" object. The
			// environment's client ID, set or kept by dealWithEnv, is added to it as "clientID".
			JSONObject jsonObj = (JSONObject) result;
			JSONObject dataObj = (JSONObject) jsonObj.get("data");
			String clientID = context.getVE().getEnv().getClientID();
			dataObj.put("clientID", clientID);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext paramT, String cmd) {
		// The command name is lower-cased before lookup, so "Login" and "login" find the same
		// entry as long as the map keys are lower case.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd.toLowerCase());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new AuthenticateService();
	}
}
