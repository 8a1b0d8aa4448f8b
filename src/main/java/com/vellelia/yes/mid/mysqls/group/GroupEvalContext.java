/*
 * Supplies values to expression evaluation: the key TABLENAME yields the table name, and any other
 * key is looked up in the group value.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yigo.parser.IEvalContext;

/**
 * 在不同情况下分组字段的上下文环境
 */
public class GroupEvalContext implements IEvalContext {
	public static final String STR_Group_TABLENAME = "TABLENAME";
	
	/**
	 * Holds whatever setObject stored last; null until set.
	 */
	private Object object = null;
	
	OneGroupValue groupValue;
	
	String tableName;
	
	public GroupEvalContext(OneGroupValue groupValue, String tableName) {
		this.groupValue = groupValue;
		this.tableName = tableName;
	}

	public Object getValue(String key) {
		if (STR_Group_TABLENAME.equals(key)) {
			return tableName;
		} else {
			return groupValue.getGroupValue(key);
		}
	}

	public void setObject(Object obj) {
		this.object = obj;
	}

	public Object getObject() {
		return object;
	}

}
