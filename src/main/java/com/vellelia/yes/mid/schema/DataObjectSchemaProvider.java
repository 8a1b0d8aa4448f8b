/*
 * Supplies the schema tables of the data object given at construction, passing on its list as
 * returned.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.List;

public class DataObjectSchemaProvider implements ISchemaProvider {
	private MetaDataObject dataObject;

	public DataObjectSchemaProvider(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		return dataObject.getSchemeTableList();
	}

}
