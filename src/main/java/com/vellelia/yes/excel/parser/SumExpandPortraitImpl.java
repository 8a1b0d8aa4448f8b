/*
 * Sums one column over those rows of the current table whose key column equals a value chosen by
 * the current expand count. The first parameter is a bracketed, comma-separated list that the
 * expand count indexes into; the second and third name the key and sum columns.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelExpandDataRow;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SumExpandPortraitImpl extends BaseExportExcelFunctionImpl {

	private ExcelFunction function = null;

	SumExpandPortraitImpl(ExcelFunction function) {
		this.function = function;
	}
	
	@Override
	public final Object evalImpl(String name, ExcelContext context,	Object[] p) throws Throwable { 
			String colIndex = TypeConvertor.toString(p[0]);
			// Drops the first and last characters, so "[3,5,7]" becomes "3,5,7"; with expand count
			// 1 the key to match is 5.
			colIndex = colIndex.substring(1, colIndex.length() - 1);
			String[] distanceArr = colIndex.split(",");
			int distance = TypeConvertor.toInteger(distanceArr[context.getExpandCount()]);
			String keyCol = TypeConvertor.toString(p[1]);
			String sumCol = TypeConvertor.toString(p[2]);

			BigDecimal result = BigDecimal.ZERO;
			List<IExcelDataRow> lst = new ArrayList<IExcelDataRow>();
			String tableKey = context.getExcelRow().getTableKey();
			
			// Each entry in the table's row list is cast to an expanded row group, and that
			// group's own rows are scanned.
			Iterator<IExcelDataRow> it2 = context.getExcelDataTableMap().get(tableKey).iterator();
			while (it2.hasNext()) {
				ExcelExpandDataRow tbl = (ExcelExpandDataRow) it2.next();
				Iterator<IExcelDataRow> it = tbl.iterator();
				while (it.hasNext()) {
					IExcelDataRow row = it.next();
					// Matching compares int values after the key cell is converted, so a stored
					// "5" matches distance 5.
					if (TypeConvertor.toInteger(context.getDocument().get(tableKey).getObject(row.getRowIndex(), keyCol)) == distance) {
						lst.add(row);
					}
				}

			}

			// Summing runs as a second pass over the matched rows, reading the sum column from the
			// same document table.
			Iterator<IExcelDataRow> it = lst.iterator(); 
			while(it.hasNext()) {
				IExcelDataRow row = it.next();
				result = result.add(TypeConvertor.toBigDecimal(context.getDocument().get(tableKey).getObject(row.getRowIndex(), sumCol)));
			}

			return result;
			
	}
}
