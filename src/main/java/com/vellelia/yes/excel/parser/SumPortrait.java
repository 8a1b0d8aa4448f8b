/*
 * Sums one column across the detail rows of the data table that the current Excel row belongs to,
 * returning a BigDecimal. The column key comes from the first parameter. Each detail row's value
 * is read from the document table with the same key, at that row's index.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;
import java.util.Iterator;

final class SumPortrait extends BaseExportExcelFunctionImpl {
	private ExcelFunction excelFunction;
	
	SumPortrait(ExcelFunction excelFunction) {
		this.excelFunction = excelFunction;
	}

    @Override
    public final Object evalImpl(String text, ExcelContext excelContext, Object[] parameterList) throws Throwable {
        // Only the first parameter is read, so parameterList must contain at least one element.
        String definition = TypeConvertor.toString(parameterList[0]);
        BigDecimal value = BigDecimal.ZERO;
        String tableKey = excelContext.getExcelRow().getTableKey();
        ExcelDataTable dataTable = excelContext.getExcelDataTableMap().get(tableKey); 
    	Iterator iterator = dataTable.iterator();
    	
        while (iterator.hasNext()) {
        	Object row = iterator.next();
        	// Rows that are not ExcelDetailDataRow are skipped and add nothing to the sum.
        	if (!(row instanceof ExcelDetailDataRow)) {
        		continue;
        	}
        	ExcelDetailDataRow excelDetailDataRow = (ExcelDetailDataRow) row;
        	// The value is looked up through the document's table by row index and column key, not
        	// taken from the data-table row object.
        	Object field = excelContext.getDocument().get(tableKey).getObject(excelDetailDataRow.getRowIndex(), definition);
        	value = value.add(TypeConvertor.toBigDecimal(field));
		}
        // With no detail rows, the loop never adds and the result is BigDecimal.ZERO.
        return value;
    }
}
