/*
 * String keys for grid designer text, each set to the same word as its name except CellDate, whose
 * value is "CellData".
 */
package com.vellelia.yes.design.basis.i18n;

public class GridStringTableDef {

	public static final String CellFormat = "CellFormat";

	public static final String CellFormatType = "CellFormatType";

	public static final String CellString = "CellString";

	public static final String CellDict = "CellDict";

	public static final String CellDictString = "CellDictString";

	public static final String CellDictOperator = "CellDictOperator";

	public static final String CellDictRole = "CellDictRole";

	/**
	 * Lookups through this constant use "CellData", so a table entry must be keyed by that string
	 * and not by "CellDate".
	 */
	public static final String CellDate = "CellData";

	public static final String CellNumber = "CellNumber";

	public static final String CellList = "CellList";

	public static final String ItemValue = "ItemValue";

	public static final String ItemText = "ItemText";

	public static final String CellMultiList = "CellMultiList";

	public static final String CellMoney = "CellMoney";

	/**
	 * These four button keys are separate from the Common group's New, Delete, MoveUp and MoveDown
	 * keys that EnGridEx uses.
	 */
	public static final String NewBuilt = "NewBuilt";

	public static final String Delete = "Delete";

	public static final String ShiftUp = "ShiftUp";

	public static final String ShiftDown = "ShiftDown";

	public static final String CellFormatUndefined = "CellFormatUndefined";

	public static final String CellNumberString = "CellNumberString";

	public static final String RepeatKey = "RepeatKey";

	/**
	 * Has the same value as CommonStringTableDef.D_Prompt.
	 */
	public static final String Prompt = "Prompt";

	public static final String HaveSet = "HaveSet";

	public static final String CellBorderLineFlag = "CellBorderLineFlag";
}
