/*
 * Imports dictionary entries from a workbook: each data row of the main sheet becomes one
 * document, filled from that row and from matching rows on the other sheets, then saved. A row
 * whose Code already exists in the dictionary cache is built with that entry's ID as OID and SOID.
 * Otherwise it becomes a fresh document. Detail sheets are read in step with the main sheet:
 * multiRows remembers, per sheet name, where the last matching block ended, so the next main row
 * continues from there. The same map also marks which tables were already emptied when
 * clearOriginalData is set.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.utils.ImportBillHandler;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ImportDictionaryWithDoc implements DictChecker, IImport {
	private Workbook workbook = null;
	private ImportBillHandler handler = null;
	private DefaultContext context = null;
	private String postServiceName = null;
	private String tempKey = "";
	/**
	 * Set again for each main row by importData and exposed through isRepeatCode.
	 */
	private boolean isRepeatCode = false;
	private boolean clearOriginalData = false;

	/**
	 * The documents are saved under the given system topic.
	 */
	public ImportDictionaryWithDoc(DefaultContext context, Workbook workbook, String postServiceName,
			boolean clearOriginalData, String sysTopic) throws Throwable {
		this(context, workbook, postServiceName, clearOriginalData);
		context.setSysTopic(sysTopic);
	}

	public ImportDictionaryWithDoc(DefaultContext context, Workbook workbook, String postServiceName,
			boolean clearOriginalData) throws Throwable {
		this.context = context;
		this.workbook = workbook;
		this.postServiceName = postServiceName;
		this.clearOriginalData = clearOriginalData;
		handler = new ImportBillHandler(context, workbook);
	}

	@Override
	public Object importData() throws Throwable {
		MetaDataObject obj = this.handler.getDataObject();

		Sheet mainSheet = this.handler.getMainSheet();
		int maxSheetCount = this.workbook.getNumberOfSheets();
		// Data rows start at index 2, and the code is read from column 1.
		int rowIndex = 2;
		String sheetName = mainSheet.getSheetName();
		Document doc = null;
		// Shared by every fillTableData call in one import, this holds the next unread row for
		// each detail sheet.
		HashMap<String, Integer> multiRows = new HashMap<String, Integer>();

		do {
			MetaTable metaTable = obj.getTable(sheetName);

			// The import ends at the first empty code, or at once if the main sheet's name matches
			// no table.
			if (null == metaTable) {
				System.out.println("导入excel未配置主表: " + sheetName);
				break;
			}

			String code = ExcelUtil.getCellValue(mainSheet, rowIndex, 1).toString();
			if (code.isEmpty()) {
				break;
			}
			// An existing dictionary entry with this Code decides which branch runs.
			Item item = this.context.getVE().getDictCache().locate(obj.getKey(), "Code", code, null, null, 7);

			Long oid = -1L;
			isRepeatCode = false;

			if (null != item) {
				isRepeatCode = true;
				oid = item.getID();
			}
			if (isRepeatCode()) {
				// For a known code, a new document carries the existing entry's ID in OID and
				// SOID, and its first row's state is set to 2.
				doc = DocumentUtil.newDocument(obj);
				doc.setNew();
				doc.setOID(oid);
				DataTable dt = doc.get(sheetName);
				dt.getRowByIndex(0).setState(2);

				DataTableMetaData dtMetaData = dt.getMetaData();
				int colOid = dtMetaData.findColumnIndexByKey("OID");
				int colSoid = dtMetaData.findColumnIndexByKey("SOID");

				dt.setLong(colOid, TypeConvertor.toLong(oid));
				dt.setLong(colSoid, TypeConvertor.toLong(oid));

				// Table mode 1 needs a row appended; otherwise the cursor moves to the document's
				// existing first row.
				if (1 == metaTable.getTableMode()) {
					DocumentUtil.newRow(metaTable, dt);
				} else {
					dt.first();
				}

				this.handler.fillImportField(metaTable, dt, mainSheet, rowIndex);

				// Sheets from index 1 onward are treated as detail sheets, and each one is matched
				// to a table by its sheet name.
				for (int i = 1; i < maxSheetCount; i++) {
					Sheet sheet = this.workbook.getSheetAt(i);
					fillTableData(sheet, obj, doc, multiRows, code);
				}

				DefaultContext docContext = new DefaultContext(context);
				docContext.setFormKey(this.context.getFormKey());
				if (null != this.postServiceName && !this.postServiceName.isEmpty()) {
					// The post-processing service is created by name through reflection. It runs
					// on a copy of the context holding this document, before formulas are
					// recalculated and the document is saved.
					IServiceProcess process = (IServiceProcess) ReflectHelper.newInstance(this.context.getVE(),
							this.postServiceName);
					if (null != process) {
						docContext.setDocument(doc);
						docContext.setDataObject(obj);
						process.process(docContext);
					}
				}
				// Default formulas are recalculated before saving.
				ExcelUtils.calcDefaultFormula(doc, this.handler.getImportFields(), context);

				SaveData saveData = new SaveData(obj, null, doc);
				saveData.save(docContext);
			} else {
				doc = DocumentUtil.newDocument(obj);
				doc.setNew();
				DataTable dt = doc.get(sheetName);

				if (1 == metaTable.getTableMode()) {
					DocumentUtil.newRow(metaTable, dt);
				} else {
					dt.first();
				}

				this.handler.fillImportField(metaTable, dt, mainSheet, rowIndex);

				for (int i = 1; i < maxSheetCount; i++) {
					Sheet sheet = this.workbook.getSheetAt(i);
					fillTableData(sheet, obj, doc, multiRows, code);
				}

				DefaultContext docContext = new DefaultContext(context);
				docContext.setFormKey(this.context.getFormKey());
				if (null != this.postServiceName && !this.postServiceName.isEmpty()) {
					IServiceProcess process = (IServiceProcess) ReflectHelper.newInstance(this.context.getVE(),
							this.postServiceName);
					if (null != process) {
						docContext.setDocument(doc);
						docContext.setDataObject(obj);
						process.process(docContext);
					}
				}
				ExcelUtils.calcDefaultFormula(doc, this.handler.getImportFields(), context);

				SaveData saveData = new SaveData(obj, null, doc);
				saveData.save(docContext);
			}
			rowIndex++;
		} while (true);

		return Boolean.TRUE;
	}

	/**
	 * Rows are read from the remembered position, or row 2 the first time. Reading continues while
	 * the row's primary key equals the main row's code, ignoring case. Example: with main codes A
	 * then B, and a detail sheet whose rows 2 and 3 hold A and row 4 holds B, the first call fills
	 * rows 2 and 3 and stores 4. The second call fills row 4. Detail rows must therefore be
	 * grouped and ordered like the main sheet.
	 */
	private void fillTableData(Sheet sheet, MetaDataObject obj, Document doc, HashMap<String, Integer> multiRows,
			String tempValue) throws Throwable {
		String strSheetName = sheet.getSheetName();
		MetaTable metaTable = obj.getTable(strSheetName);
		if (null == metaTable) {
			return;
		}
		// The table is emptied only the first time this sheet is read during the import.
		if (this.clearOriginalData && !multiRows.containsKey(strSheetName)) {
			IDBManager dbManager = this.context.getDBManager();
			// This deletes every row in the table's database table, not only rows tied to the
			// imported codes.
			String sql = "DELETE FROM " + dbManager.keyWordEscape(metaTable.getKey());
			dbManager.execUpdate(sql);
			this.tempKey = strSheetName;
		}
		int firstRow = 2;
		String thisValue = tempValue;
		if (multiRows.containsKey(strSheetName)) {
			firstRow = multiRows.get(strSheetName).intValue();
		}

		DataTable dt = doc.get(strSheetName);
		dt.first();

		// Consume consecutive rows whose primary key matches the current main record
		do {
			if (!this.handler.getPrimayKey(sheet, firstRow, false).equalsIgnoreCase(thisValue)) {
				// The first non-matching row is saved as the starting point for the next main
				// row's call.
				multiRows.put(strSheetName, firstRow);
				break;
			}

			if (1 == metaTable.getTableMode()) {
				DocumentUtil.newRow(metaTable, dt);
			}

			this.handler.fillImportField(metaTable, dt, sheet, firstRow);
			firstRow++;
		} while (true);
	}

	@Override
	public boolean isRepeatCode() {
		return this.isRepeatCode;
	}
}
