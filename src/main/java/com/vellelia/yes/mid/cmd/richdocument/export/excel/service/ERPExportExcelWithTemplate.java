/*
 * Exports a form's document to an .xlsx workbook laid out by a configured Excel template, uploads
 * the file, and can record the file path against a scheduled task. taskExportData reads JSON
 * parameters, builds the handler (which loads the form metadata, the template, the filter map and
 * the conditions), then calls exportData. exportData may reload every page of data, rewinds head
 * tables, builds the template workbook and its data model, then walks each template sheet row by
 * row: static rows go to fillStaticRow and detail rows go to fillDetailRows. fillDetailRows in
 * turn fills expand, detail and group-detail rows. Cells are written by fillCell or fillExpandRow,
 * which share excelContext, transformerFactory and styleFactory, so exportData must create those
 * before any row is filled. A running row offset is carried from one template row to the next, so
 * later template rows are pushed down by the extra detail rows written.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.service;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPTaskScheduledExecutorService;
import com.vellelia.yes.excel.cmd.normal.ExcelDataUtil;
import com.vellelia.yes.excel.cmd.normal.ExcelStyleFactory;
import com.vellelia.yes.excel.cmd.normal.LoadMultiPageDocument;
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
import com.vellelia.yes.excel.template.ExcelColumnExpand;
import com.vellelia.yes.excel.template.ExcelRow;
import com.vellelia.yes.excel.template.ExcelSheet;
import com.vellelia.yes.excel.template.ExcelWorkbook;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yes.excel.transformer.IExcelTransformer;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.util.ERPExportExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 根据表达数据构建的模板导出Excel
 * 
 */
public class ERPExportExcelWithTemplate implements IExportService {
	/**
	 * Evaluation context shared with the formula parser; the current template row, table, detail
	 * row and group rows are set on it just before cells are filled, so formula results depend on
	 * that call order.
	 */
	private ExcelContext excelContext = null;
	/**
	 * Starts as the context's document; reloadDocumentIfNeeded replaces it with the fully loaded
	 * document, whose tables copyDocumentTables then rebuilds.
	 */
	private Document document = null;
	/**
	 * Created fresh in each exportData call and handed to the upload step.
	 */
	private Workbook workbook = null;
	/**
	 * Template metadata; its form key and its isNeedLoadData flag steer exportData.
	 */
	private MetaExcelWorkbook metaExcelWorkbook = null;
	/**
	 * Built in exportData from the template; its sheets and rows drive the fill loop.
	 */
	private ExcelWorkbook excelWorkbook = null;
	/**
	 * Created in exportData before any cell is filled; fillCell and fillExpandRow look up a
	 * transformer for each cell here.
	 */
	private ExcelTransformerFactory transformerFactory = null;
	/**
	 * Bound to the current workbook, so it is recreated each time a new workbook is created.
	 */
	private ExcelStyleFactory styleFactory = null;

	/*
	 * 原始表达数据的一些Map及Condition
	 */
	private FilterMap filterMap = null;
	/**
	 * Kept together with filterMap so a full reload repeats the same query conditions.
	 */
	private ConditionParas conditionParas = null;
	/**
	 * Set in the constructor and overwritten by exportData with the context passed to it.
	 */
	private RichDocumentContext richDocumentContext;
	/**
	 * Supplies the data object used for the export and the caption used as the default file name.
	 */
	private MetaForm metaForm;

