/*
 * Keeps a process-wide, case-insensitive cache of merged table metadata, keyed by the bound
 * database table name, and builds query SQL, empty data tables and multi-language subqueries from
 * it. The first lookup that finds the map empty rebuilds it from every form, data migration and
 * data object of the global meta factory. Tables that share a database name are merged into one
 * entry, and column type conflicts are logged or collected along the way. Each entry also caches
 * its derived data table metadata, ignore-query column indexes and SQL. Metadata change
 * notifications and the clear methods empty the map and the processed-object set, so the next
 * lookup rebuilds everything.
 */
package com.vellelia.yes.erp.dev;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.materializedquery.InitMaterializedQuery;
import com.vellelia.yes.mid.materializedquery.MaterializedQueryStruct;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.Consumer;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as a start listener, so the cache is filled once at startup through invoke; all other
 * members are static and share the same map.
 */
public final class MetaTableCache implements IStartListener {

	private final static Logger logger = LoggerFactory.getLogger(MetaTableCache.class);

	/**
	 * Keys are lower-cased bound table names, with the "notpersist" suffix for non-persistent
	 * tables, for example "orders" and "ordersnotpersist". The field is replaced as a whole after
	 * a full build, so callers must not hold on to an old reference.
	 */
	private static Map<String, MetaTableKeyIgnoreCase> metaTables = new ConcurrentHashMap<String, MetaTableKeyIgnoreCase>();

	// getMetaTableKey有需要前置准备操作
	private static synchronized MetaTableKeyIgnoreCase getMetaTableKey(String tableKey) throws Throwable {
		// Lower-cases the key before the lookup; when it is absent, getFullMetaTable triggers a
		// full build, and the result is still null for a table that no build produces.
		tableKey = tableKey.toLowerCase();
		if (!metaTables.containsKey(tableKey)) {
			getFullMetaTable(tableKey);
		}

		return metaTables.get(tableKey);
	}

	/**
	 * Returns the merged table that covers every form and data object bound to this database
	 * table, not the caller's own MetaTable; blank keys give null without touching the cache.
	 */
	public static MetaTable getFullMetaTable(String tableKey) throws Throwable {
		if (StringUtil.isBlankOrNull(tableKey)) {
			return null;
		}

		MetaTableKeyIgnoreCase tableKey4Find = findMetaTableKey(tableKey);
		return tableKey4Find != null ? tableKey4Find.table : null;
	}

	/**
	 * Falls back to the suffixed key, so a table that exists only as non-persistent metadata is
	 * still found; a persistent entry with the same name takes precedence.
	 */
	public static MetaTable getFullMetaTableWithNotPersist(String tableKey) throws Throwable {
		MetaTable table = getFullMetaTable(tableKey);
		if (table == null) {
			return getFullMetaTable(tableKey + "notpersist");
		}
		return table;
	}

	/**
	 * Scans every cached table for a column whose key matches case-insensitively and adds that
	 * table at most once; a blank key returns null rather than an empty list.
	 */
	public static List<MetaTable> getMetaTablesByColumn(String columnKey) throws Throwable {
		if (StringUtil.isBlankOrNull(columnKey)) {
			return null;
		}

		// 加载全局的表结构
		Map<String, MetaTableKeyIgnoreCase> metaTables = loadGlobalMetaTables();
		// The map is first loaded if empty, so this call can trigger a full build.
		List<MetaTable> tables = new ArrayList<MetaTable>();
		for (MetaTableKeyIgnoreCase key : metaTables.values()) {
			MetaTable table = key.table;
			for (MetaColumn column : table) {
				if (columnKey.equalsIgnoreCase(column.getKey())) {
					tables.add(table);
					break;
				}
			}
		}
		return tables;
	}

	/**
	 * Adds one migration's target data object tables and its four optional migration tables
	 * directly into the live map without a rebuild, with an empty form key and conflicts only
	 * logged.
	 */
	public static void updateMetaTables(IMetaFactory metaFactory, MetaDataMigration metaDataMigration) throws Throwable {
		Map<String, MetaTableKeyIgnoreCase> metaTables = MetaTableCache.metaTables;
		String formKey = "";
		MetaDataObject dataObject = metaFactory.getDataObject(metaDataMigration.getTgtDataObjectKey());
		String dataObjectKey = dataObject.getKey();
		addDataObjectTables(metaTables, dataObject, formKey, null);

		String projectKey = metaDataMigration.getProject().getKey();
		MetaTable migrationLastPointTable = dataObject.getMigrationLastPointTable();
		if (migrationLastPointTable != null) {
			addMetaTable(metaTables, projectKey, migrationLastPointTable, dataObjectKey, formKey, null);
		}
		MetaTable erpMigrationKeysTable = dataObject.getErpMigrationKeysTable();
		if (erpMigrationKeysTable != null) {
			addMetaTable(metaTables, projectKey, erpMigrationKeysTable, dataObjectKey, formKey, null);
		}
		MetaTable erpMigrationIncrTable = dataObject.getErpMigrationIncrTable();
		if (erpMigrationIncrTable != null) {
			addMetaTable(metaTables, projectKey, erpMigrationIncrTable, dataObjectKey, formKey, null);
		}
		MetaTable erpMigrationNewTable = dataObject.getErpMigrationNewTable();
		if (erpMigrationNewTable != null) {
			addMetaTable(metaTables, projectKey, erpMigrationNewTable, dataObjectKey, formKey, null);
		}
	}

	/**
	 * Hands out the current map object itself, so changes by the caller affect the cache until the
	 * next rebuild replaces it.
	 */
	public static synchronized Map<String, MetaTableKeyIgnoreCase> getMetaTables() {
		return metaTables;
	}

