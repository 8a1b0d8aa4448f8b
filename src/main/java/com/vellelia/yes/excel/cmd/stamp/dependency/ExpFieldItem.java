/*
 * Describes one column whose value comes from a formula, identified by its table and field, and
 * records the other formula columns its formula refers to so they can be ordered before it.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency;

import java.util.ArrayList;
import java.util.List;

public class ExpFieldItem {
	public static final String SP = ".";
	private String key = null;
	private String fieldKey = null;
	private String tableKey = null;
	private String formula = null;
	private boolean isHead = false;

	/**
	 * Filled while the builder scans this item's formula; the list is returned directly, not
	 * copied.
	 */
	private List<ExpFieldItem> dependencies = null;

	public ExpFieldItem(String fieldKey, String tableKey, String formula, boolean isHead) {
		this.fieldKey = fieldKey;
		this.tableKey = tableKey;
		this.formula = formula;
		this.isHead = isHead;
		this.key = createKey(this.fieldKey, this.tableKey);
		this.dependencies = new ArrayList<ExpFieldItem>();
	}

	public String getKey() {
		return this.key;
	}

	public String getFieldKey() {
		return this.fieldKey;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public String getFormula() {
		return this.formula;
	}

	public void addDependency(ExpFieldItem item) {
		this.dependencies.add(item);
	}

	public List<ExpFieldItem> getDependencies() {
		return this.dependencies;
	}

	public boolean hasDependency() {
		if (this.dependencies.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean isHead() {
		return isHead;
	}

	/**
	 * Joins table and field with a dot, for example table Head and field Amount give Head.Amount.
	 */
	public static String createKey(String fieldKey, String tableKey) {
		return tableKey + SP + fieldKey;
	}

	public static ExpFieldItem create(String fieldKey, String tableKey, String formula, boolean isHead) {
		return new ExpFieldItem(fieldKey, tableKey, formula, isHead);
	}
}
