package com.vellelia.yes.excel.transformer;

/**
 * Text values: the pattern, when it holds a java.util.Formatter conversion ("%s"), is filled with
 * the value; otherwise the value's own text is shown.
 */
public class StringFormatter implements IDataFormatter {

	private static StringFormatter instance = null;

	private StringFormatter() {

	}

	@Override
	public String format(Object data, String sformat) {
		if (data == null)
			return "";
		// A pattern whose conversion does not fit the value, such as "%d" for text, makes
		// String.format throw.
		if (sformat != null && sformat.indexOf('%') >= 0)
			return String.format(sformat, data);
		return data.toString();
	}

	public static StringFormatter getInstance() {
		if (instance == null)
			instance = new StringFormatter();
		return instance;
	}
}
