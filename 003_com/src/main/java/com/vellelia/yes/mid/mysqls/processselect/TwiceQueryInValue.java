/*
 * Bundles a key expression with the FromItem subgroup and Join subgroup it goes with. The three
 * constructor values are final, while subQuery is not final and starts null.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;

class TwiceQueryInValue {

	// 左表达式
	final BinaryExpression keyExpression;

	// 右边的子子表分组
	final List<FromItem> subInTableGroup;

	// 右边的子Join分组
	final List<Join> subJoinGroup;

	SubQuery subQuery;

	public TwiceQueryInValue(BinaryExpression keyExpression, List<FromItem> subInTableGroup, List<Join> subJoinGroup) {
		this.keyExpression = keyExpression;
		this.subInTableGroup = subInTableGroup;
		this.subJoinGroup = subJoinGroup;
	}
}
