/*
 * Sums one numeric field over every detail row of the current table, across all of its expand
 * rows. evalImpl first collects the detail rows by walking each expand row of the table named by
 * the current Excel row's table key. It then reads the value field for each collected row from the
 * document's table with the same key and adds the values up as BigDecimal.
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

final class SumExpandTotal extends BaseExportExcelFunctionImpl {
	private ExcelFunction excelFunction;
	
	SumExpandTotal(ExcelFunction excelFunction) {
		this.excelFunction = excelFunction;
	}

    @Override
    public final Object evalImpl(String text, ExcelContext context, Object[] parameterList) throws Throwable {
        String compareField = TypeConvertor.toString(parameterList[0]);
        // Parameter 1 names the summed field. No index filter is applied, so every detail row of
        // every expand row is counted.
        String fieldCondition = TypeConvertor.toString(parameterList[1]);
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
        		context.getDocument().get(tableKey).getObject(excelDataRow.getRowIndex(), compareField);
        		filterExpandDetailRows.add(excelDataRow);
        	}
        }

        for (IExcelDataRow excelDataRow : filterExpandDetailRows) {
        	Object value = context.getDocument().get(tableKey).getObject(excelDataRow.getRowIndex(), fieldCondition);
        	BigDecimal sigleValue = TypeConvertor.toBigDecimal(value);
        	totalValue = totalValue.add(sigleValue);
        }
        // Zero when the table has no detail rows.
        return totalValue;
    }
}
