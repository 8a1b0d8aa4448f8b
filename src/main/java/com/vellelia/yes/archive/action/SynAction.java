/*
 * Copies every table of a data object from the source to the target database in pages of 1,000,000
 * rows, writing through an IInsert that carries the role's prefix and is flushed every 10,000 rows
 * and once more for any remainder. While the main table is copied, each row is also fed to a
 * second IInsert for a table named after the data object key with the suffix _DEL_TABLE, which is
 * given only SOID and no prefix. A table ends when a page returns no rows.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.archive.action.insert.IInsert;
import com.vellelia.yes.archive.action.insert.InsertFactory;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class SynAction {

	private MetaDataObject dataObject = null;
	private IDBManager srcDBManager = null;
	private IDBManager tarDBManager = null;
	private MetaArchiveRole role = null;

	public SynAction(MetaArchiveRole role, MetaDataObject dataObject, IDBManager srcDBManager, IDBManager tarDBManager) {
		this.role = role;
		this.dataObject = dataObject;
		this.tarDBManager = tarDBManager;
		this.srcDBManager = srcDBManager;

	}

	public void work() throws Throwable {

		long start = System.currentTimeMillis();
		long delTime = 0;
		long insertTime = 0;
		long queryTime = 0;
		long end = 0;

		String delTable = this.dataObject.getKey() + "_DEL_TABLE";
		StringBuffer mirrorPrefix = new StringBuffer("INSERT INTO ");
		mirrorPrefix.append(delTable);
		mirrorPrefix.append(" VALUES");

		for (MetaTable table : dataObject.getTableCollection()) {
			//得到该表需要字段的集合
			List<String> columnKeys = new ArrayList<String>();
			String tableKey = table.getBindingDBTableName();
			for (MetaColumn col : table) {
				// Hidden columns are left out; a table with none left is skipped before any
				// statement is prepared.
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
			selectSQL.delete(selectSQL.length() - 1, selectSQL.length());
			selectSQL.append(" FROM ");
			selectSQL.append(tableKey);

			PreparedStatement select = this.srcDBManager.preparedQueryStatement(this.srcDBManager.getLimitString(selectSQL.toString(), "", true, 0, 0).getSQL());

			//记录上次查询到哪行
			long last = 0;

			List<String> mirrorKeys = new ArrayList<String>();
			// The mirror inserter is given SOID as its only column, unlike the full column list
			// used for the copy.
			mirrorKeys.add("SOID");

			//创建附表和辅助表的insert方法
			IInsert insert = InsertFactory.getInsert(this.tarDBManager, table.getBindingDBTableName(), this.role.getPrefix(), columnKeys);
			IInsert mirror = InsertFactory.getInsert(this.tarDBManager, delTable, "", mirrorKeys);
			insert.init();
			mirror.init();
			while (true) {
				insert.init();
				mirror.init();
				select.setLong(1, last);
				// When getDBType() returns 4 the second parameter is the page size 1,000,000;
				// otherwise it is last + 1,000,000, e.g. 3,000,000 on the third page.
				if (this.srcDBManager.getDBType() == 4) {
					select.setLong(2, 1000000L);
				} else {
					select.setLong(2, last + 1000000L);
				}

				start = System.currentTimeMillis();
				ResultSet rs = select.executeQuery();
				end = System.currentTimeMillis();
				queryTime = queryTime + (end - start);

				int count = 0;
				while (rs.next()) {
					insert.add(rs);
					if (table.getKey().equals(this.dataObject.getMainTableKey())) {
						mirror.add(rs);
					}
					count++;
					// Both inserters flush at the same counts, so for the main table the mirror
					// batch matches the copied batch; 25,000 rows flush at 10,000 and 20,000, then
					// 5,000 after the loop.
					if (count % 10000 == 0) {
						insert.execute();
						if (table.getKey().equals(this.dataObject.getMainTableKey())) {
							mirror.execute();
						}
					}
				}
				rs.close();
				if (count == 0) {
					//如果一次都没导入成功，说明查询到数据表尾了
					select.close();
					break;
				} else if (count % 10000 != 0) {
					insert.execute();
					if (table.getKey().equals(this.dataObject.getMainTableKey())) {
						mirror.execute();
					}
				}

				last += 1000000L;
			}
		}

		long endTime = System.currentTimeMillis();
		/*----------------------------------------------------数据同步完成----------------------------------------------------*/

	}

}
