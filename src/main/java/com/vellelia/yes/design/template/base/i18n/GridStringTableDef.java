/*
 * Declares string keys as public constants, each holding a value spelled exactly like its field
 * name. The values fit the key parameter of StringTable.getString, and StringTableGroup.Grid
 * supplies a matching group name. No shown code reads or changes them. Because they are
 * compile-time constants, Java inlines them into callers, so changing a value means recompiling
 * every class that uses it.
 */
package com.vellelia.yes.design.template.base.i18n;

public class GridStringTableDef {

	/**
	 * Keys for structural edits: appending, inserting and deleting rows and columns, appending a
	 * child column, and merging or splitting cells.
	 */
	public static final String AppendRow = "AppendRow";
	public static final String InsertRow = "InsertRow";
	public static final String DeleteRow = "DeleteRow";
	public static final String AppendColumn = "AppendColumn";
	public static final String InsertColumn = "InsertColumn";
	public static final String DeleteColumn = "DeleteColumn";
	public static final String AppendChildColumn = "AppendChildColumn";
	public static final String MergeCell = "MergeCell";
	public static final String SplitCell = "SplitCell";

	/**
	 * The first three keys name horizontal positions and the last three name vertical ones, so
	 * each of the six is a separate lookup key.
	 */
	public static final String LeftAlign = "LeftAlign";
	public static final String CenterAlign = "CenterAlign";
	public static final String RightAlign = "RightAlign";
	public static final String TopAlign = "TopAlign";
	public static final String VCenterAlign = "VCenterAlign";
	public static final String BottomAlign = "BottomAlign";

	/**
	 * Border-editing keys for the line flag, the none and solid line styles, the color, the
	 * predefined choice and the preview.
	 */
	public static final String CellBorderLineFlag = "CellBorderLineFlag";
	public static final String CellBorderLineNone = "CellBorderLineNone";
	public static final String CellBorderLineSolid = "CellBorderLineSolid";
	public static final String CellBorderColor = "CellBorderColor";
	public static final String CellBorderPredefined = "CellBorderPredefined";
	public static final String CellBorderPreview = "CellBorderPreview";
	/**
	 * Whole-border presets come first, then outer-edge and single-edge choices; every edge has its
	 * own key rather than one combined key.
	 */
	public static final String FullBorder = "FullBorder";
	public static final String NoBorder = "NoBorder";
	public static final String FullOutBorder = "FullOutBorder";
	public static final String LeftOutBorder = "LeftOutBorder";
	public static final String RightOutBorder = "RightOutBorder";
	public static final String TopOutBorder = "TopOutBorder";
	public static final String BottomOutBorder = "BottomOutBorder";
	public static final String LeftBorder = "LeftBorder";
	public static final String RightBorder = "RightBorder";
	public static final String TopBorder = "TopBorder";
	public static final String BottomBorder = "BottomBorder";

	/**
	 * Separate keys for text color and background color.
	 */
	public static final String ForeColor = "ForeColor";
	public static final String BackColor = "BackColor";

	/**
	 * Row type keys, followed by three more keys, Field, Formula and Const, that sit in the same
	 * block.
	 */
	public static final String RowTypeHead = "RowTypeHead";
	public static final String RowTypeFix = "RowTypeFix";
	public static final String RowTypeGroup = "RowTypeGroup";
	public static final String RowTypeDetailHead = "RowTypeDetailHead";
	public static final String RowTypeDetail = "RowTypeDetail";
	public static final String Field = "Field";
	public static final String Formula = "Formula";
	public static final String Const = "Const";

	/**
	 * Property group titles at cell, row, column and grid level, plus one shared section title.
	 */
	public static final String PropGroupTitleCell = "PropGroupTitleCell";
	public static final String PropGroupTitleRow = "PropGroupTitleRow";
	public static final String PropGroupTitleColumn = "PropGroupTitleColumn";
	public static final String PropGroupTitleGrid = "PropGroupTitleGrid";
	public static final String PropSectionTitleCommon = "PropSectionTitleCommon";

	public static final String BaseAttribute = "BaseAttribute";

	public static final String PropSectionTitleData = "PropSectionTitleData";

	/**
	 * Keys for individual cell properties, from key and caption through to the table and column
	 * binding.
	 */
	public static final String PropKey = "PropKey";
	public static final String PropCaption = "PropCaption";
	public static final String PropContent = "PropContent";
	public static final String PropDefaultFormulaValue = "PropDefaultFormulaValue";
	public static final String CellType = "CellType";
	public static final String PropCellItemKey = "PropCellItemKey";
	public static final String CellTableKey = "CellTableKey";
	public static final String CellColumnKey = "CellColumnKey";

	/**
	 * Newlybuild and NewBuilt, declared further down, hold different strings, so each finds only
	 * entries stored under its own spelling.
	 */
	public static final String Newlybuild = "Newlybuild";

	public static final String ExcelKey = "ExcelKey";
	public static final String ExcelCaption = "ExcelCaption";
	public static final String FormKey = "FormKey";

