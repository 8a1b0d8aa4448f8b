/*
 * Authenticates a user and opens a server session for the client. doLogin first loads the operator
 * row by upper-cased code through queryUserData, which fills the operatorID, name and
 * stored-password fields that the later steps read. It then builds a SessionInfo, loads roles and
 * runs the operator-session and password checks. After that it may set a cluster ID, evicts the
 * operator's earlier client, runs the configured process classes, and finally registers the
 * session and returns a JSON summary. The query text is built once from table metadata and kept in
 * a static field shared by all instances.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.auth.LoginInfo;
import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.auth.UserInfoUtil;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.session.IOperatorSession;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.KickClientIDSet;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yes.mid.session.OperatorSessionProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the state of one login attempt; the fields set by queryUserData stay on the instance and
 * are read by passwordCheck and by the result JSON.
 */
public class Login {
	protected ISessionLog sessionLog;
	protected IOperatorSession operatorSession;

	private LoginInfo loginInfo;
	protected Long operatorID;
	protected String name;
	protected String passwordFromDB;
	/**
	 * Stays null until the first queryUserData call builds it, then is reused by every instance.
	 */
	private static String SQL_QUERY = null;

	/**
	 * The fields get defaults first and loginInfo is assigned last, so the given LoginInfo is what
	 * the instance keeps; the session log is always a SysSessionLog.
	 */
	public Login(LoginInfo loginInfo) {
		this.loginInfo = null;
		this.operatorID = null;
		this.name = "";
		this.passwordFromDB = "";
		this.sessionLog = new SysSessionLog();
		this.operatorSession = null;
		this.loginInfo = loginInfo;
	}

	public JSONObject doLogin(DefaultContext context) throws Throwable {
		context.getVE().setAuthenticate(true);
		this.queryUserData(context);
		this.operatorSession = OperatorSessionProvider.getInstance().getOperatorSession();
		// A null provider for the login mode ends the login with SessionException code 5 before
		// any session state is created.
		ISessionInfoProvider sessionProvider = SessionInfoProviderHolder.getProvider(this.loginInfo.getMode());
		if (sessionProvider == null) {
			throw new SessionException(5, SessionException.formatMessage(context.getEnv(), 5, new Object[0]));
		} else {
			ISessionInfoMap sessionMap = sessionProvider.getSessionInfoMap();
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			Env env = context.getVE().getEnv();
			String clientID = env.getClientID();
			SessionInfo sessionInfo = new SessionInfo();
			sessionInfo.setClientID(clientID);
			sessionInfo.setOperatorID(this.operatorID);
			sessionInfo.setIP(env.getClientIP());
			sessionInfo.setLoginTime(new Date());
			sessionInfo.setLastActiveTime(new Date());
			sessionInfo.setMode(this.loginInfo.getMode());
			sessionInfo.setSessionParas(this.loginInfo.getParas());
			env.setSessionParas(this.loginInfo.getParas());
			// s1 starts the total time reported in the debug log, measured from after the user
			// query.
			long s1 = System.currentTimeMillis();
			this.queryRoleData(context, sessionInfo, operatorID);

			// Failures from the session check or the password check are logged with code -2 and
			// rethrown. passwordCheck runs after operatorSession is assigned because it receives
			// that object.
			try {
				this.operatorSession.check(sessionInfo);
				this.passwordCheck(context);
			} catch (CoreException e) {
				this.sessionLog.logErr(context, -2, e.getMessage());
				throw e;
			}

			env.setUserID(this.operatorID);
			MetaSetting setting = metaFactory.getSetting();
			if (setting != null) {
				MetaSession session = setting.getSession();
				if (session != null) {
					// When session parameters act as the cluster key, the value under the
					// configured key in the login parameters becomes the cluster ID on both the
					// environment and the session.
					if (session.isSessionParaAsCluster()) {
						long clusterID = TypeConvertor.toLong(this.loginInfo.getParas().get(session.getSessionParaKey()));
						env.setClusterid(clusterID);
						sessionInfo.setClusterID(clusterID);
					}
				}
			}

			// Kick out the previous session of the same operator
			ICache cache = OperatorIDCacheProvider.getCache(this.loginInfo.getMode());
			// The cache maps the operator's kick key to its last client ID. For example, if
			// operator 42 was on client A and now logs in from B, A's session and view info are
			// dropped, A is added to the kicked set, and the key then maps to B. This removal
			// happens before B is put into the session map.
			if (SvrInfo.kick()) {
				String key = LoginUtil.getKickKey(this.operatorID);
				String objectClientID = (String) cache.get(key);
				if (objectClientID != null && !objectClientID.isEmpty()) {
					sessionMap.remove(objectClientID);
					LoginUtil.removeSessionViewInfo(objectClientID);
					KickClientIDSet.getInstance().put(objectClientID, objectClientID);
				}

				cache.put(key, clientID);
			}

			JSONObject jo = new JSONObject();
			jo.put("clientID", clientID);
			jo.put("UserID", this.operatorID);
			jo.put("Time", sessionInfo.getLoginTime().getTime());
			jo.put("Name", this.name);
			long s2 = System.currentTimeMillis();
			// Each non-empty class name in the semicolon-separated list is created by reflection
			// and run against the context in list order; for "A;;B" only A and B run, and a null
			// instance is skipped. devCost measures only this loop.
			MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
			if (metaSetting != null) {
				MetaSession session = metaSetting.getSession();
				if (session != null) {
					String processClasses = session.getSessionParaProcess();
					if (processClasses != null && !processClasses.isEmpty()) {
						String[] processClassArray;
						int length = (processClassArray = processClasses.split(";")).length;

						for (int i = 0; i < length; ++i) {
							String processClass = processClassArray[i];
							if (!processClass.isEmpty()) {
								IServiceProcess instance = (IServiceProcess) ReflectUtil.newInstance(processClass);
								if (instance != null) {
									instance.process(context);
								}
							}
						}
					}
				}
			}

			long devCost = System.currentTimeMillis() - s2;
			// Session parameters are read back from the environment after the process classes ran,
			// so the stored session and the returned JSON reflect whatever the environment holds
			// then.
			Map sessionParaMap = env.getSessionParas();
			sessionInfo.setSessionParas(sessionParaMap);
			// The session is registered only here, after every check has passed, so an earlier
			// failure leaves no entry under this client ID.
			sessionMap.put(clientID, sessionInfo);
			this.sessionLog.logLogin(context, sessionInfo);
			this.operatorSession.log(this.operatorID, 0);
			LoginUtil.removeTempSessionInfo(this.loginInfo.getTempClientID());
			if (SvrInfo.isNeedDebug()) {
				LogSvr.getInstance().info(this.name + " 登陆完成," + "耗时:" + (System.currentTimeMillis() - s1) + "ms"
						+ ",其中二次开发耗时: " + devCost
						+ "ms");
			}
			// SessionParas is sent as a JSON string, or as an empty string when the environment
			// has no parameter map.
			String sessionParaMapStr = sessionParaMap == null ? "" : JSONUtil.toJSON(sessionParaMap);
			jo.put("SessionParas", sessionParaMapStr);
			return jo;
		}
	}

