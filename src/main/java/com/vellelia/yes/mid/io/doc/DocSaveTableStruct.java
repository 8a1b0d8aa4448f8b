package com.vellelia.yes.mid.io.doc;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;

/**
 * The column layout DocSave writes a table with: the type and info of every data table column,
 * the bound database columns (and their data table indexes) of the insert and of the update
 * (which leaves out system control fields), and the update and insert SQL, built on first use.
 */
class DocSaveTableStruct {

	final MetaTable metaTable;
	final int[] columnTypes;
	final ColumnInfo[] columnInfos;
	final ArrayList<String> insertColumns = new ArrayList<String>();
	final ArrayList<Integer> insertIndexes = new ArrayList<Integer>();
	final ArrayList<String> updateColumns = new ArrayList<String>();
	final ArrayList<Integer> updateIndexes = new ArrayList<Integer>();
	String updateSQL = null;
	String insertSQL = null;

	DocSaveTableStruct(DefaultContext context, MetaTable metaTable, DataTableMetaData metaData) {
		this.metaTable = metaTable;
		int count = metaData.getColumnCount();
		this.columnTypes = new int[count];
		this.columnInfos = new ColumnInfo[count];
		for (int i = 0; i < count; i++) {
			ColumnInfo info = metaData.getColumnInfo(i);
			this.columnInfos[i] = info;
			this.columnTypes[i] = info.getDataType();
			// Columns with no meta column, not persisted or marked ignore-save are left out of
			// both lists. Their type and info are still kept, so the stored indexes stay the data
			// table's own.
			MetaColumn column = metaTable.get(info.getColumnKey());
			if (column == null || !column.isPersist() || column.isIgnoreSave()) {
				continue;
			}
			// Each name list grows together with its index list, so position k of one pairs with
			// position k of the other.
			this.insertColumns.add(column.getBindingDBColumnName());
			this.insertIndexes.add(i);
			if (!column.isSystemControlField()) {
				this.updateColumns.add(column.getBindingDBColumnName());
				this.updateIndexes.add(i);
			}
		}
	}
}
