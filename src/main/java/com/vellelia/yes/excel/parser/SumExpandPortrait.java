/*
 * Sums one numeric field over the detail rows that belong to a single expand group, chosen by the
 * current expand position. evalImpl walks every expand row of the current row's table, then every
 * detail row inside it, and keeps the rows whose compare field equals the wanted index. It then
 * adds up their value field as BigDecimal, reading both fields from the document table with the
 * same key.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelExpandDataRow;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SumExpandPortrait extends BaseExportExcelFunctionImpl {
	private ExcelFunction excelFunction;
	
	SumExpandPortrait(ExcelFunction excelFunction) {
		this.excelFunction = excelFunction;
	}

    @Override
    public final Object evalImpl(String text, ExcelContext context, Object[] parameterList) throws Throwable {
        // Parameter 0 is a comma-separated list of indexes, one per expand position, and the entry
        // at the context's expand count is used. With "3,5,7" and expand count 1 the wanted index
        // is 5. An expand count past the end of the list throws.
        int expandIndex = TypeConvertor.toInteger(TypeConvertor.toString(parameterList[0]).split(",")[context.getExpandCount()]);
        // Parameter 1 names the field matched against the index; parameter 2 names the field that
        // is summed.
        String compareField = TypeConvertor.toString(parameterList[1]);
        String fieldCondition = TypeConvertor.toString(parameterList[2]);
        BigDecimal totalValue = BigDecimal.ZERO;        
        List<IExcelDataRow> filterExpandDetailRows = new ArrayList<>();
        String tableKey = context.getExcelRow().getTableKey();
        ExcelDataTable dataTable = context.getExcelDataTableMap().get(tableKey); 
        Iterator expandIterator = dataTable.iterator();
        
        while (expandIterator.hasNext()) {
        	ExcelExpandDataRow expandDataRow = (ExcelExpandDataRow) expandIterator.next();        	
        	Iterator detailIterator = expandDataRow.iterator();
        	
        	while (detailIterator.hasNext()) {
        		IExcelDataRow  excelDataRow = (IExcelDataRow) detailIterator.next(); 
        		Object value = context.getDocument().get(tableKey).getObject(excelDataRow.getRowIndex(), compareField);
        		
        		// Only detail rows whose compare field equals the chosen index are kept, taken
        		// from every expand row of the table.
        		if (TypeConvertor.toInteger(value).intValue() == expandIndex){
        			filterExpandDetailRows.add(excelDataRow);
        		}
        	}
        }

        for (IExcelDataRow excelDataRow : filterExpandDetailRows) {
        	Object value = context.getDocument().get(tableKey).getObject(excelDataRow.getRowIndex(), fieldCondition);
        	BigDecimal sigleValue = TypeConvertor.toBigDecimal(value);
        	totalValue = totalValue.add(sigleValue);
        }
        // Zero when no detail row matches.
        return totalValue;
    }
}
