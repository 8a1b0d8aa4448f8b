/*
 * Reuses all MySqlDBManager behaviour unchanged and only reports a different database type code
 * from getDBType.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.connection.IConnectionProfile;

import java.sql.Connection;

public class MyCatDBManager extends MySqlDBManager{

	public MyCatDBManager(IConnectionProfile connectionProfile,Connection conn) {
		super(connectionProfile,conn);
	}
	
	public int getDBType() { 
		return 9;
	}
}
