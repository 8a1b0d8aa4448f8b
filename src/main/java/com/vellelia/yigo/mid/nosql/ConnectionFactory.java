package com.vellelia.yigo.mid.nosql;

/**
 * Holds the nosql connection factory of the server (the Redis one when a cache uses Redis); set at
 * start by MidSystemInit.
 */
public class ConnectionFactory {

	/**
	 * Null until setInstance runs, and it stays null when nothing sets it.
	 */
	private static IConnectionFactory instance = null;

	public static void setInstance(IConnectionFactory factory) {
		instance = factory;
	}

	public static IConnectionFactory getInstance() {
		return instance;
	}
}
