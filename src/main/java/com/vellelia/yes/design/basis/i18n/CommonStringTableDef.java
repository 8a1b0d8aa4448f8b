/*
 * Named string keys for common text lookups; each value is the constant's name without its D_
 * prefix. EnGridEx looks up the literals "New", "Delete", "MoveUp" and "MoveDown" in the "Common"
 * group, which equal D_New, D_Delete, D_MoveUp and D_MoveDown here. Because those calls use
 * literals, changing a value here does not change them.
 */
package com.vellelia.yes.design.basis.i18n;

public class CommonStringTableDef {

	public static final String D_Prompt = "Prompt";

	public static final String D_ProjectBill = "ProjectBill";

	public static final String D_Repeate = "Repeate";

	public static final String D_ProjectDataObject = "ProjectDataObject";

	public static final String D_ProjectDataMigration = "ProjectDataMigration";

	public static final String D_ProjectDataMap = "ProjectDataMap";

	public static final String D_ProjectReport = "ProjectReport";

	public static final String D_ProjectBPM = "ProjectBPM";

	public static final String D_ChooserImageFile = "ChooserImageFile";

	public static final String D_Set = "Set";

	/**
	 * The script keys come in two groups: a type with formula, interface and JavaScript values,
	 * and a run type with undefined, server and client values.
	 */
	public static final String D_ScriptContent = "ScriptContent";

	public static final String D_ScriptType = "ScriptType";

	public static final String D_ScriptTypeFormula = "ScriptTypeFormula";

	public static final String D_ScriptTypeInterface = "ScriptTypeInterface";

	public static final String D_ScriptTypeJavaScript = "ScriptTypeJavaScript";

	public static final String D_ScriptRunType = "ScriptRunType";

	public static final String D_ScriptRunTypeUndefined = "ScriptRunTypeUndefined";

	public static final String D_ScriptRunTypeServer = "ScriptRunTypeServer";

	public static final String D_ScriptRunTypeClient = "ScriptRunTypeClient";

	public static final String D_DataTableKey = "DataTableKey";

	public static final String D_DataTableCaption = "DataTableCaption";

	public static final String D_FieldKey = "FieldKey";

	public static final String D_FieldCaption = "FieldCaption";

	public static final String D_FormKey = "FormKey";

	public static final String D_FormCaption = "FormCaption";

	public static final String D_Current = "Current";

	public static final String D_New = "New";

	public static final String D_Delete = "Delete";

	public static final String D_MoveUp = "MoveUp";

	public static final String D_MoveDown = "MoveDown";

}
