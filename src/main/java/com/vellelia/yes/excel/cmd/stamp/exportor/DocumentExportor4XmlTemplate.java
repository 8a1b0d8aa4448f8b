/*
 * Builds a streaming POI workbook from a metadata Excel template and a document. export turns the
 * template into a virtual workbook, computes column expansion, and runs ExcelDocumentProcess to
 * group table rows into data rows. It then writes each virtual sheet row by row. Fixed rows land
 * at their template index shifted by detailOffset, the count of extra rows that earlier detail
 * rows inserted. Detail rows expand into one sheet row per Expand, Detail or GroupDetail data row.
 * All cell writes go through fillCellData or fillExpandData, which read field, const or formula
 * values, apply styles, merges and transformers, and track column widths in a per-sheet map. The
 * shared excelContext carries the current row, table and detail rows to formula evaluation, so it
 * is set before each cell is evaluated.
 */
package com.vellelia.yes.excel.cmd.stamp.exportor;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.normal.ExcelDataUtil;
import com.vellelia.yes.excel.cmd.normal.ExcelStyleFactory;
import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yes.excel.document.ExcelDocumentProcess;
import com.vellelia.yes.excel.document.ExcelExpandDataRow;
import com.vellelia.yes.excel.document.ExcelGroupDetailRow;
import com.vellelia.yes.excel.document.GroupContext;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yes.excel.parser.ExcelContext;
import com.vellelia.yes.excel.template.ColumnExpandItem;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelRow;
import com.vellelia.yes.excel.template.ExcelSheet;
import com.vellelia.yes.excel.template.ExcelWorkbook;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yes.excel.transformer.IExcelTransformer;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.util.StampExcelUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 这是处理系统中使用的Excel模板的单据导出器
 */
public class DocumentExportor4XmlTemplate implements IDocumentExportor {

	// 运行环境
	private DefaultContext context = null;

	// Excel处理环境
	private ExcelContext excelContext = null;

	// Excel文件
	private Workbook workBook = null;

	// Excel模板
	private MetaExcelWorkbook metaWorkbook = null;

	// 虚拟Excel，在执行过程中使用
	private ExcelWorkbook virtualWorkbook = null;

	// 值转换器工厂
	private ExcelTransformerFactory transformerFactory = null;

	// 样式工厂
	private ExcelStyleFactory styleFactory = null;

	public DocumentExportor4XmlTemplate(MetaExcelWorkbook metaWorkbook, DefaultContext context) {
		this.context = context;
		this.metaWorkbook = metaWorkbook;

		// SXSSF keeps only a window of 500 rows in memory and flushes older ones, so rows far
		// behind the current write position cannot be reopened.
		workBook = new SXSSFWorkbook(500);

		styleFactory = new ExcelStyleFactory(workBook);
		transformerFactory = new ExcelTransformerFactory();
	}

	public Workbook getWorkbook() {
		return workBook;
	}