	/**
	 * Holds the keys of data objects whose tables addMetaTable has already merged, so the final
	 * pass of buildMetaTables does not add them again; it is emptied together with the map.
	 */
	private static final Set<String> processDataObject = new ConcurrentSkipListSet<String>();

	public static synchronized Set<String> getProcessDataObject() {
		return processDataObject;
	}

	private static synchronized Map<String, MetaTableKeyIgnoreCase> loadGlobalMetaTables() throws Throwable {
		return loadMetaTables(MetaFactory.getGlobalInstance());
	}

	private static synchronized MetaTableKeyIgnoreCase findMetaTableKey(String tableKey) throws Throwable {
		// An empty map means "not built", so this is the single trigger for a lazy rebuild; after
		// a clear, the next lookup pays for the full build.
		if (metaTables.size() == 0) {
			metaTables = loadGlobalMetaTables();
		}
		return metaTables.get(tableKey.toLowerCase());
	}

	private static synchronized Map<String, MetaTableKeyIgnoreCase> loadMetaTables(IMetaFactory metaFactory) throws Throwable {
		if (metaTables.size() == 0) {
			// A null error list makes buildMetaTables log conflicts and progress instead of
			// collecting them, which is the runtime mode.
			Map<String, MetaTableKeyIgnoreCase> allTables = buildMetaTables(metaFactory, null/* must >>be null<< */);
			metaTables = allTables;
		}
		return metaTables;
	}

	private static void addFormProfileTables(Map<String, MetaTableKeyIgnoreCase> allTables, IMetaFactory metaFactory, MetaFormProfile formProfile, List<Object> errInfoList) throws Throwable {
		if (formProfile == null) {
			return;
		}
		// Loads the full form from the profile; a form that extends a parent of a different form
		// type is skipped entirely, while same-type extensions are processed.
		MetaForm form = metaFactory.getMetaForm(formProfile.getKey());
		String formMetaKey = form.getExtend();
		if (!StringUtil.isBlankOrNull(formMetaKey)) {
			MetaForm parent = metaFactory.getMetaForm(formMetaKey);
			if (form.getFormType() != parent.getFormType()) { // 不获取扩展表单。
				return;
			}
		}
		// The same three filters are written out inline in the sequential branch of
		// buildMetaTables, so a change here must be mirrored there.
		if (form.getFormType() == 8) {
			// 管理表单
			return;
		}
		MetaDataSource dataSource = form.getDataSource();
		// 如果是注册表单
		if (dataSource != null) {
			// 跳过注册表单，注册表单的meta表是变动的
			MetaDataObject dataObject = form.getDataSource().getDataObject();
			if (dataObject != null) {
				// Data objects with primary type 2 are left out here and again in
				// addDataObjectTables.
				if (dataObject.getPrimaryType() == 2) {
					return;
				}
			}
		}

		addFormTables(allTables, metaFactory, form, errInfoList);
	}

	/**
	 * Form keys whose tables are merged only after all other forms during the parallel build; the
	 * map is emptied at the end of that build.
	 */
	private static Map<String, String> delayCachedFormKeys = new ConcurrentHashMap<String, String>();

	/**
	 * <br>
	 * <span style="font-size:18px;font-weight:bold;">加载表结构时如有延迟迟加载表单的需要才使用本接口</span><br>
	 * <dl>
	 * <dt><span style='font-weight:bold;color:red;font-size:16px;'>注意！！！</span><br>
	 * <span style='font-size:18px;font-weight:bold;color:red;'>此接口将在缓存加载完成后释放！！！</span>
	 * <dt><span style='font-size:15px;font-weight:bold;'>本接口用于在缓存加载期间动态延迟加入缓存</span></dt>
	 * </dl>
	 * <span style="font-size:16px;font-weight:bold;">
	 * 1 此接口无忧重复调用，因为底层是map hashmap有重复的键覆盖去重功能。<br>
	 * 2 如有条件尽量在线程中调用。
	 * </span>
	 * 
	 * @param formKeys 需要延迟加载的表单key
	 */
	public static void addDelayCachedFormKey(String... formKeys) {
		// Null or empty input is ignored; repeated keys overwrite the same entry, so calling this
		// several times is harmless.
		if (formKeys == null || formKeys.length == 0) {
			return;
		}
		for (String k : formKeys) {
			delayCachedFormKeys.put(k.intern(), k);
		}
	}

	/**
	 * Builds into a fresh map that is thrown away, so the live cache is not replaced, but conflict
	 * messages go into the returned list instead of the log. The shared processed-object set and
	 * the delayed form keys are still updated by the build.
	 */
	public static List<Object> check(IMetaFactory metaFactory) throws Throwable {
		List<Object> errors = new ArrayList<Object>();
		buildMetaTables(metaFactory, errors);
		return errors;
	}

	/**
	 * Chooses the form pass in buildMetaTables: true uses a parallel stream with per-form error
	 * logging, false uses a plain loop where an exception aborts the build.
	 */
	private static boolean parallel = true;