	/**
	 * 根据表单及模板的标识，构建定制的ERPExportExcelHandler
	 * @param context 表单上下文
	 * @param isCurrentPage 是否为当前页数据
	 * @param exportTables 导出哪些表
	 * @param templateKey 模板标识 
	 * @param exportFileName 导出文件名称
	 * @throws Throwable
	 */
	public ERPExportExcelWithTemplate(RichDocumentContext context, boolean isCurrentPage, String exportTables,
			String templateKey, String exportFileName) throws Throwable {
		// The meta factory resolves both the form and the Excel template.
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		metaForm = metaFactory.getMetaForm(context.getFormKey());
		// Template lookup is scoped by the form's project key.
		String projectKey = metaForm.getProject().getKey();
		RichDocument rdoc = context.getRichDocument();

		// 这里使用的是自定义的方式读取模板
		this.richDocumentContext = context;
		// Looks up the template by project key plus template key.
		this.metaExcelWorkbook = metaFactory.getExcelTemplate(projectKey, templateKey);
		this.filterMap = rdoc.getFilterMap();
		this.conditionParas = context.getConditionParas();

		// The Excel context wraps the form context and carries the same form key.
		this.excelContext = new ExcelContext(context);
		this.excelContext.setFormKey(context.getFormKey());
		this.document = context.getDocument();
	}

	/**
	 * 作为logic文件的入口，解析传入的参数
	 * @param context 表单上下文
	 * @param jsonString 传入的参数，包括以下字段：
	 * 	- onlyCurrentPage：是否为当前页
	 *  - exportTables：需要导出的表
	 *  - exportFileName: 导出文件的名称
	 *  - templateKey：使用的模板标识
	 * @param scheduledTaskID 计划任务标识
	 * @throws Throwable
	 * @return 空字符串
	 */
	public static String taskExportData(RichDocumentContext context, Object jsonString, String scheduledTaskID)
			throws Throwable {
		// Parses the JSON text into a string map; processArgumentsWithContext runs before any
		// field is read from it.
		StringHashMap paramsMap = JSONObject.parseObject(jsonString.toString(), StringHashMap.class);
		ERPExportExcelUtil.processArgumentsWithContext(paramsMap, context);
		boolean isCurrentPage = TypeConvertor.toBoolean(paramsMap.get("onlyCurrentPage"));
		String exportTables = TypeConvertor.toString(paramsMap.get("exportTables"));
		String exportFileName = TypeConvertor.toString(paramsMap.get("exportFileName"));
		String templateKey = TypeConvertor.toString(paramsMap.get("templateKey"));

		ERPExportExcelWithTemplate handler = new ERPExportExcelWithTemplate(context, isCurrentPage, exportTables,
				templateKey, exportFileName);
		// Passes an empty export option and isFullDetail false; the handler ignores the
		// isFullDetail flag in the shown body.
		FileData fileData = handler.exportData(context, context.getDocument(), context.getRichDocument().getFilterMap(),
				context.getConditionParas(), exportTables, "", isCurrentPage, exportFileName, false);

		/** 具备计划任务ID，则回写路径到数据库计划任务 */
		if (StringUtils.isNotBlank(scheduledTaskID)) {
			// Each backslash in the uploaded path is doubled before binding, e.g. a\b becomes
			// a\\b, and both values go in as parameters, not spliced text.
			SqlString sql = new SqlString()
					.append(new Object[] { "update BK_ScheduledTask set FileSource=" })
					.appendPara(fileData.getPath().replace("\\", "\\\\"))
					.append(new Object[] { " where ScheduledTaskID=" })
					.appendPara(scheduledTaskID);
			// Runs the parameterized update through the scheduled-task service.
			ERPTaskScheduledExecutorService.Update(context, sql.getSql(), sql.getParameters());
		}
		// Always returns an empty string; the file itself is reached through the stored path.
		return "";
	}

