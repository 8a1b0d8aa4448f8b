/*
 * Export-time function that picks one integer from a brace-wrapped list by the current expand
 * position, then totals a column over the rows whose condition column equals that integer. A first
 * pass collects matching rows from every expand row of the current table's layout, and a second
 * pass sums their values, read from the document's data table with the same key.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelExpandDataRow;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.BaseExportExcelFunctionImpl;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Excel条件合计函数
 * */
final class ExcelSumIfFunction extends BaseExportExcelFunctionImpl{
	private ExcelFunction excelFunction = null;
	
	ExcelSumIfFunction(ExcelFunction excelFunction) {
		super();
		this.excelFunction = excelFunction;
	}

	/**
	 * 函数作用：对条件字段值等于当前扩展列对应值的明细行，合计指定字段
	 * 参数说明：
	 * args[0]：条件值列表，形如"{1,2,3}"，按当前扩展列位置取值
	 * args[1]：条件字段
	 * args[2]：合计字段
	 * */
	@Override
	public final Object evalImpl(String funcName, ExcelContext ctx, Object[] args) throws Throwable {
		Object args0=args[0];
		String strKeys=TypeConvertor.toString(args0);
		if(strKeys.startsWith("{") && strKeys.endsWith("}")){
			strKeys=strKeys.substring(1,strKeys.length()-1);
		}
		//目前默认是扩展列，所以根据当前扩展的列位置返回
		int expand=ctx.getExpandCount();
		// With args[0] "{1,2,3}" and expand count 1, the braces are stripped and the split gives
		// "2", so idx is 2; an expand count at or past the list length makes this index throw.
		strKeys=strKeys.split(",")[expand];
		int idx=TypeConvertor.toInteger(strKeys);
		
		int value=0;
		
		String tableKey;
		String key = TypeConvertor.toString(args[1]);
		String colKey = TypeConvertor.toString(args[2]);
		BigDecimal sum = BigDecimal.ZERO;
		
		ArrayList<IExcelDataRow> findRows=new ArrayList<IExcelDataRow>();
		
		tableKey = ctx.getExcelRow().getTableKey();
		ExcelDataTable excelDataTable = ctx.getExcelDataTableMap().get(tableKey);
		Iterator<IExcelDataRow> expandRows= excelDataTable.iterator();
		while(expandRows.hasNext()) {
			// Each top-level row is cast to an expand row, so this expects the layout table to
			// hold only expand rows, each grouping its own rows.
			Iterator<IExcelDataRow> rows=((ExcelExpandDataRow)expandRows.next()).iterator();
			while(rows.hasNext()) {
				IExcelDataRow excelDataRow = rows.next();
				DataTable dataTable=ctx.getDocument().get(tableKey);
				Object keyValue=dataTable.getObject(excelDataRow.getRowIndex(), key);
				// The condition value is converted to an integer before it is compared with idx.
				value=TypeConvertor.toInteger(keyValue);//此列是数值
				if(idx==value) {
					findRows.add(excelDataRow);
				}
			}
		}
		
		// Sums the chosen column over the matched rows only; with no matches the result stays
		// zero.
		Iterator<IExcelDataRow> rows=findRows.iterator();
		while(rows.hasNext()) {
			IExcelDataRow excelDataRow = rows.next();
			DataTable dataTable=ctx.getDocument().get(tableKey);
			Object findValue=dataTable.getObject(excelDataRow.getRowIndex(), colKey);	
			sum = sum.add(TypeConvertor.toBigDecimal(findValue));
		}
		return sum;
		}

}
