/*
 * Builds the in-memory metadata for the variant table. It is a data object "VariantTable" with one
 * table "VariantData", which holds a string primary key UUID of length 255 and a text column Data.
 * Captions and names are set to empty for each part, and each call returns a new object.
 */
package com.vellelia.yes.mid.cmd.config;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

/**
 * The data object of the table VariantData, which holds the saved form variants (UUID and the
 * variant's data); the schema step creates it when the server uses variants (UseVariant).
 */
public class VariantTableDataObjectCreator {

	@SuppressWarnings("deprecation")
	public static final MetaDataObject getVariantTableDataObject() throws MetaException {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("VariantTable");
		dataObject.setPrimaryType(0);
		dataObject.setCaption("");
		dataObject.setTableCollection(new MetaTableCollection());

		MetaTable table = new MetaTable();
		table.setKey("VariantData");
		table.setCaption("");
		table.setDBTableName("");
		table.setFilter(null);
		table.setSourceType(0);
		table.setTableMode(1);
		dataObject.getTableCollection().add(table);
		// addColumn returns the column, so the primary key flag can be chained onto it.
		addColumn(table, "UUID", DataType.STRING, 255).setPrimaryKey(true);
		addColumn(table, "Data", DataType.TEXT, 0);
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
