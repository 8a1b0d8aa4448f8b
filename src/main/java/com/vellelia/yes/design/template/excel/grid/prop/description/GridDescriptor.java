/*
 * Central catalogue of PropertyDescription objects for the Excel template grid's sheet, cell and
 * row properties. Each public static method builds its description on the first call, caches it in
 * a matching private static field and returns that same instance afterward. Every description gets
 * a group (ExcelTemplateGroup, ExcelTemplateCellGroup or ExcelTemplateRowGroup), an optional
 * section, a key string, a label looked up in StringTable under "Grid", an int, a condition string
 * and two flags. Non-empty condition strings name the keys of other descriptions, so some
 * descriptions form chains, such as ColumnExpand, then ColumnExpandType, then ColumnSourceType,
 * then ColumnKey.
 */
package com.vellelia.yes.design.template.excel.grid.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.template.excel.i18n.StringTable;

public class GridDescriptor {
	
	/**
	 * Cache for excelKey(). It is null until the first call and is assigned nowhere else, so it is
	 * never reset.
	 */
	private static PropertyDescription excelKey = null;
	public static PropertyDescription excelKey(){
		if(excelKey==null){
			// StringTable is consulted only here, when the description is created, so the cached
			// label keeps the text returned on the first call. The condition is empty, unlike
			// those of the dependent descriptions further down.
			excelKey = new PropertyDescription(PropGroupType.ExcelTemplateGroup, null, "excelKey",StringTable.getString("Grid", "ExcelKey"), 2, "", false, false);
		}
		return excelKey;
	}
	
	private static PropertyDescription excelCaption = null;
	public static PropertyDescription excelCaption(){
		if(excelCaption==null){
			// Differs from excelKey() in its key and label, and in its first flag, which is true
			// here.
			excelCaption = new PropertyDescription(PropGroupType.ExcelTemplateGroup, null, "excelCaption",StringTable.getString("Grid", "ExcelCaption"), 2, "", true, false);
		}
		return excelCaption;
	}
	
	private static PropertyDescription formKey = null;
	/**
	 * The method name starts with a capital F, unlike its siblings, so callers must use FormKey().
	 * The key string stays lower-case "formKey".
	 */
	public static PropertyDescription FormKey() {
		if(formKey==null){
			formKey = new PropertyDescription(PropGroupType.ExcelTemplateGroup, null, "formKey",StringTable.getString("Grid", "FormKey"), 2, "", true, true);
		}
		return formKey;
	}
	
	private static PropertyDescription needLoadData = null;
	public static PropertyDescription needLoadData() {
		if(needLoadData==null){
			needLoadData = new PropertyDescription(PropGroupType.ExcelTemplateGroup, null, "needLoadData",StringTable.getString("Grid", "NeedLoadData"),2, "", true, false);
		}
		return needLoadData;
	}
	
