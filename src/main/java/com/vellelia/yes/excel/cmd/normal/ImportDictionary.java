/*
 * Imports a dictionary from a workbook into its database tables and then refreshes the dictionary.
 * The first sheet decides each code's SOID. A code already found in the dictionary cache keeps its
 * item ID and its row is updated, while a new code gets a fresh OID and is inserted. Later sheets
 * are routed by table mode and look up those SOIDs in the shared codes map, so the first sheet
 * must be processed before any other. The isRepeatCode flag is set for each row and read back
 * within that same row. After all sheets, an optional post service runs, the context is committed,
 * the tree is rebuilt and the item's cache entry is removed.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.utils.ImportDictionaryHander;
import com.vellelia.yes.mid.cmd.dict.RebuildDictTreeCmd;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 字典导入功能：相同code更新数据；不同code新增数据
 */
public class ImportDictionary implements DictChecker, IImport {

	// 是否需要清空原有记录，只需要部分导入时执行
	private boolean clearOriginalData = false;

	// 导入控制类
	private ImportDictionaryHander hander = null;

	// 所有的code->soid
	private HashMap<String, Long> codes = new HashMap<String, Long>();

	// 已经存在的code
	private HashSet<String> existCodes = new HashSet<String>();

	// 上下文环境
	private DefaultContext context = null;

	// 工作簿
	private Workbook workbook = null;

	// 导入后处理逻辑的serviceKey，可为空
	private String postServiceName = null;

	// 当前code是否重复
	private boolean isRepeatCode = false;

	// 构造方法
	public ImportDictionary(DefaultContext iContext, Workbook workbook, boolean clearOriginalData,
			String postServiceName) throws Throwable {
		this.context = iContext;
		this.workbook = workbook;
		this.postServiceName = postServiceName;
		// The handler is what supplies the item key, each table's field list and the insert,
		// update and delete SQL used below.
		hander = new ImportDictionaryHander(iContext, workbook);
		this.clearOriginalData = clearOriginalData;
	}
	
	/**
	 * Returns Boolean.TRUE without writing anything when the item key has no data object;
	 * otherwise it returns the item key once every sheet has been written.
	 */
	@Override
	public Object importData() throws Throwable {
	    String itemKey = hander.getItemKey();
	    MetaDataObject metaDataObject = this.context.getVE().getMetaFactory().getDataObject(itemKey);
        if (metaDataObject == null) {
            return Boolean.TRUE;
        }
        // Only sheet 0 goes to dealFirstSheet; every later sheet is dispatched by its table's
        // mode.
        boolean isFirst = true;
        int sheetCount = workbook.getNumberOfSheets();
        for (int j = 0; j < sheetCount; j++) {
            Sheet sheet = workbook.getSheetAt(j);
            this.processImportData(itemKey, sheet, isFirst);
            isFirst = false;
        }
        if (this.postServiceName != null && !this.postServiceName.isEmpty()) {
            // The post service is instantiated by name and given a copy of the context carrying
            // the data object; it runs before the commit below.
            IServiceProcess process = (IServiceProcess) ReflectHelper.newInstance(this.context.getVE(), this.postServiceName);
            if (process != null) {
                DefaultContext paraContext = new DefaultContext(this.context);
                paraContext.setDataObject(metaDataObject);
                process.process(paraContext);
            }
        }
        // The commit comes before rebuilding the dictionary tree and removing this item's cache
        // entry.
        context.commit();
        RebuildDictTreeCmd cmd = new RebuildDictTreeCmd();
        cmd.setItemKey(itemKey);
        cmd.doCmd(this.context);
        this.context.getVE().getDictCache().removeDictCache(itemKey);
        return itemKey;
	}

	/**
	 * Reports whether the row most recently processed matched a code that already exists in the
	 * dictionary.
	 */
	@Override
	public boolean isRepeatCode() {
		return isRepeatCode;
	}

	private void processImportData(String itemKey, Sheet sheet, boolean isFirst) throws Throwable {
		// The sheet name is used as the table key. A table mode other than 0 or 1 matches no case,
		// so that sheet is skipped.
		String tableKey = sheet.getSheetName();
		if (isFirst) {
			this.dealFirstSheet(itemKey, sheet);
		} else {
			MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
			MetaTable metaTable = metaDataObject.getTable(tableKey);
			switch (metaTable.getTableMode()) {
			case 0: // 头表
				this.dealHeadSheet(itemKey, sheet);
				break;
			case 1: // 明细表
				this.dealDtlSheet(itemKey, sheet);
			}

		}
	}

