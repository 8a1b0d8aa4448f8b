package com.vellelia.yigo.common.util;

/**
 * Gives the value of a named placeholder, for SimpleStringFormat.format_v2.
 */
public interface IStringParaTable {

	/**
	 * Called with a placeholder's name; the value returned fills that placeholder.
	 */
	public Object getPara(String name);
}
