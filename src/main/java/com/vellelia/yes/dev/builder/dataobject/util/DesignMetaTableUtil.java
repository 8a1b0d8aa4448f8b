/*
 * Appends five system columns, SOID, OID, POID, VERID and DVERID, to a given table. Each one is
 * persisted and takes its caption from the DataObject section of the string table. The form
 * builders call this right after creating each table, so these columns come before any column the
 * builder adds afterwards.
 */
package com.vellelia.yes.dev.builder.dataobject.util;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

public class DesignMetaTableUtil {
	/**
	 * Columns go in a fixed order and nothing here checks for existing keys. The three ID columns
	 * share data type code 1010 and the two version columns share 1001.
	 */
	public static void addSystemColumns(MetaTable table) {
		{
			MetaColumn column = new MetaColumn();
			column.setKey("SOID");
			column.setCaption(StringTable.getString("DataObject", "SOID"));
			column.setDataType(1010);
			column.setPersist(true);
			table.add(column);
		}
		{
			MetaColumn column = new MetaColumn();
			column.setKey("OID");
			column.setCaption(StringTable.getString("DataObject", "OID"));
			column.setDataType(1010);
			column.setPersist(true);
			table.add(column);
		}
		{
			MetaColumn column = new MetaColumn();
			column.setKey("POID");
			column.setCaption(StringTable.getString("DataObject", "POID"));
			column.setDataType(1010);
			column.setPersist(true);
			table.add(column);
		}
		{
			MetaColumn column = new MetaColumn();
			column.setKey("VERID");
			column.setCaption(StringTable.getString("DataObject", "VERID"));
			column.setDataType(1001);
			column.setPersist(true);
			table.add(column);
		}
		{
			MetaColumn column = new MetaColumn();
			column.setKey("DVERID");
			column.setCaption(StringTable.getString("DataObject", "DVERID"));
			column.setDataType(1001);
			column.setPersist(true);
			table.add(column);
		}

	}
}
