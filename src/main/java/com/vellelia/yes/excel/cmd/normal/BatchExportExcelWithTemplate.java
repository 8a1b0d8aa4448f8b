/*
 * Exports many documents into one Excel workbook laid out by a template, loading each document
 * through a document service from the OIDs in a source table and appending its rows below those of
 * earlier documents. exportData builds a template model, then calls exportSingleDocument once per
 * document. That method writes the fixed rows (types 1, 2 and 5) above a detail row only for the
 * first document, and expands each detail row (type 3) into one sheet row per data row. A
 * per-sheet row offset carries over between documents, and fixed rows below a detail row are
 * written once at the end, using the first document. The workbook is then either saved to the
 * export path or returned for download, after an optional post-process.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.data.service.DocumentServiceManager;
import com.vellelia.yes.data.service.IDocumentService;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelRow;
import com.vellelia.yes.excel.template.ExcelSheet;
import com.vellelia.yes.excel.template.ExcelWorkbook;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yes.excel.transformer.IExcelTransformer;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.util.ExcelUtils;
import com.vellelia.yigo.util.StampExcelUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class BatchExportExcelWithTemplate implements IExport {

	/**
	 * The caller's context; child contexts for formulas are derived from it, and once export ends
	 * it holds the last value returned by the service.
	 */
	private DefaultContext context = null;

	private DataTable srcDataTable = null;

	private String OIDFieldKey = null;

	/**
	 * The streaming POI workbook, created in exportData and null until then.
	 */
	private Workbook workbook = null;

	private MetaExcelWorkbook metaWorkbook = null;

	/**
	 * The template model built from metaWorkbook in exportData, with expand columns already
	 * calculated; its sheets and rows drive every write.
	 */
	private ExcelWorkbook virtualWorkbook = null;

	private MetaForm metaForm = null;

	private MetaDataObject exportMetaDataObject = null;

	private ExcelTransformerFactory transformerFactory = null;

	private ExcelStyleFactory styleFactory = null;

	private String postServiceName = null;

	private String exportFileName = null;

	/**
	 * Per sheet name, the number of detail rows written so far; it is added to template row
	 * positions so later documents land below earlier ones. Example: a detail row at template row
	 * 5 puts three rows from the first document at indexes 4 to 6, leaving offset 3, so the second
	 * document starts at index 7.
	 */
	private HashMap<String, Integer> sheetRowIndex = new HashMap<String, Integer>();

	/**
	 * Per sheet name, a column width map created the first time the sheet is visited and passed to
	 * the row writers.
	 */
	private HashMap<String, HashMap<Integer, Integer>> sheetColumnWidths = new HashMap<String, HashMap<Integer, Integer>>();

	/**
	 * When true, the file data is returned to the caller; otherwise the file is written to the
	 * export path and an empty FileData is returned.
	 */
	private boolean needDownload = false;

	/**
	 * Only stores the arguments and resolves the form by key; the data object used to look up
	 * field tables comes from the form's data source, and nothing is exported until exportData
	 * runs.
	 */
	public BatchExportExcelWithTemplate(DefaultContext _context, MetaExcelWorkbook _metaWorkbook, DataTable _masterData, String _OIDFieldKey, String _formKey, String _ExtProcess, String _exportFileName, boolean _needDownload) throws Throwable {
		this.context = _context;
		this.metaWorkbook = _metaWorkbook;
		this.postServiceName = _ExtProcess;
		this.srcDataTable = _masterData;
		this.OIDFieldKey = _OIDFieldKey;
		this.exportFileName = _exportFileName;
		this.needDownload = _needDownload;
		this.metaForm = context.getVE().getMetaFactory().getMetaForm(_formKey);
		this.exportMetaDataObject = metaForm.getDataSource().getDataObject();
	}

	public FileData exportData() throws Throwable {
		// 计算虚拟数据模型
		virtualWorkbook = new ExcelWorkbook(exportMetaDataObject, metaWorkbook, this.context.getMidParser());
		// Expand columns are calculated before any row is written, because fixed cells marked as
		// expand targets show their expand caption.
		virtualWorkbook.calcExpandColumn(this.context.getMidParser(), null, exportMetaDataObject);

		boolean first = true;
		Document currentDocument = null;
		Document firstDocument = null;
		// SXSSF keeps at most 500 rows in memory per sheet and flushes older rows to disk.
		workbook = new SXSSFWorkbook(500);
		transformerFactory = new ExcelTransformerFactory();
		styleFactory = new ExcelStyleFactory(workbook);
		List oids = ExcelUtils.getOIDs(srcDataTable, OIDFieldKey);
		IDocumentService service = DocumentServiceManager.getInstance().getDocumentService(context, "Excel",
				"BatchExportExcelWithTemplate", metaForm.getKey(), metaWorkbook.getKey());

		service.init(context, metaForm.getKey(), oids, true);
		while (service.hasNext()) {
			if ((currentDocument = service.next()) != null) {
				// Each document gets its own child context, so detail-row formulas evaluate
				// against that document.
				DefaultContext subcontext = new DefaultContext(context);
				subcontext.setDocument(currentDocument);
				exportSingleDocument(subcontext, first, currentDocument);
				// A null from next() is skipped, so first stays true until a document has actually
				// been exported, and only that document is kept.
				if (first) {
					firstDocument = currentDocument;
				}
				first = false;
			}
		}
		// Fixed rows below a detail row are written once, after the detail rows of every document.
		if (firstDocument != null) {
			exportTrailingFixRows(firstDocument);
		}

		String path = ExcelUtils.getExportFilePath(this.context.getVE().getMetaFactory(), metaWorkbook.getFormKey());

		FileData fileData = new FileData();
		// The caller's context ends up holding currentDocument, the last value returned by the
		// service, before the post-process runs.
		this.context.setDocument(currentDocument);
		if (!needDownload) {
			fileData = ExcelFileUtil.writeExcel(workbook, path);
		} else {
			fileData = ExcelFileUtil.convertWorkbookToFileData(metaWorkbook.getFormKey(), exportFileName, workbook);
		}

		// When a post-process is found for postServiceName, it runs in both modes and receives the
		// produced file data.
		IExportPostProcess extProcess = ExcelUtils.getPostExtProcess(this.context, this.postServiceName);

		if (extProcess != null) {
			extProcess.process(this.context, fileData);
		}
		// Without download, the written file goes only to the post-process, and the caller gets an
		// empty FileData.
		if (needDownload) {
			return fileData;
		} else {
			return new FileData();
		}
	}

	/**
	 * Appends one document to every template sheet, creating each sheet's width map and offset
	 * (starting at 0) on first use; fixed rows are written only when first is true.
	 */
	private void exportSingleDocument(DefaultContext _biztContext, boolean first, Document document) throws Throwable {
		Sheet currentSheet = null;
		Iterator<ExcelSheet> sheetIterator = virtualWorkbook.iterator();
		while (sheetIterator.hasNext()) {
			ExcelSheet sheet = sheetIterator.next();
			String sheetName = sheet.getName();
			currentSheet = ExcelUtil.getSheet(workbook, sheetName);
			if (!sheetColumnWidths.containsKey(sheetName)) {
				sheetColumnWidths.put(sheetName, new HashMap<Integer, Integer>());
			}

			if (!sheetRowIndex.containsKey(sheetName)) {
				sheetRowIndex.put(sheetName, 0);
			}
			int rowIndex = sheetRowIndex.get(sheetName);
			HashMap<Integer, Integer> columnWidths = sheetColumnWidths.get(sheet.getName());
			Iterator<ExcelRow> iterator = sheet.iterator();
			// afterDetail flips at the first detail row, so the fixed rows below it are left to
			// exportTrailingFixRows.
			boolean afterDetail = false;
			while (iterator.hasNext()) {
				ExcelRow row = iterator.next();
				switch (row.getType()) {
				// Types 1, 2 and 5 are handled alike; any type other than these and 3 is ignored.
				case 1:
				case 2:
				case 5:
					// 固定行只在第一张单据时输出
					if (first && !afterDetail) {
						exportFixRow(document, currentSheet, row, rowIndex, columnWidths);
					}
					break;
				case 3:
					afterDetail = true;
					// The returned offset grows by the number of data rows, so a second detail row
					// on the same sheet is shifted below the first one's output.
					rowIndex = exportDetailRow(_biztContext, document, currentSheet, row, rowIndex, columnWidths);
					break;
				default:
					break;
				}
			}
			// 记录该工作表已输出的行偏移，供下一张单据继续追加
			sheetRowIndex.put(sheet.getName(), rowIndex);
		}
	}

	/**
	 * Writes the fixed rows that follow a detail row, after all detail rows of every sheet.
	 */
	private void exportTrailingFixRows(Document document) throws Throwable {
		Iterator<ExcelSheet> sheetIterator = virtualWorkbook.iterator();
		while (sheetIterator.hasNext()) {
			ExcelSheet sheet = sheetIterator.next();
			Sheet currentSheet = ExcelUtil.getSheet(workbook, sheet.getName());
			// The offset exists for every sheet because this runs only after exportSingleDocument
			// has visited each of them, and it equals the total detail row count across all
			// documents.
			int rowIndex = sheetRowIndex.get(sheet.getName());
			boolean afterDetail = false;
			Iterator<ExcelRow> iterator = sheet.iterator();
			while (iterator.hasNext()) {
				ExcelRow row = iterator.next();
				int type = row.getType();
				if (type == 3) {
					afterDetail = true;
				} else if (afterDetail && (type == 1 || type == 2 || type == 5)) {
					// Field and formula values here come from the document passed in, which is the
					// first exported one.
					exportFixRow(document, currentSheet, row, rowIndex, sheetColumnWidths.get(sheet.getName()));
				}
			}
		}
	}

	/**
	 * Returns rowIndex unchanged when the document has no table under the row's key; otherwise
	 * writes one sheet row per data row at the template position plus the running offset.
	 */
	private int exportDetailRow(DefaultContext _biztContext, Document document, Sheet sheet, ExcelRow row, int rowIndex, HashMap<Integer, Integer> columnWidths) throws Throwable {
		DataTable dataTable = document.get(row.getTableKey());
		if (dataTable == null) {
			return rowIndex;
		}
		Row currentRow = null;
		int startRowIndex = row.getRowIndex() - 1;

		// The cursor is reset first so that every row is written even if the table was read
		// before; fillDetailData reads fields at this cursor.
		dataTable.beforeFirst();
		while (dataTable.next(true)) {
			currentRow = ExcelUtil.getRow(sheet, startRowIndex + rowIndex);
			currentRow.setHeightInPoints((short) row.getHeight());
			fillDetailData(_biztContext, currentRow, document, row);
			rowIndex++;
		}

		return rowIndex;
	}

	private void fillDetailData(DefaultContext _biztContext, Row currentRow, Document document, ExcelRow erow) throws Throwable {
		DataTable detail = document.get(erow.getTableKey());
		for (Iterator<ExcelCell> cellIterator = erow.iterator(); cellIterator.hasNext();) {
			ExcelCell cell = cellIterator.next();
			String definition = cell.getDefinition();
			String sourceType = cell.getSourceType();
			// Template cell indexes are 1-based and POI columns are 0-based, so column 1 maps to
			// index 0.
			int cellIndex = cell.getCellIndex() - 1;
			Cell poiCell = ExcelUtil.getCell(currentRow, cellIndex);
			Object value = null;
			if (sourceType.equalsIgnoreCase("field")) {
				String tableKey = cell.getTableKey();
				// A field without its own table key reads the detail table at the row being
				// exported; with a key, it reads that table at its current cursor.
				if (tableKey == null || tableKey.isEmpty()) {
					value = detail.getObject(definition);
				} else {
					MetaTable metaExportTable = exportMetaDataObject.getTable(tableKey);
					DataTable exportTable = document.get(tableKey);
					// 表模式为 0 时取第一行
					if (metaExportTable.getTableMode() == 0) {
						exportTable.first();
					}
					value = exportTable.getObject(definition);
				}
			} else if (sourceType.equalsIgnoreCase("const")) {
				value = definition;
			} else if (sourceType.equalsIgnoreCase("formula")) {
				// Formulas use the business context's parser, whose document is the one being
				// exported.
				value = _biztContext.getMidParser().eval(0, definition);
			}
			CellStyle cs = styleFactory.getCellStyle(cell);
			poiCell.setCellStyle(cs);

			// A data format other than -1 is applied to the style object from the factory after
			// that style is attached to the cell.
			short dataFormat = StampExcelUtil.getExcelCellStyle(cell, workbook);
			if (dataFormat != -1) {
				cs.setDataFormat(dataFormat);
			}

			IExcelTransformer transformer = null;
			// Transformers are consulted only for non-numeric cells; numeric cells keep their raw
			// value.
			if (!StampExcelUtil.isNumericCell(cell) && (transformer = transformerFactory.getTransformer(_biztContext.getVE(), cell)) != null) {
				value = transformer.transform(cell, value);
			}

			// A null value leaves the cell styled but empty.
			if (value != null) {
				ExcelUtil.setCellValue(poiCell, value);
			}
		}
	}

	/**
	 * Writes one fixed template row at its template position plus rowIndex, which is 0 for rows
	 * above a detail row and the total detail row count for rows below it.
	 */
	private void exportFixRow(Document document, Sheet sheet, ExcelRow row, int rowIndex, HashMap<Integer, Integer> columnWidths) throws Throwable {
		int cellIndex = -1;
		int mergedColumnSpan = -1;
		int mergedRowSpan = -1;
		String definition = "";
		String sourceType = "";
		Object value = null;

		Cell poiCell = null;
		Row currentRow = ExcelUtil.getRow(sheet, row.getRowIndex() - 1 + rowIndex);
		currentRow.setHeightInPoints((short) row.getHeight());

		for (Iterator<ExcelCell> cellIterator = row.iterator(); cellIterator.hasNext();) {
			ExcelCell cell = cellIterator.next();
			cellIndex = cell.getCellIndex() - 1;
			// Spans become counts of extra cells beyond the first, so a span of 1 gives 0, which
			// means no merge.
			mergedColumnSpan = cell.getMergedColumnSpan() - 1;
			mergedRowSpan = cell.getMergedRowSpan() - 1;
			definition = cell.getDefinition();
			poiCell = ExcelUtil.getCell(currentRow, cellIndex);
			sourceType = cell.getSourceType();
			if (sourceType.equalsIgnoreCase("field")) {
				if (cell.getColumnExpandTarget()) {
					value = cell.getExpandCaption();
				} else {
					// Other fields read the named table at its current cursor position.
					value = document.get(cell.getTableKey()).getObject(definition);
				}
			} else if (sourceType.equalsIgnoreCase("const")) {
				value = definition;
			} else if (sourceType.equalsIgnoreCase("formula")) {
				// Formulas get a new child context of the caller's context, bound to the given
				// document.
				DefaultContext fixContext = new DefaultContext(context);
				fixContext.setDocument(document);
				value = fixContext.getMidParser().eval(0, definition);
			}
			CellStyle cellStyle = this.styleFactory.getCellStyle(cell);
			// For a merge, every cell in the rectangle is styled, then a single region is added.
			// Example: column span 3 and row span 2 at column index 1 and row index 4 style
			// columns 1 to 3 of rows 4 and 5, and add the region rows 4 to 5, columns 1 to 3.
			if (mergedColumnSpan > 0 || mergedRowSpan > 0) {
				for (int i = 0; i <= mergedColumnSpan; i++) {
					for (int j = 0; j <= mergedRowSpan; j++) {
						poiCell = ExcelUtil.getCell(sheet, row.getRowIndex() - 1 + rowIndex + j, cellIndex + i);
						poiCell.setCellStyle(cellStyle);
					}
				}
				// addMergedRegionUnsafe skips POI's overlap check against regions already on the
				// sheet.
				sheet.addMergedRegionUnsafe(new CellRangeAddress(row.getRowIndex() - 1 + rowIndex, row.getRowIndex() - 1 + rowIndex + mergedRowSpan, cellIndex, cellIndex + mergedColumnSpan));
			} else {
				poiCell.setCellStyle(cellStyle);
			}

			short dataFormat = StampExcelUtil.getExcelCellStyle(cell, workbook);
			if (dataFormat != -1) {
				cellStyle.setDataFormat(dataFormat);
			}

			IExcelTransformer transformer = null;
			// Transformers are looked up through the caller's context here, not a per-document
			// one.
			if (!StampExcelUtil.isNumericCell(cell) && (transformer = transformerFactory.getTransformer(this.context.getVE(), cell)) != null) {
				value = transformer.transform(cell, value);
			}

			if (value != null) {
				ExcelUtil.setCellValue(poiCell, value);
			}
		}
	}

}
