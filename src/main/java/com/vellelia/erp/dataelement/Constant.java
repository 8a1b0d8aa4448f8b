/*
 * Defines string keys for data element types: text fields of length 255 or 200, numerics with 16,2
 * or 16,3 precision, and integer or long numerics.
 */
package com.vellelia.erp.dataelement;

/**
 * Each value equals its field name without the DataElement_ prefix.
 */
public class Constant {
	/** 文本字符串 - 255 */
	public static final String DataElement_TextEditor_255 = "TextEditor_255";

	/** 文本字符串 - 200 */
	public static final String DataElement_TextEditor_200 = "TextEditor_200";

	/** 数值 16，2 */
	public static final String DataElement_Numeric_16_2 = "Numeric_16_2";

	/** 数值 16，3 */
	public static final String DataElement_Numeric_16_3 = "Numeric_16_3";

	/** 数值Integer */
	public static final String DataElement_Numeric_Integer = "Numeric_Integer";

	/** 数值Long */
	public static final String DataElement_Numeric_Long = "Numeric_Long";
	
}
