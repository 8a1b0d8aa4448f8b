/*
 * Imports an Excel workbook into an existing Document, one sheet per data table, where a sheet
 * counts only if its name is a table key of the data object. The constructor calls _init, which
 * reads row 0 of each matching sheet into importFields. importData then fills head tables into the
 * current row and detail tables into new rows from row 2 down, and transformValue maps dictionary
 * captions to item IDs. After filling it runs an optional post-import service and the default
 * formulas, and returns the document JSON with the imported keys and ignore keys. The first
 * matching sheet, kept in firstTableKey, has a label column 0 that every read skips.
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
import com.vellelia.yigo.mid.base.MidCoreException;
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

/*
 * 单据模式，支持多表单据导入。
 */
public class SingleImportExcel implements IImport {

	private String formKey = null;
	private DefaultContext context;
	private MetaDataObject metaDataObject;
	private Workbook workbook;
	private String postImportServiceName;
	/**
	 * Target document; it is filled in place and also returned as JSON, so the caller's object is
	 * changed.
	 */
	private Document document = null;
	// 导入的表名和字段key的映射：key:表key value:字段key_字典key（list）
	private HashMap<String, List<String>> importFields = null;
	// 表头key
	private String firstTableKey = null;

	/**
	 * Runs _init at once, so importFields and firstTableKey are ready before importData is called.
	 */
	public SingleImportExcel(String formKey, DefaultContext context, MetaDataObject metaDataObject, Workbook workbook, Document document, boolean isOpen, String postImportServiceName) {
		this.formKey = formKey;
		this.context = context;
		this.workbook = workbook;
		this.metaDataObject = metaDataObject;
		this.postImportServiceName = postImportServiceName;
		this.document = document;
		_init();
	}

	/**
	 * 初始化需要导入的Excel的数据： 1、遍历所有页签，第一个匹配到表的页签设为表头，
	 * 2、根据sheet页签名称，匹配表元数据信息，key：表key value:第一行所有字段key+字典key
	 */
	private void _init() {
		importFields = new HashMap<String, List<String>>();
		int numberOfSheets = workbook.getNumberOfSheets();
		boolean isFirst = true;
		for (int sheetIndex = 0; sheetIndex < numberOfSheets; sheetIndex++) {
			// startColumnIndex is reset for each sheet; only the first matching sheet moves it to
			// 1 to skip its label column.
			int startColumnIndex = 0;
			// 所有页签
			Sheet sheet = workbook.getSheetAt(sheetIndex);
			String key = sheet.getSheetName();
			MetaTable table = metaDataObject.getTable(key);
			// sheetName里面的所有字段key+字典key
			if (table != null) {
				// The first sheet whose name matches a table becomes firstTableKey, whatever that
				// table's mode is; later sheets read keys from column 0.
				if (isFirst) {
					// 第一个页签为表头，首列为标签
					firstTableKey = key;
					isFirst = false;
					startColumnIndex = 1;
				}
				// sheetName第一行：导入字段
				ArrayList<String> sheetKeys = new ArrayList<String>();
				// Keys are read left to right along row 0 until the first empty cell, so a gap
				// ends the list: on the head sheet, keys in columns 1 and 2 and a blank column 3
				// give two keys even if column 4 is filled.
				String importFiled = ExcelUtil.getCellValue(sheet, 0, startColumnIndex).toString();
				while (!importFiled.isEmpty()) {
					sheetKeys.add(importFiled);
					startColumnIndex++;
					importFiled = ExcelUtil.getCellValue(sheet, 0, startColumnIndex).toString();
				}
				// Sheets whose name matches no table never enter the map and are ignored from here
				// on.
				importFields.put(key, sheetKeys);
			}
		}
	}