	private static PropertyDescription key = null;
	public static PropertyDescription key(){
		if(key==null){
			// First of the ExcelTemplateCellGroup descriptions. Its key string is "Key", distinct
			// from the sheet-level "excelKey".
			key = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "Key",StringTable.getString("Grid", "PropKey"), 2, "", false, false);
		}
		return key;
	}
	
	private static PropertyDescription content = null;
	public static PropertyDescription content(){
		if(content==null){
			content = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "Content",StringTable.getString("Grid", "PropContent"), 2, "", true, false);
		}
		return content;
	}
	
	private static PropertyDescription cellType = null;
	public static PropertyDescription cellType(){
		if(cellType==null){
			cellType = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "CellType",StringTable.getString("Grid", "CellType"), 2, "", true, false);
		}
		return cellType;
	}
	
	private static PropertyDescription itemKey = null;
	public static PropertyDescription itemKey(){
		if(itemKey==null){
			// The condition compares CellType, the key set in cellType(), with 206, which ties
			// this description to that one cell-type value.
			itemKey = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "itemKey",StringTable.getString("Grid", "PropCellItemKey"), 2, "CellType==206", false, false);
		}
		return itemKey;
	}
	
	private static PropertyDescription defaultFormulaValue = null;
	public static PropertyDescription defaultFormulaValue(){
		if(defaultFormulaValue==null){
			defaultFormulaValue = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "DefaultFormulaValue",StringTable.getString("Grid", "PropDefaultFormulaValue"), 2, "", true, false);
		}
		return defaultFormulaValue;
	}

	private static PropertyDescription cellRowType=null;
	public static PropertyDescription cellRowType(){
		if(cellRowType==null){
			// Its key "CellRowType" is read by the condition in cellTableKey(). Its own condition
			// is the literal "false" rather than an expression over other keys.
			cellRowType = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "CellRowType", StringTable.getString("Grid", "CellTableKey"), 2, "false", true,true);
		}
		return cellRowType;
	}
	
	private static PropertyDescription cellTableKey = null;
	public static PropertyDescription cellTableKey() {
	 	if(cellTableKey == null){
	 		// The condition combines two keys. For example, CellType 'Field' with CellRowType
	 		// 'Detail' fails the second test, while 'Field' with any other CellRowType passes
	 		// both.
	 		cellTableKey = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "CellTableKey", StringTable.getString("Grid", "CellTableKey"), 2, "CellType == 'Field' && CellRowType != 'Detail' ",true,true);
	    }
		return cellTableKey;
	}
	
	private static PropertyDescription cellColumnKey = null;
	public static PropertyDescription cellColumnKey() {
	 	if(cellColumnKey == null){
	 		// The condition excludes only CellType 209, which is an inequality, whereas itemKey()
	 		// uses an equality test on 206.
	 		cellColumnKey = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "CellColumnKey", StringTable.getString("Grid", "CellColumnKey"), 2, "CellType!=209",false,false);
	    }
		return cellColumnKey;
	}
	
	private static PropertyDescription rowExpand = null;
	public static PropertyDescription rowExpand(){
		if(rowExpand==null){
			// Start of the ExcelTemplateRowGroup descriptions. rowExpandType(), rowTableKey() and
			// rowGridKey() below also join this group.
			rowExpand = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup, null, "RowExpand",StringTable.getString("Grid", "RowExpand"), 2, "", false, false);
		}
		return rowExpand;
	}
	
	private static PropertyDescription rowType = null;
	public static PropertyDescription rowType(){
		if(rowType==null){
			rowType = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup, null, "RowType",StringTable.getString("Grid", "RowType"), 2, "",true, false);
		}
		return rowType;
	}
	
	private static PropertyDescription rowHight = null;
	public static PropertyDescription rowHight(){
		if(rowHight==null){
			rowHight = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup, null, "RowHight",StringTable.getString("Grid", "RowHight"), 2, "", true, true);
		}
		return rowHight;
	}
	
	private static PropertyDescription rowIndex = null;
	public static PropertyDescription rowIndex(){
		if(rowIndex==null){
			rowIndex = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup, null, "RowIndex",StringTable.getString("Grid", "RowIndex"),2, "", true, false);
		}
		return rowIndex;
	}
	
	private static PropertyDescription metricDefine = null;
	public static PropertyDescription metricDefine(){
		if(metricDefine==null){
			// Returns to ExcelTemplateCellGroup, as do the link and column descriptions that
			// follow, even though it is declared after the row entries.
			metricDefine = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "MetricDefine",StringTable.getString("Grid", "MetricDefine"), 2, "",false,false);
		}
		return metricDefine;
	}
	
	private static PropertyDescription linkPosition = null;
	public static PropertyDescription linkPosition(){
		if(linkPosition==null){
			linkPosition = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "linkPosition",StringTable.getString("Grid", "LinkPosition"), 2, "",false,false);
		}
		return linkPosition;
	}
	
	private static PropertyDescription linkField = null;
	public static PropertyDescription linkField(){
		if(linkField==null){
			linkField = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "linkField",StringTable.getString("Grid", "LinkField"), 2, "",false,false);
		}
		return linkField;
	}
	
	private static PropertyDescription columnWidth = null;
	public static PropertyDescription columnWidth(){
		if(columnWidth==null){
			columnWidth = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "columnWidth",StringTable.getString("Grid", "ColumnWidth"), 2, "",false,false);
		}
		return columnWidth;
	}
	
	private static PropertyDescription columnExpand = null;
	public static PropertyDescription columnExpand(){
		if(columnExpand==null){
			// First description to pass a section, CellColumnExpandSection. headerColumnKey() and
			// columnExpandType() use the same section, and both conditions name this
			// "ColumnExpand" key.
			columnExpand = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,PropGroupType.CellColumnExpandSection, "ColumnExpand",StringTable.getString("Grid", "ColumnExpand"), 2, "",true,false);
		}
		return columnExpand;
	}
	
	private static PropertyDescription headerColumnKey = null;
	public static PropertyDescription headerColumnKey(){
		if(headerColumnKey==null){
			// Depends on ColumnExpand being 'true'. columnExpandType() writes the same test with
			// different spacing.
			headerColumnKey = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,PropGroupType.CellColumnExpandSection, "HeaderColumnKey",StringTable.getString("Grid", "HeaderColumnKey"), 2, "ColumnExpand=='true'",false,false);
		}
		return headerColumnKey;
	}
	
	private static PropertyDescription columnExpandType = null;
	public static PropertyDescription columnExpandType(){
		if(columnExpandType==null){
			// Passes 1 where the other descriptions pass 2; columnSourceType() is the only other
			// one that passes 1.
			columnExpandType = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,PropGroupType.CellColumnExpandSection, "ColumnExpandType",StringTable.getString("Grid", "ColumnExpandType"), 1, "ColumnExpand =='true'",true,false);
		}
		return columnExpandType;
	}
	
	private static PropertyDescription columnExpandSpan = null;
	public static PropertyDescription columnExpandSpan(){
		if(columnExpandSpan==null){
			// Has no section and an empty condition, so, unlike the other column-expansion
			// entries, it does not name ColumnExpand.
			columnExpandSpan = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "ColumnExpandSpan",StringTable.getString("Grid", "ColumnExpandSpan"), 2, "",true,true);
		}
		return columnExpandSpan;
	}
	
	
	private static PropertyDescription rowExpandType = null;
	public static PropertyDescription rowExpandType(){
		if(rowExpandType==null){
			// Uses the row group with 2, no section and an empty condition, whereas
			// columnExpandType() uses a section, 1 and a condition on ColumnExpand.
			rowExpandType = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup, null, "RowExpandType", StringTable.getString("Grid", "RowExpandType"), 2, "",true, false);
		}
		return rowExpandType;
	}
	
	private static PropertyDescription rowExpandSpan = null;
	public static PropertyDescription rowExpandSpan(){
		if(rowExpandSpan==null){
			// Shares its group, int, empty condition and both flags with columnExpandSpan(), and
			// differs only in key and label.
			rowExpandSpan = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,null, "RowExpandSpan",StringTable.getString("Grid", "RowExpandSpan"), 2, "",true,true);
		}
		return rowExpandSpan;
	}

	private static PropertyDescription columnSourceType = null;
	public static PropertyDescription columnSourceType(){
		if(columnSourceType==null){
			// The condition needs both parts. For example, ColumnExpandType 1 with ColumnExpand
			// set passes, while ColumnExpandType 0 fails whatever ColumnExpand holds.
			columnSourceType = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "ColumnSourceType",StringTable.getString("Grid", "ColumnSourceType"), 1, "ColumnExpandType == 1 && ColumnExpand",true,false);
		}
		return columnSourceType;
	}

	private static PropertyDescription columnKey = null;
	public static PropertyDescription columnKey(){
		if(columnKey==null){
			// Last step of the chain: it tests ColumnSourceType, whose own description depends on
			// ColumnExpandType, together with ColumnExpand.
			columnKey = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "ColumnKey",StringTable.getString("Grid", "ColumnKey"), 2, "ColumnSourceType == 0 && ColumnExpand",true,true);
		}
		return columnKey;
	}

	private static PropertyDescription columnExpansionFormula = null;
	public static PropertyDescription columnExpansionFormula(){
		if(columnExpansionFormula==null){
			columnExpansionFormula = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup, null, "ColumnExpansionFormula",StringTable.getString("Grid", "ColumnExpansionFormula"), 2, "",true ,true);
		}
		return columnExpansionFormula;
	}
	
	private static PropertyDescription rowTableKey = null;
	public static PropertyDescription rowTableKey(){
		if(rowTableKey==null){
			// Accepts only RowType 3, whereas rowGridKey() also accepts 2, so a row of type 3
			// matches both conditions.
			rowTableKey = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup,null, "RowTableKey",StringTable.getString("Grid", "RowTableKey"), 2, " RowType == 3 ",true, true);
		}
		return rowTableKey;
	}
	
	private static PropertyDescription rowGridKey = null;
	public static PropertyDescription rowGridKey(){
		if(rowGridKey==null){
			rowGridKey = new PropertyDescription(PropGroupType.ExcelTemplateRowGroup,null, "RowGridKey",StringTable.getString("Grid", "RowGridKey"), 2, " RowType == 3  || RowType == 2", true, false);
		}
		return rowGridKey;
	}
	
	private static PropertyDescription definition1 = null;
	public static PropertyDescription definition1(){
		if(definition1==null){
			// definition1 to definition3 share the "Definition" label and differ only in key and
			// condition, with one for each CellType value: 'Field', 'Formula' and 'Const'. Since
			// these are equality tests, at most one of the three can hold for a given CellType.
			definition1 = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,null, "Definition1", StringTable.getString("Grid", "Definition"), 2, "CellType == 'Field'", true, true);
		}
		return definition1;
	}
	
	private static PropertyDescription definition2 = null;
	public static PropertyDescription definition2(){
		if(definition2==null){
			// Formula counterpart of definition1(). The numeric suffix of the key, not the label,
			// tells the three apart.
			definition2 = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,null, "Definition2", StringTable.getString("Grid", "Definition"), 2, "CellType == 'Formula'", true, true);
		}
		return definition2;
	}
	
	private static PropertyDescription definition3 = null;
	public static PropertyDescription definition3(){
		if(definition3==null){
			definition3 = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,null, "Definition3", StringTable.getString("Grid", "Definition"), 2, "CellType == 'Const'", true, true);
		}
		return definition3;
	}
	
	private static PropertyDescription cellFormat = null;
	public static PropertyDescription cellFormat(){
		if(cellFormat==null){
			// Its key "CellFormat" is the one that the condition in cellList() tests.
			cellFormat = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,null, "CellFormat", StringTable.getString("Grid", "CellFormat"), 2, "", true, true);
		}
		return cellFormat;
	}

	private static PropertyDescription cellList = null;
	public static PropertyDescription cellList(){
		if(cellList==null){
			// The condition holds when CellFormat equals 'CellList', which is also this
			// description's own key string.
			cellList = new PropertyDescription(PropGroupType.ExcelTemplateCellGroup,null, "CellList", StringTable.getString("Grid", "CellList"), 2, "CellFormat == 'CellList'", true, true);
		}
		return cellList;
	}
}
