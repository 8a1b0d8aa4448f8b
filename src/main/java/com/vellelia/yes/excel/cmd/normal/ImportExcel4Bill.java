/*
 * Imports bill documents from a workbook. Each non-empty primary key on the main sheet, from row
 * index 2 downward, becomes one new document. For each main row, the other sheets fill child
 * tables with the consecutive rows that share its key. The map keeps each sheet's next unread row,
 * so every child sheet is read once, front to back. Each document then passes through the optional
 * post service and the default formulas, is saved, and the loop ends with Boolean.TRUE at the
 * first empty key.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.utils.ImportBillHandler;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 单据导入功能：主表每行新建一张单据，执行后处理逻辑和公式逻辑后保存
 * 
 */
public class ImportExcel4Bill implements IImport {
	private Workbook workbook = null;
	private ImportBillHandler handler = null;
	private DefaultContext context = null;
	// 导入后处理逻辑的serviceKey，可为空
	private String postServiceName = null;

	// 构造
	public ImportExcel4Bill(DefaultContext iContext, Workbook workbook, String postServiceName) throws Throwable {
		this.context = iContext;
		this.workbook = workbook;
		this.postServiceName = postServiceName;
		handler = new ImportBillHandler(iContext, workbook);
	}

	// 导入数据
	@Override
	public Object importData() throws Throwable {
		MetaDataObject metaDataObject = handler.getDataObject();
		Sheet sheet = handler.getMainSheet();
		int sheetCount = this.workbook.getNumberOfSheets();
		// 从第3行开始
		int start = 2;
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		while (true) {
			String mainTableKey = sheet.getSheetName();
			MetaTable mt = metaDataObject.getTable(mainTableKey);
			// A missing main table ends the import immediately with Boolean.TRUE; any documents
			// saved earlier in the loop stay saved.
			if (mt == null) {
				System.out.println("导入excel未配置主表: " + mainTableKey);
				return Boolean.TRUE;
			}
			String primayKey = handler.getPrimayKey(sheet, start, true);
			if (primayKey.isEmpty()) {
				return Boolean.TRUE;
			}

			Document doc = DocumentUtil.newDocument(metaDataObject);
			doc.setNew();

			// 填充主表数据，表模式1为明细表
			DataTable dt = doc.get(mainTableKey);
			// A detail-mode main table gets a new row; otherwise the document's first row is
			// filled.
			if (mt.getTableMode() == 1) {
				DocumentUtil.newRow(mt, dt);
			} else {
				dt.first();
			}
			handler.fillImportField(mt, dt, sheet, start);

			// 填充从表数据
			for (int i = 1; i < sheetCount; i++) {
				Sheet s = this.workbook.getSheetAt(i);
				this.fillTableData(s, metaDataObject, doc, map, primayKey);
			}

			// 执行后处理逻辑
			DefaultContext tmpContext = new DefaultContext(this.context);
			tmpContext.setFormKey(this.context.getFormKey());
			if (this.postServiceName != null && !this.postServiceName.isEmpty()) {
				IServiceProcess process = (IServiceProcess) ReflectHelper.newInstance(this.context.getVE(),
						this.postServiceName);
				if (process != null) {
					tmpContext.setDocument(doc);
					tmpContext.setDataObject(metaDataObject);
					process.process(tmpContext);
				}
			}

			// 执行公式逻辑
			ExcelUtils.calcDefaultFormula(doc, this.handler.getImportFields(), this.context);

			// 内部保存单据数据
			SaveData save = new SaveData(metaDataObject, null, doc);
			save.save(tmpContext);

			// 指向下一行
			start++;
		}
	}

	// 私有方法，填充从表数据
	private void fillTableData(Sheet sheet, MetaDataObject metaDataObject, Document doc, HashMap<String, Integer> map,
			String primayKey) throws Throwable {
		String tableKey = sheet.getSheetName();
		MetaTable mt = metaDataObject.getTable(tableKey);
		if (mt == null) {
			return;
		}

		// 获取开始
		int start = 2;
		// Child rows must be grouped and in the same key order as the main sheet. With main keys A
		// then B and child rows A, A, B at indexes 2 to 4, document A reads rows 2 and 3 and
		// stores 4, where document B starts.
		if (map.containsKey(tableKey)) {
			start = map.get(tableKey);
		}

		DataTable dt = doc.get(tableKey);
		dt.first();
		while (true) {
			String key = this.handler.getPrimayKey(sheet, start, false);
			// Keys are compared ignoring case. The first non-matching row ends this document's
			// rows and is left for the next document.
			if (!key.equalsIgnoreCase(primayKey)) {
				break;
			}
			// 表模式1为明细表
			if (mt.getTableMode() == 1) {
				DocumentUtil.newRow(mt, dt);
			}
			this.handler.fillImportField(mt, dt, sheet, start);

			start++;
		}
		map.put(tableKey, start);
	}
}
