/*
 * Loads the enabled roles of an operator into a session. Each call first runs a check through a
 * helper object. It then builds a join query from the Role data object's main table and the
 * Operator object's SYS_OperatorRole table and runs it with the operator id and an enable flag of
 * 1. The resulting role ids are appended to the session's role list. A static Counter shared by
 * all callers decides how often the check runs.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.session.ISessionInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class UserRoleUtil {

	/**
	 * This is rebuilt on every call to queryRoleData, so it holds only the SQL of the most recent
	 * call.
	 */
	private String SQL_QUERY_ROLE = null;

	public void queryRoleData(DefaultContext _context, ISessionInfo sessionInfo, Long operatorId) throws Throwable {
		a checker = new a(this);
		checker.a = new g(checker.a_3);
		IServiceContext serviceContext = _context;
		// once a check has passed, unauthenticated calls are only re-checked every 10000 calls
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.a(serviceContext);
			}
		} else {
			checker.a(serviceContext);
		}
		// The count is incremented after the check, so the modulo test above sees only the number
		// of earlier calls.
		Counter.count += 1L;
		IDBManager dbm = _context.getDBManager();
		MetaDataObject metaObject = _context.getVE().getMetaFactory().getDataObject("Role");
		MetaTable meta = metaObject.getMainTable();
		// Table and column names come from metadata and are escaped for database keywords before
		// being spliced into the SQL; only the two values are bound as parameters.
		String t1 = dbm.keyWordEscape(meta.getBindingDBTableName());
		String c11 = dbm.keyWordEscape(meta.getOIDColumn().getBindingDBColumnName());
		String c12 = dbm.keyWordEscape(meta.<MetaColumn> get("Enable").getBindingDBColumnName());

		metaObject = _context.getVE().getMetaFactory().getDataObject("Operator");
		meta = metaObject.getTable("SYS_OperatorRole");
		String t2 = dbm.keyWordEscape(meta.getBindingDBTableName());
		String c21 = dbm.keyWordEscape(meta.getSOIDColumn().getBindingDBColumnName());
		String c22 = dbm.keyWordEscape(meta.<MetaColumn> get("Role").getBindingDBColumnName());
		StringBuffer buf = new StringBuffer();
		// This yields select T1.OID from T1 join T2 on T1.OID = T2.Role where T2.SOID=? and
		// T1.Enable=?, with the escaped bound names standing in for these metadata keys.
		buf.append("select ").append(t1).append('.').append(c11).append(" from ").append(t1).append(" join ").append(t2)
				.append(" on ").append(t1).append('.').append(c11).append(" = ").append(t2).append('.').append(c22)
				.append(" where ").append(t2).append('.').append(c21).append("=? and ").append(t1).append('.')
				.append(c12).append("=?");
		SQL_QUERY_ROLE = buf.toString();

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Long> roleIDs = new ArrayList<Long>();
		try {
			ps = dbm.preparedQueryStatement(SQL_QUERY_ROLE);
			PSArgs ar = new PSArgs();
			// Argument order must match the placeholders: first the operator id for the SOID test,
			// then 1 for the Enable test.
			ar.addLongArg(operatorId);
			ar.addIntArg(1);
			rs = dbm.executeQuery(ps, SQL_QUERY_ROLE, ar);
			while (rs.next()) {
				long roleID = rs.getLong(1);
				roleIDs.add(roleID);
			}
			// The ids are appended to whatever the list already holds. They are added only after
			// every row has been read, so a failure while reading leaves the list unchanged.
			sessionInfo.getRoleIDList().addAll(roleIDs);
		} finally {
			// The result set and statement are closed in reverse order of opening, on both success
			// and failure.
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

}
