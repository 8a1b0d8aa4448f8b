/*
 * Holds one advanced-query condition: an operator string, a single value or a low/high pair, and
 * the key of the table it is written into. The value and lovalue accessors share one field, and an
 * item counts as a range only when both bounds are set.
 */
package com.vellelia.erp.advancedqueries;

public class AdvanceQueryConditionValueItem {
	private String condition;

	private String value = null;

	private String upvalue = null;

	private String tablekey = null;

	public String getCondition() {
		return this.condition;
	}

	public String getTablekey() {
		return this.tablekey;
	}

	public void setTablekey(String tablekey) {
		this.tablekey = tablekey;
	}

	public String getUpvalue() {
		return this.upvalue;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getValue() {
		return this.value;
	}

	public String getLovalue() {
		return this.value;
	}

	public void setLovalue(String value) {
		this.value = value;
	}

	public void setUpvalue(String upvalue) {
		this.upvalue = upvalue;
	}

	/**
	 * Only null is tested, so empty strings count as set, and a range item with a null upper value
	 * is treated as a single value.
	 */
	public Boolean isBetween() {
		if (this.value != null && this.upvalue != null) {
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public AdvanceQueryConditionValueItem(String condition, String value) {
		// A null condition fails here with a NullPointerException instead of this message.
		if (condition.isEmpty()) {
			throw new RuntimeException("condition is empty");
		}
		this.condition = condition;
		this.value = value;
	}

	public AdvanceQueryConditionValueItem(String condition, String value, String upvalue) {
		if (condition.isEmpty()) {
			throw new RuntimeException("condition is empty");
		}
		this.condition = condition;
		this.value = value;
		this.upvalue = upvalue;
	}
}
