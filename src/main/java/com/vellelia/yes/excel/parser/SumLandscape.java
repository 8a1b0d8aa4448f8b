/*
 * Sums several cells across a single detail row. Each listed Excel cell index is mapped to the
 * field definition of that cell in the current Excel row, and that field is read from the
 * context's data table at the current detail row.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;

final class SumLandscape extends BaseExportExcelFunctionImpl {
	private ExcelFunction excelFunction;
	
	SumLandscape(ExcelFunction excelFunction) {
		this.excelFunction = excelFunction;
	}

    @Override
    public final Object evalImpl(String text, ExcelContext excelContext, Object[] parameterList) throws Throwable {
        // Parameter 0 is a comma-separated list of cell indexes; for example "2,4" adds the fields
        // behind cells 2 and 4 of the same row.
        String[] cellIndex = TypeConvertor.toString(parameterList[0]).split(",");
        BigDecimal totalValue = BigDecimal.ZERO;
        
        for (String string : cellIndex) {
        	int index = TypeConvertor.toInteger(string);
        	String definition = excelContext.getExcelRow().getCellByIndexInExcel(index).getDefinition();	
        	ExcelDetailDataRow excelDetailDataRow = excelContext.getExcelDetailDataRow();
        	Object value = excelContext.getDataTable().getObject(excelDetailDataRow.getRowIndex(), definition);
        	BigDecimal valueDec = TypeConvertor.toBigDecimal(value);
        	totalValue = totalValue.add(valueDec);
        }
        return totalValue;
    }
}
