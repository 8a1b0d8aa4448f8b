/*
 * Pairs a child FromItem with its parent FromItem; both fields are final and set once in the
 * constructor.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.statement.select.FromItem;

// 父子表之间的关系
class TableRelation {

	// 子表
	final FromItem childFromItem;

	// 父表
	final FromItem parentFromItem;

	public TableRelation(FromItem childFromItem, FromItem parentFromItem) {
		this.childFromItem = childFromItem;
		this.parentFromItem = parentFromItem;
	}
}
