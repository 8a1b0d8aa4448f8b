/*
 * Describes a data source: connection and database types, driver, URL, credentials, extra
 * properties, factory classes.
 */
package com.vellelia.yigo.mid.base;

public interface IDSNItem {
	
	int getConnectionType() ;
	int getDBType();
	String getDriver();	
	String getURL();
	String getUser();
    String getPassword();	
	String getExtProp(String key);
	String	getDBFactory();
	String	getConnectionFactoryClazz();


}
