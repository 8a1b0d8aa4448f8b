/*
 * A write-behind cache of database tables and query results for a single CacheDB instance, with a
 * shared layer, kept in static maps, for tables that GlobalSetting marks global. Reads go through
 * getCacheTable or getCacheQuery to a CacheTable or CacheQuery. Writes to local tables are applied
 * to the CacheTable. Writes to global tables are only recorded in updatedGlobalCacheTableList and
 * handed back through notProcessParases, after which this instance's reads of those tables return
 * null. submit flushes changed local tables in a fixed order, then flushes and evicts the global
 * tables it touched, and drops cached bill entities; rollback discards the same state without
 * flushing. A global version number, read from Redis or an in-memory counter, is checked once per
 * instance before the first global access and empties the shared maps when it has changed.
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class CacheDB implements ICache {

  static {
    // Registered once, when the class loads. A changed form or data object evicts each of its
    // bound DB tables from globalCacheDB, along with every global query that names that table.
    // changeMetaAll does nothing.
    MetaObjectChange.register(new IMetaObjectChangeListener() {

      @Override
      public void changeMetaAll() {
      }

      @Override
      public void changeMetaForm(MetaForm metaForm) throws Throwable {
        // A form without a data source has no tables to evict.
        if (metaForm.getDataSource() != null)
          clearCacheDB(metaForm.getDataSource().getDataObject());
      }

      @Override
      public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
        clearCacheDB(metaDataObject);
      }
    });
  }

  public final IDBManager dbManager;

  /**
   * Shared by all instances and keyed by DB table name through a map that ignores case.
   * getCacheTable creates entries under this map's own monitor.
   */
  public static HashMapIgnoreCaseFastGet<CacheTable> globalCacheDB = new HashMapIgnoreCaseFastGet<>();
  /**
   * Shared cached query results, keyed by parsed select. Every put, removal and clear on this map
   * is done while holding the map's own monitor.
   */
  private static HashMap<ParsedSelect, CacheQuery> globalCacheQueries = new HashMap<>();

  /**
   * Tables for non-global names, private to this instance. The map is created on first need and
   * emptied by submit and rollback.
   */
  private HashMapIgnoreCaseFastGet<CacheTable> localCacheTables;
  /**
   * Query cache for non-global selects, created with 1024 as its size argument.
   */
  private LRUCacheNew<ParsedSelect, CacheQuery> localCacheQueries;
  /**
   * Used as a set: the values are always null and only the keys matter. Once a global table is
   * listed here, query, queryByOID and queryByWhereExpression return null for it until submit or
   * rollback empties the list.
   */
  private HashMapIgnoreCaseFastGet<String> updatedGlobalCacheTableList;

  /**
   * Only used when Redis is off. It starts at 0 and only grows, so it can never equal the initial
   * -1 of curGlobalCacheVersion, and the first check always clears the shared maps.
   */
  private final static AtomicLong _GlobalCacheVersion = new AtomicLong(0);// 缓存的版本号
  private static long curGlobalCacheVersion = -1;// 当前在使用的缓存版本号
  /**
   * Per instance, so each CacheDB reads the global version at most once, at its first global
   * access.
   */
  private boolean hasCheckGlobalCacheVersion = false;

  /**
   * For each oid, holds either a single String table key or, once a second key is added, a
   * List<String> of keys.
   */
  private Map<Long, Object> hasCheckVerIDOID = null;
  private final static String CACHE_GLOBAL_VERSION = ThreadVersionCacheMgr.CacheGlobalVersion;
  private final static String GLOBAL_VERSION = ThreadVersionCacheMgr.GlobalVersion;

  /**
   * Maps an oid to a map from form key to cached entity.
   */
  private Map<Long, Map<String, Object>> cacheBillEntities;
  MQData mqData;
  /**
   * Non-null only while saveDataTable runs; clearBillEntity reads it to tell which entity started
   * the save.
   */
  private Object causeCacheObject;

  public CacheDB(IDBManager dbManager) {
    this.dbManager = dbManager;
    // mqData exists only when a materialized query is configured; submit checks for both.
    if (InitMaterializedQuery.mq != null) {
      mqData = new MQData();
    }
  }

  /**
   * For each bound table, empties the cached table's data and removes it from the map. Global
   * queries naming the table are dropped even when no table entry existed.
   */
  private static void clearCacheDB(MetaDataObject metaDataObject) throws Throwable {
    if (metaDataObject == null) {
      return;
    }
    MetaTableCollection tableCollection = metaDataObject.getTableCollection();
    // 可能没有表
    if (tableCollection != null) {
      for (MetaTable metaTable : tableCollection) {
        String dbTableName = metaTable.getBindingDBTableName();
        CacheTable cacheTable = globalCacheDB.get(dbTableName);
        if (cacheTable != null) {
          globalCacheDB.remove(dbTableName);
          cacheTable.clearDataStruct();
        }
        synchronized (globalCacheQueries) {
          clearGlobalCacheQuery(globalCacheQueries, dbTableName);
        }
      }
    }
  }

  /**
   * Global names check the version first, which may clear globalCacheDB, and then create the entry
   * with double-checked locking. With ensure false, a missing table gives null and nothing is
   * created. For example, a local name that was never cached, asked for with ensure false, returns
   * null before the local map is even allocated.
   */
  public CacheTable getCacheTable(String tableName, boolean ensure) throws Throwable {
    CacheTable result = null;
    if (GlobalSetting.isGlobalTable(tableName)) {
      ensureCheckGlobalCacheVersion();
      result = globalCacheDB.get(tableName);
      if (result == null && ensure) {
        synchronized (globalCacheDB) {
          result = globalCacheDB.get(tableName);
          if (result == null) {
            result = new CacheTable(tableName);
            globalCacheDB.put(tableName, result);
          }
        }
      }
    } else {// 本地缓存表
      if (localCacheTables == null) {
        if (!ensure) {
          return null;
        }
        // 除非有ensure的情况才可能需要线程安全，否则应该不需要线程安全。
        synchronized (CacheDB.class) {
          localCacheTables = new HashMapIgnoreCaseFastGet<>();
        }
      }
      result = localCacheTables.get(tableName);
      if (result == null && ensure) {
        synchronized (localCacheTables) {
          result = localCacheTables.get(tableName);
          if (result == null) {
            result = new CacheTable(tableName);
            localCacheTables.put(tableName, result);
          }
        }
      }
    }
    return result;
  }

  /**
   * Never returns null; a miss creates an empty CacheQuery and stores it. Global selects check the
   * version first. The local LRU map is created on first use.
   */
  public CacheQuery getCacheQuery(ParsedSelect select) throws Throwable {
    CacheQuery result = null;
    if (select.isGlobalQuery()) {
      ensureCheckGlobalCacheVersion();
      result = globalCacheQueries.get(select);
      if (result == null) {
        synchronized (globalCacheQueries) {
          result = globalCacheQueries.get(select);
          if (result == null) {
            result = new CacheQuery(select);
            globalCacheQueries.put(select, result);
          }
        }
      }
    } else {
      if (localCacheQueries == null) {
        localCacheQueries = new LRUCacheNew<ParsedSelect, CacheQuery>(1024);
      }
      result = localCacheQueries.get(select);
      if (result == null) {
        synchronized (localCacheQueries) {
          result = localCacheQueries.get(select);
          if (result == null) {
            result = new CacheQuery(select);
            localCacheQueries.put(select, result);
          }
        }
      }
    }
    return result;
  }

  @Override
  public DataTableResultSet query(ParsedSelect select, QueryArguments paras) throws Throwable {
    // Statements the cache cannot handle are rejected with an exception rather than sent to the
    // database.
    if (!select.isSupportCache()) {
      throw new RuntimeException("本语句不支持缓存。");
    }
    String tableName = select.getCacheTableName();
    // A null result tells the caller that this transaction has written the global table, so cached
    // rows cannot be used.
    if (isUpdatedGlobalTable(tableName)) {
      return null;
    }
    CacheTable cachedTable = getCacheTable(tableName, true);
    DataTableResultSet result = cachedTable.query(dbManager, select, paras);
    return result;
  }

  @Override
  public int update(ParsedUpdate update, List<? extends QueryArguments> parases, List<QueryArguments> notProcessParases) throws Throwable {
    if (!update.isSupportCache()) {
      throw new RuntimeException("本语句不支持缓存。");
    }
    String tableName = update.getCacheTableName();
    // Global tables are never patched here. All argument sets go back to the caller through
    // notProcessParases, and -1 signals that the cache did nothing.
    if (GlobalSetting.isGlobalTable(tableName)) {
      addUpdatedGlobalTable2List(tableName);
      notProcessParases.addAll(parases);
      return -1;
    }
    CacheTable cachedTable = getCacheTable(tableName, false);
    // With no cached table there is nothing to patch, but cached selects on the table would now be
    // stale, so they are still dropped.
    if (cachedTable == null) {
      notProcessParases.addAll(parases);
      clearCacheQuery(localCacheQueries, tableName);
      return -1;
    }
    // The CacheTable may move some argument sets into notProcessParases itself. Local queries on
    // the table are dropped afterwards in every case.
    int result = cachedTable.update(this, update, parases, notProcessParases);
    clearCacheQuery(localCacheQueries, tableName);
    return result;
  }

  /**
   * Wraps the static helper in the lock the helper requires.
   */
  private void clearGlobalCacheQuery(String tableName) {
    synchronized (globalCacheQueries) {
      clearGlobalCacheQuery(globalCacheQueries, tableName);
    }
  }

  /**
   * Drops every cached select whose table list names tableName, ignoring case. For example, a
   * select joining A and B is dropped when either A or B changes. The break stops a second remove
   * on the same entry when a name appears twice.
   */
  private static void clearCacheQuery(LRUCacheNew<ParsedSelect, CacheQuery> _localCacheQueries, String tableName) {
    if (_localCacheQueries != null) {
      Set<Entry<ParsedSelect, CacheQuery>> entries = _localCacheQueries.getAll();
      for (Iterator<Entry<ParsedSelect, CacheQuery>> i = entries.iterator(); i.hasNext();) {
        Entry<ParsedSelect, CacheQuery> next = i.next();
        ParsedSelect select = next.getKey();
        List<String> tableNames = select.getTableNames();
        for (String name : tableNames) {
          if (name.equalsIgnoreCase(tableName)) {
            i.remove();
            break;
          }
        }
      }
    }
  }

  /**
   * Same matching as clearCacheQuery, applied to the global map. Callers must hold the monitor of
   * globalCacheQueries, as both callers do.
   */
  private static void clearGlobalCacheQuery(HashMap<ParsedSelect, CacheQuery> _globalCacheQueries, String tableName) {
    if (_globalCacheQueries != null) {
      Set<Entry<ParsedSelect, CacheQuery>> entries = _globalCacheQueries.entrySet();
      for (Iterator<Entry<ParsedSelect, CacheQuery>> i = entries.iterator(); i.hasNext();) {
        Entry<ParsedSelect, CacheQuery> next = i.next();
        ParsedSelect select = next.getKey();
        List<String> tableNames = select.getTableNames();
        for (String name : tableNames) {
          if (name.equalsIgnoreCase(tableName)) {
            i.remove();
            break;
          }
        }
      }
    }
  }

  public void addUpdatedGlobalTable2List(String tableKey) {
    if (updatedGlobalCacheTableList == null) {
      updatedGlobalCacheTableList = new HashMapIgnoreCaseFastGet<>();
    }
    // Only the key is used; see updatedGlobalCacheTableList.
    updatedGlobalCacheTableList.put(tableKey, null);
  }

  @Override
  public int insert(ParsedInsert insert, List<? extends QueryArguments> parases, List<QueryArguments> notProcessParases) throws Throwable {
    if (!insert.isSupportCache()) {
      throw new RuntimeException("本语句不支持缓存。");
    }
    String tableName = insert.getCacheTableName();
    if (GlobalSetting.isGlobalTable(tableName)) {
      addUpdatedGlobalTable2List(tableName);
      notProcessParases.addAll(parases);
      return -1;
    }
    // Unlike update and delete, this creates the table entry, so an inserted row is cached even if
    // the table was never read.
    CacheTable cachedTable = getCacheTable(tableName, true);
    int result = cachedTable.insert(this, insert, parases, notProcessParases);
    clearCacheQuery(localCacheQueries, tableName);
    return result;
  }

  @Override
  public int delete(ParsedDelete delete, List<? extends QueryArguments> parases, List<QueryArguments> notProcessParases) throws Throwable {
    if (!delete.isSupportCache()) {
      throw new RuntimeException("本语句不支持缓存。");
    }
    String tableName = delete.getCacheTableName();
    if (GlobalSetting.isGlobalTable(tableName)) {
      addUpdatedGlobalTable2List(tableName);
      notProcessParases.addAll(parases);
      return -1;
    }
    // Mirrors update: a missing table hands every argument set back, and local queries on the
    // table are dropped either way.
    CacheTable cachedTable = getCacheTable(tableName, false);
    if (cachedTable == null) {
      notProcessParases.addAll(parases);
      clearCacheQuery(localCacheQueries, tableName);
      return -1;
    }
    int result = cachedTable.delete(this, delete, parases, notProcessParases);
    clearCacheQuery(localCacheQueries, tableName);
    return result;
  }

  public boolean saveDataTable(DataTable dataTable, String tableName, MetaTable metaTable, Object causeCacheObject) throws Throwable {
    // Global tables are never saved through the cache; false leaves the work to the caller.
    if (GlobalSetting.isGlobalTable(tableName)) {
      return false;
    }
    CacheTable cachedTable = getCacheTable(tableName, true);
    // Set for the duration of the CacheTable call so that clearBillEntity can keep the entity that
    // started this save.
    this.causeCacheObject = causeCacheObject;
    boolean result = cachedTable.saveDataTable(this, dataTable, metaTable, dbManager.getDBType());
    this.causeCacheObject = null;
    clearCacheQuery(localCacheQueries, tableName);
    return result;
  }

  public void submit(CacheDBRequest cacheDBRequest) throws Throwable {
    if (localCacheTables != null) {
      List<CacheTable> submitCacheTables = new ArrayList<>();
      for (CacheTable cacheTable : localCacheTables.values()) { //先保存单据保存本身的数据
        if (cacheTable.isChanged()) {
          submitCacheTables.add(cacheTable);
        }
      }
      // Orders the flush. First come group tables (DetailTableInGroupByDetailTable or
      // HeadTableInGroupByHeadTable), sorted by name. Among the other tables, non-relation tables
      // come before DataObjectRelationTable tables, and within each of those sets main tables come
      // first. Remaining ties go by name, ignoring case. For example, group table X, main table H,
      // detail table D and relation table R sort as X, H, D, R.
      submitCacheTables.sort(new Comparator<CacheTable>() { //对同步表修改和删除进行排序。

        @Override
        public int compare(CacheTable o1, CacheTable o2) {
          String tableName1 = o1.tableName;
          String tableName2 = o2.tableName;
          try {
            TableGroupProp tableGroupProp1 = TableGroupProps.getInstance().getTableGroupProp(tableName1);
            TableGroupType tableGroupType1 = tableGroupProp1 == null ? null : tableGroupProp1.getFixedType();
            boolean isGroup1 = tableGroupType1 == TableGroupType.DetailTableInGroupByDetailTable || tableGroupType1 == TableGroupType.HeadTableInGroupByHeadTable;
            TableGroupProp tableGroupProp2 = TableGroupProps.getInstance().getTableGroupProp(tableName2);
            TableGroupType tableGroupType2 = tableGroupProp2 == null ? null : tableGroupProp2.getFixedType();
            boolean isGroup2 = tableGroupType2 == TableGroupType.DetailTableInGroupByDetailTable || tableGroupType2 == TableGroupType.HeadTableInGroupByHeadTable;
            if (isGroup1 == isGroup2) {
              if (isGroup1 || isGroup2) { //大家都是同步表，按字母顺序提交即可。
                return tableName1.compareToIgnoreCase(tableName2);
              } else {
                boolean isRelationTable1 = tableGroupType1 == TableGroupType.DataObjectRelationTable;
                boolean isRelationTable2 = tableGroupType2 == TableGroupType.DataObjectRelationTable;
                if (isRelationTable1 == isRelationTable2) {
                  boolean isMain1 = MetaTables.isMainTable(tableName1);
                  boolean isMain2 = MetaTables.isMainTable(tableName2);
                  if (isMain1 == isMain2) {
                    return tableName1.compareToIgnoreCase(tableName2);
                  } else {
                    return isMain1 ? -1 : 1; //主表先提交。
                  }
                } else {
                  return isRelationTable1 ? 1 : -1; //关系表是表格间的关系，属于表格内容之后。
                }
              }
            } else {
              return isGroup1 ? -1 : 1; //同步表在前。
            }
          } catch (Throwable e) {
            //不可能发生的错误。
            return tableName1.compareToIgnoreCase(tableName2);
          }
        }

      });
      // Every changed table is submitted before any is cleared. Unchanged tables are never
      // submitted and are simply dropped by the final map clear.
      for (CacheTable cacheTable : submitCacheTables) { //先保存单据保存本身的数据。
        cacheTable.submit(cacheDBRequest, dbManager, true);
      }
      for (CacheTable cacheTable : submitCacheTables) {
        cacheTable.clear();
      }
      localCacheTables.clear();
    }
    // Each cached local query is cleared before the LRU map itself is emptied.
    if (localCacheQueries != null) {
      Set<Entry<ParsedSelect, CacheQuery>> entries = localCacheQueries.getAll();
      for (Iterator<Entry<ParsedSelect, CacheQuery>> i = entries.iterator(); i.hasNext();) {
        Entry<ParsedSelect, CacheQuery> next = i.next();
        CacheQuery value = next.getValue();
        value.clear();
      }
      localCacheQueries.clear();
    }
    // Each shared table written by this transaction is flushed, cleared and removed from
    // globalCacheDB, so the next reader builds it again. Global queries naming it are dropped even
    // if no table entry existed.
    if (updatedGlobalCacheTableList != null) {
      for (String tableKey : updatedGlobalCacheTableList.keySet()) {
        CacheTable cacheTable = globalCacheDB.get(tableKey);
        if (cacheTable != null) {
          cacheTable.submit(cacheDBRequest, dbManager, true);
          cacheTable.clear();
          globalCacheDB.remove(tableKey);
        }
        clearGlobalCacheQuery(tableKey);
      }
      updatedGlobalCacheTableList.clear();
    }
    if (cacheBillEntities != null) {
      // 注意：如果V和VE在不同的事务处理，这里就会把值去掉了，这样后面对VE的查询会从数据库取数据，这样与已经修修改了内存但是没有提交数据库的数据不一样。
      for (Map<String, Object> cacheBillEntity : cacheBillEntities.values()) {
        // The bill entity cache is emptied entirely on every submit.
        cacheBillEntity.clear();
      }
      cacheBillEntities.clear();
    }
    if (InitMaterializedQuery.mq != null) {
      // Materialized-query rows are saved only when the feature is configured and this instance
      // has collected data, and they are written under the mq key.
      if (mqData != null && mqData.data != null) {
        SubmitDataTable.saveDataTableData(cacheDBRequest, dbManager, mqData.data, InitMaterializedQuery.mq.key, true);
      }
    }
  }

  /**
   * Mirrors submit without writing. Every local table is rolled back, changed or not, in map order
   * and with no sorting. Global tables written by this transaction are rolled back and evicted,
   * and their queries are dropped. mqData is left as it is.
   */
  public void rollback(CacheDBRequest cacheDBRequest) {
    if (localCacheTables != null) {
      for (CacheTable cacheTable : localCacheTables.values()) {
        cacheTable.rollback(cacheDBRequest, dbManager);
      }
      localCacheTables.clear();
    }
    if (localCacheQueries != null) {
      Set<Entry<ParsedSelect, CacheQuery>> entries = localCacheQueries.getAll();
      for (Iterator<Entry<ParsedSelect, CacheQuery>> i = entries.iterator(); i.hasNext();) {
        Entry<ParsedSelect, CacheQuery> next = i.next();
        CacheQuery value = next.getValue();
        value.clear();
      }
      localCacheQueries.clear();
    }
    if (updatedGlobalCacheTableList != null) {
      for (String tableKey : updatedGlobalCacheTableList.keySet()) {
        CacheTable cacheTable = globalCacheDB.get(tableKey);
        if (cacheTable != null) {
          cacheTable.rollback(cacheDBRequest, dbManager);
          globalCacheDB.remove(tableKey);
        }
        clearGlobalCacheQuery(tableKey);
      }
      updatedGlobalCacheTableList.clear();
    }
    if (cacheBillEntities != null) {
      for (Map<String, Object> cacheBillEntity : cacheBillEntities.values()) {
        cacheBillEntity.clear();
      }
      cacheBillEntities.clear();
    }
  }

  public boolean isUpdatedGlobalTable(String tableKey) {
    if (updatedGlobalCacheTableList != null && updatedGlobalCacheTableList.containsKey(tableKey)) {
      return true;
    }
    return false;
  }

  /**
   * Global names ask whether this transaction wrote the table. Local names report whether the
   * cached table has changes. A table that is not cached counts as unchanged and is not created.
   */
  public boolean isUpdatedTable(String tableName) throws Throwable {
    if (GlobalSetting.isGlobalTable(tableName)) {
      return isUpdatedGlobalTable(tableName);
    }
    CacheTable cacheTable = getCacheTable(tableName, false);
    return cacheTable == null ? false : cacheTable.isChanged();
  }

  public void submitByNotSuportCacheSql(CacheDBRequest cacheDBRequest, ParsedSql parsedSql, QueryArguments argument, List<QueryArguments> parases, boolean isChangeData) throws Throwable {
    // Handles SQL that the cache cannot run, so that the database sees every pending change the
    // statement depends on.
    List<String> tableNames = parsedSql.getTableNames();
    for (String tableName : tableNames) {
      // A data-changing statement marks global tables as written and makes cached local selects on
      // its tables stale.
      if (isChangeData) {
        if (GlobalSetting.isGlobalTable(tableName)) {
          addUpdatedGlobalTable2List(tableName);
        } else {
          clearCacheQuery(localCacheQueries, tableName);
        }
      }
      CacheTable cachedTable = getCacheTable(tableName, false);
      if (cachedTable != null) {
        if (cachedTable.isIntersect(parsedSql, argument, parases)) { //如果语句不与缓存表相交，就不用提交了。
          // Changed head tables named by getPreSubmitHeadTableNames are flushed before this
          // table's own changes, through submitAndRemoveDelete.
          if (cachedTable.isChanged()) {
            for (String preSubmitTableName : TableGroupProps.getInstance().getPreSubmitHeadTableNames(tableName)) { //先提交修改。
              CacheTable preSubmitCachedTable = getCacheTable(preSubmitTableName, false);
              if (preSubmitCachedTable != null && preSubmitCachedTable.isChanged()) {
                preSubmitCachedTable.submitAndRemoveDelete(cacheDBRequest, dbManager);
              }
            }
          }
          // When the statement changes data, the table is fully flushed and its cached rows and
          // bill entities are dropped, so the next read reloads the statement's effect from the
          // database. A read-only statement needs only the pending deletes and updates in the
          // database.
          if (isChangeData) {
            cachedTable.submit(cacheDBRequest, dbManager, false);
            cachedTable.clearBillEntity(this);
            cachedTable.clear();
          } else { //只提交删除和修改
            cachedTable.submitAndRemoveDelete(cacheDBRequest, dbManager);
          }
        }
      }
    }
  }

  /*
   * 指定数据源更新数据，为所有事务增加更新的可见范围（各业务的可见）
   */
  public static void updateGlobalEntityVersion(String formKey) throws Throwable {
    // Adds one to the version, either in Redis under GLOBAL_VERSION in the CACHE_GLOBAL_VERSION
    // cache or in the local counter. Only instances that have not yet checked the version notice
    // the change, and they then clear the shared maps.
    LogSvr.getInstance().debug("开始更新全局缓存版本号，历史版本为 " + _GlobalCacheVersion.get());
    if (RedisUtils.isUseRedis()) {
      CacheFactory.getInstance().createCache(CACHE_GLOBAL_VERSION).incr(GLOBAL_VERSION, 1L, null);
    } else {
      _GlobalCacheVersion.getAndIncrement();
    }
  }

  private long getGlobalCacheVersion() {
    // An increment of 0 reads the current Redis value without changing it. Any Redis failure
    // becomes a RuntimeException.
    if (RedisUtils.isUseRedis()) {
      try {
        return CacheFactory.getInstance().createCache(CACHE_GLOBAL_VERSION).incr(GLOBAL_VERSION, 0L, null);
      } catch (Throwable e) {
        throw new RuntimeException("Redis获取缓存版本失败！", e);
      }
    } else {
      return _GlobalCacheVersion.get();
    }
  }

  private void ensureCheckGlobalCacheVersion() {
    // Runs at most once per instance. If the version differs from the one the shared maps were
    // last checked against, both maps are emptied and the new version is recorded.
    if (!hasCheckGlobalCacheVersion) {
      long cacheVersion = getGlobalCacheVersion();
      if (cacheVersion != curGlobalCacheVersion) {
        globalCacheDB.clear();
        synchronized (globalCacheQueries) {
          globalCacheQueries.clear();
        }
        curGlobalCacheVersion = cacheVersion;
      }
      hasCheckGlobalCacheVersion = true;
    }
  }

  /**
   * Returns null when nothing is cached for the oid. For a global form, it also returns null when
   * this transaction has written any of the form's global tables, because the cached entity may no
   * longer match.
   */
  public Object getCacheBillEntity(String formKey, Long oid) throws Throwable {
    if (cacheBillEntities == null) {
      return null;
    }
    Map<String, Object> billEntities = cacheBillEntities.get(oid);
    if (billEntities == null) {
      return null;
    }
    boolean globalForm = GlobalSetting.isGlobalForm(formKey);
    if (globalForm) {
      List<String> tableKeys = GlobalSetting.getGlobalTableByFormKey(formKey);
      for (String tableKey : tableKeys) {
        if (isUpdatedGlobalTable(tableKey)) {
          return null;
        }
      }
      return billEntities.get(formKey);
    } else {
      return billEntities.get(formKey);
    }
  }

  public void cacheBillEntity(String formKey, Long oid, Object billEntity) {
    if (cacheBillEntities == null) {
      cacheBillEntities = new HashMap<Long, Map<String, Object>>();
    }
    // getOrDefault followed by put makes sure a new inner map is stored. An existing inner map is
    // put back unchanged, and a repeated form key replaces the older entity.
    Map<String, Object> billEntities = cacheBillEntities.getOrDefault(oid, new HashMap<String, Object>());
    cacheBillEntities.put(oid, billEntities);
    billEntities.put(formKey, billEntity);
  }

  /**
   * Outside saveDataTable, the whole oid entry is removed. During a save, the entry survives only
   * if every cached entity for the oid is the saving object itself, compared by identity. For
   * example, if oid 7 holds formA→E1 and formB→E2 and E1 is being saved, E2 differs, so oid 7 is
   * removed. An empty inner map also survives.
   */
  public void clearBillEntity(Long oid) {
    if (cacheBillEntities == null) {
      return;
    }
    if (causeCacheObject == null) {
      cacheBillEntities.remove(oid);
    } else {
      HashMap<String, Object> documents = (HashMap<String, Object>) cacheBillEntities.get(oid);
      if (documents != null) {
        // 只要缓存中还有不是本次保存来源的对象，就清除该oid的缓存
        for (Object object : documents.values()) {
          if (object != causeCacheObject) {
            cacheBillEntities.remove(oid);
            return;
          }
        }
      }
    }
  }

  public void clearAllBillEntity() {
    if (cacheBillEntities != null) {
      cacheBillEntities.clear();
    }
  }

  /**
   * Returns null for a global table this transaction has written; otherwise the table entry is
   * created if needed and looked up by oid.
   */
  public DataTable queryByOID(String tableKey, Long oid) throws Throwable {
    if (isUpdatedGlobalTable(tableKey)) {
      return null;
    }
    CacheTable cacheTable = getCacheTable(tableKey, true);
    DataTable result = cacheTable.queryByOID(dbManager, oid);
    return result;
  }

  /**
   * Same null rule as queryByOID; this instance is passed on to the CacheTable.
   */
  public DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache whereExpression, SortCriteria[] sorts) throws Throwable {
    if (isUpdatedGlobalTable(tableKey)) {
      return null;
    }
    CacheTable cacheTable = getCacheTable(tableKey, true);
    DataTable result = cacheTable.queryByWhereExpression(this, dbManager, whereExpression, sorts);
    return result;
  }

  /**
   * Reads either stored shape, comparing table keys without regard to case.
   */
  public boolean hasCheckVerID(Long oid, String tableKey) {
    if (hasCheckVerIDOID == null) {
      return false;
    }
    Object tableKeys = hasCheckVerIDOID.get(oid);
    if (tableKeys == null) {
      return false;
    }
    if (tableKeys instanceof String) {
      return tableKey.equalsIgnoreCase((String) tableKeys);
    } else {
      @SuppressWarnings("unchecked")
      List<String> tableKeyList = (List<String>) tableKeys;
      for (String tmp : tableKeyList) {
        if (tmp.equalsIgnoreCase(tableKey)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * The first key for an oid is stored as a bare String. A second key turns it into a list, and
   * later keys are appended. Recording the same oid and key twice throws. For example, for oid 9,
   * "T1" is stored as a String, then "T2" gives [T1, T2], and "t1" throws.
   */
  public void setCheckVerID(Long oid, String tableKey) {
    if (hasCheckVerIDOID == null) {
      hasCheckVerIDOID = new HashMap<>();
    }
    Object tableKeys = hasCheckVerIDOID.get(oid);
    if (tableKeys == null) {
      hasCheckVerIDOID.put(oid, tableKey);
      return;
    }
    if (tableKeys instanceof String) {
      if (tableKey.equalsIgnoreCase((String) tableKeys)) {
        throw new RuntimeException("本事务中已经检查过两次" + tableKey + "的oid值" + oid + "的版本，请联系开发人员，谢谢。");
      }
      List<String> tableKeyList = new ArrayList<>(5);
      tableKeyList.add((String) tableKeys);
      tableKeyList.add(tableKey);
      hasCheckVerIDOID.put(oid, tableKeyList);
    } else {
      @SuppressWarnings("unchecked")
      List<String> tableKeyList = (List<String>) tableKeys;
      for (String tmp : tableKeyList) {
        if (tmp.equalsIgnoreCase(tableKey)) {
          throw new RuntimeException("本事务中已经检查过两次" + tableKey + "的oid值" + oid + "的版本，请联系开发人员，谢谢。");
        }
      }
      tableKeyList.add(tableKey);
    }
  }

  public void addPreLoadingArgument(String tableName, WhereExpressionForCache whereExpressionForCache) throws Throwable {
    // Preloading is allowed only for local tables; a global name throws before anything is
    // created.
    if (GlobalSetting.isGlobalTable(tableName)) {
      throw new RuntimeException("表" + tableName + "是全局表，不支持预加载，请联系开发人员。");
    } else {
      CacheTable cachedTable = getCacheTable(tableName, true);
      cachedTable.addPreLoadingArgument(whereExpressionForCache);
    }
  }

  /**
   * True if any cached head table of tableName recorded soid as newly inserted. Head tables that
   * are not cached are skipped and not created.
   */
  public boolean isNewInsertSOID(String tableName, Long soid) throws Throwable {
    for (String headTableName : DataObjects.getHeadTableNames(tableName)) {
      CacheTable cachedTable = getCacheTable(headTableName, false);
      if (cachedTable != null) {
        if (cachedTable.newInsertSOIDs != null) {
          if (cachedTable.newInsertSOIDs.contains(soid)) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
