/*
 * Moves batches of main-object records from the source database into the role-prefixed tables of
 * the target database, then deletes them from the source. work() first counts every table's rows
 * to scale the batch size, then gets the filtered OID query from ArchiveLoad and wraps it in a row
 * limit. Each round runs that same statement, copies the visible columns of every table for the
 * returned OIDs through an IInsert, and deletes the copied rows. The loop stops when the IQueryOid
 * reports no more rows. Any failure rolls back both database managers and rethrows.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.archive.action.insert.IInsert;
import com.vellelia.yes.archive.action.insert.InsertFactory;
import com.vellelia.yes.archive.action.query.IQueryOid;
import com.vellelia.yes.archive.action.query.QueryOidFactory;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one archive run's inputs; work() must be called after construction and does all the
 * reading, copying and deleting.
 */
public class ArchiveAction {

	/**
	 * Batch size used when the main table is the largest; work() scales it down by the ratio of
	 * main-table rows to the largest table's rows.
	 */
	public static final int MaxDelNum = 1000000;
	/**
	 * Rows buffered in an IInsert before each execute() during the copy.
	 */
	public static final int InsertNum = 10000;

	private MetaDataObject dataObject = null;

	private IDBManager srcDBManager = null;

	private IDBManager tarDBManager = null;

	private MetaArchiveRole archiveRole = null;

	private Date date = null;

	public ArchiveAction(MetaDataObject dataObject, IDBManager srcDBManager, IDBManager tarDBManager,
			MetaArchiveRole archiveRole, Date date) throws Throwable {
		this.dataObject = dataObject;
		this.srcDBManager = srcDBManager;
		this.tarDBManager = tarDBManager;
		this.archiveRole = archiveRole;
		this.date = date;
	}

	public void work() throws Throwable {
		long allTime = System.currentTimeMillis();
		long start = 0;
		long end = 0;

		long queryTime = 0;
		long delTime = 0;
		long insertTime = 0;

		try {
			// maxSize starts at 1 so the division below never divides by zero, even when every
			// table is empty.
			long base = 0, maxSize = 1;
			for (MetaTable table : dataObject.getTableCollection()) {
				PreparedStatement ps = srcDBManager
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
			// Example: main table 50,000 rows, largest detail table 200,000 rows gives 1000000 *
			// 50000 / 200000 = 250,000 OIDs per batch; an empty main table gives 0.
			long DelNum = MaxDelNum * base / maxSize;

			ArchiveLoad load = new ArchiveLoad(this.dataObject, this.archiveRole.getFieldCollection(), date,
					srcDBManager.getDBType());
			PrepareSQL prepareSQL = load.getOids();
			prepareSQL.setSQL(srcDBManager.getLimitString(prepareSQL.getSQL(), "", false, 0, 0).getSQL());
			// DelNum is bound as the last parameter, after the filter values from ArchiveLoad, as
			// the row cap of each query.
			prepareSQL.addValue(DelNum);

			PreparedStatement ps = srcDBManager.preparedQueryStatement(prepareSQL.getSQL());
			for (int i = 0; i < prepareSQL.getPrepareValues().size(); i++) {
				ps.setObject(i + 1, prepareSQL.getPrepareValues().get(i));
			}

			// The same statement is re-run each round; the previous batch is deleted from the
			// source before the next run, so those rows no longer match and the query returns the
			// next batch.
			for (;;) {
				System.out.println(DelNum);
				start = System.currentTimeMillis();
				ResultSet rs = ps.executeQuery();
				end = System.currentTimeMillis();
				queryTime += end - start;
				IQueryOid oids = QueryOidFactory.getQueryOid(rs, srcDBManager, dataObject.getKey());
				rs.close();
				if (oids.isEnd()) {
					oids.close();
					ps.close();
					break; // 已经到达最后
				} else {
					List<MetaTable> copiedTables = new ArrayList<MetaTable>();
					for (MetaTable table : dataObject.getTableCollection()) {
						List<String> columnKeys = new ArrayList<String>();
						// Hidden columns are neither read nor written to the target.
						for (MetaColumn col : table) {
							if (col.isHidden()) {
								continue;
							}
							columnKeys.add(col.getBindingDBColumnName());
						}

						// A table with no visible columns is skipped here and, since it never
						// enters copiedTables, is not deleted from the source either.
						if (columnKeys.size() == 0) {
							continue;
						}

						StringBuffer querySQL = new StringBuffer();
						querySQL.append("SELECT ");
						for (String col : columnKeys) {
							querySQL.append(col);
							querySQL.append(',');
						}
						// Drops the trailing comma left by the column loop.
						querySQL.delete(querySQL.length() - 1, querySQL.length());
						querySQL.append(" FROM ");
						querySQL.append(table.getBindingDBTableName());
						querySQL.append(" WHERE ");
						querySQL.append(table.getSOIDColumn().getBindingDBColumnName());
						querySQL.append(" in (");
						// The batch's OIDs are written inline into the IN list rather than bound
						// as parameters.
						querySQL.append(oids.getOIDs());
						querySQL.append(')');

						PreparedStatement queryPS = srcDBManager.preparedQueryStatement(querySQL.toString());
						IInsert insert = InsertFactory.getInsert(tarDBManager, table.getBindingDBTableName(),
								this.archiveRole.getPrefix(),
								columnKeys);

						start = System.currentTimeMillis();
						ResultSet queryRS = srcDBManager.executeQuery(queryPS, querySQL.toString(), new PSArgs());
						end = System.currentTimeMillis();
						int count = 0;
						insert.init();
						while (queryRS.next()) {
							count++;
							insert.add(queryRS);
							// Flushes every 10,000 rows; with 25,000 rows execute() runs at 10,000
							// and 20,000, and the check after the loop flushes the last 5,000.
							if (count % ArchiveAction.InsertNum == 0) {
								insert.execute();
							}

						}
						queryRS.close();
						queryPS.close();
						// A table with zero or an exact multiple of 10,000 rows needs no final
						// flush, because the in-loop flush already sent everything.
						if (count % ArchiveAction.InsertNum != 0) {
							insert.execute();
						}						
						insert.close();
						copiedTables.add(table);
					}

					// Deletes run only for the tables copied to the target, after all of them
					// have been copied. Each table's delete is committed on its own.
					for (MetaTable table : copiedTables) {
						StringBuffer del = new StringBuffer();
						String tableKey = table.getBindingDBTableName();
						del.append("DELETE FROM ");
						del.append(tableKey);
						del.append(" WHERE ");
						del.append(table.getSOIDColumn().getBindingDBColumnName());
						del.append(" in (");
						del.append(oids.getOIDs());
						del.append(")");

						start = System.currentTimeMillis();
						srcDBManager.execUpdate(del.toString());
						srcDBManager.commit();
						end = System.currentTimeMillis();
						delTime += end - start;
					}
					oids.close();
				}

			}
		} catch (Throwable e) {
			// Target is rolled back before source; deletes already committed per table in earlier
			// rounds stay committed.
			tarDBManager.rollback();
			srcDBManager.rollback();
			throw e;
		}
		allTime = System.currentTimeMillis() - allTime;
	}
}
