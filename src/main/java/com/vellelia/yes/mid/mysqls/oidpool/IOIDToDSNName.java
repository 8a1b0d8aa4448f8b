/*
 * Declares lookups of a DSNTableName for an object id, by table name and Group or by head/detail
 * tables, plus setters recording such mappings and commit and rollback calls.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;

public interface IOIDToDSNName {

	public DSNTableName getDSNTableName(Long oid, String tableName, Group group) throws Throwable;
	
	public DSNTableName getDSNTableName(Long oid, OneOrMultiValue<HeadDetailTable> headDetailTables) throws Throwable ;

	public void setOIDDSNName(Long oid, String dsnName, String tableNamePostFix);

	public void commit() throws Throwable;

	public void rollback();

	/**
	 * Overload taking a newDSNName besides the current dsnName.
	 */
	public void setOIDDSNName(Long oid, String dsnName, String tableNamePostFix, String newDSNName);

	public void setOIDDSNName(Long oid, DSNTableName dsnTableName);
}
