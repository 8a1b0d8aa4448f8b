package com.vellelia.yes.mid.bgtask;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

/**
 * The data object of the table BACKGROUND_TASK, which holds the background tasks waiting to run:
 * TaskKey ("<type>#<key>", and the row "#") and the task's data (UserData). The schema step
 * creates it with the system tables.
 */
public class BackgroundTaskTableDataObjectCreator {

	@SuppressWarnings("deprecation")
	public static final MetaDataObject getBackgroundTaskTableDataObject() throws MetaException {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("BackgroundTaskTable");
		dataObject.setPrimaryType(0);
		dataObject.setCaption("");
		dataObject.setTableCollection(new MetaTableCollection());

		MetaTable table = new MetaTable();
		table.setKey("BACKGROUND_TASK");
		table.setCaption("");
		table.setDBTableName("");
		table.setFilter(null);
		table.setSourceType(0);
		table.setTableMode(1);
		dataObject.getTableCollection().add(table);
		// TaskKey is the primary key, so there is one row per type and key. Its 255 characters
		// bound the type, the '#' and the key together.
		addColumn(table, "TaskKey", DataType.STRING, 255).setPrimaryKey(true);
		// UserData is TEXT and is given no length.
		addColumn(table, "UserData", DataType.TEXT, 0);
		return dataObject;
	}

	@SuppressWarnings("deprecation")
	private static MetaColumn addColumn(MetaTable table, String key, int dataType, int length) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setCaption("");
		column.setDefaultValue("");
		column.setDescription("");
		column.setDBColumnName("");
		column.setDataType(dataType);
		column.setLength(length);
		table.add(column);
		return column;
	}
}