	/**
	 * Builds and uploads the workbook. The context is switched to the template's form key and the
	 * form's data object, and that form key is also used for the upload.
	 */
	@Override
	public FileData exportData(DefaultContext context, Document document, FilterMap filterMap,
			ConditionParas conditionParas, String exportTables, String exportOption, boolean currentPage,
			String exportFileName, boolean isFullDetail) throws Throwable {
		this.richDocumentContext = (RichDocumentContext) context;
		String metaFormKey = metaExcelWorkbook.getFormKey();
		MetaDataObject metaDataObject = this.metaForm.getDataSource().getDataObject();
		// 根据模板设置，拉取全量数据
		this.reloadDocumentIfNeeded(this.metaExcelWorkbook.isNeedLoadData(), currentPage);
		// With isNeedLoadData true and currentPage false, the reloaded document is exported;
		// otherwise the caller's document fills the cells, while the context and excelContext
		// still receive this.document.
		if (this.metaExcelWorkbook.isNeedLoadData() && !currentPage) {
			document = this.document;
		}
		// 上面取到的document即是需要导出的数据

		context.setDocument(this.document);
		// Replaces the caller's form key with the template's; the later upload reads it back from
		// the context.
		context.setFormKey(metaFormKey);
		context.setDataObject(metaDataObject);
		this.excelContext.setDocument(this.document);

		DataTable dt = null;
		// Moves every table whose mode is 0 to its first row, because static cells read fields at
		// the current row position without setting one.
		for (Iterator meta = metaDataObject.getTableCollection().iterator(); meta.hasNext();) {
			MetaTable moi = (MetaTable) meta.next();
			if (moi.getTableMode() != 0)
				continue;
			dt = document.get(moi.getKey());
			dt.first();
		}

		// 根据定制的元数据，构造ExcelWorkbook
		this.excelWorkbook = new ExcelWorkbook(metaDataObject, metaExcelWorkbook, context.getMidParser());
		// Expand columns are worked out against the data before the data model is built, since
		// that model depends on the expanded layout.
		this.excelWorkbook.calcExpandColumn(this.richDocumentContext.getMidParser(), document, metaDataObject);

		// ---1构造Excel数据模型-----
		ExcelDocumentProcess excelDocumentProcess = new ExcelDocumentProcess(metaDataObject, this.excelWorkbook,
				document, this.excelContext);
		// Builds the per-table row model (expand, detail and group-detail rows) that
		// fillDetailRows iterates.
		excelDocumentProcess.process();

		// ---2填充数据-----
		/** 采用2007格式 */
		this.workbook = new SXSSFWorkbook(500);
		this.transformerFactory = new ExcelTransformerFactory();
		this.styleFactory = new ExcelStyleFactory(workbook);

		ExcelDetailDataRow eddRow = null;
		ExcelDataTable edt = null;
		ExcelGroupDetailRow egdRow = null;
		int beforeRowIndex = -1;
		for (ExcelSheet es : this.excelWorkbook) {
			// Per-sheet map from 0-based column to the widest cell seen, applied once the sheet is
			// done.
			HashMap<Integer, Integer> colwidthMap = new HashMap<Integer, Integer>();
			Sheet sheet = ExcelUtil.getSheet(workbook, es.getName());
			// Running row offset, passed as the rowIndex argument to the fill methods; it resets
			// to 0 for each sheet.
			int colIndex = 0;
			for (ExcelRow er : es) {
				// Row types outside 1 to 5 fall through the switch and write nothing.
				switch (er.getType()) {
				// 静态行、参数行及输入区所在的行
				case 1:
				case 2:
				case 5:
					this.fillStaticRow(document, metaDataObject, sheet, er, colIndex, colwidthMap);
					break;
				// 明细行
				case 3:
					// Gets back the offset plus rows written minus one, e.g. offset 0 with 4 data
					// rows returns 3, so a later template row at 1-based position r lands at
					// 0-based row r-1+3.
					colIndex = this.fillDetailRows(excelDocumentProcess, document, metaDataObject, sheet, er, colIndex,
							colwidthMap);
					break;
				case 4:
					// Type 4 rows write nothing and pull every later template row up by one sheet
					// row.
					colIndex -= 1;
					break;
				}
			}
			// 设置colwidthMap的最大值
			ExcelUtil.setSheetColumnWidth(sheet, colwidthMap);
		}
		// 上传到文件服务器
		if (StringUtil.isBlankOrNull(exportFileName)) {
			// A blank export name falls back to the form caption.
			exportFileName = this.metaForm.getCaption();
		}
		// Uploads the workbook under the template's form key and returns the stored file data.
		return ERPExportExcelUtil.upLoadExcel(this.richDocumentContext, workbook, context.getFormKey(),
				exportFileName);
	}

