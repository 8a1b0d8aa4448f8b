/*
 * Parses an integer literal once, when it is built, and keeps both the long value and its text.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * An integer literal; the text is kept as written.
 */
public class LongValue extends AbstractSqlElement implements Expression {
	private long value;
	private String stringValue;

	public LongValue(String value) {
		// Only a leading "+" is dropped, so "+42" stores 42 and the text "42", while "-7" keeps
		// its sign. Text outside the long range makes parseLong throw NumberFormatException.
		String text = value.startsWith("+") ? value.substring(1) : value;
		this.value = Long.parseLong(text);
		this.stringValue = text;
	}

	public long getValue() {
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