	@Override
	public void export(Document document, String contHeadTable) throws Throwable {
		// A new ExcelContext per export call, so state such as the expand count and detail rows
		// starts fresh for each document.
		this.excelContext = new ExcelContext(context);

		MetaDataObject metaDataObject = document.getMetaDataObject();

		context.setDocument(document);
		context.setFormKey(metaWorkbook.getFormKey());
		context.setDataObject(metaDataObject);

		this.excelContext.setDocument(document);

		virtualWorkbook = new ExcelWorkbook(metaDataObject, this.metaWorkbook, context.getMidParser());
		virtualWorkbook.calcExpandColumn(context.getMidParser(), document, metaDataObject);

		ExcelDocumentProcess process = new ExcelDocumentProcess(metaDataObject, virtualWorkbook, document,
				this.excelContext);
		process.process();

		for (Iterator<ExcelSheet> sheetIter = virtualWorkbook.iterator(); sheetIter.hasNext();) {

			// Both the width map and detailOffset restart for every virtual sheet.
			HashMap<Integer, Integer> maxColumnWidthMap = new HashMap<Integer, Integer>();
			int detailOffset = 0;

			ExcelSheet excelSheet = sheetIter.next();
			// When contHeadTable is given, every virtual sheet resolves to that one sheet name
			// instead of its own.
			String sheetName = StringUtil.isBlankOrNull(contHeadTable) ? excelSheet.getName() : contHeadTable;
			Sheet sheet = ExcelUtil.getSheet(this.workBook, sheetName);

			// 按行类型导出各行
			for (Iterator<ExcelRow> rowIter = excelSheet.iterator(); rowIter.hasNext();) {
				ExcelRow excelRow = rowIter.next();
				// Types 1, 2 and 5 are written as fixed rows at their shifted index. Type 3
				// expands over its data rows and returns the new offset. Type 4 only decrements
				// the offset, pulling every later row up by one. Other types write nothing.
				switch (excelRow.getType()) {
				case 1:
				case 2:
				case 5:
					this.exportFixRow(document, metaDataObject, sheet, excelRow, detailOffset, maxColumnWidthMap);
					break;
				case 3:
					detailOffset = this.exportDetailRow(process, document, metaDataObject, sheet, excelRow, detailOffset,
							maxColumnWidthMap);
					break;
				case 4:
					detailOffset--;
					break;
				}
			}

			// 设置列宽
			for (Iterator<MetaExcelColumn> pId = excelSheet.columnIterator(); pId.hasNext();) {
				MetaExcelColumn metaColumn = pId.next();
				int columnIndex = metaColumn.getColumnIndex();

				// 设置列宽
				int width = (metaColumn.getWidth() << 8) / 7;
				// The template width is multiplied by 256 and divided by 7, e.g. 70 gives 17920 /
				// 7 = 2560. It is stored under the 0-based column and replaces any width measured
				// from cell content for that column.
				maxColumnWidthMap.put(columnIndex - 1, width);
			}
			ExcelUtil.setSheetColumnWidth(sheet, maxColumnWidthMap);
		}
	}

	private int exportDetailRow(ExcelDocumentProcess process, Document document, MetaDataObject metaDataObject,
			Sheet sheet, ExcelRow excelRow, int detailOffset, HashMap<Integer, Integer> maxColumnWidthMap)
			throws Throwable {
		// Returns the updated offset. Each data row is written at the template row index plus the
		// running offset, which then grows by one. After the loop one step is taken back because
		// the first data row reuses the template row itself. Example: template row 5 (index 4)
		// with offset 0 and three data rows writes indices 4, 5 and 6 and returns 2, so later
		// fixed rows move down two. With no data rows, or no ExcelDataTable for the key, the
		// offset comes back unchanged.
		this.excelContext.setExcelRow(excelRow);
		String tableKey = excelRow.getTableKey();
		ExcelDataTable dataTable = process.getExcelDataTable(tableKey);
		if (dataTable == null) {
			return detailOffset;
		}
		int excelRowIndex = excelRow.getRowIndex() - 1;
		DataTable table = document.get(tableKey);
		MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
		this.excelContext.setDataTable(table);
		this.excelContext.setMetaTable(metaTable);
		int detailCount = 0;
		// Maps each data row's position in this table to its display values, so a row can look up
		// the context of the row just before it.
		HashMap<Integer, GroupContext> groupContexts = new HashMap<Integer, GroupContext>();
		int curRow = 0;
		for (Iterator<IExcelDataRow> dataRowIter = dataTable.iterator(); dataRowIter.hasNext(); curRow++) {
			int rowIndex = excelRowIndex + detailOffset;
			Row row = ExcelUtil.getRow(sheet, rowIndex);
			row.setHeightInPoints((short) excelRow.getHeight());

			IExcelDataRow dataRow = dataRowIter.next();
			// A data row of any other type still consumes a sheet row and advances the offset,
			// leaving that row blank.
			String dataType = dataRow.getType();
			// 处理扩展行
			if ("Expand".equalsIgnoreCase(dataType)) {
				this.fillExpandData(row, (ExcelExpandDataRow) dataRow, table, excelRow, metaTable, maxColumnWidthMap);
			}
			// 处理单据体行
			else if ("Detail".equalsIgnoreCase(dataType)) {
				this.fillDetailData(sheet, rowIndex, (ExcelDetailDataRow) dataRow, table, excelRow, metaTable,
						maxColumnWidthMap, groupContexts, curRow);
			}
			// 汇总分组行
			else if ("GroupDetail".equalsIgnoreCase(dataType)) {
				this.fillGroupData(sheet, rowIndex, (ExcelGroupDetailRow) dataRow, table, excelRow, metaTable,
						maxColumnWidthMap, groupContexts, curRow);
			}

			detailOffset++;
			detailCount++;
		}
		groupContexts.clear();

		// 明细模板没有数据时，不需要向后移动一行
		if (detailCount > 0) {
			detailOffset--;
		}
		return detailOffset;
	}

