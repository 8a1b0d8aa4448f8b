/*
 * Builds, in code, a MetaDataObject keyed "SystemTable" that lists the server's own tables and
 * their columns. getSystemTableDataObject creates the object and gives it an empty table
 * collection. It then calls createTable for each table and addColumn for each column. Because
 * createTable adds into whatever getTableCollection returns, that collection must be set first.
 * Each call builds a new object from scratch; nothing is cached.
 */
package com.vellelia.yigo.meta.dataobject;

/**
 * The system data object of the server's own tables, as the middle layer reads and writes them:
 * the row locks (SYS_Lock), the number sequences (Sys_Sequence), the ID seeds (Sys_IDSeed), the
 * system parameters (SYS_Para) and the rights of the operators and of the roles
 * (SYS_OperatorEntryRights, SYS_RoleEntryRights, ...), with the columns the rights IO names.
 */
public class SystemTableDataObjectCreater {

	public static final MetaDataObject getSystemTableDataObject() {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("SystemTable");
		dataObject.setCaption("");
		dataObject.setPrimaryType(0);
		// Must come before the first createTable, which adds every table into this collection.
		dataObject.setTableCollection(new MetaTableCollection());

		MetaTable lock = createTable(dataObject, "SYS_Lock");
		// Data type codes and lengths pass straight through to setDataType and setLength. In this
		// method, columns with code 1002 get length 255 and every other column gets 0.
		// setPrimaryKey is chained onto the column that addColumn returns.
		addColumn(lock, "UniqueKey", 1002, 255).setPrimaryKey(true);
		addColumn(lock, "Slock", 1001, 0);

		MetaTable sequence = createTable(dataObject, "Sys_Sequence");
		addColumn(sequence, "NoPrefix", 1002, 255).setPrimaryKey(true);
		addColumn(sequence, "SequenceID", 1001, 0);
		addColumn(sequence, "Tag", 1002, 255);
		addColumn(sequence, "Slock", 1001, 0);

		MetaTable seed = createTable(dataObject, "Sys_IDSeed");
		addColumn(seed, "IDType", 1001, 0).setPrimaryKey(true);
		addColumn(seed, "IDName", 1002, 255);
		addColumn(seed, "SeedID", 1010, 0);

		MetaTable para = createTable(dataObject, "SYS_Para");
		addColumn(para, "ParaKey", 1002, 255).setPrimaryKey(true);
		addColumn(para, "ParaValue", 1011, 0);

		// Runs twice and builds eight tables per owner, each led by an ID column named after the
		// owner. For "Role" this gives SYS_RoleEntryRights with RoleID first, then the others.
		// Together with the four tables above, the object ends with 20 tables.
		for (String owner : new String[] { "Operator", "Role" }) {
			String id = owner + "ID";
			MetaTable entry = createTable(dataObject, "SYS_" + owner + "EntryRights");
			addColumn(entry, id, 1010, 0);
			addColumn(entry, "EntryKey", 1002, 255);

			MetaTable field = createTable(dataObject, "SYS_" + owner + "FieldRights");
			addColumn(field, id, 1010, 0);
			addColumn(field, "FormKey", 1002, 255);
			addColumn(field, "FieldKey", 1002, 255);
			addColumn(field, "Visible", 1001, 0);
			addColumn(field, "Enable", 1001, 0);

			MetaTable opt = createTable(dataObject, "SYS_" + owner + "OptRights");
			addColumn(opt, id, 1010, 0);
			addColumn(opt, "FormKey", 1002, 255);
			addColumn(opt, "OptKey", 1002, 255);

			MetaTable customOpt = createTable(dataObject, "SYS_" + owner + "CustomOptRights");
			addColumn(customOpt, id, 1010, 0);
			addColumn(customOpt, "GroupKey", 1002, 255);
			addColumn(customOpt, "OptKey", 1002, 255);
			addColumn(customOpt, "HasRights", 1001, 0);

			MetaTable service = createTable(dataObject, "SYS_" + owner + "ServiceRights");
			addColumn(service, id, 1010, 0);
			addColumn(service, "ServiceID", 1002, 255);
			addColumn(service, "Owner", 1002, 255);
			addColumn(service, "Enable", 1002, 255);
			addColumn(service, "Opts", 1002, 255);

			MetaTable data = createTable(dataObject, "SYS_" + owner + "DataObjectRights");
			addColumn(data, id, 1010, 0);
			addColumn(data, "DataObjectKey", 1002, 255);
			addColumn(data, "NewOpt", 1001, 0);
			addColumn(data, "DeleteOpt", 1001, 0);
			addColumn(data, "SaveOpt", 1001, 0);
			addColumn(data, "LoadOpt", 1001, 0);

			// Adds two tables of identical layout per owner. For "Operator" these are
			// SYS_OperatorExServiceRights and SYS_OperatorNamedSqlRights.
			for (String named : new String[] { "ExServiceRights", "NamedSqlRights" }) {
				MetaTable names = createTable(dataObject, "SYS_" + owner + named);
				addColumn(names, id, 1010, 0);
				addColumn(names, "Name", 1002, 255);
				addColumn(names, "HasRights", 1001, 0);
			}
		}
		return dataObject;
	}

	/**
	 * The key doubles as the database table name. Source type 0 and table mode 1 are passed
	 * through as codes. The collection's add result is returned for the caller to fill with
	 * columns.
	 */
	static MetaTable createTable(MetaDataObject dataObject, String key) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		table.setCaption("");
		table.setDBTableName(key);
		table.setSourceType(0);
		table.setTableMode(1);
		return dataObject.getTableCollection().add(table);
	}

	/**
	 * The key doubles as the database column name, and every column is marked autoGen. The column
	 * is returned so a caller can chain setPrimaryKey.
	 */
	static MetaColumn addColumn(MetaTable table, String key, int dataType, int length) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setCaption("");
		column.setDBColumnName(key);
		column.setDataType(dataType);
		column.setLength(length);
		column.setAutoGen(true);
		table.add(column);
		return column;
	}
}
