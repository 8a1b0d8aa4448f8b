/*
 * Builds parameterized insert and upsert SQL for a table's persisted, visible columns, escaping
 * the table and column names through the database manager. getColumns fixes one column order for
 * both statements, so their placeholders line up with the same argument list. Subclasses replace
 * either the MERGE row source or the whole upsert.
 */
package com.vellelia.yes.archive.normal.schema;

import com.vellelia.yes.archive.normal.util.ArchiveDBUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Archive writes in standard SQL; the upsert is a MERGE on the OID column.
 */
public class GeneralDBAction implements IDBAction {
	protected final IDBManager dbManager;

	public GeneralDBAction(IDBManager dbManager) {
		this.dbManager = dbManager;
	}

	/**
	 * Skips hidden and non-persisted columns and keeps the table's own iteration order, which
	 * every statement built here relies on.
	 */
	protected List<MetaColumn> getColumns(MetaTable table) {
		List<MetaColumn> columns = new ArrayList<MetaColumn>();
		for (MetaColumn column : table) {
			if (column.isHidden() || !column.isPersist()) {
				continue;
			}
			columns.add(column);
		}
		return columns;
	}

	protected String tableName(MetaTable table) {
		return dbManager.keyWordEscape(table.getBindingDBTableName());
	}

	@Override
	public String getInsertSQL(MetaTable table) {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// Example: persisted columns OID and Name give "insert into T (OID,Name) values (?,?)",
		// with each name escaped as the manager does.
		for (MetaColumn column : getColumns(table)) {
			if (names.length() > 0) {
				names.append(",");
				marks.append(",");
			}
			names.append(ArchiveDBUtil.keyEscape(column, dbManager));
			marks.append("?");
		}
		return "insert into " + tableName(table) + " (" + names + ") values (" + marks + ")";
	}

	/**
	 * The row source of the MERGE; databases that need a table for a bare select add it here.
	 */
	protected String sourceSelect(String selectList) {
		return "select " + selectList;
	}

	@Override
	public String insertOrUpdate(MetaTable table) {
		List<MetaColumn> columns = getColumns(table);
		String oid = ArchiveDBUtil.keyEscape(table.getOIDColumn(), dbManager);
		StringBuilder select = new StringBuilder();
		StringBuilder update = new StringBuilder();
		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		// Each column adds a placeholder aliased to its name in the source select, its name to the
		// insert list and s.name to the inserted values. Only columns other than the OID go into
		// the update set, because the OID is what the on clause matches.
		for (MetaColumn column : columns) {
			String name = ArchiveDBUtil.keyEscape(column, dbManager);
			if (select.length() > 0) {
				select.append(",");
				names.append(",");
				values.append(",");
			}
			select.append("? ").append(name);
			names.append(name);
			values.append("s.").append(name);
			// Compares escaped names, since both sides come from keyEscape.
			if (!name.equals(oid)) {
				if (update.length() > 0) {
					update.append(",");
				}
				update.append("t.").append(name).append("=s.").append(name);
			}
		}
		// Example for OID and Name: "merge into T t using (select ? OID,? Name) s on (t.OID=s.OID)
		// when matched then update set t.Name=s.Name when not matched then insert (OID,Name)
		// values (s.OID,s.Name)".
		StringBuilder sql = new StringBuilder("merge into ").append(tableName(table)).append(" t using (")
				.append(sourceSelect(select.toString())).append(") s on (t.").append(oid).append("=s.").append(oid)
				.append(")");
		// When the OID is the only column, the update list is empty and the matched branch is left
		// out, because an empty set list would not be valid SQL.
		if (update.length() > 0) {
			sql.append(" when matched then update set ").append(update);
		}
		sql.append(" when not matched then insert (").append(names).append(") values (").append(values).append(")");
		return sql.toString();
	}
}
