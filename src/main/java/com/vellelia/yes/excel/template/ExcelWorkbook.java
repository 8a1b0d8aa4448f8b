/*
 * Turns a MetaExcelWorkbook into one ExcelSheet per meta sheet, in template order. Callers can
 * iterate the sheets and run column expansion across all of them through calcExpandColumn.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ExcelWorkbook
 */
public class ExcelWorkbook implements Iterable<ExcelSheet> {
	private ArrayList<ExcelSheet> excelSheets = null; // 工作簿Sheet列表

	/**
	 * ExcelWorkbook构造器
	 * @param meta
	 * @param metaWorkbook
	 * @param parser
	 */
	public ExcelWorkbook(MetaDataObject meta, MetaExcelWorkbook metaWorkbook, IEval parser) {
		this.excelSheets = new ArrayList<ExcelSheet>();
		for (Iterator<MetaExcelSheet> iterator = metaWorkbook.iterator(); iterator.hasNext();) {
			MetaExcelSheet metaSheet = iterator.next();
			// Every sheet gets the workbook's needResetCellIndex flag, so cell renumbering is
			// switched on or off for the whole workbook at once.
			this.excelSheets.add(new ExcelSheet(meta, metaSheet, parser, metaWorkbook.isNeedResetCellIndex()));
		}
	}

	/**
	 * 扩展列处理
	 * 
	 * @param parser   解析对象
	 * @param document 数据文档
	 * @param meta     元数据对象
	 * @throws Throwable
	 */
	public void calcExpandColumn(IEval parser, Document document, MetaDataObject meta) throws Throwable {
		// Sheets are expanded in order; an exception from one sheet stops the loop and leaves the
		// later sheets unexpanded.
		for (ExcelSheet sheet : this.excelSheets) {
			sheet.calcExpand(parser, document, meta);
		}
	}

	/**
	 * 获取Sheet的Iterator
	 * 
	 * @return
	 */
	public Iterator<ExcelSheet> iterator() {
		return this.excelSheets.iterator();
	}
}
