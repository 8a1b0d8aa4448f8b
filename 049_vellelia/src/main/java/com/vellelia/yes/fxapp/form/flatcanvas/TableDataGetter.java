/*
 * Reads field values from the current row of a DataTable, converting each to its column's declared
 * data type. It also exposes that table's row cursor, so callers can move or record the row being
 * read.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 从Table中取数据的实现
 * 
 */
public class TableDataGetter implements IDataGetter {

	private DataTable table = null;

	public TableDataGetter(DataTable dt) {

		table = dt;
	}

	@Override
	public Object getValue(String itemKey) {
		if (table.getMetaData().constains(itemKey)) {
			return TypeConvertor.toDataType(table.getMetaData().getColumnInfo(itemKey).getDataType(), table.getObject(itemKey));
		}

		// An unknown column key gives an empty string, not null.
		return "";
	}

	@Override
	public void setPos(int index) {
		this.table.setPos(index);
	}

	@Override
	public int getPos() {
		return this.table.getPos();
	}

}
