/*
 * Turns a data object's metadata into database schema table descriptions: table keys, columns,
 * primary keys and indexes. getSchemeTableList picks the tables by secondary type. Type 6 yields
 * migration tables, split by update strategy 5 into keys, incremental, new, last-point and pre
 * tables, or otherwise main, last-point and delta tables. Other types yield each persisted table
 * with optional history copies, and types 3 and 5 add _RR and _OR rights tables. The static
 * builders create each table; getFormRightsTable builds a fixed _FR layout on its own.
 */
package com.vellelia.yes.meta.dataobject;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;

public class SchemaCreator {
	private MetaDataObject dataObject = null;

	public SchemaCreator(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}
	/**
	 * Returns the main table's bound DB name only for secondary type 6 with update strategy 5;
	 * null in every other case, including when there is no main table.
	 */
	public String getKeysMigrationMainTableName(){
		int secondaryType = this.dataObject.getSecondaryType();
		MetaTable mainTable = this.dataObject.getMainTable();
		if (mainTable == null) {
			return null;
		}
		if(secondaryType == 6 
				&& this.dataObject.getMigrationUpdateStrategy() == 5){
			return mainTable.getBindingDBTableName();
		}
		return null;
			
	}
	
	/**
	 * Same condition as the method above, but returns the data object itself instead of a table
	 * name.
	 */
	public MetaDataObject getKeysMigrationDataObject() {
		int secondaryType = this.dataObject.getSecondaryType();
		MetaTable mainTable = this.dataObject.getMainTable();
		if (mainTable == null) {
			return null;
		}
		if(secondaryType == 6 
				&& this.dataObject.getMigrationUpdateStrategy() == 5){
			return this.dataObject;
		}
		return null;
	}
	public ArrayList<MetaSchemaTable> getSchemeTableList() {
		int secondaryType = this.dataObject.getSecondaryType();
		ArrayList<MetaSchemaTable> tableList = new ArrayList<>();
		MetaTable mainTable = this.dataObject.getMainTable();
		// The null check on the main table gates both branches, yet the main table itself is only
		// emitted when the strategy is not 5.
		if (secondaryType == 6) {
			if (mainTable != null) {
				if( this.dataObject.getMigrationUpdateStrategy() != 5){
					// migration=true gives the main and last-point tables the unique _MIGR group
					// index and no SOID index; the delta table passes false and gets the SOID
					// index instead.
					tableList.add(newSchemeTable(mainTable, true, false, this.dataObject.isAutoGen()));
					MetaTable lpTable = this.dataObject.getMigrationLastPointTable();
					if (lpTable != null) {
						tableList.add(newSchemeTable(lpTable, true, false, this.dataObject.isAutoGen()));
					}
					MetaTable deltaTable = this.dataObject.getMigrationDeltaTable();
					if (deltaTable != null) {
						tableList.add(newSchemeTable(deltaTable, false, false, this.dataObject.isAutoGen()));
					}
				}else{
					// Tables are added in this order: keys, incr, new, last point, new pre, keys
					// pre. Only keys and keys pre are built as migration tables here.
					MetaTable keysTable = this.dataObject.getErpMigrationKeysTable();
					if(null != keysTable){
						tableList.add(newSchemeTable(keysTable, true, false, this.dataObject.isAutoGen()));
					}
					MetaTable incrTable = this.dataObject.getErpMigrationIncrTable();
					if(null != incrTable){
						tableList.add(newSchemeTable(incrTable, false, false, this.dataObject.isAutoGen()));
					}
					MetaTable mainTableNewTable = this.dataObject.getErpMigrationNewTable();
					if(null != mainTableNewTable){
						tableList.add(newSchemeTable(mainTableNewTable, false, false, this.dataObject.isAutoGen()));
					}
					MetaTable lpTable = this.dataObject.getMigrationLastPointTable();
					if (lpTable != null) {
						tableList.add(newSchemeTable(lpTable, false, false, this.dataObject.isAutoGen()));
					}
					MetaTable mainTableNewPreTable = this.dataObject.getErpMigrationNewPreTable();
					if(null != mainTableNewPreTable){
						tableList.add(newSchemeTable(mainTableNewPreTable, false, false, this.dataObject.isAutoGen()));
					}
					MetaTable keysPreTable = this.dataObject.getErpMigrationKeysPreTable();
					if(null != keysPreTable){
						tableList.add(newSchemeTable(keysPreTable, true, false, this.dataObject.isAutoGen()));
					}
				}
				
			}
		} else {
			// History copies are added only when a history definition exists and reports support,
			// each placed right after its source table.
			boolean hisTable = this.dataObject.getHistory() != null && this.dataObject.getHistory().isSupport();
			boolean uniqueSOID = (secondaryType == 2);
			for (MetaTable table : this.dataObject.getTableCollection()) {
				if (table.isPersist()) {
					// The unique SOID index applies only to type 2, and only to the table that is
					// the same object as the main table.
					tableList.add(newSchemeTable(table, false, uniqueSOID && mainTable == table, this.dataObject.isAutoGen()));
					if (hisTable) {
						tableList.add(newHistoryTable(table));
					}
				}
			}
			// The rights tables come after all data tables in the list.
			if (secondaryType == 3 || secondaryType == 5) { // 字典树结构类型表单需要生成权限表
				MetaTable mainMetaTable = this.dataObject.getMainTable();
				if (mainMetaTable != null) {
					tableList.add(newRRTable(mainMetaTable));
					tableList.add(newORTable(mainMetaTable));
				}
			}
		}
		return tableList;
	}

