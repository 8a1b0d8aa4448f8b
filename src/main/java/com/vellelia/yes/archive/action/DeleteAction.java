/*
 * Deletes from the role-prefixed target tables every SOID listed in the helper table named after
 * the data object with _DEL_TABLE appended. The helper table is created when missing, read in SOID
 * order in pages of DelNum rows, and each page is deleted from every table and committed per
 * table. When no rows remain, the helper table is dropped and recreated empty for the next run.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.archive.action.query.IQueryOid;
import com.vellelia.yes.archive.action.query.QueryOidFactory;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DeleteAction {

	private MetaDataObject dataObject = null;

	private IDBManager tarDBManager = null;

	private MetaArchiveRole role = null;

	public DeleteAction(MetaArchiveRole role, MetaDataObject dataObject, IDBManager tarDBManager) {
		this.role = role;
		this.dataObject = dataObject;
		this.tarDBManager = tarDBManager;
	}

	public void work() throws SQLException, Throwable {
		long allTime = System.currentTimeMillis();

		long delTime = 0;
		long insertTime = 0;
		long queryTime = 0;
		long start = 0;
		long end = 0;
		long srcLimit = 0, tarLimit = 0;
		String delTable = this.dataObject.getKey() + "_DEL_TABLE";
		
		long base = 0, maxSize = 1;
		for (MetaTable table : dataObject.getTableCollection()) {
			PreparedStatement ps = tarDBManager
					.preparedQueryStatement("select count(*) from " + table.getBindingDBTableName());
			ResultSet rs = ps.executeQuery();
			long size = 0;
			if (rs.next()) {
				size = rs.getLong(1);
				if (size > maxSize) {
					maxSize = size;
				}
				if (table.getKey().equalsIgnoreCase(dataObject.getMainTableKey())) {
					base = size;
				}
			}
		}
		// Same scaling as ArchiveAction, but at least 1: main 0 rows, largest 500 rows gives
		// max(1, 0) = 1 per page.
		long DelNum = Math.max(1, ArchiveAction.MaxDelNum * base / maxSize);
		
		if (!tarDBManager.checkTableExist(delTable)) {
			String bigInt = "BIGINT";
			// Oracle gets NUMBER because it has no BIGINT column type.
			if(tarDBManager instanceof OracleDBManager) {
				bigInt = "NUMBER";
			}
			tarDBManager.execUpdate("CREATE TABLE " + delTable + " (SOID " + bigInt + " primary key)");
			tarDBManager.commit();
		}

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT SOID FROM ");
		sql.append(delTable);
		sql.append(" WHERE SOID > ? ORDER BY SOID");
		// The limit wrapper adds a second placeholder, bound to DelNum below after the SOID bound.
		String sqlTO = tarDBManager.getLimitString(sql.toString(), "", false, 0, 0).getSQL();
		PreparedStatement oidPS = tarDBManager.preparedQueryStatement(sqlTO);

		// Paging by the last seen SOID is needed because rows are never removed from the helper
		// table during the loop; re-running without it would return the same page forever.
		long last = 0;
		for (;;) {
			oidPS.setLong(1, last);
			oidPS.setLong(2, DelNum);
			start = System.currentTimeMillis();
			ResultSet rs = oidPS.executeQuery();
			end = System.currentTimeMillis();
			queryTime += end - start;
			IQueryOid oid = QueryOidFactory.getQueryOid(rs, tarDBManager, dataObject.getKey());
			last = oid.getLast();
			rs.close();
			if (oid.isEnd()) {
				// drop 并重建 del table，然后提交
				oid.close();
				oidPS.close();
				String bigInt = "BIGINT";
				// Drop and recreate empties the helper table so its SOIDs are not processed again.
				tarDBManager.execUpdate("DROP TABLE " + delTable);
				if(tarDBManager instanceof OracleDBManager) {
					bigInt = "NUMBER";
				}
				tarDBManager.execUpdate("CREATE TABLE " + delTable + " (SOID " + bigInt + " primary key)");
				tarDBManager.commit();
				break; // 已经到达最后
			} else {
				for (MetaTable table : dataObject.getTableCollection()) {
					StringBuffer delSQL = new StringBuffer();
					delSQL.append("DELETE FROM ");
					delSQL.append(this.role.getPrefix() + table.getBindingDBTableName());
					delSQL.append(" WHERE ");
					delSQL.append(table.getSOIDColumn().getBindingDBColumnName());
					delSQL.append(" IN (");
					delSQL.append(oid.getOIDs());
					delSQL.append(')');

					start = System.currentTimeMillis();
					tarDBManager.execUpdate(delSQL.toString());
					tarDBManager.commit();
					end = System.currentTimeMillis();
					delTime += end - start;
				}
				oid.close();
			}
		}
	}
}
