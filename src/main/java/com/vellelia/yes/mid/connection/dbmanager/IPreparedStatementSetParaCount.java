/*
 * Declares a single-method contract for receiving an integer count.
 */
package com.vellelia.yes.mid.connection.dbmanager;

public interface IPreparedStatementSetParaCount {
	
	/**
	 * Implementations receive the count as given; no range is enforced here.
	 */
	public void setParameterCount(int count);
}