	/**
	 * Yields the same _RR and _OR tables that getSchemeTableList appends for types 3 and 5,
	 * without any data tables; an empty list for other types.
	 */
	public ArrayList<MetaSchemaTable> getDictSchemeTableList() {
		int secondaryType = this.dataObject.getSecondaryType();
		ArrayList<MetaSchemaTable> tableList = new ArrayList<>();
		if (secondaryType == 3 || secondaryType == 5) { // 字典树结构类型表单需要生成权限表
			MetaTable mainMetaTable = this.dataObject.getMainTable();
			if (mainMetaTable != null) {
				tableList.add(newRRTable(mainMetaTable));
				tableList.add(newORTable(mainMetaTable));
			}
		}
		return tableList;
	}


	/**
	 * Copies table-level properties and custom indexes first, then persisted visible columns, then
	 * appends generated indexes and the Slock column.
	 */
	static MetaSchemaTable newSchemeTable(MetaTable metaTable, boolean migration, boolean uniqueSOID,
			boolean autoGen) {

		MetaSchemaTable table = new MetaSchemaTable();
		table.setMigration(migration);
		table.setAutoGen(autoGen);
		table.setKey(metaTable.getBindingDBTableName());
		table.setPrimaryKey(metaTable.getPrimaryKey());
		table.setCaption(metaTable.getCaption());

		MetaSchemaColumnCollection columnCollection = table.getColumnCollection();

		MetaIndexCollection schemaIndexCollection = table.getIndexCollection();
		MetaIndexCollection indexCollection = metaTable.getIndexCollection();
		// 加入自定义索引
		if (indexCollection != null && indexCollection.size() > 0) {
			for (MetaIndex index : indexCollection) {
				schemaIndexCollection.add(index);
			}
		}

		String indexPrefix = metaTable.getIndexPrefix4Create();

		ArrayList<String> migrationList = new ArrayList<>();
		MetaSchemaColumn OIDColumn = null;
		boolean existPK = false;
		for (MetaColumn column : metaTable) {
			// Hidden or non-persisted columns are skipped entirely, so they appear neither as
			// columns nor in the migration index.
			if (column.isHidden() || !column.isPersist()) {
				continue;
			}

			MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
			schemaColumn.setKey(column.getBindingDBColumnName());
			schemaColumn.setCaption(column.getCaption());
			schemaColumn.setDataType(column.getDataType());
			schemaColumn.setPrecision(column.getPrecision());
			schemaColumn.setScale(column.getScale());
			schemaColumn.setLength(column.getLength());
			schemaColumn.setPK(column.isPrimaryKey());
			schemaColumn.setAutoGen(column.isAutoGen());
			schemaColumn.setDefaultValue(column.getDefaultValue());
			if (column.isPrimaryKey()) {
				existPK = true;
			}
			// OID is matched by logical key, ignoring case; it becomes the primary key only if no
			// copied column was flagged as one.
			if ("OID".equalsIgnoreCase(column.getKey())) {
				OIDColumn = schemaColumn;
			}

			columnCollection.add(schemaColumn);
			// Group columns are collected by DB column name in table order; this order decides the
			// column order of the _MIGR index.
			if (column.isGroup()) {
				migrationList.add(column.getBindingDBColumnName());
			}
		}

		if (!existPK && OIDColumn != null) {
			OIDColumn.setPK(true);
		}

		MetaColumn SOID = metaTable.getSOIDColumn();
		// Non-migration tables get an SOID index, unique only when uniqueSOID is true; migration
		// tables never get one.
		if (!migration) {
			if (SOID != null) {
				MetaIndex index = new MetaIndex();
				index.setUnique(uniqueSOID);
				// Generated index keys are the table's index prefix plus a suffix, so a prefix
				// "IX_T" gives "IX_T_SOID".
				index.setKey(indexPrefix + "_SOID");
				index.setColumns(SOID.getBindingDBColumnName());
				schemaIndexCollection.add(index);
			}
		}

		MetaColumn SrcOID = metaTable.getSrcOIDColumn();
		if (SrcOID != null) {
			MetaIndex index = new MetaIndex();
			index.setKey(indexPrefix + "_SRCO");
			index.setColumns(SrcOID.getBindingDBColumnName());
			schemaIndexCollection.add(index);
		}

		MetaColumn SrcSOID = metaTable.getSrcSOIDColumn();
		if (SrcSOID != null) {
			MetaIndex index = new MetaIndex();
			index.setKey(indexPrefix + "_SRCS");
			index.setColumns(SrcSOID.getBindingDBColumnName());
			schemaIndexCollection.add(index);
		}

		/**
		 * 将Code设置为unique
		 **/
		MetaColumn Code = metaTable.getCODE();
		// A unique CODE index is made only when the Code column has no separate DB column name or
		// one equal to its key ignoring case, and the table has source type 0 and table mode 0.
		if (Code != null && (StringUtil.isBlankOrNull(Code.getDBColumnName())
							|| Code.getKey().equalsIgnoreCase(Code.getDBColumnName()))) {
			if (metaTable.getSourceType() == 0 &&  (metaTable.getTableMode() == 0)) {
				MetaIndex index = new MetaIndex(); 
				index.setUnique(true);
				index.setKey(indexPrefix + "_CODE");
				index.setColumns(Code.getBindingDBColumnName());
				schemaIndexCollection.add(index);
			}
		}
			
			
		MetaColumn SrcLangOID = metaTable.getSrcLangOID();
		// The SrcLangOID index is added only for tables whose key ends with "_T".
		if (SrcLangOID != null && metaTable.getKey().endsWith("_T")) {
			MetaIndex index = new MetaIndex();
			index.setUnique(false);
			index.setKey(indexPrefix + "_SrcLangOID");
			index.setColumns(SrcLangOID.getBindingDBColumnName());
			schemaIndexCollection.add(index);
		}

		if (migration) {
			// A migration table with no persisted, visible group column throws
			// MIGRATION_GROUP_NOT_DEFINED instead of building an index.
			if (migrationList.isEmpty()) {
				throw new MetaException(MetaException.MIGRATION_GROUP_NOT_DEFINED,
						SimpleStringFormat.format(
								StringTable.getString(null, "", "MigrationGroupNotDefined"), metaTable.getKey()));
			}

			MetaIndex index = new MetaIndex();
			index.setKey(indexPrefix + "_MIGR");
			StringBuffer sb = new StringBuffer(migrationList.get(0));
			// Up to 16 group columns are all joined in order, so A, B, C give "A,B,C". With 17 or
			// more, the loop adds entries 1 to 14, so the index holds the first 15 names and then
			// "GroupCountField" as the sixteenth.
			if (migrationList.size() > 16) {
				// 分组字段超过16个时，索引只取前15个字段，最后一个用分组字段个数字段
				for (int i = 1; i < 15; i++) {
					sb.append(",").append(migrationList.get(i));
				}
				sb.append(",").append("GroupCountField");
			} else {
				for (int i = 1; i < migrationList.size(); i++) {
					sb.append(",");
					sb.append(migrationList.get(i));
				}
			}
			index.setColumns(sb.toString());
			index.setUnique(true);
			schemaIndexCollection.add(index);
		}

		// Every table from this method ends with a "Slock" column of type 1001, placed after all
		// metadata columns.
		MetaSchemaColumn slockColumn = new MetaSchemaColumn();
		slockColumn.setKey("Slock");
		slockColumn.setDataType(1001);
		columnCollection.add(slockColumn);

		return table;
	}