	static {
		// Hooks the cache into metadata change notifications; every handler either does nothing or
		// drops the whole cache, never a single entry.
		MetaObjectChange.register(new IMetaObjectChangeListener() {

			@Override
			public void changeMetaAll() {

				clearAllTableCache();
			}

			@Override
			public void changeMetaForm(MetaForm mform) throws Throwable {

				MetaDataSource dataSource = mform.getDataSource();
				if (dataSource == null) {
					return;
				}
				changeMetaDataObject(dataSource.getDataObject());
			}

			@Override
			public void changeMetaDataObject(MetaDataObject obj) throws Throwable {

				MetaTableCollection tableCollection = obj.getTableCollection();
				if (tableCollection == null || tableCollection.isEmpty()) {
					return;
				}
				boolean persist = false;
				// A data object with only non-persistent tables leaves the cache alone; one
				// persistent table is enough to clear everything.
				for (Iterator iterator = obj.getTableCollection().iterator(); iterator.hasNext();) {
					MetaTable metaTable = (MetaTable) iterator.next();
					if (metaTable.isPersist()) {
						persist = true;
						break;
					}
				}

				if (persist == false) {
					return;
				}

				clearAllTableCache();
			}
		});
	}

	public static void setParallel(boolean parallel) {
		MetaTableCache.parallel = parallel;
	}

	private static Map<String, MetaTableKeyIgnoreCase> buildMetaTables(IMetaFactory metaFactory, List<Object> errInfoList) throws Throwable {
		// Built into a local map and returned, so a caller only publishes it once all forms,
		// migrations and data objects are merged.
		Map<String, MetaTableKeyIgnoreCase> allTables = new ConcurrentHashMap<String, MetaTableKeyIgnoreCase>(4500);
		String formKey = "";
		if (errInfoList == null)
			LogSvr.getInstance().info("表结构缓存初始化开始.");

		// 把内存闪回表的元数据缓存到allTables中
		if (InitMaterializedQuery.mq != null) {
			// The materialized query table is stored under its lower-cased key as its own entry,
			// before any form tables can merge into that key.
			MaterializedQueryStruct mqStruct = MaterializedQueryStruct.getStruct(InitMaterializedQuery.mq);
			allTables.put(mqStruct.mq.key.toLowerCase(), new MetaTableKeyIgnoreCase(mqStruct.getMetaTable()));
		}

		MetaFormList metaFormList = metaFactory.getMetaFormList();

		if (parallel) {
			// forEachOrdered runs the action one element at a time in list order, so merges into
			// the shared map keep a fixed order; a failing form is logged and skipped without
			// stopping the build.
			StreamSupport.stream(metaFormList.spliterator(), true).forEachOrdered(form -> {
				try {
					String key = form.getKey();
					// Delayed forms are left out here and merged after all other forms, so their
					// tables are added to entries the regular forms have already created.
					if (delayCachedFormKeys.size() > 0 && delayCachedFormKeys.get(key) != null) {
						return;
					}
					addFormProfileTables(allTables, metaFactory, form, errInfoList);
				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}
			});

			// A delayed key that is not in the form list yields a null profile, which
			// addFormProfileTables ignores.
			if (delayCachedFormKeys.size() > 0) {
				for (String key : delayCachedFormKeys.keySet()) {
					MetaFormProfile formProfile = metaFormList.get(key);
					addFormProfileTables(allTables, metaFactory, formProfile, errInfoList);
				}
				// Cleared after use, so delayed keys apply to one build only.
				delayCachedFormKeys.clear();
			}
		} else {
			// Applies the same filters as addFormProfileTables, but ignores the delayed form keys
			// and lets any exception propagate.
			for (int i = 0; i < metaFormList.size(); i++) {
				MetaFormProfile formProfile = metaFormList.get(i);
				if (formProfile == null) {
					continue;
				}
				MetaForm form = metaFactory.getMetaForm(formProfile.getKey());
				String formMetaKey = form.getExtend();
				if (!StringUtil.isBlankOrNull(formMetaKey)) {
					MetaForm parent = metaFactory.getMetaForm(formMetaKey);
					if (form.getFormType() != parent.getFormType()) { // 不获取扩展表单。
						continue;
					}
				}
				if (form.getFormType() == 8) {
					// 管理表单
					continue;
				}
				MetaDataSource dataSource = form.getDataSource();
				// 如果是注册表单
				if (dataSource != null) {
					// 跳过注册表单，注册表单的meta表是变动的
					MetaDataObject dataObject = form.getDataSource().getDataObject();
					if (dataObject != null) {
						if (dataObject.getPrimaryType() == 2) {
							continue;
						}
					}
				}

				addFormTables(allTables, metaFactory, form, errInfoList);
			}
		}

		// Migration targets are merged with an empty form key, together with the extra tables each
		// migration data object carries, under the migration project's key.
		for (Iterator<MetaDataMigrationProfile> iterator = metaFactory.getDataMigrationList().iterator(); iterator.hasNext();) {
			MetaDataMigrationProfile dataMigrationProfile = iterator.next();
			if (dataMigrationProfile == null) {
				continue;
			}
			MetaDataMigration metaDataMigration = metaFactory.getDataMigration(dataMigrationProfile.getKey());
			if (metaDataMigration == null) {
				continue;
			}
			MetaDataObject dataObject = metaFactory.getDataObject(metaDataMigration.getTgtDataObjectKey());
			String dataObjectKey = dataObject.getKey();
			addDataObjectTables(allTables, dataObject, formKey, errInfoList);

			String projectKey = metaDataMigration.getProject().getKey();
			MetaTable migrationLastPointTable = dataObject.getMigrationLastPointTable();
			if (migrationLastPointTable != null) {
				addMetaTable(allTables, projectKey, migrationLastPointTable, dataObjectKey, formKey, errInfoList);
			}
			MetaTable erpMigrationKeysTable = dataObject.getErpMigrationKeysTable();
			if (erpMigrationKeysTable != null) {
				addMetaTable(allTables, projectKey, erpMigrationKeysTable, dataObjectKey, formKey, errInfoList);
			}
			MetaTable erpMigrationIncrTable = dataObject.getErpMigrationIncrTable();
			if (erpMigrationIncrTable != null) {
				addMetaTable(allTables, projectKey, erpMigrationIncrTable, dataObjectKey, formKey, errInfoList);
			}
			MetaTable erpMigrationNewTable = dataObject.getErpMigrationNewTable();
			if (erpMigrationNewTable != null) {
				addMetaTable(allTables, projectKey, erpMigrationNewTable, dataObjectKey, formKey, errInfoList);
			}
		}

		// Final pass: any data object not yet merged through a form or migration is added here, so
		// standalone data objects are cached too.
		for (Iterator<MetaDataObjectProfile> iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
			MetaDataObjectProfile dataObjectProfilev = iterator.next();
			MetaDataObject metaDataObject = dataObjectProfilev.getDataObject();
			if (metaDataObject == null) {
				continue;
			}
			if (processDataObject.contains(metaDataObject.getKey())) {
				continue;
			}
			addDataObjectTables(allTables, metaDataObject, formKey, errInfoList);
		}

		if (errInfoList == null)
			LogSvr.getInstance().info("表结构缓存初始化完成.");
		return allTables;
	}