	@Override
	public Object importData() throws Throwable {

		// Tables are visited in HashMap order, not sheet order; mode 0 is filled as head and mode
		// 1 as detail, and other modes are skipped though their keys still appear in the result.
		for (String name : importFields.keySet()) {
			MetaTable table = metaDataObject.getTable(name);
			Sheet sheet = ExcelUtil.getSheet(this.workbook, name);
			switch (table.getTableMode()) {
			case 0:
				// 表头
				fillHeadData(sheet, document, name);
				break;
			case 1:
				// 表体
				fillDetailData(sheet, document, name);
				break;
			default:
				break;
			}
		}

		// 导入完后进行后续服务调用
		if (postImportServiceName != null && !postImportServiceName.isEmpty()) {
			// The service is created by name through ReflectHelper and nothing runs when that
			// yields null; it gets a copied context holding the filled document and data object,
			// and runs before the default formulas.
			IServiceProcess process = (IServiceProcess) ReflectHelper.newInstance(this.context.getVE(),postImportServiceName);
			if (process != null) {
				DefaultContext parasCtx = new DefaultContext(context);
				parasCtx.setDocument(document);
				parasCtx.setDataObject(metaDataObject);
				process.process(parasCtx);
			}
		}

		// 执行计算公式
		ExcelUtils.calcDefaultFormula(document, importFields, context);

		// 传到客户端 document json IgnoreKeys
		JSONObject json = document.toJSON();
		// 根据importFields收集所有导入字段
		JSONObject importKeysJson = new JSONObject();
		// importFields is copied into a JSON object mapping each table key to its ordered raw
		// header keys, dictionary suffixes included.
		for (String table : importFields.keySet()) {
			JSONArray fields = new JSONArray();
			importKeysJson.put(table, fields);
			for (String field : importFields.get(table)) {
				fields.put(field);
			}
		}

		MetaForm metaForm = this.context.getVE().getMetaFactory().getMetaForm(this.formKey);

		JSONObject retObj = new JSONObject();
		retObj.put("document", json);
		retObj.put("importFields", importKeysJson);
		retObj.put("IgnoreKeys", MetaUtil.getIgnoreKeys(metaForm, importFields));
		return retObj;
	}

	/**
	 *填充表头
	 * 
	 * @param headSheet
	 * @param document
	 * @param tableKey
	 *            表的key
	 * @throws Throwable
	 */
	private void fillHeadData(Sheet headSheet, Document document, String tableKey) throws Throwable {
		MetaTable metaTable = this.metaDataObject.getMetaTable(tableKey);
		DataTable dataTable = document.get(tableKey);
		// No row is added for the head; values go into whatever row first() selects.
		dataTable.first();
		// Rows 0 and 1 are skipped; head values come from row 2 only, and any later rows of the
		// head sheet are ignored.
		int headSheetIndex = 2;
		fillImportField(metaTable, dataTable, headSheet, headSheetIndex, importFields.get(tableKey));
	}

	/**
	 * 填充表体
	 * 
	 * @param detailSheet
	 * @param document
	 * @throws Throwable
	 */
	private void fillDetailData(Sheet detailSheet, Document document, String tableKey) throws Throwable {
		MetaTable metaTable = this.metaDataObject.getMetaTable(tableKey);
		DataTable dataTable = document.get(tableKey);
		int rowIndex = 2;
		// A row is added before its cells are read, so the loop ends by deleting the row it just
		// added when all cells are blank. Example: data in rows 2 and 3 and a blank row 4 keeps
		// two rows; the first fully blank row ends the import even if rows below it hold data.
		do {
			DocumentUtil.newRow(metaTable, dataTable);
			if (fillImportField(metaTable, dataTable, detailSheet, rowIndex, importFields.get(tableKey))) {
				// 为true表明该行没有一个有效数据，删除当前行
				dataTable.delete();
				break;
			}
			rowIndex++;
		} while (true);
	}

	/**
	 * 向数据表中填充导入数据
	 * 
	 * @param metaTable
	 * @param dataTable
	 * @param sheet
	 * @param rowIndex
	 * @param sheetKeys
	 *            导入的表字段key+字典key
	 * @throws Throwable
	 */

