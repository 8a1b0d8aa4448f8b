/*
 * Authenticates a user from a LoginInfo and registers a server-side session, returning a JSON
 * summary of it. doLogin flags the VE as authenticating and runs doLoginImpl, which does several
 * things in turn. It runs the licensed user-count check and rejects the Guest account. It checks
 * the validate code and builds the operator query. It loads the operator row into the operatorID,
 * passwordFromDB and name fields, which the role query, password check and session setup then
 * read. After the lockout and password checks pass, it fills the Env, resolves a cluster ID,
 * optionally kicks the operator's previous client, and runs configured processes and
 * IAuthLogProcess plugins. Only then is the session stored.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.IAccountLockoutInfoMap;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.KickClientIDSet;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yes.mid.session.UserRoleUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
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
import java.util.ServiceLoader;

import org.json.JSONObject;

public class Login {
	/**
	 * Built per login by initSQLQuery; queryUserData needs it set first.
	 */
	private String SQL_QUERY_USER = null;

	private LoginInfo loginInfo = null;
	/**
	 * These three fields are filled by queryUserData from columns 1 to 3 of the operator row.
	 */
	protected Long operatorID = null;
	protected String name = "";
	protected String passwordFromDB = "";
	protected ISessionLog sessionLog = new SysSessionLog();
	/**
	 * Assigned in doLoginImpl before passwordCheck runs, and passwordCheck logs failures through
	 * it.
	 */
	protected IAccountLockoutInfoMap accountLockoutInfoMap = null;

	/**
	 * ServiceLoader discovers IAuthLogProcess implementations lazily, on first iteration; each
	 * Login instance holds its own loader.
	 */
	private ServiceLoader<IAuthLogProcess> authLogProcesses = ServiceLoader.load(IAuthLogProcess.class);

	public Login(LoginInfo loginInfo) {
		super();
		this.loginInfo = loginInfo;
	}

	protected void checkValidateCode(DefaultContext ctx) {
		// 验证级别包含1时，检查验证码是否正确，否则忽略验证码
		 boolean b = ServerSetting.getInstance().containsValidateLevel(1);
		 if (b) {
			// Temporary sessions are looked up in provider 0 by the temp client ID, not in the
			// provider for the login mode; a missing session or a case-insensitive mismatch throws
			// error 8.
			ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
			ISessionInfoMap sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
			ISessionInfo sessionInfo = sessionInfoMap.get(this.loginInfo.getTempClientID());
			if (sessionInfo == null || !sessionInfo.getValidateCode().equalsIgnoreCase(this.loginInfo.getValidateCode())) {
				SessionException se = new SessionException(8,
						SessionException.formatMessage(ctx.getEnv(), 8));
				throw se;
			}
		}
	}

	private JSONObject doLoginImpl(DefaultContext ctx) throws Throwable {

		 //专门检测用户数
		 UserCountChecker checker = new UserCountChecker(this);
		 checker.validator = new UserCountValidator(checker.licenseInfo);
		 MidVE ve = (MidVE)ctx.getVE();
		 // A full check runs when the VE is flagged as authenticating, before any login has been
		 // counted (count 0), or while Counter.passed is false.
		 if (ve.isAuthenticate() || Counter.count == 0 || !Counter.passed) {
			checker.check(ctx);
		 }
		 else{
			// 已通过检测时，每10000次登录再检测一次
			if(Counter.count % 10000 == 0){
				checker.check(ctx);
			}
		 }
		 // Incremented after the check, so the very first login sees count 0.
		 Counter.count++;
		 
		// Compared case-insensitively, so "guest" or "GUEST" is rejected with error 16 before any
		// database work.
		if (loginInfo.getUser().equalsIgnoreCase("Guest")) {
			SessionException se = new SessionException(16,
					SessionException.formatMessage(ctx.getEnv(), 16));
			throw se;
		}
		// The provider is chosen by the login mode; if no provider is registered for that mode,
		// error 5 is thrown.
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(loginInfo.getMode());
		if (sessionInfoProvider == null) {
			SessionException se = new SessionException(5,
					SessionException.formatMessage(ctx.getEnv(), 5));
			throw se;
		}

		checkValidateCode(ctx);
		MetaSetting metaSetting = ctx.getVE().getMetaFactory().getSetting();
		
		ILoginProcess process = null;
		
		if (metaSetting != null) {
			MetaLoginSetting loginSetting = metaSetting.getLogin();
			if (loginSetting != null) {
				String clzName = loginSetting.getLoginProcess();
				if (clzName != null && !clzName.isEmpty()) {
					// The configured class is created reflectively, and before() runs ahead of the
					// user query. after() runs only if every later step succeeds, because any
					// exception leaves the method first.
					process = (ILoginProcess) ReflectHelper.newInstance(ve,clzName);
					if (process != null) {
						process.before(ctx,this.loginInfo);
					}
				}
			}
		}

		// The SQL must be built before queryUserData runs. An unknown or disabled user throws
		// error 1 here, before any session work.
		initSQLQuery(ctx);
		this.queryUserData(ctx);

		Env env = ctx.getVE().getEnv();
		String clientId = env.getClientID();
		this.accountLockoutInfoMap = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap();

		ISessionInfoMap sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
		ISessionInfo sInfo = sessionInfoMap.get(clientId);
		// An earlier guest session under the same client ID is dropped. A non-guest entry stays
		// until put() replaces it.
		if (sInfo != null) {
			if (sInfo.isGuestLogin()) {
				sessionInfoMap.remove(clientId);
			}
		}

		// Login time and last active time get separate Date objects created moments apart.
		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setClientID(clientId);
		sessionInfo.setOperatorID(operatorID);
		sessionInfo.setIP(env.getClientIP());
		sessionInfo.setLoginTime(new Date());
		sessionInfo.setLastActiveTime(new Date());
		sessionInfo.setMode(loginInfo.getMode());
		sessionInfo.setSessionParas(loginInfo.getParas());

		this.queryRoleData(ctx, sessionInfo, operatorID);
		// Lockout is checked before the password. A CoreException from either is logged with code
		// -2 and then rethrown.
		try {
			this.accountLockoutInfoMap.check(ctx, sessionInfo);
			this.passwordCheck(ctx);
		} catch (CoreException e) {
			sessionLog.logErr(ctx, -2, e.getMessage());
			throw e;
		}

		// The Env is filled only after both checks have passed.
		env.setSessionParas(loginInfo.getParas());
		env.setUserID(this.operatorID);
		env.setUserCode(loginInfo.getUser());
		env.setUserName(name);
		env.setRoleIDList(sessionInfo.getRoleIDList());
		
		if(metaSetting != null){
			MetaSession metaSession = metaSetting.getSession();
			Map<String,Object> paraMap = loginInfo.getParas();
			if(metaSession != null
					&& paraMap != null){
				// When isSessionParaAsCluster is set, one key gives the cluster ID. Otherwise
				// every para marked as cluster is read, and the last non-null value wins: if paras
				// A and B are both marked and both present, B's value stays.
				if(metaSession.isSessionParaAsCluster()){
					Object object = paraMap.get(metaSession.getSessionParaKey());
					if(object != null){
						env.setClusterid(TypeConvertor.toLong(object));
					}
				}
				else{
					for(MetaSessionPara sessionPara : metaSession){
						if(sessionPara.isAsCluster()){
							Object object = paraMap.get(sessionPara.getParaKey());
							if(object != null){
								env.setClusterid(TypeConvertor.toLong(object));
							}
						}
					}
				}
			}
		}
		
		ICache cache = OperatorIDCacheProvider.getCache(loginInfo.getMode());
		// The cache maps the operator's kick key to its current client ID. Any previous client's
		// session is removed and recorded in KickClientIDSet, then this client is stored.
		// postKickout runs even when nothing was kicked, with kickedInfo null.
		if (SvrInfo.kick()) {
			String primayKey = LoginUtil.getKickKey(this.operatorID);
			String oldClientId = (String) cache.get(primayKey);
			ISessionInfo kickedInfo = null;
			if (oldClientId != null && oldClientId.isEmpty() == false) {
				kickedInfo = sessionInfoMap.get(oldClientId);
				sessionLog.logKickout(ve, this.operatorID);
				sessionInfoMap.remove(oldClientId);
				KickClientIDSet.getInstance().put(oldClientId, oldClientId);
			}
			cache.put(primayKey, clientId);
			for (IAuthLogProcess authLogProcess : this.authLogProcesses) {
				authLogProcess.postKickout(ctx, this.loginInfo, kickedInfo);
			}
		}

		JSONObject result = new JSONObject();
		result.put("clientID", clientId);
		result.put("UserID", this.operatorID);
		result.put("Time", sessionInfo.getLoginTime().getTime());
		result.put("Name", name);
		if(metaSetting != null){
			MetaSession metaSession = metaSetting.getSession();
			if(metaSession != null){
				String proccessClzs = metaSession.getSessionParaProcess();
				if(proccessClzs != null && !proccessClzs.isEmpty()){
					// The value is a semicolon-separated class list, and empty entries are
					// skipped: "A;;B" runs A, then B.
					String[] tmpcs = proccessClzs.split(";");
					for(String clz : tmpcs){
						if(clz.isEmpty()){
							continue;
						}
						IServiceProcess serviceProcess = (IServiceProcess)ReflectHelper.newInstance(ve, clz);
						if (serviceProcess != null) {
							serviceProcess.process(ctx);
						}
					}
				}
			}
		}

		for (IAuthLogProcess authLogProcess : this.authLogProcesses) {
			authLogProcess.postDologin(ctx, this.loginInfo);
		}
		// Session paras are re-read from the Env after the processes and plugins have run. The
		// stored session therefore carries the Env's paras as they are now, not the ones first
		// copied from loginInfo.
		Map<String,Object> sessionParas = env.getSessionParas();
		sessionInfo.setSessionParas(sessionParas);

		Long clusterID = env.getClusterid();
		sessionInfo.setClusterID(clusterID);
		// The session is stored only here, so any failure earlier leaves no session for this
		// client.
		sessionInfoMap.put(clientId, sessionInfo);
		sessionLog.logLogin(ctx, sessionInfo);
		// Outcome 0 records a success; passwordCheck logs outcome 1 for a failure.
		this.accountLockoutInfoMap.log(ctx, this.operatorID, sessionInfo.getMode(), 0);
		//clear old tempClientSession
		LoginUtil.removeTempSessionInfo(this.loginInfo.getTempClientID());
		
		// SessionParas is an empty string when there are no paras, and JSON text otherwise.
		result.put("SessionParas", sessionParas == null ? "" :  JSONUtil.toJSON(sessionParas));
		result.put("clusterID", clusterID);
		 if (process != null) {
		 process.after(ctx,this.loginInfo);
		 }

		return result;
	}

	/**
	 * This is the public entry point. It is final and sets the authenticate flag before the login
	 * runs.
	 */
	public final JSONObject doLogin(DefaultContext ctx) throws Throwable {
		MidVE ve = (MidVE) ctx.getVE();
		ve.setAuthenticate(true);
		return doLoginImpl(ctx);
	}

	/**
	 * The Operator data object's SYS_Operator table supplies the bound table and column names. The
	 * OID, Password and Name columns are selected in that order, matching the indexes
	 * queryUserData reads. The query's first placeholder is for the Enable column, and "and
	 * <code>=?" adds the second.
	 */
	private void initSQLQuery(DefaultContext ctx) throws Throwable {
		IMetaFactory metaFactory = ctx.getVE().getMetaFactory();
		IDBManager dbManager = ctx.getDBManager();
		MetaDataObject operatorDataObject = metaFactory.getDataObject("Operator");
		MetaTable operatorTable = operatorDataObject.getTableCollection().get("SYS_Operator");
		String bindingDBTableName = operatorTable.getBindingDBTableName();
		String bindingDBColumnName_user = operatorTable.get("Code").getBindingDBColumnName();
		String bindingDBColumnName_enable = operatorTable.get("Enable").getBindingDBColumnName();
		List<String> columnList = new ArrayList<>();
		columnList.add(operatorTable.getOIDColumn().getBindingDBColumnName());
		columnList.add(operatorTable.get("Password").getBindingDBColumnName());
		columnList.add(operatorTable.get("Name").getBindingDBColumnName());
		SQL_QUERY_USER = DBUtil.getQuerySQL(dbManager, columnList, bindingDBTableName, bindingDBColumnName_enable);
		SQL_QUERY_USER = new StringBuilder(SQL_QUERY_USER).append(" and ").append(dbManager.keyWordEscape(bindingDBColumnName_user)).append("=?").toString();
	}

	/**
	 * Binds 1 for the Enable placeholder and then the upper-cased user name; "admin" is bound as
	 * "ADMIN".
	 */
	protected void queryUserData(DefaultContext ctx) throws Throwable {
		IDBManager dbManager = ctx.getDBManager();
		Integer int1 = 1;

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbManager.preparedQueryStatement(SQL_QUERY_USER);
			PSArgs pSPara = new PSArgs();
			pSPara.addIntArg(int1);
			pSPara.addStringArg(this.loginInfo.getUser().toUpperCase());
			rs = dbManager.executeQuery(ps, SQL_QUERY_USER, pSPara);
			// A missing user records a failed login against the temp client ID and throws error 1,
			// the same code a wrong password gets.
			if (!rs.next()) {
				// 记录登录失败信息
				LoginUtil.recordLoginFailed(loginInfo.getTempClientID());
				sessionLog.logErr(ctx, 1, "");
				SessionException se = new SessionException(1,SessionException.formatMessage(ctx.getEnv(),1));
				throw se;
			}
			this.operatorID = rs.getLong(1);
			this.passwordFromDB = rs.getString(2);
			this.name = (rs.getString(3) == null ? "" : rs.getString(3));
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * UserRoleUtil fills the session's role list, which doLoginImpl later copies into the Env.
	 */
	protected void queryRoleData(DefaultContext ctx, SessionInfo sessionInfo, Long operatorID2) throws Throwable {
		UserRoleUtil perUtil = new UserRoleUtil();
		perUtil.queryRoleData(ctx, sessionInfo, operatorID2);
	}

	/**
	 * Encrypt type 2 selects the salted-hash check. A missing setting, a missing login setting or
	 * any other type uses RSA decryption. A failure records the failed login, logs lockout outcome
	 * 1 and throws error 1.
	 */
	protected void passwordCheck(DefaultContext ctx) throws Throwable {
		boolean passwordStatus = false;
		IMetaFactory metaFactory = ctx.getVE().getMetaFactory();
		MetaSetting metaSetting = metaFactory.getSetting();
		if (metaSetting == null || metaSetting.getLogin() == null || metaSetting.getLogin().getEncryptType() != 2) {
			passwordStatus = this.RSACheck(ctx);
		} else {
			passwordStatus = this.hashCheck();
		}
		if (!passwordStatus) {
			// 记录登录失败信息
			LoginUtil.recordLoginFailed(this.loginInfo.getTempClientID());
			this.accountLockoutInfoMap.log(ctx, this.operatorID,loginInfo.getMode(), 1);
			sessionLog.logErr(ctx, 1, "");
			SessionException se = new SessionException(1,SessionException.formatMessage(ctx.getEnv(), 1));
			throw se;
		}
	}

	/**
	 * Decrypts the stored password with the private key from SysPara. It applies the login
	 * password rules to the supplied password, then compares the two exactly and case-sensitively.
	 */
	private boolean RSACheck(DefaultContext ctx) throws Throwable {
		// 解密数据库中映射的公钥加密的数据
		String descpass = RSAMidUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"),this.passwordFromDB);
		String password2 = this.loginInfo.getPassword();
		MidPasswordRuleChecker checker = MidPasswordRuleChecker.getInstance();
		checker.checkLoginRule(password2, ctx.getVE().getEnv().getLocale(), ctx);
		return password2.equals(descpass);
	}
	
	/**
	 * SaltHash validates the supplied plain password against the stored salted hash.
	 */
	private boolean hashCheck() throws Throwable{
		return SaltHash.validatePassword(this.loginInfo.getPassword(), this.passwordFromDB);
	}
}