	public static final String NeedLoadData = "NeedLoadData";

	/**
	 * Row and column layout keys; the groups that follow cover expansion types, spans, sizes and
	 * column sources.
	 */
	public static final String RowExpand = "RowExpand";
	public static final String RowType = "RowType";
	public static final String RowIndex = "RowIndex";

	public static final String HeaderColumnKey = "HeaderColumnKey";
	public static final String ColumnKey = "ColumnKey";
	public static final String ColumnExpansionFormula = "ColumnExpansionFormula";

	public static final String MetricDefine = "MetricDefine";
	public static final String LinkPosition = "LinkPosition";
	public static final String LinkField = "LinkField";

	public static final String ColumnWidth = "ColumnWidth";
	public static final String ColumnExpand = "ColumnExpand";
	public static final String RowAndColumnSize = "RowAndColumnSize";

	public static final String RowExpandType = "RowExpandType";
	public static final String RowHeight = "RowHeight";
	public static final String RowExpandSpan = "RowExpandSpan";

	public static final String ColumnExpandSpan = "ColumnExpandSpan";
	public static final String ColumnExpandType = "ColumnExpandType";
	public static final String ExcelColumnExpand = "ExcelColumnExpand";
	public static final String ColumnExpandTypeData = "ColumnExpandTypeData";
	public static final String Empty = "Empty";
	public static final String ColumnExpandTypeTitle = "ColumnExpandTypeTitle";

	public static final String ColumnSourceType = "ColumnSourceType";
	public static final String ColumnSourceTypeData = "ColumnSourceTypeData";
	public static final String ColumnSourceTypeCustom = "ColumnSourceTypeCustom";

	public static final String RowTableKey = "RowTableKey";
	public static final String RowGridKey = "RowGridKey";

	public static final String Definition = "Definition";
	public static final String SheetName = "SheetName";

	public static final String Bold = "Bold";
	public static final String Italic = "Italic";
	public static final String WrapText = "WrapText";
	public static final String Intercalate = "Intercalate";
	/**
	 * True and False are strings, not booleans, and their values are capitalised, so they differ
	 * from "true" and "false" under a case-sensitive comparison.
	 */
	public static final String True = "True";
	public static final String False = "False";

	/**
	 * Keys for prompt, confirm and cancel text.
	 */
	public static final String Prompt = "Prompt";
	public static final String Confirm = "Confirm";
	public static final String Cancel = "Cancel";

	/**
	 * Cell format keys, followed by one key for each cell value type.
	 */
	public static final String CellFormat = "CellFormat";
	public static final String CellFormatType = "CellFormatType";

	public static final String CellString = "CellString";
	public static final String CellDict = "CellDict";
	public static final String CellDictOperator = "CellDictOperator";
	public static final String CellDictRole = "CellDictRole";
	public static final String CellDictString = "CellDictString";
	public static final String CellDate = "CellDate";
	public static final String CellNumber = "CellNumber";
	public static final String CellList = "CellList";
	public static final String CellMultiList = "CellMultiList";
	public static final String CellMoney = "CellMoney";

	/**
	 * Keys for list item value and text, followed by row operations such as delete and shift up or
	 * down.
	 */
	public static final String ItemValue = "ItemValue";
	public static final String ItemText = "ItemText";

	public static final String NewBuilt = "NewBuilt";
	public static final String Delete = "Delete";
	public static final String ShiftUp = "ShiftUp";
	public static final String ShiftDown = "ShiftDown";

	public static final String CellFormatUndefined = "CellFormatUndefined";
	public static final String CellNumberString = "CellNumberString";

	public static final String RepeatKey = "RepeatKey";

	public static final String HaveSet= "HaveSet";

	public static final String SongTi= "SongTi";
	public static final String SetRowHeight = "SetRowHeight";
	public static final String TheSelectedAreaContainsMultipleValue = "TheSelectedAreaContainsMultipleValue";
	public static final String NewHeight = "NewHeight";
	public static final String Rename = "Rename";
	public static final String CellProperties = "CellProperties";
	public static final String ColumnProperties = "ColumnProperties";
	/**
	 * Sentence-like keys are still single camel-case tokens, so the text to display has to be
	 * looked up and cannot be built from the key itself.
	 */
	public static final String DeleteAfterCannotBeRevokedForDataTableTab = "DeleteAfterCannotBeRevokedForDataTableTab";
	public static final String ThereIsAConflictWithAnExistingCellAndCannotBeMerged = "ThereIsAConflictWithAnExistingCellAndCannotBeMerged";
	public static final String ClearCell = "ClearCell";
	public static final String TemplateProperties = "TemplateProperties";

	/**
	 * Title, Data and Custom are separate from ColumnExpandTypeTitle, ColumnSourceTypeData and
	 * ColumnSourceTypeCustom above, even where the wording overlaps.
	 */
	public static final String Title = "Title";
	public static final String Data = "Data";
	public static final String Custom = "Custom";
	
	
}
