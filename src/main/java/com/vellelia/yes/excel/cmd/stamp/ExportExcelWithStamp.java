/*
 * Builds an Excel workbook from a template and a document, then writes it to the export path or
 * hands it back as a download. exportToWorkbook uses the XML template path for the two V0 types
 * and the stamp template path for the rest, and sets metaForm4Export from the template's form,
 * which exportData needs for the file path, so the workbook must be built first. Batch exports
 * loop over documents from a document service, switching the context's document to each one and
 * back to baseDocument at the end. An optional post-export process receives the file data before
 * it is returned.
 */
package com.vellelia.yes.excel.cmd.stamp;

import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.data.service.DocumentServiceManager;
import com.vellelia.yes.data.service.IDocumentService;
import com.vellelia.yes.excel.cmd.normal.IExport;
import com.vellelia.yes.excel.cmd.stamp.expand.ExcelExpandMaster;
import com.vellelia.yes.excel.cmd.stamp.exportor.DocumentExportor4Stamp;
import com.vellelia.yes.excel.cmd.stamp.exportor.DocumentExportor4XmlTemplate;
import com.vellelia.yes.excel.cmd.stamp.exportor.IDocumentExportor;
import com.vellelia.yes.excel.cmd.stamp.output.strategy.BaseOutputStrategy;
import com.vellelia.yes.excel.cmd.stamp.output.strategy.BatchOutputStrategy;
import com.vellelia.yes.excel.cmd.stamp.output.strategy.MultiBatchOutputStrategy;
import com.vellelia.yes.excel.cmd.stamp.output.strategy.SingleOutputStrategy;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelTemplateUtils;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.util.ExcelUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel导出
 */
public class ExportExcelWithStamp implements IExport {
	// 上下文
	private DefaultContext context = null;
	// 后续服务名称
	private String postExportServiceName = null;
	// 导出文件名
	private String exportFileName = null;
	// 通过命令获取到的单据
	private Document baseDocument = null;
	// Excel模板key
	private String templateKey = null;
	// 导出使用的界面Key
	private String curUIFormKey = null;

	/**
	 * Runtime UI config passed to the template lookup; it is null when the command received none.
	 */
	private AbstractRuntimeUIConfig runtimeUIConfig;

	// Excel导出模板指向的Form
	private MetaForm metaForm4Export = null;

	// Excel导出模板类型
	private EExcelTemplateType templateType = EExcelTemplateType.Single;

	/**
	 * true returns the file data to the caller; false writes the file on the server and returns an
	 * empty FileData.
	 */
	private boolean needDownload = false;

	public ExportExcelWithStamp(DefaultContext context, String templateKey, EExcelTemplateType type, String curUIFormKey, Document baseDocument, AbstractRuntimeUIConfig runtimeUIConfig, String postExportServiceName,
			String exportFileName, boolean needDownload) throws Throwable {
		this.context = context;
		this.templateKey = templateKey;
		this.templateType = type;
		this.curUIFormKey = curUIFormKey;
		this.postExportServiceName = postExportServiceName;
		this.baseDocument = baseDocument;

		this.runtimeUIConfig = runtimeUIConfig;

		this.exportFileName = exportFileName;

		this.needDownload = needDownload;

	}

	@Override
	public FileData exportData() throws Throwable {
		Workbook wb = this.exportToWorkbook();
		// metaForm4Export is set inside exportToWorkbook, so this line must stay after that call.
		String exportPath = ExcelUtils.getExportFilePath(this.context.getVE().getMetaFactory(), metaForm4Export.getKey());

		FileData fileData = new FileData();
		// Without download the workbook is written to exportPath; with download it is converted in
		// memory under exportFileName and only tagged with the path.
		if (!needDownload) {
			fileData = ExcelFileUtil.writeExcel(wb, exportPath);
		} else {
			fileData = ExcelFileUtil.convertWorkbookToFileData(metaForm4Export.getKey(), exportFileName, wb);
			fileData.setPath(exportPath);
		}

		// The post-export process runs in both modes on the same fileData, before the return value
		// is chosen.
		IExportPostProcess extProcess = ExcelUtils.getPostExtProcess(context, postExportServiceName);
		if (extProcess != null) {
			extProcess.process(context, fileData);
		}

		if (needDownload) {
			return fileData;
		} else {
			return new FileData();
		}
	}

	/**
	 * Builds the workbook the same way but returns its bytes; the workbook is closed afterwards
	 * and no post-export process is called.
	 */
	public byte[] exportToBytes() throws Throwable {
		return this.parseWorkbookToBytes(this.exportToWorkbook());
	}

	private Workbook exportToWorkbook() throws Throwable {

		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm uiMetaForm = factory.getMetaForm(curUIFormKey);
		Workbook wb = null;
		// Only the two V0 types use the MetaExcelWorkbook template; every other type goes through
		// ExcelTemplate and the stamp exportor.
		if (EExcelTemplateType.SingleBatch_V0 == templateType || EExcelTemplateType.Single_V0 == templateType) {
			MetaExcelWorkbook templ = ExcelTemplateUtils.getMetaExcelWorkbook(templateKey, templateType, uiMetaForm, this.runtimeUIConfig, factory);

			// 模板关联表单key
			metaForm4Export = this.context.getVE().getMetaFactory().getMetaForm(templ.getFormKey());

			wb = this.export4V0(templ);
		} else {
			ExcelTemplate template = ExcelTemplateUtils.getExcelTemplate(templateKey, templateType, uiMetaForm, runtimeUIConfig, factory);
			// 模板关联表单key
			metaForm4Export = this.context.getVE().getMetaFactory().getMetaForm(template.getFormKey());

			wb = this.export4Stamp(template, metaForm4Export.getProjectKey());
		}

		// 计算Excel公式
		wb.setForceFormulaRecalculation(true);

		return wb;
	}