	/**
	 * Reads codes from column 0, starting at row index 2 and stopping at the first empty code
	 * cell. Codes that the first sheet marked as existing are updated; all others are inserted
	 * with a fresh OID under the SOID from the first sheet.
	 */
	private void dealHeadSheet(String itemKey, Sheet sheet) throws Throwable {
		String tableKey = sheet.getSheetName();
		MetaTable mt = this.context.getVE().getMetaFactory().getDataObject(itemKey).getTable(tableKey);

		ArrayList<String> fields = this.hander.getFieldsByTable(tableKey);

		String sql = this.hander.getInsertSQLByTable(tableKey);
		BatchPsPara insertOrUpdatePara = new BatchPsPara(sql);

		String updateSql = this.hander.getUpdateSQLByTable(tableKey);
		BatchPsPara updatePara = new BatchPsPara(updateSql);

		int row = 2;
		while (true) {
			Object value = ExcelUtil.getCellValue(sheet, row, 0);
			String code = value.toString().toUpperCase();
			if (code.isEmpty()) {
				break;
			}

			if (this.existCodes.contains(code)) {
				this.setRepeatCode(true);
			} else {
				this.setRepeatCode(false);
			}
			// A code not registered by the first sheet yields null here, and unboxing it to long
			// throws.
			long soid = this.codes.get(code);

			PSArgs args = new PSArgs();
			// Insert arguments are the system columns (OID, POID, SOID, VERID, DVERID) followed by
			// the import fields. Update arguments are the import fields followed by the SOID. Both
			// must match the placeholder order of the handler's SQL.
			if (!this.isRepeatCode()) {
				long oid = this.context.applyNewOID();
				insertOrUpdatePara.putArgs(args);
				this.fillSystemField(mt, args, oid, soid);
			}

			this.fillImportField(mt, args, sheet, row, fields);
			if (this.isRepeatCode()) {
				args.addArg(mt.getSOIDColumn().getDataType(), soid);
				updatePara.putArgs(args);
			}
			row++;
		}
		// Both batches always run, even when empty; on this sheet updates run before inserts.
		IDBManager dbManager = this.context.getDBManager();
		dbManager.executeUpdate(updatePara);
		dbManager.executeUpdate(insertOrUpdatePara);
	}

	private void setRepeatCode(boolean isRepeat) {
		this.isRepeatCode = isRepeat;
	}

	/**
	 * Every row becomes a new detail row with a fresh OID under its code's SOID; existing detail
	 * rows are never updated, only optionally deleted first.
	 */
	private void dealDtlSheet(String itemKey, Sheet sheet) throws Throwable {
		String tableKey = sheet.getSheetName();
		MetaTable mt = this.context.getVE().getMetaFactory().getDataObject(itemKey).getTable(tableKey);

		ArrayList<String> fields = this.hander.getFieldsByTable(tableKey);

		String sql = this.hander.getInsertSQLByTable(tableKey);
		BatchPsPara insertPara = new BatchPsPara(sql);

		String dsql = this.hander.getDeleteSQLByTable(tableKey);
		BatchPsPara deletePara = new BatchPsPara(dsql);

		int row = 2;
		while (true) {
			Object value = ExcelUtil.getCellValue(sheet, row, 0);
			String code = value.toString().toUpperCase();
			if (code.isEmpty()) {
				break;
			}
			long soid = this.codes.get(code);

			// 如果是局部导入，先删除明细表
			if (this.clearOriginalData) {
				// A delete is queued once per row, so a code with three detail rows queues three
				// identical deletes for the same SOID.
				PSArgs deleteArgs = new PSArgs();
				deleteArgs.addArg(mt.getSOIDColumn().getDataType(), soid);
				deletePara.putArgs(deleteArgs);
			}

			long oid = this.context.applyNewOID();
			PSArgs args = new PSArgs();
			this.fillSystemField(mt, args, oid, soid);
			this.fillImportField(mt, args, sheet, row, fields);
			insertPara.putArgs(args);

			row++;
		}

		IDBManager dbManager = this.context.getDBManager();
		// Deletes run before inserts so that the rows just imported are not removed by their own
		// SOID.
		dbManager.executeUpdate(deletePara);
		dbManager.executeUpdate(insertPara);
	}

	/**
	 * 处理第一个Sheet
	 * 
	 * @param itemKey
	 * @param sheet
	 * @throws Throwable
	 */
	private void dealFirstSheet(String itemKey, Sheet sheet) throws Throwable {
		String tableKey = sheet.getSheetName();
		MetaTable mt = this.context.getVE().getMetaFactory().getDataObject(itemKey).getTable(tableKey);
		ArrayList<String> fields = this.hander.getFieldsByTable(tableKey);

		String sql = this.hander.getInsertSQLByTable(tableKey);
		BatchPsPara insertPara = new BatchPsPara(sql);

		String updateSql = this.hander.getUpdateSQLByTable(tableKey);
		BatchPsPara updatePara = new BatchPsPara(updateSql);

		int row = 2;
		IDictCacheProxy dictCache = this.context.getVE().getDictCache();
		while (true) {
			PSArgs args = new PSArgs();
			// Here the code is read from column 1, not column 0 as in later sheets. Because
			// fillImportField also starts at column 1, the first field is read from the same
			// column as the code.
			Object value = ExcelUtil.getCellValue(sheet, row, 1);
			String code = value.toString().toUpperCase();
			if (code.isEmpty()) {
				break;
			}
			// A code repeated within this sheet aborts the import with a RuntimeException before
			// anything is written, because the batches only execute after the loop.
			if (this.codes.containsKey(code)) {
				throw new RuntimeException("字典" + itemKey + "导入模板的code=" + code + "发现重复.");
			}

			long soid = 0;
			// Matching is on the Code column against the upper-cased code. A hit reuses the
			// existing item ID as SOID and records the code as existing for later sheets. A miss
			// takes a new OID, which also serves as this row's OID.
			Item item = dictCache.locate(itemKey, "Code", code, null, null, 7);
			if (null == item) {
				soid = this.context.applyNewOID();
				this.setRepeatCode(false);
			} else {
				soid = item.getID();
				this.existCodes.add(code);
				this.setRepeatCode(true);
			}
			// Registering each code here lets later sheets and same-dictionary references in
			// getValue resolve it to its SOID.
			this.codes.put(code, soid);

			// 如果不是重复的，才插入
			if (!this.isRepeatCode()) {
				insertPara.putArgs(args);
				this.fillSystemField(mt, args, soid, soid);
			}

			this.fillImportField(mt, args, sheet, row, fields);

			if (this.isRepeatCode()) {
				updatePara.putArgs(args);
				args.addArg(mt.getSOIDColumn().getDataType(), soid);
			}
			row++;
		}
		IDBManager dbManager = this.context.getDBManager();
		// On this sheet inserts run before updates, the reverse of dealHeadSheet.
		dbManager.executeUpdate(insertPara);
		dbManager.executeUpdate(updatePara);
	}

