/*
 * Writes a form's document tables into a streaming Excel workbook without a template and returns
 * whatever ERPExportExcelUtil.upLoadExcel returns for it. taskExportData builds a UIFormInfo from
 * the caller's parameters, stores it on the context as para "UIFormInfo", then calls exportData,
 * which selects tables, reloads all rows when needed and gives each table a sheet. For each sheet,
 * exportTable resets the shared cursors and calls writeHeader before writeData. Both choose a list
 * view, grid or plain table layout the same way and write only the columns UIFormInfo marks
 * visible.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.excel.utils.ExcelUtil;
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
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.util.ExcelUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 通用导出Excel公式，接入流程类导出和UI层导出
 */
public class ERPExportExcelWithoutTemplate implements IExportService {
	// 公式上下文对象
	private RichDocumentContext context;
	// 公式对应的元数据对象
	private MetaForm form;
	// 导出文件名称
	private String exportFileName;
	// 缓存表单元数据值
	private IDLookup idLookup;
	/**
	 * Current sheet row, shared by header and data writers. Grid headers raise it to the deepest
	 * header row written, and data writers increment it before each record, so the first record
	 * lands one row below the header. Reset to 0 for each table.
	 */
	private int rowIndex = 0;
	/**
	 * Header column cursor, shared by writeGridHeader and the recursive writeGridHeaderRows so
	 * nested captions continue where the previous column ended; data writers count columns with a
	 * local variable instead.
	 */
	private int columnIndex = 0;
	/**
	 * Counters used only while collecting merged regions. In the MergedRegion constructor calls,
	 * mergeColumn is passed as the first row (header depth) and mergeRow as the first column (leaf
	 * position). mergeRow keeps growing across all top-level columns of a grid, while mergeColumn
	 * and mergeDepth restart at 0 for each top-level column.
	 */
	int mergeColumn = 0;
	int mergeRow = 0;
	int mergeDepth = 0;

	/**
	 * Data of the table being exported, set by exportTable and read by the data writers; grid data
	 * may read an expand table instead.
	 */
	DataTable currentTable;

	/**
	 * Data cell styles keyed by data format string, valid only for cellStyleWorkbook; a different
	 * workbook clears the cache, because POI styles belong to the workbook that created them.
	 */
	private HashMap<String, CellStyle> cellStyleCache = new HashMap<>();
	private Workbook cellStyleWorkbook;

	public ERPExportExcelWithoutTemplate(RichDocumentContext context, boolean onlyCurrentPage, String exportTables,
			String exportFileName) throws Throwable {
		// Only the context, file name, form metadata and its IDLookup are kept; onlyCurrentPage
		// and exportTables are not stored and must be passed again to exportData.
		this.context = context;
		this.exportFileName = exportFileName;
		this.form = MetaFactory.getGlobalInstance().getMetaForm(context.getFormKey());
		this.idLookup = IDLookup.getIDLookup(form);
	}

	/**
	 * 异步调用，该方法在执行体内
	 *
	 * @param arguments
	 *            导出excel的参数，在UI层执行excel导出的方法是传过来的
	 */
	public static String taskExportData(RichDocumentContext _context, Object arguments, String taskID)
			throws Throwable {
		// The arguments must be a StringHashMap; the keys read below are onlyCurrentPage,
		// exportTables and exportFileName, each converted with TypeConvertor.
		StringHashMap params = (StringHashMap) arguments;
		// 处理在Context上定义的DTO/DSO类型参数
		ERPExportExcelUtil.processArgumentsWithContext(params, _context);
		final boolean onlyCurrentPage = TypeConvertor.toBoolean(params.get("onlyCurrentPage"));
		final String exportTables = TypeConvertor.toString(params.get("exportTables"));
		final String exportFileName = TypeConvertor.toString(params.get("exportFileName"));
		UIFormInfo uiFormInfo = ERPExportExcelUtil.processUIFormInfo(params, _context.getVE().getMetaFactory().getMetaForm(_context.getFormKey()));
		// writeHeader and writeData read this para back from the context, so it has to be set
		// before exportData runs.
		_context.setPara("UIFormInfo",uiFormInfo);
		FilterMap filterMap = _context.getRichDocument().getFilterMap();
		ConditionParas conditionParas =  _context.getConditionParas();
		// Exports the context's current document using the rich document's FilterMap and
		// ConditionParas, which exportData needs when it reloads all rows.
		String result = new ERPExportExcelWithoutTemplate(_context, onlyCurrentPage, exportTables, exportFileName)
				.exportData(_context, _context.getDocument(), filterMap, conditionParas, exportTables, "", onlyCurrentPage);
		// The upload result is saved into the Notes column of the BK_TaskRecord row for taskID
		// with each backslash doubled; the method itself returns an empty string.
		_context.executeUpdate(new SqlString().append("update BK_TaskRecord set Notes=").appendPara(result.replace("\\","\\\\")).append(" where TaskID=").appendPara(taskID));

		return "";
	}

