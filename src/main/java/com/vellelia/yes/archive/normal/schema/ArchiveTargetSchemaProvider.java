/*
 * For each object key in the rule group's rule map, the data object from the global meta factory
 * supplies its schema tables. These are appended unchanged, in the map's key order, and an object
 * with no table list adds nothing.
 */
package com.vellelia.yes.archive.normal.schema;

import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Schema of an archive target database: the tables, under their own names, of every data object
 * that the rule group archives.
 */
public class ArchiveTargetSchemaProvider implements ISchemaProvider {
	private final MetaArchiveRuleGroup meta;

	public ArchiveTargetSchemaProvider(MetaArchiveRuleGroup meta) {
		this.meta = meta;
	}

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		LinkedList<MetaSchemaTable> tableList = new LinkedList<MetaSchemaTable>();
		// Only the keys of the rule map are used here, and the rules themselves do not change the
		// schema.
		for (String objectKey : meta.getObjRuleMap().keySet()) {
			MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(objectKey);
			ArrayList<MetaSchemaTable> schemeTableList = dataObject.getSchemeTableList();
			if (schemeTableList != null) {
				tableList.addAll(schemeTableList);
			}
		}
		return tableList;
	}
}