	/**
	 * Builds a history copy keyed by the table's history name, with the primary key name suffixed
	 * "_HIS" when one is set.
	 */
	static MetaSchemaTable newHistoryTable(MetaTable metaTable) {

		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey(metaTable.getHistoryTableName());

		String primaryKey = metaTable.getPrimaryKey();
		if (primaryKey != null && !primaryKey.isEmpty()) {
			table.setPrimaryKey(primaryKey + "_HIS");
		}
		table.setCaption(metaTable.getCaption());
		MetaSchemaColumnCollection columnCollection = table.getColumnCollection();
		MetaIndexCollection indexCollection = table.getIndexCollection();
		String indexPrefix = metaTable.getIndexPrefix4Create();

		for (MetaColumn column : metaTable) {
			// Every column except one whose DB name is VERID (ignoring case) is copied, hidden or
			// non-persisted ones included; unlike newSchemeTable, PK flags and default values are
			// not copied.
			if (!"VERID".equalsIgnoreCase(column.getDBColumnName())) {

				MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
				schemaColumn.setKey(column.getBindingDBColumnName());
				schemaColumn.setCaption(column.getCaption());
				schemaColumn.setDataType(column.getDataType());
				schemaColumn.setPrecision(column.getPrecision());
				schemaColumn.setScale(column.getScale());
				schemaColumn.setLength(column.getLength());
				schemaColumn.setAutoGen(column.isAutoGen());

				columnCollection.add(schemaColumn);
			}
		}

		MetaSchemaColumn slockColumn = new MetaSchemaColumn();
		slockColumn.setKey("Slock");
		slockColumn.setDataType(1001);
		columnCollection.add(slockColumn);

		// HVER and HVERM follow Slock as the last three columns; HVER is also the second column of
		// the SOID index below.
		MetaSchemaColumn verColumn = new MetaSchemaColumn();
		verColumn.setKey("HVER");
		verColumn.setDataType(1001);
		columnCollection.add(verColumn);

		MetaSchemaColumn verColumn4m = new MetaSchemaColumn();
		verColumn4m.setKey("HVERM");
		verColumn4m.setDataType(1001);
		columnCollection.add(verColumn4m);

		MetaColumn SOIDColumn = metaTable.getSOIDColumn();
		if (SOIDColumn != null) {
			MetaIndex index = new MetaIndex();
			index.setKey(indexPrefix + "HIS_SOID_HVER");
			index.setColumns(SOIDColumn.getBindingDBColumnName() + ",HVER");
			indexCollection.add(index);
		}

		return table;
	}

