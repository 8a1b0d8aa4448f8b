/*
 * Sums the field named by the first parameter over the detail rows the context currently holds,
 * reading each value from the document table keyed by the current Excel row's table key.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;

import java.math.BigDecimal;
import java.util.List;

final class SumGroup extends BaseExportExcelFunctionImpl {
	private ExcelFunction excelFunction;
	
	SumGroup(ExcelFunction excelFunction) {
		this.excelFunction = excelFunction;
	}

    @Override
    public final Object evalImpl(String text, ExcelContext excelContext, Object[] parameterList) throws Throwable {
        String definition = TypeConvertor.toString(parameterList[0]);
        BigDecimal value = BigDecimal.ZERO;
        String tableKey = excelContext.getExcelRow().getTableKey();
    	List<IExcelDataRow>  detailRows = excelContext.getDetailRows();
    	
    	for (IExcelDataRow excelDetailDataRow : detailRows) {
    		Object field = excelContext.getDocument().get(tableKey).getObject(excelDetailDataRow.getRowIndex(), definition);
    		value = value.add(TypeConvertor.toBigDecimal(field));
		}
        // Each value is converted to BigDecimal before adding, and an empty detail row list yields
        // zero.
        return value;
    }
}
