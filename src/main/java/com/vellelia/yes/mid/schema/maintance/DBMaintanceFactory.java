/*
 * Process-wide replaceable DBMaintance that defaults to ServerDBMaintance; setInstance swaps it
 * for every later caller.
 */
package com.vellelia.yes.mid.schema.maintance;

public class DBMaintanceFactory {
	
	private static DBMaintance instance = new ServerDBMaintance();

	public final static DBMaintance getInstance(){
		return instance;
	}
	
	public final static void setInstance(DBMaintance obj){
		instance = obj;
	}
	
}
