/*
 * Turns a cell's raw value into its display form. If the cell has a display format, the value goes
 * through the formatter for that format's data type, using the format string. Otherwise the value
 * is returned unchanged.
 */
package com.vellelia.yes.excel.transformer;

import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelFormat;
import com.vellelia.yes.excel.template.ExcelListItem;

import java.util.List;

public class ExcelDefaultDataTransformer implements IExcelTransformer {
	public ExcelDefaultDataTransformer() {

	}

	@Override
	public Object transform(ExcelCell cell, Object value) {
		// A null value is returned before the display is examined, so formatters never receive
		// null.
		if (value == null) {
			return value;
		}
		Object result = value;

		ExcelDisplay display = cell.getDisplay();
		if (display != null) {
			ExcelFormat format = display.getFormat();
			if (format != null) {
				// The overload below uses only the data type and format string from these
				// arguments.
				result = transform(format.getDataType(), format.getItemKey(), format.getFieldKeys(), format.getFormatString(), format.getListItems(), value);
			}
		}

		return result;
	}

	@Override
	public Object transform(int dataType, String itemKey, String fieldKeys, String formatString, List<ExcelListItem> listItems, Object value) {
		// The formatter is looked up again on every call, by data type.
		IDataFormatter formatter = FormatterManager.getDataFormatter(dataType);
		return formatter.format(value, formatString);
	}

}