	/**
	 * 同步调用excelExportService,导出
	 *
	 * @param document
	 *            当前文档Document
	 * @param onlyCurrentPage
	 *            当前页
	 * @param exportTables
	 *            要导出的表格
	 */
	@Override
	public String exportData(DefaultContext context, Document document, FilterMap filterMap,
			ConditionParas conditionParas, String exportTables, String templateFileName, boolean onlyCurrentPage) throws Throwable {
		MetaDataObject dataObject = form.getDataSource().getDataObject();
		// A null or empty exportTables selects every table of the data object; otherwise only the
		// listed keys are used.
		int exportAllTable = exportTables == null || exportTables.isEmpty() ? 1 : 0;

		// 1.2.按照前端传来的表格数据，得到要导出的表格元数据
		List<MetaTable> exportTableList = new ArrayList();
		if (exportAllTable == 1) {
			for (Iterator iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
				MetaTable iMetaTable = (MetaTable) iterator.next();
				exportTableList.add(iMetaTable);
			}
		}
		// 保持顺序
		else {
			// Keys are split on commas without trimming. Keys for which getTable returns null are
			// dropped and the rest keep the given order, e.g. "B,X,A" exports B then A when X
			// matches no table.
			String[] exportTableArr = exportTables.split(",");
			for (int i = 0; i < exportTableArr.length; i++) {
				MetaTable iMetaTable = dataObject.getTable(exportTableArr[i]);
				if (iMetaTable != null) {
					exportTableList.add(iMetaTable);
				}
			}
		}
		// When no table is selected nothing is exported, and null is returned instead of an upload
		// result.
		if (exportTableList.size() == 0) {
			return null;
		}
		// 2、数据加载
		if (ExcelUtils.isNeedLoadData(form, exportTableList) && !onlyCurrentPage) {
			RichDocumentContext copyContext = new RichDocumentContext(this.context);
			copyContext.setDocument(new DocumentRecordDirty(form));
			// The paging settings of every TableFilterDetail are overwritten in place (start row
			// 0, max rows 0, page indicator count 1) before loading, so the caller's FilterMap
			// keeps these values afterwards.
			for(TableFilterDetail tableFilterDetail : (Collection<TableFilterDetail>) (Collection) filterMap.values()){
				tableFilterDetail.setStartRow(0);
				tableFilterDetail.setMaxRows(0);
				tableFilterDetail.setPageIndicatorCount(1);
			}
			copyContext.setConditionParas(conditionParas);
			MidContextTool.loadObject(copyContext, filterMap);
			document = copyContext.getRichDocument();
		}
		// 3、表格数据提取
		try (SXSSFWorkbook wb = new SXSSFWorkbook(1000)) { // keep 1000 rows in memory,
															// old ones are flushed to
															// disk
			Sheet sheet = null;
			// Every selected table is written here, except keys ending in "_NODB", one
			// sheet per table caption.
			for (Iterator iterator = exportTableList.iterator(); iterator.hasNext();) {
				MetaTable metaTable = (MetaTable) iterator.next();
				String tableKey = metaTable.getKey();
				String tableCaption = metaTable.getCaption();
				if (tableKey.endsWith("_NODB")) {
					continue;
				}
				DataTable table = document.get(metaTable.getKey());
				// Each sheet is obtained by table caption through ExcelUtil.getSheet.
				sheet = ExcelUtil.getSheet(wb, tableCaption);
				exportTable(context, sheet, metaTable, table, document);
			}
			// A blank file name falls back to the form caption. The field itself is overwritten,
			// so later calls on this instance reuse that caption.
			if (StringUtil.isBlankOrNull(exportFileName)) {
				exportFileName = form.getCaption();
			}
			// The try-with-resources block closes the workbook only after the upload has used it.
			return ERPExportExcelUtil.upLoadExcel(this.context, wb, context.getFormKey(), exportFileName);
		}
	}

