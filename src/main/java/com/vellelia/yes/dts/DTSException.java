/*
 * The error type of the data transfer service. Each instance carries one of the codes below and a
 * message, both passed to CoreException, and getGroupCode reports one fixed group for all of them.
 */
package com.vellelia.yes.dts;

import com.vellelia.yigo.common.exception.CoreException;

public class DTSException extends CoreException {

	private static final long serialVersionUID = 1L;
	
	public final static int NO_DATAOBJECT = 1;
	public final static int INVALID_PROCESSKEY = 2;
	public final static int INVALID_VALUE = 3;
	public final static int UNKNOWN_OPERATION = 4;
	public final static int INSERT_EXIST = 5;
	
	/**
	 * The codes are not consecutive: 6 is unassigned and UPDATE_DETAIL_NOT_EXIST takes 16.
	 */
	public final static int NO_PRIMARY = 7;
	public final static int UPDATE_DATAOBJECT_NOT_EXIST = 8;
	public final static int UPDATE_DETAIL_NOT_EXIST = 16;
	public final static int INVALID_COLUMN = 9;
	public final static int DUPLICATE_DATAOBJECT = 10;//发生了关键字上面可以查询出多个数据对象
	public final static int DUPLICATE_DETAIL = 11;// 明细上根据条件查询出多条记录

	public final static int KEY_COLUMN_NODATA = 12;
	public final static int TABLE_EMPTY = 13;
	public final static int TABLE_NULL = 14;
	public final static int INVALID_KEY_COLUMN = 15;

	public DTSException(int code, String pattern) {
		super(code, pattern);
	}

	@Override
	protected int getGroupCode() {
		return 32772;
	}

}
