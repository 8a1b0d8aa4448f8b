/*
 * One row of a section, written as a Row element with its cells in the order they were created.
 * The defaults are type Fix, height 30 and an empty table key, and cells are added only through
 * createCell.
 */
package com.vellelia.yes.automap.print.template.map.bridge;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A row of a report section and its cells, one per column.
 */
public class ReportRow extends AbstractReportNode {
	public static final int DEFAULT_HEIGHT = 30;

	private String type = "Fix";
	private String tableKey = "";
	/**
	 * The height is always written with setAttribute, so a row left at the default comes out with
	 * Height 30.
	 */
	private int height = DEFAULT_HEIGHT;
	private final List<ReportCell> cells = new ArrayList<ReportCell>();

	public ReportRow() {
		super("", "");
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

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ReportCell createCell(String key, String caption) {
		ReportCell cell = new ReportCell(key, caption);
		cells.add(cell);
		return cell;
	}

	public int size() {
		return cells.size();
	}

	/**
	 * getItem and getCell do the same lookup, and an index outside 0 to size() minus 1 makes the
	 * list throw IndexOutOfBoundsException.
	 */
	public ReportCell getItem(int index) {
		return cells.get(index);
	}

	public ReportCell getCell(int index) {
		return cells.get(index);
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Row");
		attr(element, "Type", type);
		element.setAttribute("Height", String.valueOf(height));
		attr(element, "TableKey", tableKey);
		for (ReportCell cell : cells) {
			element.appendChild(cell.toElement(doc));
		}
		return element;
	}
}
