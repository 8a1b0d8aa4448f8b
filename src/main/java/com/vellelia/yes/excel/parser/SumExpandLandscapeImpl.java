/*
 * Sums one template column over every row of the current expanded data row. The parameter is the
 * cell's column index in the sheet, the cell's definition names the meta column, and each row's
 * value in the data table is added.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.math.BigDecimal;
import java.util.Iterator;

final class SumExpandLandscapeImpl extends BaseExportExcelFunctionImpl {

	private ExcelFunction function = null;

	SumExpandLandscapeImpl(ExcelFunction function) {
		this.function = function;
	}
	
	@Override
	public final Object evalImpl(String name, ExcelContext context,	Object[] p) throws Throwable { 
			int cellIndex = TypeConvertor.toInteger(p[0]);
			BigDecimal result = BigDecimal.ZERO;
			ExcelCell cell = context.getExcelRow().getCellByIndexInExcel(cellIndex);
			Iterator<IExcelDataRow> it = context.getExcelExpandDataRow().iterator();
			while (it.hasNext()) {
				IExcelDataRow row = it.next();
				// The column lookup does not depend on the row; if the definition matches no meta
				// column, nothing is added and zero is returned.
				MetaColumn col = context.getMetaTable().get(cell.getDefinition());
				if (col != null) {
					result = result.add(TypeConvertor.toBigDecimal(context.getDataTable().getObject(row.getRowIndex(), col.getKey())));
				}
			}
			return result;
	}
}
