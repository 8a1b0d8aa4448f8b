/*
 * Exports a rich document's tables into an Excel workbook built from form metadata rather than a
 * template, with one sheet per exported table. taskExportData parses the task arguments, stores a
 * UIFormInfo parameter on the context, and calls exportData. exportData picks the tables, can
 * reload the full document, and calls writeSheet for each table on a streaming workbook, then
 * drops empty sheets and uploads the file. writeSheet either copies a prepared OutputSection or
 * writes headers and then body rows from metadata, sharing the rowIndex, colIndex and merge
 * counters, so headers must be written before rows. Dictionary values are usually split into a
 * Code column and a Name column.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.service;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPTaskScheduledExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UICompInfo;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIFormInfo;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIGridColModelInfo;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIGridColumnStruct;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIGridInfo;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer.ExcelCellDataTransformer;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.util.ERPExportExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.util.ExcelUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * One instance holds per-sheet cursors and style caches, so a single instance should drive one
 * export at a time.
 */
public class ERPExportExcelWithoutTemplate implements IExportService {

	/**
	 * Source of the exported document and of the "UIFormInfo" parameter read by the header and
	 * body writers; exportData may swap its document for a fully reloaded one.
	 */
	private RichDocumentContext richContext;

	private MetaForm metaForm;
	private IDLookup idLookup;

	/**
	 * Keyed by grid key; when a grid's key is present, writeSheet copies that OutputSection
	 * instead of building the sheet from metadata. It stays null with the one-argument
	 * constructor.
	 */
	private HashMap<String, OutputSection> sectionMap = null;

	/**
	 * Table of the sheet being written, set by writeSheet; writeGridRows falls back to it and puts
	 * it back into the document when it finishes.
	 */
	DataTable dataTable;

	/**
	 * Header writers leave rowIndex on the last header row, and each body writer pre-increments
	 * it, so the first data row lands directly under the deepest header.
	 */
	private int rowIndex = 0; //行 索引
	private int colIndex = 0; //列 索引

	/**
	 * Styles are cached per key and reused, so the workbook gets one style per key instead of one
	 * per cell.
	 */
	private HashMap<String, CellStyle> headStyles = new HashMap<>();
	private HashMap<String, CellStyle> cellStyles = new HashMap<>();

	// 合并单元格 行 的索引
	int mergeCol = 0;
	// 合并单元格 列 的索引
	int mergeRow = 0;
	// 合并单元格 层 的索引
	int mergeDepth = 0;

	/**
	 * Resolves the MetaForm from the context's form key and builds its IDLookup; sectionMap stays
	 * null, so every sheet is written from metadata.
	 */
	public ERPExportExcelWithoutTemplate(RichDocumentContext richDocContext) throws Throwable {
		this.richContext = richDocContext;

		metaForm = MetaFactory.getGlobalInstance().getMetaForm(richDocContext.getFormKey());
		idLookup = IDLookup.getIDLookup(metaForm);

		headStyles = new HashMap<>();
		cellStyles = new HashMap<>();
	}

	/**
	 * Same setup as the other constructor, plus the prepared output sections that writeSheet
	 * copies for matching grids.
	 */
	public ERPExportExcelWithoutTemplate(RichDocumentContext richDocContext, HashMap<String, OutputSection> sectionMap) throws Throwable {
		this.richContext = richDocContext;

		metaForm = MetaFactory.getGlobalInstance().getMetaForm(richDocContext.getFormKey());
		idLookup = IDLookup.getIDLookup(metaForm);

		this.sectionMap = sectionMap;
	}

	/**
	 * The argument's string form is parsed as JSON into a StringHashMap and completed from the
	 * context before the export flags are read. The export always runs with an empty export path
	 * and onlyCurrentValue false, and the method returns an empty string.
	 */
	public static String taskExportData(RichDocumentContext context, Object obj, String scheduledTaskID) throws Throwable {
		StringHashMap args = JSONObject.parseObject(obj.toString(), StringHashMap.class);
		ERPExportExcelUtil.processArgumentsWithContext(args, context);

		boolean onlyCurrentPage = TypeConvertor.toBoolean(args.get("onlyCurrentPage"));
		String exportTables = TypeConvertor.toString(args.get("exportTables"));
		String exportFileName = TypeConvertor.toString(args.get("exportFileName"));

		// Must be set before the export runs, because writeHeaders and writeBody cast this
		// parameter to UIFormInfo.
		context.setPara("UIFormInfo", ERPExportExcelUtil.processUIFormInfo(args, context.getVE().getMetaFactory().getMetaForm(context.getFormKey())));
		ERPExportExcelWithoutTemplate excelExport = new ERPExportExcelWithoutTemplate(context);
		FileData fd = excelExport.exportData(context, context.getDocument(), context.getRichDocument().getFilterMap(), context.getConditionParas(), exportTables, "", onlyCurrentPage, exportFileName, false);
		// For a scheduled task, the uploaded file's path is saved on the task's BK_ScheduledTask
		// row, with each backslash doubled before it is bound as a parameter.
		if (StringUtils.isNotBlank(scheduledTaskID)) {
			SqlString uSql = new SqlString();
			uSql.append("update BK_ScheduledTask set FileSource=").appendPara(fd.getPath().replace("\\", "\\\\")).append(" where ScheduledTaskID=").appendPara(scheduledTaskID);
			ERPTaskScheduledExecutorService.Update(context, uSql.getSql(), uSql.getParameters());
		}

		return "";
	}

