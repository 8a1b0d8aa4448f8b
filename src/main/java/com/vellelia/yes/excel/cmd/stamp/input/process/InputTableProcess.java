/*
 * Binds one template table to its processing step; doProcess hands the output table, row action
 * and context to the input table, which walks its own rows and calls the action for each.
 */
package com.vellelia.yes.excel.cmd.stamp.input.process;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.IInputRowAction;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

/**
 * 导入表业务处理
 */
public class InputTableProcess {
	//导入模板表
	private ExcelTemplateTable templateTable = null;
	
	//构造方法
	public InputTableProcess(ExcelTemplateTable templateTable) {
		// The caller stores this processor under the template table's key.
		this.templateTable = templateTable;
	}
	
	/**
	 * 业务处理
	 * @param inTable		输入表
	 * @param outTable		输出表
	 * @param inputRowAction	输入行动作
	 * @param context		业务处理上下文
	 */
	public void doProcess(IInTable inTable, OutTable outTable, IInputRowAction inputRowAction, ExcelProcessContext context) throws Throwable {
		//遍历输入表行内容，并由参数中的输入行动进行业务处理
		inTable.doInputRowAction(outTable, inputRowAction, context);
	}	
}
