/*
 * Deletes from every table of a data object in the source database the records that ArchiveLoad
 * selects for the role's fields and the given date, in batches of ids. Row counts of all tables
 * first size the batch, then one limited query is run repeatedly; each result becomes an id list
 * through QueryOidFactory, and every table's rows with those ids are deleted and committed. On any
 * failure both managers are rolled back and the error is rethrown.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.archive.action.query.IQueryOid;
import com.vellelia.yes.archive.action.query.QueryOidFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class RealTimeArchiveAction {

	private MetaDataObject dataObject = null;
	private IDBManager srcDBManager = null;
	private IDBManager tarDBManager = null;
	private MetaArchiveRole archiveRole = null;
	private Date date = null;

	public RealTimeArchiveAction(MetaDataObject dataObject, IDBManager srcDBManager, IDBManager tarDBManager, MetaArchiveRole archiveRole, Date date) throws Throwable {
		this.dataObject = dataObject;
		this.tarDBManager = tarDBManager;
		this.srcDBManager = srcDBManager;
		this.archiveRole = archiveRole;
		this.date = date;
	}

	public void work() throws Throwable {
		long startTime = System.currentTimeMillis();

		/*----------------------------------------------------归档开始----------------------------------------------------*/
		//归档实际操作
		ResultSet rs = null;
		long start = 0;
		long end = 0;
		long queryTime = 0;
		long delTime = 0;
		long insertTime = 0;
		try {

			long base = 0;
			// maxSize starts at 1 so the division below never divides by zero, even when every
			// table is empty.
			long maxSize = 1;

			for (MetaTable table : this.dataObject.getTableCollection()) {

				String queryMaxBaseTableSQL = "select count(*) from " + table.getBindingDBTableName();
				PreparedStatement ps = this.srcDBManager.preparedQueryStatement(queryMaxBaseTableSQL);

				rs = ps.executeQuery();

				long size = 0;
				if (rs.next()) {
					size = rs.getLong(1);
					if (size > maxSize) {
						maxSize = size;
					}
					if (table.getKey().equalsIgnoreCase(this.dataObject.getMainTableKey())) {
						base = size;
					}
				}
			}

			// Scales the batch by the main table's share: with 200,000 main rows and a largest
			// table of 800,000, DelNum is 1,000,000 * 200,000 / 800,000 = 250,000; if the main
			// table is the largest, DelNum is 1,000,000.
			long DelNum = 1000000L * base / maxSize;
			ArchiveLoad load = new ArchiveLoad(this.dataObject, this.archiveRole.getFieldCollection(), this.date, this.srcDBManager.getDBType());
			PrepareSQL prepareSQL = load.getOids();
			prepareSQL.setSQL(this.srcDBManager.getLimitString(prepareSQL.getSQL(), "", false, 0, 0).getSQL());

			// DelNum is appended after the values from getOids, so it binds to the last
			// placeholder of the limited query.
			prepareSQL.addValue(DelNum);

			PreparedStatement ps = this.srcDBManager.preparedQueryStatement(prepareSQL.getSQL());
			for (int i = 0; i < prepareSQL.getPrepareValues().size(); i++) {
				ps.setObject(i + 1, prepareSQL.getPrepareValues().get(i));
			}

			long endTime;
			// Parameters are bound once; because each batch is deleted and committed before the
			// next run, re-executing the same statement reaches the next ids until isEnd reports
			// none.
			while (true) {
				//找
				start = System.currentTimeMillis();
				ResultSet rs2 = ps.executeQuery();
				end = System.currentTimeMillis();
				queryTime += (end - start);

				IQueryOid oid = QueryOidFactory.getQueryOid(rs2, this.srcDBManager, dataObject.getKey());
				rs2.close();
				if (oid.isEnd()) {
					oid.close();
					ps.close();
					break;
				}
				/*----------------------------------------------删除母版表和辅助表数据----------------------------------------------*/
				for (MetaTable table : this.dataObject.getTableCollection()) {
					StringBuffer del = new StringBuffer();
					String tableKey = table.getBindingDBTableName();
					del.append("DELETE FROM ");
					del.append(tableKey);
					del.append(" WHERE ");
					del.append(table.getSOIDColumn().getBindingDBColumnName());
					del.append(" in (");
					del.append(oid.getOIDs());
					del.append(")");

					start = System.currentTimeMillis();
					this.srcDBManager.execUpdate(del.toString());
					// Committing per table means a later rollback only undoes work not yet
					// committed.
					this.srcDBManager.commit();
					end = System.currentTimeMillis();
					delTime += (end - start);
				}
			}
			endTime = System.currentTimeMillis();
		} catch (Throwable e) {
			this.tarDBManager.rollback();
			this.srcDBManager.rollback();
			throw e;
		}
	}
}
