/*
 * Returns a java.sql.Connection for the settings in an IConnectionProfile.
 */
package com.vellelia.yigo.mid.connection;

import java.sql.Connection;

public interface IConnectionFactory {
	public Connection getConnection(IConnectionProfile connProfile) throws Throwable;
}
