/*
 * Archive error type whose sub-codes name the failure and whose message formats come from the
 * archive string table by key.
 */
package com.vellelia.yes.archive.exception;

import com.vellelia.yes.archive.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;

public class ArchiveException extends CoreException {

	public static final int NO_DSN_DEFINED = 0x0001;
	public static final int TIME_TYPE_INVALID = 0x0002;
	public static final int DICT_NOT_ALLOWED = 0x0003;
	
	private static final long serialVersionUID = 1L;


	public ArchiveException(int subErrorCode, String msg) {
		super(subErrorCode, msg);
	}


	/**
	 * Return the group code of ArchiveException.
	 * 
	 * @return The group code of ArchiveException.
	 */
	protected int getGroupCode() {
		// Group code 0x8014 sets archive errors apart from other CoreException groups.
		return 0x8014;
	}
	
	public static String getStringFormat(String key) {
		return StringTable.getString(null, "", key);
	}

}
