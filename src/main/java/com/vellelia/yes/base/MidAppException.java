/*
 * Checked exception for mid-tier start-up and configuration errors, with error codes 1 to 5
 * covering undefined DSNs, failed start-up, unknown cache names and a missing solution.
 * formatMessage maps an error code to a localized format string from StringTable and fills it with
 * the given arguments. The result is meant to be passed as the message to the constructor, and
 * every instance reports the same group code.
 */
package com.vellelia.yes.base;

import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;

public class MidAppException extends CoreException

{

	private static final long serialVersionUID = 1L;

	public static final int ONE_DSN_UNDEFINED = 1;
	public static final int NO_DSN_DEFINED = 2;
	public static final int MID_START_FAILED = 3;
	public static final int UNKNOWN_CACHE_NAME = 4;
	public static final int NO_SOLUTION_DEFINED = 5;

	/**
	 * Each known code selects its own StringTable key under the empty group. The arguments are
	 * then substituted into that format.
	 */
	public static String formatMessage(ILocale locale, int intErrorID, Object... objArray)

	{

		String strMessage = null;

		String strFormat = null;

		// A code outside 1 to 5 matches no case, so strFormat is still null when it reaches the
		// format call.
		switch (intErrorID) {

		case ONE_DSN_UNDEFINED:

			strFormat = StringTable.getString(locale, "", "OneDSNUnDefined");

			break;
		case NO_DSN_DEFINED:

			strFormat = StringTable.getString(locale, "", "NoDSNDefined");

			break;
		case MID_START_FAILED:

			strFormat = StringTable.getString(locale, "", "MidStartFailed");

			break;
		case UNKNOWN_CACHE_NAME:

			strFormat = StringTable.getString(locale, "", "UnknownCacheName");

			break;
		case NO_SOLUTION_DEFINED:

			strFormat = StringTable.getString(locale, "", "NoSolutionDefined");

			break;
		}

		strMessage = SimpleStringFormat.format(strFormat, objArray);

		return strMessage;
	}

	public MidAppException(int intErrorCode, String strMessage)

	{

		super(intErrorCode, strMessage);

	}

	/**
	 * The group code is fixed for the class and does not depend on the error code given to the
	 * constructor.
	 */
	@Override
	protected int getGroupCode()

	{

		return 32775;
	}

}
