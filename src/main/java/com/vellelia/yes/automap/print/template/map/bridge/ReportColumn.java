package com.vellelia.yes.automap.print.template.map.bridge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A column of a report section: its width in points, and for an expanding column the key of
 * what it expands by.
 */
public class ReportColumn extends AbstractReportNode {
	private int width = 0;
	/**
	 * Columns are fixed unless set otherwise.
	 */
	private String type = "Fix";
	private String expandKey = "";

	public ReportColumn(String key, String caption) {
		super(key, caption);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExpandKey() {
		return expandKey;
	}

	public void setExpandKey(String expandKey) {
		this.expandKey = expandKey;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Column");
		attr(element, "Key", key);
		attr(element, "Type", type);
		// Width is always written, 0 included, while the other attributes are left out when empty.
		element.setAttribute("Width", String.valueOf(width));
		attr(element, "ExpandKey", expandKey);
		return element;
	}
}
