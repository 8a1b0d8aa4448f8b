/*
 * Wraps a grid cell value whose text form depends on its type code: type 0 is shown in square
 * brackets, type 1 gets a leading "=", and any other type (the one-argument constructor uses 2)
 * shows the raw value.
 */
package com.vellelia.yes.design.template.excel.struct;

import com.vellelia.yes.design.template.base.grid.struct.CellData;

public class ExcelCellData extends CellData {

	public ExcelCellData(String value) {
		this(2,value);
	}
	
	public ExcelCellData(int type, String value) {
		super(type, value);
	}
	
	public String toString() {
		switch(getType()) {
		case 0:
			return "["+ this.getValue()+"]";
		case 1:
			return "="+ this.getValue();

		default:	
			return this.getValue();
		}
	}
}
