package com.vellelia.yes.excel.document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The source rows that share one primary key and so fill one Excel row whose columns expand.
 */
public class ExcelExpandDataRow implements IExcelDataRow {
	private ArrayList<IExcelDataRow> rows = new ArrayList<IExcelDataRow>();

	@Override
	public int getRowIndex() {
		// 扩展行本身不对应数据表中的行
		return -1;
	}

	@Override
	public String getType() {
		return "Expand";
	}

	/**
	 * Rows stay in the order added. getRow takes that position and throws outside 0 to size()-1.
	 */
	public void addDetailRow(ExcelDetailDataRow row) {
		this.rows.add(row);
	}

	public IExcelDataRow getRow(int index) {
		return this.rows.get(index);
	}

	public int size() {
		return this.rows.size();
	}

	public Iterator<IExcelDataRow> iterator() {
		return this.rows.iterator();
	}
}