	/**
	 * 判断是否需要拉取数据，在需要拉取数据的情况下根据设置是否为当前页判断是否为填充全量数据还是当前页数据
	 * @param needLoadData
	 * @param onlyCurrentPage
	 * @throws Throwable
	 */
	private void reloadDocumentIfNeeded(boolean needLoadData, boolean onlyCurrentPage) throws Throwable {
		// Reload happens only when the template asks for data and the export is not limited to the
		// current page.
		if ((needLoadData) && (!onlyCurrentPage)) {
			LoadMultiPageDocument reloadDocument = new LoadMultiPageDocument(this.richDocumentContext, this.filterMap,
					this.conditionParas);
			// Assigns the field, so later code reads the reloaded document through this.document.
			document = reloadDocument.reloadDocument(this.metaForm, this.richDocumentContext.getRichDocument());
			copyDocumentTables();
		}
	}

	/**
	 * 拉取了全量数据之后，需要替换为全量数据
	 */
	private void copyDocumentTables() {
		// Rebuilds every table of the document's data object and puts it back under the same key.
		MetaDataObject metaDataObject = this.document.getMetaDataObject();
		MetaTableCollection metaTables = metaDataObject.getTableCollection();
		MetaTable metaTable = null;
		DataTable oldDataTable = null;

		DataTable newDataTable = null;
		String tableKey = "";
		int i = 0;
		Object value_ = null;
		int columnCount = 0;
		for (Iterator iterator = metaTables.iterator(); iterator.hasNext();) {
			metaTable = (MetaTable) iterator.next();
			tableKey = metaTable.getKey();
			oldDataTable = this.document.get(tableKey);

			columnCount = oldDataTable.getMetaData().getColumnCount();
			// The empty clone keeps the table structure; rows are then appended and filled column
			// by column by index.
			newDataTable = oldDataTable.cloneEmpty();
			oldDataTable.beforeFirst();
			while (oldDataTable.next(true)) {
				newDataTable.append();
				// 填充每一列的值
				for (i = 0; i < columnCount; i++) {
					value_ = oldDataTable.getObject(i);
					newDataTable.setObject(i, value_);
				}
			}
			// Positions the rebuilt table on its first row before it replaces the old one.
			newDataTable.first();
			this.document.put(tableKey, newDataTable);
		}
	}

	/**
	 * 填充动态行
	 * 
	 * <pre>
	 * rowIndex -- 下一行位置的索引
	 * </pre>
	 * 
	 * @param excelDocumentProcess
	 * @param document
	 * @param metaDataObject
	 * @param sheet
	 * @param row
	 * @param rowIndex
	 * @param colwidthMap
	 * @return
	 * @throws Throwable
	 */
	private int fillDetailRows(ExcelDocumentProcess excelDocumentProcess, Document document,
			MetaDataObject metaDataObject, Sheet sheet, ExcelRow row, int rowIndex,
			HashMap<Integer, Integer> colwidthMap) throws Throwable {
		// The template row must be on the context before any formula in it is evaluated.
		this.excelContext.setExcelRow(row);
		String tableKey = row.getTableKey();
		ExcelDataTable excelDataTable = excelDocumentProcess.getExcelDataTable(tableKey);
		// A table with no row model leaves the offset unchanged, so later rows are not moved.
		if (excelDataTable == null) {
			return rowIndex;
		}
		IExcelDataRow edRow = null;
		// Converts the template's 1-based row number to a 0-based sheet row.
		int startRowIndex = row.getRowIndex() - 1;

		DataTable dataTable = document.get(tableKey);
		MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
		this.excelContext.setDataTable(dataTable);
		this.excelContext.setMetaTable(metaTable);

		int index = 0;
		Iterator itor = excelDataTable.iterator();
		// Kept so the final decrement happens only if at least one row was written.
		int oldRowIndex = rowIndex;
		// Keyed by each row's position in this table's sequence; every fill stores its context at
		// its own position and reads position-1 to compare with the row above.
		HashMap<Integer, GroupContext> groupContextMap = new HashMap<Integer, GroupContext>();
		while (itor.hasNext()) {
			// e.g. template row 5 (start 4) with offset 2 writes the first data row to sheet row
			// 6, the next to 7.
			Row currentRow = ExcelUtil.getRow(sheet, rowIndex + startRowIndex);
			currentRow.setHeightInPoints((short) row.getHeight());

			edRow = (IExcelDataRow) itor.next();
			String type = edRow.getType();
			// Types are matched case-insensitively; a row of any other type still takes a sheet
			// row and its height but gets no cells.
			if ("Expand".equalsIgnoreCase(type)) {
				this.fillExpandRow(currentRow, (ExcelExpandDataRow) edRow, dataTable, row, metaTable, colwidthMap);
			} else if ("Detail".equalsIgnoreCase(type)) {
				this.fillDetailRow(sheet, rowIndex + startRowIndex, (ExcelDetailDataRow) edRow, dataTable, row,
						metaTable, colwidthMap, groupContextMap, index);
			} else if ("GroupDetail".equalsIgnoreCase(type)) {
				this.fillGroupDetailRow(sheet, rowIndex + startRowIndex, (ExcelGroupDetailRow) edRow, dataTable, row,
						metaTable, colwidthMap, groupContextMap, index);
			}
			rowIndex++;
			index++;
		}
		// 清空groupContextMap
		groupContextMap.clear();
		// Takes back one step so the template row's own slot is not counted twice; with no rows
		// written, the offset is returned as passed in.
		if (rowIndex > oldRowIndex) {
			rowIndex--;
		}
		return rowIndex;
	}

