package com.vellelia.yes.excel.utils;

import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 字典导入控制: reads the layout of a dictionary import workbook and builds the SQL of each table.
 * Each sheet is named by a table of the dictionary; row 0 holds, from column 1 on, the keys of the
 * imported fields ("Key" or "Key#ReferencedItemKey"); the first sheet has the dictionary's key in
 * A1. Data starts at row 2.
 */
public class ImportDictionaryHander {

	/**
	 * Between a field key and the key of the dictionary its value refers to.
	 */
	public static final String SEPARATOR = "#";

	private DefaultContext context = null;
	private Workbook workbook = null;
	private String itemKey = null;
	private HashMap<String, ArrayList<String>> fieldsMap = new HashMap<String, ArrayList<String>>();

	public ImportDictionaryHander(DefaultContext context, Workbook workbook) throws Throwable {
		this.context = context;
		this.workbook = workbook;
		// A1 of the first sheet names the dictionary, and getMetaTable looks every table up in it.
		this.itemKey = ExcelUtil.getCellValue(workbook.getSheetAt(0), 0, 0).toString();
	}

	public String getItemKey() {
		return this.itemKey;
	}

	/**
	 * The imported fields of the sheet of the table, in column order. A field the table does not
	 * define is an error (MidCoreException 38).
	 */
	public ArrayList<String> getFieldsByTable(String tableKey) throws Throwable {
		// The list is read and checked once per table and cached after that. A table without a
		// sheet caches an empty list.
		ArrayList<String> fields = this.fieldsMap.get(tableKey);
		if (fields == null) {
			fields = new ArrayList<String>();
			Sheet sheet = this.workbook.getSheet(tableKey);
			MetaTable metaTable = this.getMetaTable(tableKey);
			if (sheet != null) {
				int col = 1;
				String field = ExcelUtil.getCellValue(sheet, 0, col).toString();
				// The first empty header cell ends the list.
				while (!field.isEmpty()) {
					String columnKey = field.split(SEPARATOR)[0];
					// Only the part before "#" must be a column of the table. The referenced key
					// is not checked here.
					if (metaTable.get(columnKey) == null) {
						throw new MidCoreException(MidCoreException.IMPORT_COLUMN_UNDEFINED,
								MidCoreException.formatMessage(null, MidCoreException.IMPORT_COLUMN_UNDEFINED, columnKey));
					}
					fields.add(field);
					col++;
					field = ExcelUtil.getCellValue(sheet, 0, col).toString();
				}
			}
			this.fieldsMap.put(tableKey, fields);
		}
		return fields;
	}

	/**
	 * insert into the table: OID, POID, SOID, VERID, DVERID, then the imported fields.
	 */
	public String getInsertSQLByTable(String tableKey) throws Throwable {
		MetaTable metaTable = this.getMetaTable(tableKey);
		IDBManager dbManager = this.context.getDBManager();
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		// The statement's parameters are these five system values, then the imported fields in
		// getFieldsByTable order.
		MetaColumn[] sysColumns = { metaTable.getOIDColumn(), metaTable.getPOIDColumn(), metaTable.getSOIDColumn(),
				metaTable.getVERIDColumn(), metaTable.getDVERIDColumn() };
		for (MetaColumn column : sysColumns) {
			// Names go through keyWordEscape so that reserved words can serve as table and column
			// names. Values are bound only through ?.
			columns.append(dbManager.keyWordEscape(column.getBindingDBColumnName())).append(",");
			values.append("?,");
		}
		for (String field : this.getFieldsByTable(tableKey)) {
			MetaColumn column = metaTable.get(field.split(SEPARATOR)[0]);
			columns.append(dbManager.keyWordEscape(column.getBindingDBColumnName())).append(",");
			values.append("?,");
		}
		// The five system columns mean neither list is ever empty, so cutting the last comma
		// always leaves a well-formed list.
		columns.setLength(columns.length() - 1);
		values.setLength(values.length() - 1);
		return "insert into " + dbManager.keyWordEscape(metaTable.getBindingDBTableName()) + " (" + columns + ") values ("
				+ values + ")";
	}

	/**
	 * update the imported fields of the rows of one SOID (the last parameter).
	 */
	public String getUpdateSQLByTable(String tableKey) throws Throwable {
		MetaTable metaTable = this.getMetaTable(tableKey);
		IDBManager dbManager = this.context.getDBManager();
		StringBuilder sets = new StringBuilder();
		// The parameters are the imported fields in getFieldsByTable order, then the SOID.
		for (String field : this.getFieldsByTable(tableKey)) {
			MetaColumn column = metaTable.get(field.split(SEPARATOR)[0]);
			if (sets.length() > 0) {
				sets.append(",");
			}
			sets.append(dbManager.keyWordEscape(column.getBindingDBColumnName())).append("=?");
		}
		return "update " + dbManager.keyWordEscape(metaTable.getBindingDBTableName()) + " set " + sets + " where "
				+ dbManager.keyWordEscape(metaTable.getSOIDColumn().getBindingDBColumnName()) + "=?";
	}

	/**
	 * delete the rows of one SOID.
	 */
	public String getDeleteSQLByTable(String tableKey) throws Throwable {
		MetaTable metaTable = this.getMetaTable(tableKey);
		IDBManager dbManager = this.context.getDBManager();
		// Every row with that SOID is deleted, whatever its OID.
		return "delete from " + dbManager.keyWordEscape(metaTable.getBindingDBTableName()) + " where "
				+ dbManager.keyWordEscape(metaTable.getSOIDColumn().getBindingDBColumnName()) + "=?";
	}

	private MetaTable getMetaTable(String tableKey) throws Throwable {
		return this.context.getVE().getMetaFactory().getDataObject(this.itemKey).getTable(tableKey);
	}
}