	private void exportTable(DefaultContext context, Sheet sheet, MetaTable metaTable, DataTable table,
			Document document) throws Throwable {
		// Cursors and merge counters are kept per sheet, so every table starts its header at row
		// 0, column 0.
		rowIndex = 0;
		columnIndex = 0;
		mergeColumn = 0;
		mergeRow = 0;
		mergeDepth = 0;
		currentTable = table;
		// 1、写表头
		writeHeader(metaTable, sheet);
		// 2、写数据
		writeData(metaTable, sheet);
	}

	/**
	 * Chooses the header layout: a list view bound to the table takes precedence over a grid, and
	 * a table with neither gets one caption per visible field. writeData makes the same choice, so
	 * header and data columns follow the same layout.
	 */
	private void writeHeader(MetaTable metaTable, Sheet sheet) throws Throwable {
		UIFormInfo uiFormInfo = (UIFormInfo) context.getPara("UIFormInfo");
		String gridKey = IDLookup.getIDLookup(form).getGridKeyByTableKey(metaTable.getKey());
		String listView = IDLookup.getIDLookup(form).getListViewKeyByTableKey(metaTable.getKey());
		if (Objects.nonNull(listView)) {
			writeListViewHeader(metaTable, uiFormInfo, sheet, listView);
		} else {
			if (gridKey == null) {
				writeTableHeader(metaTable, uiFormInfo, sheet);
			} else {
				MetaGrid metaGrid = IDLookup.getIDLookup(form).getMetaGridByGridKey(gridKey);
				writeGridHeader(uiFormInfo, metaGrid, sheet);
			}
		}
	}

	/**
	 * Must follow writeHeader for the same table, because it continues from the rowIndex the
	 * header left and reads currentTable.
	 */
	private void writeData(MetaTable metaTable, Sheet sheet) throws Throwable {
		UIFormInfo uiFormInfo = (UIFormInfo) context.getPara("UIFormInfo");
		String gridKey = IDLookup.getIDLookup(form).getGridKeyByTableKey(metaTable.getKey());
		String listView = IDLookup.getIDLookup(form).getListViewKeyByTableKey(metaTable.getKey());
		if (Objects.nonNull(listView)) {
			writeListViewData(metaTable, uiFormInfo, sheet, listView);
		} else {
			if (gridKey == null) {
				writeTableData(metaTable, uiFormInfo, sheet);
			} else {
				MetaGrid metaGrid = IDLookup.getIDLookup(form).getMetaGridByGridKey(gridKey);
				writeGridData(uiFormInfo, metaGrid, sheet);
			}
		}
	}
	
	/**
	 * Rows come from the table passed to exportTable. rowIndex is incremented before each row, so data
	 * starts just below the header rows.
	 */
	private void writeListViewData(MetaTable metaTable, UIFormInfo uiFormInfo, Sheet sheet,
								   String listViewKey) throws Throwable {
		DataTable table = currentTable;
		HashMap<String, UICompInfo> uiCompInfoMap = uiFormInfo.getCompInfos();

		Object value = null;
		Row row = null;
		for (int j = 0; j < table.size(); j++) {
			rowIndex++;
			row = ExcelUtil.getRow(sheet, rowIndex);
			// The local column counter restarts at 0 for every record and hides the header cursor
			// field.
			int columnIndex = 0;
			// The list view is looked up again for every record; its columns are visited in the
			// same order as in writeListViewHeader.
			MetaListView listView = (MetaListView) idLookup.getComponentByKey(listViewKey);
			String fieldColumnKey;
			for (Iterator iterator = listView.getColumnCollection().iterator(); iterator.hasNext();) {
				MetaListViewColumn listViewColumn = (MetaListViewColumn) iterator.next();
				String key = listViewColumn.getDataColumnKey();
				if (uiCompInfoMap.containsKey(key)) {
					boolean visible = uiCompInfoMap.get(key).isVisible();
					if (visible) {
						fieldColumnKey = key;
						Object obj = table.getObject(j, fieldColumnKey);
						// A null value leaves the cell empty but the column still counts, so later
						// values stay under their captions.
						if (obj != null) {
							value = ExcelCellDataTransformer.transFormerData(context, obj, listViewColumn);
							// List view values are written as text from the transformer result,
							// without the number or date handling of fillCell.
							ExcelUtil.getCell(row, columnIndex).setCellValue(value.toString());
						}
						columnIndex++;
					}
				}
			}
		}
	}

