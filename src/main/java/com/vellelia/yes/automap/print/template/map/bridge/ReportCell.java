/*
 * Holds one cell of the print-template model and writes it as a Cell element. The fields start at
 * defaults (Text content, Const source, empty keys) and are changed through the setters before
 * toElement runs. The display and column-expand nodes are created with the cell and stay the same
 * instances, so callers configure them through their getters.
 */
package com.vellelia.yes.automap.print.template.map.bridge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A cell of a report row: a caption (constant text) or a field of a table, how it is shown, and
 * how it merges with its neighbours.
 */
public class ReportCell extends AbstractReportNode {
	/**
	 * Written out as the Type attribute of the Cell element.
	 */
	private String contentType = "Text";
	private String sourceType = "Const";
	private String tableKey = "";
	private String fieldKey = "";
	private String imageSourceType = "";
	private boolean merged = false;
	/**
	 * The row and column spans are written only when this flag is set, so a cell that is merged
	 * but not the head leaves them out even if they were set.
	 */
	private boolean mergedHead = false;
	private int mergedRowSpan = 0;
	private int mergedColumnSpan = 0;
	private boolean columnExpand = false;
	/**
	 * Built with the cell even when column expansion is off, and serialized only when columnExpand
	 * is true.
	 */
	private final ReportColumnExpand columnExpandNode = new ReportColumnExpand();
	private final ReportDisplay display = new ReportDisplay();

	public ReportCell(String key, String caption) {
		super(key, caption);
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setImageSourceType(String imageSourceType) {
		this.imageSourceType = imageSourceType;
	}

	public boolean isMerged() {
		return merged;
	}

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	public boolean isMergedHead() {
		return mergedHead;
	}

	public void setMergedHead(boolean mergedHead) {
		this.mergedHead = mergedHead;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public boolean isColumnExpand() {
		return columnExpand;
	}

	public void setColumnExpand(boolean columnExpand) {
		this.columnExpand = columnExpand;
	}

	public ReportColumnExpand getColumnExpand() {
		return columnExpandNode;
	}

	public ReportDisplay getDisplay() {
		return display;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Cell");
		attr(element, "Key", key);
		attr(element, "Caption", caption);
		attr(element, "Type", contentType);
		attr(element, "SourceType", sourceType);
		attr(element, "TableKey", tableKey);
		attr(element, "FieldKey", fieldKey);
		attr(element, "ImageSourceType", imageSourceType);
		// The flags below are written only when true, so a cleared flag leaves no attribute at all
		// rather than a false value.
		if (merged) {
			element.setAttribute("IsMerged", "true");
		}
		if (mergedHead) {
			element.setAttribute("IsMergedHead", "true");
			element.setAttribute("MergedRowSpan", String.valueOf(mergedRowSpan));
			element.setAttribute("MergedColumnSpan", String.valueOf(mergedColumnSpan));
		}
		if (columnExpand) {
			element.setAttribute("ColumnExpand", "true");
			element.appendChild(columnExpandNode.toElement(doc));
		}
		// The Display child always comes last, after any ColumnExpand child.
		element.appendChild(display.toElement(doc));
		return element;
	}
}
