/*
 * Reuses the general insert statement and appends an update of every column to the value that row
 * would have inserted, so a duplicate key turns the insert into an update.
 */
package com.vellelia.yes.archive.normal.schema;

import com.vellelia.yes.archive.normal.util.ArchiveDBUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Archive writes for MySQL, whose upsert is "on duplicate key update".
 */
public class MySqlDBAction extends GeneralDBAction {

	public MySqlDBAction(IDBManager dbManager) {
		super(dbManager);
	}

	@Override
	public String insertOrUpdate(MetaTable table) {
		StringBuilder update = new StringBuilder();
		for (MetaColumn column : getColumns(table)) {
			String name = ArchiveDBUtil.keyEscape(column, dbManager);
			if (update.length() > 0) {
				update.append(",");
			}
			// Example: columns OID and Name give "... on duplicate key update
			// OID=values(OID),Name=values(Name)".
			update.append(name).append("=values(").append(name).append(")");
		}
		return getInsertSQL(table) + " on duplicate key update " + update;
	}
}
