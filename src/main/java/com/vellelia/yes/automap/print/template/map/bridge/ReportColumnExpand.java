/*
 * Holds the expand settings of a report column, set through setters, and writes them as a
 * ColumnExpand XML element whose two type attributes pass through the report meta enums.
 */
package com.vellelia.yes.automap.print.template.map.bridge;

import com.vellelia.yigo.meta.report.ReportColumnExpandSourceType;
import com.vellelia.yigo.meta.report.ReportColumnExpandType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * How a cell of an expanding column expands: its title or its data, and from where.
 */
public class ReportColumnExpand extends AbstractReportNode {
	/**
	 * Each field starts empty, and an empty type leaves its attribute out of the element.
	 */
	private String sourceType = "";
	private String expandType = "";
	private String columnKey = "";

	public ReportColumnExpand() {
		super("", "");
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setExpandType(String expandType) {
		this.expandType = expandType;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("ColumnExpand");
		if (!expandType.isEmpty()) {
			// Parsing turns the text into the meta expand type, and String.valueOf writes that
			// value's text form.
			element.setAttribute("ExpandType", String.valueOf(ReportColumnExpandType.parse(expandType)));
		}
		if (!sourceType.isEmpty()) {
			element.setAttribute("SourceType", String.valueOf(ReportColumnExpandSourceType.parse(sourceType)));
		}
		// Unlike the two types, ColumnKey is handed to attr with no emptiness check here.
		attr(element, "ColumnKey", columnKey);
		return element;
	}
}
