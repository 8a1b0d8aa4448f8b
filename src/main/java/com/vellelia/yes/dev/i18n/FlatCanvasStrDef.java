/*
 * Holds two string constants, each equal to its field name minus the D_ prefix.
 */
package com.vellelia.yes.dev.i18n;

public class FlatCanvasStrDef {
	
	/**
	 * 宽度非法
	 */
	public static final String D_PromptWidthInvalid = "PromptWidthInvalid";
	
	/**
	 * 高度非法
	 */
	public static final String D_PromptHeightInvalid = "PromptHeightInvalid";

}