	/**
	 * 填充分组明细行
	 * 
	 * @param sheet
	 * @param rowIndex
	 * @param egdRow
	 * @param dataTable
	 * @param row
	 * @param metaTable
	 * @param colwidthMap
	 * @param groupContextMap
	 * @param beforeRowIndex
	 */
	private void fillGroupDetailRow(Sheet sheet, int rowIndex, ExcelGroupDetailRow egdRow, DataTable dataTable,
			ExcelRow row, MetaTable metaTable, HashMap<Integer, Integer> colwidthMap,
			HashMap<Integer, GroupContext> groupContextMap, int beforeRowIndex) throws Throwable {
		// 分组处理，横向合并操作
		GroupContext groupContext = null;
		// Each group row gets a fresh context holding its group level and definition, stored under
		// its sequence position.
		groupContext = new GroupContext();
		groupContext.addDefinition(egdRow.getGroupLevel(), egdRow.getDefinition());
		groupContextMap.put(beforeRowIndex, groupContext);

		ArrayList<IExcelDataRow> detailRows = egdRow.getDetailRows();

		// Null for the first row of the table, so nothing is compared against it.
		GroupContext groupContextOld = groupContextMap.get(beforeRowIndex - 1);
		// SumGroup formulas in fillCell sum over exactly these detail rows.
		excelContext.setDetailRows(detailRows);
		for (Iterator cellItor = egdRow.getExcelRow().iterator(); cellItor.hasNext();) {
			ExcelCell ec = (ExcelCell) cellItor.next();
			// Cells with index -1 have no column and are skipped.
			if (ec.getCellIndex() == -1) {
				continue;
			}
			// 在分组明细填值
			this.fillCell(dataTable, metaTable, sheet, rowIndex, ec, colwidthMap, groupContext, groupContextOld);
		}
	}

