/*
 * Holds one row of statement arguments as parallel arrays of JDBC type codes and values, addressed
 * by 1-based index, plus an optional head OID name and value used for routing. Range copies keep
 * the head OID, and the list helper cuts every row to the same range.
 */
package com.vellelia.yes.mid.connection.dbmanager.mysqls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 记录一组参数，用于批量更新；以及分库分表条件参数 */
public class Parameters {

	private Integer[] types;
	private Object[] values;
	
	/**
	 * 分库分表所使用的HeadOID（如SOID），并非一定要存在于SQL语句中
	 */
	private String headOIDName;
	private Long headOID;

	public Parameters(int size) {
		this.types = new Integer[size];
		this.values = new Object[size];
	}

	public int getCount() {
		return this.values.length;
	}

	public void setArg(int index, int type, Object x) {
		// The index is 1-based as in JDBC, so 0 or anything above the size throws
		// ArrayIndexOutOfBoundsException.
		this.types[index - 1] = type;
		this.values[index - 1] = x;
	}

	public int getType(int index) {
		return types[index - 1];
	}

	public Object getValue(int index) {
		return values[index - 1];
	}

	public int size() {
		return this.types.length;
	}

	public String getColumnNameRefHeadOID() {
		return this.headOIDName;
	}

	public Long getHeadOID(String nm) {
		// Names are compared without regard to case; if no head OID is set, null is returned.
		if (nm.equalsIgnoreCase(this.headOIDName)) {
			return this.headOID;
		} else {
			return null;
		}
	}

	public void setHeadOID(String nm, Long oid) {
		// The head OID may be set only once per group.
		if (this.headOIDName != null) {
			throw new RuntimeException("分库分表，已经设置过HeadOID的值，不得设置第二次。");
		}
		this.headOIDName = nm;
		this.headOID = oid;
	}

	public Parameters subParameters(int startIndex, int endIndex) {
		// The range is 1-based and inclusive: subParameters(2, 3) on four arguments gives length 2
		// and copies slots 1 and 2 of the arrays.
		int length = endIndex - startIndex + 1;
		Parameters r = new Parameters(length);
		// headOIDName and headOID are both copied, so the copy keeps the same HeadOID.
		r.headOIDName = this.headOIDName;
		r.headOID = this.headOID;
		for (int i = 0; i < length; i++) {
			r.values[i] = this.values[startIndex + i - 1];
			r.types[i] = this.types[i + startIndex - 1];
		}
		return r;
	}

	public Parameters cloneParameters() {
		// The arrays are new, but the value objects in them are the same ones.
		return this.subParameters(1, this.getCount());
	}

	/** 截取一部分参数 */
	public static List<Parameters> subParametersList(List<Parameters> list, int startIndex, int endIndex) {
		List<Parameters> r = new ArrayList<Parameters>();
		for (Parameters item : list) {
			r.add(item.subParameters(startIndex, endIndex));
		}
		return r;
	}

	@Override
	public String toString() {
		return Arrays.toString(this.values);
	}

	public List<Object> asValueList() {
		List<Object> pl1 = new ArrayList<Object>();
		for (Object item : values) {
			pl1.add(item);
		}
		return pl1;
	}
}
