package com.vellelia.yigo.meta.dataobject;

/**
 * The system data object of the server's own tables, as the middle layer reads and writes them:
 * the row locks (SYS_Lock), the number sequences (Sys_Sequence), the ID seeds (Sys_IDSeed) and the
 * system parameters (SYS_Para).
 */
public class SystemTableDataObjectCreater {

	public static final MetaDataObject getSystemTableDataObject() {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("SystemTable");
		dataObject.setCaption("");
		dataObject.setPrimaryType(0);
		dataObject.setTableCollection(new MetaTableCollection());

		MetaTable lock = createTable(dataObject, "SYS_Lock");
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
		return dataObject;
	}

	static MetaTable createTable(MetaDataObject dataObject, String key) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		table.setCaption("");
		table.setDBTableName(key);
		table.setSourceType(0);
		table.setTableMode(1);
		return dataObject.getTableCollection().add(table);
	}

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
