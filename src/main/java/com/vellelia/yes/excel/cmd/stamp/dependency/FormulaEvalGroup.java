/*
 * Bundles consecutive formula items of one table with that table's key and head flag, so the
 * evaluator positions rows once for the whole run of items.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency;

import java.util.ArrayList;
import java.util.List;

public class FormulaEvalGroup {
	private String key = null;
	private boolean isHead = false;
	private List<ExpFieldItem> expItems = null;

	public FormulaEvalGroup(String key, boolean isHead) {
		this.key = key;
		this.isHead = isHead;
		this.expItems = new ArrayList<ExpFieldItem>();
	}

	public String getKey() {
		return this.key;
	}

	public boolean isHead() {
		return this.isHead;
	}

	public void add(ExpFieldItem eItem) {
		this.expItems.add(eItem);
	}

	public List<ExpFieldItem> getItems() {
		return this.expItems;
	}
}
