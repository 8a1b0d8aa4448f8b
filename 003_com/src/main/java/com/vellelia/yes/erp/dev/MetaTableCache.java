/*
 * Caches one merged MetaTable per database table name, built from every form, data migration and
 * data object the meta factory provides, with columns of same-named tables merged into a single
 * entry. Lookups lowercase the name and run a full build whenever the map is empty. Every meta
 * change notification empties the map and the processed data object set, so the next lookup
 * rebuilds from scratch. Each entry also lazily caches derived artifacts: empty DataTable
 * metadata, held-back column indexes, the column list SQL and the default select. check runs the
 * same build into a separate map and collects column type conflicts instead of logging them.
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
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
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
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as a start listener so invoke builds the cache at startup; all state is static, so
 * every instance shares one cache.
 */
public final class MetaTableCache implements IStartListener {
	private static final Logger logger = LoggerFactory.getLogger(MetaTableCache.class);

	/**
	 * Maps a lowercased bound DB table name to its merged entry. A rebuild assigns a whole new map
	 * to this field, and an empty map is the signal that the next lookup must rebuild.
	 */
	private static Map<String, MetaTableKeyIgnoreCase> metaTables = new ConcurrentHashMap<String, MetaTableKeyIgnoreCase>();
	/**
	 * Keys of data objects whose tables addMetaTable has merged; the last stage of a build skips
	 * data objects listed here. Only the two clear methods empty it, and check adds to it as well.
	 */
	private static final Set<String> processDataObject = new ConcurrentSkipListSet<String>();

	private static synchronized MetaTableKeyIgnoreCase getMetaTableKeyIgnoreCase(String tableKey) throws Throwable {
		// Lowercasing matches how keys are stored. getFullMetaTable builds only when the map is
		// empty, so a key missing from a populated map still yields null here, and callers that
		// dereference the result need the table to be known.
		tableKey = tableKey.toLowerCase();
		if (!metaTables.containsKey(tableKey)) {
			getFullMetaTable(tableKey);
		}
		return metaTables.get(tableKey);
	}

	/**
	 * The context is not used; the result is the same as the single-argument overload, null for a
	 * blank key or an unknown table.
	 */
	public static MetaTable getFullMetaTable(DefaultContext context, String tableKey) throws Throwable {
		if (StringUtil.isBlankOrNull(tableKey)) {
			return null;
		}
		MetaTableKeyIgnoreCase metaTableKeyIgnoreCase = getMetaTableByTableKey(tableKey);
		return (metaTableKeyIgnoreCase != null) ? (metaTableKeyIgnoreCase.metaTable) : (null);
	}

	public static MetaTable getFullMetaTable(String tableKey) throws Throwable {
		if (StringUtil.isBlankOrNull(tableKey)) {
			return null;
		}
		MetaTableKeyIgnoreCase metaTableKeyIgnoreCase = getMetaTableByTableKey(tableKey);
		return (metaTableKeyIgnoreCase != null) ? (metaTableKeyIgnoreCase.metaTable) : (null);
	}

	public static List<MetaTable> getMetaTablesByColumn(String columnName) throws Throwable {
		if (StringUtil.isBlankOrNull(columnName)) {
			return null;
		}
		// Forces a build if needed, then scans every cached table and adds it once, at its first
		// column whose key matches ignoring case; returns an empty list when nothing matches and
		// null for a blank name.
		Map<String, MetaTableKeyIgnoreCase> tmpAll = init();
		List<MetaTable> result = new ArrayList<>();
		for (MetaTableKeyIgnoreCase tmp : tmpAll.values()) {
			MetaTable metaTable = tmp.metaTable;
			for (MetaColumn metaColumn : metaTable) {
				if (columnName.equalsIgnoreCase(metaColumn.getKey())) {
					result.add(metaTable);
					break;
				}
			}
		}
		return result;
	}