	/**
	 * 处理汇总分组行，按分组行的明细行集合进行值的替换
	 * 
	 * @param sheet
	 * @param rowIndex
	 * @param groupRow
	 * @param table
	 * @param excelRow
	 * @param metaTable
	 * @param maxColumnWidthMap
	 * @throws Throwable
	 */
	private void fillGroupData(Sheet sheet, int rowIndex, ExcelGroupDetailRow groupRow, DataTable table,
			ExcelRow excelRow, MetaTable metaTable, HashMap<Integer, Integer> maxColumnWidthMap,
			HashMap<Integer, GroupContext> groupContexts, int currendRow) throws Throwable {

		// The group row's context holds only the definition for its own group level. It is stored
		// under currendRow so the next row finds it as its predecessor; for the first row the
		// predecessor is null.
		GroupContext groupContext = new GroupContext();

		// 增加本行的定义信息
		groupContext.addDefinition(groupRow.getGroupLevel(), groupRow.getDefinition());
		groupContexts.put(currendRow, groupContext);

		// 取得上一行的统计信息，后面要进行对比，以确定是否添加重复显示的数据
		GroupContext preGroupContext = groupContexts.get(currendRow - 1);

		// 替换当前行中与本汇总层次上的定义
		this.excelContext.setDetailRows(groupRow.getDetailRows());

		for (Iterator<ExcelCell> cellIter = groupRow.getExcelRow().iterator(); cellIter.hasNext();) {
			ExcelCell cell = cellIter.next();

			// 汇总单据体中的行CellIndex不为-1的Cell
			if (cell.getCellIndex() == -1) {
				// Cells with index -1 are skipped, so fillCellData never computes column -2 from
				// them.
				continue;
			}
			this.fillCellData(table, metaTable, sheet, rowIndex, cell, maxColumnWidthMap, groupContext, preGroupContext);
		}
	}

	/**
	 * 处理单据体行
	 *
	 * @param sheet
	 * @param rowIndex
	 * @param detailRow
	 * @param table
	 * @param excelRow
	 * @param metaTable
	 * @param groupContexts
	 * @throws Throwable
	 */
	private void fillDetailData(Sheet sheet, int rowIndex, ExcelDetailDataRow detailRow, DataTable table,
			ExcelRow excelRow, MetaTable metaTable, HashMap<Integer, Integer> maxColumnWidthMap,
			HashMap<Integer, GroupContext> groupContexts, int currendRow) throws Throwable {
		this.excelContext.setExcelDetailDataRow(detailRow);

		// Holds the detail row's whole definition map, stored under currendRow for the next row's
		// comparison.
		GroupContext groupContext = new GroupContext();

		// 增加本行的定义信息
		groupContext.setDefinitionMap(detailRow.getDefinitionMap());
		groupContexts.put(currendRow, groupContext);

		// 取得上一行的统计信息，后面要进行对比，以确定是否添加重复显示的数据
		GroupContext preGroupContext = groupContexts.get(currendRow - 1);

		// 定位到当前明细行
		table.setPos(detailRow.getRowIndex());
		// setPos has moved the table cursor to this data row's source index, so fillCellData's
		// table.getObject(define) reads this row.
		for (Iterator<ExcelCell> cellIter = excelRow.iterator(); cellIter.hasNext();) {
			ExcelCell cell = cellIter.next();
			this.fillCellData(table, metaTable, sheet, rowIndex, cell, maxColumnWidthMap, groupContext,
					preGroupContext);
		}
	}

