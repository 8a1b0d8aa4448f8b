/*
 * Holds the TOP clause of a select: a row count, whether that count is a "?" placeholder, and
 * whether it is a percentage.
 */
package net.dallatro.jsqlparser.statement.select;

/**
 * TOP n [PERCENT] of a SQL Server select; n may be a "?" placeholder.
 */
public class Top {
	private long rowCount;
	private boolean rowCountJdbcParameter = false;
	private boolean percentage = false;

	public long getRowCount() {
		return rowCount;
	}

	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}

	public boolean isRowCountJdbcParameter() {
		return rowCountJdbcParameter;
	}

	public void setRowCountJdbcParameter(boolean rowCountJdbcParameter) {
		this.rowCountJdbcParameter = rowCountJdbcParameter;
	}

	public boolean isPercentage() {
		return percentage;
	}

	public void setPercentage(boolean percentage) {
		this.percentage = percentage;
	}

	@Override
	public String toString() {
		// With the placeholder flag set the stored count is ignored; rowCount 10 with percentage
		// gives "TOP 10 PERCENT", and with the flag also set it gives "TOP ? PERCENT".
		return "TOP " + (rowCountJdbcParameter ? "?" : String.valueOf(rowCount)) + (percentage ? " PERCENT" : "");
	}
}
