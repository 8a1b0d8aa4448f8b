/*
 * Static helpers for the Excel template designer. They add and test the formula and field markers,
 * build a default workbook and sheet, and pick a new sheet name above any existing numbered one.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.regex.Pattern;

public class ExcelUtil {
	
	/**
	 * This separator is also used by the key-and-caption info classes when they join table and
	 * field keys.
	 */
	public static final String SEP = "|";

	private static final int DEFAULT_SHEET_INDEX = 1;

	public static final String PRE_SHEET_NAME = "Sheet";

	/**
	 * Blank or already prefixed values come back unchanged, so "=A1" is not doubled, while "A1+B1"
	 * becomes "=A1+B1".
	 */
	public static String toFormulaString(String value) {
		if (StringUtil.isBlankOrNull(value) || value.startsWith("=")) {
			return value;
		} else {
			return "=" + value;
		}
	}

	/**
	 * Same idea with brackets: "Qty" becomes "[Qty]", while "[Qty]" and blank values pass through.
	 */
	public static String toColumnString(String value) {
		if (StringUtil.isBlankOrNull(value) || value.startsWith("[")) {
			return value;
		} else {
			return "[" + value + "]";
		}
	}

	public static boolean isFormulaString(String value) {
		return value.startsWith("=");
	}

	public static boolean isFieldString(String value) {
		return value.startsWith("[") && value.endsWith("]");
	}

	public static String getFormulaContent(String sFormula) {
		if (StringUtil.isBlankOrNull(sFormula)) {
			return "";
		} else {
			return StringUtil.right(sFormula, sFormula.length() - 1);
		}
	}

	public static String getFieldContent(String sField) {
		return StringUtil.mid(sField, 1, sField.length() - 2);
	}

	public static ExcelWorkbookModel createDefaultWorkbookModel() {
		ExcelWorkbookModel workbookModel = new ExcelWorkbookModel();
		ExcelSheetModel sheetModel = createDefaultSheetModel(
				PRE_SHEET_NAME + DEFAULT_SHEET_INDEX);
		workbookModel.addSheetModel(sheetModel);
		return workbookModel;
	}

	public static ExcelSheetModel createDefaultSheetModel(String name) {
		ExcelSheetModel sheetModel = new ExcelSheetModel(name);
		// Each new sheet starts with 30 columns and 30 rows, each added with position -1.
		for (int i = 0; i < 30; i++) {
			sheetModel.insertColumn(-1);
		}
		for (int i = 0; i < 30; i++) {
			sheetModel.insertNewRow(-1);
		}
		return sheetModel;
	}

	/**
	 * Sheets "Sheet1", "Sheet3" and "Data" leave "1", "3" and "Data" once the prefix is removed.
	 * Only digit strings count, so the maximum is 3 and the result is "Sheet4". With no numbered
	 * sheets the maximum stays 1, giving "Sheet2".
	 */
	public static String getDefaultSheetName(ExcelWorkbookModel workbookModel) {
		int maxIndex = DEFAULT_SHEET_INDEX;
		for (ExcelSheetModel sheetModel : workbookModel.getSheetModels()) {
			String newStr = StringUtil.replaceAll(sheetModel.getName(), PRE_SHEET_NAME, "");
			if (ExcelUtil.isNumeric(newStr)) {
				int index = TypeConvertor.toInteger(newStr);
				maxIndex = Math.max(maxIndex, index);
			}
		}
		return PRE_SHEET_NAME + (maxIndex + 1);
	}

	public static boolean isNumeric(String value) {
		Pattern pattern = Pattern.compile("\\d+");
		return pattern.matcher(value).matches();
	}

	/**
	 * ("a","b") gives "a|b". With no arguments the builder stays empty and "" is returned;
	 * otherwise the trailing separator is dropped.
	 */
	public static String joinString(String...args) {
		StringBuilder sb = new StringBuilder("");
		for( String arg : args ) {
			sb.append( arg ).append( ExcelUtil.SEP );
		}
		if ( sb.length() == 0 ) return "";
		sb.deleteCharAt( sb.length() - 1 );
		return sb.toString();
	}

}
