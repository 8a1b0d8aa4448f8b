package com.vellelia.yes.report.template;

/**
 * One item of a list format: the stored value (a Long for numeric values, else a String) and the
 * text shown for it.
 */
public class ReportListItem {
	private Object value = null;
	private String text = "";

	public ReportListItem(Object value, String text) {
		// The value is kept as given; a Long never equals a String of the same digits.
		this.value = value;
		this.text = text;
	}

	public Object getValue() {
		return this.value;
	}

	public String getText() {
		return this.text;
	}
}
