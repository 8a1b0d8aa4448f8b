/*
 * Parses a decimal literal into a double and keeps its text for printing.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * A decimal literal; the text is kept as written.
 */
public class DoubleValue extends AbstractSqlElement implements Expression {
	private double value;
	private String stringValue;

	public DoubleValue(String value) {
		// A leading plus is dropped before parsing and from the kept text, so "+1.50" gives the
		// value 1.5 and prints as 1.50.
		String text = value.startsWith("+") ? value.substring(1) : value;
		this.value = Double.parseDouble(text);
		this.stringValue = text;
	}

	public double getValue() {
		return value;
	}

	public String getStringValue() {
		return stringValue;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return stringValue;
	}
}
