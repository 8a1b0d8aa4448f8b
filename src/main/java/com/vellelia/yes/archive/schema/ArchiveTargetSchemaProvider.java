/*
 * Builds the target schema from an archive one role at a time. For each role it reads that role's
 * prefix from the archive role collection and takes the object keys the archive holds for the
 * role. It then appends the tables of a cloned copy of each data object, with the prefix put in
 * front of every key. The result is ordered by role, then by object, then by table, and the
 * context's meta factory supplies both the prefixes and the data objects.
 */
package com.vellelia.yes.archive.schema;

import com.vellelia.yes.archive.Archive;
import com.vellelia.yes.archive.ArchiveRoleObjects;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Schema provider for the archive target: every table of every data object in each archive role,
 * renamed with that role's prefix.
 */
public class ArchiveTargetSchemaProvider implements ISchemaProvider {
	private DefaultContext context = null;
	private Archive archive = null;

	/**
	 * Builds a table named DEL_TABLE that uses its own name as key and primary key. It has a
	 * single SOID column and one index, SOID_INDEX, over that column.
	 */
	private static MetaSchemaTable newDelTable() {
		String tableName = "DEL_TABLE";
		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey(tableName);
		table.setPrimaryKey(tableName);
		MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();
		table.setColumnCollection(columnCollection);

		MetaSchemaColumn column = null;
		column = new MetaSchemaColumn();
		column.setKey("SOID");
		column.setDataType(1010);
		columnCollection.add(column);

		MetaIndexCollection indexCollection = new MetaIndexCollection();
		table.setIndexCollection(indexCollection);
		MetaIndex index = new MetaIndex();
		index.setColumns("SOID");
		index.setKey("SOID_INDEX");
		indexCollection.add(index);
		return table;
	}

	/**
	 * Both arguments are kept as given, and getAllTable dereferences each of them when it runs.
	 */
	public ArchiveTargetSchemaProvider(DefaultContext context, Archive archive) {
		this.context = context;
		this.archive = archive;
	}

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		LinkedList<MetaSchemaTable> tableList = new LinkedList<MetaSchemaTable>();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		for (String roleKey : archive.getRoleKeyList()) {
			// The prefix is looked up once per role and applied to every table of every object in
			// that role.
			String prefix = context.getVE().getMetaFactory().getArchive().getArchiveRoleCollection().get(roleKey).getPrefix();
			ArchiveRoleObjects roleImpl = this.archive.getArchiveRoleObjects(roleKey);
				for (String objectKey : roleImpl.getObjectKeys()) {
					// The data object is cloned so the prefixed keys change only the copy and not
					// the shared metadata.
					MetaDataObject dataObject = (MetaDataObject) metaFactory.getDataObject(objectKey).clone();
					ArrayList<MetaSchemaTable> schemeTableList = dataObject.getSchemeTableList();
					if (schemeTableList != null) {
						for (MetaSchemaTable schemeTable : schemeTableList) {
							// With prefix "A_" a table "ORDER" becomes "A_ORDER" in the target
							// schema.
							schemeTable.setKey(prefix + schemeTable.getKey());
						}
						// A data object with no table list contributes nothing for that role.
						tableList.addAll(schemeTableList);
					}
				}
		}
		return tableList;
	}
}
