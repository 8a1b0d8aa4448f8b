/*
 * Supplies the schema tables to maintain. By default every data object needs deploying, and no
 * key-migration data objects or main table names are supplied, so both return null.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.List;

public interface ISchemaProvider {


	public List<MetaSchemaTable> getAllTable() throws Throwable;
	
	public default boolean needDeploy(MetaDataObject meta) {return true;}
	
	public default List<MetaDataObject> getAllKeysMigrationDataObject() throws Throwable{ return null;};
	
	public default List<String> getKeysMigrationMainTableNameList() throws Throwable{ return null;};
}
