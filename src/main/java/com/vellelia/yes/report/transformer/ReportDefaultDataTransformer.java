/*
 * Formats a report cell's value with the formatter that FormatterManager picks for the cell
 * format's data type, using the format string as the pattern.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.format.FormatterManager;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportDisplay;
import com.vellelia.yes.report.template.ReportFormat;

/**
 * 默认的数据转换器
 */
public class ReportDefaultDataTransformer implements IDataTransformer {

    @Override
    public Object transform(ReportCell cell, Object value) {
        Object result = value;
        ReportDisplay display = cell.getDisplay();
        
        if (display != null) {
            ReportFormat format = display.getFormat();

            if (format != null) {
                String sFormat = format.getFormatString();

                // Without a display, a format or a non-empty format string, the value is returned
                // as given.
                if (sFormat != null && !sFormat.isEmpty()) {
                    result = FormatterManager.getDataFormatter(format.getDataType()).format(value, sFormat);
                }
            }
        }

        return result;
    }
}
