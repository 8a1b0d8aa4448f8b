package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One sheet of a stamp template: its tables by data table key, in the order added, and its column
 * widths.
 */
public class ExcelTemplateSheet {

	private final String sheetName;

	private final Map<String, ExcelTemplateTable> tables = new LinkedHashMap<String, ExcelTemplateTable>();

	private final List<ExcelTemplateColumn> columns = new ArrayList<ExcelTemplateColumn>();

	public ExcelTemplateSheet(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void addTemplateTable(ExcelTemplateTable table) {
		// Keyed by getKey, which is final, so a later setTableKey does not move the table within
		// the map.
		tables.put(table.getKey(), table);
	}

	/** The table made for the data table key, or null. */
	public ExcelTemplateTable getTemplateTable(String tableKey) {
		// Looks up by the key the table was made with, then by its current data table key, since
		// setTableKey may have changed it.
		ExcelTemplateTable table = tables.get(tableKey);
		if (table == null) {
			for (ExcelTemplateTable t : tables.values()) {
				if (t.getTableKey().equals(tableKey)) {
					return t;
				}
			}
		}
		return table;
	}

	public Collection<ExcelTemplateTable> getTemplateTables() {
		return tables.values();
	}

	public List<ExcelTemplateColumn> getColumns() {
		return columns;
	}

	public void addColumn(ExcelTemplateColumn column) {
		columns.add(column);
	}
}
