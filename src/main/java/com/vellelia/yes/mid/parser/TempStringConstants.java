/*
 * Defines shared string key constants for an inline parameter, a token id and a
 * process-administrator flag.
 */
package com.vellelia.yes.mid.parser;

public class TempStringConstants {
	//临时参数, 内联片段, 导入, 引入类似功能
	public static final String INLINE_PARA = "inlinePara";
	public static final String TOKEN_ID = "tokenId";
	public static final String IS_PROCESS_ADMINISTRATOR = "isProcessAdministrator";
}
