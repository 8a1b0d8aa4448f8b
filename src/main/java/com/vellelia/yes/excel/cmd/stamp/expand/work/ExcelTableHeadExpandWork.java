/*
 * Expand work that lays out the header side of an expanded table in the workbook itself. For each
 * row dimension it shifts sheet cells right to make room, writes a caption cell for every
 * dimension value, and widens the matching detail head. It then gives the detail heads of fixed
 * fields a row span covering the expanded header rows, and drops detail-head fields from the
 * table. Next it writes each remaining field's cell position into the YIGO_TEMPLATE sheet, and
 * last removes dimension and expand fields, so their system-sheet entries are written while they
 * are still in the table.
 */
package com.vellelia.yes.excel.cmd.stamp.expand.work;

import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelTemplateUtils;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.expand.IExpandWork;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelTableHeadExpandWork implements IExpandWork<ExcelTemplateField, ExcelTemplateField> {

	private Workbook workbook = null;
	private StampExcelStyleFactory styleFactory = null;
	private ExcelTemplateTable templateTable = null;

	public ExcelTableHeadExpandWork(Workbook workbook
		, ExcelTemplateTable templateTable
		, StampExcelStyleFactory styleFactory) {
		this.workbook = workbook;
		this.templateTable = templateTable;
		this.styleFactory = styleFactory;
	}

	@Override
	public void doWork(List<String> fixedKeys,
			List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> rows,
			List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> cols) {
		int maxDimensionCount = 0;
		for (DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> dim : rows) {
			
			// The largest dimension count among the source fields sets how many header rows the
			// expanded captions take.
			maxDimensionCount = Math.max(dim.getSourceField().getDimensionCount(), maxDimensionCount);
			
			shiftExpandCells(dim, this.templateTable, this.workbook);
			
			ArrayList<ExcelTemplateField> expandFields = new ArrayList<ExcelTemplateField>();
			// 开始列作为基准点
			int baseColIndex = dim.getSourceField().getColIndex();
			calcChildrenExpandFields(dim.getChildren(), expandFields, baseColIndex);
			for (ExcelTemplateField field : expandFields) {
				fillFieldCaption(field, this.workbook, this.styleFactory);
			}
			
			//----------------处理明细头-----------------------------------------
			ExcelTemplateField sourceField = dim.getSourceField();
			ExcelTemplateField detailHeadField = this.templateTable.getDetailHeadField(sourceField.getColIndex());
			// Example: a detail head spanning 1 column over a dimension with 4 leaves ends up
			// spanning 4 columns.
			if (detailHeadField != null) {
				// 明细头按扩展出的列数合并列
				detailHeadField.setColSpan(detailHeadField.getColSpan() + dim.getLeafCount() - 1);
			}
			//------------------------------------------------------------------
		}
		
		// Two dimension levels plus a detail head give a span of 3 rows; without a detail head the
		// span is 2.
		int headRowSpan = maxDimensionCount;
		if (this.templateTable.hasDetailHead()) {
			// 如果含有明细头时，则明细头至少占用一行，即扩展字段至少占用到明细头的上一行
			headRowSpan++; 
		}
		
		// 固定字段的明细头进行行合并
		for (String key : fixedKeys) {
			ExcelTemplateField field = this.templateTable.getField(key);
			ExcelTemplateField detailHeadField = this.templateTable.getDetailHeadField(field.getColIndex());
			// Heads already widened by an expansion have a column span above 1, and their row span
			// is left as it is.
			if (detailHeadField != null && detailHeadField.getColSpan() <= 1) {
				detailHeadField.setRowSpan(headRowSpan);
			} 
		}
		
		// 去掉表格中的明细头字段
		removeDetailHeadInTemplateTable(this.templateTable);
		
		for (ExcelTemplateField f : this.templateTable.getFields()) {
			updateSytemSheet(workbook, f);
		}
		
		removeBaseExpandField(this.templateTable);
	}

	private void removeBaseExpandField(ExcelTemplateTable table) {
		// Matching fields are collected first and removed in a second loop, so the table is not
		// changed while getFields() is being walked.
		ArrayList<ExcelTemplateField> removeFields = new ArrayList<ExcelTemplateField>();
		for (ExcelTemplateField f : table.getFields()) {
			if (f.isDimensionField() || f.isExpandField()) {
				removeFields.add(f);
			}
		}
		
		for (ExcelTemplateField f : removeFields) {
			table.remove(f);
		}
	}

	private void removeDetailHeadInTemplateTable(ExcelTemplateTable table) {
		// Only fields above the first detail row that have source type 2 are removed here.
		ArrayList<ExcelTemplateField> removeFields = new ArrayList<ExcelTemplateField>();
		int startDetailIndex = table.getStartDtlRowIndex();
		
		for (ExcelTemplateField f : table.getFields()) {
			if (f.getRowIndex() < startDetailIndex) {
				if (f.getSourceType() == 2) {
					removeFields.add(f);
				}
			}
			
		}
		
		for (ExcelTemplateField f : removeFields) {
			table.remove(f);
		}
	}

	private void shiftExpandCells(
			DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> dim,
			ExcelTemplateTable templateTable, Workbook wb) {
		// 偏移量 = 最大层展开单元格个数 - 1
		int offset = dim.getLeafCount() - 1;
		// 逻辑列
		int logicCol = dim.getSourceField().getColIndex();
		// 取输出开始坐标Y
		int outYStart = templateTable.getFirstRowIndex();
		// 展开行
		int rowIndex = dim.getSourceField().getRowIndex();
		// sheet
		Sheet sheet = wb.getSheet(dim.getSourceField().getSheetName());
		
		// Each row from the table's first row down to the expand row shifts right of the logical
		// column by offset. A missing row in that range has no cells and is skipped.
		for (int rIndex = outYStart; rIndex <= rowIndex; rIndex++) {
			Row row = sheet.getRow(rIndex);
			if (row == null) continue;
			// getLastCellNum is passed as the end of the shifted range, so every cell from the
			// column after the logical column to the row's end moves offset columns right.
			short start = row.getLastCellNum();
			sheet.getRow(rIndex).shiftCellsRight(logicCol + 1, start, offset);
		}
	}

	private void fillFieldCaption(ExcelTemplateField field, Workbook workbook, StampExcelStyleFactory styleFactory) {
		// The field's define is written as the cell text at its expanded row and column, styled
		// through the factory.
		Sheet sheet = ExcelUtil.getSheet(workbook, field.getSheetName());
		ExcelUtil.setCellValue(sheet, field.getRowIndex(), field.getColIndex(), field.getDefine(), field, styleFactory);
	}

	private void calcChildrenExpandFields(
			List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> children,
			List<ExcelTemplateField> expandFields
			, int baseColIndex) {
		// Leaves have no children, which ends the recursion.
		if (children == null || children.size() == 0) return;
		
		int offset = 0;
		// Example: at base column 5, a child with 2 leaves gets column 5 and span 2, its own
		// children start at column 5, and the next sibling gets column 7; each caption sits on its
		// dimension field's row.
		for (DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> item : children) {
			
			ExcelTemplateField dimensionField = item.getDimensionField();
			// 设置展开以后的坐标
			ExcelTemplateField expandField = ExcelTemplateField.create(
				item.getData().getCaption(), dimensionField.getRowIndex(), baseColIndex + offset
					, dimensionField.getSheetName());
			expandField.setExpandBy(dimensionField);
			expandFields.add(expandField);
			
			int leafCount = item.getLeafCount();
			// 设置展开字段合并
			expandField.setColSpan(leafCount);
			
			// 计算孩子节点
			calcChildrenExpandFields(item.getChildren(), expandFields, baseColIndex + offset);
			
			offset += leafCount;
		}
	}
	
	private void updateSytemSheet(Workbook workbook, ExcelTemplateField field) {
		Sheet sysSheet = ExcelUtil.getSheet(workbook, "YIGO_TEMPLATE");
		// Bind strings use one-based row and column numbers, so a field at zero-based row 2,
		// column 3 is built from 3 and 4.
		String bindCellCaption = ExcelTemplateUtils.getBindCellStr(field.getSheetName()
				, field.getRowIndex() + 1, field.getColIndex() + 1);
		// 找到行
		int rowIndex = findRowIndexByDefine(sysSheet, field.getDefine());
		// A field whose define has no row in the system sheet is left unrecorded.
		if (rowIndex < 0) return;
		// 写入属性绑定位置
		ExcelUtil.setCellFormula(sysSheet, rowIndex, 5, bindCellCaption);
		
		// 明细字段
		ExcelTemplateField detailHeadField = this.templateTable.getDetailHeadField(field.getColIndex());
		// The detail head's position goes to column 14 of the same row, and only when a detail
		// head covers the field's column.
		if (detailHeadField != null) {
			bindCellCaption = ExcelTemplateUtils.getBindCellStr(detailHeadField.getSheetName()
					, detailHeadField.getRowIndex() + 1, detailHeadField.getColIndex() + 1);
			ExcelUtil.setCellFormula(sysSheet, rowIndex, 14, bindCellCaption);
		}
	}
	
	private int findRowIndexByDefine(Sheet sysSheet, String define) {
		if (define == null) return -1;
		// Row 0 is skipped and column 6 is compared with the define; the first matching row is
		// returned, and -1 means no row matched.
		for (int row = 1; row <= sysSheet.getLastRowNum(); row++) {
			Object value = ExcelUtil.getCellValue(sysSheet, row, 6);
			if (define.equals(value)) {
				return row;
			}
		}
		return -1;
	}

}