	/**
	 * Builds the role rights table: RoleID and DictID are both flagged PK, FormKey has length 128,
	 * and three flag columns follow.
	 */
	static MetaSchemaTable newRRTable(MetaTable metaTable) {
		String rrTableName = metaTable.getBindingDBTableName() + "_RR";// 根据表名+_RR命名表格
		MetaSchemaTable rrTable = new MetaSchemaTable();
		rrTable.setKey(rrTableName);

		String primaryKey = metaTable.getPrimaryKey();// 设定主键
		if (primaryKey != null && !primaryKey.isEmpty()) {
			rrTable.setPrimaryKey(primaryKey + "_RR");
		}

		// The table gets a new column collection set explicitly, rather than filling
		// getColumnCollection as newSchemeTable does.
		MetaSchemaColumnCollection rrColumnCollection = new MetaSchemaColumnCollection();// 创建RR表字段集
		rrTable.setColumnCollection(rrColumnCollection);

		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey("RoleID");
		column.setDataType(1010);
		column.setPK(true);
		rrColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("FormKey");
		column.setDataType(1002);
		column.setLength(128);
		rrColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("DictID");
		column.setDataType(1010);
		column.setPK(true);
		rrColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("HasRights");
		column.setDataType(1001);
		rrColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("HasRead");
		column.setDataType(1001);
		rrColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("HasWrite");
		column.setDataType(1001);
		rrColumnCollection.add(column);

		return rrTable;
	}

