/*
 * Export-time function that totals one column across the detail rows of the table the current
 * Excel row belongs to, returning a BigDecimal. It walks the layout rows kept in the context's
 * Excel table map under that table key and reads each value from the document's data table with
 * the same key.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Excel明细合计函数
 * */
final class ExcelSumDetailFunction extends BaseExportExcelFunctionImpl{
	private ExcelFunction excelFunction=null;
	
	ExcelSumDetailFunction(ExcelFunction excelFunction){
		super();
		this.excelFunction=excelFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ExcelContext ctx, Object[] args) throws Throwable {
		String key=TypeConvertor.toString(args[0]);
		BigDecimal sum=BigDecimal.ZERO;
		
		String tableKey=ctx.getExcelRow().getTableKey();
		ExcelDataTable excelataTable=ctx.getExcelDataTableMap().get(tableKey);
		Iterator<IExcelDataRow> iterator=excelataTable.iterator();
		while(iterator.hasNext()) {
			IExcelDataRow excelDataRow=iterator.next();
			// Only detail rows add to the total; other row kinds in the layout table are passed
			// over.
			if(excelDataRow instanceof ExcelDetailDataRow) {
				ExcelDetailDataRow detailDataRow=(ExcelDetailDataRow)excelDataRow;
				DataTable dataTable=ctx.getDocument().get(tableKey);
				Object value=dataTable.getObject(detailDataRow.getRowIndex(), key);
				sum=sum.add(TypeConvertor.toBigDecimal(value));	
			}
		}
	    // An empty table, or one with no detail rows, gives zero.
	    return sum;
	}
}
