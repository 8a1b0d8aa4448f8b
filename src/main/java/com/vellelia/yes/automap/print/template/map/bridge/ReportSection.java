/*
 * Holds one section's columns and rows and writes them as a Section element that contains a
 * Columns element and a Rows element, each filled in list order. Columns are made through
 * createColumn, while rows are built elsewhere and added with addRow.
 */
package com.vellelia.yes.automap.print.template.map.bridge;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A section of the report grid ("Paragraph" for the head fields, "Table" for a detail table):
 * its columns and rows.
 */
public class ReportSection extends AbstractReportNode {
	private String type = "Paragraph";
	private String tableKey = "";
	private final List<ReportColumn> columns = new ArrayList<ReportColumn>();
	private final List<ReportRow> rows = new ArrayList<ReportRow>();

	/**
	 * Only the key is supplied, so the caption starts empty and the type starts as Paragraph.
	 */
	public ReportSection(String key) {
		super(key, "");
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public ReportColumn createColumn(String key, String caption) {
		ReportColumn column = new ReportColumn(key, caption);
		columns.add(column);
		return column;
	}

	public List<ReportColumn> getColumns() {
		return columns;
	}

	public void addRow(ReportRow row) {
		rows.add(row);
	}

	public List<ReportRow> getRows() {
		return rows;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Section");
		attr(element, "Key", key);
		attr(element, "Caption", caption);
		attr(element, "Type", type);
		// The Columns and Rows wrappers are written even when empty, so every Section has both
		// children.
		Element columnsElement = doc.createElement("Columns");
		for (ReportColumn column : columns) {
			columnsElement.appendChild(column.toElement(doc));
		}
		element.appendChild(columnsElement);
		Element rowsElement = doc.createElement("Rows");
		for (ReportRow row : rows) {
			rowsElement.appendChild(row.toElement(doc));
		}
		element.appendChild(rowsElement);
		return element;
	}
}