	/**
	 * 填充动态表头表尾行
	 * 
	 * @param row
	 * @param expandDataRow
	 * @param dataTable
	 * @param excelRow
	 * @param metaTable
	 * @param colwidthMap
	 * @throws Throwable
	 */
	private void fillExpandRow(Row row, ExcelExpandDataRow expandDataRow, DataTable dataTable, ExcelRow excelRow,
			MetaTable metaTable, HashMap<Integer, Integer> colwidthMap) throws Throwable {

		Cell cell = null;
		IExcelTransformer transformer = null;
		Object value = null;
		String cellDefinition = null;
		String sourceType = null;
		int colIndex = 0;
		IExcelDataRow edd = null;
		// Fills one sheet row from the template row's cells; fields are read by explicit row
		// index, not the table cursor.
		for (Iterator cellItor = excelRow.iterator(); cellItor.hasNext();) {
			ExcelCell ec = (ExcelCell) cellItor.next();

			cellDefinition = ec.getDefinition();
			sourceType = ec.getSourceType();
			// Template cell indexes are 1-based; POI columns are 0-based.
			colIndex = ec.getCellIndex() - 1;
			cell = ExcelUtil.getCell(row, colIndex);
			value = null;

			if (sourceType.equalsIgnoreCase("field")) {
				MetaColumn metaColumn = null;
				// Column-expand cells take the detail row whose columns match the cell's expand
				// items; other field cells use the first row in the expand group.
				if (ec.getColumnExpandTarget()) {
					edd = this.findMatchingDetailRow(dataTable, expandDataRow, ec);
				} else {
					edd = expandDataRow.getRow(0);
				}

				// With no matching row the field value stays null, so the cell only gets its style
				// and width.
				if (edd != null) {
					metaColumn = metaTable.get(cellDefinition);
					// Reads by row index and the meta column's key, which comes from the cell
					// definition.
					value = dataTable.getObject(edd.getRowIndex(), metaColumn.getKey());
					transformer = transformerFactory.getTransformer(this.excelContext.getVE(), ec);
					if (transformer != null) {
						value = transformer.transform(ec, value);
					}
				}
			} else if (sourceType.equalsIgnoreCase("const")) {
				value = cellDefinition;
			} else if (sourceType.equalsIgnoreCase("formula")) {
				// The expand row is put on the context so the formula can reach the grouped rows.
				this.excelContext.setExcelExpandDataRow(expandDataRow);
				value = this.excelContext.getMidParser().eval(0, cellDefinition, this.excelContext, null);
			}

			// A null value leaves the cell empty; style and width are still applied.
			if (value != null) {
				ExcelUtil.setCellValue(cell, value);
			}

			cell.setCellStyle(this.styleFactory.getCellStyle(ec));
			ExcelUtil.calcMaxColumnWidth(cell, colwidthMap, colIndex);
		}
	}

	/**
	 * 一列一列查询明细数据进行匹配
	 * 
	 * @param dataTable
	 * @param dr
	 * @param cell
	 * @return
	 */
	private IExcelDataRow findMatchingDetailRow(DataTable dataTable, ExcelExpandDataRow dr, ExcelCell cell) {
		ExcelDetailDataRow edd = null;
		boolean found = false;
		ArrayList<ColumnExpandItem> items = cell.getColumnExpandItems();
		ColumnExpandItem item = null;
		Object value = null;
		int length = dr.size();
		// Returns the first row whose columns equal every expand item, e.g. items (Type, X) and
		// (Level, 2) match only a row with both; an empty item list matches the first row, and an
		// empty group gives null.
		for (int i = 0; i < length; i++) {
			edd = (ExcelDetailDataRow) dr.getRow(i);
			found = true;
			for (Iterator itor = items.iterator(); itor.hasNext();) {
				item = (ColumnExpandItem) itor.next();
				value = dataTable.getObject(edd.getRowIndex(), item.getKey());
				if (!ExcelDataUtil.equals(item.getValue(), value)) {
					found = false;
					break;
				}
			}
			if (found) {
				return edd;
			}
		}
		return null;
	}

