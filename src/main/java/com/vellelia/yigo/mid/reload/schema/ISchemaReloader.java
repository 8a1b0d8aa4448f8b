/*
 * Applies database schema changes for a single data object definition.
 */
package com.vellelia.yigo.mid.reload.schema;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;

public interface ISchemaReloader {
	void reload(MetaDataObject dataObject) throws Throwable;
}
