/*
 * Compares one table's definition with the live database. SchemaProcess adds the returned columns
 * and indexes, and it repartitions when checkPartition returns false.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.mid.connection.DataBaseInfo;

import java.util.List;

public interface ISchemaCheck {
	public List<MetaSchemaColumn> checkTable() throws Throwable;

	public List<MetaIndex> checkIndex() throws Throwable;
	
	public boolean checkPartition(DataBaseInfo info) throws Throwable;
}
