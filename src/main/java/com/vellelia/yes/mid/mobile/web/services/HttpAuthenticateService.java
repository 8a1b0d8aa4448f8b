/*
 * Serves the HttpAuthenticate commands, such as login, logout, validation images and certificate
 * checks, and runs them with no security check. A static map, built once when the class loads,
 * holds the command prototypes, and getPrototype picks one by the lowercased op name. For Login
 * only, dealWithEnv gives the Env a client ID if it has none and records the caller's IP.
 * dealWithResult then copies that same Env client ID into the returned JSON.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.GuestLoginCmd;
import com.vellelia.yes.mid.auth.LoginCmd;
import com.vellelia.yes.mid.auth.LogoutCmd;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.CreateTextForCheckCertificateCmd;
import com.vellelia.yes.mid.certificate.cmd.ImportUserKeyStoreCmd;
import com.vellelia.yes.mid.certificate.cmd.QueryUserInfoByCodeCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.services.HttpServletData;
import com.vellelia.yes.mid.web.tool.RequestUtil;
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

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/*
 * 专用于登录这一类不需要认证的服务
 */
public class HttpAuthenticateService extends GeneralService<DefaultContext> {

	/**
	 * Shared by every instance and filled once, in the static block below, by handing it to
	 * initPrototype together with a throwaway instance.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	static { // 静态代码块，在所有实例对象未初始化前，prototype 就被初始化了
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new HttpAuthenticateService());
	}

	@Override
	public String getServiceName() {
		return "HttpAuthenticate";
	}

	/**
	 * Left empty, so no command key or parameter value is rejected here.
	 */
	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with the command object that serves it.
		return new Object[][] { { "Login", new LoginCmd() }, { "Logout", new LogoutCmd() },
				{ "QueryValidateImage", new QueryValidateImageCmd() }, { "QueryTicketID", new QueryTicketIDCmd() },
				{ "CheckValidate", new CheckValidateCmd() }, { "ContainsValidateLevel", new ContainsValidateLevelCmd() },
				{ "CheckCertificate", new CheckCertificateCmd() },
				{ "CreateTextForCheckCertificate", new CreateTextForCheckCertificateCmd() },
				{ "CreateTempClientID", new CreateTempClientIDCmd() },
				{ "QueryUserInfoByCode", new QueryUserInfoByCodeCmd() },
				{ "ImportUserKeyStore", new ImportUserKeyStoreCmd() }, { "GetPasswordRule", new GetPasswordRuleCmd() },
				{ "GuestLogin",new GuestLoginCmd()}};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData dataEnv) throws Throwable {
		// The match ignores case, so "login" and "LOGIN" also qualify; every other command leaves
		// the Env untouched.
		if ("Login".equalsIgnoreCase(cmdKey)) {
			Env env = context.getVE().getEnv();

			String clientID = env.getClientID();
			// A null or empty client ID is replaced with a random UUID string; an existing ID is
			// kept as is.
			if (clientID == null || clientID.isEmpty()) {
				clientID = UUID.randomUUID().toString();
				env.setClientID(clientID);
			}

			// The IP can only be read from a servlet request, so for any other kind of env data
			// the client IP is not set here.
			if (dataEnv instanceof HttpServletData) {
				HttpServletData httpDataEnv = (HttpServletData) dataEnv;
				HttpServletRequest request = httpDataEnv.getRequest();

				String ip = RequestUtil.getIPAddr(request);
				env.setClientIP(ip);
			}
		}
	}

	@Override
	public void dealWithResult(DefaultContext context, String cmdKey, Object result) throws Throwable {
		if ("Login".equalsIgnoreCase(cmdKey)) {
			// Login's result must be a JSONObject that holds a JSONObject under "data"; otherwise
			// the cast throws, and org.json's get throws if "data" is absent.
			JSONObject wrapperResult = (JSONObject) result;
			JSONObject dataObj = (JSONObject) wrapperResult.get("data");
			dataObj.put("clientID", context.getVE().getEnv().getClientID());
		}
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String op) {
		// The op is lowercased before the lookup, so a null op throws NullPointerException and an
		// unknown op yields null.
		return (IServiceCmd<DefaultContext>) prototype.get(op.toLowerCase());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new HttpAuthenticateService();
	}
}
