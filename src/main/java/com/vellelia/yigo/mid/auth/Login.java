/*
 * Authenticates an operator and either opens a session (doLogin) or only reports existing sessions
 * (doLoginCheck). Both public methods build an optional plug-in from the login setting and wrap a
 * private implementation with its before/failed hooks. Each implementation rejects "Guest",
 * resolves the session provider for the login mode, checks the validate code, then needs
 * initSQLQuery before queryUserData. queryUserData fills operatorID, passwordFromDB and name,
 * which the lockout, password and session steps read afterwards. A Login instance holds
 * per-attempt state in fields, so one instance serves one attempt.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.mid.auth.LoginImpl;
import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.IAccountLockoutInfo;
import com.vellelia.yes.mid.session.IAccountLockoutInfoMap;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yes.mid.session.UserRoleUtil;
import com.vellelia.yes.mid.util.AuthUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login {

	/**
	 * Built by initSQLQuery on every attempt; stays null until then, so queryUserData must not run
	 * first.
	 */
	private String SQL_QUERY_USER = null;
	private LoginInfo loginInfo = null;
	protected Long operatorID = null;
	protected String name = "";
	/**
	 * Holds the stored credential: RSA-encrypted text or a salted hash, depending on the login
	 * encrypt type.
	 */
	protected String passwordFromDB = "";
	protected ISessionLog sessionLog = new SysSessionLog();
	protected IAccountLockoutInfoMap accountLockoutInfoMap = null;
	/**
	 * Stays null unless the login setting names a plug-in class; every hook call checks for null.
	 */
	protected ILoginProcess<IServiceContext> loginProcess = null;
	private LoginImpl impl = null;
	/**
	 * Static, so all Login instances iterate the same loaded set of auth-log processes.
	 */
	private static ServiceLoader<IAuthLogProcess> authLogProcesses = ServiceLoader.load(IAuthLogProcess.class);
	
	public Login(LoginInfo _loginInfo) {
		this.loginInfo = _loginInfo;
		// The same LoginInfo drives this class and LoginImpl, which does the session registration
		// at the end of doLoginImpl.
		impl = new LoginImpl(loginInfo);
	}

	protected void checkValidateCode(DefaultContext context) {		
		// Runs only when validate level 1 is configured; the code is then looked up in provider
		// 0's session map by the temporary client id.
		if (ServerSetting.getInstance().containsValidateLevel(1)) {
			ISessionInfo info = SessionInfoProviderHolder.getProvider(0)
					.getSessionInfoMap().get(loginInfo.getTempClientID());
			// A missing temporary session fails just like a wrong code; the comparison ignores
			// case, so "aB3x" matches "AB3X".
			if (info == null || !info.getValidateCode().equalsIgnoreCase(loginInfo.getValidateCode())) {
				// 验证码错误
				throw new SessionException(SessionException.WRONG_VALIFDATE, SessionException.formatMessage(
						context.getEnv(), SessionException.WRONG_VALIFDATE));
			}
		}
	}

	private JSONObject doLoginImpl(DefaultContext context) throws Throwable {
		// The user code is matched ignoring case, so "guest" and "GUEST" are refused too.
		if (loginInfo.getUser().equalsIgnoreCase("Guest")) {
			throw new SessionException(SessionException.INVALID_USER, SessionException.formatMessage(
					context.getEnv(), SessionException.INVALID_USER));
		}

		int mode = loginInfo.getMode();
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);

		// 不支持该种方式登录
		if (sessionInfoProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(
					context.getEnv(), SessionException.UNKNOWN_LOGINMODE));
		}

		checkValidateCode(context);

		MidVE ve = context.getVE();
		// The query must be built before queryUserData runs it; an unknown user throws there,
		// before any lockout check.
		initSQLQuery(context);
		queryUserData(context);

		Env env = ve.getEnv();
		String clientID = env.getClientID();

		this.accountLockoutInfoMap = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap();

		// 新的ISessionInfo
		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setClientID(clientID);
		sessionInfo.setOperatorID(operatorID);
		sessionInfo.setUserCode(loginInfo.getUser());
		sessionInfo.setIP(env.getClientIP());
		sessionInfo.setLoginTime(new Date());
		sessionInfo.setLastActiveTime(new Date());
		sessionInfo.setMode(mode);
		sessionInfo.setSessionParas(loginInfo.getParas());
		sessionInfo.setUserName(name);
		
		queryRoleData(context, sessionInfo, operatorID);

		// autoUnlock runs before check, so whatever autoUnlock releases is not refused by check;
		// the password is tested only after both.
		try {
			this.accountLockoutInfoMap.autoUnlock(context, sessionInfo);
			this.accountLockoutInfoMap.check(context, sessionInfo);
			passwordCheck(context);
		} catch (CoreException e) {
			// 记录登录失败日志
			sessionLog.logErr(context, -2, e.getMessage());
			// A CoreException from these three steps is logged with code -2 and rethrown
			// unchanged.
			throw e;
		}

		env.setUserID(operatorID);
		env.setUserName(name);
		env.setAuthenticated(true);

		// A "kick" session parameter, when present, is cast to Boolean and set through the static
		// SvrInfo.setKick before SvrInfo.kick() is read.
		Object challengeSwitch = sessionInfo.getSessionParas().get("kick");
		if (challengeSwitch != null) {
			SvrInfo.setKick((Boolean) challengeSwitch);
		}

		if (SvrInfo.kick()) {
			// The current client is added to this cache by doLogin only after this method returns,
			// so it is not among these ids.
			List<String> clientIds = AuthUtil.getOperatorClientIds(String.valueOf(operatorID));
			if (clientIds.size() > 0) {
				for (String clientId : clientIds) {
					ISessionInfo kickedInfo = sessionInfoProvider.getSessionInfoMap().get(clientId);
					if (kickedInfo != null) {
						// 记录强制登录日志
						sessionLog.logKickout(ve, operatorID);
						sessionInfoProvider.getSessionInfoMap().remove(clientId);
						// The kick record is keyed operator@client, e.g. "1001@c7" maps to "c7".
						AuthUtil.putKickInfo(operatorID + "@" + clientId, clientId);
						if (this.loginProcess != null) {
							this.loginProcess.kickout(context);
						}
						for (IAuthLogProcess authLogProcess : authLogProcesses) {
							authLogProcess.postKickout(context, loginInfo, kickedInfo);
						}
					}
				}
			}
		}

		JSONObject loginInfo = new JSONObject();
		loginInfo.put("clientID", clientID);
		loginInfo.put("UserID", operatorID);
		loginInfo.put("Time", sessionInfo.getLoginTime().getTime());
		loginInfo.put("Name", name);

		impl.doLoginImpl(context, sessionInfo);
		
		sessionLog.logLogin(context, sessionInfo);

		// Records a successful attempt (last argument 0); the returned count is sent back as
		// LoginCount.
		int loginCount = this.accountLockoutInfoMap.log(context, operatorID, sessionInfo.getMode(),
				0);

		LoginUtil.removeTempSessionInfo(this.loginInfo.getTempClientID());

		Map sessionPara = env.getSessionParas();
		Long clusterId = env.getClusterid();

		loginInfo.put("SessionParas", sessionPara == null ? "" : JSONUtil.toJSON(sessionPara));
		loginInfo.put("clusterID", clusterId);
		loginInfo.put("LoginCount", loginCount);
		return loginInfo;
	}

	/**
	 * Runs the same checks as doLoginImpl but sets no user id, registers no session and kicks
	 * nobody.
	 */
	private JSONObject doLoginCheckImpl(DefaultContext context) throws Throwable {
		if (loginInfo.getUser().equalsIgnoreCase("Guest")) {
			throw new SessionException(SessionException.INVALID_USER, SessionException.formatMessage(
					context.getEnv(), SessionException.INVALID_USER));
		}
		int mode = loginInfo.getMode();
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);

		// 不支持该种方式登录
		if (sessionInfoProvider == null) {
			throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(
					context.getEnv(), SessionException.UNKNOWN_LOGINMODE));
		}
		checkValidateCode(context);

		initSQLQuery(context);
		queryUserData(context);

		Env env = context.getVE().getEnv();
		String clientID = env.getClientID();

		this.accountLockoutInfoMap = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap();

		// 新的ISessionInfo
		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setClientID(clientID);
		sessionInfo.setOperatorID(operatorID);
		sessionInfo.setIP(env.getClientIP());
		sessionInfo.setLoginTime(new Date());
		sessionInfo.setLastActiveTime(new Date());
		sessionInfo.setMode(mode);
		sessionInfo.setSessionParas(loginInfo.getParas());

		queryRoleData(context, sessionInfo, operatorID);

		try {
			this.accountLockoutInfoMap.autoUnlock(context, sessionInfo);
			this.accountLockoutInfoMap.check(context, sessionInfo);
			passwordCheck(context);
		} catch (CoreException e) {
			// 记录登录失败日志
			sessionLog.logErr(context, -2, e.getMessage());
			throw e;
		}

		env.setUserName(name);
		env.setAuthenticated(true);

		JSONObject object = new JSONObject();
		object.put("kick", false);
		List<String> clientIds = AuthUtil.getOperatorClientIds(String.valueOf(operatorID));
		// "kick" becomes true whenever the operator has any cached client id, even if none of them
		// is still in the provider's map and "SessionInfo" is omitted.
		if (clientIds.size() > 0) {
			JSONArray sessionInfos = new JSONArray();
			for (String clientId : clientIds) {
				ISessionInfo kickedInfo = sessionInfoProvider.getSessionInfoMap().get(clientId);
				if (kickedInfo == null) {
					continue;
				}
				sessionInfos.put(new JSONObject(kickedInfo));
			}
			if (sessionInfos.length() > 0) {
				object.put("SessionInfo", sessionInfos);
			}
			object.put("kick", true);
		}
		return object;
	}

	/**
	 * Hook order is before, then the implementation, then success, or failed for an Exception,
	 * which is rethrown; other Throwables skip failed.
	 */
	public final JSONObject doLogin(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		ve.setAuthenticate(true);

		// 抽象登录处理方式，初始化登录扩展插件
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		if (setting != null) {
			MetaLoginSetting loginSetting = setting.getLogin();
			if (loginSetting != null) {
				String loginProcessClass = loginSetting.getLoginProcess();
				if (loginProcessClass != null && !loginProcessClass.isEmpty()) {
					// The plug-in class name comes from the login setting and is instantiated by
					// reflection on every call.
					this.loginProcess = (ILoginProcess<IServiceContext>) ReflectHelper.newInstance(ve, loginProcessClass);
				}
			}
		}

		if (this.loginProcess != null) {
			// The local JSON variable is declared only below, so this passes the LoginInfo field.
			this.loginProcess.before(context, loginInfo);
		}
		JSONObject loginInfo = null;
		try {
			loginInfo = doLoginImpl(context);
			String clientID = ve.getEnv().getClientID();
			// 缓存操作员与客户端的对应关系
			AuthUtil.putOperator4ClientIdCache(String.valueOf(operatorID), clientID);
		} catch (Exception ex) {
			if (this.loginProcess != null) {
				this.loginProcess.failed(context, this.loginInfo, ex);
			}
			throw ex;
		}

		if (this.loginProcess != null) {
			this.loginProcess.success(context, this.loginInfo);
		}

		return loginInfo;
	}

	/**
	 * Same plug-in setup as doLogin, but there is no success hook and no client cache entry.
	 */
	public final JSONObject doLoginCheck(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		ve.setAuthenticate(true);

		// 抽象登录处理方式，初始化登录扩展插件
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		if (setting != null) {
			MetaLoginSetting loginSetting = setting.getLogin();
			if (loginSetting != null) {
				String loginProcessClass = loginSetting.getLoginProcess();
				if (loginProcessClass != null && !loginProcessClass.isEmpty()) {
					this.loginProcess = (ILoginProcess<IServiceContext>) ReflectHelper.newInstance(ve, loginProcessClass);
				}
			}
		}

		if (this.loginProcess != null) {
			this.loginProcess.before(context, loginInfo);
		}
		JSONObject loginInfo = null;
		try {
			loginInfo = doLoginCheckImpl(context);
		} catch (Exception ex) {
			if (this.loginProcess != null) {
				this.loginProcess.failed(context, this.loginInfo, ex);
			}
			throw ex;
		}
		return loginInfo;
	}

	private void initSQLQuery(DefaultContext context) throws Throwable {
		IMetaFactory mf = context.getVE().getMetaFactory();
		IDBManager dbm = context.getDBManager();
		// Reads the "SYS_Operator" table of the "Operator" data object to find the physical column
		// names.
		MetaTable mt = mf.getDataObject("Operator").getTableCollection().get("SYS_Operator");

		String codeColumn = mt.get("Code").getBindingDBColumnName();
		String enableColumn = mt.get("Enable").getBindingDBColumnName();

		List<String> keyFieldList = new ArrayList<String>();
		// The select order OID, Password, Name is what queryUserData reads back as columns 1, 2
		// and 3.
		keyFieldList.add(mt.getOIDColumn().getBindingDBColumnName());
		keyFieldList.add(mt.get("Password").getBindingDBColumnName());
		keyFieldList.add(mt.get("Name").getBindingDBColumnName());
		String sqlTemplate = DBUtil.getQuerySQL(dbm, keyFieldList, mt, enableColumn);

		// The code column is escaped as a keyword and its placeholder comes last, after any
		// placeholder of the template.
		this.SQL_QUERY_USER = sqlTemplate + " and " + dbm.keyWordEscape(codeColumn) + "=?";
	}

	protected void queryUserData(DefaultContext context) throws Throwable {
		IDBManager dbm = context.getDBManager();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = dbm.preparedQueryStatement(this.SQL_QUERY_USER);
			PSArgs args = new PSArgs();
			// 1 is bound first, ahead of the user-code placeholder that initSQLQuery appends last.
			args.addIntArg(1);
			// The code is upper-cased before binding, so "admin" is looked up as "ADMIN".
			args.addStringArg(this.loginInfo.getUser().toUpperCase());
			rs = dbm.executeQuery(pstmt, this.SQL_QUERY_USER, args);
			if (!rs.next()) {
				// An unknown code gives the same WRONG_PASSWORD_OR_NO_USER error as a wrong
				// password.
				LoginUtil.recordLoginFailed(this.loginInfo.getTempClientID());
				sessionLog.logErr(context, 1, "");
				throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(
						context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER));
			}

			this.operatorID = rs.getLong(1);
			this.passwordFromDB = rs.getString(2);
			// A null name becomes "", so later setUserName calls and the "Name" field never see
			// null.
			this.name = rs.getString(3) == null ? "" : rs.getString(3);

		} finally {
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
		}
	}

	protected void queryRoleData(DefaultContext context, SessionInfo sessionInfo, Long operatorID) throws Throwable {
		UserRoleUtil userRoleUtil = new UserRoleUtil();
		userRoleUtil.queryRoleData(context, sessionInfo, operatorID);
	}

	protected void passwordCheck(DefaultContext context) throws Throwable {
		boolean checkResult = false;

		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		if (setting != null && setting.getLogin() != null
				&& setting.getLogin().getEncryptType() == 2) {
			checkResult = hashCheck();
		} else {
			checkResult = RSACheck(context);
		}

		if (!checkResult) {

			// 记录登录失败
			LoginUtil.recordLoginFailed(this.loginInfo.getTempClientID());
			// Logs the failure (last argument 1) before the lockout entry is read, so the failed
			// count below already includes this attempt.
			this.accountLockoutInfoMap.log(context, operatorID, this.loginInfo.getMode(),
					1);
			sessionLog.logErr(context, 1, "");

			// The lookup key joins the operator id and the environment mode, e.g. "1001_0".
			String operatorKey = operatorID + "_" + context.getVE().getEnv().getMode();
			IAccountLockoutInfo accountLoginInfo = this.accountLockoutInfoMap.get(operatorKey);
			if (accountLoginInfo == null) {
				throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(
						context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER));
			}
			int threshold = this.accountLockoutInfoMap.getAccountLockoutThreshold();
			// Remaining tries are threshold minus failures: threshold 5 with 4 failures leaves 1
			// and reports the last-chance message with 5; 3 failures leave 2 and give the plain
			// error; 5 failures leave 0 and give USER_LOCKED.
			int attemptedTimes = threshold - accountLoginInfo.getLogin_failed_count();
			// 仍有剩余尝试次数时提示错误，否则账户已被锁定
			if (attemptedTimes > 0) {
				if (attemptedTimes == 1) {
					// 最后一次尝试机会
					throw new SessionException(SessionException.USER_WRONG_PASSWORD_LOCKED,
							SessionException.formatMessage(context.getEnv(),
									SessionException.USER_WRONG_PASSWORD_LOCKED, new Object[] { threshold }));
				} else {
					throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(
							context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER));
				}
			} else {
				throw new SessionException(SessionException.USER_LOCKED, SessionException.formatMessage(
						context.getEnv(), SessionException.USER_LOCKED));
			}
		}
	}

	private boolean RSACheck(DefaultContext context) throws Throwable {
		// The stored password is decrypted with the "PrivateKey" system parameter and compared
		// with the submitted plain text.
		String passwordInput = RSAMidUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"),
				this.passwordFromDB);
		String password = loginInfo.getPassword();
		// The login rule check runs on the submitted password and can throw before any comparison
		// is made.
		MidPasswordRuleChecker.getInstance().checkLoginRule(password, context.getVE().getEnv().getLocale(), context);
		// equals is case-sensitive, so "Secret" and "secret" differ.
		return password.equals(passwordInput);
	}

	private boolean hashCheck() throws Throwable {
		return SaltHash.validatePassword(loginInfo.getPassword(), passwordFromDB);
	}
}
