/*
 * Reads dimension values for an expand field directly from a filled-in sheet rather than from
 * document data. The constructor sorts the table's fields by column, so that the next field in a
 * row can bound the range. getDimensionValues then reads the cells between the expand source
 * field's column and that bound, on the given field's row, and keeps each distinct non-blank text
 * once.
 */
package com.vellelia.yes.excel.cmd.stamp.expand;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReader;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.expand.AbstractDimensionsCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @描述: 从模板获取维度项（即从Excel文件获取维度项）.
 * 
 */
public class SheetDimensionCreator extends AbstractDimensionsCreator<ExcelTemplateField, ExcelTemplateField> {

	private ExcelTemplateTable templateTable = null;
	private IInputReader sheetReader = null;
	
	public SheetDimensionCreator(ExcelTemplateTable table, IInputReader sheetReader) {
		this.templateTable = table;
		this.sheetReader = sheetReader;
		// 排序模板字段，按列顺序排序
		sortFields(this.templateTable);
	}

	private void sortFields(ExcelTemplateTable table) {
		List<ExcelTemplateField> fields = table.getFields();
		Collections.sort(fields, new SheetDimensionComparator(this));
	}

	/**
	 * 获取扩展单元格的最后一列，即最后一个扩展单元格所在列
	 * 
	 * @param field
	 * @param rowIndex
	 * @return
	 */
	private int getLastExpandTargetColIndex(ExcelTemplateField field, int rowIndex) {
		// 当前行最后一列索引号
		int lastColIndex = this.sheetReader.getLastCellNum(rowIndex);
		// With the expand source at column 2 and the next field in the row at column 6, the range
		// ends at 5; without a next field it runs to the reader's last cell number minus one.
		ExcelTemplateField nextField = this.templateTable.getNextFieldInSameRow(field);
		if (nextField == null) {
			return lastColIndex - 1;
		}
		return nextField.getColIndex() - 1;
	}

	@Override
	protected List<IPairItem> getDimensionValues(ExcelTemplateField field) throws Throwable {
		List<IPairItem> result = new ArrayList<IPairItem>();
		// A field with no expand source yields an empty list, not null.
		ExcelTemplateField expandField = this.templateTable.getExpandSourceField(field.getKey());
		if (expandField == null) return result;
		
		int rowIndex = field.getRowIndex();
		int fromColIndex = expandField.getColIndex();
		
		/**
		 * 这时候要获取明细最后一列
		 */
		int endColIndex = getLastExpandTargetColIndex(expandField, rowIndex);
		
		List<String> values = new ArrayList<String>();
		for (int col = fromColIndex; col <= endColIndex; col++) {
			// The row comes from the field passed in, while the columns come from its expand
			// source field.
			Object obj = this.sheetReader.getValue(rowIndex, col, null);
			String value = TypeConvertor.toString(obj);
			if (StringUtil.isBlankOrNull(value) == false) { // 如果获取到的不为空时，才增加
				// Duplicates are dropped and first-seen order is kept, so cells A, B, A give the
				// two items A and B, with the text used for both arguments of PairItem.
				if (values.contains(value) == false) { // 去重
					values.add(value);
				}
			}
		}
		
		for (String value : values) {
			result.add(new PairItem(value, value));
		}
		
		return result;
	}
}
