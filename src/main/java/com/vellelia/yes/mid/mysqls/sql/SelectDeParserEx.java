/*
 * Select deparser that adds the LIMIT offset and row-count JDBC parameters to the shared list,
 * since the expression deparser does not visit them there. They are added before the LIMIT is
 * printed, offset first, then row count.
 */
package com.vellelia.yes.mid.mysqls.sql;

import java.util.List;

import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

class SelectDeParserEx extends SelectDeParser {

	final List<JdbcParameter> parameters;

	SelectDeParserEx(List<JdbcParameter> parameters) {
		this.parameters = parameters;
	}

	@Override
	public void deparseLimit(Limit limit) {
		// limit后跟jdbcParameter不能在ExpressionDeParser中visit，直接避过
		if (limit.isOffsetJdbcParameter()) {
			parameters.add(limit.getOffsetJdbcParameterValue());
		}
		if (limit.isRowCountJdbcParameter()) {
			parameters.add(limit.getRowCountJdbcParameterValue());
		}
		super.deparseLimit(limit);
	}
}
