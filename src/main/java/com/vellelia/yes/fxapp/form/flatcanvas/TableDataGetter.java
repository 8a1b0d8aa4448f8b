/*
 * Exposes the current row of a DataTable to expressions; setPos and getPos move the table's own
 * cursor, the same one SectionGraph moves.
 */
package com.vellelia.yes.fxapp.form.flatcanvas;

import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TableDataGetter implements IDataGetter {
	private DataTable table = null;
	
	public TableDataGetter(DataTable dataTable) {
		this.table= dataTable;
	}
	
	@Override
	public Object getValue(String key) {		
		// Values come back converted to the column's declared type; an unknown key yields an empty
		// string rather than null.
		if (this.table.getMetaData().constains(key)) {
			int dataType = this.table.getMetaData().getColumnInfo(key).getDataType();
			return TypeConvertor.toDataType(dataType,this.table.getObject(key));
		} else { 
			return "";
		}
	}
	
	@Override
	public void setPos(int pos) {
		this.table.setPos(pos);
	}

	@Override
	public int getPos() {
		return this.table.getPos();
	}
}
