/*
 * Declares string attribute names, grouped by the object they belong to: sheets, row and column
 * headers, rows and columns, cells with their style, border, alignment and font, and controls.
 * Each value spells the same word as its constant, so the constant and its text are
 * interchangeable.
 */
package com.vellelia.yes.design.template.base.common;

public class AttributeNames {

	// 所有对象通用
	public static final String Key = "Key";
	public static final String Caption = "Caption";

	// SSheet
	public static final String Name = "Name";

	// SRowHeader
	public static final String Height = "Height";

	// SColumnHeader
	public static final String Width = "Width";

	// Row/Column
	public static final String Type = "Type";
	public static final String GridKey = "GridKey";
	public static final String TableKey = "TableKey";
	public static final String SourceType = "SourceType";
	public static final String Define = "Define";

	// Cell
	public static final String MergedRowSpan = "MergedRowSpan";
	/**
	 * Merged spans are kept per cell under these two names.
	 */
	public static final String MergedColumnSpan = "MergedColumnSpan";
	public static final String ColumnKey = "ColumnKey";
	public static final String DataType = "DataType";

	// Cell/Style
	public static final String WrapText = "WrapText";
	public static final String BackColor = "BackColor";
	public static final String ForeColor = "ForeColor";
	public static final String Font = "Font";
	public static final String Format = "Format";

	// Cell/Border, Cell/Align
	public static final String Border = "Border";
	/**
	 * Align is the group name; HAlign and VAlign hold its two directions.
	 */
	public static final String Align = "Align";
	public static final String VAlign = "VAlign";
	public static final String HAlign = "HAlign";

	// Cell/Border/Left
	public static final String LeftStyle = "LeftStyle";
	/**
	 * Each border side repeats the same Style, Color and Flag triple; the four sides differ only
	 * in their prefix.
	 */
	public static final String LeftColor = "LeftColor";
	public static final String LeftFlag = "LeftFlag";

	// Cell/Border/Top
	public static final String TopStyle = "TopStyle";
	public static final String TopColor = "TopColor";
	public static final String TopFlag = "TopFlag";

	// Cell/Border/Right
	public static final String RightStyle = "RightStyle";
	public static final String RightColor = "RightColor";
	public static final String RightFlag = "RightFlag";

	// Cell/Border/Bottom
	public static final String BottomStyle = "BottomStyle";
	public static final String BottomColor = "BottomColor";
	public static final String BottomFlag = "BottomFlag";

	// Cell/Font
	public static final String Italic = "Italic";
	/**
	 * Font members; Font itself is the group name declared with the style attributes.
	 */
	public static final String Bold = "Bold";
	public static final String Size = "Size";
	public static final String Family = "Family";

	// 控件属性
	public static final String FormKey = "FormKey";
	/**
	 * The two names used for controls rather than grid cells.
	 */
	public static final String NeedLoadData = "NeedLoadData";

}
