/*
 * Groups a binary condition with the FROM items and joins it is tied to. Only subQuery is not
 * final; it starts as null and is set later from within the package.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.List;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;

class TwiceQueryInValue {
	final BinaryExpression expression;
	final List<FromItem> fromItems;
	final List<Join> joins;
	SubQuery subQuery;

	public TwiceQueryInValue(BinaryExpression expression, List<FromItem> fromItems, List<Join> joins) {
		this.expression = expression;
		this.fromItems = fromItems;
		this.joins = joins;
	}
}