	/**
	 * 填充明细单元格
	 * 
	 * @param sheet
	 * @param rowIndex
	 * @param edd
	 * @param dataTable
	 * @param row
	 * @param metaTable
	 * @param colwidthMap
	 * @param groupContextMap
	 * @param beforeRowIndex
	 * @throws Throwable
	 */
	private void fillDetailRow(Sheet sheet, int rowIndex, ExcelDetailDataRow edd, DataTable dataTable, ExcelRow row,
			MetaTable metaTable, HashMap<Integer, Integer> colwidthMap, HashMap<Integer, GroupContext> groupContextMap,
			int beforeRowIndex) throws Throwable {

		// Formulas in this row read the current detail row from the context.
		this.excelContext.setExcelDetailDataRow(edd);

		// 分组处理，横向合并操作
		GroupContext groupContext = new GroupContext();
		// The row's definition map is stored with its display values for comparison with the next
		// row.
		groupContext.setDefinitionMap(edd.getDefinitionMap());
		groupContextMap.put(beforeRowIndex, groupContext);

		GroupContext groupContextOld = groupContextMap.get(beforeRowIndex - 1);

		// Moves the table cursor to this row so fillCell's field reads and formulas see its
		// values.
		dataTable.setPos(edd.getRowIndex());
		for (Iterator cellItor = row.iterator(); cellItor.hasNext();) {
			ExcelCell ec = (ExcelCell) cellItor.next();
			// 在明细填值
			this.fillCell(dataTable, metaTable, sheet, rowIndex, ec, colwidthMap, groupContext, groupContextOld);
		}
	}

	/**
	 * 填充静态行、参数行及输入区所在的行
	 * 
	 * @param document
	 * @param metaDataObject
	 * @param sheet
	 * @param er
	 * @param rowIndex
	 * @param colwidthMap
	 * @throws Throwable
	 */
	private void fillStaticRow(Document document, MetaDataObject metaDataObject, Sheet sheet, ExcelRow er, int rowIndex,
			HashMap<Integer, Integer> colwidthMap) throws Throwable {
		// Converts the 1-based template row number to 0-based before the offset is added.
		int startRowIndex = er.getRowIndex() - 1;
		Row currentRow = ExcelUtil.getRow(sheet, startRowIndex + rowIndex);
		currentRow.setHeightInPoints((short) er.getHeight());

		DataTable dataTable = null;
		MetaTable metaTable = null;
		this.excelContext.setExcelRow(er);
		for (Iterator itor = er.iterator(); itor.hasNext();) {
			ExcelCell ec = (ExcelCell) itor.next();
			// Each cell can name its own table; field reads use that table's current row, which
			// exportData set to the first row for mode 0 tables.
			String tableKey = ec.getTableKey();
			metaTable = metaDataObject.getMetaTable(tableKey);

			dataTable = document.get(tableKey);

			// Static rows take part in no grouping, so both group contexts are null.
			this.fillCell(dataTable, metaTable, sheet, startRowIndex + rowIndex, ec, colwidthMap, null, null);
		}
	}

