/*
 * Defines the key names of the application's UI strings and resolves them for a locale. Each
 * constant's value is exactly its own name, so callers pass a constant to getString. That method
 * returns the text for the locale from a LocaleStringTable created on first use for this class.
 * Because lookup is by the value, changing a value without changing the matching resource entry
 * breaks that string.
 */
package com.vellelia.yes.fxapp.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * 应用界面字符串常量
 * 
 */
public class StringTable {
	/**
	 * Key for the main window title.
	 */
	public final static String AppTitle = "AppTitle";

	/**
	 * Keys for error display and its detail toggle, the app menu actions, the about box, app
	 * switching, dialogs, image cropping, closing all tabs, and the attachment table and its
	 * actions.
	 */
	public final static String NoSupportMixedForm = "NoSupportMixedForm";
	/**
	 * The value must stay spelled exactly as the resource key it names, or the lookup finds
	 * nothing.
	 */
	public final static String AttachmentUplaodFailed = "AttachmentUplaodFailed";
	public final static String ErrorTitle = "ErrorTitle";
	public final static String AppError = "AppError";
	public final static String ShowErrorDetail = "ShowErrorDetail";
	public final static String HideErrorDetail = "HideErrorDetail";
	public final static String AppChangePWD = "AppChangePWD";
	public final static String AppLogout = "AppLogout";
	public final static String AppExit = "AppExit";
	public final static String AppBlank = "AppBlank";
	public final static String AppSearchBoxPromptText = "AppSearchBoxPromptText";
	public final static String AppAbout = "AppAbout";
	public final static String AppVer = "AppVer";
	public final static String AppBuildID = "AppBuildID";
	public final static String AppCopyRights = "AppCopyRights";
	public final static String SwitchApps = "SwitchApps";
	public final static String DialogTitle = "DialogTitle";
	public final static String ImageCutTitle = "ImageCutTitle";
	public final static String CloseAllTitle = "CloseAllTitle";
	public final static String ConfirmCloseAll = "ConfirmCloseAll";
	public final static String AttachmentName = "AttachmentName";
	public final static String AttachmentUploadTime = "AttachmentUploadTime";
	public final static String AttachmentUploadOperatorID = "AttachmentUploadOperatorID";
	public final static String AttachmentPath = "AttachmentPath";
	public final static String AttachmentOperate = "AttachmentOperate";
	public final static String AttachmentUpload = "AttachmentUpload";
	public final static String AttachmentDelete = "AttachmentDelete";
	public final static String AttachmentDownload = "AttachmentDownload";

	/**
	 * Keys for the login form fields, its buttons, the validation code and confirmation.
	 */
	public final static String LoginUserCode = "LoginUserCode";
	public final static String LoginPassword = "LoginPassword";
	public final static String LoginOkButton = "LoginOkButton";
	public final static String LoginCancelButton = "LoginCancelButton";
	public final static String ValidateCode = "ValidateCode";
	public final static String Confirm = "Confirm";
	
	/**
	 * Keys for page navigation and for row insert, delete and move, column width, and freezing or
	 * unfreezing rows and columns.
	 */
	public final static String FirstPage = "FirstPage";
	public final static String LastPage = "LastPage";
	public final static String Previous = "Previous";
	public final static String Next = "Next";
	public final static String DeleteRow = "DeleteRow";
	public final static String InsertRow = "InsertRow";
	public final static String ShiftUpRow = "ShiftUpRow";
	public final static String ShiftDownRow = "ShiftDownRow";
	public final static String BestWidth = "BestWidth";
	public final static String FrozenColumn = "FrozenColumn";
	public final static String FrozenRow = "FrozenRow";
	public final static String UnFrozenColumn = "UnFrozenColumn";
	public final static String UnFrozenRow = "UnFrozenRow";
	
	/**
	 * Keys for required-field notices, configuration update failures and the logged-in operators
	 * list.
	 */
	public final static String Required = "Required";
	public final static String UpdateConfigFail = "UpdateConfigFail";
	public final static String LoginOperators = "LoginOperators";
	
	/**
	 * Keys for clearing, selecting, showing and the keyword input prompt.
	 */
	public final static String Clear = "Clear";
	public final static String Select = "Select";
	public final static String Show = "Show";
	public final static String InputKeyWords = "InputKeyWords";
	
	/**
	 * Keys for the rights editor: sequence, the entry, dictionary and form rights tabs, edit
	 * actions, and the name, key, code, rights, visible and enable columns.
	 */
	public final static String Seq = "Seq";
	public final static String EntryRights = "EntryRights";
	public final static String DictRights = "DictRights";
	public final static String FormRights = "FormRights";
	public final static String Modify = "Modify";
	public final static String Save = "Save";
	public final static String Cancel = "Cancel";
	public final static String SelectAll = "SelectAll";
	public final static String Name = "Name";
	public final static String Key = "Key";
	public final static String Code = "Code";
	public final static String HasRights = "HasRights";
	public final static String Visible = "Visible";
	public final static String Enable = "Enable";
	

	
	/**
	 * Keys for print, close and export actions.
	 */
	public final static String Print = "Print";
	public final static String Close = "Close";
	public final static String Export = "Export";


 
	/**
	 * Built lazily on the first getString call rather than when the class loads.
	 */
	private static LocaleStringTable stringTable = null;

	public static String getString(ILocale locale, final String tableName, final String name) {
		String string = null;
		if (stringTable == null)
			stringTable = new LocaleStringTable(StringTable.class);
		// The lookup always goes to the "AppUI" table with the given name and locale.
		string = stringTable.getString(locale, "AppUI", name);
		return string;
	}

}
