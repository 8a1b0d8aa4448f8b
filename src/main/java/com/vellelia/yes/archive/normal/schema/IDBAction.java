package com.vellelia.yes.archive.normal.schema;

import com.vellelia.yigo.meta.dataobject.MetaTable;

/**
 * SQL that writes archived rows of a table into the target database. The placeholders follow the
 * table's persisted, visible columns in order, as ArchiveDBUtil.getArgs fills them.
 */
public interface IDBAction {

	/**
	 * A plain insert, one placeholder per column, with no handling of an existing row.
	 */
	String getInsertSQL(MetaTable table);

	/**
	 * Inserts a row, or updates the row with the same OID when the target has it already.
	 */
	String insertOrUpdate(MetaTable table);
}
