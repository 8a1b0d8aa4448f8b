package com.vellelia.yes.mid.connection.dbmanager;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A prepared statement kept together with its SQL, so it can be run many times with different
 * arguments and logged with its text.
 */
public class PsPara {

	private PreparedStatement ps = null;

	private String sql = null;

	public PsPara(PreparedStatement ps, String sql) {
		this.ps = ps;
		this.sql = sql;
	}

	public PreparedStatement getPs() {
		return ps;
	}

	public String getSql() {
		return sql;
	}

	/**
	 * Closes the statement; a second call does nothing.
	 */
	public void close() throws SQLException {
		if (this.ps != null) {
			this.ps.close();
			// Clearing the field makes a second close do nothing; getPs returns null afterwards.
			this.ps = null;
		}
	}
}
