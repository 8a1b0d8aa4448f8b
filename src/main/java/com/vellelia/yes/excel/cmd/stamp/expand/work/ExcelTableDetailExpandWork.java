/*
 * Expand work that rewrites a template table's field layout for each row dimension. It shifts the
 * fields to the right of the dimension's source column by leaf count minus one. It then adds one
 * new field per leaf in the columns this frees. Finally it replaces the table key with the expand
 * target key derived from the table's own key.
 */
package com.vellelia.yes.excel.cmd.stamp.expand.work;

import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.expand.IExpandWork;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

import java.util.List;

public class ExcelTableDetailExpandWork implements IExpandWork<ExcelTemplateField, ExcelTemplateField> {

	
	private ExcelTemplateTable baseExcelTemplateTable;
	
	public ExcelTableDetailExpandWork(ExcelTemplateTable excelTemplateTable) {
		this.baseExcelTemplateTable = excelTemplateTable;
	}

	@Override
	public void doWork(List<String> fixedKeys,
			List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> rows,
			List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> cols) {
		
		for (DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> dim : rows) {
			expandTemplateTable(dim, this.baseExcelTemplateTable);
		}
		
		String expandTargetKey = getExpandTargetKey(this.baseExcelTemplateTable.getKey());
		// This runs after every dimension has been processed, so the key changes once per doWork
		// call.
		this.baseExcelTemplateTable.setTableKey(expandTargetKey);
	}

	private void expandTemplateTable(DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> dim
			, ExcelTemplateTable templateTable) {
		// 模板表从扩展单元格右方开始的列都作相应的偏移
		ExcelTemplateField expField = dim.getSourceField();
		// With 3 leaves, cells after the source column move 2 columns, so the source column and
		// the two freed columns hold the three leaves.
		templateTable.shiftCellIndexAfter(expField.getRowIndex()
				, expField.getColIndex(), dim.getLeafCount() - 1);
		
		// 创建展开明细字段
		createExpandDetailFields(dim, templateTable);
	}

	private void createExpandDetailFields(DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> dim,
			ExcelTemplateTable templateTable) {
		List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> leafItems = dim.getAllLeafs();
		
		int offset = 0;
		ExcelTemplateField sourceField = dim.getSourceField();
		int rowIndex = sourceField.getRowIndex();
		for (DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> item : leafItems) {
			// Each leaf's path key becomes the new field's key. Leaves take consecutive columns
			// from the source column, on the source field's row and sheet, and each gets source
			// type 0 and the source's data type.
			ExcelTemplateField f = ExcelTemplateField.create(item.getPathKey()
					, rowIndex, sourceField.getColIndex() + offset, sourceField.getSheetName());
			f.setSourceType(0);
			f.setDataType(sourceField.getDataType());
			templateTable.addField(f);
			offset++;
		}
	}

}