	private static void addFormTables(Map<String, MetaTableKeyIgnoreCase> allTables, IMetaFactory metaFactory, MetaForm form, List<Object> errInfoList) throws Throwable {
		if (form == null) {
			return;
		}

		// When the data source refers to another data object by key, that object's tables are
		// merged instead of the embedded one, but still under this form's key.
		String formKey = form.getKey();
		MetaDataSource metaDataSource = form.getDataSource();
		if (metaDataSource != null && metaDataSource.getDataObject() != null) {
			MetaDataObject dataObject = metaDataSource.getDataObject();
			String dataObjectKey = metaDataSource.getRefObjectKey();
			if (!StringUtil.isBlankOrNull(dataObjectKey)) {
				dataObject = metaFactory.getDataObject(dataObjectKey);
			}

			addDataObjectTables(allTables, dataObject, formKey, errInfoList);
		}
	}

	/**
	 * Does nothing for a null object, a missing table collection or primary type 2; otherwise
	 * every table is merged under the object's own project key.
	 */
	private static void addDataObjectTables(Map<String, MetaTableKeyIgnoreCase> allTables, MetaDataObject dataObject, String formKey, List<Object> errInfoList) throws Throwable {
		if (dataObject == null) {
			return;
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			return;
		}

		// 跳过注册表单，注册表单的meta表是变动的
		if (dataObject.getPrimaryType() == 2) {
			return;
		}

		// 遍历所有的表，将一张表的所有数据columns都收集起来
		for (Iterator<MetaTable> iterator = tableCollection.iterator(); iterator.hasNext();) {
			final MetaTable metaTable = iterator.next();
			addMetaTable(allTables, dataObject.getProjectKey(), metaTable, dataObject.getKey(), formKey, errInfoList);
		}
	}

	private static void addMetaTable(Map<String, MetaTableKeyIgnoreCase> allTables, String projectKey, MetaTable metaTable, String dataObjectKey, String formKey, List<Object> errInfoList) throws Throwable {
		if (metaTable == null)
			return;

		// The binding name, not the metadata key, decides which cache entry a table merges into,
		// so many MetaTables with the same database table share one entry.
		final String dbTableNameKey = metaTable.getBindingDBTableName();
		MetaTableKeyIgnoreCase tableKey4Find = null;
		String key = null; // 缓存表的key

		//对于非持久化的表，加载的时候我们加上后缀notpersist来区别，这样同样表名的持久化表，在程序中可以得到正确的Meta，而不是非持久化的Meta
		final boolean persist = metaTable.isPersist();
		if (persist == false) {
			key = dbTableNameKey.toLowerCase() + "notpersist";
			tableKey4Find = allTables.get(key);
		} else {
			key = dbTableNameKey.toLowerCase();
			tableKey4Find = allTables.get(key);
		}
		// The first table for a key creates the entry and records its data object and form key;
		// later contributors only add columns.
		if (tableKey4Find == null) {
			tableKey4Find = new MetaTableKeyIgnoreCase(dbTableNameKey, dataObjectKey, formKey);
		}
		final MetaTable cachedTable = tableKey4Find.table; // 这里面添加的将是全表单下所有的表的完整数据

		// 自动修正持久化标记
		if (cachedTable.isPersist() == false && persist == true) {
			cachedTable.setPersist(true);
		}

		Iterator iterator = metaTable.entryIterator();
		while (iterator.hasNext()) {
			MetaColumn customColumn = (MetaColumn) ((Map.Entry) iterator.next()).getValue();
			// Each column is looked up in the merged table by the name derived from its binding
			// column, so columns bound to the same database column merge regardless of their
			// metadata keys.
			String colKey = tableKey4Find.getColumnKey(customColumn.getBindingDBColumnName());
			MetaColumn columnKey4Find = cachedTable.get(colKey);

			// 对于有冲突的列，需要检查是否是列的dataType冲突了？
			checkColumnTypeConflict(projectKey, customColumn, columnKey4Find, tableKey4Find, dataObjectKey, formKey, errInfoList);

			// 如果这个字段已经存在，那么只需要修正是否为持久化的，跳过不作处理
			if (columnKey4Find != null) {
				// 如果自定义表要求为持久化，并且这个columnKey原始表也为持久化，那么就认为这个columnKey为持久化
				boolean isPersist = (persist && customColumn.isPersist()) ? true : false;
				// An existing column is only upgraded to persistent when both this table and this
				// column are persistent; it is never downgraded, and its other attributes stay as
				// first cached.
				if (isPersist) {
					columnKey4Find.setPersist(isPersist);
				}
				continue;
			}

			//对于非持久化的列，由于原始表中已经存不存在columnKey，所以这里实际加载到我们自己创建的表的表结构中去的column,都是非持久化的column
			MetaColumn cloneCustomColumn = (MetaColumn) customColumn.clone();
			cloneCustomColumn.setKey(colKey.intern());
			if (!persist) {
				cloneCustomColumn.setPersist(false);
			}
			tableKey4Find.addColumn(cloneCustomColumn);
		}
		// 用来处理并发。

		if (cachedTable.containsKey("Slock") == false) {
			// Every cached table gets one non-persistent Slock column of data type 1001 if no
			// contributor defined it.
			MetaColumn slock = new MetaColumn();
			slock.setKey("Slock");
			slock.setDataType(1001);
			slock.setPersist(false);
			tableKey4Find.addColumn(slock);
		}

		// 把当前这张表的key补充到allTables中
		if (tableKey4Find != null && allTables.containsKey(key) == false) {
			// The entry is only stored when the key is absent, so an existing entry is kept and
			// has already received the merged columns in place.
			allTables.put(key.intern(), tableKey4Find);
		}
		// Records the data object even when its table added no new column, which is what the final
		// pass of buildMetaTables checks.
		processDataObject.add(dataObjectKey);
	}

