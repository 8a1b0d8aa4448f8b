/*
 * Returns an IDBManager for the settings in an IConnectionProfile.
 */
package com.vellelia.yigo.mid.connection;

public interface IDBManagerFactory {
	public IDBManager getDBManager(IConnectionProfile profile) throws Throwable;
}
