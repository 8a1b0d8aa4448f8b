/*
 * Keeps a per-instance write-back cache of database tables and parsed select queries in front of
 * an IDBManager, plus process-wide caches for tables that GlobalSetting marks as global. Inserts,
 * updates, deletes and DataTable saves on ordinary tables go into CacheTable objects and drop any
 * cached query that touches that table. On global tables, writes are only recorded in
 * updatedGlobalTables and passed on through notifyList, after which the query and lookup methods
 * return null for that table. submit writes changed tables in a fixed order and then empties every
 * per-instance cache, and rollback undoes them; both evict the global tables this instance wrote,
 * together with their queries.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.common.struct.HashMapIgnoreCaseFastGet;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cache.ThreadVersionCacheMgr;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbcache.CacheDBRequest;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.mid.dbcache.commit.SubmitDataTable;
import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.mid.dbcache.config.MetaTables;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedDelete;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedInsert;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSql;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedUpdate;
import com.vellelia.yes.mid.materializedquery.InitMaterializedQuery;
import com.vellelia.yes.mid.materializedquery.MQData;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupType;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class CacheDB implements ICache {
	/**
	 * Connection used by every CacheTable load, submit and rollback started from this instance.
	 */
	final public IDBManager dbManager;
	
	/**
	 * Tables for global table names, shared by all instances. getCacheTable creates entries under
	 * this map's lock, and refreshGlobalCache, clearCacheByDataObject, submit and rollback remove
	 * them.
	 */
	public static HashMapIgnoreCaseFastGet<CacheTable> globalCacheDB = new HashMapIgnoreCaseFastGet<>();
	
	/**
	 * Query cache for selects where isGlobalQuery holds, shared by all instances. Every removal or
	 * clear of it is done while holding this map's monitor.
	 */
	private static HashMap<ParsedSelect, CacheQuery> globalCacheQueries = new HashMap<>();
	/**
	 * Created lazily by the first getCacheTable call with create set. submit and rollback empty it
	 * but keep the map.
	 */
	private HashMapIgnoreCaseFastGet<CacheTable> cacheTables;
	/**
	 * Created lazily in getCacheQuery with an LRU capacity of 1024.
	 */
	private LRUCacheNew<ParsedSelect, CacheQuery> cacheQueries;
	
	/**
	 * Global table names written through this instance, stored as keys with null values. While a
	 * name is here, query, queryByOID and queryByWhereExpression return null for it.
	 */
	private HashMapIgnoreCaseFastGet<String> updatedGlobalTables;
	
	/**
	 * In-memory global version, used when Redis is off and bumped by updateGlobalEntityVersion.
	 */
	private final static AtomicLong _GlobalCacheVersion = new AtomicLong(0);
	/**
	 * Version under which the static global caches were last filled. Starting at -1 makes the
	 * first check differ from the counter, which starts at 0.
	 */
	private static long curGlobalCacheVersion = -1;
	private boolean globalVersionChecked = false;
	
	/**
	 * Per-OID record of version IDs already checked: a String for one ID, and a List of Strings
	 * once a second distinct ID arrives.
	 */
	private Map<Long, Object> checkedVerIDs = null;
	/**
	 * Entities cached by OID and then by form key; emptied on submit and rollback.
	 */
	private Map<Long, Map<String, Object>> billEntities;

	/**
	 * Created only when a materialized query is configured at construction; submit saves its data
	 * if any was collected.
	 */
	MQData mqData;

	/**
	 * Entity being saved by saveDataTable. It is set only for the span of that call, so
	 * clearBillEntity can tell it apart from other entities cached for the same OID.
	 */
	private Object currentEntity;

	private static final String CACHE_GLOBAL_VERSION;
	private static final String GLOBAL_VERSION;

	static {

		// Evicts cached tables and global queries whenever a form's data source or a data object's
		// metadata changes. A full metadata change does nothing here.
		MetaObjectChange.register(new IMetaObjectChangeListener() {

			public void changeMetaAll() {
			}

			public void changeMetaForm(MetaForm metaForm) throws Throwable {
				if (metaForm.getDataSource() != null)
					clearCacheByDataObject(metaForm.getDataSource().getDataObject());
			}

			public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
				clearCacheByDataObject(metaDataObject);
			}

		});

		// Key names for the global-version counter in the cache store, read once when the class
		// loads.
		CACHE_GLOBAL_VERSION = ThreadVersionCacheMgr.CacheGlobalVersion;
		GLOBAL_VERSION = ThreadVersionCacheMgr.GlobalVersion;
	}

	/**
	 * For each table in the data object, removes the global CacheTable bound to its DB table name
	 * and clears its data, then drops the global queries that list that name. Per-instance caches
	 * are left untouched.
	 */
	private static void clearCacheByDataObject(MetaDataObject dataObject) throws Throwable {
		if(dataObject == null)
			return;

		MetaTableCollection tables = dataObject.getTableCollection();
		if(tables != null) {
			for(Iterator<MetaTable> it = tables.iterator();it.hasNext();) {
				MetaTable table = it.next();
				String dbTableName = table.getBindingDBTableName();

				CacheTable cacheTable = globalCacheDB.get(dbTableName);
				if(cacheTable != null) {
					globalCacheDB.remove(dbTableName);
					cacheTable.clearDataStruct();
				}

				// remove global cached queries even if the table is not in cache
				synchronized (globalCacheQueries) {
					removeQueriesForTable(globalCacheQueries, dbTableName);
				}
			}
		}
	}

	/**
	 * mqData exists only if InitMaterializedQuery.mq is set when the instance is constructed.
	 */
	public CacheDB(IDBManager _dbManager) {
		dbManager = _dbManager;

		if (InitMaterializedQuery.mq != null) {
			this.mqData = new MQData();
		}
	}

	/**
	 * Global names go to the shared map, after refreshGlobalCache has had the chance to wipe it;
	 * other names go to this instance's map. With create false, a missing table yields null and
	 * nothing is allocated. With create true, the lookup is repeated under the map's lock, so two
	 * callers racing on the same name get one CacheTable.
	 */
	public CacheTable getCacheTable(String tableName, boolean create) throws Throwable {
		CacheTable cacheTable = null;
		
		if (GlobalSetting.isGlobalTable(tableName)) {
			refreshGlobalCache();
			
			cacheTable = globalCacheDB.get(tableName);
			if (cacheTable == null && create) {
				synchronized (globalCacheDB) {
					cacheTable = globalCacheDB.get(tableName);
					if (cacheTable == null) {
						cacheTable = new CacheTable(tableName);
						globalCacheDB.put(tableName, cacheTable);
					}
				}
			}
		} else {
			if (cacheTables == null) {
				if (!create) {
					return null;
				}
				
				synchronized (CacheDB.class) {
					cacheTables = new HashMapIgnoreCaseFastGet<>();
				}
			}
			
			cacheTable = cacheTables.get(tableName);
			if (cacheTable == null && create) {
				synchronized (cacheTables) {
					cacheTable = cacheTables.get(tableName);
					if (cacheTable == null) {
						cacheTable = new CacheTable(tableName);
						cacheTables.put(tableName, cacheTable);
					}
				}
			}
		}
		
		return cacheTable;
	}
	
	/**
	 * Never returns null; creates and stores a CacheQuery when none is found. The ParsedSelect
	 * itself is the key, so hits depend on its equals and hashCode. Global selects share one map
	 * across instances.
	 */
	public CacheQuery getCacheQuery(ParsedSelect select) throws Throwable {
		CacheQuery cacheQuery = null;
		
		if (select.isGlobalQuery()) {
			refreshGlobalCache();
			
			cacheQuery = globalCacheQueries.get(select);
			if (cacheQuery == null) {
				synchronized (globalCacheQueries) {
					cacheQuery = globalCacheQueries.get(select);
					if (cacheQuery == null) {
						cacheQuery = new CacheQuery(select);
						globalCacheQueries.put(select, cacheQuery);
					}
				}
			}
		} else {
			if (cacheQueries == null) {
				cacheQueries = new LRUCacheNew<ParsedSelect, CacheQuery>(1024);
			}
			
			cacheQuery = cacheQueries.get(select);
			if (cacheQuery == null) {
				synchronized (cacheQueries) {
					cacheQuery = cacheQueries.get(select);
					if (cacheQuery == null) {
						cacheQuery = new CacheQuery(select);
						cacheQueries.put(select, cacheQuery);
					}
				}
			}
		}
		
		return cacheQuery;
	}

	@Override
	public DataTableResultSet query(ParsedSelect select, QueryArguments arguments) throws Throwable {
		if (!select.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		
		String tableName = select.getCacheTableName();
		
		if (isUpdatedGlobalTable(tableName)) {
			return null;
		}
		
		CacheTable table = getCacheTable(tableName, true);
		
		return table.query(this.dbManager, select, arguments);
	}

	@Override
	public int update(ParsedUpdate update, List<? extends QueryArguments> argumentsList, List<QueryArguments> notifyList) throws Throwable {
		if (!update.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		
		int rowsAffected = 0;
		String tableName = update.getCacheTableName();
		
		if (GlobalSetting.isGlobalTable(tableName)) {
			addUpdatedGlobalTable2List(tableName);
			
			notifyList.addAll(argumentsList);
			rowsAffected = -1;
		} else {
			// create is false here, unlike insert, so a table never loaded in this instance is not
			// created for an update.
			CacheTable table = getCacheTable(tableName, false);
			if (table == null) {
				notifyList.addAll(argumentsList);
				rowsAffected = -1;
				
				removeCachedQueriesForTable(cacheQueries, tableName);
			} else {
				rowsAffected = table.update(this, update, argumentsList, notifyList);
				
				removeCachedQueriesForTable(cacheQueries, tableName);
			}
		}
		
		return rowsAffected;
	}

	private void removeGlobalQueriesForTable(String tableName) {
		synchronized (globalCacheQueries) {
			removeQueriesForTable(globalCacheQueries, tableName);
		}
	}
	
	/**
	 * Drops each cached query whose ParsedSelect lists tableName among its tables, compared
	 * without case. For example, a query joining A and B is dropped by a write to b. Entries are
	 * removed through the iterator of getAll.
	 */
	private static void removeCachedQueriesForTable(LRUCacheNew<ParsedSelect, CacheQuery> cachedQueries, String tableName) {
		if (cachedQueries == null) {
			return;
		}
		
		Iterator<Map.Entry<Object, Object>> it = cachedQueries.getAll().iterator(); 
		while (it.hasNext()) {
			Map.Entry<?, ?> en = it.next();
			ParsedSelect parsedSelect = (ParsedSelect)en.getKey();
			
			List<String> tableNames = parsedSelect.getTableNames();
			for (String query : tableNames) {
				if (query.equalsIgnoreCase(tableName)) {
					it.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Same scan as removeCachedQueriesForTable, applied to a plain HashMap. Both callers hold the
	 * monitor of globalCacheQueries while it runs.
	 */
	private static void removeQueriesForTable(HashMap<ParsedSelect, CacheQuery> cachedQueries, String tableName) {
		if (cachedQueries == null) {
			return;
		}
		
		Iterator<Map.Entry<ParsedSelect, CacheQuery>> it = cachedQueries.entrySet().iterator(); 
		while (it.hasNext()) {
			Map.Entry<ParsedSelect, CacheQuery> en = it.next();
			ParsedSelect parsedSelect = en.getKey();
			
			List<String> tableNames = parsedSelect.getTableNames();
			for (String query : tableNames) {
				if (query.equalsIgnoreCase(tableName)) {
					it.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * The table stays marked until submit or rollback clears the set.
	 */
	public void addUpdatedGlobalTable2List(String tableName) {
		if (this.updatedGlobalTables == null) {
			this.updatedGlobalTables = new HashMapIgnoreCaseFastGet<>();
		}
		
		this.updatedGlobalTables.put(tableName, null);
	}

	@Override
	public int insert(ParsedInsert insert, List<? extends QueryArguments> argumentsList, List<QueryArguments> notifyList) throws Throwable {
		if (!insert.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		
		int rowsAffected = 0;
		String tableName = insert.getCacheTableName();
		
		if (GlobalSetting.isGlobalTable(tableName)) {
			addUpdatedGlobalTable2List(tableName);
			
			notifyList.addAll(argumentsList);
			rowsAffected = -1;
		} else {
			CacheTable table = getCacheTable(tableName, true);
			rowsAffected = table.insert(this, insert, argumentsList, notifyList);
			
			removeCachedQueriesForTable(cacheQueries, tableName);
		}
		
		return rowsAffected;
	}

	@Override
	public int delete(ParsedDelete delete, List<? extends QueryArguments> argumentsList, List<QueryArguments> notifyList) throws Throwable {
		if (!delete.isSupportCache()) {
			throw new RuntimeException("本语句不支持缓存。");
		}
		
		int rowsAffected = 0;
		String tableName = delete.getCacheTableName();
		
		if (GlobalSetting.isGlobalTable(tableName)) {
			addUpdatedGlobalTable2List(tableName);
			
			notifyList.addAll(argumentsList);
			rowsAffected = -1;
		} else {
			CacheTable table = getCacheTable(tableName, false);
			if (table == null) {
				notifyList.addAll(argumentsList);
				rowsAffected = -1;
				
				removeCachedQueriesForTable(cacheQueries, tableName);
			} else {
				rowsAffected = table.delete(this, delete, argumentsList,notifyList);
				
				removeCachedQueriesForTable(cacheQueries, tableName);
			}
		}
		
		return rowsAffected;
	}

	/**
	 * Returns whether the caller still has to submit the DataTable itself: false for global
	 * tables, otherwise whatever CacheTable.saveDataTable decides.
	 */
	public boolean saveDataTable(DataTable dataTable, String tableName, MetaTable metaTable, Object entity) throws Throwable {
		boolean isNeedSubmit = true;
		if (GlobalSetting.isGlobalTable(tableName)) {
			isNeedSubmit = false;
		} else {
			CacheTable table = this.getCacheTable(tableName, true);
			this.currentEntity = entity;
			isNeedSubmit = table.saveDataTable(this, dataTable, metaTable, dbManager.getDBType());
			this.currentEntity = null;
			
			removeCachedQueriesForTable(cacheQueries, tableName);
		}
		
		return isNeedSubmit;
	}

	/**
	 * Runs in this order: changed per-instance tables are written and then cleared, and the
	 * per-instance query cache is emptied. Next, the global tables this instance wrote are written
	 * and evicted along with their queries, and cached bill entities are dropped. Materialized
	 * query data is saved last.
	 */
	public void submit(CacheDBRequest request) throws Throwable {
		if (cacheTables != null) {
			// Only changed tables are written, but cacheTables.clear below drops the unchanged
			// ones too.
			List<CacheTable> sortTable = new ArrayList<>();
			for (CacheTable table : cacheTables.values()) {
				if (!table.isChanged()) {
					continue;
				}
				
				sortTable.add(table);
			}
			sortTable.sort(new Comparator<Object>() {

				// Grouped head or detail tables come first, ordered by name. Among the others,
				// non-relation tables precede DataObjectRelationTable tables, main tables precede
				// non-main ones, and ties fall back to name order ignoring case. For example, an
				// ungrouped main table comes before an ungrouped non-main table, which comes
				// before a relation table. Any error while reading group properties falls back to
				// name order.
				public int compareTables(CacheTable a, CacheTable b) {
					String tableA = a.tableName;
					String tableB = b.tableName;

					try {
						TableGroupProp propA = TableGroupProps.getInstance().getTableGroupProp(tableA);
						TableGroupType typeA = propA == null ? null : propA.getFixedType();
						boolean groupA = typeA == TableGroupType.DetailTableInGroupByDetailTable
								|| typeA == TableGroupType.HeadTableInGroupByHeadTable;

						TableGroupProp propB = TableGroupProps.getInstance().getTableGroupProp(tableB);
						TableGroupType typeB = propB == null ? null : propB.getFixedType();
						boolean groupB = typeB == TableGroupType.DetailTableInGroupByDetailTable
								|| typeB == TableGroupType.HeadTableInGroupByHeadTable;

						if (groupA == groupB) {
							if (groupA == false && groupB == false) {
								boolean relationA = typeA == TableGroupType.DataObjectRelationTable;
								boolean relationB = typeB == TableGroupType.DataObjectRelationTable;

								if (relationA == relationB) {
									boolean mainA = MetaTables.isMainTable(tableA);
									boolean mainB = MetaTables.isMainTable(tableB);

									if (mainA == mainB) {
										return tableA.compareToIgnoreCase(tableB);
									} else
										return mainA == true ? -1 : 1; // 主表优先提交
								} else
									return relationA == true ? 1 : -1; // 数据对象关系表后提交
							} else
								return tableA.compareToIgnoreCase(tableB);
						} else
							return groupA == true ? -1 : 1; // 先提交分组表，后面再提交未分组表
					} catch (Throwable e) {
						return tableA.compareToIgnoreCase(tableB);
					}
				}

				@Override
				public int compare(Object o1, Object o2) {
					return compareTables((CacheTable) o1, (CacheTable) o2);
				} 
			}); 
			// All sorted tables are written before any of them is cleared.
			for (CacheTable table : sortTable) {
				table.submit(request, dbManager, true);
			}
			
			for (CacheTable table : sortTable) {
				table.clear();
			}
			cacheTables.clear();
		}
		
		if (this.cacheQueries != null) {
			for (Map.Entry<Object, Object> en : cacheQueries.getAll()) {
				CacheQuery cacheQuery = (CacheQuery)en.getValue();
				cacheQuery.clear();
			}
			cacheQueries.clear();
		}
		
		if (this.updatedGlobalTables != null) {
			for (String key : updatedGlobalTables.keySet()) {
				CacheTable globalTable = globalCacheDB.get(key);
				
				if (globalTable != null) {
					// A global table is written only if it is still loaded in the shared map; its
					// queries are evicted either way.
					globalTable.submit(request, dbManager, true);
					globalTable.clear();
					
					globalCacheDB.remove(key); // 更新完后删除，后面在查询该表时再进行加载
				}
				
				this.removeGlobalQueriesForTable(key);
			}
			
			updatedGlobalTables.clear();
		}

		if(this.billEntities != null){
			for(Map<String,Object> entity : this.billEntities.values()){
				entity.clear();
			}
			this.billEntities.clear();
		}

		// Saved only when the materialized query is configured and data has been collected.
		if (InitMaterializedQuery.mq != null) {
			if (this.mqData != null && this.mqData.data != null) {
				SubmitDataTable.saveDataTableData(request,this.dbManager, this.mqData.data, InitMaterializedQuery.mq.key,true);
			}
		}
	}

	/**
	 * Mirrors submit, but without the sort and without materialized-query data. Every per-instance
	 * table is rolled back, not just the changed ones, before the caches are emptied and the
	 * global tables written here are rolled back and evicted.
	 */
	public void rollback(CacheDBRequest request) {
		if (cacheTables != null) {
			for (CacheTable table : cacheTables.values()) {
				table.rollback(request,dbManager);
			}
			cacheTables.clear();
		}
		
		if (this.cacheQueries != null) {
			for (Map.Entry<Object, Object> en : cacheQueries.getAll()) {
				CacheQuery cacheQuery = (CacheQuery)en.getValue();
				cacheQuery.clear();
			}
			cacheQueries.clear();
		}
		
		if (updatedGlobalTables != null) {
			for (String key : updatedGlobalTables.keySet()) {
				CacheTable globalTable = globalCacheDB.get(key);
				
				if (globalTable != null) {
					globalTable.rollback(request,dbManager);
					globalCacheDB.remove(key); // 回滚后删除，后面在查询该表时再进行加载
				}
				
				this.removeGlobalQueriesForTable(key);
			}
			
			updatedGlobalTables.clear();
		}

		if(this.billEntities != null){
			for(Map<String,Object> entity : this.billEntities.values()){
				entity.clear();
			}
			this.billEntities.clear();
		}
	}
	
	public boolean isUpdatedGlobalTable(String tableName) {
		return (this.updatedGlobalTables != null && this.updatedGlobalTables.containsKey(tableName));
	}
	
	/**
	 * For a global table, true once it has been written through this instance. For any other
	 * table, true only when a CacheTable exists and reports changes. Never creates a table.
	 */
	public boolean isUpdatedTable(String tableName) throws Throwable {
		if (GlobalSetting.isGlobalTable(tableName)) {
			return isUpdatedGlobalTable(tableName);
		}
		
		CacheTable table = this.getCacheTable(tableName, false);
		return (table == null ? false : table.isChanged());
	}
	
	/**
	 * Prepares for a statement the cache cannot run itself. When selectOrUpdateSql is set, every
	 * table it names is either marked as updated (global) or has its cached queries dropped. Each
	 * cached table the statement intersects is then either fully written and cleared, or written
	 * with its deletes removed, depending on the flag.
	 */
	public void submitByNotSuportCacheSql(CacheDBRequest request, ParsedSql parsedSql, QueryArguments queryArguments, List<QueryArguments> arguments, boolean selectOrUpdateSql) throws Throwable {
		for (String tableName : parsedSql.getTableNames()) {
			if (selectOrUpdateSql) {
				if (GlobalSetting.isGlobalTable(tableName)) {
					addUpdatedGlobalTable2List(tableName);
				} else {
					removeCachedQueriesForTable(cacheQueries, tableName);
				}
			}
			
			CacheTable table = getCacheTable(tableName, false);
			if (table == null) {
				continue;
			}
			
			if (table.isIntersect(parsedSql, queryArguments, arguments)) {
				if (table.isChanged()) {
					// When the intersected table has pending changes, its changed pre-submit head
					// tables are written to the database before it.
					String[] preSubmitTables = TableGroupProps.getInstance().getPreSubmitHeadTableNames(tableName);
					for (String preTableName : preSubmitTables) {
						CacheTable preTable = this.getCacheTable(preTableName, false);
						if (preTable == null) {
							continue;
						}
						
						if (preTable.isChanged()) {
							preTable.submitAndRemoveDelete(request, this.dbManager);
						}
					}
				}
				
				if (selectOrUpdateSql) {
					table.submit(request, this.dbManager, false);
					// Bill entities tied to this table are evicted before the table is emptied.
					table.clearBillEntity(this);
					
					table.clear();
				} else {
					table.submitAndRemoveDelete(request, this.dbManager);
				}
			}
		}
	}
	
	/**
	 * Bumps the global version, so the next instance that checks it clears the global caches. With
	 * Redis the counter is shared between processes; otherwise only this JVM sees it.
	 */
	public static void updateGlobalEntityVersion(String key) throws Throwable {
		LogSvr.getInstance().debug("开始更新全局缓存版本号，历史版本为 " + _GlobalCacheVersion.get());
		if (RedisUtils.isUseRedis()) {
			// 全局缓存版本 +1
			CacheFactory.getInstance().createCache(CACHE_GLOBAL_VERSION).incr(GLOBAL_VERSION, 1L, null);  
		} else {
			_GlobalCacheVersion.getAndIncrement();
		}
	}
	
	private long getGlobalCacheVersion() {
		if (RedisUtils.isUseRedis()) {
			try {
				// Incrementing by 0 reads the Redis counter without changing it; any failure is
				// rethrown as a RuntimeException.
				return CacheFactory.getInstance().createCache(CACHE_GLOBAL_VERSION).incr(GLOBAL_VERSION, 0L, null);
			} catch (Throwable e) {
				throw new RuntimeException("Redis获取缓存版本失败！", e);
			}
		} else {
			return _GlobalCacheVersion.get();
		}
	}
	
	/**
	 * 全局缓存版本变化时清空全局缓存，每个实例只检查一次
	 */
	private void refreshGlobalCache() {
		// Example: with the counter at 3 and curGlobalCacheVersion at 2, both global maps are
		// cleared and 3 is recorded. A later instance then sees 3 equal to 3 and keeps the maps.
		if (!globalVersionChecked) {
			long ver = getGlobalCacheVersion();
			if (ver != curGlobalCacheVersion) {
				globalCacheDB.clear();
				synchronized (globalCacheQueries) {
					globalCacheQueries.clear();
				}
				
				curGlobalCacheVersion = ver;
			}
			
			globalVersionChecked = true;
		}
	}

	/**
	 * Returns null when nothing is cached for the OID, or, for a global form, when any of its
	 * global tables was written through this instance. Otherwise it returns the entity stored
	 * under the form key, which may be null.
	 */
	public Object getCacheBillEntity(String formKey, Long oid) throws Throwable {
		if(this.billEntities == null)return null;
		Map<String,Object> formEntities =this.billEntities.get(oid);
		if(formEntities == null){
			return null;
		}else{
			//如果相关的全局表更新过，缓存作废
			if(GlobalSetting.isGlobalForm(formKey)){
				List<String> globalTableNames = GlobalSetting.getGlobalTableByFormKey(formKey);
				for(String tableKey : globalTableNames){
					if(this.isUpdatedGlobalTable(tableKey)){
						return null;
					}
				}
			}
			Object entity = formEntities.get(formKey);
			return entity;
		}
	}

	/**
	 * Adds or replaces the entity for formKey under the OID, keeping the entities other forms
	 * cached for that OID.
	 */
	public void cacheBillEntity(String formKey, Long oid, Object entity) {
		if(this.billEntities == null){
			this.billEntities = new HashMap<Long,Map<String,Object>>();
		}
		Map<String,Object> entities = this.billEntities.getOrDefault(oid, new HashMap<String,Object>());
		this.billEntities.put(oid,entities);
		entities.put(formKey, entity);
	}

	/**
	 * Outside saveDataTable, every entity for the OID is dropped. During it, they are dropped only
	 * if some cached entity for that OID differs from the one being saved; if all of them are that
	 * entity, or the map is empty, the map is kept.
	 */
	public void clearBillEntity(Long oid) {
		if(this.billEntities != null){
			if(this.currentEntity == null){
				this.billEntities.remove(oid);
			}else{
				HashMap<String,Object> entities =(HashMap<String,Object>) this.billEntities.get(oid);
				if(entities!=null){
					for(Object e : entities.values()){
						if(e != this.currentEntity){
							this.billEntities.remove(oid);
							break;
						}
					}
				}
			}
		}
	}
	
	public void clearAllBillEntity(){
		this.billEntities.clear();
	}

	/**
	 * Returns null when the table is a global one written through this instance; otherwise the
	 * table is created if needed and looks the row up by OID.
	 */
	public DataTable queryByOID(String tableName, Long oid) throws Throwable {
		if(this.isUpdatedGlobalTable(tableName))
			return null;
		CacheTable cacheTable = getCacheTable(tableName, true);
		return cacheTable.queryByOID(this.dbManager,oid);
	}

	/**
	 * Same null rule as queryByOID; otherwise the CacheTable filters and sorts by the given where
	 * expression and criteria.
	 */
	public DataTable queryByWhereExpression(String tableName, WhereExpressionForCache where,SortCriteria[] sortCriterias) throws Throwable {
		if(this.isUpdatedGlobalTable(tableName))
			return null;
		CacheTable cacheTable = getCacheTable(tableName, true);
		DataTable table = cacheTable.queryByWhereExpression(this,this.dbManager,where,sortCriterias);
		return table; 
	}

	/**
	 * Matches verId without case against the single ID or the list stored for the OID; false when
	 * nothing is recorded.
	 */
	public boolean hasCheckVerID(Long oid, String verId) {
		if(this.checkedVerIDs == null){
			return false;
		}else{
			Object obj = this.checkedVerIDs.get(oid);
			if(obj == null){
				return false;
			}else{
				if(obj instanceof String){
					return verId.equalsIgnoreCase((String)obj);
				}else{
					List<String> vids = (List<String>)obj;
					for(String id : vids){
						if(id.equalsIgnoreCase(verId)){
							return true;
						}
					}
					return false;
				}
			}
		}
	}

	/**
	 * Records verId for the OID, turning the single String into a List on the second distinct ID.
	 * Recording the same ID twice for one OID, ignoring case, throws. For example, A then B gives
	 * [A, B], and a later a throws.
	 */
	public void setCheckVerID(Long oid, String verId) {
		if(this.checkedVerIDs == null){
			this.checkedVerIDs = new HashMap<Long,Object>();
		}
		Object obj = this.checkedVerIDs.get(oid);
		if(obj == null){
			this.checkedVerIDs.put(oid, verId);
		}else{
			if(obj instanceof String){
				if(verId.equalsIgnoreCase((String)obj)){
					throw new RuntimeException("本事务中已经检查过两次" + verId + "的oid值"+oid+"的版本，请联系开发人员，谢谢。");
				}else{
					List<String> list = new ArrayList<String>(5);
					list.add((String)obj);
					list.add(verId);
					this.checkedVerIDs.put(oid, list);
				}
			}else{
				List<String> list = (List<String>)obj;
				for(String id : list){
					if(id.equalsIgnoreCase(verId)){
						throw new RuntimeException("本事务中已经检查过两次" + verId + "的oid值"+oid+"的版本，请联系开发人员，谢谢。");
					}
				}
				list.add(verId);
			}
		}
	}

	/**
	 * Global tables are refused with an exception; any other table gets a CacheTable, created if
	 * needed, to hold the where expression.
	 */
	public void addPreLoadingArgument(String longOperationTableName, WhereExpressionForCache sWhere) throws Throwable {
		if(!GlobalSetting.isGlobalTable(longOperationTableName)){
			CacheTable cacheTable = getCacheTable(longOperationTableName, true);
			cacheTable.addPreLoadingArgument(sWhere);
		}else{
			throw new RuntimeException("表"+longOperationTableName+"是全局表，不支持预加载，请联系开发人员。");
		}
	}

	/**
	 * Checks only head tables that already have a CacheTable here, and returns true as soon as one
	 * of them lists soid in selfSoids. Tables with no CacheTable or no selfSoids are skipped.
	 */
	public boolean isNewInsertSOID(String tableName, Long soid) throws Throwable {
		List<String> headTableNames = DataObjects.getHeadTableNames(tableName);
		
		for (String headTableName : headTableNames) {
			CacheTable cacheTable = this.getCacheTable(headTableName, false);
			if(cacheTable != null){
				if(cacheTable.selfSoids == null){
					continue;
				}else if(cacheTable.selfSoids.contains(soid)){
					return true;
				}
			}
		}
		return false;
	}
}
