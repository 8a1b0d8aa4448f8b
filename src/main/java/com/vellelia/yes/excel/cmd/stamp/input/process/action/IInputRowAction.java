package com.vellelia.yes.excel.cmd.stamp.input.process.action;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

/**
 * 输入行执行动作
 */
public interface IInputRowAction {
	/**
	 * 业务处理
	 * @param rowIndex		行序号（基0）
	 * @param inTable		输入表
	 * @param outTable		输出表
	 * @param templateTable	导入模板表
	 * @param context		处理上下文
	 */
	public void doAction(int rowIndex, IInTable inTable, OutTable outTable, ExcelTemplateTable templateTable, ExcelProcessContext context) throws Throwable;
}
