/*
 * Collects the value a sharding column takes in a statement: one constant, one 1-based JDBC
 * parameter index, a start and end range, or lists of IN constants and IN parameter indexes.
 * hasValue reports whether any of these is set. The range setters throw once a single value, an IN
 * entry or that same bound is already set.
 */
package com.vellelia.yes.mid.mysqls.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于分库列的值
 */
public class ColumnValue {

	// 如果参数值是常数，填写值
	protected Object value = null;
	// 如果是参数，填写参数下标（从1开始）
	protected int parameterIndex = -1;

	private ColumnValue start = null, end = null;
	List<Long> inValues = null;
	List<Integer> inParameterIndexes = null;

	/**
	 * Empty IN lists count as no value, so a list created but left empty does not make this true.
	 */
	public boolean hasValue() {
		return value != null || parameterIndex != -1 || start != null || end != null
				|| (inValues != null && inValues.size() > 0)
				|| (inParameterIndexes != null && inParameterIndexes.size() > 0);
	}

	public void addInValue(Long inValue) {
		if (inValues == null) {
			inValues = new ArrayList<>();
		}
		// Duplicates are skipped, so IN (5, 5) stores 5 once.
		if (inValues.contains(inValue)) {
			return;
		}
		inValues.add(inValue);
	}

	public void addInParameterIndex(int parameterIndex) {
		if (inParameterIndexes == null) {
			inParameterIndexes = new ArrayList<>();
		}
		if (inParameterIndexes.contains(parameterIndex)) {
			return;
		}
		inParameterIndexes.add(parameterIndex);
	}

	public ColumnValue getStart() {
		return start;
	}

	public void setStart(ColumnValue start) {
		// Only the other bound is not checked, so setStart may follow setEnd.
		if (value == null && parameterIndex == -1 && this.start == null && (inValues == null || inValues.size() <= 0)
				&& (inParameterIndexes == null || inParameterIndexes.size() <= 0)) {
			this.start = start;
		} else {
			throw new RuntimeException("分库出错，不支持对条件多次设置");
		}
	}

	public ColumnValue getEnd() {
		return end;
	}

	public void setEnd(ColumnValue end) {
		if (value == null && parameterIndex == -1 && this.end == null && (inValues == null || inValues.size() <= 0)
				&& (inParameterIndexes == null || inParameterIndexes.size() <= 0)) {
			this.end = end;
		} else {
			throw new RuntimeException("分库出错，不支持对条件多次设置");
		}
	}
}
