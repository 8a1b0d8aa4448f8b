package com.vellelia.yes.mid.connection.intf;

/**
 * Sets up the data sources of a multi-database (sharded) deployment at start-up, and reacts when
 * one of them changes.
 */
public interface IMultiDSNInitialization {

	/**
	 * Builds all data sources of the deployment; doChange later acts on one key.
	 */
	public void initDSNS() throws Throwable;

	/**
	 * Called with the key of a data source whose settings changed.
	 */
	public void doChange(String key) throws Throwable;
}
