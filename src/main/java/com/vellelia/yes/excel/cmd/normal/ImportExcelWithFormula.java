/*
 * Reads an Excel workbook into an existing Document, one sheet per table of the data object. The
 * constructor reads row 0 of each sheet whose name matches a table, to get that table's field
 * list. importData then fills head tables from row 2 and fills detail tables row by row from row 2
 * until it reaches a blank row. It then runs an optional post-import service, calculates the
 * default formulas, and returns a JSON object with the document and the ignore keys. The first
 * matched sheet skips column 0 for both headers and data, which is why firstTableKey is shared
 * between _init and fillImportField.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.utils.ImportDictionaryHander;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImportExcelWithFormula implements IImport {

	private String formKey = null;
	private DefaultContext context;
	private MetaDataObject metaDataObject;
	private Workbook workbook;
	private String postImportServiceName;
	private Document document = null;

	/**
	 * Maps each matched sheet name (also its table key) to its header strings in column order; a
	 * header may hold a dictionary key after ImportDictionaryHander.SEPARATOR, which
	 * transformValue uses.
	 */
	private HashMap<String, List<String>> importFields = null;
	/**
	 * Key of the first sheet, in workbook order, that matched a table; it stays null when no sheet
	 * matches, but then importFields is empty and fillImportField is never reached.
	 */
	private String firstTableKey = null;

	public ImportExcelWithFormula(String formKey, DefaultContext context, MetaDataObject metaDataObject, Workbook workbook, Document document, boolean clearOriginalData, String postImportServiceName) {
		this.formKey = formKey;
		this.context = context;
		this.workbook = workbook;
		this.metaDataObject = metaDataObject;
		this.postImportServiceName = postImportServiceName;
		this.document = document;
		_init();
	}

	/**
	 * Header reading stops at the first empty cell in row 0; e.g. a first-table row 0 of [X, A, B,
	 * empty] gives fields [A, B], while a later table with [A, B, empty] also gives [A, B]
	 * starting from column 0.
	 */
	private void _init() {
		importFields = new HashMap<String, List<String>>();
		boolean isHead = true;

		int sheetNum = workbook.getNumberOfSheets();
		for (int i = 0; i < sheetNum; i++) {
			Sheet sheet = workbook.getSheetAt(i);
			String sheetName = sheet.getSheetName();

			// Sheets whose name is not a table of the data object are skipped and do not count as
			// the first table.
			MetaTable table = metaDataObject.getTable(sheetName);
			// 形成列表
			if (table != null) {	
				List<String> fields = new ArrayList<String>();
				int col = 0;
				
				// 第一个表的首列不是字段,从第二列开始读取
				if(isHead) {
					firstTableKey = sheetName;
					col = col +1;
					isHead = false;
				}
				
				while (true) {
					String fieldName = ExcelUtil.getCellValue(sheet, 0, col).toString();
					if (fieldName.isEmpty()) {
						break;
					}
					fields.add(fieldName);
					col++;
				}
				importFields.put(sheetName, fields);
			}
		}
	}

	@Override
	public Object importData() throws Throwable {

		for (String tableKey : this.importFields.keySet()) {

			MetaTable meta = metaDataObject.getTable(tableKey);
			// 获取表对应的sheet
			Sheet sheet = ExcelUtil.getSheet(workbook, tableKey);

			// importFields is a HashMap, so tables are filled in no fixed order; tables whose mode
			// is neither 0 nor 1 are read for headers but never filled.
			switch (meta.getTableMode()) {
			case 0: // 头表
				fillHeadData(sheet, document, tableKey);
				break;
			case 1: // 明细表
				fillDetailData(sheet, document, tableKey);
				break;
			default:
				break;
			}
		}

		// 执行导入后服务
		if (postImportServiceName != null && !postImportServiceName.isEmpty()) {
			// The service is created by name on a copy of the context holding the filled document;
			// if newInstance returns null the step is skipped. It runs before the formula
			// calculation, so formulas see any changes it makes.
			IServiceProcess process = (IServiceProcess) ReflectHelper.newInstance(this.context.getVE(), postImportServiceName);
			if (process != null) {
				DefaultContext newContext = new DefaultContext(this.context);
				newContext.setDocument(document);
				newContext.setDataObject(metaDataObject);
				process.process(newContext);
			}
		}

		/*
		 * 计算预定义公式
		 */
		ExcelUtils.calcDefaultFormula(document, importFields, this.context);

		JSONObject documentJSON = document.toJSON();

		JSONObject fields = new JSONObject();
		for (String key : importFields.keySet()) {
			JSONArray fieldsArray = new JSONArray();
			fields.put(key, fieldsArray);
			List<String> fieldsList = importFields.get(key);
			for (String field : fieldsList) {
				fieldsArray.put(field);
			}
		}
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(formKey);
		JSONObject result = new JSONObject();
		result.put("document", documentJSON);
		// The ignore keys are derived from the form together with the imported field lists.
		result.put("IgnoreKeys", MetaUtil.getIgnoreKeys(form, importFields));
		return result;
	}

	/**
	 * Writes into the current first row of the head table rather than adding one; sheet rows 0 and
	 * 1 are not read as data.
	 */
	private void fillHeadData(Sheet sheet, Document document, String sheetName) throws Throwable {
		MetaTable meta = metaDataObject.getMetaTable(sheetName);

		int startRow = 2;
		DataTable dataTable = document.get(sheetName);
		dataTable.first();

		fillImportField(meta, dataTable, sheet, startRow, importFields.get(sheetName));

	}

	/**
	 * Adds a row for each sheet row from row 2 on; when fillImportField reports a blank row, the
	 * row just added is deleted. E.g. data in rows 2 to 4 and row 5 blank: four rows added, the
	 * last deleted, three kept. A blank row in the middle ends the import there.
	 */
	private void fillDetailData(Sheet sheet, Document document, String sheetName) throws Throwable {
		MetaTable meta = metaDataObject.getMetaTable(sheetName);

		int startRow = 2;

		DataTable dataTable = document.get(sheetName);
		while (true) {
			DocumentUtil.newRow(meta, dataTable);
			// 填充
			boolean breakFlag = fillImportField(meta, dataTable, sheet, startRow, importFields.get(sheetName));
			if (breakFlag) {
				dataTable.delete();
				break;
			}
			startRow++;
		}

	}

	/**
	 * Returns true only if every field cell in currentRow is empty; only non-empty cells are
	 * converted and written, under the part of the header before the separator.
	 */
	private boolean fillImportField(MetaTable meta, DataTable dataTable, Sheet sheet, int currentRow, List<String> fields) throws Throwable {
		boolean breakFlag = true;

		boolean isFirstTable = this.firstTableKey.equals(meta.getKey());
		
		for (int i = 0; i < fields.size(); i++) {

			String field = fields.get(i);
		
			String[] strs = field.split(ImportDictionaryHander.SEPARATOR);
			
			// For the first table, field i sits one column to the right, matching the offset in
			// _init: field 0 is read from column 1.
			Object value = ExcelUtil.getCellValue(sheet, currentRow, isFirstTable ? +i +1 : i);
			
			if (!TypeConvertor.toString(value).isEmpty()) {
				breakFlag = false;
				value = transformValue(meta, field, value);
				dataTable.setObject(strs[0], value);
			}
		}
		return breakFlag;
	}

	/**
	 * With a header like Field plus separator plus Dict, the cell text is matched against each
	 * display column of Dict's data object in turn; the first hit replaces the value with the item
	 * ID, and with no hit the raw text is kept. The result is then converted to the Java type of
	 * the column Field.
	 */
	private Object transformValue(MetaTable meta, String fieldKey, Object value) throws Throwable {
		Object transValue = null;
		String[] strs = fieldKey.split(ImportDictionaryHander.SEPARATOR);
		String key = strs[0];

		if (strs.length > 1) {
			String dictKey = strs[1];
			// 按字典的显示列查找对应的字典项
			IDictCacheProxy proxy = this.context.getVE().getDictCache();

			MetaDataObject dictMetaDataObject = this.context.getVE().getMetaFactory().getDataObject(dictKey);

			for (Object column : dictMetaDataObject.getDisplayColumns()) {
				Item item = proxy.locate(dictKey, ((MetaColumn) column).getKey(), value.toString(), null, null, 7);
				if (item != null) {
					value = item.getID();
					break;
				}
			}
		}
		transValue = TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(meta.get(key).getDataType()), value);
		return transValue;
	}
}
