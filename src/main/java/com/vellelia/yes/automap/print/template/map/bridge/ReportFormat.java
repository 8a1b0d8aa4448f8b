package com.vellelia.yes.automap.print.template.map.bridge;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The format of a cell's value: its data type ("Text", "Number", "Date", "List", "Dict", ...),
 * its pattern, the dictionary it names, and the items of a list.
 */
public class ReportFormat extends AbstractReportNode {
	private String dataType = "Text";
	private String formatString = "";
	private String itemKey = "";
	private final List<ReportListItem> items = new ArrayList<ReportListItem>();

	public ReportFormat() {
		super("", "");
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void addItem(ReportListItem item) {
		items.add(item);
	}

	public List<ReportListItem> getItems() {
		return items;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Format");
		attr(element, "DataType", dataType);
		attr(element, "FormatString", formatString);
		attr(element, "ItemKey", itemKey);
		for (ReportListItem item : items) {
			element.appendChild(item.toElement(doc));
		}
		return element;
	}
}
