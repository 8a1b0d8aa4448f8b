/*
 * Builds schema tables for every persisted table that MetaTableCache reports as containing a given
 * column, so schema maintenance can create or alter them. getAllTable picks the tables and hands
 * each one to newSchemeTable. newSchemeTable copies the table's keys, caption, persisted columns
 * and declared indexes. It then adds indexes on the SOID, source OID and source SOID columns, adds
 * a unique index over the group columns when migrating, and appends an Slock column.
 */
package com.vellelia.yes.design.cmd;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

class UnknownColumnSchemaProvider implements ISchemaProvider {

	private String unknownColumn;
	
	public UnknownColumnSchemaProvider(String noFoundColumnName) {
		this.unknownColumn = noFoundColumnName;
	}
	
	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		List<MetaTable> metaTables = MetaTableCache.getMetaTablesByColumn(unknownColumn);
		// Returns null rather than an empty list when no table holds the column.
		if (CollectionUtils.isEmpty(metaTables)) {
			return null;
		}
		
		int length = metaTables.size();
		List<MetaSchemaTable> result = new ArrayList<>(length);
		MetaTable metaTable;
		for(int i=0;i<length;i++) {
			metaTable = metaTables.get(i);
			if(metaTable.isPersist()) {
				// Always built as a non-migration table with a non-unique SOID index and without
				// the auto-generate flag.
				MetaSchemaTable metaSchemaTable = newSchemeTable(metaTable, false, false, false);
				result.add(metaSchemaTable);
			}
		}
		
		return result;
	}
	
	/**
	 * isMigration skips the SOID index and requires a unique group-column index, uniqueSOID makes
	 * the SOID index unique, and isDBInit becomes the table's auto-generate flag.
	 */
	static MetaSchemaTable newSchemeTable(MetaTable srcTable, boolean isMigration, boolean uniqueSOID, boolean isDBInit) {
		MetaSchemaTable table = new MetaSchemaTable();
		table.setMigration(isMigration);
		table.setAutoGen(isDBInit);
		table.setKey(srcTable.getBindingDBTableName());
		table.setPrimaryKey(srcTable.getPrimaryKey());
		table.setCaption(srcTable.getCaption());
		// add column
		MetaSchemaColumnCollection columnCollection = table.getColumnCollection();
		
		// update schema index collection by table index collection
		// restore all index from MetaTable
		MetaIndexCollection schemaIndexCollection = table.getIndexCollection();
		MetaIndexCollection indexCollection = srcTable.getIndexCollection();
		// Declared indexes are added before the generated ones; a null or empty collection adds
		// nothing.
		if (indexCollection != null && indexCollection.size() > 0) {
			for (MetaIndex index : indexCollection) {
				schemaIndexCollection.add(index);
			}
		}
		
		// Every generated index key is this prefix plus a suffix; for example, prefix "T1" yields
		// "T1_SOID" and "T1_SRCO".
		String indexPrefix = srcTable.getIndexPrefix4Create();

		List<String> migrationList = new ArrayList<String>();
		MetaSchemaColumn OIDColumn = null;
		boolean existPK = false;
		for (MetaColumn srcColumn : srcTable) {
			// Skipped columns are left out of the schema, cannot count as a primary key and cannot
			// serve as the OID fallback.
			if (srcColumn.isHidden() || !srcColumn.isPersist()) continue;
			MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
			schemaColumn.setKey(srcColumn.getBindingDBColumnName());
			schemaColumn.setCaption(srcColumn.getCaption());
			schemaColumn.setDataType(srcColumn.getDataType());
			schemaColumn.setPrecision(srcColumn.getPrecision());
			schemaColumn.setScale(srcColumn.getScale());
			schemaColumn.setLength(srcColumn.getLength());
			schemaColumn.setPK(srcColumn.isPrimaryKey());
			schemaColumn.setAutoGen(srcColumn.isAutoGen());
			// without a declared primary key, the OID column becomes the PK
			if (srcColumn.isPrimaryKey()) {
				existPK = true;
			}
			// The OID check uses the column's metadata key ignoring case, while the schema column
			// is keyed by its binding database column name.
			if ("OID".equalsIgnoreCase(srcColumn.getKey())) {
				OIDColumn = schemaColumn;
			}
			columnCollection.add(schemaColumn);
			if (srcColumn.isGroup()) {
				migrationList.add(srcColumn.getBindingDBColumnName());
			}
		} // end for
		// The OID column becomes the primary key only when no persisted column was flagged as one.
		if (!existPK && OIDColumn != null) {
			OIDColumn.setPK(true);
		}
		// index on SOID, skipped for migration tables
		MetaColumn SOID = srcTable.getSOIDColumn();
		// The SOID index is added only for non-migration tables that have an SOID column.
		if (!isMigration && SOID != null) {
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setUnique(uniqueSOID);
			metaIndex.setKey(indexPrefix + "_SOID");
			metaIndex.setColumns(SOID.getBindingDBColumnName());
			schemaIndexCollection.add(metaIndex);
		}
		// index on the source OID column
		MetaColumn SrcOID = srcTable.getSrcOIDColumn();
		if (SrcOID != null) {
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setKey(indexPrefix + "_SRCO");
			metaIndex.setColumns(SrcOID.getBindingDBColumnName());
			schemaIndexCollection.add(metaIndex);
		}
		// index on the source SOID column
		MetaColumn SrcSOID = srcTable.getSrcSOIDColumn();
		if (SrcSOID != null) {
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setKey(indexPrefix + "_SRCS");
			metaIndex.setColumns(SrcSOID.getBindingDBColumnName());
			schemaIndexCollection.add(metaIndex);
		}
		// migration tables need a unique index over their group columns
		if (isMigration) {
			// A migration table with no persisted, visible group column raises a MetaException
			// naming the table's key.
			if (migrationList.isEmpty()) {
				throw new MetaException(MetaException.MIGRATION_GROUP_NOT_DEFINED,
						SimpleStringFormat.format(StringTable.getString(null, "", "MigrationGroupNotDefined"), new Object[]{srcTable.getKey()}));
			}
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setKey(indexPrefix + "_MIGR");
			// Group columns A, B and C give the index column list "A,B,C".
			StringBuffer sb = new StringBuffer(migrationList.get(0));
			for (int i = 1; i < migrationList.size(); i++) {
				sb.append(",");
				sb.append(migrationList.get(i));
			}
			metaIndex.setColumns(sb.toString());
			metaIndex.setUnique(true);
			schemaIndexCollection.add(metaIndex);
		}
		// Slock is appended to every table, after all copied columns, with only its key and data
		// type set.
		MetaSchemaColumn slockColumn = new MetaSchemaColumn();
		slockColumn.setKey("Slock");
		slockColumn.setDataType(1001);
		columnCollection.add(slockColumn);
		
		return table;
	}
}
