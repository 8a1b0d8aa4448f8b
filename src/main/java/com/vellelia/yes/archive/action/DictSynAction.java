/*
 * Copies the rows of a data object's tables from the source database to the target database, then
 * copies two companion tables named after the main table with the suffixes _RR and _OR. Each table
 * is read in pages of 1,000,000 rows through a paging query built by the source manager's
 * getLimitString, with the paging values bound as parameters 1 and 2. Rows go to an IInsert
 * obtained from InsertFactory with the role's prefix, which is flushed every 10,000 rows and once
 * more for any remainder. A table is finished when a page returns no rows.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.archive.action.insert.IInsert;
import com.vellelia.yes.archive.action.insert.InsertFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DictSynAction {

	private MetaDataObject dataObject = null;
	private IDBManager srcDBManager = null;
	private IDBManager tarDBManager = null;
	private MetaArchiveRole role = null;

	public DictSynAction(MetaArchiveRole role, MetaDataObject dataObject, IDBManager srcDBManager, IDBManager tarDBManager) {
		this.role = role;
		this.dataObject = dataObject;
		this.srcDBManager = srcDBManager;
		this.tarDBManager = tarDBManager;
	}

	public void work() throws Throwable {
		/*-----------------------------------------------------准备同步--------------------------------------------------*/

		long start = System.currentTimeMillis();
		long delTime = 0;
		long insertTime = 0;
		long queryTime = 0;
		long end = 0;

		for (MetaTable table : dataObject.getTableCollection()) {
			//得到该表需要字段的集合
			List<String> columnKeys = new ArrayList<String>();
			String tableKey = table.getBindingDBTableName();
			// Hidden columns are left out of both the SELECT list and the insert column list,
			// which share the same order; a table with no columns left is skipped before any
			// statement is prepared.
			for (MetaColumn col : table) {
				if (!col.isHidden()) {
					columnKeys.add(col.getBindingDBColumnName());
				}
			}
			if (columnKeys.size() == 0) {
				continue;
			}

			StringBuffer selectSQL = new StringBuffer();
			selectSQL.append("SELECT ");
			for (String key : columnKeys) {
				selectSQL.append(key);
				selectSQL.append(",");
			}
			// Drops the trailing comma after the last column, so "SELECT A,B," becomes "SELECT
			// A,B".
			selectSQL.delete(selectSQL.length() - 1, selectSQL.length());
			selectSQL.append(" FROM ");
			selectSQL.append(tableKey);

			PreparedStatement select = srcDBManager.preparedQueryStatement(srcDBManager.getLimitString(selectSQL.toString(), "", true, 0, 0).getSQL());

			//记录上次查询到哪行
			long last = 0;
			IInsert insert = InsertFactory.getInsert(this.tarDBManager, tableKey, this.role.getPrefix(), columnKeys);
			while (true) {
				insert.init();

				// Parameter 1 is the last row reached and parameter 2 stays at 1,000,000 here, so
				// successive pages start at 0, 1,000,000, 2,000,000 and so on.
				select.setLong(1, last);
				select.setLong(2, 1000000L);
				start = System.currentTimeMillis();
				ResultSet rs = select.executeQuery();
				end = System.currentTimeMillis();
				queryTime += (end - start);
				int count = 0;
				while (rs.next()) {
					insert.add(rs);
					count++;
					// Flushing inside the loop keeps each batch at 10,000 rows; for a 25,000-row
					// page it runs at 10,000 and 20,000, and the final 5,000 are flushed after the
					// loop.
					if (count % 10000 == 0) {
						insert.execute();
					}
				}
				rs.close();
				// A page with zero rows is the only way out, so an empty table stops after one
				// query and a table of exactly 2,000,000 rows needs a third, empty query.
				if (count == 0) {
					//如果一次都没导入成功，说明查询到数据表尾了
					select.close();
					break;
				} else if (count % 10000 != 0) {
					insert.execute();
				}

				last += 1000000L;
			}

		}

		String tableKey, rrTableKey, orTableKey;

		// The companion tables take their names from the main table's bound database name, so a
		// main table bound to X is followed by X_RR and X_OR.
		tableKey = this.dataObject.getTable(this.dataObject.getMainTableKey()).getBindingDBTableName();
		rrTableKey = tableKey + "_RR";
		StringBuffer selectPrefix = new StringBuffer();
		selectPrefix.append("SELECT * FROM ");
		selectPrefix.append(rrTableKey);

		PreparedStatement selectPS = null;
		ResultSet selectRS = null;
		PrepareSQL prepareSQL = srcDBManager.getLimitString(selectPrefix.toString(), "", true, 0, 0);
		selectPS = srcDBManager.preparedQueryStatement(prepareSQL.getSQL());

		//记录上次查询到哪行
		long last = 0;

		// The _RR copy uses this fixed column list rather than the metadata, while its query
		// selects every column with *.
		List<String> rrColumnKeys = new ArrayList<String>();
		rrColumnKeys.add("RoleID");
		rrColumnKeys.add("FormKey");
		rrColumnKeys.add("DictID");
		rrColumnKeys.add("HasRights");

		IInsert rrInsert = InsertFactory.getInsert(this.tarDBManager, rrTableKey, this.role.getPrefix(), rrColumnKeys);

		StringBuffer insertPrefix = new StringBuffer();
		insertPrefix.append("INSERT INTO ");
		insertPrefix.append(this.role.getPrefix() + rrTableKey);
		insertPrefix.append(" VALUES");
		while (true) {
			selectPS.setLong(1, last);
			// When the source manager's getDBType() returns 4 the second parameter is the page
			// size; for any other type it is last + 1,000,000, e.g. 2,000,000 on the second page
			// instead of 1,000,000.
			if (this.srcDBManager.getDBType() == 4) {
				selectPS.setLong(2, 1000000L);
			} else {
				selectPS.setLong(2, last + 1000000L);
			}
			long count = 0;

			selectRS = selectPS.executeQuery();

			StringBuffer sb = new StringBuffer(insertPrefix);

			while (selectRS.next()) {
				count++;
				rrInsert.add(selectRS);
				if (count % 10000 == 0) {
					rrInsert.execute();
				}
			}
			selectRS.close();
			if (count == 0) {
				selectPS.close();
				//如果一次都没导入成功，说明查询到数据表尾了
				break;
			} else {
				if (count % 10000 != 0) {
					rrInsert.execute();
				}
			}

			last += 1000000L;
		}

		// The _OR table repeats the same paging and flushing with OperatorID in place of RoleID,
		// always binding 1,000,000 as the second parameter.
		orTableKey = tableKey + "_OR";
		selectPrefix = new StringBuffer();
		selectPrefix.append("SELECT * FROM ");
		selectPrefix.append(orTableKey);
		prepareSQL = srcDBManager.getLimitString(selectPrefix.toString(), "", true, 0, 0);
		selectPS = srcDBManager.preparedQueryStatement(prepareSQL.getSQL());

		//记录上次查询到哪行
		last = 0;

		List<String> orColumnKeys = new ArrayList<String>();
		orColumnKeys.add("OperatorID");
		orColumnKeys.add("FormKey");
		orColumnKeys.add("DictID");
		orColumnKeys.add("HasRights");

		IInsert orInsert = InsertFactory.getInsert(this.tarDBManager, orTableKey, this.role.getPrefix(), orColumnKeys);
		while (true) {
			orInsert.init();
			selectPS.setLong(1, last);
			selectPS.setLong(2, 1000000L);
			long count = 0;
			selectRS = selectPS.executeQuery();
			while (selectRS.next()) {
				count++;
				orInsert.add(selectRS);
				if (count % 10000 == 0) {
					orInsert.execute();
				}
			}
			selectRS.close();

			if (count == 0) {
				//如果一次都没导入成功，说明查询到数据表尾了
				break;
			} else if (count % 10000 != 0) {
				orInsert.execute();
			}

			last += 1000000L;
		}
		selectPS.close();
		long end1 = System.currentTimeMillis();
		/*----------------------------------------------------同步完成----------------------------------------------------*/
	}
}
