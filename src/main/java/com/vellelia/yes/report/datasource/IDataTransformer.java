/*
 * A single hook that maps a value, given its report cell, to another object.
 */
package com.vellelia.yes.report.datasource;

import com.vellelia.yes.report.template.ReportCell;

/**
 * @desc 数据转换
 */
public interface IDataTransformer {
	Object transform(ReportCell cell, Object value);
}
