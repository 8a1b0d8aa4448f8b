/*
 * Removes one version of a process definition. delete first checks that the BPM_Process row for
 * processKey and VerID is not flagged as deployed, then deletes that row, then drops the matching
 * entries from the in-memory BPM profile map. The check runs before the delete, so a deployed
 * version raises an error before anything is removed.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Map;

public class DeleteDBProcess {
	private String processKey = "";
	private int version = -1;

	public DeleteDBProcess(String processKey, int version) {
		this.processKey = processKey;
		this.version = version;
	}

	public void delete(DefaultContext context) throws Throwable {
		// An empty key or a version of -1 means the fields were never set, and then nothing is
		// checked, deleted or removed.
		if (processKey.isEmpty() || this.version == -1) {
			return;
		}
		this.checkDelete(context);
		this.deleteProcess(context);

		// Profile keys are compared as key + "_V" + version, ignoring case. For key "Leave" and
		// version 3, an entry "LEAVE_V3" is removed. Removing through the iterator keeps the loop
		// from failing with a concurrent modification error.
		Iterator<?> iterator = context.getVE().getMetaFactory().getMetaBPM().getProfileMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
			if (((String) entry.getKey()).equalsIgnoreCase(this.processKey + "_V" + this.version)) {
				iterator.remove();
			}
		}
	}

	private void checkDelete(DefaultContext context) throws Throwable {

		IDBManager dbManager = context.getDBManager();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = "select AlreadyDeploy from BPM_Process where ProcessKey=? and VerID=?";

		try {
			stmt = dbManager.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(this.processKey);
			args.addIntArg(this.version);
			rs = dbManager.executeQuery(stmt, sql, args);
			// Only the first matching row is read. If no row exists, the check passes and the
			// delete that follows affects no rows.
			if (rs.next()) {
				int alreadyDeploy = rs.getInt(1);
				// 1 is the deployed value that DeployDBProcess writes into AlreadyDeploy.
				if (alreadyDeploy == 1) {
					throw BPMError.getBPMError(context.getEnv(), 57, new Object[0]);
				}
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	private void deleteProcess(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		PreparedStatement stmt = null;
		String sql = "delete from BPM_Process where ProcessKey=? and VerID=?";
		try {
			stmt = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addStringArg(this.processKey);
			args.addIntArg(this.version);
			dbManager.executeUpdate(stmt, sql, args);
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
}
