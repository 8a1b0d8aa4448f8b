/*
 * Sums one named column down the current table. Only the detail rows among the rows mapped to that
 * table key are counted, and their values are read from the document table.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;
import java.util.Iterator;

final class SumPortraitImpl extends BaseExportExcelFunctionImpl {

	private ExcelFunction function = null;

	SumPortraitImpl(ExcelFunction function) {
		this.function = function;
	}
	
	@Override
	public final Object evalImpl(String name, ExcelContext context, Object[] p)	throws Throwable { 
			String key = TypeConvertor.toString(p[0]);
			
			BigDecimal result = BigDecimal.ZERO;
			String tableKey = context.getExcelRow().getTableKey();
			
			Iterator<IExcelDataRow> it = context.getExcelDataTableMap().get(tableKey).iterator();
			while (it.hasNext()) {
				IExcelDataRow row = it.next();
				// Rows of any other kind in the list are skipped, so only detail data adds to the
				// total.
				if (row instanceof ExcelDetailDataRow) {
					ExcelDetailDataRow detailRow = (ExcelDetailDataRow) row;
					result = result.add(TypeConvertor.toBigDecimal(context.getDocument().get(tableKey).getObject(detailRow.getRowIndex(), key)));
				}
			}

			return result;
			
	}
}
