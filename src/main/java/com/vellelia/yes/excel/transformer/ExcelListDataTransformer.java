package com.vellelia.yes.excel.transformer;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelFormat;
import com.vellelia.yes.excel.template.ExcelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List fields (combo box, check list box): the value, or each of its comma-separated values, is
 * shown as the text of its list item; a format string, when given, formats the value instead.
 */
public class ExcelListDataTransformer implements IExcelTransformer {

	@Override
	public Object transform(ExcelCell cell, Object value) {
		ExcelDisplay display = cell.getDisplay();
		if (display == null || display.getFormat() == null) {
			// Without a format the value passes through unchanged.
			return value;
		}
		ExcelFormat format = display.getFormat();
		return transform(format.getDataType(), format.getItemKey(), format.getFieldKeys(), format.getFormatString(),
				format.getListItems(), value);
	}

	@Override
	public Object transform(int dataType, String itemKey, String fieldKeys, String formatString, List<ExcelListItem> listItems,
			Object value) {
		// A format string takes precedence over the list items.
		if (formatString != null && !formatString.isEmpty()) {
			return FormatterManager.getDataFormatter(dataType).format(value, formatString);
		}
		if (value == null || listItems == null) {
			return "";
		}
		List<String> texts = new ArrayList<String>();
		// "a, B" with items a→Apple and b→Banana gives "Apple,Banana". Matching ignores case and
		// the spaces around each value, and values with no item are dropped.
		for (String v : value.toString().split(",")) {
			for (ExcelListItem item : listItems) {
				if (v.trim().equalsIgnoreCase(item.getValue())) {
					texts.add(item.getText());
				}
			}
		}
		return StringUtil.join(",", texts.iterator());
	}
}