	/**
	 * 处理扩展行
	 * 
	 * @param row
	 * @param expandRow
	 * @param table
	 * @param excelRow
	 * @param metaTable
	 * @param maxColumnWidthMap
	 * @throws Throwable
	 */
	private void fillExpandData(Row row, ExcelExpandDataRow expandRow, DataTable table, ExcelRow excelRow,
			MetaTable metaTable, HashMap<Integer, Integer> maxColumnWidthMap) throws Throwable {
		// Writes one expand row cell by cell. Unlike fillCellData it applies no merges, number
		// typing or data-format lookup, and it runs the transformer only for field cells.
		for (Iterator<ExcelCell> cellIter = excelRow.iterator(); cellIter.hasNext();) {
			ExcelCell cell = cellIter.next();

			String cellDefine = cell.getDefinition();
			String cellSourceType = cell.getSourceType();
			boolean bWordWrap = false;
			// Template cell indices are 1-based and POI columns are 0-based.
			int cellIndex = cell.getCellIndex() - 1;
			Cell wordCell = ExcelUtil.getCell(row, cellIndex);
			Object fillDataValue = null;

			if (cellSourceType.equalsIgnoreCase("field")) {

				IExcelDataRow fillRow = null;

				// 如果是取列扩展字段值，需要根据列的扩展值确定行处理的位置
				if (cell.getColumnExpandTarget()) {
					// Column-expand cells read from the first grouped row whose expand keys all
					// match; other field cells read from the group's first row. If nothing
					// matches, the cell gets no value but is still styled.
					fillRow = this.findRowInExpandRow(table, expandRow, cell);
				} else {
					// 这里默认0行
					fillRow = expandRow.getRow(0);
				}

				if (fillRow != null) {
					MetaColumn metaColumn = metaTable.get(cellDefine);
					// The value is read by explicit row index rather than from the table's cursor
					// position.
					fillDataValue = table.getObject(fillRow.getRowIndex(), metaColumn.getKey());

					IExcelTransformer transformer = this.transformerFactory.getTransformer(this.context.getVE(), cell);
					if (transformer != null) {
						fillDataValue = transformer.transform(cell, fillDataValue);
					}
				}
			} else if (cellSourceType.equalsIgnoreCase("const")) {
				fillDataValue = cellDefine;
			} else if (cellSourceType.equalsIgnoreCase("formula")) {

				this.excelContext.setExcelExpandDataRow(expandRow);
				// The expand row is put on excelContext before eval so the formula is evaluated
				// against it.
				fillDataValue = this.excelContext.getMidParser().eval(0, cellDefine, this.excelContext, null);

			}

			// A BigDecimal equal to zero, such as 0 or 0.00, is not written and the cell stays
			// empty. Any other non-null value is written.
			if (fillDataValue != null) {
				if (fillDataValue instanceof BigDecimal) {
					if (((BigDecimal) fillDataValue).compareTo(BigDecimal.ZERO) != 0) {
						ExcelUtil.setCellValue(wordCell, fillDataValue);
					}
				} else {
					ExcelUtil.setCellValue(wordCell, fillDataValue);
				}
			}

			ExcelDisplay display = cell.getDisplay();
			if (display != null) {
				bWordWrap = display.isWrapText();
			}

			if (bWordWrap) {
				CellStyle cellStyle = styleFactory.getCellStyle(cell);
				cellStyle.setWrapText(bWordWrap);
			}

			wordCell.setCellStyle(styleFactory.getCellStyle(cell));

			// Content width is tracked under the same 0-based key that the template widths later
			// overwrite in export.
			ExcelUtil.calcMaxColumnWidth(wordCell, maxColumnWidthMap, cellIndex);

		}

	}

