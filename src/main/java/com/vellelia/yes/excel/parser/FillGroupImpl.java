/*
 * Returns one named column of the first detail row in the context as text. The value is read from
 * the document table tied to the current sheet row.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

final class FillGroupImpl extends BaseExportExcelFunctionImpl {

	private ExcelFunction function = null;

	FillGroupImpl(ExcelFunction function) {
		this.function = function;
	}
	
	@Override
	public final Object evalImpl(String name, ExcelContext context, Object[] p)	throws Throwable { 
		String key = TypeConvertor.toString(p[0]);
		String tableKey = context.getExcelRow().getTableKey(); 
		// Only the first detail row of the group is read, however many the context holds.
		IExcelDataRow detailRow = context.getDetailRows().get(0);
		return TypeConvertor.toString(context.getDocument().get(tableKey).getObject(detailRow.getRowIndex(), key));
	}
}
