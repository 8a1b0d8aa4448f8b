/*
 * String constants naming where workflow process definitions are loaded from.
 */
package com.vellelia.yigo.meta.factory.workflow;

public class ProcessSourceType {
	/**
	 * 数据库
	 */
	public static final String DB = "DB";

	/**
	 * 原生XML
	 */
	public static final String DIRECTORY = "Directory";
}
