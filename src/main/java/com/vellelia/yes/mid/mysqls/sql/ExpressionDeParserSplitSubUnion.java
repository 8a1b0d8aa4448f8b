/*
 * Expression deparser that hands each JDBC parameter to SelectDeParserSplitSubUnion.addParameter
 * before printing it. The select deparser then files it under the common part, the current union
 * branch or the union tail.
 */
package com.vellelia.yes.mid.mysqls.sql;

import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

class ExpressionDeParserSplitSubUnion extends ExpressionDeParser {

	final SelectDeParserSplitSubUnion selectDeParser;

	ExpressionDeParserSplitSubUnion(SelectDeParserSplitSubUnion selectDeParser, StringBuffer buffer) {
		super(selectDeParser, buffer);
		this.selectDeParser = selectDeParser;
	}

	@Override
	public void visit(JdbcParameter parameter) {
		this.selectDeParser.addParameter(parameter);
		super.visit(parameter);
	}
}
