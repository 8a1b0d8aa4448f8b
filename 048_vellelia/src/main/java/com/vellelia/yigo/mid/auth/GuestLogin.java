/*
 * Authenticates a guest by user code against the operator table and creates a guest session for
 * the current client. doLogin runs a fixed order: the validation-code check, then queryUserData,
 * then securityCheck, then login. queryUserData fills userID, passwordFromDB, operatorID and name,
 * which the later steps read, so it must run first. login builds the SessionInfo, checks lockout
 * and password, and can kick an earlier client of the same user. It then runs the configured
 * session processes, stores the session and returns a JSON summary. postLogin is an empty hook for
 * subclasses.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.auth.UserInfoUtil;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.IAccountLockoutInfoMap;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yes.mid.session.UserRoleUtil;
import com.vellelia.yes.mid.util.AuthUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GuestLogin {
	/**
	 * Built on the first queryUserData call and reused by later calls on this instance, so
	 * changing userTableName afterwards does not change the query.
	 */
	private String SQL_QUERY_GUEST = null;
	
	/**
	 * The same name is used both as the data object key and as the table key inside it.
	 */
	private String userTableName = "USER_Operator";
	
	protected GuestLoginInfo loginInfo = new GuestLoginInfo();
	
	/**
	 * Null until queryUserData runs; securityCheck unboxes operatorID with longValue, so calling
	 * it earlier can throw NullPointerException.
	 */
	protected Long userID = null;
	
	protected Long operatorID = null;
	
	protected String name = "";
	
	protected String passwordFromDB = "";
	
	protected ISessionLog sessionLog = new SysSessionLog();
	
	/**
	 * Assigned at the start of login; passwordCheck logs failures through it, so it relies on
	 * login having set it.
	 */
	protected IAccountLockoutInfoMap accountLockoutInfoMap = null;
	
	/**
	 * validCode becomes the temporary client ID and validValue the entered validation code; the
	 * signed string and ticket ID feed securityCheck.
	 */
	public GuestLogin(String user, String password, int mode, long id, long operatorID, String validCode, String validValue
			, String papers, long ticketID, Map<String, Object> para, Map<String, String> palmInfo) {
		this.loginInfo.setUser(user);
		this.loginInfo.setPassword(password);
		this.loginInfo.setMode(mode);
		this.loginInfo.setParas(para);
		this.loginInfo.setTmpClientID(validCode);
		this.loginInfo.setValidateCode(validValue);
		this.loginInfo.setClientSignedStr(papers);
		this.loginInfo.setTicketID(ticketID);
	}
	
	public GuestLogin(GuestLoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
	
	protected void queryUserData(DefaultContext context) throws Throwable {
		if (SQL_QUERY_GUEST == null) {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			IDBManager dbmanager = context.getDBManager();
			MetaTable metaTable = metaFactory.getDataObject(this.userTableName).getTableCollection().get(this.userTableName);
			String bindColumnName = ((MetaColumn)metaTable.get("Code")).getBindingDBColumnName();
			String enableColumnName = ((MetaColumn)metaTable.get("Enable")).getBindingDBColumnName();
			// The column order fixes the result indices read below: 1 is OID, 2 is Password, 3 is
			// OperatorID and 4 is Name.
			List<String> columnNames = new ArrayList<String>();
			columnNames.add(metaTable.getOIDColumn().getBindingDBColumnName());
			columnNames.add(((MetaColumn)metaTable.get("Password")).getBindingDBColumnName());
			columnNames.add(((MetaColumn)metaTable.get("OperatorID")).getBindingDBColumnName());
			columnNames.add(((MetaColumn)metaTable.get("Name")).getBindingDBColumnName());
			SQL_QUERY_GUEST = DBUtil.getQuerySQL(dbmanager, columnNames, metaTable, enableColumnName) + " and " + dbmanager.keyWordEscape(bindColumnName) + "=?";
		}
		IDBManager dbmanager = context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbmanager.preparedQueryStatement(SQL_QUERY_GUEST);
			PSArgs args = new PSArgs();
			// The integer 1 is bound ahead of the code, so the SQL from DBUtil.getQuerySQL must
			// carry one placeholder before the final code comparison.
			args.addIntArg(1);
			// The code is upper-cased before matching, e.g. "guest" is looked up as "GUEST".
			args.addStringArg(this.loginInfo.getUser().toUpperCase());
			rs = dbmanager.executeQuery(ps, SQL_QUERY_GUEST, args);
			// Only the first row is read; no row gives session error 1, the same error
			// passwordCheck throws for a wrong password.
			if (rs.next()) {
				this.userID = rs.getLong(1);
				this.passwordFromDB = rs.getString(2);
				this.operatorID = rs.getLong(3);
				this.name = rs.getString(4);
			} else {
				throw new SessionException(1, SessionException.formatMessage(context.getEnv(), 1, new Object[0]));
			}
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}

	protected void queryRoleData(DefaultContext context, SessionInfo sessionInfo) throws Throwable {
		new UserRoleUtil().queryRoleData(context, sessionInfo, this.operatorID);
	}

	protected void securityCheck(DefaultContext context) throws Throwable {
		ServerSetting serverSetting = ServerSetting.getInstance();
		boolean checkUserInfo = false;
		// At validate level 6, the ticket ID recorded for the temporary client must equal the one
		// the client sent, otherwise certificate error 8 is thrown.
		if ((serverSetting.containsValidateLevel(6)) && (SessionTicketidRecorder.getTicketID(this.loginInfo.getTmpClientID()) != this.loginInfo.getTicketID()))
			throw new CertificateException(8, "Error connect!");
		if ((serverSetting.containsValidateLevel(3)) || (serverSetting.containsValidateLevel(4))) {
			// The certificate is checked only when user info exists for this code; without it the
			// check is passed over.
			if (UserInfoUtil.getUserInfo(context, this.loginInfo.getUser()) != null) {
				checkUserInfo = TypeConvertor.toBoolean(new CheckCertificateCmd(this.operatorID.longValue(), this.loginInfo.getMode(), this.loginInfo.getClientSignedStr()).doCmd(context));
				if (!checkUserInfo)
					throw new CertificateException(1, "Certificate not found or expired!");
			}
		}
	}

	public Object doLogin(DefaultContext context) throws Throwable {
		checkValidateCode(context);

		queryUserData(context);
		
		securityCheck(context);
		return login(context);
	}

	protected void checkValidateCode(DefaultContext context) {
		// When validate level 1 is off, no validation code is required.
		if (!ServerSetting.getInstance().containsValidateLevel(1)) {
			return;
		}
		ISessionInfoProvider commonCache = SessionInfoProviderHolder.getProvider(0);
		ISessionInfo sessionInfo = commonCache.getSessionInfoMap().get(this.loginInfo.getTmpClientID());
		// The comparison ignores case; a temporary client with no session entry fails with session
		// error 8.
		if (sessionInfo == null || !sessionInfo.getValidateCode().equalsIgnoreCase(this.loginInfo.getValidateCode())) {
			throw new SessionException(8, SessionException.formatMessage(context.getEnv(), 8, new Object[0]));
		}
	}

	private JSONObject login(DefaultContext context) throws Throwable {
		accountLockoutInfoMap = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap();
		
		// Mode -1 means the default, which is 2; e.g. a client sending -1 gets its session stored
		// through provider 2.
		int mode = this.loginInfo.getMode() == -1 ? 2 : this.loginInfo.getMode();
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);
		ISessionInfoMap sessionMap = sessionInfoProvider.getSessionInfoMap();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		Env env = context.getVE().getEnv();

		JSONObject jRet = new JSONObject();
		String clientID = env.getClientID();
		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setClientID(clientID);
		
		sessionInfo.setOperatorID(operatorID);
		sessionInfo.setUserOperatorID(userID);
		sessionInfo.setIP(env.getClientIP());
		sessionInfo.setLoginTime(new Date());
		sessionInfo.setLastActiveTime(new Date());
		sessionInfo.setMode(mode);
		sessionInfo.setGuestUserID(userID);
		sessionInfo.setGuestLogin(true);
		
		sessionInfo.setSessionParas(loginInfo.getParas());
		sessionInfo.setUserName(name);
		sessionInfo.setUserCode(loginInfo.getUser());

		// Session parameters are put on the env before roles and session processes run, so those
		// steps can read or change them.
		env.setSessionParas(loginInfo.getParas());

		queryRoleData(context, sessionInfo);
		
		// Auto-unlock runs before the lockout check, so an expired lock does not block this login;
		// any CoreException is logged with code -2 and rethrown.
		try {
			accountLockoutInfoMap.autoUnlock(context, sessionInfo);
			accountLockoutInfoMap.check(context, sessionInfo);
			passwordCheck(context);
		} catch (CoreException e) {
			sessionLog.logErr(context, -2, e.getMessage());
			throw e;
		}

		/*
		 * 到了这步，说明已经认证通过，于是执行登陆限制逻辑，即踢掉先前登陆了的人，
		 * 同时加入到LoginInfoMap表中
		 */
		if (SvrInfo.guestKick()) {
			String loginClientID = AuthUtil.getLoginInfo(mode, this.userID); // 记录的已给此用户提供服务的客户端ID
			if ((loginClientID != null) && (!loginClientID.isEmpty())) {
				ISessionInfo sInfo = sessionMap.get(loginClientID);
				// An earlier session is removed only if it is a guest session (guest user ID not
				// -1). Kick info is keyed by user and old client, e.g. user 42 on client "c1"
				// gives "42@c1".
				if ((sInfo != null) && (sInfo.getGuestUserID() != -1)) {
					sessionMap.remove(loginClientID);
					AuthUtil.putKickInfo(this.userID + "@" + loginClientID, loginClientID);
				}
			}
			// The current client is then recorded as the one serving this user in this mode.
			AuthUtil.putLoginInfo(mode, this.userID, clientID);
		}

		env.setGuestUserID(userID);
		env.setUserID(operatorID);
		env.setUserCode(loginInfo.getUser());
		env.setUserName(name);
		
		MetaSetting metaSetting = metaFactory.getSetting();
		if (metaSetting != null) {
			MetaSession metaSession = metaSetting.getSession();
			if ((metaSession != null) && (metaSession.isSessionParaAsCluster())) {
				// The cluster ID comes from the session parameter named by the configured key.
				long clusterid = TypeConvertor.toLong(loginInfo.getParas().get(metaSession.getSessionParaKey()));
				env.setClusterid(clusterid);
				sessionInfo.setClusterID(clusterid);
			}
		}
		
		jRet.put("clientID", clientID);
		jRet.put("UserID", this.userID);

		jRet.put("Time", sessionInfo.getLoginTime().getTime());

		jRet.put("Name", name);
		MetaSetting setting = (MetaSetting)context.getVE().getMetaFactory().getSetting();
		if ((setting != null)) {
			MetaSession metaSession = setting.getSession();
			if ((metaSession != null)) {
				String process = metaSession.getSessionParaProcess();
				if ((process != null) && (!process.isEmpty())) {
					// Entries are separated by semicolons and empty ones are skipped, e.g. "A;;B"
					// runs A then B.
					String[] processList = process.split(";");
					for (String processName: processList) {
						if (processName.isEmpty()) continue;
						// Each process is created by reflection; a null instance is skipped. The
						// processes run after the env carries the user, and they may change
						// session parameters.
						IServiceProcess serviceProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), processName);
						if (serviceProcess != null) {
							serviceProcess.process(context);
						}
					}
				}
			}
		}

		// The session parameters are read only after the processes, so their changes reach both
		// the stored session and the reply.
		Map<String, Object> retPara = env.getSessionParas();
		sessionInfo.setSessionParas(env.getSessionParas());
		// The session is stored only here, after every check has passed, so an earlier failure
		// leaves no session behind.
		sessionMap.put(clientID, sessionInfo);
		sessionLog.logLogin(context, sessionInfo);
		// Success is logged with flag 0, and the returned count is sent back as LoginCount.
		int count = accountLockoutInfoMap.log(context, this.operatorID, sessionInfo.getMode(), 0);

		// Removing the temporary session drops its validation code, so the same code cannot be
		// used for a second login.
		LoginUtil.removeTempSessionInfo(this.loginInfo.getTmpClientID());
		jRet.put("SessionParas", retPara == null ? "" : JSONUtil.toJSON(retPara));
		jRet.put("LoginCount", count);
		postLogin(context);
		return jRet;
	}

	protected void passwordCheck(DefaultContext context) throws Throwable {
		String bindPW = passwordFromDB;
		// The stored value is RSA-decrypted with the PrivateKey system parameter and compared
		// case-sensitively with the client's plain password.
		String passwdServer = RSAMidUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"), bindPW);
		String passwdClient = loginInfo.getPassword();
		// The password rule check runs before the comparison and may reject the login first.
		MidPasswordRuleChecker.getInstance().checkLoginRule(passwdClient, context.getVE().getEnv().getLocale(), context);
		if (!passwdClient.equals(passwdServer)) { // 验证密码
			// A mismatch is recorded against the temporary client, written to the session log with
			// code 1, and logged to lockout with flag 1 before error 1 is thrown.
			LoginUtil.recordLoginFailed(this.loginInfo.getTmpClientID());
			sessionLog.logErr(context, 1, "");
			accountLockoutInfoMap.log(context, this.operatorID, loginInfo.getMode(), 1);
			throw new SessionException(1, SessionException.formatMessage(context.getEnv(), 1, new Object[0]));
		}
	}
	
	protected void postLogin(DefaultContext context) throws Throwable {
		// do nothing
	}

	/**
	 * Takes effect only if called before the first queryUserData on this instance.
	 */
	public void setUserTableName(String userTableName) {
		this.userTableName = userTableName;
	}
}
