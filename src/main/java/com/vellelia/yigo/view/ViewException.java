package com.vellelia.yigo.view;

import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;

/**
 * An error of the client view: a form, its components or its formulas. The callers give the code
 * (117: a function called with too few arguments, 29: no component of that key, ...) and the
 * message formatMessage makes for it.
 */
public class ViewException extends CoreException {

	private static final long serialVersionUID = 1L;

	/** The texts of the view errors, read beside this class ("&lt;locale&gt;-strings.xml", section View). */
	private static LocaleStringTable stringTable = null;

	public ViewException(int code, String message) {
		super(code, message);
	}

	public ViewException(int code, String message, Throwable cause) {
		super(code, message, cause);
	}

	/**
	 * The message of the code in the locale, filled with the args in order. The text is the entry
	 * "Error&lt;code&gt;" of the View section; a code without a text gives the code and its args.
	 */
	public static String formatMessage(ILocale locale, int code, Object... args) {
		String format;
		// The table is built on first use under the class lock, so two threads never both build
		// it; the lookup also runs inside the lock.
		synchronized (ViewException.class) {
			if (stringTable == null) {
				stringTable = new LocaleStringTable(ViewException.class);
			}
			format = stringTable.getString(locale, "View", "Error" + code);
		}
		// With no text for the code, code 29 with the arg "Name" gives "View error 29: Name", and
		// with no args just "View error 29".
		if (format == null) {
			StringBuilder sb = new StringBuilder("View error ").append(code);
			if (args != null && args.length > 0) {
				sb.append(':');
				for (Object arg : args) {
					sb.append(' ').append(arg);
				}
			}
			return sb.toString();
		}
		return SimpleStringFormat.format(format, args);
	}
}
