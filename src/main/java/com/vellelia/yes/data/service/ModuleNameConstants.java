package com.vellelia.yes.data.service;

/**
 * Excel&Print模块常量
 */
public class ModuleNameConstants {
	/**
	 * Excel模块
	 */
	public static final String EXCEL = "Excel";
	/**
	 * Print模块
	 */
	public static final String PRINT = "Print";
}
