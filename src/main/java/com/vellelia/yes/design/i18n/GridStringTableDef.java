/*
 * Holds public static final string constants whose values repeat their field names exactly, giving
 * fixed text keys for grid editing actions, formatting options and property labels.
 */
package com.vellelia.yes.design.i18n;

public class GridStringTableDef {

	/**
	 * Row and column editing keys; each value is the literal field name, so a typo in a value
	 * changes the key without any compile error.
	 */
	public final static String AppendRow = "AppendRow";

	public final static String InsertRow = "InsertRow";

	public final static String DeleteRow = "DeleteRow";

	public final static String AppendColumn = "AppendColumn";

	public final static String InsertColumn = "InsertColumn";

	public final static String DeleteColumn = "DeleteColumn";

	public final static String AppendChildColumn = "AppendChildColumn";

	/**
	 * Cell merge and split keys.
	 */
	public final static String MergeCell = "MergeCell";

	public final static String SplitCell = "SplitCell";

	/**
	 * Three horizontal alignment keys followed by three vertical ones.
	 */
	public final static String LeftAlign = "LeftAlign";

	public final static String CenterAlign = "CenterAlign";

	public final static String RightAlign = "RightAlign";

	public final static String TopAlign = "TopAlign";

	public final static String VCenterAlign = "VCenterAlign";

	public final static String BottomAlign = "BottomAlign";

	/**
	 * Keys for the border line flag, line style, colour, predefined choice and preview.
	 */
	public final static String CellBorderLineFlag = "CellBorderLineFlag";

	public final static String CellBorderLineNone = "CellBorderLineNone";

	public final static String CellBorderLineSolid = "CellBorderLineSolid";

	public final static String CellBorderColor = "CellBorderColor";

	public final static String CellBorderPredefined = "CellBorderPredefined";

	public final static String CellBorderPreview = "CellBorderPreview";

	/**
	 * Predefined border choices: full, none, the Out variants, then the plain single sides.
	 */
	public final static String FullBorder = "FullBorder";

	public final static String NoBorder = "NoBorder";

	public final static String FullOutBorder = "FullOutBorder";

	public final static String LeftOutBorder = "LeftOutBorder";

	public final static String RightOutBorder = "RightOutBorder";

	public final static String TopOutBorder = "TopOutBorder";

	public final static String BottomOutBorder = "BottomOutBorder";

	public final static String LeftBorder = "LeftBorder";

	public final static String RightBorder = "RightBorder";

	public final static String TopBorder = "TopBorder";

	public final static String BottomBorder = "BottomBorder";

	/**
	 * Foreground and background colour keys.
	 */
	public final static String ForeColor = "ForeColor";

	public final static String BackColor = "BackColor";

	/**
	 * One key per row type: fix, group, detail and total.
	 */
	public final static String RowTypeFix = "RowTypeFix";

	public final static String RowTypeGroup = "RowTypeGroup";

	public final static String RowTypeDetail = "RowTypeDetail";

	public final static String RowTypeTotal = "RowTypeTotal";

	/**
	 * One key per cell type: text, number, dict and label.
	 */
	public final static String CellTypeText = "CellTypeText";

	public final static String CellTypeNumber = "CellTypeNumber";

	public final static String CellTypeDict = "CellTypeDict";

	public final static String CellTypeLabel = "CellTypeLabel";

	/**
	 * Group title keys for cell, row and column properties.
	 */
	public final static String PropGroupTitleCell = "PropGroupTitleCell";

	public final static String PropGroupTitleRow = "PropGroupTitleRow";

	public final static String PropGroupTitleColumn = "PropGroupTitleColumn";

	/**
	 * Section title keys, common and data.
	 */
	public final static String PropSectionTitleCommon = "PropSectionTitleCommon";

	public final static String PropSectionTitleData = "PropSectionTitleData";

	/**
	 * Keys naming individual properties.
	 */
	public final static String PropKey = "PropKey";

	public final static String PropCaption = "PropCaption";

	public final static String PropContent = "PropContent";

	public final static String PropDefaultFormulaValue = "PropDefaultFormulaValue";

	public final static String PropCellType = "PropCellType";

	public final static String PropCellItemKey = "PropCellItemKey";

	/**
	 * Table and column keys for a cell, named without the Prop prefix.
	 */
	public final static String CellTableKey = "CellTableKey";

	public final static String CellColumnKey = "CellColumnKey";

}
