/*
 * Exports dictionary records to an Excel file laid out by a template. The constructor resolves the
 * form and its data object key. exportData queries the OIDs of the dictionary's main table,
 * filtered by the operator's dictionary rights and ordered by the configured sort columns. It
 * loads each record through prepareSingleData, which collapses the record's tables into one map in
 * dictList. It then walks every sheet, row and cell of the template, where fillData writes
 * constants once and field values as a downward column with one row per record, and finally writes
 * or returns the file and hands it to an optional post-export service.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.excel.datatransfer.DataTransferUtil;
import com.vellelia.yes.excel.template.ExcelCell;
import com.vellelia.yes.excel.template.ExcelDisplay;
import com.vellelia.yes.excel.template.ExcelRow;
import com.vellelia.yes.excel.template.ExcelSheet;
import com.vellelia.yes.excel.template.ExcelWorkbook;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.util.ExcelUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.json.JSONObject;

public class ExportDictWithTemplate implements IExport {

	private DefaultContext context = null;

	/**
	 * Key of the data object behind the form named in the constructor, not the form key passed in;
	 * getDictSql looks up the dictionary table with it.
	 */
	private String itemKey = null;

	private String postExportServiceName;

	private Workbook workBook = null;

	private MetaExcelWorkbook metaWorkbook = null;

	private ExcelWorkbook virtualWorkbook = null;

	private String exportFileName = null;

	// 是否下载文件
	private boolean needDownload = false;

	private ExcelStyleFactory styleFactory = null;

	private ExportExcelParas paras = null;

	private MetaForm metaForm = null;

	/**
	 * One merged map per dictionary record, in the order the OID query returns them, keyed by
	 * column key; fillData reads it by position to fill successive rows.
	 */
	private ArrayList<Map> dictList = new ArrayList<Map>();

	public ExportDictWithTemplate(DefaultContext context, MetaExcelWorkbook metaWorkbook, String itemKey, String postExportServiceName, String exportFileName, boolean needDownload) throws Throwable {
		this.context = context;
		this.metaWorkbook = metaWorkbook;
		this.postExportServiceName = postExportServiceName;
		this.exportFileName = exportFileName;
		this.needDownload = needDownload;

		// The itemKey argument is a form key; the field is replaced with the key of that form's
		// data object.
		IMetaFactory factory = context.getVE().getMetaFactory();
		metaForm = factory.getMetaForm(itemKey);
		this.itemKey = metaForm.getDataSource().getDataObject().getKey();

		paras = new ExportExcelParas(context, metaForm);

	}

	@Override
	public FileData exportData() throws Throwable {

		ResultSet resultSet = null;

		PsPara psPara = null;

		FileData result = null;

		try {
			// The template's own form drives the virtual workbook and the export file path, while
			// record loading uses the form resolved in the constructor.
			String formKey = metaWorkbook.getFormKey();

			IMetaFactory factory = context.getVE().getMetaFactory();
			MetaForm metaform = factory.getMetaForm(formKey);
			MetaDataObject metaObject = metaform.getDataSource().getDataObject();

			IDBManager dbManager = context.getDBManager();

			// 创建一个虚拟工作簿，用作填充数据

			virtualWorkbook = new ExcelWorkbook(metaObject, metaWorkbook, context.getMidParser());

			// The streaming workbook keeps all rows in memory, so rows written earlier stay
			// readable when later columns are filled.
			workBook = new SXSSFWorkbook(-1);

			PrepareSQL sql = getDictSql(context, itemKey);

			psPara = new PsPara(dbManager.preparedQueryStatement(sql.getSQL()), sql.getSQL());

			resultSet = dbManager.executeQuery(psPara, new NormalQueryArguments(sql.getPrepareValues().toArray()));

			while (resultSet.next()) {
				// Column 1 is the OID column, the only column the dictionary query selects.
				Long oid = TypeConvertor.toLong(resultSet.getObject(1));

				// Each record is loaded with a new context built from the shared one, and all
				// records are gathered before any cell is written, because each field cell writes
				// its whole column at once.
				prepareSingleData(new DefaultContext(context), oid, metaObject);

			}

			IMetaFactory metaFactory = context.getVE().getMetaFactory();

			Iterator<ExcelSheet> it = virtualWorkbook.iterator();
			while (it.hasNext()) {
				// Holds, per column index, the next free row in this sheet, so cells that share a
				// column across template rows stack below each other instead of overwriting.
				JSONObject refRowObj=new JSONObject();
				ExcelSheet excelSheet = it.next();

				Sheet sheet = ExcelUtil.getSheet(workBook, excelSheet.getName());
				for (Iterator<ExcelRow> origRowIt = excelSheet.iterator(); origRowIt.hasNext();) {

					ExcelRow origRow = origRowIt.next();

					// Template row and cell indices are one-based, while POI rows and cells are
					// zero-based.
					int rowNum = origRow.getRowIndex() - 1;

					ExcelUtil.getRow(sheet, rowNum);

					Iterator<ExcelCell> origCellIt = origRow.iterator();
					while (origCellIt.hasNext()) {
						// 遍历数据， 开始向下填充

						ExcelCell origCell = origCellIt.next();

						String sourceType = origCell.getSourceType();
						int cellIndex = origCell.getCellIndex() - 1;
						fillData(sheet, ExcelUtil.getCell(ExcelUtil.getRow(sheet, rowNum), cellIndex), origCell, sourceType, refRowObj);

					}

				}

			}

			String excelFilePath = ExcelUtils.getExportFilePath(metaFactory, metaform.getKey());
			// Without download the workbook is written to the export path; with download it is
			// converted to file data under the given file name.
			if (!needDownload) {
				result = ExcelFileUtil.writeExcel(workBook, excelFilePath);
			} else {
				result = ExcelFileUtil.convertWorkbookToFileData(metaform.getKey(), exportFileName, workBook);
			}

			IExportPostProcess postProcess = ExcelUtils.getPostExtProcess(context, postExportServiceName);
			if (postProcess != null) {
				postProcess.process(context, result);
			}
		} catch (Throwable e) {

			// Resources are closed here before rethrowing, since the closing code after the try
			// block runs only on success.
			if (resultSet != null)
				resultSet.close();
			if (psPara != null)
				psPara.close();

			throw e;
		}

		if (resultSet != null)
			resultSet.close();
		// psPara is always assigned once the try block completes, so it needs no null check here.
		psPara.close();

		// When not downloading, the file already lies at the export path, so an empty FileData is
		// returned.
		if (needDownload) {
			return result;
		}

		return new FileData();
	}

	private void fillData(Sheet sheet, Cell sheetCell, ExcelCell origCell, String sourceType, JSONObject refRowObj) {
		int rowNum = sheetCell.getRowIndex();
		int columnIndex = sheetCell.getColumnIndex();
		ExcelDisplay display = origCell.getDisplay();
		boolean isWrap = false;
		Object value = null;
		Cell cell = null;
		int dataType = 0;
		if (display != null && display.getFormat() != null) {
			dataType = display.getFormat().getDataType();
		}

		styleFactory = new ExcelStyleFactory(workBook);
		
		// 取该列已填充到的行号，继续向下填充
		Iterator<String> iter = refRowObj.keys();
		// If an earlier cell in this sheet filled the same column, writing resumes at the row it
		// recorded; e.g. a field cell at template row 3, cell 2 writes three records to rows 2 to
		// 4 of column 1 and records 5, so a later template cell in column 1 starts at row 5.
		while (iter.hasNext()) {
			String key=iter.next();
			
			if(columnIndex==TypeConvertor.toInteger(key)){
				rowNum=refRowObj.getInt(key);
			}
		}
		
		sheetCell.setCellStyle(styleFactory.getCellStyle(origCell));
		// A constant is written once at the current row and takes up exactly one row.
		if (sourceType.equalsIgnoreCase("const")) {

			value = origCell.getDefinition();

			ExcelUtil.setCellValue(sheet, rowNum, columnIndex, value);
			rowNum += 1;
		}

		else if (sourceType.equalsIgnoreCase("field")) {

			// Each dictionary record fills one row going down, in dictList order; with an empty
			// dictList nothing is written and the column's next row stays at its start.
			for (int i = 0; i < dictList.size(); i++) {
				value = dictList.get(i).get(origCell.getDefinition());
				// Data type 2 is written as a BigDecimal parsed from the value's text. An empty or
				// missing value is written as it is.
				if (dataType == 2 && value != null && value.toString().length() > 0) {
					value = new BigDecimal(value.toString());
				}
				ExcelUtil.setCellValue(sheet, rowNum, columnIndex, value);
				rowNum += 1;
				// The cell one row below each written value is styled too, so after the loop the
				// row just past the last record also carries the template style.
				cell = ExcelUtil.getCell(sheet, rowNum, columnIndex);
				cell.setCellStyle(styleFactory.getCellStyle(origCell));
			}

		}

		if (display != null) {
			isWrap = display.isWrapText();
		}
		// Wrapping is set on the style the factory returns for this template cell, after the
		// values have been written.
		if (isWrap) {
			styleFactory.getCellStyle(origCell).setWrapText(isWrap);

		}
		// The next free row is stored as a string keyed by the column index and read back through
		// getInt on the next visit to this column.
		refRowObj.put(TypeConvertor.toString(columnIndex), TypeConvertor.toString(rowNum));
	}

	private Font createDefaultFont(Workbook workBook) {
		Font font = workBook.createFont();
		font.setBold(false);
		font.setItalic(false);
		font.setFontName("宋体");
		font.setFontHeightInPoints(Short.valueOf("12"));
		return font;
	}

	/**
	 * Builds a select of the OID column from the dictionary's main table. When the operator lacks
	 * full rights on the dictionary, the rights SQL becomes the where clause and its parameter
	 * values are carried over in order, ahead of nothing else.
	 */
	private PrepareSQL getDictSql(DefaultContext context, String itemKey) throws Throwable {

		PrepareSQL prepareSQL = null;

		MidVE ve = context.getVE();

		IMetaFactory metaFactory = ((VE) ve).getMetaFactory();

		MetaDataObject metaData = metaFactory.getDataObject(itemKey);

		MetaTable dictTable = metaData.getMainTable();
		MetaColumn column = dictTable.getOIDColumn();

		String columnName = column.getBindingDBColumnName();

		IDBManager dbManager = context.getDBManager();

		StringBuffer buf = new StringBuffer();
		buf.append("select ");
		buf.append(dbManager.keyWordEscape(columnName));

		buf.append(" from ");

		buf.append(dbManager.keyWordEscape(dictTable.getBindingDBTableName()));
		List list = new ArrayList();

		if (!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey).hasAllRights()) {
			prepareSQL = OperatorRightsUtil.getDictRightSQL(context, itemKey, columnName, false);
			if (prepareSQL != null) {
				buf.append(" where " + prepareSQL.getSQL());
				list.addAll(prepareSQL.getPrepareValues());
			}
		}

		String orderByStat = getOrderBySQL(dictTable);

		buf.append(" order by ");
		buf.append(orderByStat);

		prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(buf.toString());
		prepareSQL.addAllValue(list);
		return prepareSQL;
	}

	/**
	 * Each column with sort 1 or 2 adds a comma-prefixed term and the leading comma is cut at the
	 * end; e.g. Code with sort 1 and Name with sort 2 give ",Code,Name Desc", then "Code,Name
	 * Desc" with escaped names. With no sorted column the table's TLeft column is used.
	 */
	private String getOrderBySQL(MetaTable dictTable) throws Throwable {
		StringBuffer buf = new StringBuffer();
		IDBManager dbManager = context.getDBManager();

		for (Iterator<MetaColumn> it = dictTable.iterator(); it.hasNext();) {

			MetaColumn column = it.next();

			// 1: 升序, 2: 降序
			switch (column.getSort()) {
			case 1:
				buf.append(",");
				buf.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				break;

			case 2:
				buf.append(",");
				buf.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				buf.append(" Desc");
				break;
			default:
				break;
			}
		}

		if (buf.length() == 0) {
			MetaColumn tleft = dictTable.get("TLeft");
			buf.append(",");
			buf.append(dbManager.keyWordEscape(tleft.getBindingDBColumnName()));
		}

		String orderBy = buf.toString().substring(1);

		return orderBy;
	}

	/**
	 * Loads the record's document by OID through the constructor's form, lets prepareData append
	 * one map per table, then replaces those maps with a single merged map in which a key from a
	 * later table overwrites an earlier one. The document is closed even when reading a table
	 * fails.
	 */
	private void prepareSingleData(DefaultContext context, long oid, MetaDataObject metaData) throws Throwable {

		// 获取数据文档对象
		FilterMap filter = new FilterMap();
		filter.setOID(oid);
		LoadMultiPageDocument loader = new LoadMultiPageDocument(context, filter, null);
		Document document = loader.reloadDocument(metaForm);

		try {
			// Marks where this record's per-table maps begin, so only they are merged and earlier
			// records stay untouched.
			int start = dictList.size();
			for (Iterator<MetaTable> it = metaData.getTableCollection().iterator(); it.hasNext();) {
				MetaTable table = it.next();
				this.prepareData(context, table, document);
			}
			Map merged = new HashMap();
			while (dictList.size() > start) {
				merged.putAll(dictList.remove(start));
			}
			dictList.add(merged);
		} finally {

			if (document != null) {
				document.close();
			}
		}
	}

	/**
	 * Adds one map per table to dictList. When a table has several rows, later rows overwrite
	 * earlier values, so only the last row's values remain. A column without component info gets
	 * null.
	 */
	private void prepareData(DefaultContext context, MetaTable table, Document document) throws Throwable {

		Object data = null;
		String tableKey = table.getKey();
		ArrayList<String> parasTableList = paras.getColumnListByTableKey(tableKey);

		// 获取表内信息
		HashMap<String, ExportComponentInfo> componentInfo = paras.getComponentInfoByTableKey(tableKey);

		DataTable dataTable = document.get(tableKey);

		Map map = new HashMap();

		// The cursor is reset before reading so every row of the table is visited.
		dataTable.beforeFirst();
		while (dataTable.next(true)) {
			// Only the columns the export parameters list for this table are read, each converted
			// through its control type and properties.
			for (String columnKey : parasTableList) {

				data = null;
				ExportComponentInfo tableInfo = componentInfo.get(columnKey);
				if (tableInfo != null) {

					data = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, tableInfo.getControlType(), tableInfo.getProperties(), dataTable, columnKey);
				}
				map.put(columnKey, data);

			}

		}

		dictList.add(map);
	}

}
