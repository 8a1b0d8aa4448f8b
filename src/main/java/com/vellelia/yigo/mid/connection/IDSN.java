/*
 * Lets an object carry a string key that can be set and read back.
 */
package com.vellelia.yigo.mid.connection;

public interface IDSN {

	public void setKey(String key);
	
	public String getKey();
	
}
