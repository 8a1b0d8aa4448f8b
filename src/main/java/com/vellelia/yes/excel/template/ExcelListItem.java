package com.vellelia.yes.excel.template;

/**
 * One entry of a list format: the value stored and the text shown in the cell.
 */
public class ExcelListItem {

	private final String value;

	private final String text;

	/**
	 * Both parts are kept as given, null included, and never change afterwards.
	 */
	public ExcelListItem(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
}
