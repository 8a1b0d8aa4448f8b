package com.vellelia.yes.csv.cmd.normal;

import com.vellelia.yigo.meta.dataobject.MetaColumn;

/**
 * CSV字段转换
 */
public class CSVUtil {

	/**
	 * A field holding a comma, a quote or a line break is quoted, its quotes doubled (RFC 4180);
	 * a null value gives an empty field. The column (null for a title) is the one the value is
	 * read from.
	 */
	public static String convertCSVValue(MetaColumn column, String value) {
		if (value == null) {
			return "";
		}
		// CR is tested as well as LF, so values with CRLF line breaks are quoted.
		if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
			// a"b,c becomes "a""b,c".
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}
}
