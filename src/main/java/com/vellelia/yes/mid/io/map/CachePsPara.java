package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.mid.connection.dbmanager.PsPara;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Prepared statements kept by key (a data map key) while one calculation runs, so each is
 * prepared once; close releases them all.
 */
public class CachePsPara {

	/**
	 * A second put under the same key replaces the kept statement, and close only closes the
	 * statements still kept.
	 */
	private final Map<String, PsPara> paras = new HashMap<String, PsPara>();

	/**
	 * The statement kept under the key, or null.
	 */
	public PsPara getPsPara(String key) {
		return paras.get(key);
	}

	public void put(String key, PsPara para) {
		paras.put(key, para);
	}

	/**
	 * Closes every kept statement and forgets them; the first failure is thrown after all were
	 * tried.
	 */
	public void close() throws SQLException {
		SQLException error = null;
		for (PsPara para : paras.values()) {
			try {
				para.close();
			} catch (SQLException e) {
				if (error == null) {
					error = e;
				}
			}
		}
		// The map is cleared even when a close failed, so a later close does not retry those
		// statements.
		paras.clear();
		if (error != null) {
			throw error;
		}
	}
}
