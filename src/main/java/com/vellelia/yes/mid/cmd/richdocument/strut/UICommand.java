/*
 * Holds a UI instruction as a final key plus an arbitrary content object. The string constants are
 * the key values this class names, covering dictionary-view updates, form captions and parameters,
 * form display, bill creation and editing, alerts and field errors.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

public class UICommand {

	/**
	 * Keys for dictionary-view operations such as update, select by OID, add a node, refresh and
	 * delete a row.
	 */
	public static final String UI_CMD_UpdateDictView = "UpdateDictView";
	public static final String UI_CMD_SelectDictViewByOID = "SelectDictViewByOID";
	public static final String UI_CMD_AddDictViewNode = "AddDictViewNode";
	public static final String UI_CMD_RefreshDictView = "RefreshDictView";
	public static final String UI_CMD_UpdateDictViewRowFieldData = "UpdateDictViewRowFieldData";
	public static final String UI_CMD_DeleteDicViewRow = "DeleteDicViewRow";
	public static final String UI_CMD_UpdateTabCaption = "UpdateTabCaption";
	public static final String UI_CMD_UpdateFormParas = "UpdateFormParas";
	public static final String UI_CMD_UpdateParentFormParas = "UpdateParentFormParas";
	/**
	 * Keys for showing forms and bills.
	 */
	public static final String UI_CMD_NewFormShow = "NewFormShow";
	public static final String UI_CMD_FormShow = "FormShow";
	public static final String UI_CMD_FormShowDefaultStatus = "FormShowDefaultStatus";
	public static final String UI_CMD_NewBill = "NewBill";
	public static final String UI_CMD_ShowData = "ShowData";
	public static final String UI_CMD_EditBill = "EditBill";
	public static final String UI_CMD_ERPShowModal = "ERPShowModal";
	public static final String UI_CMD_SetFieldError = "SetFieldError";
	public static final String UI_CMD_Alert = "Alert";
	public static final String UI_CMD_RemoveSysExpVals = "RemoveSysExpVals";
	public static final String UI_CMD_ShowFormulaErrorInDesignMode = "ShowFormulaErrorInDesignMode";

	/**
	 * Normally one of the constants above, but the constructor accepts any string. Both fields are
	 * final, though the object held in content may itself be mutable.
	 */
	public final String key;
	public final Object content;

	public UICommand(String key, Object content) {
		this.key = key;
		this.content = content;
	}
}
