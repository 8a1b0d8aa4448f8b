/*
 * Expression deparser that appends each JDBC parameter to a caller-supplied list as it prints it,
 * so the list follows the order of the placeholders in the rebuilt SQL.
 */
package com.vellelia.yes.mid.mysqls.sql;

import java.util.List;

import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

class ExpressionDeParserEx extends ExpressionDeParser {

	final List<JdbcParameter> parameters;

	ExpressionDeParserEx(SelectVisitor selectVisitor, StringBuffer buffer, List<JdbcParameter> parameters) {
		super(selectVisitor, buffer);
		this.parameters = parameters;
	}

	@Override
	public void visit(JdbcParameter parameter) {
		this.parameters.add(parameter);
		super.visit(parameter);
	}
}
