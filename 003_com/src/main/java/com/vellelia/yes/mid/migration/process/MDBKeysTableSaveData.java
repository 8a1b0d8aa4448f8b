/*
 * Assigns a group id to every row of a migrated data table by matching the row's group key values
 * against a keys table kept in each target data source. The public saveKeysTable first copies each
 * row's key values into a shared array and creates one RowData per row. It then splits the rows by
 * group-field combination, and also by period when a period column exists, and routes each batch
 * to a DSN. The private saveKeysTable resolves each batch in order: the per-DSN cache, the keys
 * table of that DSN, then the default DSN's keys table. Rows still unresolved get new OIDs
 * inserted as fresh key rows. A map of per-DSN caches and the key-value array are shared by all
 * batches of one public call.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.migration.groupkeys.GroupKeysUtil;
import com.vellelia.yes.mid.migration.groupkeys.RowData;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.OneGroupValue;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so all state for one run travels through method parameters and the local caches
 * map.
 */
public class MDBKeysTableSaveData {
	/**
	 * The returned array has one RowData per data table row, at the same index, and each RowData's
	 * groupId is filled in as a side effect of the batch saves below.
	 */
	public RowData[] saveKeysTable(DefaultContext context, DataTable dataTable, MigrationStruct struct)
			throws Throwable {
		Map<String, ICache<Object>> caches = new HashMap<String, ICache<Object>>();
		int dataTableSize = dataTable.size();
		RowData[] result = new RowData[dataTableSize];
		// Row r's group key values sit at keyValuesArray[r], and RowData.getRowIndex() is the
		// index used to reach them everywhere below.
		Object[][] keyValuesArray = new Object[dataTableSize][struct.getMetaGroupColumnsForGroupID().size()];
		loadData(dataTable, struct, result, keyValuesArray);
		String newTableName = struct.getNewTableName();
		TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(newTableName);
		Group group = tableGroupProp.getGroup();
		GroupField[] groupFields = struct.getGroupFields(group);
		int groupFieldSize = groupFields.length;
		// The group fields' column names in the new table are used both to list distinct
		// combinations and to filter rows by combination.
		String[] columnNames = new String[groupFieldSize];
		for (int i = 0; i < groupFieldSize; i++) {
			String columnName = group.getColumnNameInTable(groupFields[i], newTableName);
			columnNames[i] = columnName;
		}
		// 检查剩余中是否有周期字段
		MetaColumn periodColumn = struct.getMetaPeriodColumn();
		// Element 1 is used as the data table column index when taking the minimum and maximum
		// period over a set of rows.
		int[] periodColumnIndex = struct.getIncrPeriodColumnIndex();
		if (periodColumn != null) {
			IPeriodProcess periodProcess = this.getPeriodImpl(context, periodColumn);
			List<MetaColumn> metaPeriodGroupColumns = struct.getMetaPeriodGroupColumns();
			int periodGroupColumnSize = metaPeriodGroupColumns.size();
			String[] periodGroupColumnNames = new String[periodGroupColumnSize];
			for (int i = 0; i < periodGroupColumnSize; i++) {
				periodGroupColumnNames[i] = metaPeriodGroupColumns.get(i).getBindingDBColumnName();
			}
			// 首先查询到每个周期分组字段的最大版本
			String loadLastPoindSql = struct.getLoadLastPointSql();
			// Each distinct combination of period group columns gets its own last-point query and
			// its own period range.
			Object[][] periodGroupValueses = dataTable.fastDistinctValues(periodGroupColumnNames);
			// 先获取每种组合
			Object[][] distinctValues = dataTable.fastDistinctValues(columnNames);
			int size = periodGroupValueses.length;
			for (int i = 0; i < size; i++) {
				// The combination's values are bound as the query parameters, and the first cell
				// of the first returned row is read as the last stored period.
				DataTable lpDataTable = context.getDBManager().execPrepareQuery(loadLastPoindSql,
						Arrays.asList(periodGroupValueses[i]));
				int[] rowIndexes = dataTable.fastFilter(periodGroupColumnNames, periodGroupValueses[i]);
				int maxPeriod;
				int minPeriod;
				// When a last period is stored, the range is the rows' minimum period up to the
				// larger of that minimum and the stored value. Stored 9 with row minimum 3 gives
				// 3..9, and stored 5 with minimum 7 gives 7..7. With nothing stored, the range is
				// the rows' own minimum..maximum.
				if (lpDataTable != null && lpDataTable.first()) {
					maxPeriod = lpDataTable.getInt(0, 0);
					minPeriod = DataTableExUtil.getMinIntValue(dataTable, rowIndexes, periodColumnIndex[1]);
					if (minPeriod > maxPeriod) {
						maxPeriod = minPeriod;
					}
				} else {
					maxPeriod = DataTableExUtil.getMaxIntValue(dataTable, rowIndexes, periodColumnIndex[1]);
					minPeriod = DataTableExUtil.getMinIntValue(dataTable, rowIndexes, periodColumnIndex[1]);
				}
				HashMap<String, Object> groupFieldValue = new HashMap<String, Object>();
				for(int j = 0; j < periodGroupColumnSize; j++) {
					groupFieldValue.put(periodGroupColumnNames[j], periodGroupValueses[i][j]);
				}
				ArrayList<Object> afterPeriodList = new ArrayList<Object>();
				// Fills afterPeriodList with the periods between the bounds at the column's
				// granularity. The same rows are saved once for each listed period.
				periodProcess.getBetweenPeriod(context, minPeriod, maxPeriod, periodColumn.getPeriodGranularity(), groupFieldValue, afterPeriodList);
				// Marks the rows of the current period group so each group-field filter below can
				// be narrowed to them with one array lookup per row.
				boolean[] inPeriodGroup = new boolean[dataTableSize];
				for (int rowIndex : rowIndexes) {
					inPeriodGroup[rowIndex] = true;
				}
				int distinctValuesize = distinctValues.length;
				for (int distinctValueIndex = 0; distinctValueIndex < distinctValuesize; distinctValueIndex++) {
					Object[] groupValue = distinctValues[distinctValueIndex];
					// Rows sharing this group-field combination, kept only if they also belong to
					// the current period group. Combinations with no such row are skipped.
					int[] allSubRowIndexes = dataTable.fastFilter(columnNames, groupValue);
					int[] subRowIndexes = new int[allSubRowIndexes.length];
					int subRowIndexSize = 0;
					for (int rowIndex : allSubRowIndexes) {
						if (inPeriodGroup[rowIndex]) {
							subRowIndexes[subRowIndexSize++] = rowIndex;
						}
					}
					if (subRowIndexSize == 0) {
						continue;
					}
					RowData[] subRowDatas = new RowData[subRowIndexSize];
					for (int j = 0; j < subRowIndexSize; j++) {
						subRowDatas[j] = result[subRowIndexes[j]];
					}
					for(Object periodTmp : afterPeriodList) {
						int otherPeriod = TypeConvertor.toInteger(periodTmp);
						// 需要插入的除原来的以外新的周期所在的表明
						OneGroupValue oneGroupValue = new OneGroupValue();
						for (int periodGroudValueIndex = 0; periodGroudValueIndex < periodGroupColumnSize; periodGroudValueIndex++) {
							oneGroupValue.setGroupValue(periodGroupColumnNames[periodGroudValueIndex], periodGroupValueses[i][periodGroudValueIndex]);
						}
						// 需要插入的周期表明
						oneGroupValue.setGroupValue(periodColumn.getBindingDBColumnName(), otherPeriod);
						String dsnName = group.getDSNName(newTableName, oneGroupValue);
						// 需要把groupId清空重新计算
						Long groupId = 0L;
						for (RowData data : subRowDatas) {
							data.setGroupId(groupId);
						}
						this.saveKeysTable(context, dsnName, subRowDatas, keyValuesArray, struct, caches);
					}
				}
			}
			return result;
		} else {
			// 先获取每种组合
			Object[][] distinctValues = dataTable.fastDistinctValues(columnNames);
			int size = distinctValues.length;
			for (int i = 0; i < size; i++) {
				Object[] groupValue = distinctValues[i];
				OneGroupValue oneGroupValue = new OneGroupValue();
				for (int j = 0; j < groupFieldSize; j++) {
					// The group value is keyed by the group field's key, not by its column name in
					// the table.
					oneGroupValue.setGroupValue(groupFields[j].getKey(), groupValue[j]);
				}
				String dsnName = group.getDSNName(newTableName, oneGroupValue);
				int[] rowIndexes = dataTable.fastFilter(columnNames, groupValue);
				int rowIndexSize = rowIndexes.length;
				RowData[] subRowDatas = new RowData[rowIndexSize];
				for (int j = 0; j < rowIndexSize; j++) {
					subRowDatas[j] = result[rowIndexes[j]];
				}
				this.saveKeysTable(context, dsnName, subRowDatas, keyValuesArray, struct, caches);
			}
			return result;
		}

	}

