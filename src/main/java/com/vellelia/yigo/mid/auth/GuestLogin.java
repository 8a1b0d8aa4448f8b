/*
 * Authenticates a guest user against the operator table and registers a session for that user.
 * doLogin runs three steps in a fixed order. queryUserData loads the user row into the instance
 * fields, and securityCheck validates the ticket and certificate using those fields. login then
 * builds a SessionInfo, checks session rules and the password, may replace the user's previous
 * guest session, runs configured service processes and stores the session under the client ID. The
 * fields carry state between the steps, and subclasses can override the protected steps and the
 * empty postLogin hook.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.auth.UserInfoUtil;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.certificate.cmd.CheckCertificateCmd;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.session.IOperatorSession;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yes.mid.session.KickClientIDSet;
import com.vellelia.yes.mid.session.OperatorIDCacheProvider;
import com.vellelia.yes.mid.session.OperatorSessionProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class GuestLogin {

    /**
     * Query text built on the first queryUserData call and then reused by this instance; it keeps
     * the table name in effect at that moment.
     */
    private String SQL_QUERY_GUEST = null;
    /**
     * Used both as the data object key and as the table key within it.
     */
    private String userTableName = "USER_Operator";
    /**
     * Replaced by the first constructor; the second constructor fills this default instance
     * instead.
     */
    protected GuestLoginInfo loginInfo = new GuestLoginInfo();
    protected Long userID = null;
    protected Long operatorID = null;
    protected String name = "";
    /**
     * Stored password read by queryUserData and handed to passwordCheck for comparison with the
     * submitted one.
     */
    protected String passwordFromDB = "";

    protected ISessionLog sessionLog = new SysSessionLog();
    /**
     * Obtained at the start of login and used there for the session check, the password check and
     * the final login record.
     */
    protected IOperatorSession operatorSession = null;
    
    public GuestLogin(GuestLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Only user, password, mode, paras, temporary client ID, signed string and ticket ID are
     * copied into loginInfo; pid, fid and attrs are not stored.
     */
    public GuestLogin(String user, String password, int mode, long pid, long fid, String tmpClientID, String clientSignedStr, long ticketID,  Map<String, Object> paras, Map<String, String> attrs) {
        this.loginInfo.setUser(user);
        this.loginInfo.setPassword(password);
        this.loginInfo.setMode(mode);
        this.loginInfo.setParas(paras);
        this.loginInfo.setTmpClientID(tmpClientID);
        this.loginInfo.setClientSignedStr(clientSignedStr);
        this.loginInfo.setTicketID(ticketID);
    }

    /**
     * Loads the enabled user whose code matches loginInfo's user case-insensitively and stores its
     * OID, password, operator ID and name; throws SessionException WRONG_PASSWORD_OR_NO_USER when
     * no row matches. The user name must be non-null, since it is upper-cased.
     */
    protected void queryUserData(DefaultContext context) throws Throwable {
        if (SQL_QUERY_GUEST == null) {
            IMetaFactory metaFactory = context.getVE().getMetaFactory();
            IDBManager dbManager = context.getDBManager();
            MetaTable metaTable = metaFactory.getDataObject(userTableName).getTableCollection().get(userTableName);
            String codeColumn = metaTable.get("Code").getBindingDBColumnName();
            String enableColumn = metaTable.get("Enable").getBindingDBColumnName();

            // The column order fixes the result indexes read below: 1 is the OID, 2 Password, 3
            // OperatorID and 4 Name.
            ArrayList<String> columns = new ArrayList<String>();
            columns.add(metaTable.getOIDColumn().getBindingDBColumnName());
            columns.add(metaTable.get("Password").getBindingDBColumnName());
            columns.add(metaTable.get("OperatorID").getBindingDBColumnName());
            columns.add(metaTable.get("Name").getBindingDBColumnName());
            // Both sides are upper-cased, so a login as "guest" matches a stored code "Guest".
            SQL_QUERY_GUEST = DBUtil.getQuerySQL(dbManager, columns, metaTable.getBindingDBTableName(), enableColumn) + " and UPPER(" + dbManager.keyWordEscape(codeColumn) + ")=?"; 
        }
        
        IDBManager dbManager = context.getDBManager();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = dbManager.preparedQueryStatement(SQL_QUERY_GUEST);
            PSArgs args = new PSArgs();
            // Arguments bind in placeholder order: 1 fills the placeholder produced by the query
            // builder ahead of the appended code condition, and the upper-cased name fills the
            // final one.
            args.addIntArg(1);
            args.addStringArg(this.loginInfo.getUser().toUpperCase());
            rs = dbManager.executeQuery(ps, SQL_QUERY_GUEST, args);
            // Only the first matching row is used.
            if (rs.next()) {
                this.userID = rs.getLong(1);
                this.passwordFromDB = rs.getString(2);
                this.operatorID = rs.getLong(3);
                this.name = rs.getString(4);
                
            } else {
                throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER));
            }
        } finally {
            if (rs != null)
                rs.close();
            if (ps != null)
                ps.close();
        }
    }

    /**
     * Fills the session's role data for the operator ID loaded by queryUserData.
     */
    protected void queryRoleData(DefaultContext context, SessionInfo sessionInfo) throws Throwable {
        UserInfoUtil.queryRoleData(context, sessionInfo, this.operatorID);
    }

    protected void securityCheck(DefaultContext context) throws Throwable {
        ServerSetting setting = ServerSetting.getInstance();
        // Validate level 6: the ticket ID recorded for the temporary client ID must equal the one
        // sent in the login info, otherwise CertificateException 8 is thrown.
        if (setting.containsValidateLevel(6)) {
            long userTicketID = SessionTicketidRecorder.getTicketID(this.loginInfo.getTmpClientID());
            if (userTicketID != this.loginInfo.getTicketID()) {
                throw new CertificateException(8, "Error connect!");
            }
        }
        
        // Levels 3 or 4: the certificate check on operator ID, mode and signed string runs only
        // when user info exists for the name, and a false result raises CertificateException 1.
        if (setting.containsValidateLevel(3) || setting.containsValidateLevel(4)) {
            Object userInfo = UserInfoUtil.getUserInfo(context, this.loginInfo.getUser());
            if (userInfo != null) {
                CheckCertificateCmd checkCertCmd = new CheckCertificateCmd(operatorID, this.loginInfo.getMode(), this.loginInfo.getClientSignedStr());
                boolean validateResult = TypeConvertor.toBoolean(checkCertCmd.doCmd(context));
                if (!validateResult) {
                    throw new CertificateException(1, "Certificate not found or expired!");
                }
            }
        }
    }

    /**
     * The order matters: securityCheck and login read userID and operatorID, which only
     * queryUserData sets.
     */
    public Object doLogin(DefaultContext context) throws Throwable {
        this.queryUserData(context);
        this.securityCheck(context);
        return this.login(context);
    }

    /**
     * 登陆操作
     * 
     * @param context
     * @throws Throwable
     */
    @SuppressWarnings("unchecked")
    private JSONObject login(DefaultContext context) throws Throwable {
        operatorSession = OperatorSessionProvider.getInstance().getOperatorSession();
        
        int mode = this.loginInfo.getMode();
        // A mode of -1 falls back to 2, the default mode of GuestLoginInfo; the adjusted value
        // selects the session map and is stored in the session.
        if (mode == -1)
            mode = 2;
        
        ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getProvider(mode).getSessionInfoMap();
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        Env env = context.getVE().getEnv();
        
        JSONObject jsonObject = new JSONObject();
        String clientID = env.getClientID();
        
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setClientID(clientID);
        sessionInfo.setOperatorID(this.operatorID);
        sessionInfo.setUserOperatorID(this.userID);
        sessionInfo.setIP(env.getClientIP());
        sessionInfo.setLoginTime(new Date());
        sessionInfo.setLastActiveTime(new Date());   
        sessionInfo.setMode(mode);
        sessionInfo.setGuestUserID(this.userID);
        sessionInfo.setSessionParas(this.loginInfo.getParas());
        env.setSessionParas(this.loginInfo.getParas());
        
        this.queryRoleData(context, sessionInfo);
        
        // CoreExceptions from the session check or the password check are logged with code -2 and
        // rethrown; other throwables propagate without this log entry.
        try {
            operatorSession.check(sessionInfo);
            this.passwordCheck(context);
        } catch (CoreException e) {
            sessionLog.logErr(context, -2, e.getMessage());
            throw e;
        }
        
        ICache opCache =  OperatorIDCacheProvider.getCache(this.loginInfo.getMode());
        // With guest kicking on, the cache maps each guest user to its last client ID. A previous
        // client that still holds a guest session, meaning its guest user ID is not -1, loses its
        // session and view info and is recorded as kicked.
        if(SvrInfo.guestKick()){
        	String kickKey = LoginUtil.getKickKey(this.userID);
        	String oldClientID = (String)opCache.get(kickKey);
        	if(null!=oldClientID && !oldClientID.isEmpty()){
        		ISessionInfo oldInfo = sessionInfoMap.get(oldClientID);
        		if(oldInfo!=null && oldInfo.getGuestUserID()!=-1){
        			sessionInfoMap.remove(oldClientID);
                    LoginUtil.removeSessionViewInfo(oldClientID);
                    // 保存被踢掉的 clientid
                    KickClientIDSet.getInstance().put(oldClientID, oldClientID);                    
        		}
        	}
        	
        	// Stored even when no earlier session existed, so the next login of the same guest
        	// replaces this one.
        	opCache.put(kickKey, clientID);
        }
        
        env.setGuestUserID(this.userID);
        env.setUserID(this.operatorID);
        // 如果是采取集群方式启动，需要保存相应的集群ID列表
        MetaSetting metaSetting = metaFactory.getSetting();
        // In cluster mode the cluster ID is the session parameter named by the session settings;
        // for example, key "org" with paras {org: 3} gives cluster ID 3.
        if (metaSetting != null) {
            MetaSession metaSession = metaSetting.getSession();
            if ((metaSession != null) && metaSession.isSessionParaAsCluster()) {
                String key = metaSession.getSessionParaKey();                
                long clusterid = TypeConvertor.toLong(this.loginInfo.getParas().get(key));
                
                env.setClusterid(clusterid);
                sessionInfo.setClusterID(clusterid);
            }
        }

        jsonObject.put("clientID", clientID);
        jsonObject.put("UserID", this.userID);
        jsonObject.put("Time", sessionInfo.getLoginTime().getTime());
        jsonObject.put("Name", name);
        
        // 进行二次开发配置参数手工访问情况
        MetaSetting metaSetting1 = context.getVE().getMetaFactory().getSetting();
        if (metaSetting1 != null) {
            MetaSession metaSession = metaSetting1.getSession();
            if (metaSession != null) {
                String processClass = metaSession.getSessionParaProcess();
                // The process setting is a semicolon-separated list of class names instantiated by
                // reflection and run in order; "a.P1;;a.P2" runs P1 then P2, skipping the empty
                // entry, and a null instance is skipped.
                if ((processClass != null) && !processClass.isEmpty()) {
                    String[] processs = processClass.split(";");
                    for (String process : processs) {
                        if (process.isEmpty()) {
                            continue;
                        }
                        
                        IServiceProcess serviceProcess = (IServiceProcess) ReflectUtil.newInstance(process);
                        if (serviceProcess != null) {
                            serviceProcess.process(context);
                        }
                    }
                }
            }
        }
        
        // 防止二次开发创建了默认的SessionInfo，这里需要取环境的session参数
        Map<String, Object> paras = env.getSessionParas();
        sessionInfo.setSessionParas(env.getSessionParas());
        // The session becomes visible under the client ID only here, after all checks and
        // processes have passed; the temporary client's session info is discarded afterwards.
        sessionInfoMap.put(clientID, sessionInfo);
        sessionLog.logLogin(context, sessionInfo);
        operatorSession.log(operatorID, 0);
        LoginUtil.removeTempSessionInfo(this.loginInfo.getTmpClientID());
        
        // Missing session parameters are returned as an empty string rather than JSON text.
        jsonObject.put("SessionParas", paras == null ? "" : JSONUtil.toJSON(paras));
        
        // postLogin runs after the session is registered, so an exception thrown by it still
        // leaves the session stored.
        this.postLogin(context);
        
        return jsonObject;
    }

    /**
     * Compares the submitted password with the stored one; the operator session, log, operator ID
     * and temporary client ID are passed along with them.
     */
    protected void passwordCheck(DefaultContext context) throws Throwable {
        UserInfoUtil.passwordCheck(context, this.loginInfo.getPassword(), this.passwordFromDB, this.operatorSession, this.sessionLog, this.operatorID, this.loginInfo.getTmpClientID());
    }

    /**
     * Empty hook for subclasses, called last in login.
     */
    protected void postLogin(DefaultContext context) throws Throwable {

    }

    /**
     * Takes effect only before the first queryUserData call on this instance, because the query
     * text is cached.
     */
    public void setUserTableName(String userTableName) {
        this.userTableName = userTableName;
    }
}
