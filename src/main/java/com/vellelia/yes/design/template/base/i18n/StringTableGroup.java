/*
 * Declares the group name "Grid" for string-table lookups.
 */
package com.vellelia.yes.design.template.base.i18n;

/**
 * 
 * @Description: 资源字符串Group定义，每个Group可以编制若干个Section
 * 
 */
public class StringTableGroup {

	public static final String Grid = "Grid";
}
