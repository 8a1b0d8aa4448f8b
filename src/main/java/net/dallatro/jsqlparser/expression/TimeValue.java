package net.dallatro.jsqlparser.expression;

import java.sql.Time;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * A time literal, written in JDBC escape form {t '...'}.
 */
public class TimeValue extends AbstractSqlElement implements Expression {
	private Time value;

	/**
	 * @param value the quoted or plain JDBC escape text of the time
	 */
	public TimeValue(String value) {
		String text = value.trim();
		if (text.startsWith("'") && text.endsWith("'")) {
			text = text.substring(1, text.length() - 1);
		}
		// Time.valueOf accepts only hh:mm:ss, without fractions, and throws
		// IllegalArgumentException otherwise.
		this.value = Time.valueOf(text);
	}

	public TimeValue(Time value) {
		this.value = value;
	}

	public Time getValue() {
		return value;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		// Time prints as hh:mm:ss, so the literal comes back in escape form.
		return "{t '" + value + "'}";
	}
}
