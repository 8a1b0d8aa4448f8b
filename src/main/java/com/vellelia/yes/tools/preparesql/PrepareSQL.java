package com.vellelia.yes.tools.preparesql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 带参数的SQL：SQL语句（参数位置为?）及按出现顺序排列的参数值。
 */
public class PrepareSQL {

	/** SQL语句 */
	private String sql = "";

	/** 参数值，与SQL中的?一一对应 */
	private List<Object> prepareValues = new ArrayList<Object>();

	public PrepareSQL() {
	}

	/**
	 * 获取SQL语句
	 * @return SQL语句，未设置时为空串
	 */
	public String getSQL() {
		return this.sql;
	}

	/**
	 * 设置SQL语句
	 * @param sql SQL语句
	 */
	public void setSQL(String sql) {
		this.sql = sql;
	}

	/**
	 * 获取参数值
	 * @return 参数值列表（本对象持有的列表）
	 */
	public List<Object> getPrepareValues() {
		// The live list; changes through it change the parameters of this SQL.
		return this.prepareValues;
	}

	/**
	 * 追加一个参数值
	 * @param value 参数值
	 */
	public void addValue(Object value) {
		this.prepareValues.add(value);
	}

	/**
	 * 在指定位置插入一个参数值（SQL前部又加了?时使用）
	 * @param index 插入的位置
	 * @param value 参数值
	 */
	public void addValue(int index, Object value) {
		// index must be 0 to the current size, else List.add throws IndexOutOfBoundsException.
		this.prepareValues.add(index, value);
	}

	/**
	 * 按顺序追加一组参数值
	 * @param values 参数值
	 */
	public void addAllValue(Collection<?> values) {
		// Appended in the collection's iteration order.
		this.prepareValues.addAll(values);
	}
}