	/**
	 * 在扩展行中查找要处理的列扩展信息
	 * 
	 * @param table
	 * @param expandRow
	 * @param cell
	 * @return
	 */
	private IExcelDataRow findRowInExpandRow(DataTable table, ExcelExpandDataRow expandRow, ExcelCell cell) {
		// Linear search that returns the first grouped row where every ColumnExpandItem value
		// equals the table value at that row's key, or null if none matches. With an empty item
		// list the first row matches at once.
		ExcelDetailDataRow fillRow = null;
		ArrayList<ColumnExpandItem> columnExpandItems = cell.getColumnExpandItems();
		int size = expandRow.size();
		for (int i = 0; i < size; i++) {
			boolean succ = true;
			ExcelDetailDataRow detailDataRow = (ExcelDetailDataRow) expandRow.getRow(i);
			for (ColumnExpandItem item : columnExpandItems) {
				Object val = table.getObject(detailDataRow.getRowIndex(), item.getKey());
				if (!ExcelDataUtil.equals(item.getValue(), val)) {
					succ = false;
					break;
				}
			}
			if (succ) {
				fillRow = detailDataRow;
				break;
			}
		}
		return fillRow;
	}

	/**
	 * 导出固定行的数据,所有固定行、固定列的数据都将在系统加载导出模板的时候装入到核心数据DataTable中
	 * 
	 * @param document
	 * @param metaDataObject
	 * @param sheet
	 * @param excelRow
	 * @param detailOffset
	 * @param maxColumnWidthMap
	 * @throws Throwable
	 */
	private void exportFixRow(Document document, MetaDataObject metaDataObject, Sheet sheet, ExcelRow excelRow,
			int detailOffset, HashMap<Integer, Integer> maxColumnWidthMap) throws Throwable {
		// Example: template row 10 with offset 3 lands at index 12 (10 - 1 + 3). Each cell reads
		// from the table named by its own tableKey. No group context is passed, so no display
		// values are recorded for fixed rows.
		int rowIndex = excelRow.getRowIndex() - 1 + detailOffset;
		Row row = ExcelUtil.getRow(sheet, rowIndex);
		row.setHeightInPoints((short) excelRow.getHeight());
		this.excelContext.setExcelRow(excelRow);
		for (Iterator<ExcelCell> cellIter = excelRow.iterator(); cellIter.hasNext();) {
			ExcelCell cell = cellIter.next();
			String tableKey = cell.getTableKey();
			MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
			this.fillCellData(document.get(tableKey), metaTable, sheet, rowIndex, cell, maxColumnWidthMap, null, null);
		}
	}

