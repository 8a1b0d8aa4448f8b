/*
 * Exception for the struct layer that carries one of the integer codes below. formatMessage builds
 * the localized text for such a code from a string table and a simple formatter.
 */
package com.vellelia.yigo.struct.exception;

import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.struct.i18n.StringTable;

public class StructException extends CoreException {

	private static final long serialVersionUID = 1L;
	
	public final static int OUT_OF_BOUNDS = 1;
	public final static int COLUMN_NUMBER_ERROR = 2;
	public final static int UNDEFINED = 3;
	public final static int COLUMN_KEY_ERROR = 4;
	public final static int CANNOT_SORT = 5;
	public final static int UNFINDED_COLUMN = 6;
	public final static int COLUMN_CLONE_ERROR = 7;
	public final static int COLUMN_LENGTH_ERROR = 8;
	
	public StructException(int code, String message) {
		super(code, message);
	}
	
	/**
	 * Every StructException reports the same group code, 32770, whatever its own code is.
	 */
	protected int getGroupCode() {
		return 32770;
	}
	
	/**
	 * Looks up a format string by code in the string table, using an empty group argument, then
	 * fills it with args. A code outside 1 to 8 matches no case, so format stays null and null is
	 * what the formatter receives.
	 */
	public static String formatMessage(ILocale locale, int code, Object... args){
		String message = null;
		String format = null;
		switch(code){
			case OUT_OF_BOUNDS:format = StringTable.getString(locale, "", "OutOfBoubds");break;
			case COLUMN_NUMBER_ERROR:format = StringTable.getString(locale, "", "ColumnNumberError");break;
			case UNDEFINED:format = StringTable.getString(locale, "", "Undefined");break;
			case COLUMN_KEY_ERROR:format = StringTable.getString(locale, "", "ColumnKeyError");break;
			case CANNOT_SORT:format = StringTable.getString(locale, "", "CannotSort");break;
			case UNFINDED_COLUMN:format = StringTable.getString(locale, "", "UnfindedColumn");break;
			case COLUMN_CLONE_ERROR:format = StringTable.getString(locale, "", "ColumnCloneError");break;
			case COLUMN_LENGTH_ERROR:format = StringTable.getString(locale, "", "ColumnLengthError");break;
		}
		message = SimpleStringFormat.format(format, args);
		return message;
	}

}