	/**
	 * Returns null without creating a workbook when no requested table key exists in the data
	 * object; otherwise returns the uploaded file.
	 */
	@Override
	public FileData exportData(DefaultContext defaultContext, Document document, FilterMap filterMap, ConditionParas conditionParas, String exportTables, String exportFilePath, boolean onlyCurrentPage, String exportFileName, boolean onlyCurrentValue)
			throws Throwable {
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();

		//如果为空，导出所有表
		boolean exportAll = exportTables == null || exportTables.isEmpty();
		// When this flag is false and the tables need loading, the document is reloaded below;
		// when it is true, the passed document is exported as is.
		boolean onlyLoadCurrentPage = onlyCurrentPage;

		ArrayList<MetaTable> exportMetaTables = new ArrayList<>();
		if (exportAll) {
			for (MetaTable table : metaDataObject.getTableCollection()) {
				exportMetaTables.add(table);
			}
		}
		else {
			// Keys are split on commas and unknown keys are skipped, so "T1,Nope" exports only T1
			// and "Nope" alone returns null.
			String[] tables = exportTables.split(",");
			for (String key : tables) {
				MetaTable table = metaDataObject.getTable(key);
				if (table != null) {
					exportMetaTables.add(table);
				}
			}
		}

		// No matching table means no workbook and no upload.
		if (exportMetaTables.isEmpty()) {
			return null;
		}

		// The reload runs in a child context with a fresh DocumentRecordDirty, so the loaded data
		// does not mix with the document on screen.
		if (ExcelUtils.isNeedLoadData(metaForm, exportMetaTables) && !onlyLoadCurrentPage) {
			RichDocumentContext childRichDocCtx = new RichDocumentContext(this.richContext);
			DocumentRecordDirty loadDocument = new DocumentRecordDirty(metaForm);
			childRichDocCtx.setDocument(loadDocument);
			// Paging on each table filter is reset to start row 0, max rows 0 and one page
			// indicator; this changes the caller's filterMap in place.
			for (TableFilterDetail detail : (Collection<TableFilterDetail>) (Collection) filterMap.values()) {
				detail.setStartRow(0);
				detail.setMaxRows(0);
				detail.setPageIndicatorCount(1);
			}

			childRichDocCtx.setConditionParas(conditionParas);

			// The current record's table filter SQL is handed to the child so the reload uses the
			// same table filters.
			Map<String, SqlString> treeTables = this.richContext.getDocumentRecordDirty().getTableFilterMap();
			childRichDocCtx.getDocumentRecordDirty().setTableFilterMap(treeTables);

			// A Macro_LoadObject macro on the form takes precedence over the default
			// MidContextTool load.
			MetaMacro metaMacro = metaForm.getMacroCollection().get("Macro_LoadObject");

			if (metaMacro != null) {
				childRichDocCtx.evalFormula("Macro_LoadObject()", "");
			}
			else {
				MidContextTool.loadObject(childRichDocCtx, filterMap);
			}
			// Both the local document and richContext are updated, because writeSheet reads tables
			// from the local document while the form and grid writers read richContext's document.
			document = childRichDocCtx.getRichDocument();
			this.richContext.setDocument(document);
		}

		//创建SXSSFWorkbook
		try (Workbook workbook = new SXSSFWorkbook(1000)) {
			// The SXSSFWorkbook opened above keeps a window of 1000 rows in memory and is closed
			// by try-with-resources after the upload returns.
			Sheet sheet = null;

			HashSet<String> removeSheetNames = new HashSet<String>();

			Iterator<MetaTable> metaTableIterator = metaDataObject.getTableCollection().iterator();
			// Characters that Excel forbids in sheet names are removed from the caption, so
			// "Orders/Items" becomes "OrdersItems"; a blank caption falls back to the table key.
			String[] specialChars = {"/", "\\", "?", "*", "[", "]", ":"};

			for (MetaTable table : exportMetaTables) {
				String tableKey = table.getKey();
				String tableCaption = table.getCaption();
				if (!StringUtil.isBlankOrNull(tableCaption)) {
					for (String specialChar : specialChars) {
						if (tableCaption.contains(specialChar)) {
							tableCaption = tableCaption.replace(specialChar, "");
						}
					}
				}
				else {
					tableCaption = tableKey;
				}

				DataTable dt = document.get(table.getKey());
				// ExcelUtil.getSheet is given the cleaned caption, so two tables whose cleaned
				// captions are equal are passed the same sheet name.
				sheet = ExcelUtil.getSheet(workbook, tableCaption);

				writeSheet(defaultContext, sheet, table, dt, document);
				// A sheet with no rows, or with a first row lacking a cell at column 0, is marked
				// for removal; sheets are removed by name after all tables are written.
				if (sheet.getPhysicalNumberOfRows() == 0) {
					removeSheetNames.add(sheet.getSheetName());
					continue;
				}
				Row line = sheet.getRow(0);
				if (line != null && line.getCell(0) == null) {
					removeSheetNames.add(sheet.getSheetName());
				}
			}
			// getSheetIndex returns -1 for a name no longer in the workbook, which is skipped.
			if (!removeSheetNames.isEmpty()) {
				for (String name : removeSheetNames) {
					int i = workbook.getSheetIndex(name);
					if (i > -1) {
						workbook.removeSheetAt(i);
					}
				}
			}
			// A blank export name falls back to the form caption.
			if (StringUtil.isBlankOrNull(exportFileName)) {
				exportFileName = metaForm.getCaption();
			}
			/** 导出excel并上传 */
			return ERPExportExcelUtil.upLoadExcel(this.richContext, workbook, defaultContext.getFormKey(), exportFileName);
		}
	}

	/**
	 * All cursors and merge counters are reset, so every sheet starts at row 0 and column 0.
	 */
	private void writeSheet(DefaultContext context, Sheet sheet, MetaTable table, DataTable dt, Document document) throws Throwable {
		rowIndex = 0;
		colIndex = 0;
		mergeCol = 0;
		mergeRow = 0;
		mergeDepth = 0;
		dataTable = dt;
		String gridKey = IDLookup.getIDLookup(metaForm).getGridKeyByTableKey(table.getKey());
		// Prepared-section path: row 0 of the section is the header, and each later row is written
		// cell by cell.
		if (sectionMap != null && sectionMap.containsKey(gridKey)) {
			// 根据cellTypeList来收集列信息，其中dict类型则为2列
			List<Integer> cellTypeList = new ArrayList<>();
			OutputSection outputSection = sectionMap.get(gridKey);
			// 输出表格的行数
			int rowCount = outputSection.getRowCount();
			// 输出表格的列数
			int colCount = outputSection.getColumnCount();

			// This loop's rowIndex is a local that shadows the field, so the field is not advanced
			// on this path.
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				OutputRow row = outputSection.getRow(rowIndex);
				int toColumn = 0;
				for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
					OutputCell cell = row.get(columnIndex);
					// Dictionary columns are detected from the header row only, and their indexes
					// are remembered in cellTypeList; each one then takes two output columns,
					// shifting every later column one to the right through toColumn.
					if (rowIndex == 0) {
						if (cell.isDictField()) {
							cellTypeList.add(columnIndex);
							//字典表头：Code + Name
							ExcelUtil.setCellValue(sheet, rowIndex, toColumn, cell.getText() + "Code");
							toColumn++;
							ExcelUtil.setCellValue(sheet, rowIndex, toColumn, cell.getText() + "Name");
						}
						else {
							ExcelUtil.setCellValue(sheet, rowIndex, toColumn, cell.getText());
						}
					}
					else {
						// A remembered dictionary cell's text is split on spaces: "A01 Widget"
						// gives Code "A01" and Name "Widget", "A01" gives Name null, and blank
						// text leaves both cells null.
						if (cellTypeList.contains(columnIndex)) {
							String text = cell.getText();
							String[] arr = null;
							if (!StringUtil.isBlankOrNull(text)) {
								arr = cell.getText().split(" ");
							}
							ExcelUtil.setCellValue(sheet, rowIndex, toColumn, arr == null ? null : arr[0]);
							toColumn++;
							ExcelUtil.setCellValue(sheet, rowIndex, toColumn, arr == null || arr.length < 2 ? null : arr[1]);
						}
						else {
							ExcelUtil.setCellValue(sheet, rowIndex, toColumn, cell.getText());
						}
					}
					toColumn++;
				}
			}

