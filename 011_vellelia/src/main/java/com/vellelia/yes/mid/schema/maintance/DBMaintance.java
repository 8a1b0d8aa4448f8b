/*
 * Contract for running schema maintenance from a table provider against one database manager.
 */
package com.vellelia.yes.mid.schema.maintance;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.mid.connection.IDBManager;

public interface DBMaintance {
	
	void maintance(ISchemaProvider provider,IDBManager dbManager) throws Throwable ;

}
