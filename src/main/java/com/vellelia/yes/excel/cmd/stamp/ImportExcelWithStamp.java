/*
 * Imports an Excel workbook in two passes over the same input documents. The first pass only
 * validates each document with a check action, and any recorded error ends the import with a
 * CheckError result before anything is written. The second pass fills a target document for each
 * input, computes default formulas, runs an optional post-process service, saves new documents,
 * and records a success or failure entry for each one. One ExcelProcessContext is shared by both
 * passes: it collects check errors, holds the picture reader and tracks the current target
 * document.
 */
package com.vellelia.yes.excel.cmd.stamp;

import com.vellelia.yes.excel.cmd.normal.IImport;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutDocument;
import com.vellelia.yes.excel.cmd.stamp.input.process.InputDocumentProcess;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.InputRowAction;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.InputRowCheckAction;
import com.vellelia.yes.excel.cmd.stamp.input.reader.WorkbookReader;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.PictureSheetBuilderFactory;
import com.vellelia.yes.excel.cmd.stamp.input.strategy.IInputStrategy;
import com.vellelia.yes.excel.cmd.stamp.input.strategy.InputStrategyFactory;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.builder.SheetTemplateBuilder;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.Iterator;

import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImportExcelWithStamp implements IImport {

	private Workbook workbook = null;
	private DefaultContext context = null;
	private String postServiceName = null;
	/**
	 * May be null; when it is set and the template type is Single, imported data is written into
	 * this document instead of new ones.
	 */
	private Document curDocument = null;

	public ImportExcelWithStamp(DefaultContext context, Workbook workbook, Document document, String postServiceName)
			throws Throwable {
		this.context = context;
		this.workbook = workbook;
		this.curDocument = document;
		this.postServiceName = postServiceName;
	}

	@Override
	public Object importData() throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The template is built from the workbook itself, and its form key then selects the form
		// and data object used by every later step.
		ExcelTemplate template = new SheetTemplateBuilder("", workbook, metaFactory).create();
		MetaDataObject dataObject = MetaUtil.getDataObject(metaFactory, metaFactory.getMetaForm(template.getFormKey()));
		ExcelProcessContext processContext = new ExcelProcessContext(template.getFormKey(), dataObject, context);
		// 图片读取相关
		processContext.setPictureSheetBuilder(PictureSheetBuilderFactory.createPictureSheetBuilder(workbook));
		// 校验读取数据
		WorkbookReader workbookReader = new WorkbookReader(workbook, template);
		InputDocumentProcess inputDocProcess = new InputDocumentProcess(template);
		InputRowCheckAction checkAction = new InputRowCheckAction();
		IInputStrategy inputStrategy = InputStrategyFactory.create(template, workbookReader, processContext);
		// First pass: the output document is null, so doProcess only runs the checks and records
		// errors in processContext.
		Iterator<? extends IInDocument> it = inputStrategy.iterator();
		while (it.hasNext()) {
			IInDocument inDocument = it.next();
			inputDocProcess.doProcess(inDocument, null, checkAction, processContext);
		}
		// Any single error aborts the whole import, so the result then holds only the CheckError
		// key.
		if (processContext.hasError()) {
			JSONObject resultJson = new JSONObject();
			resultJson.put("CheckError", processContext.getError());
			return resultJson;
		}
		// 导入数据
		JSONArray failArray = new JSONArray();
		JSONArray successArray = new JSONArray();
		InputRowAction rowAction = new InputRowAction();

		// The second pass needs iterator() to start over from the first input document.
		it = inputStrategy.iterator();
		while (it.hasNext()) {
			IInDocument inDocument = it.next();
			// Failures are caught per document, so one bad document is recorded in failArray and
			// the loop goes on; documents saved earlier stay saved.
			try {
				Document document;
				// For example, with curDocument set and a Single template, each input document
				// fills that same document; otherwise each input gets a new document with a fresh
				// OID.
				if (isImportCurDocument(template)) {
					document = curDocument;
				} else {
					document = DocumentUtil.newDocument(dataObject);
					document.setNew();
					document.setOID(context.applyNewOID());
				}
				// The target is set before doProcess so that the row actions can reach it through
				// processContext.
				processContext.setCurDocument(document);
				inputDocProcess.doProcess(inDocument, new OutDocument(document), rowAction, processContext);
				ExcelUtils.calcDefaultFormula(document, template, context);
				// A separate context is made for each document, with the caller's form key; the
				// post-process service and the save both run against it.
				DefaultContext adp_context = new DefaultContext(context);
				adp_context.setFormKey(context.getFormKey());
				doPostProcessService(postServiceName, document, dataObject, adp_context);
				// The caller's document is left unsaved here; only newly created documents are
				// saved.
				if (!isImportCurDocument(template)) {
					SaveData saveData = new SaveData(dataObject, null, document);
					saveData.save(adp_context);
				}
				// Entries read as "primary value->OID" on success and "primary value->error
				// message" on failure.
				successArray.put(inDocument.getPrimaryValue() + "->" + document.getOID());
			} catch (Throwable e) {
				failArray.put(inDocument.getPrimaryValue() + "->" + e.getMessage());
				e.printStackTrace();
			}
		}

		JSONObject resultJson = new JSONObject();
		resultJson.put("Fail", failArray);
		resultJson.put("Success", successArray);
		return resultJson;
	}

	private boolean isImportCurDocument(ExcelTemplate template) {
		if (this.curDocument != null) {
			if (template.getType() == EExcelTemplateType.Single) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null or empty name skips the step, and so does a null instance; the service is created by
	 * reflection from the name, and it sees the document and data object through the context.
	 */
	private void doPostProcessService(String sName, Document document, MetaDataObject dataObject,
			DefaultContext context) throws Throwable {
		if (sName != null && !sName.isEmpty()) {
			IServiceProcess iServiceProcess = (IServiceProcess) ReflectHelper.newInstance(context.getVE(), sName);
			if (iServiceProcess != null) {
				context.setDocument(document);
				context.setDataObject(dataObject);
				iServiceProcess.process(context);
			}
		}
	}

	/**
	 * A standalone entry point that tokenizes a fixed string and prints selected token values; it
	 * does not touch the import path.
	 */
	public static void main(String[] args) {
		Lexer parser = new Lexer();
		String str = "zzz+ddd";
		parser.setContent(str);
		int i = parser.next();
		// -1 marks the end of input; 15 and 16 are the token ids that are printed
		while (i != -1) {
			if (i == 15 || i == 16) {
				String sValue = parser.getLexValue();
				System.out.println(sValue);
			}
			i = parser.next();
		}
	}
}
