/*
 * Supplies source-side archive schema tables through ISchemaProvider, but getAllTable returns an
 * empty list, so the provider reports no tables. Two static builders each assemble a one-column
 * table definition with a SOID column and an index named SOID_INDEX. The two differ only in the
 * table name.
 */
package com.vellelia.yes.archive.schema;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.LinkedList;
import java.util.List;

public class ArchiveSrcSchemaProvider implements ISchemaProvider {
	/**
	 * Builds DEL_TABLE. The table name is also passed as the primary key, and the SOID column gets
	 * data type 1010, the same as in ADD_TABLE.
	 */
	private static MetaSchemaTable newDelTable() {
		String tableName = "DEL_TABLE";
		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey(tableName);
		table.setPrimaryKey(tableName);
		MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();
		table.setColumnCollection(columnCollection);

		MetaSchemaColumn column = null;
		column = new MetaSchemaColumn();
		column.setKey("SOID");
		column.setDataType(1010);
		columnCollection.add(column);

		MetaIndexCollection indexCollection = new MetaIndexCollection();
		table.setIndexCollection(indexCollection);
		MetaIndex index = new MetaIndex();
		index.setColumns("SOID");
		index.setKey("SOID_INDEX");
		indexCollection.add(index);
		return table;
	}

	/**
	 * Identical in shape to newDelTable; only the name ADD_TABLE differs.
	 */
	private static MetaSchemaTable newAddTable() {
		String tableName = "ADD_TABLE";
		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey(tableName);
		table.setPrimaryKey(tableName);
		MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();
		table.setColumnCollection(columnCollection);

		MetaSchemaColumn column = null;
		column = new MetaSchemaColumn();
		column.setKey("SOID");
		column.setDataType(1010);
		columnCollection.add(column);

		MetaIndexCollection indexCollection = new MetaIndexCollection();
		table.setIndexCollection(indexCollection);
		MetaIndex index = new MetaIndex();
		index.setColumns("SOID");
		index.setKey("SOID_INDEX");
		indexCollection.add(index);
		return table;
	}

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		// Nothing is added to the list, so every caller receives an empty list that it can modify.
		LinkedList<MetaSchemaTable> tableList = new LinkedList<MetaSchemaTable>();

		return tableList;
	}

}
