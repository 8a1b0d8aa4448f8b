/*
 * Core exception for permission and mapping failures in this layer, with numeric codes 1 to 11 and
 * a localized message builder. formatMessage turns a code into a string-table template and fills
 * in the given parameters.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.filter.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class MidSecurityFilterException extends CoreException {
	
	/**
	 * Codes 1 to 4 cover data-object operations, and each code selects one string-table key in
	 * formatMessage.
	 */
	public static final int NO_LOAD_DATAOBJECT_PERMISSION = 1;
	public static final int NO_NEW_DATAOBJECT_PERMISSION = 2;
	public static final int NO_SAVE_DATAOBJECT_PERMISSION = 3;
	public static final int NO_DELETE_DATAOBJECT_PERMISSION = 4;
	
	public static final int NO_EXSERVICE_PERMISSION = 5;
	public static final int NO_EXECSQL_PERMISSION = 6;

	/**
	 * Codes 7 to 10 are mapping failures, and 11 is a general permission-check failure.
	 */
	public static final int MAP_JOIN_DATATYPE_NOT_MATCH = 7;
	public static final int MAP_SOURCE_DEFINITION_ERROR = 8;
	public static final int MAPPED_DATATYPE_NOT_MATCH = 9;
	public static final int MAP_CHECK_FAILED = 10;
	public static final int PERMISSION_CHECK_FALIED = 11;
	
	public MidSecurityFilterException(int code ,String message){
		super(code, message);
	}
	
	/**
	 * Returns the same group code for every instance, whatever code was passed to the constructor.
	 */
	@Override
	protected int getGroupCode() {
		return 32789;
	}

	/**
	 * For example, code 3 loads the template under NoSaveDataObjectPermission for the locale and
	 * substitutes params into it.
	 */
	public static String formatMessage(ILocale locale, int code, Object... params) {
		String message = "";
		String errtext = null;
		switch (code) {
		case NO_LOAD_DATAOBJECT_PERMISSION:
			errtext = StringTable.getString(locale, "", "NoLoadDataObjectPermission");
			break;
		case NO_NEW_DATAOBJECT_PERMISSION:
			errtext = StringTable.getString(locale, "", "NoNewDataObjectPermission");
			break;
		case NO_SAVE_DATAOBJECT_PERMISSION:
			errtext = StringTable.getString(locale, "", "NoSaveDataObjectPermission");
			break;
		case NO_DELETE_DATAOBJECT_PERMISSION:
			errtext = StringTable.getString(locale, "", "NoDeleteDataObjectPermission");
			break;
		case NO_EXSERVICE_PERMISSION:
			errtext = StringTable.getString(locale, "", "NoExServicePermission");
			break;
		case NO_EXECSQL_PERMISSION:
			errtext = StringTable.getString(locale, "", "NoExecSqlPermission");
			break;
		case MAP_JOIN_DATATYPE_NOT_MATCH:
			errtext = StringTable.getString(locale, "", "MapJoinDataTypeNotMatch");
			break;
		case MAP_SOURCE_DEFINITION_ERROR:
			errtext = StringTable.getString(locale, "", "MapSourceDefinitionError");
			break;
		case MAPPED_DATATYPE_NOT_MATCH:
			errtext = StringTable.getString(locale, "", "MappedDataTypeNotMatch");
			break;
		case MAP_CHECK_FAILED:
			errtext = StringTable.getString(locale, "", "MapCheckFailed");
			break;
		case PERMISSION_CHECK_FALIED:
			errtext = StringTable.getString(locale, "", "PermissionCheckFailed");
			break;
		}
		// An unknown code leaves errtext null, so the result is an empty string rather than null.
		if (errtext != null) {
			message = SimpleStringFormat.format(errtext, params);
		}
		return message;
	}
}