	protected void queryUserData(DefaultContext context) throws Throwable {
		// Column names come from the SYS_Operator table of the Operator data object, so the query
		// text follows the metadata mapping seen on the first call.
		if (SQL_QUERY == null) {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			IDBManager dbManager = context.getDBManager();
			MetaTable tableMeta = metaFactory.getDataObject("Operator").getTableCollection().get("SYS_Operator");
			String queryOperatorColumnName = tableMeta.get("Code").getBindingDBColumnName();
			String enableColumn = tableMeta.get("Enable").getBindingDBColumnName();
			List<String> accessCols = new ArrayList();
			accessCols.add(tableMeta.getOIDColumn().getBindingDBColumnName());
			accessCols.add(tableMeta.get("Password").getBindingDBColumnName());
			accessCols.add(tableMeta.get("Name").getBindingDBColumnName());
			SQL_QUERY = DBUtil.getQuerySQL(dbManager, accessCols, tableMeta.getBindingDBTableName(), enableColumn)
					+ " and " +
					"UPPER(" + dbManager
					.keyWordEscape(queryOperatorColumnName) + ")" + "=?";
		}

		IDBManager dbManager = context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = dbManager.preparedQueryStatement(SQL_QUERY);
			PSArgs args = new PSArgs();
			// The integer 1 fills the first placeholder, ahead of the upper-cased user code that
			// fills the trailing "=?". Because the code column is also upper-cased in SQL, the
			// match ignores case, so "admin" finds "Admin".
			args.addIntArg(1);
			args.addStringArg(this.loginInfo.getUser().toUpperCase());
			rs = dbManager.executeQuery(ps, SQL_QUERY, args);
			// When no row matches, a failed attempt is recorded for the temporary client ID, error
			// 1 is logged and SessionException 1 is thrown.
			if (!rs.next()) {
				LoginUtil.recordLoginFailed(this.loginInfo.getTempClientID());
				this.sessionLog.logErr(context, 1, "");
				throw new SessionException(1, SessionException.formatMessage(context.getEnv(), 1, new Object[0]));
			}

			// Column positions follow the accessCols order: OID, password, name.
			this.operatorID = rs.getLong(1);
			this.passwordFromDB = rs.getString(2);
			this.name = rs.getString(3);
		} finally {
			// Both are closed in finally, so the statement is released whether the lookup succeeds
			// or throws.
			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}

		}

	}

	/**
	 * Delegates to UserInfoUtil, which fills the SessionInfo still under construction; subclasses
	 * can override this protected hook.
	 */
	protected void queryRoleData(DefaultContext context, SessionInfo sessionInfo, Long operatorID) throws Throwable {
		UserInfoUtil.queryRoleData(context, sessionInfo, operatorID);
	}

	/**
	 * Compares the supplied password with the stored one through UserInfoUtil, which is given the
	 * operator session, log and temporary client ID. It relies on queryUserData having already set
	 * passwordFromDB and operatorID.
	 */
	protected void passwordCheck(DefaultContext context) throws Throwable {
		UserInfoUtil.passwordCheck(context, this.loginInfo.getPassword(), this.passwordFromDB, this.operatorSession,
				this.sessionLog, this.operatorID, this.loginInfo.getTempClientID());
	}
}
