package com.vellelia.yes.excel.template;

/**
 * Callback applied to a cell while traversing column-expansion objects.
 */
public interface IExcelCellProcess {

	/**
	 * Cell处理方法
	 * 
	 * @param obj  Object对象
	 * @param cell ExcelCell
	 */
	void process(Object obj, ExcelCell cell);
}