	private static void checkColumnTypeConflict(String projectKey, MetaColumn customColumn, MetaColumn columnKey4Find, MetaTableKeyIgnoreCase tableKey4Find, String dataObjectKey, String formKey, List<Object> errInfoList) throws Throwable {
		// 对于有冲突的列，需要检查是否是列的dataType冲突了？
		if (columnKey4Find != null) {
			if (customColumn != null) {
				if (tableKey4Find != null) {
					if (tableKey4Find.table != null) {
						// Only two persistent columns are compared; a non-persistent side never
						// counts as a conflict, whatever its type.
						if (columnKey4Find.isPersist() && customColumn.isPersist()) {
							// Falls back to the table key when no database table name is set, so
							// the message always names a table.
							String dbTableName = StringUtil.isBlankOrNull(tableKey4Find.table.getDBTableName()) ? tableKey4Find.table.getKey() : tableKey4Find.table.getDBTableName();
							if (columnKey4Find.getDataType().intValue() != customColumn.getDataType().intValue()) {
								StringBuilder sb = new StringBuilder();
								sb.append("配置文件中存在表名相同，但列类型不一致的情况，请修改配置， 参考信息:  工程 ").append(projectKey).append(" 中：").append("formKey1=").append(tableKey4Find.formKey).append("; dataObjectKey1=").append(tableKey4Find.tableKey).append("; formKey2=").append(formKey).append("; dataObjectKey2=").append(dataObjectKey).append("; dbTableName=").append(dbTableName).append("; columnKey1=").append(columnKey4Find.getKey()).append("; dataType1=").append(DataType.toString(columnKey4Find.getDataType())).append("; columnKey2=").append(customColumn.getKey()).append("; dataType2=").append(DataType.toString(customColumn.getDataType()));
								// Collecting into the list is what lets check return every
								// conflict without stopping the build.
								if (errInfoList != null) { // 配置期检测
									errInfoList.add(sb.toString());
								} else { // 运行期检测，写日志
									LogSvr.getInstance().info(sb.toString());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Startup entry: builds the cache with the context's meta factory, but only if the map is
	 * still empty.
	 */
	public void invoke(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		loadMetaTables(ve.getMetaFactory());
	}

	public static synchronized void clearTableCache(MetaDataObject dataObject) {
		LogSvr.getInstance().info("表结构缓存清除com.vellelia.yes.erp.dev.MetaTableCache.clearTableCache().");

		// Starts at index 1 to skip the getStackTrace frame itself and logs the rest of the call
		// chain, so the caller that cleared the cache can be traced.
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		for (int i = 1; i < stes.length; i++) {
			StackTraceElement s = stes[i];
			String classname = s.getClassName();
			LogSvr.getInstance().info(classname + " " + s.getMethodName() + " " + s.getLineNumber());
		}

		// A null data object returns after logging and leaves the cache untouched.
		if (dataObject == null) {
			return;
		}
		// Removes the entries of each table of this data object by lower-cased binding name; the
		// following clear then empties the rest as well.
		for (Iterator iterator = dataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable metaTable = (MetaTable) iterator.next();
			String key = metaTable.getBindingDBTableName().toLowerCase();
			metaTables.remove(key);
		}
		// A rebuild only happens when the map is empty, so the rest is cleared as well and the
		// next lookup rebuilds everything in full.
		metaTables.clear();
		processDataObject.clear();
		processDataObject.remove(dataObject.getKey());
	}

	public static synchronized void clearAllTableCache() {
		LogSvr.getInstance().info("表结构缓存清除com.vellelia.yes.erp.dev.MetaTableCache.clearAllTableCache().");

		// Same call-chain logging as clearTableCache.
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		for (int i = 1; i < stes.length; i++) {
			StackTraceElement s = stes[i];
			String classname = s.getClassName();
			LogSvr.getInstance().info(classname + " " + s.getMethodName() + " " + s.getLineNumber());
		}

		if (metaTables != null) {
			metaTables.clear();
			processDataObject.clear();
			LogSvr.getInstance().info("表结构缓存清除完成com.vellelia.yes.erp.dev.MetaTableCache.clearAllTableCache().");
		}
	}

	public static DataTable newEmptyDataTable(MetaTable metaTable) throws Throwable {
		DataTable table;

		// Looks the entry up by the table's metadata key, which must match the cached key
		// case-insensitively.
		MetaTableKeyIgnoreCase metaTableKey = getMetaTableKey(metaTable.getKey());

		// The first call per entry builds the table and caches its metadata, which also stores the
		// ignore-query indexes; later calls only wrap the cached metadata in a new DataTable.
		DataTableMetaData meta = metaTableKey.getMetaData();
		if (meta == null) {
			// 生成table同时生成table列信息，减少后面使用反射问题
			table = newEmptyDataTable(metaTable, null);

			metaTableKey.setMetaData(table.getMetaData());
		} else {
			table = new DataTable(meta);
		}
		// Key and length checking are set on every call, because they come from the caller's
		// MetaTable rather than from the cache.
		table.setKey(metaTable.getKey());
		table.setCheckLenght(metaTable.isPersist());
		return table;
	}

	// 根据表名获得忽略查询的列索引
	public static int[] getIgnoreQueryColumnIndexes(MetaTable metaTable) throws Throwable {
		// Returns an empty array until newEmptyDataTable has built this table's metadata once.
		MetaTableKeyIgnoreCase metaTableKey = getMetaTableKey(metaTable.getKey());
		int[] columnIndexes = metaTableKey.getColumnIndexes();
		if (columnIndexes == null) {
			columnIndexes = ArrayUtils.EMPTY_INT_ARRAY;
		}
		return columnIndexes;
	}

	public static DataTable newEmptyDataTable(MetaTable metaTable, DataTable dt) throws Throwable {
		// Keys are compared case-insensitively, so two columns whose binding names differ only in
		// case count as duplicates.
		HashMapIgnoreCase columnKeyHas = new HashMapIgnoreCase();
		DataTable newTable = new DataTable();
		DataTableMetaData meta = newTable.getMetaData();
		newTable.setKey(metaTable.getKey());
		newTable.setCheckLenght(metaTable.isPersist());
		Iterator<MetaColumn> it = metaTable.iterator();
		MetaColumn metaColumn = null;
		List<Integer> persistIgnoreQueryColIndexes = new ArrayList<Integer>();
		List<ColumnInfo> persistIgnoreQueryColInfos = new ArrayList<ColumnInfo>();
		while (it.hasNext()) {
			metaColumn = it.next();
			// 系统扩展字段排除掉
			if (metaColumn.isHidden()) {
				// Hidden columns get no slot in the data table and are not recorded as present, so
				// an incoming dt can add them back at the end.
				continue;
			}
			String bindingColKey = metaColumn.getBindingDBColumnName();
			// A duplicate binding name aborts with the list of columns seen so far and every
			// column key of the table.
			if (columnKeyHas.containsKey(bindingColKey)) {
				throw new RuntimeException("程序错误，重复加载字段，请联系开发人员。/n" + metaTable.getKey() + ":" + bindingColKey + " 当前已经存在的keys=" + columnKeyHas.toString() + " 当前metaTable中所有colKey=" + getColumnKeys(metaTable));
			}
			ColumnInfo colInfo = new ColumnInfo(bindingColKey, metaColumn.getDataType());

			// 后台字段、主键标示为true不能修改；
			colInfo.setAccessControl(metaColumn.isAccessControl());
			colInfo.setPrimary(metaColumn.getIsPrimary());
			colInfo.setScale(metaColumn.getScale());
			colInfo.setLength(metaColumn.getLength());
			// 不忽略查询的持久化列或多语列按顺序加入，其余列记下位置后追加到末尾
			if (metaColumn.isIgnoreQuery() == false && (metaColumn.isPersist() || metaColumn.isSupportI18n())) {
				// Example: with columns A persistent, B ignore-query and C persistent, A and C
				// take positions 0 and 1 and B is appended at position 2.
				meta.addColumn(colInfo);
			} else {
				// Stores the count of in-order columns placed so far, so in the example above B is
				// recorded as 1.
				persistIgnoreQueryColIndexes.add(meta.getColumnCount());
				persistIgnoreQueryColInfos.add(colInfo);
			}
			columnKeyHas.put(bindingColKey, null);
		}
		// Deferred columns are appended in their original relative order after all in-order
		// columns.
		for (ColumnInfo persistIgnoreQueryColInfo : persistIgnoreQueryColInfos) {
			meta.addColumn(persistIgnoreQueryColInfo);
		}

		// Stored on the shared cache entry, so each call overwrites what
		// getIgnoreQueryColumnIndexes returns for this table.
		int[] persistIgnoreQueryColIndexesArray = ArrayUtils.toPrimitive(persistIgnoreQueryColIndexes.toArray(new Integer[persistIgnoreQueryColIndexes.size()]));
		MetaTableKeyIgnoreCase metaTableKey = getMetaTableKey(metaTable.getKey());
		metaTableKey.setColumnIndexes(persistIgnoreQueryColIndexesArray);

		// Columns of the passed table that the metadata lacks are deep-cloned and appended after
		// the deferred ones, so they never appear in the stored indexes.
		if (dt != null) {
			DataTableMetaData oldMeta = dt.getMetaData();
			int colCount = oldMeta.getColumnCount();
			for (int i = 0; i < colCount; i++) {
				ColumnInfo columnInfo = oldMeta.getColumnInfo(i);
				String columnKey = columnInfo.getColumnKey();
				// table中不存在的field字段则新增后增加
				if (!columnKeyHas.containsKey(columnKey)) {
					ColumnInfo newColumnInfo = columnInfo.deepClone();
					int dt2 = newColumnInfo.getDataType();
					// For data types 1002, 1012 and 1011 the copied column's length is set to
					// Integer.MAX_VALUE.
					if (dt2 == 1002 || dt2 == 1012 || dt2 == 1011) {
						newColumnInfo.setLength(Integer.MAX_VALUE);
					}
					meta.addColumn(newColumnInfo);
					columnKeyHas.put(columnKey, null);
				}
			}
		}
		return newTable;
	}

	public static void append(DataTable oldTable, DataTable newTable) throws Throwable {
		DataTableMetaData oldTableMeta = oldTable.getMetaData();

		// 记录原本返回单据的列名，用于拷贝表
		HashMapIgnoreCase columnKeyHas = new HashMapIgnoreCase();
		// Records the old table's column keys case-insensitively, so only columns present in both
		// tables are copied.
		for (int i = 0, columnCount = oldTableMeta.getColumnCount(); i < columnCount; i++) {
			ColumnInfo column = oldTableMeta.getColumnInfo(i);
			columnKeyHas.put(column.getColumnKey(), column);
		}

		DataTableMetaData newTableMeta = newTable.getMetaData();
		int newColumnsSize = newTableMeta.getColumnCount();
		// Appends one row to the new table for each old row, in the same order; rows already in
		// the new table are kept.
		for (int i = 0, size = oldTable.size(); i < size; i++) {
			int newRowID = newTable.append();
			newTable.setState(newTable.getState());
			for (int j = 0; j < newColumnsSize; j++) {
				ColumnInfo columnInfo = newTable.getMetaData().getColumnInfo(j);
				String columnKey = columnInfo.getColumnKey();
				int dataType = columnInfo.getDataType();
				// Each copied value is converted to the new column's data type; columns missing
				// from the old table are left as the new row holds them.
				if (columnKeyHas.containsKey(columnKey)) {
					Object columnKey4Find = oldTable.getObject(i, columnKey);
					newTable.setObject(newRowID, j, TypeConvertor.toDataType(dataType, columnKey4Find));
				}
			}
		}
	}

	// 根据IDBManager返回所有列,最终SQL去除ORACLE关键字并加""处理
	private static SqlString buildSelectSql(IDBManager dbManager, String[] extColumns, String tableKey, String[] selectFormulas) throws Throwable {
		// Builds the column list once per entry and caches it, including the null sentinel for a
		// table that cannot be found.
		MetaTableKeyIgnoreCase metaTableKey = getMetaTableKey(tableKey);
		SqlString colsSql = metaTableKey.getQuerySql();
		if (colsSql == null) {
			boolean isFirst = true;
			MetaTable metaTable = getFullMetaTable(tableKey);
			if (metaTable != null) {
				colsSql = new SqlString();
				String bindingColum = "";
				HashMapIgnoreCase hasPower = new HashMapIgnoreCase();
				for (Iterator<MetaColumn> iterator = metaTable.iterator(); iterator.hasNext();) {
					final MetaColumn metaColumn = iterator.next();
					// Persistent columns that are queried are listed by escaped binding name; a
					// name escaped to one already listed is skipped.
					if (metaColumn.isPersist() && metaColumn.isIgnoreQuery() == false) {
						bindingColum = dbManager.keyWordEscape(metaColumn.getBindingDBColumnName());
						if (hasPower.containsKey(bindingColum)) {
							continue;
						}
						if (isFirst == false) {
							colsSql.append(",");
						}
						colsSql.append(bindingColum);
						hasPower.put(bindingColum, null);
						isFirst = false;
					} else {//对于持久化不加载和非持久化的列，查询sql中置一些空串
						// Other columns only contribute when they are multi-language, and
						// otherwise do not appear in the query at all.
						if (metaColumn.isSupportI18n()) {
							bindingColum = dbManager.keyWordEscape(metaColumn.getBindingDBColumnName());
							if (hasPower.containsKey(bindingColum)) {
								continue;
							}
							if (isFirst == false) {
								colsSql.append(",");
							}
							// Puts a bound empty-string parameter in the select list followed by
							// the escaped column name, so the result still has a column of that
							// name.
							SqlString nullString = new SqlString().appendPara("");
							colsSql.append(nullString).append(bindingColum);
							hasPower.put(bindingColum, null);
							isFirst = false;
						}
					}
				}
			} else {
				// The sentinel is cached, so later calls return it without another lookup or log
				// line.
				colsSql = SqlString.SqlString_Null;
				LogSvr.getInstance().info("表" + tableKey + "获取所有列错误！");
			}
			metaTableKey.setQuerySql(colsSql);
		}
		return colsSql;
	}

	/**
	 * 获取当前表当前字段的多语对应关系
	 * 
	 * @param langCode
	 * @param metaTable
	 * @param colKey
	 * @return
	 */
	public static SqlString getMultilLangCol(String langCode, MetaTable metaTable, String colKey) {
		// Example: blank code, table Orders, column Name gives "(select T.Name from Orders_T T
		// where Orders.OID=T.SrcLangOID and T.Lang=" with "zh-CN" bound, then ") as ".
		if (StringUtil.isBlankOrNull(langCode)) {// 如果是空,默认语言为中文
			langCode = "zh-CN";
		}
		SqlString rt = new SqlString();
		// Ends with " as " so the caller must append the alias, usually the column name, to
		// complete the select item.
		rt.append("(select T." + colKey + " from " + metaTable.getBindingDBTableName() + "_T T where " + metaTable.getBindingDBTableName() + ".OID=T.SrcLangOID and T.Lang=").appendPara(langCode).append(") as ");
		return rt;
	}

	/**
	 * 多语语句的获取方法。
	 * 
	 * @param dbManager
	 * @param metaTable
	 * @param colKey
	 * @return
	 */
	public static SqlString getMultilLangCol(IDBManager dbManager, MetaTable metaTable, String colKey) {
		// Uses the locale from the database manager's environment when it has a VE, and "zh-CN"
		// otherwise.
		String langCode = "zh-CN";
		VE ve = dbManager.getVE();
		if (ve != null) {
			langCode = ve.getEnv().getLocale();
		}
		return getMultilLangCol(langCode, metaTable, colKey);
	}

	// 获取指定表的指定字段的上下文语言的筛选语句部分
	public static SqlString getMultilLangCol(IDBManager dbManager, String tableKey, String colKey) throws Throwable {
		MetaTable metaTable = getFullMetaTable(tableKey);
		MetaColumn metaColumn = metaTable.get(colKey);
		// A column that is not multi-language yields an empty SqlString, so callers can append the
		// result without checking.
		if (!metaColumn.isSupportI18n()) {
			return new SqlString();
		}
		String bindingColKey = metaColumn.getBindingDBColumnName();
		return getMultilLangCol(dbManager, metaTable, bindingColKey);
	}

	// 获取指定表的指定字段的上下文语言的筛选语句部分
	public static SqlString getMultilLangCol(IDBManager dbManager, String tableKey, String colKey, String alias) throws Throwable {
		MetaTable metaTable = getFullMetaTable(tableKey);
		MetaColumn metaColumn = metaTable.get(colKey);
		if (!metaColumn.isSupportI18n()) {
			return new SqlString();
		}
		String bindingColKey = metaColumn.getBindingDBColumnName();

		String langCode = "zh-CN";// 默认语言为中文
		VE ve = dbManager.getVE();
		if (ve != null) {
			langCode = ve.getEnv().getLocale();
		}
		SqlString rt = new SqlString();

		// Unlike the other overloads, this uses the given table key for the "_T" table and the
		// alias, when set, for the outer OID reference, for example alias h gives
		// "h.OID=T.SrcLangOID".
		rt.append("(select T." + bindingColKey + " from " + tableKey + "_T T where " + (!StringUtil.isBlankOrNull(alias) ? alias : tableKey) + ".OID=T.SrcLangOID and T.Lang=").appendPara(langCode).append(") as ");

		return rt;
	}

	// 获取表的所有列，带双引号和关键字处理
	public static SqlString getDefaultSelect(String tableKey, IDBManager dbManager) throws Throwable {

		// Returns null with a log line when no cache entry exists for the key.
		MetaTableKeyIgnoreCase metaTableKey = getMetaTableKey(tableKey);
		if (metaTableKey == null) {
			LogSvr.getInstance().info("表" + tableKey + "获取默认SelectSQL错误！");
			return null;
		}
		SqlString mainSql = metaTableKey.getSaveSql();
		if (mainSql == null) {
			SqlString colsSql = buildSelectSql(dbManager, null, tableKey, null);
			// A failed column list is cached as the null sentinel, so the first failing call
			// returns null here and later ones go through the branch below.
			if (colsSql == null || colsSql == SqlString.SqlString_Null) {
				metaTableKey.setSaveSql(SqlString.SqlString_Null);
				LogSvr.getInstance().info("表" + tableKey + "获取默认SelectSQL错误！");
			} else {
				// The statement selects from the given table key, not from the binding name, and
				// is cached on the entry.
				mainSql = new SqlString(1024).append("select ", colsSql, " from ", tableKey);
				metaTableKey.setSaveSql(mainSql);
			}
		} else if (mainSql == SqlString.SqlString_Null) {
			LogSvr.getInstance().info("表" + tableKey + "获取默认SelectSQL错误！");
			return null;
		}
		return mainSql;
	}

	public static boolean isExistColumn(String tableKey, String colKey) throws Throwable {
		// False both when the table is unknown and when the column is missing.
		MetaTableKeyIgnoreCase tableKey4Find = findMetaTableKey(tableKey);
		return tableKey4Find != null && tableKey4Find.containsColumn(colKey);
	}

	public static int getDataType(String tableKey, String colKey) throws Throwable {
		// These getters look the table up lazily like the other lookups and read the attribute
		// from the merged column.
		MetaColumn column = findMetaTableKey(tableKey).getColumn(colKey);
		return column.getDataType();
	}

	public static int getLength(String tableKey, String colKey) throws Throwable {
		MetaColumn column = findMetaTableKey(tableKey).getColumn(colKey);
		return column.getLength();
	}

	public static int getPrecision(String tableKey, String colKey) throws Throwable {
		MetaColumn column = findMetaTableKey(tableKey).getColumn(colKey);
		return column.getPrecision();
	}

	public static int getScale(String tableKey, String colKey) throws Throwable {
		// Uses getMetaTableKey, which lower-cases the key and can start a full build before the
		// lookup.
		MetaColumn column = getMetaTableKey(tableKey).getColumn(colKey);
		return column.getScale();
	}

	private static List<String> getColumnKeys(MetaTable metaTabe) {
		List<String> keys = new ArrayList<>();
		// Collects the metadata keys of all items, only to make the duplicate-column error message
		// complete.
		metaTabe.items().forEach(new Consumer<MetaColumn>() {
			private void addColumnKey(MetaColumn col) {
				keys.add(col.getKey());
			}

			@Override
			public void accept(MetaColumn t) {
				addColumnKey(t);
			}
		});
		return keys;
	}
}
