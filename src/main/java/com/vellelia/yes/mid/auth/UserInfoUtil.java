/*
 * Database helpers for login on the operator tables. getUserInfo reads an enabled operator's ID,
 * name and password by code. queryRoleData loads an operator's role IDs into a session info.
 * passwordCheck compares a decrypted password with the stored one and records failures. Column and
 * table names are resolved from the "Operator" data object metadata.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.session.IOperatorSession;
import com.vellelia.yes.mid.session.ISessionLog;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfoUtil {

	/**
	 * Built on the first call to queryRoleData and reused afterwards.
	 */
	private static String SQL_QUERY_ROLE = null;

	public static JSONObject getUserInfo(DefaultContext context, String userCode) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONObject info = null;

		try {
			MetaTable table = context.getVE().getMetaFactory().getDataObject("Operator").getTableCollection().get("SYS_Operator");
			MetaColumn mcOID = table.getOIDColumn();
			MetaColumn mc = table.get("Password");
			MetaColumn mcCode = table.get("Code");
			MetaColumn mcName = table.get("Name");

			String dbColPassword = mc.getBindingDBColumnName();

			// The match ignores case: the code column is upper-cased in SQL and the argument in
			// Java, so "admin" finds "ADMIN"; only rows with enable=1 count.
			String sql = String.format("select %s,%s,%s from %s where UPPER(%s)=? and enable=1", mcOID.getBindingDBColumnName(), mcName.getBindingDBColumnName(), dbColPassword, table.getBindingDBTableName(), mcCode.getBindingDBColumnName());

			IDBManager dbManager = context.getDBManager();
			ps = dbManager.preparedQueryStatement(sql);

			PSArgs params = new PSArgs();
			params.addStringArg(userCode.toUpperCase());
			rs = dbManager.executeQuery(ps, sql, params);

			// Only the first matching row is used; with no match, info stays null, which LoginCmd
			// treats as an unknown user.
			if (rs.next()) {
				String password = rs.getString(dbColPassword);
				long userID = rs.getLong(mcOID.getBindingDBColumnName());
				String name = rs.getString(mcName.getBindingDBColumnName());

				info = new JSONObject();
				info.put("userid", userID);
				info.put("name", name);
				// The stored password is returned as held in the database, for comparison by
				// passwordCheck.
				info.put("password", password);
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return info;
	}

	public static void queryRoleData(DefaultContext context, SessionInfo sessionInfo, Long operator) throws Throwable {
		if (SQL_QUERY_ROLE == null) {
			ArrayList<String> cols = new ArrayList<String>();
			cols.add("Role");
			// Selects the Role column of SYS_OperatorRole filtered by SOID, which is bound below
			// to the operator ID.
			SQL_QUERY_ROLE = DBUtil.getQuerySQL(context.getDBManager(), cols, "SYS_OperatorRole", "SOID");
		}
		PreparedStatement ps = null;
		IDBManager dbManager = context.getDBManager();
		ResultSet roleRS = null;
		ArrayList<Long> roleList = new ArrayList<Long>();
		try {
			ps = dbManager.preparedQueryStatement(SQL_QUERY_ROLE);
			PSArgs params = new PSArgs();
			params.addLongArg(operator);
			roleRS = dbManager.executeQuery(ps, SQL_QUERY_ROLE, params);
			while (roleRS.next()) {
				roleList.add(roleRS.getLong("Role"));
			}
			// An operator with no roles gets an empty list, not null.
			sessionInfo.setRoleIDList(roleList);
		} catch (Throwable e) {
			throw e;
		} finally {
			if (roleRS != null) {
				roleRS.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	public static void passwordCheck(DefaultContext context, String dbPassword, String userPassword, IOperatorSession opSession, ISessionLog sysSessionLog, Long operator, String clientID) throws Throwable {
		String privateKey = SysPara.getInstance().get("PrivateKey");
		// The user password arrives RSA-encrypted and is decrypted with the system private key
		// before an exact comparison; dbPassword must not be null.
		if (!dbPassword.equals(RSAMidUtil.decryptByPrivate(privateKey, userPassword))) {
			// On a mismatch the failure is counted for the client ID and logged for the operator
			// and in the system session log, then a wrong-password-or-no-user SessionException is
			// thrown.
			LoginUtil.recordLoginFailed(clientID);
			opSession.log(operator, 1);
			sysSessionLog.logErr(context, 1, "");
			throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER));
		}
	}
}
