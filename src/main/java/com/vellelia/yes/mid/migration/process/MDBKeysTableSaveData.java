/*
 * Assigns group ids to the rows of a migrated data table by resolving each row's group-key values
 * against per-DSN caches, a keys table queried by hash code, and finally newly allocated ids
 * written back to that keys table. saveKeysTable copies key values into a shared array indexed by
 * row. It splits rows by the data source their group fields, and each period point when a period
 * column exists, route to, and calls saveGroupKeysToDSN for each split. That method tries the
 * cache, then a hash-code query with exact key comparison, then the default DSN, then new ids,
 * passing only rows still holding group id 0 on to the next step. RowData objects are shared
 * across all calls, so ids and memoized hash codes set by one call are visible to later ones.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MDBKeysTableSaveData {

	public RowData[] saveKeysTable(DefaultContext context, DataTable tableData, MigrationStruct migrationStruct)
			throws Throwable {

		// Caches are keyed by DSN name and live only for this call; getCacheByDSN fills the map
		// lazily, so each DSN's cache is fetched once however many splits route to it.
		Map<String, ICache<Object>> tableCacheMap = new HashMap<String, ICache<Object>>();

		int rowCount = tableData.size();
		RowData[] rows = new RowData[rowCount];
		// keyValues is indexed by the original row index, and each RowData's rowIndex points back
		// into it, so subsets of rows can be passed around without copying their key values.
		Object[][] keyValues = new Object[rowCount][migrationStruct.getMetaGroupColumnsForGroupID().size()];

		loadData(tableData, migrationStruct, rows, keyValues);
		String newTableName = migrationStruct.getNewTableName();

		TableGroupProp tableProp = TableGroupProps.getInstance().getTableGroupProp(newTableName);
		Group tableGroup = tableProp.getGroup();
		GroupField[] groupFields = migrationStruct.getGroupFields(tableGroup);
		int fldCount = groupFields.length;
		// fldss holds the physical column names of the routing group fields in the new table, in
		// the same order as groupFields, so values[i] below pairs with groupFields[i].
		String[] fldss = new String[fldCount];
		for (int i = 0; i < fldCount; i++) {
			fldss[i] = tableGroup.getColumnNameInTable(groupFields[i], newTableName);
		}

		// 如果没有周期列，则还是按照老办法直接处理即可
		MetaColumn periodColumn = migrationStruct.getMetaPeriodColumn();
		if (periodColumn == null) {
			// Each distinct combination of routing values gets its own DSN lookup and save call,
			// even when two combinations resolve to the same DSN.
			Object[][] gValues = tableData.fastDistinctValues(fldss);
			for (Object[] values : gValues) {
				// 按dsn分组
				OneGroupValue groupValue = new OneGroupValue();
				for (int i = 0; i < fldCount; i++) {
					groupValue.setGroupValue(groupFields[i].getKey(), values[i]);
				}
				groupValue.expandValueByRelation(tableProp);
				String dsn = tableGroup.getDSNName(newTableName, groupValue);
				int[] indexes = tableData.fastFilter(fldss, values);
				int rowsLen = indexes.length;
				RowData[] dsnRows = new RowData[rowsLen];
				for (int i = 0; i < rowsLen; i++) {
					dsnRows[i] = rows[indexes[i]];
				}
				this.saveGroupKeysToDSN(context, dsn, dsnRows, keyValues, migrationStruct, tableCacheMap);
			}
		} else {
			// Column position of the period value, used by the min/max helpers over the filtered
			// row indexes.
			int periodColumnIndex = tableData.getMetaData()
					.findColumnIndexByKey(periodColumn.getBindingDBColumnName());
			
			IPeriodProcess pp = this.createPeriodProcess(context, periodColumn);
			
			List<MetaColumn> pfflds = migrationStruct.getMetaPeriodGroupColumns();
			int pfflen = pfflds.size();
			String[] pffldKeys = new String[pfflen];
			for (int i = 0; i < pfflen; i++) {
				pffldKeys[i] = pfflds.get(i).getBindingDBColumnName();
			}
			
			// The query takes one parameter per period-group column, bound in pffldKeys order from
			// the current combination.
			String sql = migrationStruct.getLoadLastPointSql();
			Object[][] pfValues = tableData.fastDistinctValues(pffldKeys);
			for (int r = 0; r < pfValues.length; r++) {

				int maxPeriod = 0;
				int minPeriod = 0;
				
				// 按周期组字段的所有情况
				DataTable lastPoint = context.getDBManager().execPrepareQuery(sql,
						java.util.Arrays.asList(pfValues[r])); 
				int[] bindices = tableData.fastFilter(pffldKeys, pfValues[r]);
				
                // Range choice, for example: stored last point 5 and smallest row period 3 give
                // range 3..5; smallest row period 7 lifts the maximum so the range is 7..7; with
                // no stored point the rows' own minimum and maximum are used.
                if(lastPoint != null && lastPoint.first()) {
					
					maxPeriod = lastPoint.getInt(0, 0);
					minPeriod = DataTableExUtil.getMinIntValue(tableData, bindices, periodColumnIndex);
					
					if(minPeriod > maxPeriod) {
						maxPeriod = minPeriod;
					}
					
				} else {
					
					maxPeriod = DataTableExUtil.getMaxIntValue(tableData, bindices, periodColumnIndex);
					minPeriod = DataTableExUtil.getMinIntValue(tableData, bindices, periodColumnIndex);

				}
				
				HashMap<String, Object> periodRestrictMap = new HashMap<String, Object>(); 
				for (int i = 0; i < pfflen; i++) {
					periodRestrictMap.put(pffldKeys[i], pfValues[r][i]);
				}
				ArrayList<Object> periodValues = new ArrayList<Object>();
				// Fills periodValues with every point from minPeriod to maxPeriod at the column's
				// granularity, restricted to the current period-group values.
				pp.getBetweenPeriod(context, minPeriod, maxPeriod, periodColumn.getPeriodGranularity(), periodRestrictMap, periodValues);
			
				// Marks rows belonging to the current period-group combination so the group-field
				// split below keeps only those rows; they are counted first so tempRow1 is sized
				// exactly.
				boolean[] inPeriodGroup = new boolean[rowCount];
				for (int bi : bindices) {
					inPeriodGroup[bi] = true;
				}
				Object[][] gValues = tableData.fastDistinctValues(fldss);
				for (Object[] values : gValues) {
					// 按分组字段值进行遍历
					int[] indexes = tableData.fastFilter(fldss, values);
					int rowsLen = 0;
					for (int idx : indexes) {
						if (inPeriodGroup[idx]) {
							rowsLen++;
						}
					}
					if (rowsLen == 0) {
						continue;
					}
					RowData[] tempRow1 = new RowData[rowsLen];
					int k = 0;
					for (int idx : indexes) {
						if (inPeriodGroup[idx]) {
							tempRow1[k++] = rows[idx];
						}
					}

					// The same rows are saved once per period point, and each point can route them
					// to a different DSN.
					for (Object p : periodValues) { // 按周期点进行遍历
						int period = TypeConvertor.toInteger(p);

						OneGroupValue groupValue = new OneGroupValue();
						for (int i = 0; i < pffldKeys.length; i++) {
							groupValue.setGroupValue(pffldKeys[i], pfValues[r][i]);
						}
						groupValue.setGroupValue(periodColumn.getBindingDBColumnName(), period);
						
						// 同时再把跟之相关的分组字段设置上("形态1",'xx')
						groupValue.expandValueByRelation(tableProp);
						String dsn = tableGroup.getDSNName(newTableName, groupValue);
						// Group ids are reset before each point so the cache and database lookups
						// treat every row as unresolved in the new DSN; the memoized hash code is
						// kept because it depends only on the key values.
						for (RowData row : tempRow1) {
							row.setGroupId(0L);
						}
						this.saveGroupKeysToDSN(context, dsn, tempRow1, keyValues, migrationStruct, tableCacheMap);
					}
				}
			}

		}
		// The returned array parallels tableData's rows; in the period branch each RowData keeps
		// the id set by the last period point processed for it.
		return rows;
	}
	
	/**
	 * Instantiates the class named by the column's period implementation through the context's VE
	 * by reflection; a null or empty name falls back to PeriodUtil.
	 */
	private	IPeriodProcess createPeriodProcess(DefaultContext context, MetaColumn mc) throws Exception {
		String periodclazz = mc.getPeriodImpl();
		IPeriodProcess pp = null;
		if(periodclazz != null && !periodclazz.isEmpty()) {
			pp = (IPeriodProcess)ReflectHelper.newInstance(context.getVE(), periodclazz);
		} else {
			pp = new PeriodUtil();
		}
		
		return pp;
	}

	private ICache<Object> getCacheByDSN(Map<String, ICache<Object>> tableCacheMap, MigrationStruct migrationStruct,
			String dsn) throws Throwable {

		ICache<Object> csh = tableCacheMap.get(dsn);
		if (csh == null) {
			csh = KeysTableSaveData.getCache(migrationStruct, dsn);
			tableCacheMap.put(dsn, csh);
		}

		return csh;
	}

	/**
	 * Column positions are resolved once by key, then row i of keyValues receives that row's
	 * values in group-column order; every RowData starts with group id 0, which the other methods
	 * read as unresolved.
	 */
	public static void loadData(DataTable tableData, MigrationStruct migrationStruct, RowData[] rows,
			Object[][] keyValues) throws Throwable {
		List<MetaColumn> groupColumns = migrationStruct.getMetaGroupColumnsForGroupID();
		int len = groupColumns.size();
		int[] fieldIndexArr = new int[len];

		for (int i = 0; i < len; i++) {
			MetaColumn columnForGroup = groupColumns.get(i);

			int fieldIndex = tableData.getMetaData().findColumnIndexByKey(columnForGroup.getKey());
			fieldIndexArr[i] = fieldIndex;
		}
		Object object;
		RowData rowData;
		for (int i = 0, rowCount = tableData.size(); i < rowCount; i++) {
			rowData = new RowData();

			for (int j = 0; j < len; j++) {
				object = tableData.getObject(i, fieldIndexArr[j]);
				keyValues[i][j] = object;

			}
			rowData.setRowIndex(i);
			rowData.setGroupId(0L);
			rows[i] = rowData;
		}

	}

	// 算出分组字段的组合哈希值
	private static Long calcHashCode(RowData rowDatum, MigrationStruct migrationStruct, Object[] key) throws Throwable {

		// The hash is memoized on the RowData, so it is computed once per row across all DSNs and
		// period points.
		Long hashCode = rowDatum.getHashCode();

		if (hashCode == null) {

			Long groupHashCode = 0L;

			Long componentHashCode;
			int[] dataTypes = migrationStruct.getGroupColumnDataTypesForGroupID();
			int keyLen = key.length;
			// Components are folded as hash = hash * HASHCODE_STEP + component; for integer keys 3
			// and 4 this gives 3, then 3 * HASHCODE_STEP + 4. Zero components are skipped, so keys
			// (0, 7) and (7, 0) both hash to 7; matchExistingRows compares actual values to
			// separate such collisions. Long arithmetic wraps silently on overflow.
			for (int i = 0; i < keyLen; i++) {
				Object kv = key[i];
				componentHashCode = 0L;
				// 1001: 整型, 1010: 长整型, 其余按字符串计算
				switch (dataTypes[i]) {
				case 1001:
					componentHashCode = TypeConvertor.toInteger(kv).longValue();
					break;
				case 1010:
					componentHashCode = TypeConvertor.toLong(kv);
					break;
				case 1002:
				default:
					String keyArr = TypeConvertor.toString(kv);

					if (keyArr != null && keyArr.length() > 0) {
						// A null or empty string contributes 0; otherwise String.hashCode is
						// widened to long.
						componentHashCode = Integer.valueOf(keyArr.hashCode()).longValue();
					}

				}

				if (componentHashCode != 0) {
					groupHashCode = groupHashCode * GroupKeysUtil.HASHCODE_STEP + componentHashCode;
				}
			}
			hashCode = groupHashCode;
			rowDatum.setHashCode(hashCode);
		}
		return hashCode;
	}

	private void saveGroupKeysToDSN(final DefaultContext context, String currentDSN, RowData[] dsnRows,
			Object[][] keyValues, MigrationStruct migrationStruct, Map<String, ICache<Object>> tableCacheMap)
			throws Throwable {

		DataTable unprocessedKeysTable;
		// Key width is read from the first row of keyValues, so at least one data row must exist.
		int keyLength = keyValues[0].length;

		ICache<Object> cache = getCacheByDSN(tableCacheMap, migrationStruct, currentDSN);

		// Rows found in the cache get their ids in place; only the count of the rest comes back.
		int noIDNum = assignExistingGroupIds(cache, dsnRows, keyValues); // 设值和分组几个

		if (noIDNum > 0) {
			RowData[] unprocessedRows = filterNewRows(dsnRows, noIDNum);

			unprocessedKeysTable = queryGroupIdsByHashCode(context, currentDSN, unprocessedRows, migrationStruct,
					keyValues);
			noIDNum = matchExistingRows(migrationStruct, unprocessedKeysTable, unprocessedRows, keyValues);

			// matchExistingRows has already deleted unmatched keys rows, so only rows resolved
			// from this DSN's keys table are added to its cache.
			insertCacheGroupIds(unprocessedKeysTable, cache, keyLength);

			if (noIDNum > 0) { // 有未处理

				unprocessedRows = filterNewRows(unprocessedRows, noIDNum);

				// Rows still unresolved are looked up in the default DSN, and ids found there are
				// also written into the current DSN's keys table so both hold the same id for the
				// same key.
				String defaultDSN = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();

				if (!defaultDSN.equalsIgnoreCase(currentDSN)) {
					ICache<Object> defaultTableCache = getCacheByDSN(tableCacheMap, migrationStruct, defaultDSN);
					noIDNum = assignExistingGroupIds(cache, dsnRows, keyValues);

					if (noIDNum > 0) { // 有未处理
						unprocessedRows = filterNewRows(unprocessedRows, noIDNum);

						unprocessedKeysTable = queryGroupIdsByHashCode(context, defaultDSN, unprocessedRows,
								migrationStruct, keyValues);
						noIDNum = matchExistingRows(migrationStruct, unprocessedKeysTable, unprocessedRows, keyValues);
						insertCacheGroupIds(unprocessedKeysTable, defaultTableCache, keyLength);
						insertKeys(context, currentDSN, unprocessedKeysTable, migrationStruct);
						insertCacheGroupIds(unprocessedKeysTable, cache, keyLength);

						if (noIDNum > 0) { // 有未处理

							unprocessedRows = filterNewRows(unprocessedRows, noIDNum);

							// Ids still missing are allocated, written to the default DSN first
							// and then to the current DSN, and both caches are updated.
							unprocessedKeysTable = buildKeysTable(context, unprocessedRows, keyValues,
									migrationStruct);

							insertKeys(context, defaultDSN, unprocessedKeysTable, migrationStruct);
							insertCacheGroupIds(unprocessedKeysTable, defaultTableCache, keyLength);
							insertKeys(context, currentDSN, unprocessedKeysTable, migrationStruct);
							insertCacheGroupIds(unprocessedKeysTable, cache, keyLength);
						}
					}
				} else {
					// When the current DSN is the default one, new keys go directly to it without
					// a second lookup.
					unprocessedKeysTable = buildKeysTable(context, unprocessedRows, keyValues, migrationStruct);
					insertKeys(context, currentDSN, unprocessedKeysTable, migrationStruct);
					insertCacheGroupIds(unprocessedKeysTable, cache, keyLength);
				}
			}
		}
	}

	// 首先处理上次已存储好的分组id
	protected static int assignExistingGroupIds(ICache<Object> tableCache, RowData[] dsnRows, Object[][] keyValues) {
		int noIDNum = 0;

		Object[][] gValues = buildRowValues(dsnRows, keyValues); // 对应Key

		// findGroupIds returns ids aligned with gValues order; a null or 0 entry counts as
		// missing.
		Long[] groupIDs = tableCache.findGroupIds(gValues);

		for (int i = 0, len = dsnRows.length; i < len; i++) {

			Long groupID = groupIDs[i];
			if (groupID == null || groupID.equals(0L)) {
				noIDNum += 1;
			} else {
				RowData rowDatum = dsnRows[i];
				rowDatum.setGroupId(groupID);
			}
		}

		return noIDNum;
	}

	private DataTable queryGroupIdsByHashCode(DefaultContext context, String currentDSN, RowData[] dsnRows,
			MigrationStruct migrationStruct, Object[][] keyValues) throws Throwable {

		// The SQL is generated for the row count, with one hash-code parameter per row in row
		// order.
		String sql = migrationStruct.getLoadGroupIDFromKeysByHashCodeSql(dsnRows.length);
		List<Object> hashCodes = buildHashCodes(migrationStruct, dsnRows, keyValues);
		return ((MultiDBManager) context.getDBManager()).execPrepareQuery(currentDSN, sql, hashCodes);
	}

	private static Object[][] buildRowValues(RowData[] dsnRows, Object[][] keyValues) {
		int rowsLen = dsnRows.length;
		Object[][] gValues = new Object[rowsLen][keyValues[0].length];
		for (int i = 0; i < rowsLen; i++) {
			// Each entry is replaced by a reference to the row's array in keyValues, so the inner
			// arrays allocated above are discarded and nothing is copied.
			gValues[i] = keyValues[dsnRows[i].getRowIndex()];
		}
		return gValues;
	}

	protected static RowData[] filterNewRows(RowData[] dsnRows, int noIDNum) {

		// When every row is unresolved the same array is returned; otherwise the caller's count
		// must equal the number of rows with a null or 0 id, since it sizes the result.
		if (dsnRows.length == noIDNum) {
			return dsnRows;
		}

		RowData[] unprocessedRow = new RowData[noIDNum];

		int k = 0;
		for (RowData rowDatum : dsnRows) {
			Long grpID = rowDatum.getGroupId();
			if (grpID == null || grpID.equals(0L)) {
				unprocessedRow[k++] = rowDatum;
			}

		}
		return unprocessedRow;
	}

	protected static List<Object> buildHashCodes(MigrationStruct migrationStruct, RowData[] dsnRows,
			Object[][] keyValues) throws Throwable {

		Long hashCode;
		int len = dsnRows.length;

		Long[] hashCodes = new Long[len];
		for (int i = 0; i < len; i++) {
			RowData rowDatum = dsnRows[i];
			hashCode = calcHashCode(rowDatum, migrationStruct, keyValues[rowDatum.getRowIndex()]);
			hashCodes[i] = hashCode;
		}

		// Arrays.asList returns a fixed-size list backed by the array, used only as query
		// parameters.
		return java.util.Arrays.asList(hashCodes);
	}

	protected static int matchExistingRows(MigrationStruct migrationStruct, DataTable unprocessedKeysTable,
			RowData[] unprocessedRows, Object[][] keyValues) throws Throwable {
		int noIDNum = 0;

		// An empty result means no row could be resolved from this DSN.
		if (unprocessedKeysTable.size() == 0) {
			return unprocessedRows.length;
		}

		final int oidIndex = unprocessedKeysTable.getMetaData().findColumnIndexByKey("OID");

		Object hashCode;
		int id_noID, keyLen;

		keyLen = keyValues[0].length;

		int lenM = unprocessedRows.length;
		List<Integer> removeList = new ArrayList<Integer>(lenM);
		for (int i = 0; i < lenM; i++) {

			id_noID = 0;

			RowData rowDatum = unprocessedRows[i];
			Object[] key = keyValues[rowDatum.getRowIndex()];
			hashCode = calcHashCode(rowDatum, migrationStruct, key);

			// Keys rows are first narrowed by hash code; the first one whose key values all
			// compare equal supplies the group id.
			int[] sameHashRows = unprocessedKeysTable.fastFilter("HashCode", hashCode);
			int tempRowsLen = sameHashRows.length;
			if (tempRowsLen > 0) {
				for (int n = 0; n < tempRowsLen; n++) {
					int keyRow = sameHashRows[n];

					boolean keyVauleEquals = true;

					for (int m = 0; m < keyLen; m++) {

						// Assumes the keys table stores the key values in its first keyLen columns
						// in group-column order, the same layout buildKeysTable writes.
						if (TypeConvertor.compare(key[m], unprocessedKeysTable.getObject(keyRow, m)) != 0) {
							keyVauleEquals = false;
							break;
						}
					}

					if (keyVauleEquals) {
						rowDatum.setGroupId(unprocessedKeysTable.getLong(keyRow, oidIndex));
						removeList.add(keyRow);
						id_noID = 1;
						break;

					}

				}
			}

			if (id_noID == 0) {
				noIDNum += 1;
			} 

		}

		// Keys rows that matched no data row are deleted from the back so earlier indexes stay
		// valid, leaving only matched rows for the cache insert that follows.
		if(removeList.size()!=unprocessedKeysTable.size()) {
			for (int i=unprocessedKeysTable.size()-1;i>=0;i--) {
				if (!removeList.contains(i)) {
					unprocessedKeysTable.delete(i);
				}
			}
		}
		// 在hash相同的组内做相同的组，最后剔除掉不需要的行，但此时委托的行的GroupId为0
		return noIDNum;
	}

	/**
	 * Each keys row contributes its first keyLength columns as the cache key and its OID column as
	 * the id; a failed insert throws a RuntimeException.
	 */
	protected static void insertCacheGroupIds(DataTable unprocessedKeysTable, ICache<Object> cache, int keyLength) {
		// 为缓存服务的要插入的数据
		int size = unprocessedKeysTable.size();
		if (size == 0)
			return;
		
		final int oidIndex = unprocessedKeysTable.getMetaData().findColumnIndexByKey("OID");

		Object[][] gValues = new Object[size][keyLength];
		Long[] groupIDs = new Long[size];
		for (int i = 0; i < size; i++) {
			Object[] row = unprocessedKeysTable.getRowByIndex(i).getDataList();
			Long groupID = TypeConvertor.toLong(row[oidIndex]);
			groupIDs[i] = groupID;

			System.arraycopy(row, 0, gValues[i], 0, keyLength);

		}
		boolean result = cache.insertGroupIds(gValues, groupIDs);
		if(!result) {
			throw new RuntimeException("分组字段值及对应的分组id插入缓存失败");
		}

	}

	protected static DataTable buildKeysTable(DefaultContext context, RowData[] rowDatas, Object[][] keyValues,
			 MigrationStruct migrationStruct) throws Throwable {

		Object[] rowData;

		DataTableMetaData dataMetaData = migrationStruct.getKeysDataTableMetaData();
		final DataTable unProcessedKeysTable = new DataTable(dataMetaData);
		int keyLength = keyValues[0].length;
		Long groupId;
		
		final int oidIndex = dataMetaData.findColumnIndexByKey("OID");
		final int groupCountIndex = dataMetaData.findColumnIndexByKey("GroupCountField");
		final int hashCodeIndex = dataMetaData.findColumnIndexByKey("HashCode");

		for (RowData rowDatum : rowDatas) {
			groupId = rowDatum.getGroupId();

			// Rows that already carry an id keep it; others receive a fresh id from
			// context.applyNewOID, which is also stored on the RowData.
			if (groupId == null || groupId == 0) {
				groupId = context.applyNewOID();
				rowDatum.setGroupId(groupId);
			}

			int row = unProcessedKeysTable.append();

			rowData = unProcessedKeysTable.getRowByIndex(row).getDataList();

			Object[] rowKeys = keyValues[rowDatum.getRowIndex()];
			int rowKeysLen = rowKeys.length;
			// 分组字段超过16个时，从第16个起的值以"/"拼接存入GroupCountField
			if (rowKeysLen > 16) {
				StringBuilder builder = new StringBuilder(128);
				// With 18 key values, indexes 15, 16 and 17 are joined as "v15/v16/v17" after the
				// trailing slash is removed.
				for (int i = 15; i < rowKeysLen; i++) {
					builder.append(rowKeys[i]).append("/");
				}
				builder.deleteCharAt(builder.length() - 1);

				rowData[groupCountIndex] = builder.toString();
			}

			// Key values fill the leading columns, after which the OID and hash-code columns are
			// set by index.
			System.arraycopy(rowKeys, 0, rowData, 0, keyLength);

			rowData[oidIndex] = groupId;
			rowData[hashCodeIndex] = calcHashCode(rowDatum, migrationStruct, rowKeys);
		}

		return unProcessedKeysTable;

	}

	private void insertKeys(DefaultContext context, String currentDSN, DataTable userKeysTable,
			MigrationStruct migrationStruct) throws Throwable {
		if(userKeysTable.size()==0) {
			return;
		}
		// getInsertKeysSql fills groupCountField through the RefObject, and that value is passed
		// to the batch parameter with the SQL.
		RefObject<Integer> groupCountField = new RefObject<Integer>(0);

		String insertKeysSql = migrationStruct.getInsertKeysSql(groupCountField);

		DataTableBatchPsPara psPara = new DataTableBatchPsPara(insertKeysSql, userKeysTable, groupCountField.getValue());

		IDBManager dbm = null;
		try {
			// A separate DB manager is opened for the target DSN, committed on its own, and always
			// closed in the finally block, even when the update throws.
			dbm = MultiDBManager.createDBManager(currentDSN);
			dbm.executeUpdate(psPara);
			dbm.commit();
		} finally {
			if (dbm != null) {
				dbm.close();
			}
		}

	}

}
