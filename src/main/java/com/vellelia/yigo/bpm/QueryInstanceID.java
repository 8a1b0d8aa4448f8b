/*
 * Looks up the process instance ID stored for a document by reading the instanceID column of
 * BPM_Instance for the row whose OID equals the document's OID. It uses the database manager of
 * the passed context.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class QueryInstanceID {
	private Document doc;

	public QueryInstanceID(Document doc) {
		this.doc = doc;
	}

	public long query(DefaultContext context) throws Throwable {

		// -1 is returned when no row matches, so callers can tell a document without an instance
		// apart from one that has an instance.
		long ret = -1;
		String dataTableName = "BPM_Instance";
		String sql = "select instanceID from " + dataTableName + " where OID=?";

		PreparedStatement stmt = null;
		ResultSet resultSet = null;

		try {
			stmt = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(this.doc.getOID());

			resultSet = context.getDBManager().executeQuery(stmt, sql, args);
			// Only the first row is read; further rows with the same OID are ignored.
			if (resultSet.next()) {
				ret = resultSet.getLong(1);
			}
		} finally {
			if (null != stmt) {
				stmt.close();
			}
			if (null != resultSet) {
				resultSet.close();
			}
		}
		return ret;
	}
}
