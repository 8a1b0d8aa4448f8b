/*
 * Resolves group IDs for rows of a DataTable from a chosen list of group key columns. Each row's
 * key values are folded into a long hash; getRowDataArrayFromDataTable wraps the rows in RowData
 * objects carrying that hash and any group ID the cache already knows.
 * getGroupIdArrayFromKeysDbTable then takes that same RowData array, aligned to the same rows,
 * looks up the still-unresolved rows in the keys database table by hash, and confirms each match
 * column by column. The SQL builders select OID plus the key columns filtered on a HashCode
 * column, and getGroupKeyList picks the group columns of group type 0 from a table's metadata.
 */
package com.vellelia.yes.mid.migration.groupkeys;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupKeysUtil {

	/**
	 * Initial capacity for the builder in getGroupFieldValuesJoin; it only presizes, and the
	 * builder still grows past it.
	 */
	private static int BUFFER_SIZE = 1024;
	/**
	 * Both hash loops read it, so changing it alters every hash these methods produce and the
	 * HashCode values they query for.
	 */
	public static int HASHCODE_STEP = 31;// hashCode运算的乘数步长

	/**
	 * Returned as-is by getGroupKeysMap; no method here writes to it.
	 */
	private Map<String, Long> groupKeysMap = new HashMap<String, Long>();

	public GroupKeysUtil() {
	}

	/**
	 * 根据分组字段计算hashCode
	 * 
	 * @param dataTable
	 * @return
	 */
	public Long[] getGroupKeysHashCodeArray(DataTable dataTable, List<MetaColumn> groupKeysList) {
		// One hash per row, indexed like the table's rows; unlike getRowDataArrayFromDataTable, no
		// RowData or group IDs are produced.
		Long[] hashCodeArray = new Long[dataTable.size()];
		MetaColumn metaCol;
		int groupKeySize = groupKeysList.size();
		int[] indexWithDBArray = new int[groupKeySize];// dataTable和数据库中相同的index
		int[] dataTypeArray = new int[groupKeySize];
		for (int j = 0; j < groupKeySize; j++) {
			metaCol = groupKeysList.get(j);
			// Column positions are resolved by key once per call, so the per-row loop reads by
			// index.
			indexWithDBArray[j] = dataTable.getMetaData().findColumnIndexByKey(metaCol.getKey());
			dataTypeArray[j] = metaCol.getDataType();
		}
		// 遍历计算每条记录的hashCode
		for (int i = 0; i < hashCodeArray.length; i++) {
			// Hash fold: each nonzero key hash h updates hash = hash * 31 + h in long arithmetic,
			// which wraps silently on overflow. Example with an integer key 3 then a string key
			// "A" (hashCode 65): 0*31+3 = 3, then 3*31+65 = 158.
			Long hashCode = 0L;
			for (int jj = 0; jj < groupKeySize; jj++) {
				Object keyValue = dataTable.getObject(i, indexWithDBArray[jj]);
				Long keyHashCode = 0L;
				String keyStr = "";
				// Integer and long types contribute their numeric value; strings and every other
				// type contribute String.hashCode widened to long, with null or empty text left at
				// 0.
				switch (dataTypeArray[jj]) {
				case 1001: // 整型
					keyHashCode = TypeConvertor.toInteger(keyValue).longValue();
					break;
				case 1002: // 字符串
					keyStr = TypeConvertor.toString(keyValue);
					if (keyStr != null && keyStr.length() > 0) {
						keyHashCode = Integer.valueOf(keyStr.hashCode()).longValue();
					}
					break;
				case 1010: // 长整型
					keyHashCode = TypeConvertor.toLong(keyValue).longValue();
					break;
				default:
					keyStr = TypeConvertor.toString(keyValue);
					if (keyStr != null && keyStr.length() > 0) {
						keyHashCode = Integer.valueOf(keyStr.hashCode()).longValue();
					}
					break;
				}
				// Because zero contributions are skipped, key values (0, 5), (5, 0) and (5) all
				// hash to 5, so an equal hash only nominates a candidate that the lookups then
				// confirm column by column.
				if (keyHashCode != 0) {// keyHashCode为0时不参与运算
					hashCode = hashCode * GroupKeysUtil.HASHCODE_STEP + keyHashCode;
				}
			}
			hashCodeArray[i] = hashCode;

		}

		return hashCodeArray;
	}

	/**
	 * 封装dataTable的RowData对象
	 * 
	 * @param dataTable
	 * @return
	 * @throws Throwable
	 */
	public RowData[] getRowDataArrayFromDataTable(DataTable dataTable, List<MetaColumn> groupKeysList, ICache<Object> cache) throws Throwable {
		// Each row starts with group ID 0, meaning not found; the cache pass below may replace it.
		RowData[] objArray = new RowData[dataTable.size()];
		MetaColumn metaCol;
		int groupKeySize = groupKeysList.size();
		int[] indexWithDBArray = new int[groupKeySize];// dataTable和数据库中相同的index
		int[] dataTypeArray = new int[groupKeySize];
		for (int j = 0; j < groupKeySize; j++) {
			metaCol = groupKeysList.get(j);
			indexWithDBArray[j] = dataTable.getMetaData().findColumnIndexByKey(metaCol.getKey());
			dataTypeArray[j] = metaCol.getDataType();
		}
		// 封装对象，计算出hashCode
		Object[][] groupKeyValuesArray = new Object[dataTable.size()][groupKeySize];
		for (int i = 0, isize = dataTable.size(); i < isize; i++) {
			RowData rd = new RowData();
			Long hashCode = 0L;
			for (int jj = 0; jj < groupKeySize; jj++) {
				Object keyValue = dataTable.getObject(i, indexWithDBArray[jj]);
				groupKeyValuesArray[i][jj] = keyValue;
				Long keyHashCode = 0L;
				String keyStr = "";
				// Same per-type contribution and fold as getGroupKeysHashCodeArray, so both
				// methods give the same hash for the same row.
				switch (dataTypeArray[jj]) {
				case 1001: // 整型
					keyHashCode = TypeConvertor.toInteger(keyValue).longValue();
					break;
				case 1002: // 字符串
					keyStr = TypeConvertor.toString(keyValue);
					if (keyStr != null && keyStr.length() > 0) {
						keyHashCode = Integer.valueOf(keyStr.hashCode()).longValue();
					}
					break;
				case 1010: // 长整型
					keyHashCode = TypeConvertor.toLong(keyValue).longValue();
					break;
				default:
					keyStr = TypeConvertor.toString(keyValue);
					if (keyStr != null && keyStr.length() > 0) {
						keyHashCode = Integer.valueOf(keyStr.hashCode()).longValue();
					}
					break;
				}
				if (keyHashCode != 0) {// keyHashCode为0时不参与运算
					hashCode = hashCode * GroupKeysUtil.HASHCODE_STEP + keyHashCode;
				}
			}
			// The row index ties each RowData back to its dataTable row.
			rd.setRowIndex(i);
			rd.setHashCode(hashCode);
			rd.setGroupId(0L);
			objArray[i] = rd;
		}
		// 从内存获取groupId
		Long[] cacheGroupIds = cache.findGroupIds(groupKeyValuesArray);
		for (int k = 0, ksize = cacheGroupIds.length; k < ksize; k++) {
			if (cacheGroupIds[k] == null) {
				cacheGroupIds[k] = 0L;
			}
			objArray[k].setGroupId(cacheGroupIds[k]);
		}

		return objArray;
	}

	/**
	 * Returns one group ID per dataTable row: the nonzero ID already in objArray, else the OID of
	 * the first keys-table row whose every group key column compares equal to the data row, else
	 * 0. objArray must be the array built by getRowDataArrayFromDataTable for this same dataTable,
	 * because rows are matched by index.
	 */
	public Long[] getGroupIdArrayFromKeysDbTable(DataTable dataTable, MetaTable metaTable, List<MetaColumn> groupKeysList, IDBManager dbManager,
			RowData[] objArray) throws Throwable {
		Long[] innerGroupIdArray = new Long[dataTable.size()];
		// 准备在数据库中查询的hashCode
		Set<Long> hashCodeSet = new HashSet<Long>();
		for (int m = 0, msize = objArray.length; m < msize; m++) {
			if (objArray[m].getGroupId() == 0) {// 找不到的分组groupId为0
				hashCodeSet.add(objArray[m].getHashCode());
			}
		}
		// 从数据库KeysTable获取groupId
		DataTable keysTable = null;
		// No query runs when every row was already resolved from the cache.
		if (!hashCodeSet.isEmpty()) {
			String batchSelectKeysSql = createBatchSelectKeysSql(metaTable.getBindingDBTableName(), groupKeysList, hashCodeSet.size());
			// 批量查询
			keysTable = dbManager.execPrepareQuery(batchSelectKeysSql, new ArrayList<Long>(hashCodeSet));
		}
		for (int n = 0, nsize = dataTable.size(); n < nsize; n++) {
			if (objArray[n].getGroupId() != 0) {
				innerGroupIdArray[n] = objArray[n].getGroupId();
			} else {
				keysTable.beforeFirst();
				if (keysTable != null && keysTable.next()) {
					boolean isEquals = true;
					do {
						// The column check stops at the first unequal column; with an empty key
						// list isEquals stays true and the first fetched row matches.
						for (MetaColumn col : groupKeysList) {
							isEquals = TypeConvertor.compare(dataTable.getObject(n, col.getKey()), keysTable.getObject(col.getKey())) == 0 ? true : false;
							if (!isEquals) {
								break;
							}
						}
						if (isEquals) {
							// First match wins; later keys-table rows with the same key values are
							// not examined.
							innerGroupIdArray[n] = keysTable.getLong("OID");
							break;
						}
					} while (keysTable.next());
				}
				// Unmatched rows get 0 rather than null.
				if (innerGroupIdArray[n] == null) {
					innerGroupIdArray[n] = 0L;
				}
			}

		}

		return innerGroupIdArray;
	}

	/**
	 * Single-row variant: it queries the keys table for one hash through a prepared statement and
	 * returns the OID of the first result row whose group key columns all equal those of row
	 * dataTableRowIndex, or 0 when none do.
	 */
	public long getGidFromKeysTable(DataTable dataTable, MetaTable metaTable, List<MetaColumn> groupKeysList, IDBManager dbManager, int dataTableRowIndex,
			Long hashCode) throws Throwable {
		long groupId = 0L;
		PSArgs args = new PSArgs();
		args.addLongArg(hashCode);
		String selectKeysSql = createSelectKeysSql(metaTable.getBindingDBTableName(), groupKeysList);
		PreparedStatement pstmt = dbManager.preparedQueryStatement(selectKeysSql);
		ResultSet rs = dbManager.executeQuery(pstmt, selectKeysSql, args);
		rs.beforeFirst();
		if (rs != null && rs.next()) {
			boolean isEquals = true;
			do {
				for (MetaColumn col : groupKeysList) {
					isEquals = TypeConvertor.compare(dataTable.getObject(dataTableRowIndex, col.getKey()), rs.getObject(col.getKey())) == 0 ? true : false;
					if (!isEquals) {
						break;
					}
				}
				if (isEquals) {// 找到就返回,没找到返回0
					groupId = rs.getLong("OID");
					return groupId;
				}
			} while (rs.next());
		}
		return groupId;
	}

	/**
	 * 生成查询差集keys的sql
	 * 
	 * @param keysTableName
	 * @param groupKeysList
	 * @return
	 */
	private String createSelectKeysSql(String keysTableName, List<MetaColumn> groupKeysList) {
		// For keys A and B and table T this builds "select OID,A,B from T where HashCode = ? ";
		// the selected key columns are the ones read back by key in the lookups.
		StringBuilder fieldBuil = new StringBuilder(1024);
		fieldBuil.append("select ");
		fieldBuil.append("OID,");
		groupKeysList.stream().forEach(x -> fieldBuil.append(x.getKey()).append(","));
		// With no group keys, this removes the comma after OID instead.
		fieldBuil.deleteCharAt(fieldBuil.length() - 1); // 删除末尾的","
		fieldBuil.append(" from ").append(keysTableName);
		fieldBuil.append(" where ").append("HashCode").append(" = ? ");
		return fieldBuil.toString();
	}

	/**
	 * 生成查询差集keys的sql
	 * 
	 * @param keysTableName
	 * @param groupKeysList
	 * @return
	 */
	private String createBatchSelectKeysSql(String keysTableName, List<MetaColumn> groupKeysList, int paramCount) {
		// For keys A and B, table T and paramCount 3 this builds "select OID,A,B from T where
		// HashCode in (?,?,?)". paramCount must be at least 1, which the caller ensures, or the
		// second deleteCharAt removes the opening parenthesis.
		StringBuilder selectSqlBuilder = new StringBuilder(1024);
		selectSqlBuilder.append("select ");
		selectSqlBuilder.append("OID,");
		groupKeysList.stream().forEach(x -> selectSqlBuilder.append(x.getKey()).append(","));
		selectSqlBuilder.deleteCharAt(selectSqlBuilder.length() - 1); // 删除末尾的","
		selectSqlBuilder.append(" from ").append(keysTableName);
		selectSqlBuilder.append(" where ").append("HashCode").append(" in ");
		selectSqlBuilder.append("(");
		for (int i = 0; i < paramCount; i++) {
			selectSqlBuilder.append("?,");
		}
		selectSqlBuilder.deleteCharAt(selectSqlBuilder.length() - 1); // 删除末尾的","
		selectSqlBuilder.append(")");
		return selectSqlBuilder.toString();
	}

	/**
	 * Concatenates the row's group key values in list order with no separator, reading integers,
	 * strings and longs through their typed getters and other types as objects; for example, an
	 * integer 12 then a string ab give 12ab.
	 */
	public StringBuilder getGroupFieldValuesJoin(DataTable dataTable, int i, List<MetaColumn> groupKeysList) {
		StringBuilder groupFieldValuesJoin = new StringBuilder(BUFFER_SIZE);
		MetaColumn metaCol;
		for (Iterator<MetaColumn> iter = groupKeysList.iterator(); iter.hasNext();) {
			metaCol = iter.next();
			switch (metaCol.getDataType()) {
			case 1001: // 整型
				groupFieldValuesJoin.append(dataTable.getInt(i, metaCol.getKey()));
				break;
			case 1002: // 字符串
				groupFieldValuesJoin.append(dataTable.getString(i, metaCol.getKey()));
				break;
			case 1010: // 长整型
				groupFieldValuesJoin.append(dataTable.getLong(i, metaCol.getKey()));
				break;
			default:
				groupFieldValuesJoin.append(dataTable.getObject(i, metaCol.getKey()));
				break;
			}
		}
		return groupFieldValuesJoin;
	}

	/**
	 * Collects, in table order, the columns marked as group columns whose group type is 0; other
	 * group types are left out.
	 */
	public List<MetaColumn> getGroupKeyList(MetaTable bodyTable) {
		List<MetaColumn> groupList = new ArrayList<MetaColumn>();
		for (Iterator<MetaColumn> iter = bodyTable.iterator(); iter.hasNext();) {
			MetaColumn meta = iter.next();
			if (meta.isGroup() && meta.getGroupType() == 0) {
				groupList.add(meta);
			}
		}

		return groupList;
	}

	/**
	 * Returns the field itself, so callers share and may modify the same map.
	 */
	public Map<String, Long> getGroupKeysMap() {
		return groupKeysMap;
	}

}