	private Workbook export4V0(MetaExcelWorkbook templ) throws Throwable {
		DocumentExportor4XmlTemplate xmlExportor = new DocumentExportor4XmlTemplate(templ, this.context);
		// SingleBatch_V0 exports each document from the document service with isRowStamp false;
		// Single_V0 exports only baseDocument with an empty title; other types leave the
		// exportor's workbook as created.
		switch (this.templateType) {
		case SingleBatch_V0:
			this.batchExportByMultiDocument(templateKey, templ.getFormKey(), xmlExportor, false);
			break;
		case Single_V0:
			xmlExportor.export(this.baseDocument, "");
			break;
		default:
			break;
		}
		return xmlExportor.getWorkbook();
	}

	private Workbook export4Stamp(ExcelTemplate template, String projectKey) throws Throwable {
		Workbook workbook = ExcelTemplateUtils.createTemplateExcelWorkbook(template, projectKey, context.getVE().getMetaFactory());
		// 转换器工厂
		ExcelTransformerFactory factory = new ExcelTransformerFactory();
		// Excel样式工厂
		StampExcelStyleFactory styleFactory = new StampExcelStyleFactory(workbook, template.isExcelFormatTemplate());
		BaseOutputStrategy outputStrategy = null;
		DocumentExportor4Stamp exportor = null;

		switch (template.getType()) {
		case Batch:
			// A Batch template with more than one sheet uses the multi-batch strategy, the same
			// one MultiBatch uses.
			if (template.getSheetCount() > 1) {
				outputStrategy = new MultiBatchOutputStrategy(workbook, styleFactory, template);
			} else {
				outputStrategy = new BatchOutputStrategy(workbook, styleFactory, template);
			}
			exportor = new DocumentExportor4Stamp(outputStrategy, template, factory, context);
			this.batchExport4Stamp(workbook, template.getKey(), template.getFormKey(), exportor);
			break;
		case Single:
			// 处理扩展信息
			if (template.hasExpandField()) {
				ExcelExpandMaster expand = new ExcelExpandMaster(baseDocument, workbook, styleFactory, context);
				expand.doExpand(template);
			}
			SingleOutputStrategy singleStrategy = new SingleOutputStrategy(workbook, styleFactory, template);
			exportor = new DocumentExportor4Stamp(singleStrategy, template, factory, context);
			exportor.export(baseDocument, "");
			break;
		case MultiBatch:
			outputStrategy = new MultiBatchOutputStrategy(workbook, styleFactory, template);
			exportor = new DocumentExportor4Stamp(outputStrategy, template, factory, context);
			this.batchExport4Stamp(workbook, template.getKey(), template.getFormKey(), exportor);
			break;
		default:
			throw new Throwable("unsupport exprort excel template type!");
		}
		return workbook;
	}

	private void batchExport4Stamp(Workbook workbook, String templKey, String uiKey, IDocumentExportor exportor) throws Throwable {
		// A main table of source type 0 exports the base document once; otherwise, including when
		// there is no data object or main table, the OIDs it holds select documents to export one
		// by one with isRowStamp true.
		if ((baseDocument.getMetaDataObject() != null) && (baseDocument.getMetaDataObject().getMainTable() != null) && (baseDocument.getMetaDataObject().getMainTable().getSourceType() == 0)) {
			// 主表来源类型为0时直接导出当前单据
			exportor.export(baseDocument, "");
		} else {
			// 多个单据需要显示
			this.batchExportByMultiDocument(templKey, uiKey, exportor, true);
		}
	}

	private void batchExportByMultiDocument(String templKey, String uiKey, IDocumentExportor exportor, boolean isRowStamp) throws Throwable {
		// 从单据中获取OID列表
		List<Long> oids = ExcelUtils.getOIDsFromDocument(baseDocument);
		// The service is chosen by uiKey and templKey; the context is pointed at baseDocument
		// before init, which receives the OIDs collected from it.
		IDocumentService docService = DocumentServiceManager.getInstance().getDocumentService(context, "Excel", "ExportExcelWithStamp", uiKey, templKey);
		// 设置document
		context.setDocument(baseDocument);
		// 初始化对象
		docService.init(context, uiKey, oids, isRowStamp);
		while (docService.hasNext()) {
			Document document = docService.next();
			// Null documents are skipped; each exported one becomes the context document first and
			// gets its title from the service.
			if (document != null) {
				// 设置document
				context.setDocument(document);
				// 导出
				exportor.export(document, docService.getDocumentTitle(document));
			}
		}
		// The base document is restored so later callers see the context as it was before the
		// loop.
		context.setDocument(baseDocument);
	}

	private byte[] parseWorkbookToBytes(Workbook wb) throws IOException {
		byte[] bytes = null;
		ByteArrayOutputStream stream = null;
		try {
			stream = new ByteArrayOutputStream();
			wb.write(stream);
			bytes = stream.toByteArray();
		} finally {
			// Both the stream and the workbook are closed here, so the workbook cannot be used
			// after this call.
			if (stream != null)
				stream.close();

			if (wb != null)
				wb.close();
		}

		return bytes;
	}

}
