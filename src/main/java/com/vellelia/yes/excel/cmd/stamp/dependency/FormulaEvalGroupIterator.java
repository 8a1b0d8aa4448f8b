/*
 * Walks a dependency-ordered item list and hands out runs of adjacent items that share a table
 * key.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency;

import java.util.Iterator;
import java.util.List;

public class FormulaEvalGroupIterator implements Iterator<FormulaEvalGroup> {
	private int curIndex = 0;
	private List<ExpFieldItem> expFieldItems = null;

	public FormulaEvalGroupIterator(List<ExpFieldItem> itemList) {
		this.expFieldItems = itemList;
	}

	@Override
	public boolean hasNext() {
		if (this.curIndex < this.expFieldItems.size())
			return true;
		return false;
	}

	@Override
	public FormulaEvalGroup next() {
		ExpFieldItem item = this.expFieldItems.get(this.curIndex);
		FormulaEvalGroup expGroup = new FormulaEvalGroup(item.getTableKey(), item.isHead());
		expGroup.add(item);
		this.curIndex++;
		while (hasNext()) {
			item = this.expFieldItems.get(this.curIndex);
			if (!item.getTableKey().equalsIgnoreCase(expGroup.getKey())) {
				break;
			}
			expGroup.add(item);
			this.curIndex++;
		}
		return expGroup;
	}
}
