/*
 * Holds the two sides of a relation between FROM items, each given as an alias and the parsed
 * item, fixed at construction.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.statement.select.FromItem;

class TableRelation {
	final String leftAlias;
	final FromItem leftItem;
	final String rightAlias;
	final FromItem rightItem;

	public TableRelation(String leftAlias, FromItem leftItem, String rightAlias, FromItem rightItem) {
		this.leftAlias = leftAlias;
		this.leftItem = leftItem;
		this.rightAlias = rightAlias;
		this.rightItem = rightItem;
	}
}
