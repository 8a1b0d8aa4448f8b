/*
 * Holds one pair of stored value and printed text of a list format, written as a ListItem element.
 */
package com.vellelia.yes.automap.print.template.map.bridge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One item of a list format: the text printed for a stored value.
 */
public class ReportListItem extends AbstractReportNode {
	private final String text;
	private final String value;

	public ReportListItem(String text, String value) {
		super("", "");
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("ListItem");
		// Unlike attr, both attributes are always written, with an empty string in place of null.
		element.setAttribute("Value", value == null ? "" : value);
		element.setAttribute("Text", text == null ? "" : text);
		return element;
	}
}
