/*
 * Declares public static final String constants, each holding a short identifier whose text is the
 * field name without its D_ prefix; for example, D_OperationKey holds "OperationKey". Each is
 * initialised from a literal, so Java treats it as a compile-time constant and copies the text
 * into every class that reads it; a changed value takes effect there only after those classes are
 * recompiled. The class has no state and no methods, and blank lines split the constants into
 * operation, status, script, macro and error sets plus a closing set of four plain words.
 */
package com.vellelia.yes.dev.i18n;

public class CommonStrDef {
	public final static String D_FileSource = "FileSource";
	public final static String D_BackColor = "BackColor";
	public final static String D_Select = "Select";

	/**
	 * The operation keys pair a prefix, OperationCollection or Operation, with a property name, so
	 * D_OperationCaption and D_OperationCollectionCaption stay distinct strings even though they
	 * share the Caption suffix.
	 */
	public final static String D_CommonDef = "CommonDef";
	public final static String D_NewOperationCollection = "NewOperationCollection";
	public final static String D_OperationCollection = "OperationCollection";
	public final static String D_OperationCollectionKey = "OperationCollectionKey";
	public final static String D_OperationCollectionCaption = "OperationCollectionCaption";
	public final static String D_OperationCollectionEnable = "OperationCollectionEnable";
	public final static String D_OperationCollectionVisible = "OperationCollectionVisible";
	public final static String D_OperationCollectionIcon = "OperationCollectionIcon";
	public final static String D_OperationCollectionSelfDisable = "OperationCollectionSelfDisable";
	public final static String D_NewOperation = "NewOperation";
	public final static String D_Operation = "Operation";
	public final static String D_OperationList = "OperationList";
	public final static String D_OperationKey = "OperationKey";
	public final static String D_OperationCaption = "OperationCaption";
	public final static String D_OperationEnable = "OperationEnable";
	public final static String D_OperationEnableDependency = "OperationEnableDependency";
	public final static String D_OperationVisible = "OperationVisible";
	public final static String D_OperationVisibleDependency = "OperationVisibleDependency";
	public final static String D_OperationRefKey = "OperationRefKey";
	public final static String D_OperationTag = "OperationTag";
	public final static String D_OperationIcon = "OperationIcon";
	public final static String D_OperationExpandSource = "OperationExpandSource";
	public final static String D_OperationExpand = "OperationExpand";
	public final static String D_OperationManaged = "OperationManaged";
	public final static String D_OperationAction = "OperationAction";
	public final static String D_OperationCssClass = "OperationCssClass";
	public final static String D_OperationShortCuts = "OperationShortCuts";
	public final static String D_OperationExceptionHandler = "OperationExceptionHandler";
	
	public final static String D_StatusList = "StatusList";
	public final static String D_StatusKey = "StatusKey";
	public final static String D_StatusCaption = "StatusCaption";
	public final static String D_StatusValue = "StatusValue";
	public final static String D_StatusStandalone = "StatusStandalone";
	public final static String D_StatusEditable = "StatusEditable";
	
	public final static String D_ScriptList = "ScriptList";
	public final static String D_ScriptKey = "ScriptKey";
	public final static String D_ScriptCaption = "ScriptCaption";
	public final static String D_ScriptDescription = "ScriptDescription";
	public final static String D_ScriptRange = "ScriptRange";
	/**
	 * The three ScriptRangeType values extend the ScriptRange text with Rule, Action or All,
	 * giving three separate identifiers that share one prefix.
	 */
	public final static String D_ScriptRangeTypeRule = "ScriptRangeTypeRule";
	public final static String D_ScriptRangeTypeAction = "ScriptRangeTypeAction";
	public final static String D_ScriptRangeTypeAll = "ScriptRangeTypeAll";
	public final static String D_ScriptFormVerb = "ScriptFormVerb";
	/**
	 * Likewise the three ScriptFormVerbType values append Load, Save or Other to the
	 * ScriptFormVerb text.
	 */
	public final static String D_ScriptFormVerbTypeLoad = "ScriptFormVerbTypeLoad";
	public final static String D_ScriptFormVerbTypeSave = "ScriptFormVerbTypeSave";
	public final static String D_ScriptFormVerbTypeOther = "ScriptFormVerbTypeOther";
	public final static String D_Script = "Script";
	
	public final static String D_MacroList = "MacroList";
	public final static String D_MacroKey = "MacroKey";
	public final static String D_MacroArgs = "MacroArgs";
	public final static String D_MacroContent = "MacroContent";

	/**
	 * D_UnknownError does not start with Error as its three neighbours do, so a search for this
	 * set by prefix misses it.
	 */
	public final static String D_ErrorTitle = "ErrorTitle";
	public final static String D_ErrorDetail = "ErrorDetail";
	public final static String D_UnknownError = "UnknownError";
	public final static String D_ErrorClose = "ErrorClose";
	
	/**
	 * These four values are single words with no group prefix, so anything keyed on the text
	 * treats them as the same entry as any other constant that holds the same word.
	 */
	public final static String D_New = "New";
	public final static String D_Delete = "Delete";
	public final static String D_Up = "Up";
	public final static String D_Down = "Down";
}
