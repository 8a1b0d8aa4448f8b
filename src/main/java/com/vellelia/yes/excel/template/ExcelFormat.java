package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;

/**
 * Runtime copy of a template cell's format: data type (ExcelFormatDataType), pattern, dictionary
 * and its shown fields ("Code,Name"), list entries.
 */
public class ExcelFormat {

	private final int dataType;

	private final String formatString;

	private final String itemKey;

	private final String fieldKeys;

	private final List<ExcelListItem> listItems = new ArrayList<ExcelListItem>();

	public ExcelFormat(MetaExcelFormat format) {
		this.dataType = format.getDataType();
		this.formatString = format.getFormatString();
		this.itemKey = format.getItemKey();
		this.fieldKeys = format.getFieldKeys();
		// A format without list entries gets an empty list, never null.
		if (format.getListItems() != null) {
			for (MetaExcelListItem item : format.getListItems()) {
				listItems.add(new ExcelListItem(item.getValue(), item.getText()));
			}
		}
	}

	public int getDataType() {
		return dataType;
	}

	public String getFormatString() {
		return formatString;
	}

	public String getItemKey() {
		return itemKey;
	}

	public String getFieldKeys() {
		return fieldKeys;
	}

	/** The shown fields one by one; empty when none are set. */
	public String[] getFieldKeyList() {
		// For example, "Code,Name" gives [Code, Name]. Null or empty gives an empty array rather
		// than one empty key.
		return fieldKeys == null || fieldKeys.isEmpty() ? new String[0] : fieldKeys.split(",");
	}

	public List<ExcelListItem> getListItems() {
		return listItems;
	}

	public String createStyleKey() {
		// Only the data type and pattern shape the style, so formats differing only in dictionary
		// or list entries share one key.
		return dataType + "#" + formatString;
	}
}