	private static synchronized Map<String, MetaTableKeyIgnoreCase> init() throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		return initByMetaFactory(metaFactory);
	}

	/**
	 * Entry point for most lookups, building lazily after startup or a clear. All methods that
	 * replace or clear the map are static synchronized, so two threads never build or clear at the
	 * same time.
	 */
	private static synchronized MetaTableKeyIgnoreCase getMetaTableByTableKey(String tableKey) throws Throwable {
		if (metaTables.size() == 0) {
			metaTables = init();
		}
		return metaTables.get(tableKey.toLowerCase());
	}

	private static synchronized Map<String, MetaTableKeyIgnoreCase> initByMetaFactory(IMetaFactory metaFactory)
			throws Throwable {
		if (metaTables.size() == 0) {
			metaTables = init(metaFactory, null);
		}
		return metaTables;
	}

	private static void processMetaFormProfile(Map<String, MetaTableKeyIgnoreCase> tempMetaTables,
			IMetaFactory metaFactory, MetaFormProfile metaFormProfile, List<Object> checkInfos) throws Throwable {
		if (metaFormProfile == null) {
			return;
		}
		MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
		String extendFormKey = metaForm.getExtend();
		// An extension form whose form type differs from the form it extends is left out entirely;
		// a blank extend key means the form is taken as is.
		if (!StringUtil.isBlankOrNull(extendFormKey)) {
			MetaForm sourceMetaForm = metaFactory.getMetaForm(extendFormKey);
			if (metaForm.getFormType() != sourceMetaForm.getFormType()) {
				return;
			}
		}
		addMetaForm(tempMetaTables, metaFactory, metaForm, checkInfos);
	}

	/**
	 * Form keys whose tables are merged only after every other form in a parallel build, so
	 * entries first created by other forms keep their form key, data object key and column order.
	 * The set applies to a single build: init clears it afterwards.
	 */
	private static Map<String, String> delayCachedFormKeys = new ConcurrentHashMap<>();

	public static void addDelayCachedFormKey(String... formKeys) {
		if (formKeys == null || formKeys.length == 0) {
			return;
		}
		for (String formKey : formKeys) {
			// Keys are interned and stored as both key and value; only their presence is read in
			// init.
			delayCachedFormKeys.put(formKey.intern(), formKey.intern());
		}
	}

	/**
	 * Builds into a throwaway map, leaving the cache untouched, and returns the type conflict
	 * messages as strings; the start and end log messages are suppressed.
	 */
	public static List<Object> check(IMetaFactory metaFactory) throws Throwable {
		ArrayList<Object> checkInfos = new ArrayList<Object>();
		init(metaFactory, checkInfos);
		return checkInfos;
	}

	/**
	 * Read at the start of each build, so changing it affects only later builds.
	 */
	private static boolean parallel = true;
	static {
		// Any change to all metadata, one form or one data object drops the whole cache rather
		// than the affected tables.
		MetaObjectChange.register(new IMetaObjectChangeListener() {
			@Override
			public void changeMetaAll() {
				clearAllTableCache();
			}

			@Override
			public void changeMetaForm(MetaForm metaForm) throws Throwable {
				clearAllTableCache();
			}

			@Override
			public void changeMetaDataObject(MetaDataObject dataObject) throws Throwable {
				clearAllTableCache();
			}
		});

	}

	public static void setParallel(boolean parallel) {
		MetaTableCache.parallel = parallel;
	}

	private static Map<String, MetaTableKeyIgnoreCase> init(IMetaFactory metaFactory, List<Object> checkInfos)
			throws Throwable {
		// A fresh map is filled and returned, so readers of the current cache see nothing until
		// the caller assigns the result; 4500 is only a capacity hint.
		Map<String, MetaTableKeyIgnoreCase> tempMetaTables = new ConcurrentHashMap<String, MetaTableKeyIgnoreCase>(
				4500);
		if (checkInfos == null) {
			LogSvr.getInstance().info("表结构缓存初始化开始.");
		}

		// The materialized query table, if configured, is entered first, so form tables bound to
		// the same name merge into it.
		if (InitMaterializedQuery.mq != null) {
			MaterializedQueryStruct struct = MaterializedQueryStruct.getStruct(InitMaterializedQuery.mq);
			tempMetaTables.put(struct.mq.key.toLowerCase(), new MetaTableKeyIgnoreCase(struct.getMetaTable()));
		}

		final MetaFormList metaFormList = metaFactory.getMetaFormList();
		// In sequential mode an exception from any form aborts the whole build, and delayed form
		// keys are not held back.
		if (!parallel) {
			// 禁用并行时，遍历处理
			for (int i = 0; i < metaFormList.size(); i++) {
				MetaFormProfile metaFormProfile = metaFormList.get(i);
				if (metaFormProfile == null) {
					continue;
				}
				MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
				String extendFormKey = metaForm.getExtend();
				if (!StringUtil.isBlankOrNull(extendFormKey)) {
					MetaForm sourceMetaForm = metaFactory.getMetaForm(extendFormKey);
					if (metaForm.getFormType() != sourceMetaForm.getFormType()) {
						continue;
					}
				}
				addMetaForm(tempMetaTables, metaFactory, metaForm, checkInfos);
			}
		} else {
			// 默认并行处理
			Stream<MetaFormProfile> stream = StreamSupport
					.stream(((Iterable<MetaFormProfile>) metaFormList).spliterator(), true);
			// forEachOrdered runs the action one form at a time in list order although the stream
			// is parallel, so the shared map sees no concurrent writes from here. An exception is
			// logged, that form is skipped and the build continues.
			stream.forEachOrdered((MetaFormProfile metaFormProfile) -> {
				try {
					String key = metaFormProfile.getKey();
					if (delayCachedFormKeys.size() > 0) {
						// 延迟处理的不在第一次遍历中处理
						if (delayCachedFormKeys.get(key) != null) {
							return;
						}
					}
					MetaTableCache.processMetaFormProfile(tempMetaTables, metaFactory, metaFormProfile, checkInfos);
				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}
			});
			// Delayed forms are merged after all others, then the set is emptied so the next build
			// treats them normally.
			if (delayCachedFormKeys.size() > 0) {
				for (String key : delayCachedFormKeys.keySet()) {
					MetaFormProfile formProfile = metaFormList.get(key);
					processMetaFormProfile(tempMetaTables, metaFactory, formProfile, checkInfos);
				}
				delayCachedFormKeys.clear();
			}
		}

		// For each migration, the target data object's tables are added with an empty form key,
		// then its optional last-point, keys, incremental and new tables under the migration
		// project's key.
		MetaDataMigrationList dataMigrationList = metaFactory.getDataMigrationList();
		Iterator<MetaDataMigrationProfile> dataMgtProfileIt = dataMigrationList.iterator();
		while (dataMgtProfileIt.hasNext()) {
			MetaDataMigrationProfile dataMigrationProfile = dataMgtProfileIt.next();
			if (dataMigrationProfile == null) {
				continue;
			}
			MetaDataMigration dataMigration = metaFactory.getDataMigration(dataMigrationProfile.getKey());
			if (dataMigration == null) {
				continue;
			}
			String tgtDataObjectKey = dataMigration.getTgtDataObjectKey();
			MetaDataObject dataObject = metaFactory.getDataObject(tgtDataObjectKey);
			String dataObjectKey = dataObject.getKey();
			addDataObject(tempMetaTables, dataObject, "", checkInfos);
			String projectKey = dataMigration.getProject().getKey();
			MetaTable migrationLastPointTable = dataObject.getMigrationLastPointTable();
			if (migrationLastPointTable != null) {
				addMetaTable(tempMetaTables, projectKey, migrationLastPointTable, dataObjectKey,
						"", checkInfos);
			}
			MetaTable erpMigrationKeysTable = dataObject.getErpMigrationKeysTable();
			if (erpMigrationKeysTable != null) {
				addMetaTable(tempMetaTables, projectKey, erpMigrationKeysTable, dataObjectKey, "",
						checkInfos);
			}
			MetaTable erpMigrationIncrTable = dataObject.getErpMigrationIncrTable();
			if (erpMigrationIncrTable != null) {
				addMetaTable(tempMetaTables, projectKey, erpMigrationIncrTable, dataObjectKey, "",
						checkInfos);
			}
			MetaTable erpMigrationNewTable = dataObject.getErpMigrationNewTable();
			if (erpMigrationNewTable != null) {
				addMetaTable(tempMetaTables, projectKey, erpMigrationNewTable, dataObjectKey, "",
						checkInfos);
			}
		}
		// Catches data objects used by no form or migration; those already in processDataObject
		// are skipped because their tables were merged earlier.
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
			if (processDataObject.contains(dataObject.getKey())) {
				continue;
			}
			addDataObject(tempMetaTables, dataObject, "", checkInfos);
		}

		if (checkInfos == null) {
			LogSvr.getInstance().info("表结构缓存初始化完成.");
		}

		return tempMetaTables;
	}

	private static void addMetaForm(Map<String, MetaTableKeyIgnoreCase> tempMetaTables, IMetaFactory metaFactory,
			MetaForm metaForm, List<Object> checkInfos) throws Throwable {
		if (metaForm == null) {
			return;
		}
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null || dataSource.getDataObject() == null) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		// A referenced data object key, when set, replaces the form's own data object; the form's
		// key is still recorded as the source.
		String relateObjectKey = dataSource.getRefObjectKey();
		if (!StringUtil.isBlankOrNull(relateObjectKey)) {
			dataObject = metaFactory.getDataObject(relateObjectKey);
		}
		addDataObject(tempMetaTables, dataObject, metaForm.getKey(), checkInfos);
	}

	private static void addDataObject(Map<String, MetaTableKeyIgnoreCase> tempMetaTables, MetaDataObject dataObject,
			String formKey, List<Object> checkInfos) throws Throwable {
		if (dataObject == null) {
			return;
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			return;
		}
		if (dataObject.getPrimaryType() == 1) {
			return;
		}
		for (Iterator<MetaTable> it = tableCollection.iterator(); it.hasNext();) {
			MetaTable table = it.next();
			// The project key is used only in type conflict messages.
			addMetaTable(tempMetaTables, dataObject.getProjectKey(), table, dataObject.getKey(), formKey, checkInfos);
		}
	}

	private static void addMetaTable(Map<String, MetaTableKeyIgnoreCase> tempMetaTables, String projectKey,
			MetaTable table, String dataObjectKey, String formKey, List<Object> checkInfos) throws Throwable {
		if (table == null) {
			return;
		}
		boolean tableIsPersist = table.isPersist();
		if (!tableIsPersist) {
			return;
		}
		String tableName = table.getBindingDBTableName();
		// Tables binding to the same DB table name in any letter case share one entry; a new entry
		// records the first table's data object and form key, which conflict messages later cite
		// as the first pair.
		MetaTableKeyIgnoreCase metaTableKeyIgnoreCase = tempMetaTables.get(tableName.toLowerCase());
		MetaTableKeyIgnoreCase tmpMetaTableKeyIgnoreCase = metaTableKeyIgnoreCase;
		if (metaTableKeyIgnoreCase == null) {
			tmpMetaTableKeyIgnoreCase = new MetaTableKeyIgnoreCase(tableName, dataObjectKey, formKey);
		}
		MetaTable metaTable = tmpMetaTableKeyIgnoreCase.metaTable;
		if (!metaTable.isPersist() && tableIsPersist) {
			metaTable.setPersist(true);
		}
		// Columns merge by bound DB column name. An existing column is only upgraded to persistent
		// when the incoming one is persistent; its type and other attributes stay those of the
		// first table that supplied it. New columns are cloned before their key is set, so the
		// source column keeps its key.
		for (Iterator<Map.Entry<String, MetaColumn>> it = table.entryIterator(); it.hasNext();) {
			Map.Entry<String, MetaColumn> entry = it.next();
			MetaColumn column = entry.getValue();

			String key = column.getBindingDBColumnName();
			// 与表中已有列的大小写保持一致
			key = tmpMetaTableKeyIgnoreCase.getKeyCaseSameInTable(key);
			MetaColumn existColumn = metaTable.get(key);
			// Runs before the merge decision so a type mismatch is reported even though the
			// existing column is kept.
			checkSameColumnType(projectKey, column, existColumn, tmpMetaTableKeyIgnoreCase, dataObjectKey, formKey,
					checkInfos);
			if (existColumn != null) {
				boolean columnPersist = tableIsPersist && column.isPersist();
				if (columnPersist) {
					existColumn.setPersist(true);
				}
				continue;
			}
			MetaColumn cloneColumn = (MetaColumn) column.clone();
			cloneColumn.setKey(key.intern());
			if (!tableIsPersist) {
				cloneColumn.setPersist(false);
			}
			tmpMetaTableKeyIgnoreCase.addColumn(cloneColumn);
		}

		// Each merged table gets one non-persistent Slock column, appended after the real columns
		// on the first merge.
		if (!metaTable.containsKey("Slock")) {
			MetaColumn slockMetaColumn = new MetaColumn();
			slockMetaColumn.setKey("Slock");
			slockMetaColumn.setDataType(1001);
			slockMetaColumn.setPersist(false);
			tmpMetaTableKeyIgnoreCase.addColumn(slockMetaColumn);
		}

		// An existing entry was updated in place, so only a new one needs storing.
		if (metaTableKeyIgnoreCase == null) {
			tempMetaTables.put(tableName.toLowerCase().intern(), tmpMetaTableKeyIgnoreCase);
		}
		// Lets the final data object pass in init skip this data object.
		processDataObject.add(dataObjectKey);
	}

	private static void checkSameColumnType(String projectKey, MetaColumn curColumn, MetaColumn existColumn,
			MetaTableKeyIgnoreCase existTable, String curDataObjectKey, String curFormKey, List<Object> checkInfos)
			throws Throwable {
		if (existColumn == null || curColumn == null || existTable == null || null == existTable.metaTable) {
			return;
		}
		// Only pairs where both columns are persistent are compared; the message names both form
		// and data object pairs, the table (DB table name, else its key) and both types.
		if (!existColumn.isPersist() || !curColumn.isPersist()) {
			return;
		}
		String tableName = StringUtil.isBlankOrNull(existTable.metaTable.getDBTableName())
				? existTable.metaTable.getKey()
				: existTable.metaTable.getDBTableName();
		if (existColumn.getDataType() != curColumn.getDataType()) {
			StringBuilder oError = new StringBuilder();
			oError.append("配置文件中存在表名相同，但列类型不一致的情况，请修改配置， ").append("参考信息:  工程 ")
					.append(projectKey).append(" 中：").append("formKey1=").append(existTable.formKey).append("; ")
					.append("dataObjectKey1=").append(existTable.dataObjectKey).append("; ").append("formKey2=")
					.append(curFormKey).append("; ").append("dataObjectKey2=").append(curDataObjectKey).append("; ")
					.append("dbTableName=").append(tableName).append("; ").append("columnKey1=")
					.append(existColumn.getKey()).append("; ").append("dataType1=")
					.append(DataType.toString(existColumn.getDataType())).append("; ").append("columnKey2=")
					.append(curColumn.getKey()).append("; ").append("dataType2=")
					.append(DataType.toString(curColumn.getDataType()));
			// During check the message is collected; during a cache build it is logged at info
			// level and the build continues.
			if (checkInfos != null) {
				checkInfos.add(oError.toString());
			} else {
				LogSvr.getInstance().info(oError.toString());
			}
		}
	}

	/**
	 * Builds the cache from the context's meta factory unless it is already populated.
	 */
	@Override
	public void invoke(DefaultContext context) throws Throwable {
		initByMetaFactory(context.getVE().getMetaFactory());
	}

	public static synchronized void clearTableCache(MetaDataObject dataObject) {
		LogSvr.getInstance().info("表结构缓存清除com.vellelia.yes.erp.dev.MetaTableCache.clearTableCache().");
		// Logs the calling stack, one line per frame, starting at index 1 to skip the
		// getStackTrace frame.
		StackTraceElement stackTraceElements[] = Thread.currentThread().getStackTrace();
		for (int i = 1; i < stackTraceElements.length; i++) {
			StackTraceElement stackTraceElement = stackTraceElements[i];
			String className = stackTraceElement.getClassName();
			LogSvr.getInstance().info(className + " " + stackTraceElement.getMethodName() + " "
					+ stackTraceElement.getLineNumber());
		}
		// A null data object still logs but leaves the cache as it is.
		if (dataObject == null) {
			return;
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		// This data object's tables are removed, including merged tables that other data objects
		// share. A rebuild only happens when the map is empty, so the rest is cleared as well and
		// the next lookup rebuilds everything in full.
		for (MetaTable table : tableCollection) {
			String key = table.getBindingDBTableName().toLowerCase();
			metaTables.remove(key);
		}
		metaTables.clear();
		processDataObject.clear();
		processDataObject.remove(dataObject.getKey());
	}

	/**
	 * Empties both the table map and the processed set, so the next lookup runs a full build with
	 * every data object eligible again.
	 */
	public static synchronized void clearAllTableCache() {
		LogSvr.getInstance().info("表结构缓存清除com.vellelia.yes.erp.dev.MetaTableCache.clearAllTableCache().");
		StackTraceElement stackTraceElements[] = Thread.currentThread().getStackTrace();
		for (int i = 1; i < stackTraceElements.length; i++) {
			StackTraceElement stackTraceElement = stackTraceElements[i];
			String className = stackTraceElement.getClassName();
			LogSvr.getInstance().info(className + " " + stackTraceElement.getMethodName() + " "
					+ stackTraceElement.getLineNumber());
		}

		if (metaTables != null) {
			metaTables.clear();
			processDataObject.clear();
			LogSvr.getInstance().info("表结构缓存清除完成com.vellelia.yes.erp.dev.MetaTableCache.clearAllTableCache().");
		}
	}

	/**
	 * 即，要求column不能重复的表使用到的MetaTable
	 *
	 * @param metaTable
	 * @return
	 * @throws Throwable
	 */
	public static DataTable newEmptyDataTable(MetaTable metaTable) throws Throwable {
		// The table must be known to the cache. The entry keeps the DataTableMetaData built on the
		// first call; later calls pass that cached metadata to a new DataTable instead of walking
		// the columns again.
		MetaTableKeyIgnoreCase metaTableKeyIgnoreCase = getMetaTableKeyIgnoreCase(metaTable.getKey());
		DataTable result;
		DataTableMetaData tableMetaData = metaTableKeyIgnoreCase.getDataTableMetaDataCache();
		if (tableMetaData == null) {
			result = MetaTableCache.newEmptyDataTable(metaTable, null);
			// 缓存DataTableMetaData
			metaTableKeyIgnoreCase.setDataTableMetaDataCache(result.getMetaData());
		} else {
			result = new DataTable(tableMetaData);
		}

		result.setKey(metaTable.getKey());
		result.setCheckLenght(metaTable.isPersist());

		return result;
	}

	public static int[] getIgnoreQueryColumnIndexes(MetaTable metaTable) throws Throwable {
		int[] ignoreQueryColumnIndexesCache = getMetaTableKeyIgnoreCase(metaTable.getKey())
				.getIgnoreQueryColumnIndexesCache();
		if (ignoreQueryColumnIndexesCache == null) {
			return ArrayUtils.EMPTY_INT_ARRAY;
		}
		return ignoreQueryColumnIndexesCache;
	}

	/**
	 * 即，输入：要求column不能重复的表使用到的MetaTable; 输出：result一模一样的allColumn但是其内容为空值。
	 *
	 * @param metaTable
	 * @param result
	 * @return
	 * @throws Throwable
	 */
	public static DataTable newEmptyDataTable(MetaTable metaTable, DataTable result) throws Throwable {
		// Tracks column names ignoring case, both to reject duplicates within the MetaTable and to
		// skip result columns already present.
		HashMapIgnoreCase<String> keys = new HashMapIgnoreCase<String>();
		DataTable table = new DataTable();
		DataTableMetaData tableMetaData = table.getMetaData();
		table.setKey(metaTable.getKey());
		table.setCheckLenght(metaTable.isPersist());
		Iterator<MetaColumn> it = metaTable.iterator();
		MetaColumn metaColumn = null;

		List<Integer> ignoreQueryColumnIndexes = new ArrayList<>();
		List<ColumnInfo> ignoreQueryColumnInfos = new ArrayList<>();
		while (it.hasNext()) {
			metaColumn = it.next();
			// Hidden columns get no DataTable column and are not recorded in keys.
			if (metaColumn.isHidden()) {
				continue;
			}
			String columnKey = metaColumn.getBindingDBColumnName();

			if (keys.containsKey(columnKey)) {
				throw new RuntimeException("程序错误，重复加载字段，请联系开发人员。/n" + metaTable.getKey() + ":" + columnKey + " 当前已经存在的keys="
						+ keys.toString() + " 当前metaTable中所有colKey=" + getMetaTableAllColKey(metaTable));
			}
			ColumnInfo column = new ColumnInfo(columnKey, metaColumn.getDataType());
			column.setAccessControl(metaColumn.isAccessControl());
			column.setPrimary(metaColumn.getIsPrimary());
			column.setScale(metaColumn.getScale());
			column.setLength(metaColumn.getLength());
			// Query-ignored columns, and non-persistent columns without multi-language support,
			// are held back and appended after all regular columns. The index recorded for each is
			// the regular column count at that moment: with A regular, B held back and C regular,
			// B is recorded as 1 and the final order is A, C, B.
			if (metaColumn.isIgnoreQuery() || (!metaColumn.isPersist() && !metaColumn.isSupportI18n())) {
				ignoreQueryColumnIndexes.add(tableMetaData.getColumnCount());
				ignoreQueryColumnInfos.add(column);
			} else {
				tableMetaData.addColumn(column);
			}
			keys.put(columnKey, null);
		}
		for (ColumnInfo column : ignoreQueryColumnInfos) {
			tableMetaData.addColumn(column);
		}
		int[] tmp = ArrayUtils
				.toPrimitive(ignoreQueryColumnIndexes.toArray(new Integer[ignoreQueryColumnIndexes.size()]));
		// Stored on the cache entry for getIgnoreQueryColumnIndexes, which returns an empty array
		// until this has run once; each call overwrites the array.
		getMetaTableKeyIgnoreCase(metaTable.getKey()).setIgnoreQueryColumnIndexesCache(tmp);

		// 动态SQL返回值中的一定不是MetaTable的列，而是VE加工后的列。
		if (result != null) {
			DataTableMetaData metaData = result.getMetaData();
			int size = metaData.getColumnCount();
			for (int i = 0; i < size; i++) {
				ColumnInfo columnInfo = metaData.getColumnInfo(i);
				String columnKey = columnInfo.getColumnKey();
				// Result columns whose name is not yet present, ignoring case, are deep-cloned and
				// appended in result's order; those with one of the three listed data type codes
				// get length Integer.MAX_VALUE.
				if (!keys.containsKey(columnKey)) {
					ColumnInfo deepClone = columnInfo.deepClone();
					int dataType = deepClone.getDataType();
					if ((dataType == 1002) || (dataType == 1012) || (dataType == 1011)) {
						deepClone.setLength(Integer.MAX_VALUE);
					}
					tableMetaData.addColumn(deepClone);
					keys.put(columnKey, null);
				}
			}
		}
		return table;
	}

	/**
	 * 将src所有列复制到tgt中的同名列中
	 *
	 * @param src
	 * @param tgt
	 * @throws Throwable
	 */
	public static void append(DataTable src, DataTable tgt) throws Throwable {
		DataTableMetaData srcMetaData = src.getMetaData();

		// Source columns indexed by name ignoring case; only target columns whose name matches
		// receive values.
		HashMapIgnoreCase<ColumnInfo> srcColumnNames = new HashMapIgnoreCase<ColumnInfo>();
		int size = srcMetaData.getColumnCount();
		for (int index = 0; index < size; index++) {
			ColumnInfo columnInfo = srcMetaData.getColumnInfo(index);
			srcColumnNames.put(columnInfo.getColumnKey(), columnInfo);
		}

		int count = tgt.getMetaData().getColumnCount();
		int size1 = src.size();
		// One target row is appended per source row; each matched value is read by column name and
		// converted to the target column's data type, while unmatched target columns keep what
		// append gave them.
		for (int srcRowIndex = 0; srcRowIndex < size1; srcRowIndex++) {
			int tgtRowIndex = tgt.append();
			tgt.setState(tgt.getState());
			for (int index = 0; index < count; index++) {
				ColumnInfo columnInfo = tgt.getMetaData().getColumnInfo(index);
				String columnKey = columnInfo.getColumnKey();
				int dataType = columnInfo.getDataType();
				if (srcColumnNames.containsKey(columnKey)) {
					tgt.setObject(tgtRowIndex, index, TypeConvertor.toDataType(dataType, src.getObject(srcRowIndex, columnKey)));
				}
			}
		}
	}

	private static SqlString getColumnNames(IDBManager dbManager, String[] formKeys, String metaTableKey,
			String[] dataObjectKeys) throws Throwable {

		// Built once per entry and cached, including the SqlString_Null sentinel when the table is
		// not found, so later calls never retry.
		MetaTableKeyIgnoreCase metaTableKeyIgnoreCase = getMetaTableKeyIgnoreCase(metaTableKey);
		SqlString result = metaTableKeyIgnoreCase.getColumnNameCache();
		if (result == null) {
			boolean firstColumn = true;
			MetaTable metaTable = getFullMetaTable(metaTableKey);
			if (metaTable != null) {
				SqlString sql = new SqlString();
				HashMapIgnoreCase<String> existColumns = new HashMapIgnoreCase<String>();
				for (MetaColumn metaColumn : metaTable) {
					// Persistent, non-query-ignored columns are listed by escaped DB name;
					// otherwise a multi-language column is listed with a parameter placed before
					// its name. Names already emitted, compared ignoring case, are skipped, so
					// columns A, a and B yield A then B.
					if (metaColumn.isPersist() && !metaColumn.isIgnoreQuery()) {
						String columnName = dbManager.keyWordEscape(metaColumn.getBindingDBColumnName());
						if (!existColumns.containsKey(columnName)) {
							if (!firstColumn) {
								sql.append(",");
							}
							sql.append(columnName);
							existColumns.put(columnName, null);
							firstColumn = false;
						}
					} else if (metaColumn.isSupportI18n()) {
						String columnName = dbManager.keyWordEscape(metaColumn.getBindingDBColumnName());
						if (!existColumns.containsKey(columnName)) {
							if (!firstColumn) {
								sql.append(",");
							}
							SqlString i18nPart = new SqlString().appendPara("");
							sql.append(i18nPart).append(columnName);
							existColumns.put(columnName, null);
							firstColumn = false;
						}
					}
				}
				result = sql;
			} else {
				result = SqlString.SqlString_Null;
				LogSvr.getInstance().info("表" + metaTableKey + "获取所有列错误！");
			}
			metaTableKeyIgnoreCase.setColumnNameCache(result);
		}
		return result;
	}

	/**
	 * Builds a correlated subquery on the bound table name plus _T, matching OID to SrcLangOID
	 * with the language as a parameter, defaulting to zh-CN. For table X and column Name it reads
	 * (select T.Name from X_T T where X.OID=T.SrcLangOID and T.Lang=<lang>) as, so the caller must
	 * append an alias.
	 */
	public static SqlString getMultilLangCol(String lang, MetaTable metaTable, String colName) {
		if (StringUtil.isBlankOrNull(lang)) {
			lang = "zh-CN";
		}
		SqlString str = new SqlString();
		str.append("(select T." + colName + " from " + metaTable.getBindingDBTableName() + "_T T where "
				+ metaTable.getBindingDBTableName() + ".OID=T.SrcLangOID and T.Lang=").appendPara(lang).append(") as ");
		return str;
	}
	public static SqlString getMultilLangCol(IDBManager dbManager, MetaTable metaTable, String colName) {
		// The language is the VE environment's locale when the manager has a VE, else zh-CN.
		VE ve = dbManager.getVE();
		String lang = "zh-CN";
		if(ve != null) {
			lang = ve.getEnv().getLocale();
		}
		return getMultilLangCol(lang, metaTable, colName);
	}
	
	public static SqlString getMultilLangCol(IDBManager dbManager, String tableName, String colKey) throws Throwable {
		MetaTable metaTable = MetaTableCache.getFullMetaTable(tableName);
		// The table and column must exist, else a NullPointerException follows; a column without
		// multi-language support yields an empty SqlString, not null.
		MetaColumn col = metaTable.get(colKey);
		if (!col.isSupportI18n()) {
			return new SqlString();
		}
		return getMultilLangCol(dbManager, metaTable, col.getBindingDBColumnName());
	}
	
	public static SqlString getMultilLangCol(IDBManager dbManager, String tableName, String colKey, String alias) throws Throwable {
		MetaTable metaTable = MetaTableCache.getFullMetaTable(tableName);
		MetaColumn col = metaTable.get(colKey);
		if (!col.isSupportI18n()) {
			return new SqlString();
		}
		VE ve = dbManager.getVE();
		String lang = "zh-CN";
		if(ve != null) {
			lang = ve.getEnv().getLocale();
		}
		SqlString str = new SqlString();
		// Uses tableName as given, not the bound name, for the _T table; a non-blank alias
		// replaces only the outer table name in the OID match.
		str.append("(select T." + col.getBindingDBColumnName() + " from " + tableName + "_T T where "
				+ (StringUtil.isBlankOrNull(alias) ? tableName : alias) + ".OID=T.SrcLangOID and T.Lang=").appendPara(lang).append(") as ");
		return str;
	}
	
	public static SqlString getDefaultSelect(String tableName, IDBManager dbManager) throws Throwable {
		MetaTableKeyIgnoreCase metaTableKeyIgnoreCase = getMetaTableKeyIgnoreCase(tableName);

		// Null means the name is unknown to an already populated cache.
		if (metaTableKeyIgnoreCase == null) {
			LogSvr.getInstance().info("表" + tableName + "获取默认SelectSQL错误！");
			return null;
		}

		SqlString result = metaTableKeyIgnoreCase.getDefaultSelect();
		// Cached on the entry; when the column list could not be built, the SqlString_Null
		// sentinel is cached, so this call and every later one return null.
		if (result == null) {
			SqlString columnNames = getColumnNames(dbManager, null, tableName, null);
			if (columnNames != null && columnNames != SqlString.SqlString_Null) {
				// Produces select <columns> from <tableName>, using the name as passed rather than
				// the bound DB name.
				result = new SqlString(1024).append("select ", columnNames, " from ", tableName);
				metaTableKeyIgnoreCase.setDefaultSelect(result);
			} else {
				metaTableKeyIgnoreCase.setDefaultSelect(SqlString.SqlString_Null);
				LogSvr.getInstance().info("表" + tableName + "获取默认SelectSQL错误！");
			}
		} else if (result == SqlString.SqlString_Null) {
			LogSvr.getInstance().info("表" + tableName + "获取默认SelectSQL错误！");
			return null;
		}
		return result;
	}

	public static boolean isExistColumn(String tableName, String columnName) throws Throwable {
		MetaTableKeyIgnoreCase metaTable = getMetaTableByTableKey(tableName);
		// False for an unknown table as well as an unknown column.
		if (metaTable != null && metaTable.containsColumn(columnName)) {
			return true;
		}
		return false;
	}

	public static int getDataType(String tableName, String columnName) throws Throwable {
		// These accessors assume the table and column exist; an unknown name throws a
		// NullPointerException.
		return getMetaTableByTableKey(tableName).getColumn(columnName).getDataType();
	}

	public static int getLength(String tableName, String columnName) throws Throwable {
		return getMetaTableByTableKey(tableName).getColumn(columnName).getLength();
	}

	public static int getPrecision(String tableName, String columnName) throws Throwable {
		return getMetaTableByTableKey(tableName).getColumn(columnName).getPrecision();
	}

	public static int getScale(String tableName, String columnName) throws Throwable {
		return getMetaTableKeyIgnoreCase(tableName).getColumn(columnName).getScale();
	}

	private static List<String> getMetaTableAllColKey(MetaTable metaTable) {
		List<String> list = new ArrayList<>();
		// Collects column keys in the MetaTable's iteration order for the duplicate column error
		// message.
		metaTable.items().forEach(new Consumer<MetaColumn>() {
			@Override
			public void accept(MetaColumn col) {
				list.add(col.getKey());
			}
		});
		return list;
	}

}
