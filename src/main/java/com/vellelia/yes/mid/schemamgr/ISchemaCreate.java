/*
 * Produces DDL strings for one table: its creation, a single index, and its partitioning.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;

public interface ISchemaCreate {
	public String createTable() throws Throwable;

	public String createIndex(MetaIndex index) throws Throwable;
	
	public String createPartition() throws Throwable;
}
