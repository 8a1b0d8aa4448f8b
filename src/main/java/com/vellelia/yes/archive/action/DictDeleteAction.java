/*
 * Empties the role-prefixed target copy of every table in the data object with TRUNCATE,
 * committing after each. It then truncates the main table's _RR and _OR tables, built from the
 * main table name without the role prefix. The truncates run in a fixed order: data tables first,
 * then the role rights table, then the operator rights table.
 */
package com.vellelia.yes.archive.action;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DictDeleteAction {

	private MetaDataObject dataObject = null;

	private IDBManager tarDBManager = null;

	private MetaArchiveRole role = null;

	public DictDeleteAction(MetaArchiveRole role, MetaDataObject dataObject, IDBManager tarDBManager) {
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

		for (MetaTable table : dataObject.getTableCollection()) {
			StringBuffer delete = new StringBuffer();
			delete.append("truncate table ");
			delete.append(this.role.getPrefix() + table.getBindingDBTableName());
			PreparedStatement deletePS = this.tarDBManager.preparedUpdateStatement(delete.toString());
			deletePS.execute();
			this.tarDBManager.commit();
			deletePS.close();
		}

		// Holds the main table's database name, used as the stem of the _RR and _OR table names.
		String mainTableKey = dataObject.getTable(dataObject.getMainTableKey()).getBindingDBTableName();
		StringBuffer delete = new StringBuffer();
		delete.append("truncate table ");
		delete.append(mainTableKey);
		delete.append("_RR");
		PrepareSQL prepare = this.tarDBManager.getLimitString(delete.toString(), "", false, 0, 0);
		PreparedStatement deletePS = this.tarDBManager.preparedUpdateStatement(prepare.getSQL());
		deletePS.execute();
		deletePS.close();

		delete = new StringBuffer();
		delete.append("truncate table ");
		delete.append(mainTableKey);
		delete.append("_OR");
		prepare = this.tarDBManager.getLimitString(delete.toString(), "", false, 0, 0);
		deletePS = this.tarDBManager.preparedUpdateStatement(prepare.getSQL());
		deletePS.execute();
		deletePS.close();
	}
}
