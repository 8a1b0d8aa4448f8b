package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * A quoted string literal. The value is kept without the outer quotes, doubled quotes inside are
 * kept as written, so toString gives back the literal.
 */
public class StringValue extends AbstractSqlElement implements Expression {
	private String value;

	/**
	 * @param escapedValue the literal with or without its outer quotes
	 */
	public StringValue(String escapedValue) {
		// The length check keeps a lone quote from counting as both ends; "'it''s'" is kept as
		// "it''s", and an unquoted text is taken as is.
		if (escapedValue.length() >= 2 && escapedValue.startsWith("'") && escapedValue.endsWith("'")) {
			this.value = escapedValue.substring(1, escapedValue.length() - 1);
		} else {
			this.value = escapedValue;
		}
	}

	public String getValue() {
		return value;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return "'" + value + "'";
	}
}