			// Widths use the section's column index i, not the shifted toColumn.
			for (int i = 0; i < colCount; i++) {
				OutputColumn outputColumn = outputSection.getColumn(i);
				if (outputColumn != null) {
					// getWidth()*256/7 + 500 in 1/256-character units; for example, width 70 gives
					// 2560 + 500 = 3060.
					int width = (outputColumn.getWidth() << 8) / 7 + 500;
					sheet.setColumnWidth(i, width);
				}
			}
		}
		else {
			// Headers first: the body writers continue from the rowIndex that the header writers
			// leave.
			writeHeaders(table, sheet);
			writeBody(context, table, sheet);
		}
	}

	/**
	 * A table without a bound grid gets one header row of its visible form fields; a grid table
	 * gets possibly multi-level grid headers.
	 */
	private void writeHeaders(MetaTable table, Sheet sheet) throws Throwable {
		UIFormInfo info = (UIFormInfo) richContext.getPara("UIFormInfo");

		String gridKey = IDLookup.getIDLookup(metaForm).getGridKeyByTableKey(table.getKey());
		if (gridKey == null) {
			writeFormHeaders(table, info, sheet);
		}
		else {
			writeGridHeaders(info, IDLookup.getIDLookup(metaForm).getMetaGridByGridKey(gridKey), sheet);
		}
	}

	/**
	 * Uses the same grid-or-form choice as writeHeaders, so body columns follow the same layout as
	 * the header.
	 */
	private void writeBody(DefaultContext context, MetaTable table, Sheet sheet) throws Throwable {
		UIFormInfo info = (UIFormInfo) richContext.getPara("UIFormInfo");
		String gridKey = IDLookup.getIDLookup(metaForm).getGridKeyByTableKey(table.getKey());
		if (gridKey == null) {
			writeFormRows(context, table, info, sheet);
		}
		else {
			writeGridRows(context, info, IDLookup.getIDLookup(metaForm).getMetaGridByGridKey(gridKey), sheet);
		}
	}

	/**
	 * Writes one sheet row per table row below the header, covering only list columns that
	 * UIFormInfo marks visible.
	 */
	private void writeListViewRows(DefaultContext context, MetaTable table, UIFormInfo info, Sheet sheet, String listViewKey) throws Throwable {
		DataTable dt = richContext.getRichDocument().get(table.getKey());
		HashMap<String, UICompInfo> compInfos = info.getCompInfos();

		String cellValue = null;

		for (int row = 0; row < dt.size(); row++) {
			rowIndex++;
			Row line = ExcelUtil.getRow(sheet, rowIndex);
			int col = 0;

			// The list view is looked up again on each data row; its column order fixes the cell
			// order.
			MetaListView listView = (MetaListView) idLookup.getComponentByKey(listViewKey);
			for (MetaListViewColumn column : listView.getColumnCollection()) {
				String key = column.getDataColumnKey();

				// Dictionary columns are resolved to text and split into Code and Name cells by
				// writeDictValue, which returns the next free column.
				if (compInfos.containsKey(key) && compInfos.get(key).isVisible()) {

					// 206：字典列
					if (206 == column.getColumnType()) {
						Object obj = dt.getObject(row, column.getKey());

						MetaDictProperties dictProperties = (MetaDictProperties) column.getProperties();
						cellValue = dictValueText(richContext, dictProperties.getItemKey(), obj, dictProperties.isAllowMultiSelection());
						col = writeDictValue(cellValue, col, line, false, dictProperties.isAllowMultiSelection());
					}
					else {
						Object object = dt.getObject(row, key);
						if (object != null) {
							object = ExcelCellDataTransformer.transFormerData(richContext, object, column);
							ExcelUtil.getCell(line, col).setCellValue(object.toString());
						}
						// col advances even for a null value, which keeps later cells under their
						// headers.
						col++;
					}
				}
			}
		}
	}

	/**
	 * Writes one sheet row per table row, walking the table's columns in order and writing only
	 * those whose first bound field is visible in UIFormInfo.
	 */
	private void writeFormRows(DefaultContext context, MetaTable table, UIFormInfo info, Sheet sheet) throws Throwable {
		DataTable dt = richContext.getRichDocument().get(table.getKey());
		HashMap<String, UICompInfo> compInfos = info.getCompInfos();

		String cellValue = null;
		boolean isDict = false;

		for (int row = 0; row < dt.size(); row++) {
			rowIndex++;
			Row line = ExcelUtil.getRow(sheet, rowIndex);
			int col = 0;

			for (MetaColumn column : table) {
				isDict = false;
				String columnKey = column.getKey();

				// A column with no bound field gets key "", which matches no component info and is
				// skipped.
				List<String> list = idLookup.getFieldListKeyByTableColumnKey(table.getKey(), columnKey);
				String key = list.isEmpty() ? "" : list.get(0);
				if (key != null && compInfos.containsKey(key) && compInfos.get(key).isVisible()) {
					MetaComponent component = idLookup.getComponentByKey(key);
					if (component instanceof MetaDict) {
						MetaDict dict = (MetaDict) component;
						Boolean isMultSelection = dict.getProperties().isAllowMultiSelection();
						cellValue = dictValueText(richContext, idLookup.getItemKeyByFieldKey(key), dt.getObject(row, columnKey), isMultSelection);
						// Items whose key ends with "__Dic" write the code only, matching the
						// single header column written by writeFormHeaders.
						if (idLookup.getItemKeyByFieldKey(key).endsWith("__Dic")) {
							col = writeDictValue(cellValue, col, line, true, isMultSelection);
						}
						else {
							col = writeDictValue(cellValue, col, line, false, isMultSelection);
						}
						isDict = true;
					}

					// Other fields are transformed for display and then formatted by component
					// type in writeCellValue; col still advances for nulls.
					if (!isDict) {
						Object object = dt.getObject(row, columnKey);
						if (object != null) {
							object = ExcelCellDataTransformer.transFormerData(richContext, object, component);
							Cell cell = ExcelUtil.getCell(line, col);
							writeCellValue(null, component, cell, object, sheet);
						}
						col++;
					}
				}
			}
		}
	}

	/**
	 * Nothing is written when UIFormInfo has no entry for this grid. Top-level captions go on
	 * rowIndex (0 on a fresh sheet), sub-column captions go on the rows below, and rowIndex ends
	 * on the deepest header row.
	 */
	private void writeGridHeaders(UIFormInfo info, MetaGrid grid, Sheet sheet) throws Throwable {
		if (!info.getGridInfos().containsKey(grid.getKey())) {
			return;
		}
		UIGridInfo gridInfo = info.getGridInfos().get(grid.getKey());
		List<UIGridColumnStruct> columns = gridInfo.getGridColumnStructInfo().getColumns();
		UIGridColModelInfo colModelInfo = gridInfo.getGridColModelInfo();

		// colIndex is the shared running column, which writeDictHeader and writeSubHeaders also
		// advance.
		Row headLine = ExcelUtil.getRow(sheet, rowIndex);

		Object object = null;
		for (UIGridColumnStruct column : columns) {
			boolean isDict = false;

			// Cells are looked up by the column's key first, then by its column key.
			MetaGridCell metaGridCell = grid.getMetaCellByColumnKey(column.getKey());
			if (metaGridCell == null) {
				metaGridCell = grid.getMetaCellByColumnKey(column.getColumnKey());
			}

			// 206：字典列
			if (metaGridCell != null && 206 == metaGridCell.getCellType() && !idLookup.getItemKeyByFieldKey(column.getKey()).endsWith("__Dic")) {
				String caption = metaGridCell.getCaption();
				if (StringUtil.isBlankOrNull(caption)) {
					caption = column.getCaption();
				}
				writeDictHeader(headLine, caption);
				isDict = true;
			}

			//如果该列不是字典类型，则设置单列
			if (!isDict) {
				Cell cell = ExcelUtil.getCell(headLine, colIndex);
				// A non-blank result of the formula caption takes precedence over the static
				// caption.
				object = richContext.evalFormula(column.getFormulaCaption(), "");
				if (StringUtil.isBlankOrNull(object)) {
					cell.setCellValue(column.getCaption());
				}
				else {
					cell.setCellValue(object.toString());
				}
				cell.setCellStyle(headerStyle(sheet.getWorkbook(), true));

				// Child captions start at this same colIndex on the next row; writeSubHeaders
				// returns with colIndex on the last column it used, so the increment below moves
				// past the whole group.
				List<UIGridColumnStruct> subColumns = column.getSubColumns();
				if (subColumns != null && subColumns.size() > 0) {
					int row = writeSubHeaders(colModelInfo, subColumns, sheet, 0, grid);
					if (rowIndex < row) {
						rowIndex = row; //记录表头最深的行，合并时使用
					}
				}
				colIndex++; //一个column只有一个cell
			}
		}

		// 处理单元格合并
		mergeHeaderRegions(sheet, columns, colModelInfo, grid);
	}

	/**
	 * A group counts as hidden as decided by areAllColumnsHidden; a leaf takes its model column's
	 * hidden flag, and a leaf missing from the model counts as visible.
	 */
	private boolean isColumnHidden(UIGridColModelInfo gridColModelInfo, UIGridColumnStruct column) {
		boolean hidden = false;
		List<UIGridColumnStruct> subColumns = column.getSubColumns();
		if (subColumns != null && subColumns.size() > 0) {
			hidden = areAllColumnsHidden(gridColModelInfo, subColumns);
		}
		else {
			UIGridColModelInfo.UIGridColumn gridColumn = gridColModelInfo.getUIGridColumnByKey(column.getKey());
			if (gridColumn != null) {
				hidden = gridColumn.isHidden();
			}
		}
		return hidden;
	}

	/**
	 * The loop stops at the first visible leaf and returns false; otherwise the result is whatever
	 * the last leaf or nested group examined gave. For example, [hidden, visible, hidden] returns
	 * false, and an empty list returns false.
	 */
	private boolean areAllColumnsHidden(UIGridColModelInfo gridColModelInfo, List<UIGridColumnStruct> columns) {
		boolean hidden = false;
		for (UIGridColumnStruct column : columns) {
			List<UIGridColumnStruct> subCollumns = column.getSubColumns();
			if (subCollumns != null) {
				hidden = areAllColumnsHidden(gridColModelInfo, subCollumns);
			}
			else {
				hidden = gridColModelInfo.getUIGridColumnByKey(column.getKey()).isHidden();
				if (!hidden) {
					break;
				}
			}
		}
		return hidden;
	}

	/**
	 * One style is cached per key, "isHead" for true and "isNotHead" for false. Alignment is
	 * reapplied on every call: centred for true, right-aligned for false, and always vertically
	 * centred.
	 */
	private CellStyle headerStyle(Workbook workbook, boolean topBorder) {
		String horizontalKey = "";
		if (topBorder) {
			horizontalKey = "isHead";
		}
		else {
			horizontalKey = "isNotHead";
		}

		CellStyle headStyle = null;
		// A CellStyle is shared by every cell that uses it, so a change to a cached style affects
		// all of those cells.
		if (headStyles.containsKey(horizontalKey)) {
			headStyle = headStyles.get(horizontalKey);
		}
		else {
			headStyle = workbook.createCellStyle(); // 样式对象
			headStyles.put(horizontalKey, headStyle);
		}

		if (topBorder) {
			headStyle.setAlignment(HorizontalAlignment.CENTER);
		}
		else {
			headStyle.setAlignment(HorizontalAlignment.RIGHT);
		}

		//垂直居中
		headStyle.setVerticalAlignment(VerticalAlignment.CENTER);

		return headStyle;
	}

	/**
	 * One style per column key; writeCellValue later sets a data format on it, which then applies
	 * to every cell of that column.
	 */
	private CellStyle columnStyle(Workbook workbook, final String columnKey) {

		CellStyle customeCellStyle = null;
		if (cellStyles.containsKey(columnKey)) {
			customeCellStyle = cellStyles.get(columnKey);
		}
		else {
			customeCellStyle = workbook.createCellStyle(); // 样式对象
			cellStyles.put(columnKey, customeCellStyle);
		}

		//垂直居中
		customeCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

		return customeCellStyle;
	}

	/**
	 * Builds merge ranges for the grid header. mergeCol tracks the header level and becomes a
	 * region's first row, while mergeRow counts leaf columns left to right and becomes its first
	 * column. For example, with group G over leaves A and B followed by leaf C, rowIndex is 1, so
	 * G merges row 0 columns 0–1, C merges rows 0–1 at column 2, and A and B stay single cells.
	 */
	private void mergeHeaderRegions(Sheet sheet, List<UIGridColumnStruct> columns, UIGridColModelInfo colModelInfo, MetaGrid grid) {
		List<MergedRegion> mergedRegions = new ArrayList<>(); // 合并单元格
		for (UIGridColumnStruct column : columns) {
			List<UIGridColumnStruct> subColumns = column.getSubColumns();
			mergeCol = 0;
			mergeDepth = 0;
			int rowSpan = 0;

			MetaGridCell metaGridCell = grid.getMetaCellByColumnKey(column.getKey());
			if (metaGridCell == null) {
				metaGridCell = grid.getMetaCellByColumnKey(column.getColumnKey());
			}

			// A dictionary leaf adds one region per Code and Name column and advances mergeRow
			// twice, matching the two header cells written for it.
			if (metaGridCell != null && 206 == metaGridCell.getCellType()) {
				rowSpan = 1;
			}

			// Each top-level column starts at level 0, and its region spans the number of leaf
			// columns its children return.
			if (subColumns != null && subColumns.size() > 0) {
				int beginRow = mergeRow;
				int beginCol = mergeCol;
				int colSpan = collectMergedRegions(mergedRegions, subColumns, colModelInfo, grid);
				mergedRegions.add(new MergedRegion(column.getKey(), beginCol, beginRow, mergeDepth, colSpan));
			}
			else {
				if (rowSpan != 0) {
					mergedRegions.add(new MergedRegion(column.getKey(), mergeCol, mergeRow, mergeDepth, 0));
					mergeRow++;
				}
				mergedRegions.add(new MergedRegion(column.getKey(), mergeCol, mergeRow, mergeDepth, 0));
				mergeRow++;
			}
		}

		//处理单元格真正的合并
		for (MergedRegion mergedRegion : mergedRegions) {
			int lastRow = mergedRegion.getFirstRow();
			// A leaf whose stored last row differs from rowIndex is stretched down to the deepest
			// header row; a group (colSpan > 0) stays on its own row and spans colSpan columns.
			if (mergedRegion.getColSpan() == 0 && mergedRegion.getLastRow() != rowIndex) {
				lastRow = rowIndex;
			}
			int interval = 0;
			if (mergedRegion.getColSpan() > 0) {
				interval = mergedRegion.getColSpan() - 1;
			}
			CellRangeAddress cra = new CellRangeAddress(mergedRegion.getFirstRow(), lastRow, mergedRegion.getFirstCol(), mergedRegion.getFirstCol() + interval);
			// Single-cell ranges are not added as merged regions.
			if (cra.getNumberOfCells() > 1) {
				sheet.addMergedRegion(cra);
			}
		}
	}

	/**
	 * Holds one pending header merge; firstRow is a header level, firstCol a sheet column, and
	 * colSpan 0 marks a leaf.
	 */
	class MergedRegion {
		private String key;
		private int firstRow;
		private int firstCol;
		private int lastRow;
		private int colSpan;

		/**
		 * The arguments are stored positionally, so callers pass the level first and the leaf
		 * column second.
		 */
		public MergedRegion(String key, int firstRow, int firstCol, int lastRow, int colspan) {
			this.key = key;
			this.firstRow = firstRow;
			this.firstCol = firstCol;
			this.lastRow = lastRow;
			this.colSpan = colspan;
		}

		public int getFirstRow() {
			return firstRow;
		}

		public void setFirstRow(int firstRow) {
			this.firstRow = firstRow;
		}

		public int getFirstCol() {
			return firstCol;
		}

		public void setFirstCol(int firstCol) {
			this.firstCol = firstCol;
		}

		public int getLastRow() {
			return lastRow;
		}

		public void setLastRow(int lastRow) {
			this.lastRow = lastRow;
		}

		public int getColSpan() {
			return colSpan;
		}

		public void setColSpan(int colSpan) {
			this.colSpan = colSpan;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}

	/**
	 * Goes one header level down, adding a region at that level for each leaf, and recurses into
	 * nested groups. Returns the number of sheet columns covered by this list, counting dictionary
	 * leaves twice.
	 */
	private int collectMergedRegions(List<MergedRegion> mergedRegions, List<UIGridColumnStruct> columns, UIGridColModelInfo colModelInfo, MetaGrid grid) {
		int colSpan = 0;
		mergeDepth = mergeDepth + 1;
		mergeCol = mergeCol + 1;
		for (UIGridColumnStruct column : columns) {
			int rowSpan = 0;

			MetaGridCell metaGridCell = grid.getMetaCellByColumnKey(column.getKey());
			if (metaGridCell == null) {
				metaGridCell = grid.getMetaCellByColumnKey(column.getColumnKey());
			}

			if (metaGridCell != null && 206 == metaGridCell.getCellType()) {
				rowSpan = 1;
			}
			List<UIGridColumnStruct> subColumns = column.getSubColumns();
			// The level is lowered again after recursion, and the group's region is placed at the
			// level and column saved before the recursion, spanning its children's columns.
			if (subColumns != null) {
				int oldMergeDepth = mergeDepth;
				int oldMergeRow = mergeRow;
				int oldMergeCol = mergeCol;
				//递归处理子项
				int suncolSpan = collectMergedRegions(mergedRegions, subColumns, colModelInfo, grid);
				mergeCol = mergeCol - 1;
				mergedRegions.add(new MergedRegion(column.getKey(), oldMergeCol, oldMergeRow, oldMergeDepth, suncolSpan));
				colSpan += suncolSpan;
			}
			else {
				// A dictionary leaf takes two columns, one for Code and one for Name.
				if (rowSpan != 0) {
					mergedRegions.add(new MergedRegion(column.getKey(), mergeCol, mergeRow, mergeDepth, 0));
					mergeRow++;
					colSpan += 1;
				}
				mergedRegions.add(new MergedRegion(column.getKey(), mergeCol, mergeRow, mergeDepth, 0));
				mergeRow++;
				colSpan += 1;
			}
		}
		return colSpan;
	}

	/**
	 * Writes captions one row below row and returns the row of the last nested level written,
	 * which writeGridHeaders uses to find the deepest header row.
	 */
	private int writeSubHeaders(UIGridColModelInfo colModelInfo, List<UIGridColumnStruct> columns, Sheet sheet, int row, MetaGrid grid) {
		int beginRowIndex = row + 1;
		Row headLine = ExcelUtil.getRow(sheet, beginRowIndex);
		int rowIndex = beginRowIndex;
		for (UIGridColumnStruct column : columns) {
			boolean isDict = false;

			boolean isHidden = isColumnHidden(colModelInfo, column);

			MetaGridCell metaGridCell = grid.getMetaCellByColumnKey(column.getKey());
			if (metaGridCell == null) {
				metaGridCell = grid.getMetaCellByColumnKey(column.getColumnKey());
			}

			// In sub-headers a dictionary cell always gets Code and Name captions; unlike the top
			// level, the "__Dic" suffix is not checked here.
			if (metaGridCell != null && 206 == metaGridCell.getCellType()) {
				writeDictHeader(headLine, column.getCaption());
				isDict = true;
			}
			if (!isDict) {
				Cell cell = ExcelUtil.getCell(headLine, colIndex);
				cell.setCellValue(column.getCaption());
				cell.setCellStyle(headerStyle(sheet.getWorkbook(), true));
			}
			List<UIGridColumnStruct> subColumns = column.getSubColumns();
			// Nested children are written on the next row, starting at the same colIndex.
			if (subColumns != null) {
				rowIndex = writeSubHeaders(colModelInfo, subColumns, sheet, beginRowIndex, grid);
			}
			// writeDictHeader has already moved colIndex past both of its columns, so a dictionary
			// leaf skips the increment.
			if (isDict && subColumns == null) {
				continue;
			}
			colIndex++;
		}
		//写父标题时应该调整colIndex,当前最大列index应该是rootColumns的colIndex,而不是最后一个子列的colIndex
		colIndex--;
		return rowIndex;
	}

	/**
	 * 写字典类型表头：Code 列和 Name 列
	 */
	private void writeDictHeader(Row row, String columnCaption) {
		// Moves the shared colIndex forward by two, so callers must not increment it again.
		ExcelUtil.setCellValue(ExcelUtil.getCell(row, colIndex), columnCaption + "Code");
		colIndex++;
		ExcelUtil.setCellValue(ExcelUtil.getCell(row, colIndex), columnCaption + "Name");
		colIndex++;
	}

	/**
	 * Only a String is written; any other value writes nothing and returns colIndex unchanged. The
	 * parameter colIndex shadows the field, and the return value is the next free column: one past
	 * the Code cell when isDicCaption is true, otherwise two past.
	 */
	private int writeDictValue(Object object, int colIndex, Row line, Boolean isDicCaption, boolean isReference) {
		if (object instanceof String) {
			//作为字典类型--拆分 code
			String code = "";
			String name = "";
			String[] arr = null;
			// Callers pass the multi-selection flag as isReference. Each comma-separated part is
			// split at its first space, so "A1 Red,B2 Dark Blue" gives Code "A1,B2" and Name
			// "Red,Dark Blue".
			if (isReference) {
				String[] strings = ((String) object).split(",");
				for (String str : strings) {
					arr = str.split(" ");
					if (arr.length == 2) {
						code += "," + arr[0];
						name += "," + arr[1];
					}
					else if (arr.length == 1) {
						code += "," + arr[0];
					}
					else if (arr.length > 2) {
						code += "," + arr[0];
						name += "," + str.substring(arr[0].length() + 1, str.length());
					}
				}
				if (code.length() > 0) {
					code = code.substring(1);
				}
				if (name.length() > 0) {
					name = name.substring(1);
				}
			}
			else {
				// A single value is split at its first space, so "A1 Dark Blue" gives Code "A1"
				// and Name "Dark Blue", and "A1" alone gives an empty Name.
				arr = ((String) object).split(" ");
				if (arr.length == 2) {
					code = arr[0];
					name = arr[1];
				}
				else if (arr.length == 1) {
					code = arr[0];
				}
				else if (arr.length > 2) {
					code = arr[0];
					name = ((String) object).substring(code.length() + 1, ((String) object).length());
				}
			}

			ExcelUtil.setCellValue(ExcelUtil.getCell(line, colIndex), code);
			colIndex++;
			if (!isDicCaption) {
				ExcelUtil.setCellValue(ExcelUtil.getCell(line, colIndex), name);
				colIndex++;
			}
		}
		return colIndex;
	}

	/**
	 * For multi-selection, the value is treated as comma-separated OIDs and each one is resolved
	 * separately. Example: "3,5" gives "text3,text5". A null multi-selection value gives an empty
	 * string.
	 */
	private String dictValueText(RichDocumentContext richDocumentContext, String itemKey, Object object, Boolean isMultSelection) throws Throwable {
		if (isMultSelection) {
			if (object == null) {
				return "";
			}
			String str = object.toString();
			String[] arr = str.split(",");
			String text = "";
			for (String s : arr) {
				Long itemOID = TypeConvertor.toLong(s);
				text = text + "," + dictItemText(richDocumentContext, itemKey, itemOID);
			}
			return text.substring(1);
		}
		// A single value is converted to a long OID and resolved once.
		Long itemOID = TypeConvertor.toLong(object);
		return dictItemText(richDocumentContext, itemKey, itemOID);
	}

	/**
	 * Returns "code name" when both parts exist, which writeDictValue later splits at the first
	 * space; returns the item caption instead when it is not blank.
	 */
	private String dictItemText(RichDocumentContext richDocumentContext, String itemKey, Long itemOID) throws Throwable {
		String text = "";

		// OIDs of zero or below resolve to an empty string without a lookup.
		if (itemOID <= 0)
			return text;

		MetaDataObject dataObject = richDocumentContext.getMetaFactory().getDataObject(itemKey);

		Item item = richDocumentContext.getDicItem(itemKey, itemOID);
		if (item == null) {
			return text;
		}

		String caption = item.getCaption();
		if (!StringUtil.isBlankOrNull(caption)) {
			return caption;
		}

		// UseCode is read only when the dictionary's main table has that column; a blank UseCode
		// falls back to Code.
		Boolean hasUseCode = dataObject.contains(dataObject.getMainTableKey(), "UseCode");

		Object code = "";
		if (hasUseCode) {
			code = item.getValue("UseCode");
		}

		if (StringUtil.isBlankOrNull(code)) {
			code = item.getValue("Code");
		}

		Object name = item == null ? "" : item.getValue("Name");
		if (StringUtil.isBlankOrNull(name)) {
			return TypeConvertor.toString(code);
		}
		// A blank name is handled above by returning the code alone, so this result always
		// contains a space.
		text = code + " " + name;
		return text;
	}

	/**
	 * The style is keyed by the grid cell's key, or by the component's key when there is no grid
	 * cell, and the type comes from the same source. value must be non-null.
	 */
	private void writeCellValue(MetaGridCell cell, MetaComponent component, Cell object, Object value, Sheet sheet) throws ParseException {
		String key = cell != null ? cell.getKey() : component.getKey();
		CellStyle columnStyle = columnStyle(sheet.getWorkbook(), key);

		String val = value.toString();
		int cellType = cell != null ? cell.getCellType() : component.getControlType();
		// 210：数值列，按精度设置格式
		if (cellType == 210 && !val.isEmpty()) {
			// Numeric type with a non-empty value: the scale sets the number of decimals in the
			// display format.
			int scale = 0;
			if (cell != null) {
				scale = ((MetaNumberEditorProperties) cell.getProperties()).getScale();
			}
			else {
				scale = ((MetaNumberEditorProperties) component.getProperties()).getScale();

			}

			// Numeric text is stored as a double with format "0" plus "." and scale zeros, then "_
			// ", so scale 2 gives "0.00_ " and scale 0 gives "0_ "; the trailing "_ " pads by a
			// space's width. Non-numeric text is written as a string.
			if (StringUtil.isNumeric(val)) {
				object.setCellValue(TypeConvertor.toDouble(val).doubleValue());
				StringBuilder sb = new StringBuilder();
				sb.append("0");
				for (int i = 0; i < scale; i++) {
					if (i == 0) {
						sb.append(".");
					}
					sb.append("0");
				}
				sb.append("_ ");
				columnStyle.setDataFormat(sheet.getWorkbook().createDataFormat().getFormat(sb.toString()));
				object.setCellStyle(columnStyle);
			}
			else {
				object.setCellValue(val);
			}

		}
		// 254：日期列
		else if (cellType == 254 && !val.isEmpty()) {
			// A date value is normalised to yyyy/MM/dd, parsed back into a Date and shown as
			// yyyy/m/d; a value that cannot be parsed throws ParseException.
			columnStyle.setDataFormat(sheet.getWorkbook().createDataFormat().getFormat("yyyy/m/d;@"));
			object.setCellStyle(columnStyle);
			object.setCellValue(new SimpleDateFormat("yyyy/MM/dd").parse(ERPDateUtil.format(val, "yyyy/MM/dd")));
		}
		else {
			object.setCellValue(val);
		}

	}

	/**
	 * Writes one header row for list columns marked visible, with dictionary columns taking Code
	 * and Name cells, in the same order that writeListViewRows uses.
	 */
	private void writeListViewHeaders(MetaTable table, UIFormInfo info, Sheet sheet, String listViewKey) throws Throwable {
		HashMap<String, UICompInfo> compInfos = info.getCompInfos();
		Row headLine = ExcelUtil.getRow(sheet, rowIndex);
		boolean isDict = false;
		MetaListView listView = (MetaListView) idLookup.getComponentByKey(listViewKey);
		for (MetaListViewColumn column : listView.getColumnCollection()) {
			isDict = false;
			String dataColumnKey = column.getDataColumnKey();
			if (compInfos.containsKey(dataColumnKey) && compInfos.get(dataColumnKey).isVisible()) {
				if (206 == column.getColumnType()) {
					isDict = true;
					String caption = column.getCaption();
					writeDictHeader(headLine, caption);
				}
				if (!isDict) {
					String caption = column.getCaption();
					Cell cell = ExcelUtil.getCell(headLine, colIndex);
					cell.setCellValue(caption);
					colIndex++;
				}
			}
		}
	}

	/**
	 * Uses the same column walk and visibility test as writeFormRows, so each header lines up with
	 * its data column. Dictionary fields whose item key ends with "__Dic" get a single header.
	 */
	private void writeFormHeaders(MetaTable table, UIFormInfo info, Sheet sheet) throws Exception {
		HashMap<String, UICompInfo> compInfos = info.getCompInfos();
		Row headLine = ExcelUtil.getRow(sheet, rowIndex);
		boolean isDict = false;

		for (MetaColumn column : table) {
			isDict = false;
			String tableColumnKey = column.getKey();

			List<String> list = idLookup.getFieldListKeyByTableColumnKey(table.getKey(), tableColumnKey);
			String key = list.isEmpty() ? "" : list.get(0);

			if (key != null && compInfos.containsKey(key) && compInfos.get(key).isVisible()) {
				MetaComponent component = idLookup.getComponentByKey(key);
				// Only non-"__Dic" dictionaries get the Code and Name pair.
				if (component instanceof MetaDict && !idLookup.getItemKeyByFieldKey(key).endsWith("__Dic")) {
					isDict = true;
					String caption = (component).getCaption();
					writeDictHeader(headLine, caption);
				}
				if (!isDict) {
					String caption = component.getCaption();
					Cell cell = ExcelUtil.getCell(headLine, colIndex);
					cell.setCellValue(caption);
					colIndex++;
				}
			}
		}
	}

	/**
	 * Writes one row per data row under the grid header. Cells follow the column model order, not
	 * the header order.
	 */
	private void writeGridRows(DefaultContext context, UIFormInfo info, MetaGrid grid, Sheet sheet) throws Throwable {
		if (!info.getGridInfos().containsKey(grid.getKey())) {
			return;
		}

		UIGridInfo gridInfo = info.getGridInfos().get(grid.getKey());

		UIGridColModelInfo colModelInfo = gridInfo.getGridColModelInfo();
		List<UIGridColumnStruct> columns = gridInfo.getGridColumnStructInfo().getColumns();
		// Top-level column keys; a model column is exported if its key is among them, or if it has
		// a parent key or a column key.
		List<String> exportFieldKeys = new ArrayList<>();
		for (UIGridColumnStruct column : columns) {
			exportFieldKeys.add(column.getKey());
		}

		List<UIGridColModelInfo.UIGridColumn> modelColumns = colModelInfo.getColumns();
		String tableKey = grid.getTableKey();
		String cellValue = null;

		// When the table has an expand model, its expanded table is put into the document while
		// rows are written; the finally block restores the sheet's table and the cursor position.
		ExpandDataModel model = richContext.getRichDocument().getExpandModel(tableKey);
		DataTable dataTable = null;
		if (model != null) {
			dataTable = model.loadExpandDataTable();
			richContext.getRichDocument().setDataTable(tableKey, dataTable);
		}
		else {
			dataTable = this.dataTable;
		}

		int pos = dataTable.getPos();
		try {
			for (int row = 0; row < dataTable.size(); row++) {
				rowIndex++;
				Row line = ExcelUtil.getRow(sheet, rowIndex);
				// Bookmark and position are moved to each row so that anything reading the table's
				// current row during transformation sees the row being written.
				richContext.getRichDocument().setCurrentBookMark(tableKey, dataTable.getBookmark(row));
				dataTable.setPos(row);
				int col = 0;

				for (UIGridColModelInfo.UIGridColumn modelColumn : modelColumns) {
					String columnKey = modelColumn.getKey();
					String simpleKey = modelColumn.getColumnKey();
					if (!StringUtil.isBlankOrNull(modelColumn.getParentKey()) || !StringUtil.isBlankOrNull(simpleKey) || exportFieldKeys.contains(columnKey)) {
						Object object = null;
						MetaComponent component = null;
						boolean isColumn = true;
						String columnKey2 = idLookup.getColumnKeyByFieldKey(columnKey);
						if (columnKey2 == null) {
							columnKey2 = simpleKey;
						}

						MetaGridCell metaGridCell = grid.getMetaCellByColumnKey(columnKey2);
						if (metaGridCell != null) {
							// Selection cells produce no output cell.
							if (metaGridCell.isSelect()) {
								isColumn = false;
							}

							if (206 == metaGridCell.getCellType()) {
								object = dataTable.getObject(row, metaGridCell.getColumnKey());
								MetaDictProperties dictProp = (MetaDictProperties) metaGridCell.getProperties();

								cellValue = dictValueText(richContext, dictProp.getItemKey(), object, dictProp.isAllowMultiSelection());

								// Items whose key ends with "__Dic" write the code only, matching
								// the single header; others write Code and Name.
								if (idLookup.getItemKeyByFieldKey(columnKey).endsWith("__Dic")) {
									col = writeDictValue(cellValue, col, line, true, dictProp.isAllowMultiSelection());
								}
								else {
									col = writeDictValue(cellValue, col, line, false, dictProp.isAllowMultiSelection());
								}
								isColumn = false;
							}
						}

						if (isColumn) {
							DataTableMetaData metaData = dataTable.getMetaData();
							// The column's data is found either under its field key or under its
							// table column key.
							if (metaData.constains(columnKey) || metaData.constains(columnKey2)) {
								// Expanded columns are read from the expand column's DB key and
								// formatted by its source detail cell; continue skips the shared
								// write below.
								if (model != null) {
									ExpandColumn expandColumn = model.getExpandColumn(columnKey2);
									if (expandColumn == null) {
										expandColumn = model.getExpandColumn(columnKey);
									}
									String dbColumnKey = expandColumn.getDBColumnKey();
									String sourceDetailCellKey = expandColumn.getSourceDetailCellKey();
									col = writeGridCell(sheet, dataTable, row, line, col, dbColumnKey, idLookup.getGridCellByKey(sourceDetailCellKey), null);
									continue;
								}
								else {
									// Otherwise the grid cell bound to this table column is looked
									// up, and an unbound column gets key "".
									String metaGridCellKey = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey2).isEmpty() ? "" : idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey2).get(0);
									metaGridCell = idLookup.getGridCellByKey(metaGridCellKey);
								}
							}
							else {
								// A key not present in the table resolves as a grid cell key first
								// and otherwise as a component key, and that cell's or component's
								// column key is read.
								metaGridCell = idLookup.getGridCellByKey(columnKey);
								if (metaGridCell != null) {
									columnKey2 = metaGridCell.getColumnKey();
								}
								else {
									component = idLookup.getComponentByKey(modelColumn.getKey());
									columnKey2 = component.getColumnKey();
								}
							}

							col = writeGridCell(sheet, dataTable, row, line, col, columnKey2, metaGridCell, component);
						}
					}
				}
			}
		}
		finally {
			// Runs even when writing fails, so the document does not keep the expanded table and
			// the table's position is restored.
			richContext.getRichDocument().setDataTable(tableKey, this.dataTable);
			dataTable.setPos(pos);
		}
	}

	/**
	 * Always advances col by exactly one; a null value writes an empty cell.
	 */
	private int writeGridCell(Sheet sheet, DataTable dataTable, int row, Row line, int col, String columnKey, MetaGridCell metaGridCell, MetaComponent component) throws Throwable {
		Object object = dataTable.getObject(row, columnKey);
		boolean isTrim = false;
		if (object != null) {
			Object value = object;
			if (metaGridCell != null) {
				if (metaGridCell.getProperties() instanceof MetaDictProperties) {
					MetaDictProperties dictProp = (MetaDictProperties) metaGridCell.getProperties();
					boolean isDynamic = dictProp.isDynamic();
					// A dynamic dictionary's item key comes from the row's value in the column
					// that refKey maps to, or, when refKey is not a column, from evaluating it on
					// the document; the key is set on the cell's properties before transformation.
					if (isDynamic) {
						String refKey = dictProp.getRefKey();
						String findGridKey = idLookup.getColumnKeyByFieldKey(refKey);
						String itemKeyField = "";
						if (findGridKey == null) {
							itemKeyField = TypeConvertor.toString(richContext.getRichDocument().evaluate(refKey, "getItemKeyField"));
						}
						else {
							itemKeyField = dataTable.getString(row, findGridKey);
						}
						dictProp.setItemKey(itemKeyField);
					}
				}

				// Text editors with trim enabled have the transformed value trimmed before it is
				// written.
				if (metaGridCell.getProperties() instanceof MetaTextEditorProperties) {
					isTrim = ((MetaTextEditorProperties) metaGridCell.getProperties()).isTrim();
				}

				value = ExcelCellDataTransformer.transFormerData(richContext, object, metaGridCell);
			}
			else if (component != null) {
				value = ExcelCellDataTransformer.transFormerData(richContext, object, component);
			}
			if (isTrim && value != null) {
				value = value.toString().trim();
			}
			writeCellValue(metaGridCell, component, ExcelUtil.getCell(line, col), value, sheet);
			col++;
		}
		else {
			// A null value still gets a cell, so later columns keep their positions.
			ExcelUtil.setCellValue(ExcelUtil.getCell(line, col), null);
			col++;
		}
		return col;
	}
}
