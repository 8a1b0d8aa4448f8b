package com.vellelia.yes.excel.utils;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 单据导入控制: reads the layout of a document import workbook. Each sheet is named by a table of
 * the data object; row 0 holds, from column 1 on, the keys of the imported fields ("Key" or
 * "Key#ItemKey" for a dictionary field, matched by the dictionary's display columns); A1 of the
 * first (main) sheet holds the data object's key. Data starts at row 2: on the main sheet the
 * first field is the row's key, on the other sheets column 0 holds the key of the main row the
 * row belongs to.
 */
public class ImportBillHandler {

	private DefaultContext context = null;
	private Workbook workbook = null;
	private MetaDataObject dataObject = null;
	// 表key -> 导入字段
	private HashMap<String, List<String>> importFields = new HashMap<String, List<String>>();

	public ImportBillHandler(DefaultContext context, Workbook workbook) throws Throwable {
		this.context = context;
		this.workbook = workbook;
		// A1 of the first sheet names the data object. An unknown key stops the import with
		// DATAOBJECT_MISS.
		String dataObjectKey = ExcelUtil.getCellValue(workbook.getSheetAt(0), 0, 0).toString();
		this.dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
		if (this.dataObject == null) {
			throw new MidCoreException(MidCoreException.DATAOBJECT_MISS,
					MidCoreException.formatMessage(null, MidCoreException.DATAOBJECT_MISS, dataObjectKey));
		}
		int sheetCount = workbook.getNumberOfSheets();
		for (int i = 0; i < sheetCount; i++) {
			Sheet sheet = workbook.getSheetAt(i);
			// A sheet named for no table of the data object is skipped and gets no field list, so
			// fillImportField leaves it alone.
			if (this.dataObject.getTable(sheet.getSheetName()) == null) {
				continue;
			}
			List<String> fields = new ArrayList<String>();
			int col = 1;
			String field = ExcelUtil.getCellValue(sheet, 0, col).toString();
			// The first empty header cell ends the field list, and columns after it are not
			// imported.
			while (!field.isEmpty()) {
				fields.add(field);
				col++;
				field = ExcelUtil.getCellValue(sheet, 0, col).toString();
			}
			this.importFields.put(sheet.getSheetName(), fields);
		}
	}

	public MetaDataObject getDataObject() {
		return this.dataObject;
	}

	public Sheet getMainSheet() {
		return this.workbook.getSheetAt(0);
	}

	public HashMap<String, List<String>> getImportFields() {
		return this.importFields;
	}

	/**
	 * The key of a data row: its first field on the main sheet, column 0 on the other sheets; ""
	 * for an empty row.
	 */
	public String getPrimayKey(Sheet sheet, int row, boolean isMain) {
		return TypeConvertor.toString(ExcelUtil.getCellValue(sheet, row, isMain ? 1 : 0)).trim();
	}

	/**
	 * Sets the non-empty imported cells of the row into the current row of the data table. A field
	 * the table does not define is an error (MidCoreException 38).
	 */
	public void fillImportField(MetaTable metaTable, DataTable dataTable, Sheet sheet, int row) throws Throwable {
		List<String> fields = this.importFields.get(sheet.getSheetName());
		if (fields == null) {
			return;
		}
		for (int i = 0; i < fields.size(); i++) {
			// "Price" gives one key. "Customer#Cust" gives column Customer and dictionary Cust.
			String[] keys = fields.get(i).split(ImportDictionaryHander.SEPARATOR);
			MetaColumn column = metaTable.get(keys[0]);
			if (column == null) {
				throw new MidCoreException(MidCoreException.IMPORT_COLUMN_UNDEFINED,
						MidCoreException.formatMessage(null, MidCoreException.IMPORT_COLUMN_UNDEFINED, keys[0]));
			}
			// Field i stands in column i + 1, the same column as its header.
			Object value = ExcelUtil.getCellValue(sheet, row, i + 1);
			String text = TypeConvertor.toString(value);
			// An empty cell leaves the table's current value as it is.
			if (text.isEmpty()) {
				continue;
			}
			if (keys.length > 1) {
				// Dictionary text is replaced by its item ID before the type conversion, and by 0
				// when no item matches.
				value = this.locateDictItem(keys[1], text);
			}
			dataTable.setObject(keys[0], TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(column.getDataType()), value));
		}
	}

	/**
	 * The ID of the dictionary item whose display column holds the text; 0 when none does.
	 */
	private Object locateDictItem(String itemKey, String text) throws Throwable {
		IDictCacheProxy dictCache = this.context.getVE().getDictCache();
		MetaDataObject dict = this.context.getVE().getMetaFactory().getDataObject(itemKey);
		// Display columns are tried in order, and the first column with a matching item decides.
		for (MetaColumn displayColumn : dict.getDisplayColumns()) {
			Item item = dictCache.locate(itemKey, displayColumn.getKey(), text, null, null, 7);
			if (item != null) {
				return item.getID();
			}
		}
		return 0;
	}
}