	/**
	 * Same layout as the _RR table, with OperatorID in place of RoleID and the suffix "_OR".
	 */
	static MetaSchemaTable newORTable(MetaTable metaTable) {
		String orTableName = metaTable.getBindingDBTableName() + "_OR";// 根据表名+_OR命名表格
		MetaSchemaTable orTable = new MetaSchemaTable();
		orTable.setKey(orTableName);

		String primaryKey = metaTable.getPrimaryKey();// 设定主键
		if (primaryKey != null && !primaryKey.isEmpty()) {
			orTable.setPrimaryKey(primaryKey + "_OR");
		}
		MetaSchemaColumnCollection orColumnCollection = new MetaSchemaColumnCollection();// 创建OR表字段集
		orTable.setColumnCollection(orColumnCollection);

		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey("OperatorID");
		column.setDataType(1010);
		column.setPK(true);
		orColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("FormKey");
		column.setDataType(1002);
		column.setLength(128);
		orColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("DictID");
		column.setDataType(1010);
		column.setPK(true);
		orColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("HasRights");
		column.setDataType(1001);
		orColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("HasRead");
		column.setDataType(1001);
		orColumnCollection.add(column);

		column = new MetaSchemaColumn();
		column.setKey("HasWrite");
		column.setDataType(1001);
		orColumnCollection.add(column);

		return orTable;
	}

	/**
	 * Returns null when there is no data object or no main table; otherwise an _FR table with OID
	 * as its only PK column.
	 */
	public MetaSchemaTable getFormRightsTable() {
		if (dataObject == null) {
			return null;
		}
		MetaTable mainTable = this.dataObject.getMainTable();
		if (mainTable == null) {
			return null;
		}
		String frTableKey = mainTable.getBindingDBTableName() + "_FR";

		MetaSchemaTable frTable = new MetaSchemaTable();
		frTable.setKey(frTableKey);

		MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();
		frTable.setColumnCollection(columnCollection);

		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey("OID");
		column.setDataType(1010);
		column.setPK(true);
		columnCollection.add(column);
		// Each column's auto-gen flag follows the data object's, set after the column has been
		// added to the collection.
		column.setAutoGen(this.dataObject.isAutoGen());

		column = new MetaSchemaColumn();
		column.setKey("SOID");
		column.setDataType(1010);
		columnCollection.add(column);
		column.setAutoGen(this.dataObject.isAutoGen());

		// 操作员ID
		column = new MetaSchemaColumn();
		column.setKey("OperatorID");
		column.setDataType(1010);
		columnCollection.add(column);
		column.setAutoGen(this.dataObject.isAutoGen());

		// 操作权限
		column = new MetaSchemaColumn();
		column.setKey("OptRights");
		column.setDataType(1011);
		columnCollection.add(column);
		column.setAutoGen(this.dataObject.isAutoGen());

		// 启用权限，用于控制操作按钮、新增行、删除行等启用与不启用
		column = new MetaSchemaColumn();
		column.setKey("Enables");
		column.setDataType(1011);
		columnCollection.add(column);
		column.setAutoGen(this.dataObject.isAutoGen());

		// 可视权限，用于控制控件、分栏标签页等显示与隐藏
		column = new MetaSchemaColumn();
		column.setKey("unVisible");
		column.setDataType(1011);
		columnCollection.add(column);
		column.setAutoGen(this.dataObject.isAutoGen());

		// 权限起作用的站点
		column = new MetaSchemaColumn();
		column.setKey("RightsSite");
		column.setDataType(1011);
		columnCollection.add(column);
		column.setAutoGen(this.dataObject.isAutoGen());

		return frTable;
	}
}