	/**
	 * 为单元格填充相关的值
	 *
	 * @param table
	 * @param metaTable
	 * @param sheet
	 * @param rowIndex
	 * @param cell
	 * @param maxColumnWidthMap
	 * @param groupContext
	 * @param preGroupContext
	 * @throws Throwable
	 */
	private void fillCellData(DataTable table, MetaTable metaTable, Sheet sheet, int rowIndex, ExcelCell cell,
			HashMap<Integer, Integer> maxColumnWidthMap, GroupContext groupContext, GroupContext preGroupContext)
			throws Throwable {
		// Spans are turned into extra cells beyond the first, so a span of 1 becomes 0, meaning
		// not merged.
		int cellIndex = cell.getCellIndex() - 1;
		int mergedColumnSpan = cell.getMergedColumnSpan() - 1;
		int mergedRowSpan = cell.getMergedRowSpan() - 1;
		boolean bWordWrap = false;
		String cellDefine = cell.getDefinition();
		Row row = ExcelUtil.getRow(sheet, rowIndex);
		Cell wordCell = ExcelUtil.getCell(row, cellIndex);
		String cellSourceType = cell.getSourceType();

		Object fillDataValue = null;
		// 字段取值
		if (cellSourceType.equalsIgnoreCase("field")) {
			if (cell.getColumnExpandTarget()) {
				// Column-expand cells show the expand caption when one is set, otherwise the raw
				// expand value, without reading the table.
				fillDataValue = (cell.getExpandCaption() == null) ? cell.getExpandValue() : cell.getExpandCaption();
			} else {
				// Reads at the table's current cursor, which fillDetailData positions with setPos
				// for detail rows.
				fillDataValue = table.getObject(cellDefine);
			}
		}
		// 常量
		else if (cellSourceType.equalsIgnoreCase("const")) {
			fillDataValue = cellDefine;
		}
		// 公式计算
		else if (cellSourceType.equalsIgnoreCase("formula")) {
			fillDataValue = this.excelContext.getMidParser().eval(0, cellDefine, this.excelContext, null);
			String[] ss = cellDefine.split("\\(");
			// For SumExpandPortrait formulas the expand count cycles over the items between the
			// first { and the last }. With {a,b,c} it goes 0, 1, 2 and then back to 0, advancing
			// once per cell evaluated. The eval above has already used the count from before this
			// update.
			if ("SumExpandPortrait".equalsIgnoreCase(ss[0])) {
				int expandCount = this.excelContext.getExpandCount();
				String[] colExpandDefine = ss[1].substring(ss[1].indexOf("{") + 1, ss[1].lastIndexOf("}")).split(",");
				if (expandCount < (colExpandDefine.length - 1)) {
					this.excelContext.setExpandCount(expandCount + 1);
				} else {
					this.excelContext.setExpandCount(0);
				}
			}

		}

		ExcelDisplay display = cell.getDisplay();
		if (display != null) {
			bWordWrap = display.isWrapText();
		}

		CellStyle cellStyle = styleFactory.getCellStyle(cell);
		if (bWordWrap) {
			cellStyle.setWrapText(bWordWrap);
		}

		// Every cell in the merged block gets the same style so the whole area carries it.
		// addMergedRegionUnsafe skips POI's overlap check when adding the region.
		if (mergedColumnSpan > 0 || mergedRowSpan > 0) {
			for (int col = 0; col <= mergedColumnSpan; col++) {
				for (int row2 = 0; row2 <= mergedRowSpan; row2++) {
					ExcelUtil.getCell(sheet, rowIndex + row2, cellIndex + col).setCellStyle(cellStyle);
				}
			}
			sheet.addMergedRegionUnsafe(
					new CellRangeAddress(rowIndex, rowIndex + mergedRowSpan, cellIndex, cellIndex + mergedColumnSpan));
		} else {
			wordCell.setCellStyle(cellStyle);
		}

		short dataFormat = StampExcelUtil.getExcelCellStyle(cell, workBook);
		// When StampExcelUtil supplies a data format (anything but -1), it goes on the style and
		// the raw value is kept. Only without one is the value passed through the transformer.
		if (dataFormat != -1) {
			cellStyle.setDataFormat(dataFormat);
		} else {
			IExcelTransformer transformer = this.transformerFactory.getTransformer(context.getVE(), cell);
			if (transformer != null) {
				fillDataValue = transformer.transform(cell, fillDataValue);
			}
		}

		Cell tempCell = ExcelUtil.getCell(row, cellIndex);
		if (StampExcelUtil.isNumericCell(cell)) {
			tempCell.setCellType(CellType.NUMERIC);
		}

		// 赋值，数值为零时不写入
		if (fillDataValue != null) {
			if (fillDataValue instanceof BigDecimal) {
				if (((BigDecimal) fillDataValue).compareTo(BigDecimal.ZERO) != 0) {
					ExcelUtil.setCellValue(tempCell, fillDataValue);
				}
			} else {
				ExcelUtil.setCellValue(tempCell, fillDataValue);
			}
		}

		// The display value is recorded under the 1-based cell index, for comparison by the next
		// row.
		if (groupContext != null) {
			groupContext.putDisplayValue(cell.getCellIndex(), TypeConvertor.toString(fillDataValue));
		}

		// Cells merged across columns are left out of width tracking; cells merged only down rows
		// still count.
		if (mergedColumnSpan > 0) {
			return;
		}

		// 计算本列的最大宽度
		ExcelUtil.calcMaxColumnWidth(tempCell, maxColumnWidthMap, cellIndex);
	}

}
