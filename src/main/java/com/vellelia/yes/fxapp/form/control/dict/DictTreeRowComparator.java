/*
 * Orders tree items by the row index the tree reports for each, which sorts a group of items into
 * the tree's row order.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import java.util.Comparator;

final class DictTreeRowComparator implements Comparator<DictTreeItem> {

	private DictTree tree;
	
	DictTreeRowComparator(DictTree tree){
		this.tree = tree;
	}
	
	@Override
	public int compare(DictTreeItem o1, DictTreeItem o2) {
		int row1 = tree.getRow(o1);
		int row2 = tree.getRow(o2);
		
		// The result is always -1, 0 or 1, so no int subtraction can overflow.
		if(row1 == row2)
			return 0;
		if(row1 > row2)
			return 1;
		return -1;
	}
}
