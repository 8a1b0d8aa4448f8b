/*
 * Builds a single in-memory index from the metadata factory. It holds every data object reachable
 * through form data sources or the data-object list, plus a case-insensitive map from bound
 * database table name to the data objects that persist into that table. The holder class creates
 * the one instance on the first getInstance call, and its constructor runs init on the global
 * factory. The static helpers then query that instance. Column lists per table are put together on
 * demand from the indexed objects and kept in a cache.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

import com.vellelia.erp.mid.util.ProcessKeysMigrateDataObject;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class DataObjects {
	/**
	 * Holds the collected objects except those with embed tables and no table collection; init
	 * replaces the list on each call.
	 */
	List<MetaDataObject> allDataObjects;
	// key-tableName, value-List<MetaDataObject>
	HashMapIgnoreCase<List<MetaDataObject>> tableNameToDataObjects;

	/**
	 * Takes the global factory when one is registered and otherwise the one from the mid global
	 * environment. A failure in init is rethrown unchanged, so it surfaces through the holder's
	 * class initialization and getInstance fails.
	 */
	private DataObjects() {//TODO 暂时用globalInstance，yigo能否提供工具注册全局实例??
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		if (factory == null) {
			factory = MidGlobalEnv.getInstance().getMetaFactory();
		}
		try {
			initFromFactory(factory);
		} catch (Throwable e) {
			ExceptionUtils.rethrow(e);
		}
	}

	/**
	 * Initialization-on-demand holder: the JVM builds the instance once, on the first getInstance
	 * call, under its thread-safe class initialization.
	 */
	private static class DataObjectsHolder {
		private final static DataObjects instance = new DataObjects();
	}

	public static DataObjects getInstance() throws Throwable {
		return DataObjectsHolder.instance;
	}

	/**
	 * Sorts the indexed table names by how many objects use them and walks the column list of
	 * every table, which fills columnsCache for all indexed tables.
	 */
	public void report() throws Throwable {
		List<String> tableNames = new ArrayList<>(tableNameToDataObjects.keySet());
		// Comparing o2's count to o1's gives descending order, e.g. a table used by 5 objects
		// sorts before one used by 2.
		tableNames.sort(new Comparator() {

			public int compareBySize(String o1, String o2) {
				return Integer
						.valueOf(tableNameToDataObjects.get(o2).size())
						.compareTo(
								tableNameToDataObjects.get(o1).size());
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareBySize((String) o1, (String) o2);
			}

		});
		int maxNum = Math.min(40, tableNames.size());
		for (int i = 0; i < maxNum; i++) {
			String tableName = tableNames.get(i);
			List<MetaDataObject> list = this.tableNameToDataObjects.get(tableName);
		}

		int cnt = 0;
		for (String tableName : tableNames) {
			LinkedHashMapIgnoreCase<MetaColumn> columns = getColumnsByTableName(tableName);
			cnt += columns.size();
		}
	}

	/**
	 * Table names match ignoring case, so "T_A" and "t_a" share one list; an object already in the
	 * list (by equals) is not added twice.
	 */
	private void addToTableIndex(String tableName, MetaDataObject dataObj) {
		if (tableNameToDataObjects == null) {
			tableNameToDataObjects = new HashMapIgnoreCase<>();
		}
		List<MetaDataObject> dataObjs = tableNameToDataObjects.get(tableName);
		if (dataObjs == null) {
			dataObjs = new ArrayList<>();
			tableNameToDataObjects.put(tableName, dataObjs);
		}
		if (dataObjs.contains(dataObj) == false) {
			dataObjs.add(dataObj);
		}
	}

	private void initFromFactory(IMetaFactory factory) throws Throwable {
		init(factory, false);
	}

	/**
	 * 从factory收集必要的信息
	 * @param factory 元数据工厂，可以传入globalInstance，也可以传入自建的factory
	 * @param updateMigrationKeys 是否同时更新迁移数据对象的分组字段
	 */
	public void init(IMetaFactory factory, boolean updateMigrationKeys) throws Throwable {
		allDataObjects = new ArrayList<>();
		List<MetaDataObject> dataObjects = collectDataObjects(factory);
		for (MetaDataObject dataObj : dataObjects) {
			// Such objects are also kept out of allDataObjects, so nothing from them is indexed
			// here.
			if (dataObj.getTableCollection() == null && dataObj.getEmbedTables() != null) { // 分布式数据窗体，留给表分组处理
				continue;
			}
			allDataObjects.add(dataObj);
			// Only persistent tables of the collection are indexed, under their bound database
			// table name rather than their key.
			if (dataObj.getTableCollection() != null) {
				for (MetaTable table : dataObj.getTableCollection()) {
					if (table.isPersist()) {
						addToTableIndex(table.getBindingDBTableName(), dataObj);
					}
				}
			}
			if (dataObj.getEmbedTables() != null) {
				for (MetaEmbedTable embedTable : dataObj.getEmbedTables()) {
					// The embedded table is resolved through its own data object from the factory,
					// but it is indexed under the embedding dataObj, so a lookup by that table
					// also returns the embedding object.
					MetaDataObject embedDataObj = factory.getDataObject(embedTable.getObjectKey());
					MetaTable table = embedDataObj.getTable(embedTable.getTableKeys());
					if (table.isPersist()) {
						addToTableIndex(table.getBindingDBTableName(), dataObj);
					}
				}
			}

			// 迁移类数据对象，其迁移相关的表也要登记
			if (dataObj.getSecondaryType().intValue() == 6) {
				MetaTable oldTable = dataObj.getErpMigrationNewTable();
				if (oldTable != null) {
					addToTableIndex(oldTable.getBindingDBTableName(), dataObj);
				}
				oldTable = dataObj.getErpMigrationIncrTable();
				if (oldTable != null) {
					addToTableIndex(oldTable.getBindingDBTableName(), dataObj);
				}
				oldTable = dataObj.getErpMigrationKeysTable();
				if (oldTable != null) {
					addToTableIndex(oldTable.getBindingDBTableName(), dataObj);
				}
				MetaTable newTable = dataObj.getMigrationLastPointTable();
				if (newTable != null) {
					addToTableIndex(newTable.getBindingDBTableName(), dataObj);
				}


				MetaTable preTable = dataObj.getErpMigrationKeysPreTable();
				if (preTable != null) {
					addToTableIndex(preTable.getBindingDBTableName(), dataObj);
				}
				preTable = dataObj.getErpMigrationNewPreTable();
				if (preTable != null) {
					addToTableIndex(preTable.getBindingDBTableName(), dataObj);
				}

				// Runs only on request and only after this object's tables are indexed.
				if (updateMigrationKeys) {
					updateMigrationKeys(dataObj);
				}
			}
		}
	}

	public List<MetaDataObject> getAllDataObject() {
		return allDataObjects;
	}

	/**
	 * Form data sources are read first, then the data-object list; the contains check keeps one
	 * entry per object, so an object reached both ways stays at its form position.
	 */
	private static List<MetaDataObject> collectDataObjects(IMetaFactory factory) throws Throwable {
		List<MetaDataObject> dataObjs = new ArrayList<>();
		for (MetaFormProfile profile : factory.getMetaFormList()) {
			String formKey = profile.getKey();
			MetaForm form = factory.getMetaForm(formKey);
			MetaDataSource ds = form.getDataSource();
			if (ds != null) {
				MetaDataObject dataObj = ds.getDataObject();
				if (dataObj != null && dataObjs.contains(dataObj) == false) {
					dataObjs.add(dataObj);
				}
			}
		}
		for (MetaDataObjectProfile profile : factory.getDataObjectList()) {
			String key = profile.getKey();
			MetaDataObject dataObj = factory.getDataObject(key);
			if (dataObj != null && dataObjs.contains(dataObj) == false) {
				dataObjs.add(dataObj);
			}
		}
		return dataObjs;
	}

	/**
	 * Returns an empty list only when nothing at all has been indexed; for an unknown name it
	 * returns the map's result for a missing key, which the callers below check for null.
	 */
	public List<MetaDataObject> getDataObjectsByTableName(String tableName) {
		if (tableNameToDataObjects == null) {
			return Collections.emptyList();
		}
		return tableNameToDataObjects.get(tableName);
	}

	/**
	 * Keyed ignoring case; a null result is stored too, but since get then also returns null, such
	 * a table is rebuilt on each call.
	 */
	private HashMapIgnoreCase<LinkedHashMapIgnoreCase<MetaColumn>> columnsCache = new HashMapIgnoreCase<>();

	/**
	 * Merges visible persistent columns from every table whose key matches tableName, across all
	 * objects indexed for it. The first column seen per database column name wins, so earlier
	 * objects take precedence. The result is null when no object is indexed, or an empty map when
	 * objects exist but no table matches.
	 */
	public LinkedHashMapIgnoreCase<MetaColumn> getColumnsByTableName(String tableName) {
		LinkedHashMapIgnoreCase<MetaColumn> columns = columnsCache.get(tableName);
		if (columns == null) {
			List<MetaDataObject> dataObjs = getDataObjectsByTableName(tableName);
			if (dataObjs != null) { // 分布式窗体，暂不考虑，留给表分组处理
				for (MetaDataObject dataObj : dataObjs) {
					// Every table is passed on; addPersistColumns keeps only those whose key
					// equals tableName ignoring case.
					for (MetaTable table : dataObj.getTableCollection()) {
						// columns来自MetaTableCollection，而不是MetaDataobject的column缓存
						if (columns == null) {
							columns = new LinkedHashMapIgnoreCase<>();
						}
						addPersistColumns(tableName, columns, table);
					}
					// For migration-type objects the last-point table is merged too; the new,
					// incremental and keys tables join only when the update strategy value is 5.
					if (dataObj.getSecondaryType().intValue() == 6) {
						if (columns == null) {
							columns = new LinkedHashMapIgnoreCase<>();
						}
						addPersistColumns(tableName, columns, dataObj.getMigrationLastPointTable());
						if (dataObj.getMigrationUpdateStrategy().intValue() == 5) {
							addPersistColumns(tableName, columns, dataObj.getErpMigrationNewTable());
							addPersistColumns(tableName, columns, dataObj.getErpMigrationIncrTable());
							addPersistColumns(tableName, columns, dataObj.getErpMigrationKeysTable());
						}
					}
				}
			}
			columnsCache.put(tableName, columns);
		}
		return columns;
	}

	/**
	 * A table is matched by its key, not its bound database name. Columns are keyed by their
	 * database column name, and an existing entry is never overwritten. A null table adds nothing.
	 */
	private static void addPersistColumns(String tableName, LinkedHashMapIgnoreCase<MetaColumn> columns, MetaTable table) {
		if (table != null && table.getKey().equalsIgnoreCase(tableName)) {
			for (MetaColumn column : table) {
				if (!column.isHidden() && column.isPersist()) {
					String dbCOlumnName = column.getBindingDBColumnName();
					if (!columns.containsKey(dbCOlumnName)) {
						columns.put(dbCOlumnName, column);
					}
				}
			}
		}
	}

	/**
	 * Tries the exact lookup first, then scans persistent tables ignoring case; the first match
	 * wins, and the result is null if none matches.
	 */
	public static MetaTable getMetaTableByTableNameIgnoreCase(MetaDataObject dataObj, String tableKey) {
		MetaTable metaTable = dataObj.getTable(tableKey);
		if (metaTable == null) {//key-projectkey 大小写不一致
			for (MetaTable table : dataObj.getTableCollection()) {
				if (table.isPersist() && table.getKey().equalsIgnoreCase(tableKey)) {
					metaTable = table;
					break;
				}
			}
		}
		return metaTable;
	}

	/**
	 * Returns the first object whose first table key is tableName and that also holds tableKey.
	 * Order follows the index. A table name that is not indexed returns null.
	 */
	public static MetaDataObject getDataObject(String tableName, String tableKey) throws Throwable {
		List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(tableName);
		if (dataObjects == null) {
			return null;
		}
		for (MetaDataObject dataObject : dataObjects) {
			// 第一张表须为指定的主表
			MetaTable headTable = dataObject.getTableCollection().get(0);
			if (headTable.getKey().equalsIgnoreCase(tableName) && getMetaTableByTableNameIgnoreCase(dataObject, tableKey) != null) {
				return dataObject;
			}
		}
		return null;
	}

	/**
	 * Gives the distinct head-table keys in index order, e.g. objects headed by A, B, A give [A,
	 * B]; a table that is not indexed gives a new empty list.
	 */
	public static List<String> getHeadTableNames(String tableName) throws Throwable {
		List<MetaDataObject> dataObjects = getInstance().getDataObjectsByTableName(tableName);
		if (dataObjects == null) {
			return new ArrayList<>();
		}
		int cnt = dataObjects.size();
		List<String> headTableNames = new ArrayList<>(cnt);
		for (int i = 0; i < cnt; i++) {
			MetaDataObject dataObject = dataObjects.get(i);
			String headTableName = dataObject.getTableCollection().get(0).getKey();
			if (headTableNames.contains(headTableName) == false) {
				headTableNames.add(headTableName);
			}
		}
		return headTableNames;
	}

	/**
	 * 判断表在所有使用它的数据对象中是否都是主表
	 */
	public static boolean isHeadTable(String tableName) throws Throwable {
		List<MetaDataObject> dataObjects = getInstance().getDataObjectsByTableName(tableName);
		if (dataObjects == null) {
			return false;
		}
		int cnt = dataObjects.size();
		for (int i = 0; i < cnt; i++) {
			MetaDataObject dataObject = dataObjects.get(i);
			// With a main table, its bound database name must equal tableName. Without one, only
			// the first non-persistent table is checked, and a name match there makes the result
			// false.
			MetaTable mainTable = dataObject.getMainTable();
			if (mainTable == null) {
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				int tableCnt = tableCollection.size();
				for (int j = 0; j < tableCnt; j++) {
					MetaTable table = tableCollection.get(j);
					if (!table.isPersist()) {
						if (tableName.equalsIgnoreCase(table.getBindingDBTableName())) {
							return false;
						}
						break; //只关注第一张非持久化表
					}
				}
			} else {
				if (tableName.equalsIgnoreCase(mainTable.getBindingDBTableName()) == false) {
					return false;
				}
			}
		}
		// False for a table with no using objects. A table that is not indexed also returns false.
		return cnt > 0;
	}

	/**
	 * 当前线程中的表单是否为工具表单
	 */
	public static boolean isNoBusinessForm() {
		// Reads the form key from the thread-local map under a fixed key; a null value gives
		// false.
		String formKey = "FormKeyInThreadLocal";
		String formKeyVal = (String) MidVEUtil.getThreadLocalData().get(formKey);
		return "SU_ToolsForm".equalsIgnoreCase(formKeyVal);
	}

	private static void updateMigrationKeys(MetaDataObject dataObject) throws Throwable {
		// Acts only when sharding DSN items exist and the strategy value is 5. It updates the
		// group column keys and then removes the MigrationStruct entry for this object's key.
		if (!MdbDSNItems.instance.isEmpty() && dataObject.getMigrationUpdateStrategy().intValue() == 5) {
			ProcessKeysMigrateDataObject.updateMDGroupColumnKeys(dataObject);
			MigrationStruct.remove(dataObject.getKey());
		}
	}

	/**
	 * The factory must be registered as global before the first getInstance, since the constructor
	 * reads the global instance exactly once.
	 */
	public static void main(String[] args) throws Throwable {
		String solutionPath = "C:/src/erp/sourceV2/solution";
		DefaultMetaResolverFactory resolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory factory = new DefaultMetaFactory(resolverFactory);
		factory.getSolution();
		MetaFactory.setGlobalInstance(factory);
		DataObjects.getInstance().report();
	}
}
