package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yigo.common.def.EExcelTemplateType;

/**
 * A stamp template: the sheets (by name, in order) whose tables say where each field of a form's
 * document goes in the workbook.
 */
public class ExcelTemplate {

	private final String key;

	private final String formKey;

	/**
	 * Single unless set.
	 */
	private EExcelTemplateType type = EExcelTemplateType.Single;

	private boolean excelFormatTemplate = false;

	private boolean needResetCellIndex = false;

	/**
	 * Keyed by sheet name in insertion order. Adding a sheet under an existing name replaces the
	 * earlier one but keeps its position.
	 */
	private final Map<String, ExcelTemplateSheet> sheets = new LinkedHashMap<String, ExcelTemplateSheet>();

	public ExcelTemplate(String key, String formKey) {
		this.key = key;
		this.formKey = formKey;
	}

	public String getKey() {
		return key;
	}

	public String getFormKey() {
		return formKey;
	}

	/** Single, Batch or MultiBatch. */
	public EExcelTemplateType getType() {
		return type;
	}

	public void setType(EExcelTemplateType type) {
		this.type = type;
	}

	/** The template is an Excel file of its own, whose cell styles the export keeps. */
	public boolean isExcelFormatTemplate() {
		return excelFormatTemplate;
	}

	public void setExcelFormatTemplate(boolean excelFormatTemplate) {
		this.excelFormatTemplate = excelFormatTemplate;
	}

	/** Detail fields left out of the export pull the columns right of them to the left. */
	public boolean isNeedResetCellIndex() {
		return needResetCellIndex;
	}

	public void setNeedResetCellIndex(boolean needResetCellIndex) {
		this.needResetCellIndex = needResetCellIndex;
	}

	public void addTemplateSheet(ExcelTemplateSheet sheet) {
		sheets.put(sheet.getSheetName(), sheet);
	}

	public Collection<ExcelTemplateSheet> getTemplateSheets() {
		// A live view of the map: sheets added later appear in it.
		return sheets.values();
	}

	public int getSheetCount() {
		return sheets.size();
	}

	/** The tables of every sheet, sheet by sheet: what an import reads. */
	public List<ExcelTemplateTable> getTemplateTables4StampImport() {
		// A new list on each call, in sheet order and then in the order each sheet added its
		// tables.
		List<ExcelTemplateTable> tables = new ArrayList<ExcelTemplateTable>();
		for (ExcelTemplateSheet sheet : sheets.values()) {
			tables.addAll(sheet.getTemplateTables());
		}
		return tables;
	}

	public boolean hasExpandField() {
		// Builds the full table list on each call.
		for (ExcelTemplateTable table : getTemplateTables4StampImport()) {
			if (table.hasExpandField()) {
				return true;
			}
		}
		return false;
	}

	/** The first detail link field of any table, or null. */
	public ExcelTemplateField getDetailLinkedField() {
		for (ExcelTemplateTable table : getTemplateTables4StampImport()) {
			ExcelTemplateField field = table.getDetailLinkedField();
			if (field != null) {
				return field;
			}
		}
		return null;
	}
}
