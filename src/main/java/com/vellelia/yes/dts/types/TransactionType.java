/*
 * Integer codes choosing one transaction for all data or one per item.
 */
package com.vellelia.yes.dts.types;

public class TransactionType {
	public final static int WHOLE = 0; // 一个事务
	public final static int INDEPENDENT = 1; // 每个数据独立事务
}
