/*
 * Holds public string constants for data type names. Each value is its field name with the D_
 * prefix removed, so D_DateTime holds DateTime and D_Numeric holds Numeric.
 */
package com.vellelia.yes.dev.i18n;

public class DataTypeStrDef {

	public static final String D_Long = "Long";

	public static final String D_Int = "Int";

	public static final String D_String = "String";

	public static final String D_Date = "Date";

	public static final String D_DateTime = "DateTime";

	public static final String D_Numeric = "Numeric";

	public static final String D_Double = "Double";

	public static final String D_Float = "Float";

	public static final String D_Binary = "Binary";

	public static final String D_Boolean = "Boolean";

	public static final String D_Text = "Text";
}