	/**
	 * 填充单元格
	 * 
	 * @param dataTable
	 * @param metaTable
	 * @param sheet
	 * @param rowIndex
	 * @param ec
	 * @param colwidthMap
	 * @throws Throwable
	 */
	private void fillCell(DataTable dataTable, MetaTable metaTable, Sheet sheet, int rowIndex, ExcelCell ec,
			HashMap<Integer, Integer> colwidthMap, GroupContext groupContext, GroupContext groupContextOld)
			throws Throwable {
		// Spans become counts of extra cells, e.g. a column span of 3 gives 2 extra columns to the
		// right.
		int colIndex = ec.getCellIndex() - 1;
		int mergedColSpan = ec.getMergedColumnSpan() - 1;
		int mergedRowSpan = ec.getMergedRowSpan() - 1;

		String cellDefinition = ec.getDefinition();
		if (cellDefinition != null && cellDefinition.equals("")) {
		}

		Row row = ExcelUtil.getRow(sheet, rowIndex);
		Cell cell = ExcelUtil.getCell(row, colIndex);

		String sourceType = ec.getSourceType();
		Object value = null;
		IExcelTransformer transformer = null;
		if (sourceType.equalsIgnoreCase("field")) {
			// Column-expand targets show the expand caption when there is one, otherwise the
			// expand value.
			if (ec.getColumnExpandTarget()) {
				value = ec.getExpandCaption() == null ? ec.getExpandValue() : ec.getExpandCaption();
			} else {
				// A blank definition or a cell with no table yields an empty string rather than a
				// read.
				if (cellDefinition == null || cellDefinition.equals("") || dataTable == null) {
					value = "";
				} else {
					// Reads the named column at the table's current row position.
					value = dataTable.getObject(cellDefinition);
				}
			}
		} else if (sourceType.equalsIgnoreCase("const")) {
			value = cellDefinition;
			ExcelColumnExpand expand = ec.getColumnExpand();
			// A const cell in a column expansion of type 1 shows its non-blank expand caption
			// instead of the constant.
			if (expand != null && ec.isColumnExpand()) {
				// 如果单元格不为空
				if (!ERPStringUtil.isBlankOrStrNull(ec.getExpandCaption())) {
					// 横向展开,显示表头
					if (expand.getExpandType() == 1)
						value = ec.getExpandCaption();
				}
			}
		} else if (sourceType.equalsIgnoreCase("formula")) {
			// 按左括号拆出函数名及参数部分
			String[] funs = cellDefinition.split("\\(");
			// The function name is the text before the first left parenthesis.
			String functionName = funs[0];

			// 公式做特殊处理
			if ("SumExpandPortrait".equalsIgnoreCase(functionName)) {
				// Cycles the shared expand counter: len is the number of items in the braces minus
				// one, so {a,b,c} gives 2 and successive cells count 0, 1, 2, 0; value stays null,
				// so the cell shows only what a transformer supplies.
				int count = this.excelContext.getExpandCount();
				int len = funs[1].substring(funs[1].indexOf("{") + 1, funs[1].lastIndexOf("}")).split(",").length - 1;
				if (count < len) {
					this.excelContext.setExpandCount(count + 1);
				} else {
					this.excelContext.setExpandCount(0);
				}
			} else if ("SumGroup".equalsIgnoreCase(functionName)) {
				// 如果是SumGroup函数
				ArrayList<IExcelDataRow> detailRows = this.excelContext.getDetailRows();
				Integer value_t = 0;
				for (int i = 0; i < detailRows.size(); i++) {
					Integer value_s = dataTable.getInt(detailRows.get(i).getRowIndex(),
							funs[1].substring(funs[1].indexOf("('") + 2, funs[1].lastIndexOf("')")));
					value_t = value_t + value_s;
				}
				value = value_t;
			} else {
				// Any other formula is evaluated by the mid parser against excelContext.
				value = this.excelContext.getMidParser().eval(0, cellDefinition, this.excelContext, null);
			}
		}

		// The transformer runs for every source type, including when value is null.
		transformer = transformerFactory.getTransformer(this.excelContext.getVE(), ec);
		if (transformer != null) {
			value = transformer.transform(ec, value);
		}

		if (value != null) {
			ExcelUtil.setCellValue(cell, value);
		}

		// 如果当前组填了值，将该值放到groupContext里面
		if (groupContext != null) {
			// Stores the shown text under the 1-based cell index so the next row in the group can
			// compare against it.
			groupContext.putDisplayValue(ec.getCellIndex(), TypeConvertor.toString(value));
		}

		CellStyle cs = this.styleFactory.getCellStyle(ec);
		// Every cell in a merged area gets the style before the region is merged, e.g. column span
		// 2 and row span 1 at (r,c) styles (r,c) and (r,c+1) and merges r..r, c..c+1.
		if ((mergedColSpan > 0) || (mergedRowSpan > 0)) {
			for (int i = 0; i <= mergedColSpan; i++) {
				for (int j = 0; j <= mergedRowSpan; j++) {
					cell = ExcelUtil.getCell(sheet, rowIndex + j, colIndex + i);
					cell.setCellStyle(cs);
				}
			}

			// 构造CellRangeAddress
			CellRangeAddress cra = new CellRangeAddress(rowIndex, rowIndex + mergedRowSpan, colIndex,
					colIndex + mergedColSpan);
			sheet.addMergedRegion(cra);
		} else {
			cell.setCellStyle(cs);
		}

		// Records the cell's width in colwidthMap so setSheetColumnWidth later applies the widest
		// value for the column.
		ExcelUtil.calcMaxColumnWidth(cell, colwidthMap, colIndex);
	}

}
