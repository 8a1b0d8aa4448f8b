package com.vellelia.yigo.common.trace.internal;

/**
 * 数据记录级别
 **/
public enum RecordLevel {

	/**
	 * 默认
	 */
	DEFAULT,

	/**
	 * 总是生效
	 */
	ALWAYS;
}
