package net.dallatro.jsqlparser.expression;

import java.sql.Timestamp;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * A timestamp literal, written in JDBC escape form {ts '...'}.
 */
public class TimestampValue extends AbstractSqlElement implements Expression {
	private Timestamp value;

	/**
	 * @param value the quoted or plain JDBC escape text of the timestamp
	 */
	public TimestampValue(String value) {
		String text = value.trim();
		if (text.startsWith("'") && text.endsWith("'")) {
			text = text.substring(1, text.length() - 1);
		}
		// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...] with up to nine fraction digits,
		// else IllegalArgumentException.
		this.value = Timestamp.valueOf(text);
	}

	public TimestampValue(Timestamp value) {
		this.value = value;
	}

	public Timestamp getValue() {
		return value;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		// The fraction is always printed, as ".0" at least, e.g. "10:00:00.0".
		return "{ts '" + value + "'}";
	}
}
