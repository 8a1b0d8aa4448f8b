package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.report.base.ReportDataUtil;

/**
 * 数据之间的相等判断比较 for the Excel export: the same rules as the report's (ReportDataUtil).
 */
public class ExcelDataUtil extends ReportDataUtil {
}
