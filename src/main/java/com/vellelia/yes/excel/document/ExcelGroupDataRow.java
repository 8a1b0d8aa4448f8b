package com.vellelia.yes.excel.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group of rows: the group value of each level, and the rows (details and group head/tail
 * rows) in it, in order.
 */
public class ExcelGroupDataRow {
	private HashMap<Integer, Object> valueMap = new HashMap<Integer, Object>();
	private ArrayList<IExcelDataRow> detailRows = new ArrayList<IExcelDataRow>();

	/**
	 * One value per level; a later value for the same level replaces the earlier one.
	 */
	public void addValueMap(Integer level, Object value) {
		this.valueMap.put(level, value);
	}

	/**
	 * Levels already present are overwritten by the given values.
	 */
	public void addAllValueMap(Map<Integer, Object> values) {
		this.valueMap.putAll(values);
	}

	public HashMap<Integer, Object> getValueMap() {
		return this.valueMap;
	}

	public void addDetailRow(IExcelDataRow row) {
		this.detailRows.add(row);
	}

	/**
	 * Returns the live list, so changes to it change the group.
	 */
	public List<IExcelDataRow> getDetailRows() {
		return this.detailRows;
	}

	public IExcelDataRow getRow(int index) {
		return this.detailRows.get(index);
	}

	public Iterator<IExcelDataRow> iterator() {
		return this.detailRows.iterator();
	}
}
