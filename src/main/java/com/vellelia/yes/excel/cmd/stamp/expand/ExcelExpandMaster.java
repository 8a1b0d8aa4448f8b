/*
 * Drives column expansion of an Excel template against a document's data. For every sheet, and
 * every table in it that has an expand field, it builds dimension items from the document table
 * with the same key. It then registers three works (detail fields, header cells, data table) in
 * that order and runs them through the inherited doWorks with the table's fixed field keys and the
 * dimensions.
 */
package com.vellelia.yes.excel.cmd.stamp.expand;

import com.vellelia.yes.excel.cmd.stamp.expand.work.ExcelTableDetailExpandWork;
import com.vellelia.yes.excel.cmd.stamp.expand.work.ExcelTableHeadExpandWork;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.expand.AbstractExpandMaster;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;
import com.vellelia.yigo.struct.expand.work.DataTableExpandWork;

import java.util.Collection;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

public class ExcelExpandMaster extends AbstractExpandMaster<ExcelTemplateField, ExcelTemplateField> {

	/**
	 * Context, document, workbook and style factory are set once in the constructor and shared by
	 * every table handled in doExpand; the workbook and style factory go only to the head work.
	 */
	private DefaultContext context = null;
	private Document document = null;
	private Workbook workbook;
	private StampExcelStyleFactory styleFactory;
	
	public ExcelExpandMaster(Document doc, Workbook workbook, StampExcelStyleFactory styleFactory, DefaultContext context) {
		this.document = doc;
		this.workbook = workbook;
		this.styleFactory = styleFactory;
		this.context = context;
	}

	public void doExpand(ExcelTemplate template) throws Throwable {
		// The mid parser and dictionary cache are fetched once from the context and serve every
		// table's dimension creator.
		IEval expEval = context.getMidParser();
		IDictCacheProxy dictProxy = context.getVE().getDictCache();		
		Collection<ExcelTemplateSheet> sheets = template.getTemplateSheets();		
		
		for (ExcelTemplateSheet sheet : sheets) {
			Collection<ExcelTemplateTable> tables = sheet.getTemplateTables();
			for (ExcelTemplateTable table : tables) {
				if (table.hasExpandField()) {
					// The data table is looked up before the works run, because the detail work
					// replaces the template table's key at the end of its doWork.
					DataTable dt = document.get(table.getTableKey());
					TemplateDimensionsCreator creator = new TemplateDimensionsCreator(dt, expEval, dictProxy);
					List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> dimensions = creator.createDimensions(table);
					
					// 添加明细Work
					this.addExpandWork(new ExcelTableDetailExpandWork(table));
					
					this.addExpandWork(new ExcelTableHeadExpandWork(workbook, table, styleFactory));
					this.addExpandWork(new DataTableExpandWork(dt, document));
					
					// Null is passed as the last argument, so each work here receives null column
					// dimensions; the works are cleared after each table because each one is bound
					// to this table and its data table.
					doWorks(table.getFixedFieldKeys(), dimensions, null);
					this.clearWorks();
				}
			}
		}
	}
}
