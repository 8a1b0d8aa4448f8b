/*
 * Read-only description of a connection: a key, a connection kind coded 0 to 2 with lower-case
 * names, a database code, driver, URL, credentials, extra named properties and a factory class
 * name.
 */
package com.vellelia.yigo.mid.connection;

public interface IConnectionProfile {

	public final static int JDBC = 0;
	public final static int DBCP = 1;
	public final static int JNDI = 2;

	public final static String S_JDBC = "jdbc";
	public final static String S_DBCP = "dbcp";
	public final static String S_JNDI = "jndi";

	public String getKey();

	public int getConnectionType();

	public int getDBType();

	public String getDriver();

	public String getURL();

	public String getUser();

	public String getPassword();

	public String[] getExtPropNames();

	public String getExtProp(String key);

	public String getConnectionFactoryClazz();

}
