/*
 * Default import service for a single document. It takes the context's form key to find the form's
 * data object, creates a new empty document for it, and opens the file as a POI workbook.
 * SingleImportExcel then fills the document and produces the result, which is returned.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 单据导入(默认服务): the workbook fills a new document of the context's form (SingleImportExcel),
 * which is returned to the client as JSON.
 */
public class SingleImportExcelService implements IImportService {

	@Override
	public Object importData(DefaultContext context, File file, boolean checkTemplate, String postImportServiceName) throws Throwable {
		String formKey = context.getFormKey();
		// The context must already carry a form key; the form, its data source and its data object
		// are all resolved from it.
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject();
		Document document = DocumentUtil.newDocument(metaDataObject);
		// try-with-resources closes the workbook once importData returns or throws, so the
		// importer must finish reading it within that call.
		try (Workbook workbook = WorkbookFactory.create(file)) {
			return new SingleImportExcel(formKey, context, metaDataObject, workbook, document, false, postImportServiceName).importData();
		}
	}
}
