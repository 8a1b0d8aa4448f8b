/*
 * Collects the schema tables of every data object known to the context's meta factory. getAllTable
 * walks the data object profiles, loads each full data object by its key, and appends its schema
 * tables in profile order.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DefaultSchemaProvider implements ISchemaProvider {

	/**
	 * Set once by the constructor; getAllTable reaches the VE and meta factory through it on every
	 * call.
	 */
	private DefaultContext context = null;

	public DefaultSchemaProvider(DefaultContext context) {
		this.context = context;
	}

	public List<MetaSchemaTable> getAllTable() throws Throwable {
		List<MetaSchemaTable> tableList = new LinkedList<MetaSchemaTable>();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		Iterator<MetaDataObjectProfile> it = metaFactory.getDataObjectList().iterator();
		while (it.hasNext()) {
			MetaDataObjectProfile profile = it.next();
			MetaDataObject dataObject = metaFactory.getDataObject(profile.getKey());
			ArrayList<MetaSchemaTable> tables = dataObject.getSchemeTableList();
			// A data object with a null table list adds nothing, so addAll is never called on
			// null.
			if (tables != null) {
				tableList.addAll(tables);
			}
		}
		return tableList;
	}
}
