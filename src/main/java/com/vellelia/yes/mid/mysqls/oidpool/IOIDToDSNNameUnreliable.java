/*
 * Gets, sets and removes object-id-to-DSNTableName mappings, with no commit or rollback.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

public interface IOIDToDSNNameUnreliable {
	public DSNTableName getDSNTableName(Long oid);

	public void setOIDDSNName(Long oid, String dsnName, String tableNamePostFix);

	public void removeOIDDSNName(Long oid);
}
