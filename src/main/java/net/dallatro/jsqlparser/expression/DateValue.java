package net.dallatro.jsqlparser.expression;

import java.sql.Date;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * A date literal, written in JDBC escape form {d '...'}.
 */
public class DateValue extends AbstractSqlElement implements Expression {
	private Date value;

	/**
	 * @param value the quoted or plain JDBC escape text of the date
	 */
	public DateValue(String value) {
		String text = value.trim();
		// Outer quotes are dropped, so the quoted and the plain form give the same date.
		if (text.startsWith("'") && text.endsWith("'")) {
			text = text.substring(1, text.length() - 1);
		}
		// Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException on anything
		// else.
		this.value = Date.valueOf(text);
	}

	public DateValue(Date value) {
		this.value = value;
	}

	public Date getValue() {
		return value;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		// Date prints as yyyy-mm-dd, so the literal comes back in escape form.
		return "{d '" + value + "'}";
	}
}
