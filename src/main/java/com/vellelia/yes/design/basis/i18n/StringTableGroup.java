/*
 * Group names for string lookups; EnGridEx passes the same "Common" literal.
 */
package com.vellelia.yes.design.basis.i18n;

public class StringTableGroup {

	public static final String Grid = "Grid";

	public static final String Common = "Common";

	public static final String PropertyGroup = "PropertyGroup";

}
