/*
 * Checks each non-empty row against the check rule of each field. A rule's parameters are filled
 * with values from the same row, and the formatted rule is evaluated by the context. Each failure
 * is recorded with its sheet, cell and parameter values. Nothing is written to the output table.
 */
package com.vellelia.yes.excel.cmd.stamp.input.process.action;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.excel.template.util.ExcelTemplateUtils;
import com.vellelia.yigo.common.util.SimpleStringFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入行校验行动作
 */
public class InputRowCheckAction implements IInputRowAction {

	@Override
	public void doAction(int rowIndex, IInTable inTable, OutTable outTable, ExcelTemplateTable templateTable,
			ExcelProcessContext context) throws Throwable {
		//判断有行号是否为空
		if(templateTable.isDtlTable() && inTable.isEmptySheetRow(templateTable.getSheetName(), rowIndex))
			return;
		//判断表格行是否为空
		if(inTable.isEmptyTableRow(templateTable.getSheetName(), templateTable.getTableKey(), rowIndex))
			return;
		for(ExcelTemplateField templateField : (List<ExcelTemplateField>) (List) templateTable.getFields()) {
			if(templateField.isIgnore4Import()) continue;
			String checkRule = templateField.getCheckRule();
			if(StringUtil.isBlankOrNull(checkRule)) continue;
			//获取校验规则中的参数列表
			List<String> params = SimpleStringFormat.extrace(checkRule);
			String[] keys = new String[params.size()];
			Object[] values = new Object[params.size()];
			//获取参数的值
			for(int i = 0; i < params.size(); i++) {
				ExcelTemplateField field = templateTable.getField(params.get(i));
				// A parameter that names no field leaves null key and value slots, which still go
				// to the formatter.
				if(field == null) continue;
				keys[i] = params.get(i);
				// Values always come from the current row, even for fields with a fixed template
				// row.
				values[i] = inTable.getValue(rowIndex, field.getColIndex(), context);
			}
			
			boolean result = context.check(SimpleStringFormat.format_v2(checkRule, keys, values));
			if(!result) {
				StringBuilder errorInfo = new StringBuilder();
				// Row and column indexes are zero-based here and are shifted by one for the cell
				// key.
				String excelCellKey = ExcelTemplateUtils.getExcelCellKey(rowIndex + 1, templateField.getColIndex() + 1);
				errorInfo.append(templateField.getSheetName()).append("!").append(excelCellKey).append("; ").append(checkRule);
				List<String> keyList = new ArrayList<String>();
				for (int i = 0; i < keys.length; i ++) {
					// keyList keeps a repeated parameter from being listed twice in the message.
					if (!keyList.contains(keys[i])) {
						 errorInfo.append("; ").append(keys[i]).append("=").append(values[i]);
						 keyList.add(keys[i]);
					}
				}
				// No exception is raised, so the remaining fields of the row are still checked.
				context.recordError(errorInfo);
			}
		}
		
	}

}