	private boolean fillImportField(MetaTable metaTable, DataTable dataTable, Sheet sheet, int rowIndex, List<String> sheetKeys) throws Throwable {

		boolean emptyRow = true;// 用于判断是否有有效数据行，如若全部为空则删除
		boolean hasNoHead = firstTableKey.equals(metaTable.getKey());// 表头页签首列为标签，字段从第二列开始
		for (int i = 0; i < sheetKeys.size(); i++) {
			String formKey = sheetKeys.get(i);
			String[] key = formKey.split(ImportDictionaryHander.SEPARATOR);
			// Key i of sheetKeys sits in column i, or in column i+1 on the head sheet, matching
			// how _init read them.
			Object value = ExcelUtil.getCellValue(sheet, rowIndex, hasNoHead ? i + 1 : i);
			String valueStr = TypeConvertor.toString(value);
			// Blank cells are skipped and leave the field's current value untouched; only
			// non-blank cells are converted and set under the part of the key before the
			// separator.
			if (!valueStr.isEmpty()) {
				emptyRow = false;// 该行有值
				value = transformValue(metaTable, formKey, value);
				dataTable.setObject(key[0], value);
			}
		}
		// true means every cell in the row was blank, which fillDetailData uses to stop.
		return emptyRow;
	}

	/**
	 * 转换为字段字典对应值的id
	 * 
	 * @param metaTable
	 * @param formKey
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	private Object transformValue(MetaTable metaTable, String formKey, Object value) throws Throwable {
		// Part 0 is the column key; part 1, when present, is the dictionary key whose items the
		// cell text is matched against.
		String[] key = formKey.split(ImportDictionaryHander.SEPARATOR);
		String fieldKey = key[0];
		MetaColumn column = metaTable.get(fieldKey);
		// A header naming no column of the table aborts the whole import with
		// IMPORT_COLUMN_UNDEFINED.
		if (column == null) {
			throw new MidCoreException(MidCoreException.IMPORT_COLUMN_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.IMPORT_COLUMN_UNDEFINED, new Object[] { fieldKey }));
		}
		String valueStr = TypeConvertor.toString(value);
		if (key.length > 1) {// 有对应的字典值
			String dictionaryKey = key[1];
			boolean hasReplace = false;
			IDictCacheProxy dictCache = context.getVE().getDictCache();
			// Each display column of the dictionary is tried in turn until one gives a match;
			// without any match the cell text is kept and only type-converted.
			for (MetaColumn metaColumn : context.getVE().getMetaFactory().getDataObject(dictionaryKey).getDisplayColumns()) {
				if (valueStr.contains(",") && column.getDataType() == 1002) {// MultiItems
					List<Item> items = dictCache.getAllItems(dictionaryKey, null, 0);

					String[] multiKeysValues = valueStr.split(",");
					// When the list has as many parts as the dictionary has items, the value
					// becomes 0 and matching stops: with three items, "A,B,C" gives 0.
					if (items.size() == multiKeysValues.length) {
						value = 0;
						break;
					}

					String rstValue = "";
					// Each part is located by the current display column and found IDs are joined
					// with commas, e.g. "A,X" where A has ID 5 and X matches nothing gives "5". If
					// no part matches, value is empty and the next display column is tried.
					for (int i = 0; i < multiKeysValues.length; i++) {
						Item multiItem = dictCache.locate(dictionaryKey, metaColumn.getKey(), multiKeysValues[i], null,null, 7);
						if (multiItem != null) {
							if (i == 0) {
								rstValue = Long.valueOf(multiItem.getID()).toString();
							} else {
								rstValue += "," + multiItem.getID();
							}
							hasReplace = true;
						}
					}
					value = rstValue;
				} else {
					// A single value takes the ID of the first item this display column locates.
					Item item = dictCache.locate(dictionaryKey, metaColumn.getKey(), valueStr, null, null, 7);
					if (item != null) {
						// 替换
						value = item.getID();
						break;
					}

				}
				if (hasReplace)
					break;
			}
		}
		// 转换数据类型

		return TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(column.getDataType()), value);
	}
}
