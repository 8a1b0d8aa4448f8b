/*
 * Writes a cached table's changed rows to the database and reloads it. submit groups rows by state
 * (1 new, 2 modified, 3 deleted, 0 skipped), then runs deletes, updates and inserts in that order.
 * Each group's prepared statement is built only if that group is non-empty. The subclass supplies
 * the statements, their per-row arguments and the row reader.
 */
package com.vellelia.yes.mid.cache;

import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class CacheDBTable<T extends Row> extends CacheTable<T> {
	public void submit(IDBManager dbManager) throws Throwable {
		ArrayList<Row> deleteList = new ArrayList<>();
		ArrayList<Row> updatedList = new ArrayList<>();
		ArrayList<Row> insertList = new ArrayList<>();

		// 分组，按状态分开
		Row row;
		// Grouping first keeps rowList unchanged while it is iterated, because deletes below
		// remove rows from the table.
		for (Iterator<T> iter = this.rowList.iterator(); iter.hasNext();) {
			row = (Row) iter.next();
			switch (row.getState()) {
			case 2: // 修改
				updatedList.add(row);
				break;
			case 1: // 新增
				insertList.add(row);
				break;
			case 3: // 删除
				deleteList.add(row);
				break;
			}
		}

		PsPara deletePs = null, updatePs = null, insertPs = null;
		try {
			if (deleteList.size() > 0) {
				deletePs = this.createDeletePreparedStatement(dbManager);

				@SuppressWarnings("unchecked")
				Iterator<T> iter2 = (Iterator<T>) deleteList.iterator();
				while (iter2.hasNext()) {
					row = (Row) iter2.next();

					// Once its delete has run, the row leaves both the list and the key map, so a
					// later submit does not delete it again.
					dbManager.executeUpdate(deletePs, this.getDeletePSArgs(dbManager, (T) row));
					this.internalRemoveRow((T) row);
				}
			}
			if (updatedList.size() > 0) {
				updatePs = this.createUpdatePreparedStatement(dbManager);

				@SuppressWarnings("unchecked")
				Iterator<T> iter2 = (Iterator<T>) updatedList.iterator();
				while (iter2.hasNext()) {
					row = iter2.next();
					dbManager.executeUpdate(updatePs, this.getUpdatePSArgs(dbManager, (T) row));
					// Written rows go back to state 0 so the next submit skips them; if a
					// statement throws, that row and all rows after it keep their states.
					row.setNormalAfterLoad();
				}
			}

			if (insertList.size() > 0) {
				insertPs = this.createInsertPreparedStatement(dbManager);

				@SuppressWarnings("unchecked")
				Iterator<T> iter2 = (Iterator<T>) insertList.iterator();
				while (iter2.hasNext()) {
					row = iter2.next();
					dbManager.executeUpdate(insertPs, this.getInsertPSArgs((T) row));
					row.setNormalAfterLoad();
				}
			}

			// The statements are closed here on success, and in the catch before the exception is
			// rethrown.
			if (deletePs != null) {
				deletePs.close();
			}
			if (updatePs != null) {
				updatePs.close();
			}
			if (insertPs != null) {
				insertPs.close();
			}
		} catch (Throwable e) {
			if (deletePs != null) {
				deletePs.close();
			}
			if (updatePs != null) {
				updatePs.close();
			}
			if (insertPs != null) {
				insertPs.close();
			}
			throw e;
		}
	}

	public abstract QueryArguments getDeletePSArgs(IDBManager dbManager, T row) throws Throwable;

	public abstract QueryArguments getUpdatePSArgs(IDBManager dbManager, T row) throws Throwable;

	public abstract QueryArguments getInsertPSArgs(T row) throws Throwable;

	public abstract QueryArguments getLoadPSArgs(IDBManager dbManager);

	public void load(IDBManager dbManager) throws Throwable {
		// The list and the map are both cleared first, so unsubmitted changes are dropped and the
		// table mirrors the query result.
		this.rowList.clear();
		this.rowMap.clear();

		PsPara loadPs = null;
		ResultSet resultSet = null;
		try {
			loadPs = this.getLoadPreparedStatement(dbManager);

			resultSet = dbManager.executeQuery(loadPs, this.getLoadPSArgs(dbManager));
			Row row;
			while (resultSet.next()) {
				row = this.loadRow(resultSet);
				row.setNormalAfterLoad();
				// internalAddRow ignores a row whose key is already present, so if the result has
				// duplicate keys, only the first such row is kept.
				this.internalAddRow((T) row);
			}
			if (loadPs != null) {
				loadPs.close();
			}
			if (resultSet != null)
				resultSet.close();
		} catch (Throwable e) {

			if (loadPs != null) {
				loadPs.close();
			}
			if (resultSet != null)
				resultSet.close();
			throw e;
		}
	}

	public abstract T loadRow(ResultSet resultSet) throws Throwable;

	public abstract PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable;

	public abstract PsPara createUpdatePreparedStatement(IDBManager dbManager) throws Throwable;

	public abstract PsPara createInsertPreparedStatement(IDBManager dbManager) throws Throwable;

	public abstract PsPara getLoadPreparedStatement(IDBManager dbManager) throws Throwable;
}
