package com.vellelia.yes.excel.template.util;

import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.builder.SheetTemplateBuilder;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.InputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellReference;

/**
 * Cell references of stamp templates. Rows and columns are given 1-based, as Excel shows them.
 */
public class ExcelTemplateUtils {

	/** "B3" for row 3, column 2. */
	public static String getExcelCellKey(int rowNo, int colNo) {
		// convertNumToColString is 0-based, hence the -1: colNo 1 gives "A", 27 gives "AA".
		return CellReference.convertNumToColString(colNo - 1) + rowNo;
	}

	/** A reference to the cell from another sheet, as a formula takes it: Sheet1!B3, 'My sheet'!B3. */
	public static String getBindCellStr(String sheetName, int rowNo, int colNo) {
		// The two false flags make the reference relative (no $). formatAsString quotes a sheet
		// name that has spaces or symbols.
		return new CellReference(sheetName, rowNo - 1, colNo - 1, false, false).formatAsString();
	}

	/** The folder of the project's stamp template workbooks, "ExcelTemplate/<key>.xlsx". */
	public static final String STAMP_TEMPLATE_FOLDER = "ExcelTemplate/";

	/** The XML template (Single_V0, SingleBatch_V0) of that key in the form's project. */
	public static MetaExcelWorkbook getMetaExcelWorkbook(String templateKey, EExcelTemplateType type, MetaForm uiMetaForm,
			AbstractRuntimeUIConfig runtimeUIConfig, IMetaFactory metaFactory) throws Throwable {
		return metaFactory.getExcelTemplate(uiMetaForm.getProjectKey(), templateKey);
	}

	/** The stamp template of that key in the form's project, read from its workbook (SheetTemplateBuilder). */
	public static ExcelTemplate getExcelTemplate(String templateKey, EExcelTemplateType type, MetaForm uiMetaForm,
			AbstractRuntimeUIConfig runtimeUIConfig, IMetaFactory metaFactory) throws Throwable {
		// The workbook is closed once the template is read. An export fills its own copy from
		// createTemplateExcelWorkbook.
		try (Workbook workbook = loadTemplateWorkbook(templateKey, uiMetaForm.getProjectKey(), metaFactory)) {
			ExcelTemplate template = new SheetTemplateBuilder(templateKey, workbook, metaFactory).create();
			// The given type replaces any type read from the workbook's TemplateType name.
			template.setType(type);
			return template;
		}
	}

	/** A fresh copy of the template's workbook, to be filled by an export. */
	public static Workbook createTemplateExcelWorkbook(ExcelTemplate template, String projectKey, IMetaFactory metaFactory) throws Throwable {
		// Each call loads a new workbook, which the caller owns and must close.
		return loadTemplateWorkbook(template.getKey(), projectKey, metaFactory);
	}

	private static Workbook loadTemplateWorkbook(String templateKey, String projectKey, IMetaFactory metaFactory) throws Throwable {
		// WorkbookFactory reads the whole stream while creating the workbook, so the stream can be
		// closed before the workbook is used.
		try (InputStream in = metaFactory.loadResource(STAMP_TEMPLATE_FOLDER + templateKey + ".xlsx", projectKey)) {
			return WorkbookFactory.create(in);
		}
	}
}