	/**
	 * Instantiates the class named by the column's period implementation through the context's VE.
	 * A null or empty name falls back to PeriodUtil.
	 */
	private IPeriodProcess getPeriodImpl(DefaultContext context, MetaColumn periodColumn)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		String periodImpl = periodColumn.getPeriodImpl();
		Object periodProcess = null;
		if (periodImpl != null && !periodImpl.isEmpty()) {
			periodProcess = (IPeriodProcess) ReflectHelper.newInstance(context.getVE(), periodImpl);
		} else {
			periodProcess = new PeriodUtil();
		}
		return (IPeriodProcess) periodProcess;
	}

	/**
	 * Creates each DSN's cache lazily, so KeysTableSaveData.getCache runs at most once per DSN
	 * within one public call.
	 */
	private ICache<Object> getCacheByDSN(Map<String, ICache<Object>> caches, MigrationStruct struct, String dsnName)
			throws Throwable {
		ICache<Object> result = caches.get(dsnName);
		if (result == null) {
			result = KeysTableSaveData.getCache(struct, dsnName);
			caches.put(dsnName, result);
		}
		return result;
	}

	/**
	 * Precondition: rowDatas and keyValuesArray have a slot for each data table row. Group columns
	 * are found by key, and every RowData starts with groupId 0, meaning not yet resolved.
	 */
	public static void loadData(DataTable dataTable, MigrationStruct struct, RowData[] rowDatas,
			Object[][] keyValuesArray) throws Throwable {
		List<MetaColumn> metaGroupColumnsForGroupID = struct.getMetaGroupColumnsForGroupID();
		// 取出分组字段在主表中的位置
		int columnSize = metaGroupColumnsForGroupID.size();
		int[] columnIndexes = new int[columnSize];
		for (int i = 0; i < columnSize; i++) {
			MetaColumn metaColumn = metaGroupColumnsForGroupID.get(i);
			columnIndexes[i] = dataTable.getMetaData().findColumnIndexByKey(metaColumn.getKey());
		}
		int len = dataTable.size();
		for (int rowIndex = 0; rowIndex < len; rowIndex++) {
			RowData rowData = new RowData();
			for (int i = 0; i < columnSize; i++) {
				Object obj = dataTable.getObject(rowIndex, columnIndexes[i]);
				keyValuesArray[rowIndex][i] = obj;
			}
			rowData.setRowIndex(rowIndex);
			rowData.setGroupId(0L);
			rowDatas[rowIndex] = rowData;
		}
	}

	/**
	 * 首先判断rowData中是否有hashCode值，如果有就直接返回，没有再去根据分组字段计算出hashCode
	 * 
	 * @param rowData
	 *            主表数据每行对象
	 * @param keyValues
	 *            某行数据分组字段数据
	 */
	private static Long getHashCode(RowData rowData, MigrationStruct struct, Object[] keyValues) throws Throwable {
		// A hash already present on the RowData is returned as is, and otherwise one is computed
		// from the key values.
		Long result = rowData.getHashCode();
		if (result == null) {
			// 获取分组字段中每列的数据类型
			int[] dataTypes = struct.getGroupColumnDataTypesForGroupID();
			Long hashCode = 0L;
			// 获取分组字段的个数 ，进行hashCode计算以及字段赋值
			int size = keyValues.length;
			for (int i = 0; i < size; i++) {
				Object obj = keyValues[i];
				Long value = 0L;
				// Type code 1001 is read as an Int and 1010 as a Long. Code 1002 and every other
				// type use the String hashCode of the value's text, with null or empty text
				// contributing 0.
				switch (dataTypes[i]) {
				case 1001: {// Int
					value = TypeConvertor.toInteger(obj).longValue();
					break;
				}
				case 1010: {// Long
					value = TypeConvertor.toLong(obj);
					break;
				}
				case 1002: {
					String s = TypeConvertor.toString(obj);
					// 计算字符串的hashcode
					if (s != null && s.length() > 0) {
						value = Integer.valueOf(s.hashCode()).longValue();
					}
					break;
				}
				default: {
					String str = TypeConvertor.toString(obj);
					// 计算字符串的hashcode
					if (str != null && str.length() > 0) {
						value = Integer.valueOf(str.hashCode()).longValue();
					}
					break;
				}
				}
				// Zero contributions are skipped. For keys (5, "") the hash is 0*STEP+5 = 5, the
				// same as for (5, null). Such collisions are why getGroupIDIntoRowDatas compares
				// the actual key values afterwards.
				if (value.longValue() != 0L) {
					hashCode = hashCode * GroupKeysUtil.HASHCODE_STEP + value;
				}
			}
			// 将hashCode值赋值给分组字段的属性
			rowData.setHashCode(result);
			result = hashCode;
		}
		return result;
	}

	/**
	 * 先从缓存中加载分组字段信息，如果不存在就去源库以及主库判断然后生成分组数据 保存分组表信息,以及哈希值和OID
	 */
	private void saveKeysTable(DefaultContext context, String dsnName, RowData[] rowDatas, Object[][] keyValuesArray,
			MigrationStruct struct, Map<String, ICache<Object>> caches) throws Throwable {
		// 获取分组字段中分组字段的个数
		int keyValueCount = keyValuesArray[0].length;
		// 从缓存中加载与当前RowData数组中分组字段一样的数据，并且将其赋值给rowDatas中的groupID,返回G有groupId为null的rowData个数
		// 相同库的key一共存一个缓存
		ICache<Object> cacheCurDB = this.getCacheByDSN(caches, struct, dsnName);
		// Rows found in the cache get their id here, and the return value counts rows still at
		// null or 0.
		int notFoundInCacheCurDB = loadGroupFromCache(cacheCurDB, rowDatas, keyValuesArray);
		// 如果减速库中有没有匹配到的groupId相同的信息，就需要去源数据库中查找,取出与groupId为null,相同的rowData
		if (notFoundInCacheCurDB > 0) {
			// Only unresolved rows go on to the database query, in their original order.
			RowData[] notFoundRowDatas = getGroupIDEqualZeroRowDatas(rowDatas, notFoundInCacheCurDB);
			// 到源数据库查找数据
			DataTable keysCurDBData = loadKeysFromDB(context, dsnName, notFoundRowDatas, struct, keyValuesArray);
			// 根据hashCode取出里面的OID，返回未匹配到的个数
			int notFoundInCurDB = getGroupIDIntoRowDatas(struct, keysCurDBData, notFoundRowDatas, keyValuesArray);
			// Every returned key row is cached, not just the matched ones, so later batches on
			// this DSN can hit the cache.
			saveKeysDataInCache(keysCurDBData, cacheCurDB, keyValueCount);
			// 如果还有没有匹配到的groupId相同的信息，就需要去目标数据库中查找,然后插入到源库中 (根据第一步获取的groupIDEquals为0的rowData继续执行即可)
			if (notFoundInCurDB > 0) {
				// 取出目标库源数据在源库中没有匹配上的rowData
				RowData[] notfoundInCurDBRowDatas = getGroupIDEqualZeroRowDatas(notFoundRowDatas, notFoundInCurDB);
				// When the batch's DSN is the default one, there is nowhere else to look, and
				// unresolved rows get new keys right away in the else branch.
				String defaultDSNName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
				if (!defaultDSNName.equalsIgnoreCase(dsnName)) {
					ICache<Object> cacheDefaultDB = this.getCacheByDSN(caches, struct, defaultDSNName);
					// 综合全部未找到的，再查一次缓存
					int notFoundInCacheDefaultDB = loadGroupFromCache(cacheCurDB, rowDatas, keyValuesArray);
					// 缓存里的都找不到了,就要去库里找
					if (notFoundInCacheDefaultDB > 0) {
						// 取出在源库中根本没有的groupID为0的rowData，然后去目标库中进行查询
						RowData[] notFoundInCacheDefaultDBRowDatas = getGroupIDEqualZeroRowDatas(notfoundInCurDBRowDatas,
								notFoundInCacheDefaultDB);
						// 查询目标库
						DataTable keysDefaultDBData = loadKeysFromDB(context, defaultDSNName, notFoundInCacheDefaultDBRowDatas,
								struct, keyValuesArray);
						// Rows matched in the default DSN take its OIDs, so the same key values
						// share one group id across data sources.
						int notFoundInDefaultDB = getGroupIDIntoRowDatas(struct, keysDefaultDBData, notFoundInCacheDefaultDBRowDatas,
								keyValuesArray);
						saveKeysDataInCache(keysDefaultDBData, cacheDefaultDB, keyValueCount);
						// 向源库中插入在目标库中找到的数据
						saveInsertKeysInDB(context, dsnName, keysDefaultDBData, struct);
						// 将数据转换到源库的缓存中
						saveKeysDataInCache(keysDefaultDBData, cacheCurDB, keyValueCount);
						// 如果在目标数据库中仍然没拿到groupID的数据，就生成新的分组数据，同时插入目标库和源库
						if (notFoundInDefaultDB > 0) {
							// 取出在目标数据库中根本没有的groupID为0的rowData，向目标库中插入数据，同时还要向源库中
							// 插入数据并赋值缓存
							RowData[] notfoundInDefaultDBRowDatas = getGroupIDEqualZeroRowDatas(notFoundInCacheDefaultDBRowDatas,
									notFoundInDefaultDB);
							// Rows still unresolved get fresh OIDs. The resulting key rows are
							// written to the default DSN first and then to the batch's DSN.
							DataTable insertKeysDefaultDB = genInsertKeys(context, notfoundInDefaultDBRowDatas, keyValuesArray, struct);
							saveInsertKeysInDB(context, defaultDSNName, insertKeysDefaultDB, struct);
							saveKeysDataInCache(keysDefaultDBData, cacheDefaultDB, keyValueCount);
							// Writes the same new key rows, with the same OIDs, into the batch's
							// DSN, and then caches them there.
							saveInsertKeysInDB(context, dsnName, insertKeysDefaultDB, struct);
							saveKeysDataInCache(insertKeysDefaultDB, cacheCurDB, keyValueCount);
						}
					}
				} else {
					// 向源库保存信息
					DataTable insertKeysCurDB = genInsertKeys(context, notfoundInCurDBRowDatas, keyValuesArray, struct);
					// The batch's DSN is the default, so the new keys are stored and cached only
					// there.
					saveInsertKeysInDB(context, dsnName, insertKeysCurDB, struct);
					saveKeysDataInCache(insertKeysCurDB, cacheCurDB, keyValueCount);
				}
			}
		}

	}

	/**
	 * The ids returned by cache.findGroupIds line up with rowDatas by position. Found rows are
	 * updated, and others are left untouched for the next lookup step.
	 */
	protected static int loadGroupFromCache(ICache<Object> cache, RowData[] rowDatas, Object[][] keyValuesArray) {
		int notFound = 0;
		Object[][] dsnKeyValueses = getKeyValueses(rowDatas, keyValuesArray);
		Long[] groupIDs = cache.findGroupIds(dsnKeyValueses);
		int rowSize = rowDatas.length;
		for (int i = 0; i < rowSize; i++) {
			Long groupID = groupIDs[i];
			if (groupID != null && !groupID.equals(0L)) {
				rowDatas[i].setGroupId(groupID);
			} else {
				notFound++;
			}
		}
		return notFound;
	}

	private DataTable loadKeysFromDB(DefaultContext context, String dsnName, RowData[] rowDatas, MigrationStruct struct,
			Object[][] keyValuesArray) throws Throwable {
		// The SQL is built for exactly rowDatas.length hash parameters, bound in rowDatas order.
		String loadSql = struct.getLoadGroupIDFromKeysByHashCodeSql(rowDatas.length);
		MultiDBManager dbManager = (MultiDBManager) context.getDBManager();
		List<Object> notFoundHashCodes = getHashCodeList(struct, rowDatas, keyValuesArray);
		DataTable keysDBData = dbManager.execPrepareQuery(dsnName, loadSql, notFoundHashCodes);
		return keysDBData;
	}

	/**
	 * Precondition: keyValuesArray is non-empty, since its first row gives the key count. The
	 * returned rows are the same arrays as in keyValuesArray, assigned by reference, not copies.
	 */
	private static Object[][] getKeyValueses(RowData[] rowDatas, Object[][] keyValuesArray) {
		int rowSize = rowDatas.length;
		// 参数中的Keys是全部的keys，这里只取rowDatas对应的Keys
		int keyValueCount = keyValuesArray[0].length;
		Object[][] result = new Object[rowSize][keyValueCount];
		for (int i = 0; i < rowSize; i++) {
			result[i] = keyValuesArray[rowDatas[i].getRowIndex()];
		}
		return result;
	}

	/**
	 * 返回某groupID等于0的rowData
	 */
	protected static RowData[] getGroupIDEqualZeroRowDatas(RowData[] rowDatas, int groupIDEqualZeroCount) {
		// Relies on the caller's count being exact. When it equals the length, the input array is
		// returned unfiltered. With 4 rows of which 2 have id 0, a new 2-element array keeps those
		// 2 in order.
		if (rowDatas.length == groupIDEqualZeroCount) {
			return rowDatas;
		}
		RowData[] groupIDEqualZeroRowDatas = new RowData[groupIDEqualZeroCount];
		int j = 0;
		int size = rowDatas.length;
		for (int i = 0; i < size; i++) {
			RowData rowData = rowDatas[i];
			Long groupID = rowData.getGroupId();
			if (groupID == null || groupID.equals(0L)) {
				groupIDEqualZeroRowDatas[j] = rowData;
				j++;
			}
		}
		return groupIDEqualZeroRowDatas;
	}

	protected static List<Object> getHashCodeList(MigrationStruct struct, RowData[] rowDatas, Object[][] keyValuesArray)
			throws Throwable {
		int size = rowDatas.length;
		// The array's runtime type is Long[], and Arrays.asList wraps it without copying.
		Object[] hashCodes = new Long[size];
		for (int i = 0; i < size; i++) {
			RowData rowData = rowDatas[i];
			hashCodes[i] = getHashCode(rowData, struct, keyValuesArray[rowData.getRowIndex()]);
		}
		return Arrays.asList(hashCodes);
	}

	/**
	 * 根据hashCode取出里面的OID，最后返回未匹配到的个数
	 */
	protected static int getGroupIDIntoRowDatas(MigrationStruct struct, DataTable keysDBData, RowData[] rowDatas,
			Object[][] keyValuesArray) throws Throwable {
		int dbDataSize = keysDBData.size();
		if (dbDataSize == 0) {
			// An empty query result leaves every row unmatched.
			return rowDatas.length;
		}
		int oidColumnIndex = keysDBData.getMetaData().findColumnIndexByKey("OID");
		int noMatch = 0;
		int keyValueCount = keyValuesArray[0].length;
		int rowDataSize = rowDatas.length;
		for (int i = 0; i < rowDataSize; i++) {
			RowData rowData = rowDatas[i];
			Object[] keyValues = keyValuesArray[rowData.getRowIndex()];
			Long hashCode = getHashCode(rowData, struct, keyValues);
			// 在数据库取得的数据中按hashCode去寻找数据，判断分组字段是否一致
			int[] rowIndexes = keysDBData.fastFilter("HashCode", hashCode);
			int rowIndexSize = rowIndexes.length;
			// 如果找到分组字段一样的数据取到groupId
			boolean found = false;
			if (rowIndexSize > 0) {
				for (int j = 0; j < rowIndexSize; j++) {
					int dbDataIndex = rowIndexes[j];
					// 判断分组字段是否一致 ，因为有可能有哈希值相同但是分组字段值不同的情况， 遍历分组字段值，只要有不同的值，说明不一致
					boolean isSame = true;
					for (int k = 0; k < keyValueCount; k++) {
						if (TypeConvertor.compare(keyValues[k], keysDBData.getObject(dbDataIndex, k)) != 0) {
							isSame = false;
							break;
						}
					}
					if (isSame) {
						// The first candidate whose keys all compare equal wins, and the rest are
						// ignored.
						rowData.setGroupId(keysDBData.getLong(dbDataIndex, oidColumnIndex));
						found = true;
						break;
					}
				}
			}
			if (!found) {
				noMatch++;
			}
		}
		return noMatch;
	}

	/**
	 * 将数据库中取出的数据组成分组字段与groupId对应的关系插入到缓存中
	 */
	protected static void saveKeysDataInCache(DataTable keysDBData, ICache<Object> cache, int keyValueCount) {
		// An empty table leaves the cache unchanged.
		int dbDataSize = keysDBData.size();
		if (dbDataSize == 0) {
			return;
		}
		int oidColumnIndex = keysDBData.getMetaData().findColumnIndexByKey("OID");
		// 将数据库中取得的数据组成分组字段与groupId对应的关系来更新缓存
		Object[][] keysArrayInsert = new Object[dbDataSize][keyValueCount];
		Long[] groupIdsInsert = new Long[dbDataSize];
		for (int dbDataIndex = 0; dbDataIndex < dbDataSize; dbDataIndex++) {
			// The key values are read from the first keyValueCount columns and the id from the OID
			// column, which is the same layout used when matching.
			Object[] dataList = keysDBData.getRowByIndex(dbDataIndex).getDataList();
			groupIdsInsert[dbDataIndex] = TypeConvertor.toLong(dataList[oidColumnIndex]);
			System.arraycopy(dataList, 0, keysArrayInsert[dbDataIndex], 0, keyValueCount);
		}
		// A rejected insert throws, and this stops the whole save because nothing catches it here.
		if (!cache.insertGroupIds(keysArrayInsert, groupIdsInsert)) {
			throw new RuntimeException("分组字段值及对应的分组id插入缓存失败");
		}
	}

	/**
	 * Builds one key row per RowData. A row keeps a non-zero id it already has and otherwise draws
	 * a new OID from the context, which is also set back on the RowData.
	 */
	protected static DataTable genInsertKeys(DefaultContext context, RowData[] rowDatas, Object[][] keyValuesArray,
			MigrationStruct struct) throws Throwable {

		DataTableMetaData dataTableMetaData = struct.getKeysDataTableMetaData();
		DataTable dataTable = new DataTable(dataTableMetaData);
		int keyValueCount = keyValuesArray[0].length;
		int oidColumnIndex = dataTableMetaData.findColumnIndexByKey("OID");
		int groupCountField = dataTableMetaData.findColumnIndexByKey("GroupCountField");
		int hashCodeColumnIndex = dataTableMetaData.findColumnIndexByKey("HashCode");
		for (RowData rowData : rowDatas) {
			Long groupID = rowData.getGroupId();
			if (groupID == null || groupID.equals(0L)) {
				groupID = context.applyNewOID();
				rowData.setGroupId(groupID);
			}
			int rowIndex = dataTable.append();
			Object[] dataList = dataTable.getRowByIndex(rowIndex).getDataList();
			Object[] keyValues = keyValuesArray[rowData.getRowIndex()];
			int keyValueLength = keyValues.length;
			// When there are more than 16 key values, those from index 15 onward are joined with
			// "/" into GroupCountField. With 18 keys, values at 15, 16 and 17 become "a/b/c" once
			// the trailing slash is removed.
			if (keyValueLength > 16) {
				StringBuilder groupCountFieldValue = new StringBuilder(128);
				for (int k = 15; k < keyValueLength; k++) {
					groupCountFieldValue.append(keyValues[k]).append("/");
				}
				groupCountFieldValue.deleteCharAt(groupCountFieldValue.length() - 1);
				dataList[groupCountField] = groupCountFieldValue.toString();
			}
			// Key values fill the first keyValueCount columns, matching what
			// getGroupIDIntoRowDatas and saveKeysDataInCache read back by position.
			System.arraycopy(keyValues, 0, dataList, 0, keyValueCount);
			dataList[oidColumnIndex] = groupID;
			// The stored hash comes from the same computation used to query the keys table, so
			// these rows can later be found by their hash.
			dataList[hashCodeColumnIndex] = getHashCode(rowData, struct, keyValues);
		}

		return dataTable;
	}

	/**
	 * 将待插入的数据保存入库
	 */
	private void saveInsertKeysInDB(DefaultContext context, String dsnName, DataTable insertKeysCurDB,
			MigrationStruct struct) throws Throwable {
		// An empty table opens no connection.
		if (insertKeysCurDB.size() == 0) {
			return;
		}
		// getInsertKeysSql reports its parameter count through this holder, and the batch
		// parameter object needs that count.
		RefObject<Integer> argumentSize = new RefObject<Integer>(0);
		String insertSql = struct.getInsertKeysSql(argumentSize);
		// 正式批量插入分组表数据
		DataTableBatchPsPara batchPsPara = new DataTableBatchPsPara(insertSql, insertKeysCurDB, argumentSize.getValue());
		IDBManager dbManager = null;
		try {
			// Uses its own connection to the named DSN, not the context's DB manager. It commits
			// right after the batch and closes in finally even when the update fails.
			dbManager = MultiDBManager.createDBManager(dsnName);
			dbManager.executeUpdate(batchPsPara);
			dbManager.commit();
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}

	}
}
