/*
 * Pairs an expression deparser with a select deparser; the delete parser passes on only the
 * expression half, while the insert parser passes both halves to its statement deparser.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

class DeParser {
	ExpressionDeParser expressionDeParser;
	SelectDeParser selectDeParser;

	public DeParser(ExpressionDeParser expressionDeParser, SelectDeParser selectDeParser) {
		this.expressionDeParser = expressionDeParser;
		this.selectDeParser = selectDeParser;
	}

	public ExpressionDeParser getExpressionDeParser() {
		return expressionDeParser;
	}

	public SelectDeParser getSelectDeParser() {
		return selectDeParser;
	}
}