	/**
	 * Walks the table's columns in metadata order, as writeTableHeader does, and writes a column
	 * only when it is bound to a form field that UIFormInfo marks visible. Values pass through
	 * ExcelCellDataTransformer and then fillCell with that field's component.
	 */
	private void writeTableData(MetaTable metaTable, UIFormInfo uiFormInfo, Sheet sheet) throws Throwable {
		DataTable table = currentTable;
		HashMap<String, UICompInfo> uiCompInfoMap = uiFormInfo.getCompInfos();

		Object value = null;
		String fieldColumnKey;
		Row row = null;
		for (int j = 0; j < table.size(); j++) {
			rowIndex++;
			row = ExcelUtil.getRow(sheet, rowIndex);
			int columnIndex = 0;
			for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
				MetaColumn metaColumn = (MetaColumn) iterator.next();
				String key = metaColumn.getKey();
				fieldColumnKey = idLookup.getFieldKeyByTableColumnKey(metaTable.getKey(), key);
				if (fieldColumnKey == null) {
					continue;
				}
				if (uiCompInfoMap.containsKey(fieldColumnKey)) {
					boolean visible = uiCompInfoMap.get(fieldColumnKey).isVisible();
					if (visible) {
						MetaComponent component = idLookup.getComponentByKey(fieldColumnKey);
						Object obj = table.getObject(j, key);
						if (obj != null) {
							value = ExcelCellDataTransformer.transFormerData(context, obj, component);
							fillCell(null, component, ExcelUtil.getCell(row, columnIndex), value,sheet);
						}
						columnIndex++;
					}
				}
			}
		}
	}

	/**
	 * Writes one cell per column of the grid's flat column model that is not hidden. A grid
	 * missing from UIFormInfo writes no rows, just as writeGridHeader writes no caption for it.
	 */
	private void writeGridData(UIFormInfo uiFormInfo, MetaGrid metaGrid, Sheet sheet) throws Throwable {
		if (!uiFormInfo.getGridInfos().containsKey(metaGrid.getKey())) {
			return;
		}
		UIGridInfo uiGridInfo = (UIGridInfo) uiFormInfo.getGridInfos().get(metaGrid.getKey());
		UIGridColModelInfo uiGridColModelInfo = uiGridInfo.getGridColModelInfo();
		List<UIGridColModelInfo.UIGridColumn> columns = uiGridColModelInfo.getColumns();
		String tableKey = metaGrid.getTableKey();
		// When the grid's table has an expand model, rows come from its loaded expand table rather
		// than currentTable.
		ExpandDataModel expandDataModel = context.getRichDocument().getExpandModel(tableKey);
		DataTable table = null;
		if (expandDataModel != null) {
			table = expandDataModel.loadExpandDataTable();
		} else {
			table = currentTable;
		}
		for (int i = 0; i < table.size(); i++) {
			rowIndex++;
			Row row = ExcelUtil.getRow(sheet, rowIndex);
			int columnIndex = 0;
			for (UIGridColModelInfo.UIGridColumn uiGridColumn : columns) {
				if (uiGridColumn.isHidden()) {// 隐藏列
					continue;
				}
				String fieldKey;
				MetaComponent component = null;
				MetaGridCell metaGridCell = null;
				// Columns found in the table's metadata are real columns: their grid cell comes
				// from the expand column's source detail cell when expanded, otherwise from the
				// field bound to the table column. Any other key is looked up first as a grid cell
				// and then as a component, whose column key gives the field.
				if (table.getMetaData().constains(uiGridColumn.getKey())) {// 属于原生从表字段
					fieldKey = uiGridColumn.getKey();
					if (expandDataModel != null) {
						// 从扩展细节中查找metaGridCell
						String sourceCellKey = expandDataModel.getExpandColumn(uiGridColumn.getKey())
								.getSourceDetailCellKey();
						metaGridCell = idLookup.getGridCellByKey(sourceCellKey);
					} else {
						// 这里从MetaDetail中查找
						String fieldColumnKey = idLookup.getFieldKeyByTableColumnKey(tableKey, fieldKey);
						metaGridCell = idLookup.getGridCellByKey(fieldColumnKey);
					}
				} else {// 属于扩展从表字段
						// 先从部分扩展中查找
					metaGridCell = idLookup.getGridCellByKey(uiGridColumn.getKey());
					if (metaGridCell != null) {
						fieldKey = metaGridCell.getColumnKey();
					} else {
						// 再从部分控件中查找
						component = idLookup.getComponentByKey(uiGridColumn.getKey());
						fieldKey = component.getColumnKey();
					}
				}
				// The value is transformed with the grid cell when one was found, otherwise with
				// the component, and is kept raw when neither applies.
				Object obj = table.getObject(i, fieldKey);
				if (obj != null) {
					Object value = obj;
					if (metaGridCell != null) {
						value = ExcelCellDataTransformer.transFormerData(context, obj, metaGridCell);
					} else if (component != null) {
						value = ExcelCellDataTransformer.transFormerData(context, obj, component);
					}
					fillCell(metaGridCell, component, ExcelUtil.getCell(row, columnIndex), value, sheet);
				}
				columnIndex++;// 上一列内容为空值，该列数据也要跳过
			}
		}
	}
	
	/**
	 * Exactly one of metaGridCell and component is expected to be non-null; its type decides how
	 * the value is written. Cells share one cell style per data format.
	 */
	private void fillCell(MetaGridCell metaGridCell, MetaComponent component, Cell cell, Object value, Sheet sheet)
			throws ParseException {
		// Every data cell first gets the cached style without a data format; number and date cells
		// replace it below.
		cell.setCellStyle(getDataCellStyle(sheet.getWorkbook(), ""));

		String s_value = value.toString();
		int type = 0;
		// The grid cell's cell type, or otherwise the component's control type, selects the branch
		// below.
		if (metaGridCell != null) {
			type = metaGridCell.getCellType();
		} else {
			type = component.getControlType();
		}

		// 210：数字编辑器
		if (type == 210 && !s_value.isEmpty()) {
			int scale = 0;
			if (metaGridCell != null) {
				scale = ((MetaNumberEditorProperties) metaGridCell.getProperties()).getScale();
			} else {
				scale = ((MetaNumberEditorProperties) component.getProperties()).getScale();
			}
			// Numeric text becomes a double with a format of scale decimals plus a trailing "_ ",
			// e.g. scale 2 gives "0.00_ " and scale 0 gives "0_ ". Text that StringUtil.isNumeric
			// rejects is written as an unformatted string.
			if (StringUtil.isNumeric(s_value)) {
				cell.setCellValue(TypeConvertor.toDouble(s_value).doubleValue());
				StringBuilder style = new StringBuilder();
				style.append("0");
				for (int i = 0; i < scale; i++) {
					if (i == 0) {
						style.append(".");
					}
					style.append("0");
				}
				style.append("_ ");
				cell.setCellStyle(getDataCellStyle(sheet.getWorkbook(), style.toString()));
			} else {
				cell.setCellValue(s_value);
			}
		// 254：日期
		} else if (type == 254 && !s_value.isEmpty()) {
			// Date text is normalised by ERPDateUtil.format to yyyy/MM/dd and parsed into a Date,
			// so the cell holds a real date shown with the yyyy/m/d format. Text that cannot be
			// parsed raises ParseException to the caller.
			cell.setCellStyle(getDataCellStyle(sheet.getWorkbook(), "yyyy/m/d;@"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			cell.setCellValue(sdf.parse(ERPDateUtil.format(s_value, "yyyy/MM/dd")));
		} else {
			// Empty number or date values and all other types are written as plain text.
			cell.setCellValue(s_value);
		}
	}

	/**
	 * Writes the captions of visible list view columns on row rowIndex, starting at the
	 * columnIndex field, and leaves rowIndex unchanged so data begins on the next row. The gridKey
	 * parameter receives the list view key.
	 */
	private void writeListViewHeader(MetaTable metaTable, UIFormInfo uiFormInfo, Sheet sheet,
									 String gridKey) throws Throwable {
		HashMap<String, UICompInfo> uiCompInfoMap = uiFormInfo.getCompInfos();
		Row row = ExcelUtil.getRow(sheet, rowIndex);
		Cell cell = null;
		MetaListView listView = (MetaListView) idLookup.getComponentByKey(gridKey);
		for (Iterator iterator = listView.getColumnCollection().iterator(); iterator.hasNext();) {
			MetaListViewColumn metaColumn = (MetaListViewColumn) iterator.next();
			String key = metaColumn.getDataColumnKey();
			if (uiCompInfoMap.containsKey(key)) {
				boolean visible = uiCompInfoMap.get(key).isVisible();
				if (visible) {
					String caption = metaColumn.getCaption();
					cell = ExcelUtil.getCell(row, columnIndex);
					cell.setCellValue(caption);
					columnIndex++;
				}

			}
		}
	}
	
	/**
	 * Uses the same column filter as writeTableData (bound field key and visible) and takes each
	 * caption from the bound component.
	 */
	private void writeTableHeader(MetaTable metaTable, UIFormInfo uiFormInfo, Sheet sheet) throws Exception {
		HashMap<String, UICompInfo> uiCompInfoMap = uiFormInfo.getCompInfos();
		Row row = ExcelUtil.getRow(sheet, rowIndex);
		Cell cell = null;
		for (Iterator iterator = metaTable.iterator(); iterator.hasNext();) {
			MetaColumn metaColumn = (MetaColumn) iterator.next();
			String key = metaColumn.getKey();
			String fieldColumnKey = idLookup.getFieldKeyByTableColumnKey(metaTable.getKey(), key);
			if (fieldColumnKey == null) {
				continue;
			}
			if (uiCompInfoMap.containsKey(fieldColumnKey)) {
				boolean visible = uiCompInfoMap.get(fieldColumnKey).isVisible();
				if (visible) {
					MetaComponent component = idLookup.getComponentByKey(fieldColumnKey);
					String caption = component.getCaption();
					cell = ExcelUtil.getCell(row, columnIndex);
					cell.setCellValue(caption);
					columnIndex++;
				}
			}
		}
	}
	
	/**
	 * Writes top-level captions on row rowIndex (0) and sub-captions on the rows below through
	 * writeGridHeaderRows, then raises rowIndex to the deepest header row reached. For example, a
	 * top column A with leaves B and C, followed by leaf D, puts A at (0,0), B at (1,0), C at
	 * (1,1) and D at (0,2), and rowIndex ends at 1.
	 */
	private void writeGridHeader(UIFormInfo uiFormInfo, MetaGrid metaGrid, Sheet sheet) {
		if (!uiFormInfo.getGridInfos().containsKey(metaGrid.getKey())) {// 如果grid头和grid在表示层不存在
			return;
		}
		UIGridInfo uiGridInfo = (UIGridInfo) uiFormInfo.getGridInfos().get(metaGrid.getKey());
		List<UIGridColumnStruct> tmpColumns = uiGridInfo.getGridColumnStructInfo().getColumns();
		UIGridColModelInfo uiGridColModelInfo = uiGridInfo.getGridColModelInfo();

		Row header = ExcelUtil.getRow(sheet, rowIndex);
		Cell cell = null;
		for (UIGridColumnStruct uiColumnStruct : tmpColumns) {
			if (isColumnHidden(uiGridColModelInfo, uiColumnStruct)) {// 如果因为权限要进行隐藏的列，或者隐藏列列头，继续下一个
				continue;
			}
			cell = ExcelUtil.getCell(header, columnIndex);
			cell.setCellValue(uiColumnStruct.getCaption());
			// Each header cell gets a newly created centered style, not one of the cached data
			// styles.
			CellStyle headerStyle = createCellStyle(sheet.getWorkbook(), true);
			cell.setCellStyle(headerStyle);
			List<UIGridColumnStruct> subColumns = uiColumnStruct.getSubColumns();
			if (subColumns != null && subColumns.size() > 0) {
				int tmpRow = writeGridHeaderRows(uiGridColModelInfo, subColumns, sheet, 0);
				if (rowIndex < tmpRow) {// 行数应该各有所长，为避免重复覆盖加上此判断，rowIndex取最长的。
					rowIndex = tmpRow;
				}
			}
			// After writeGridHeaderRows, columnIndex points at the last sub-column written, so
			// this step moves past it.
			columnIndex++;
		}
		// 生成合并单元格
		addMergedRegions(sheet, tmpColumns, uiGridColModelInfo);
	}
	
	/**
	 * A group column counts as hidden only when all its sub-columns are. A leaf is hidden only
	 * when the column model has an entry for its key marked hidden, so a key missing from the
	 * model stays visible.
	 */
	private boolean isColumnHidden(UIGridColModelInfo uiGridColModelInfo, UIGridColumnStruct uiColumnStruct) {
		boolean hidden = false;
		List<UIGridColumnStruct> subColumns = uiColumnStruct.getSubColumns();
		if (subColumns != null && subColumns.size() > 0) {
			hidden = areAllSubColumnsHidden(uiGridColModelInfo, subColumns);
		} else {
			UIGridColModelInfo.UIGridColumn columnModel = uiGridColModelInfo.getUIGridColumnByKey(uiColumnStruct.getKey());
			hidden = columnModel != null && columnModel.isHidden();
		}
		return hidden;
	}

	/**
	 * Stops at the first visible child and returns false; otherwise it returns true once every
	 * child has been checked. Children with their own sub-column list are checked recursively, and
	 * an empty list returns false.
	 */
	private boolean areAllSubColumnsHidden(UIGridColModelInfo uiGridColModelInfo,
			List<UIGridColumnStruct> subColumns) {
		boolean hidden = false;
		for (UIGridColumnStruct child : subColumns) {
			List<UIGridColumnStruct> childs = child.getSubColumns();
			if (childs != null) {
				hidden = areAllSubColumnsHidden(uiGridColModelInfo, childs);
			} else {
				hidden = uiGridColModelInfo.getUIGridColumnByKey(child.getKey()).isHidden();
			}
			if (!hidden) {
				break;
			}
		}
		return hidden;
	}

	/**
	 * Returns one shared style per format for the given workbook; an empty format gives a
	 * right-aligned style with no data format set.
	 */
	private CellStyle getDataCellStyle(Workbook wb, String format) {
		if (wb != cellStyleWorkbook) {
			cellStyleCache.clear();
			cellStyleWorkbook = wb;
		}
		CellStyle cs = cellStyleCache.get(format);
		if (cs == null) {
			cs = createCellStyle(wb, false);
			if (!format.isEmpty()) {
				cs.setDataFormat(wb.createDataFormat().getFormat(format));
			}
			cellStyleCache.put(format, cs);
		}
		return cs;
	}

	/**
	 * Headers are centered and data is right-aligned, both centered vertically. Each call creates
	 * a new style in the workbook.
	 */
	private CellStyle createCellStyle(Workbook wb, boolean isHeader) {
		CellStyle headerStyle = wb.createCellStyle();
		if (isHeader) {
			headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
		} else {
			headerStyle.setAlignment(CellStyle.ALIGN_RIGHT);
		}
		headerStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		return headerStyle;
	}

	// 生成合并单元格
	private void addMergedRegions(Sheet sheet, List<UIGridColumnStruct> tmpColumns,
			UIGridColModelInfo uiGridColModelInfo) {
		// Collects one region per visible column of the header tree, then merges them. A column
		// with sub-columns spans its columnSpan leaf columns on its own header row, and a leaf
		// spans from its row down to rowIndex unless its recorded depth already equals rowIndex.
		// It reads the final rowIndex, so it runs after all header rows are written.
		List<MergedRegion> mergedRegions = new ArrayList<>();
		for (UIGridColumnStruct uiColumnStruct : tmpColumns) {
			List<UIGridColumnStruct> subColumns = uiColumnStruct.getSubColumns();
			mergeColumn = 0;
			mergeDepth = 0;
			if (isColumnHidden(uiGridColModelInfo, uiColumnStruct)) {// 如果因为权限要进行隐藏的列，或者隐藏列列头，继续下一个
				continue;
			}
			if (subColumns != null && subColumns.size() > 0) {
				// startRow holds the leaf position (mergeRow) and startColumn the header depth
				// (mergeColumn); they fill the constructor's firstColumn and firstRow slots
				// respectively.
				int startRow = mergeRow;
				int startColumn = mergeColumn;
				// Returns the number of visible leaf columns under this column, which becomes its
				// horizontal span; mergeDepth is then the deepest level the collection reached.
				int columnSpans = collectMergedRegions(mergedRegions, subColumns, uiGridColModelInfo);
				mergedRegions.add(new MergedRegion(uiColumnStruct.getKey(), startColumn, startRow, mergeDepth,
						columnSpans));
			} else {
				// A top-level leaf is recorded at header row 0 and the next leaf position with
				// span 0, and the leaf position then advances.
				mergedRegions
						.add(new MergedRegion(uiColumnStruct.getKey(), mergeColumn, mergeRow, mergeDepth, 0));
				mergeRow++;
			}
		}
		for (MergedRegion mergedRegion : mergedRegions) {
			int toRow = mergedRegion.getFirstRow();
			if (mergedRegion.getColumnSpan() == 0) {// 最底层
				// Example with rowIndex 1: a top-level leaf D at depth 0 merges rows 0 to 1 in its
				// column. With no nested headers (rowIndex 0), it stays a single cell.
				if (mergedRegion.getLastRow() != rowIndex) {// 并不是最后一行
					toRow = rowIndex;
				}
			}
			int toColumn = 0;
			// A group with columnSpan 3 at column 2 merges columns 2 to 4 on its own row.
			if (mergedRegion.getColumnSpan() > 0) {// 有子节点
				toColumn = mergedRegion.getColumnSpan() - 1;
			}
			CellRangeAddress cellAddresses = new CellRangeAddress(mergedRegion.getFirstRow(), toRow,
					mergedRegion.getFirstColumn(), mergedRegion.getFirstColumn() + toColumn);
			sheet.addMergedRegion(cellAddresses);
		}
	}

	/**
	 * Descends one header level, raising mergeColumn and mergeDepth by one, and records each
	 * visible leaf at the current level and leaf position before advancing mergeRow. Nested groups
	 * recurse and are recorded with the span their visible leaves add up to. Returns the visible
	 * leaf count, e.g. children B (with leaves B1, B2) and C give 3.
	 */
	private int collectMergedRegions(List<MergedRegion> mergedRegions, List<UIGridColumnStruct> subColumns,
			UIGridColModelInfo uiGridColModelInfo) {
		int columnCount = 0;
		mergeDepth++;
		mergeColumn++;
		for (UIGridColumnStruct uiColumnStruct : subColumns) {
			if (isColumnHidden(uiGridColModelInfo, uiColumnStruct)) {// 如果因为权限要进行隐藏的列，或者隐藏列列头，继续下一个
				continue;
			}
			List<UIGridColumnStruct> childs = uiColumnStruct.getSubColumns();
			if (childs != null) {
				// The group's own depth is captured before recursion raises mergeDepth.
				int tmpDetph = mergeDepth;
				int startRow = mergeRow;
				int startColumn = mergeColumn;
				int columnSpans = collectMergedRegions(mergedRegions, childs, uiGridColModelInfo);
				// mergeColumn returns to this level after the nested call, while mergeDepth keeps
				// the deeper value.
				mergeColumn--;
				mergedRegions
						.add(new MergedRegion(uiColumnStruct.getKey(), startColumn, startRow, tmpDetph, columnSpans));
				columnCount += columnSpans;
			} else {
				mergedRegions.add(new MergedRegion(uiColumnStruct.getKey(), mergeColumn, mergeRow, mergeDepth, 0));
				mergeRow++;
				columnCount = columnCount + 1;
			}
		}
		return columnCount;
	}

	/**
	 * Writes one header level on row tmpRow + 1, starting at the shared columnIndex, and recurses
	 * for nested sub-columns on the next row. Returns the row reached by the last sub-column that
	 * had children, or its own row if none did.
	 */
	private int writeGridHeaderRows(UIGridColModelInfo uiGridColModelInfo, List<UIGridColumnStruct> subColumns,
			Sheet sheet, int tmpRow) {
		tmpRow += 1;
		Row row = ExcelUtil.getRow(sheet, tmpRow);
		Cell cell = null;
		int rowSpans = tmpRow;
		for (UIGridColumnStruct uiColumnStruct : subColumns) {
			if (isColumnHidden(uiGridColModelInfo, uiColumnStruct)) {// 如果因为权限要进行隐藏的列，或者隐藏列列头，继续下一个
				continue;
			}
			cell = ExcelUtil.getCell(row, columnIndex);
			cell.setCellValue(uiColumnStruct.getCaption());
			CellStyle headerStyle = createCellStyle(sheet.getWorkbook(), true);
			cell.setCellStyle(headerStyle);
			List<UIGridColumnStruct> childs = uiColumnStruct.getSubColumns();
			if (childs != null) {
				rowSpans = writeGridHeaderRows(uiGridColModelInfo, childs, sheet, tmpRow);
			}
			columnIndex++;
		}
		// Steps columnIndex back onto the last caption written, because each caller advances it
		// once itself after the call.
		columnIndex--;
		return rowSpans;
	}

	/**
	 * Holds one header merge. Callers pass the header row as firstRow, the leaf position as
	 * firstColumn, the depth at creation time as lastRow and the leaf span (0 for a leaf) as
	 * columnSpan. lastRow is only compared with rowIndex, and only for leaves.
	 */
	class MergedRegion {
		// 控件key
		private String key;
		// 合并第一cellAddr
		private int firstRow;
		private int firstColumn;
		// 合并第二cellAddr
		private int lastRow;
		private int columnSpan;

		public MergedRegion(String key, int firstRow, int firstColumn, int lastRow, int columnSpan) {
			this.key = key;
			this.firstRow = firstRow;
			this.firstColumn = firstColumn;
			this.lastRow = lastRow;
			this.columnSpan = columnSpan;
		}

		public int getFirstRow() {
			return firstRow;
		}

		public void setFirstRow(int firstRow) {
			this.firstRow = firstRow;
		}

		public int getFirstColumn() {
			return firstColumn;
		}

		public void setFirstColumn(int firstColumn) {
			this.firstColumn = firstColumn;
		}

		public int getLastRow() {
			return lastRow;
		}

		public void setLastRow(int lastRow) {
			this.lastRow = lastRow;
		}

		public int getColumnSpan() {
			return columnSpan;
		}

		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
	}
}
