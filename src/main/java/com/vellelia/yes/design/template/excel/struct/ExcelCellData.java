/*
 * Cell data with a default type of 2; toString shows type 0 as the value in brackets, type 1
 * prefixed with "=", and any other type as the plain value.
 */
package com.vellelia.yes.design.template.excel.struct;

import com.vellelia.yes.design.template.base.grid.struct.CellData;

public class ExcelCellData extends CellData {

	public ExcelCellData(String value) {
		this(2, value);
	}
	
	public ExcelCellData(int type, String value) {
		super(type, value);
	}

	@Override
	public String toString() {
		switch (this.getType()) {
		case 0:
			return "["+this.getValue()+"]";
		case 1:
			return "="+this.getValue();
		default:
			return this.getValue();
		} 
	}
}
