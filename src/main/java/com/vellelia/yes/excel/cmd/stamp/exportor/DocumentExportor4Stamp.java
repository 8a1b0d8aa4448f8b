/*
 * Exports a document through a stamp template. The constructor builds one OutputSheetProcess per
 * template sheet, and export then runs them in template order. The output strategy brackets the
 * whole run with preOutputExcel/postOutputExcel and each sheet with
 * preOutputSheet/postOutputSheet. So a strategy sees the workbook start, then every sheet in turn,
 * then the workbook end. The document is put on the shared context before any sheet runs. The
 * detail-linked value is read once and handed to every sheet process.
 */
package com.vellelia.yes.excel.cmd.stamp.exportor;

import com.vellelia.yes.excel.cmd.stamp.output.process.OutputSheetProcess;
import com.vellelia.yes.excel.cmd.stamp.output.strategy.IOutputStrategy;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Collection;
import java.util.LinkedHashMap;

public class DocumentExportor4Stamp implements IDocumentExportor {
	private DefaultContext context = null;
	private IOutputStrategy outputStrategy = null;
	private ExcelTemplate excelTemplate = null;
	private ExcelTransformerFactory transformerFactory = null;
	private LinkedHashMap<String, OutputSheetProcess> mapSheetProcess = null;

	public DocumentExportor4Stamp(IOutputStrategy outputStrategy, ExcelTemplate excelTemplate,
			ExcelTransformerFactory transformerFactory, DefaultContext context) {
		this.context = context;
		this.excelTemplate = excelTemplate;
		this.outputStrategy = outputStrategy;
		this.transformerFactory = transformerFactory;
		this.init();
	}

	private void init() {
		// Keyed by sheet name in insertion order, so export follows the template's sheet order. A
		// later sheet with a name already present replaces the earlier process but keeps the
		// earlier position in iteration.
		this.mapSheetProcess = new LinkedHashMap<>();
		Collection<ExcelTemplateSheet> sheets = (Collection<ExcelTemplateSheet>) (Collection) excelTemplate
				.getTemplateSheets();
		for (ExcelTemplateSheet sheet : sheets) {
			OutputSheetProcess osp = new OutputSheetProcess(sheet);
			this.mapSheetProcess.put(sheet.getSheetName(), osp);
		}
	}

	@Override
	public void export(Document document, String contHeadTable) throws Throwable {
		context.setDocument(document);

		// 获取抽取的自然排的表的值
		Object extractRowValue = getDetailLinkedValue(document);

		outputStrategy.preOutputExcel(excelTemplate);
		for (OutputSheetProcess osp : this.mapSheetProcess.values()) {
			outputStrategy.preOutputSheet(osp);

			osp.doProcess(document, extractRowValue, this.transformerFactory, context, outputStrategy,
					excelTemplate.isNeedResetCellIndex());

			outputStrategy.postOutputSheet(osp);
		}
		outputStrategy.postOutputExcel(excelTemplate);
	}

	/*
	 * 获取列表抽取字段的值
	 * 
	 * @param document
	 * 
	 * @return
	 */
	private Object getDetailLinkedValue(Document document) {
		// Returns null when the template has no detail-linked field or the document has no table
		// for its key. Otherwise the table is moved to its first row and the field's define column
		// is read there, so only the first row's value is ever used.
		Object objDetailLinked = null;
		ExcelTemplateField detailLinkedField = this.excelTemplate.getDetailLinkedField();
		if (detailLinkedField != null) {
			DataTable table = document.get(detailLinkedField.getTableKey());
			if (table != null) {
				table.first();
				objDetailLinked = table.getObject(detailLinkedField.getDefine());
			}
		}
		return objDetailLinked;
	}
}