	/**
	 * 填充系统字段
	 * 
	 * @param mt
	 * @param args
	 * @param oid
	 * @param soid
	 */
	private void fillSystemField(MetaTable mt, PSArgs args, long oid, long soid) {
		// Every inserted row gets a null POID and 0 for both version columns.
		args.addArg(mt.getOIDColumn().getDataType(), oid);
		args.addArg(mt.getPOIDColumn().getDataType(), null);
		args.addArg(mt.getSOIDColumn().getDataType(), soid);
		args.addArg(mt.getVERIDColumn().getDataType(), 0);
		args.addArg(mt.getDVERIDColumn().getDataType(), 0);
	}

	/**
	 * 填充导入字段
	 * 
	 * @param mt
	 * @param args
	 * @param sheet
	 * @param row
	 * @param fields
	 * @throws Throwable
	 */
	private void fillImportField(MetaTable mt, PSArgs args, Sheet sheet, int row, ArrayList<String> fields)
			throws Throwable {
		// Field i is read from column i + 1. A field may carry a referenced dictionary key after
		// SEPARATOR, and only the part before it names the column.
		for (int i = 0; i < fields.size(); i++) {
			String field = fields.get(i);
			Object value = this.getValue(mt, sheet, row, i + 1, field);
			String key = field.split(ImportDictionaryHander.SEPARATOR)[0];
			MetaColumn mc = mt.get(key);
			args.addArg(mc.getDataType(), value);
		}
	}

	/**
	 * Returns the cell value converted to its column's Java type. For a field of the form key +
	 * SEPARATOR + refItemKey, the cell text is first resolved to an item ID, or to 0 when nothing
	 * matches.
	 */
	private Object getValue(MetaTable mt, Sheet sheet, int row, int col, String field) throws Throwable {
		Object value = ExcelUtil.getCellValue(sheet, row, col);
		if (field.equals("Code")) {
			value = value.toString().toUpperCase();
		}
		String[] keys = field.split(ImportDictionaryHander.SEPARATOR);
		String key = keys[0];
		// Null or empty cells skip reference resolution and go straight to type conversion.
		if (value == null || value.toString().isEmpty()) {
			;
		} else {
			String originalValue = TypeConvertor.toString(value);
			if (keys.length > 1) {
				value = 0;

				// 说明引用了其它字典，从缓存中locate，或者从导入的code->soid中取
				String refItemKey = keys[1];
				// Self-references use the codes map only for codes already registered. On the
				// first sheet, a row that points to a code on a later row is not yet in the map
				// and falls through to the cache lookup.
				if (refItemKey.equals(this.hander.getItemKey()) && this.codes.containsKey(originalValue.toUpperCase())) {
					value = this.codes.get(originalValue.toUpperCase());
				} else {
					IDictCacheProxy dictCache = this.context.getVE().getDictCache();
					MetaDataObject refMetaDataObject = this.context.getVE().getMetaFactory()
							.getDataObject(refItemKey);
					// Each display column of the referenced dictionary is tried in turn and the
					// first located item wins; text that matches no display column leaves the
					// value at 0.
					Iterator<MetaColumn> iter = refMetaDataObject.getDisplayColumns().iterator();
					while (iter.hasNext()) {
						MetaColumn displayMetaColumn = iter.next();
						Item item = dictCache.locate(refItemKey, displayMetaColumn.getKey(), originalValue, null, null,
								7);
						if (null != item) {
							value = item.getID();
							break;
						}
					}
				}
			}
		}
		int dataType = mt.get(key).getDataType();
		int destDataType = DBTypeUtil.dataType2JavaDataType(dataType);
		value = TypeConvertor.toJavaType(destDataType, value);
		return value;
	}
}
