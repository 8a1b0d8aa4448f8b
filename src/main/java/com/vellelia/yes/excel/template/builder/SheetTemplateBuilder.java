/*
 * Builds an ExcelTemplate by reading the stamps a workbook carries. create reads the form key and
 * the optional type from defined names, loads the form's data object, then visits every cell of
 * every sheet row by row. addField turns each non-empty cell comment into a field: it resolves the
 * field's table key and, for a known column, its format data type and dictionary key. The fields
 * of each table key on a sheet are grouped into one ExcelTemplateTable, which is made when the
 * first of them is met; sheets without any field are left out of the template.
 */
package com.vellelia.yes.excel.template.builder;

import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Reads the stamp template a workbook carries. The workbook names its form in the defined name
 * "FormKey" and may name its type (EExcelTemplateType) in "TemplateType"; each template cell is
 * stamped with a cell comment: "Table.Field" for a column of the form's data object, "=formula"
 * for a formula. The fields of a detail table stand in one row, where the table's rows start.
 * Since an export only writes cell values, an exported workbook still carries its template.
 */
public class SheetTemplateBuilder {

	public static final String NAME_FORM_KEY = "FormKey";
	public static final String NAME_TEMPLATE_TYPE = "TemplateType";

	private String key = null;
	private Workbook workbook = null;
	private IMetaFactory metaFactory = null;

	public SheetTemplateBuilder(String key, Workbook workbook, IMetaFactory metaFactory) {
		this.key = key;
		this.workbook = workbook;
		this.metaFactory = metaFactory;
	}

	public ExcelTemplate create() throws Throwable {
		String formKey = this.getNameValue(NAME_FORM_KEY);
		ExcelTemplate template = new ExcelTemplate(this.key, formKey);
		String type = this.getNameValue(NAME_TEMPLATE_TYPE);
		// getNameValue gives "" when the workbook has no TemplateType name, and the template then
		// keeps its default type; an unknown name makes Enum.valueOf throw
		// IllegalArgumentException.
		if (!type.isEmpty()) {
			template.setType(EExcelTemplateType.valueOf(type));
		}
		MetaDataObject dataObject = MetaUtil.getDataObject(this.metaFactory, this.metaFactory.getMetaForm(formKey));
		for (int i = 0; i < this.workbook.getNumberOfSheets(); i++) {
			Sheet sheet = this.workbook.getSheetAt(i);
			ExcelTemplateSheet templateSheet = new ExcelTemplateSheet(sheet.getSheetName());
			for (Row row : sheet) {
				for (Cell cell : row) {
					Comment comment = cell.getCellComment();
					if (comment != null && comment.getString() != null) {
						// The stamp is trimmed, so spaces around it in the comment do not become
						// part of a key.
						this.addField(templateSheet, dataObject, comment.getString().getString().trim(), cell);
					}
				}
			}
			if (!templateSheet.getTemplateTables().isEmpty()) {
				template.addTemplateSheet(templateSheet);
			}
		}
		return template;
	}

	private void addField(ExcelTemplateSheet templateSheet, MetaDataObject dataObject, String stamp, Cell cell) {
		if (stamp.isEmpty()) {
			return;
		}
		String tableKey;
		ExcelTemplateField field;
		MetaColumn column = null;
		if (stamp.startsWith("=")) {
			tableKey = dataObject.getMainTableKey();
			// For a formula stamp, the text after "=" becomes the field key, and the field is
			// bound to the main table with source type 1.
			field = ExcelTemplateField.create(stamp.substring(1), cell.getRowIndex(), cell.getColumnIndex(), templateSheet.getSheetName());
			field.setSourceType(1);
		} else {
			int dot = stamp.indexOf('.');
			// "Dtl.Qty" gives table "Dtl" and column "Qty". With no dot, dot is -1 and
			// substring(0) keeps the whole stamp as the column of the main table; ".Qty" (dot 0)
			// also goes to the main table.
			tableKey = dot > 0 ? stamp.substring(0, dot) : dataObject.getMainTableKey();
			String columnKey = stamp.substring(dot + 1);
			field = ExcelTemplateField.create(columnKey, cell.getRowIndex(), cell.getColumnIndex(), templateSheet.getSheetName());
			MetaTable metaTable = dataObject.getMetaTable(tableKey);
			// An unknown table or column leaves column null, so the field keeps its default
			// format.
			column = metaTable == null ? null : metaTable.get(columnKey);
		}
		field.setTableKey(tableKey);
		if (column != null) {
			field.setDataType(toFormatDataType(column));
			field.getFormat().setItemKey(column.getItemKey());
		}
		// Looked up by key and then by data table key, so a table whose key was changed is still
		// found.
		ExcelTemplateTable table = templateSheet.getTemplateTable(tableKey);
		if (table == null) {
			table = new ExcelTemplateTable(tableKey, templateSheet.getSheetName());
			MetaTable metaTable = dataObject.getMetaTable(tableKey);
			if (metaTable != null && metaTable.getTableMode() == 1) {
				table.setDtlTable(true);
				// Cells are visited from the top row down, so the detail row of a table with mode
				// 1 is set by the first field met for that table.
				table.setStartDtlRowIndex(cell.getRowIndex());
			}
			templateSheet.addTemplateTable(table);
		}
		table.addField(field);
	}

	/**
	 * The ExcelFormatDataType of a column: 1 dictionary, 0 integer, 5 long, 2 number, 6 date, else
	 * text.
	 */
	private static int toFormatDataType(MetaColumn column) {
		// The dictionary test comes first, so a column with an item key maps to 1 whatever its
		// data type.
		if (column.getItemKey() != null && !column.getItemKey().isEmpty()) {
			return 1;
		}
		switch (column.getDataType()) {
		case DataType.INT:
			return 0;
		case DataType.LONG:
			return 5;
		case DataType.NUMERIC:
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return 2;
		case DataType.DATE:
		case DataType.DATETIME:
			return 6;
		default:
			return 7;
		}
	}

	private String getNameValue(String name) {
		Name definedName = this.workbook.getName(name);
		if (definedName == null) {
			return "";
		}
		String value = definedName.getRefersToFormula();
		// A string constant is stored with its quotes, so "\"Form1\"" becomes Form1; any other
		// formula text is returned as it is.
		return value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
	}
}
