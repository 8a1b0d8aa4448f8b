/*
 * Holds public string constants for entry-related names, each equal to its field name minus the D_
 * prefix, so D_KeyColumn holds KeyColumn. By name, the constants fall into runs: column and label
 * names, the two TypeItem values, add, move and delete names, style names, target names and
 * new-node names. Nothing in the code ties the runs together, so a value belongs to a group only
 * by its name.
 */
package com.vellelia.yes.dev.i18n;

public class EntryStrDef {
	
	public static final String D_DesignPane = "DesignPane";
	
	public static final String D_KeyColumn = "KeyColumn";

	public static final String D_CaptionColumn = "CaptionColumn";
	
	public static final String D_KeyLabel = "KeyLabel";

	public static final String D_CaptionLabel = "CaptionLabel";
	
	public static final String D_OpenLabel = "OpenLabel";
	
	public static final String D_ShortCutsLabel = "ShortCutsLabel";
	
	public static final String D_TypeLabel = "TypeLabel";
	
	public static final String D_ScriptTypeLabel = "ScriptTypeLabel";
	
	public static final String D_FormLabel = "FormLabel";
	
	public static final String D_TargetLabel = "TargetLabel";
	
	public static final String D_ContentLabel = "ContentLabel";
	
	public static final String D_EnableLabel = "EnableLabel";
	
	public static final String D_VisibleLabel = "VisibleLabel";
	
	public static final String D_ParametersLabel = "ParametersLabel";
	
	/**
	 * There are only two TypeItem constants, Form and Script, set beside the FormLabel and
	 * ScriptTypeLabel names above.
	 */
	public static final String D_TypeItemForm = "TypeItemForm";
	
	public static final String D_TypeItemScript = "TypeItemScript";
	
	public static final String D_IconLabel = "IconLabel";
	
	public static final String D_ViewLabel = "ViewLabel";
	
	public static final String D_SingleLabel = "SingleLabel";
	
	public static final String D_StyleLabel = "StyleLabel";
	
	public static final String D_OnClickLabel = "OnClickLabel";
	
	public static final String D_AddEntryGroup = "AddEntryGroup";
	
	public static final String D_AddEntryItem = "AddEntryItem";
	
	public static final String D_EntryMoveUp = "EntryMoveUp";
	
	public static final String D_EntryMoveDown = "EntryMoveDown";
	
	public static final String D_DeleteEntry = "DeleteEntry";
	
	public static final String D_RootCaption = "RootCaption";
	
	public static final String D_Target = "Target";
	
	/**
	 * The five Style constants all have distinct values, so a given string equals at most one of
	 * them.
	 */
	public static final String D_StyleTree = "StyleTree";
	
	public static final String D_StyleListTree = "StyleListTree";
	
	public static final String D_StyleGroupTree = "StyleGroupTree";
	
	public static final String D_StyleGroupListTree = "StyleGroupListTree";
	
	public static final String D_StyleCustom = "StyleCustom";
	
	public static final String D_OnlyEntry = "OnlyEntry";
	
	public static final String D_RepeatEntryKey = "RepeatEntryKey";
	
	/**
	 * Self, NewTab and Modal are plain string values placed after D_Target, with no link to it in
	 * code.
	 */
	public static final String D_Self = "Self";
	
	public static final String D_NewTab = "NewTab";
	
	public static final String D_Modal = "Modal";

	/**
	 * 默认名称
	 */
	public static final String D_NewGroup = "NewGroup";
	
	public static final String D_NewNode = "NewNode";

}
