/*
 * Two int codes, ROW = 1 and CELL = 2, kept as constants so they can serve as switch case labels.
 */
package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 操作类型名称
 */
public class OptType {
	public static final int ROW = 1;
	public static final int CELL = 2;
}
