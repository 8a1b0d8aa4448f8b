/*
 * Formats a report cell's value with the formatter chosen by the format's data type and format
 * string. The value passes through unchanged when the cell has no display or no format.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.format.FormatterManager;
import com.vellelia.yes.report.format.IDataFormatter;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;

public class ReportDefaultDataTransformer implements IDataTransformer {

	public Object transform(ReportCell cell, Object value) {
		
		Object result = value;
		
		ReportDisplay display = cell.getDisplay();
		if (display != null) {
			ReportFormat format = display.getFormat();
			if (format != null) {
				String sFormat = format.getFormatString();
				// Unlike the list transformer, this formats even when the format string is null or
				// empty.
				IDataFormatter formatter = FormatterManager.getDataFormatter(format.getDataType());
				result = formatter.format(value, sFormat);
			}
		}
		
		return result;
	}

}
