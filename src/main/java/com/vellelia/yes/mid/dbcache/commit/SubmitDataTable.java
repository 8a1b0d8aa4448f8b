/*
 * Writes the changed rows of a cached DataTable back to its database table through batched
 * prepared statements. saveDataTableData fetches or builds a CacheCommitStruct for the table, then
 * buildCommitBatches walks the rows by state. It groups deletes by whether they check the version
 * ID, groups updates by their UpdateRowState, and collects inserts in one batch. Deletes run
 * first, then updates, then inserts; version-checked batches compare affected-row counts and throw
 * when rows have changed. The CacheDBRequest records which oids were checked, so later saves
 * through it skip the check for those oids.
 */
package com.vellelia.yes.mid.dbcache.commit;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dbcache.CacheDBRequest;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.dbcache.datatable.ValueDiff;
import com.vellelia.yes.mid.io.doc.util.DocLockCheckUtil;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubmitDataTable {
	
	/**
	 * Read once when the class loads; when false, no delete or update checks the version ID and
	 * inserts do not bind a version value.
	 */
	private static boolean checkIndividually = DocLockCheckUtil.getCheckIndividually();
	
	public static void setIgnorePrimaryKeyUpdate(boolean ignore) {
	}

	public static void saveDataTableData(CacheDBRequest cacheDB, IDBManager dbManager, DataTable dt, String table, boolean ignoreVerID) throws Throwable {
		MetaTable metaTable = MetaTableCache.getFullMetaTable(table);
		if (!metaTable.isPersist()) {
			return;
		}
		// The struct is built from the metadata of the first DataTable seen for this MetaTable and
		// reused until the metadata listener below replaces the map.
		CacheCommitStruct struct = structs.get(metaTable);
		if (struct == null) {
			DataTableMetaData metaData = dt.getMetaData();
			struct = new CacheCommitStruct(metaTable, metaData);
			structs.put(metaTable, struct);
		}
		
		RefParameter<BatchPsPara> insertParaRef = new RefParameter<BatchPsPara>(); 
		HashMap<UpdateRowState, BatchPsPara> updateDBParas = new HashMap<UpdateRowState, BatchPsPara>();
		HashMap<Boolean, BatchPsPara> deleteDBParas = new HashMap<Boolean, BatchPsPara>();
		buildCommitBatches(cacheDB, dbManager, dt, struct, insertParaRef, updateDBParas, deleteDBParas, ignoreVerID);
		
		// 需要从缓存更新数据库
		Boolean useCacheDB = cacheDB.stopLocalIsUseCacheDB();
		
		// A version-checked delete batch is preceded by executeVerIDUpdate, which throws before
		// the delete runs if any of its rows matched nothing.
		for (Map.Entry<Boolean, BatchPsPara> entry : deleteDBParas.entrySet()) {
			boolean checkVerID = entry.getKey();
			BatchPsPara batchPara = entry.getValue();
			if (checkVerID) {
				executeVerIDUpdate(dbManager, struct, batchPara);
			}
			dbManager.executeUpdateReturn(batchPara);
		}
		
		// 更新
		for (Map.Entry<UpdateRowState, BatchPsPara> entry : updateDBParas.entrySet()) {
			UpdateRowState rowState = entry.getKey();
			BatchPsPara batchPara = entry.getValue();
			// For version-checked update batches, the per-row affected counts go to
			// checkExpiredRows.
			int[] affectedRowsArray = dbManager.executeUpdateReturn(batchPara);
			if (rowState.isCheckVerID()) {
				checkExpiredRows(dbManager, affectedRowsArray, struct, batchPara);
			}
		}
		
		// 最后插入
		BatchPsPara batchInsert = insertParaRef.getValue();
		// Null when the table had no inserted rows.
		if (batchInsert != null) {
			dbManager.executeUpdate(batchInsert);
		}
		
		// Restores the value that stopLocalIsUseCacheDB returned before the batches ran.
		cacheDB.restoreLocalIsUseCacheDB(useCacheDB);
	}

	/**
	 * Scans for the first row count below 1 and returns if there is none. Otherwise it takes the
	 * argument second from the end of each such row, adds the transaction ID and runs the struct's
	 * count query; when the count differs from the number of failed rows, it throws with the
	 * difference. Example: counts [1,0,1,0] give start 1 and collect rows 1 and 3, so expiredCount
	 * is 2; a query result of 1 reports one expired row.
	 */
	private static void checkExpiredRows(IDBManager dbManager, int[] affectedRowsArray, CacheCommitStruct struct, BatchPsPara batchPara) throws Throwable {
		int start = 0;
		int n = affectedRowsArray.length;
		for (; start < n; start++) {
			if (affectedRowsArray[start] < 1) {
				break;
			}
		}
		if (start == n) {
			return;
		}
		
		ArrayList<PSArgs> batchArgumentList = batchPara.getBatchArgumentList();
		int iLast = batchArgumentList.get(0).size() - 2; // SOID, oid, ver
		
		List<Object> argumentList = new ArrayList<Object>();
		for (int i = start; i < n; i++) {
			if (affectedRowsArray[i] < 1) {
				argumentList.add(batchArgumentList.get(i).get(iLast));
			}
		}
		
		int expiredCount = argumentList.size();
		String sql = struct.buildCountSql(dbManager, expiredCount);
		argumentList.add(dbManager.getTransactionID());
		DataTable dt = dbManager.execPrepareQuery(sql, argumentList);
		
		if (dt.getInt(0, 0) != expiredCount) {
			throw new RuntimeException("处理中的部分数据已过期，请重新操作，谢谢。\n表" 
					+ struct.dbTableName + "共" + (expiredCount - dt.getInt(0, 0)) + "条数据已过期。");
		}
	}
	
	/**
	 * Rebuilds each delete row's arguments (oid, optional SOID, original version ID) as
	 * transaction ID, oid, optional SOID and version ID for the struct's update statement. It runs
	 * that batch and lets checkExpiredRows throw if any row matched nothing, so the delete that
	 * follows runs only when every row passed.
	 */
	private static void executeVerIDUpdate(IDBManager dbManager, CacheCommitStruct struct, BatchPsPara batchPara) throws Throwable {
		String updateSql = struct.buildUpdateSql(dbManager);
		BatchPsPara newBatch = new BatchPsPara(updateSql);
		for (PSArgs args : (ArrayList<PSArgs>) batchPara.getBatchArgumentList()) {
			PSArgs newArgs = new PSArgs();
			newArgs.addIntArg(dbManager.getTransactionID());
			newArgs.addLongArg((Long) args.get(0)); // oid
			if (struct.soidColumnName != null) {
				newArgs.addLongArg((Long) args.get(1)); // SOID
				newArgs.addIntArg((Integer) args.get(2)); // verid
			}
			else {
				newArgs.addIntArg((Integer) args.get(1)); // verid
			}
			newBatch.putArgs(newArgs);
		}
		int[] affectedRowsArray = dbManager.executeUpdateReturn(newBatch);
		checkExpiredRows(dbManager, affectedRowsArray, struct, newBatch);
	}
	
	/**
	 * Keyed by MetaTable; the listener swaps in a new empty map on any form, data object or full
	 * metadata change, so structs are rebuilt on the next save.
	 */
	private static Map<MetaTable, CacheCommitStruct> structs = new ConcurrentHashMap<MetaTable, CacheCommitStruct>();
	static { // 缓存了元数据Struct，在元数据变化时清空
		MetaObjectChange.register(new IMetaObjectChangeListener() {
			public void changeMetaAll() { structs = new ConcurrentHashMap<MetaTable, CacheCommitStruct>();}
			public void changeMetaForm(MetaForm form) { structs = new ConcurrentHashMap<MetaTable, CacheCommitStruct>(); }
			public void changeMetaDataObject(MetaDataObject dataObject) { structs = new ConcurrentHashMap<MetaTable, CacheCommitStruct>(); }
		});
	}
	
	/**
	 * Sorts rows by state: 3 is delete, 2 is update and 1 is insert; other states are ignored.
	 * Each batch is keyed so that all its rows share one SQL text, and arguments are added in the
	 * order of that SQL's placeholders.
	 */
	private static void buildCommitBatches(
			CacheDBRequest cacheDB, IDBManager dbManager, DataTable dt, CacheCommitStruct struct, final RefParameter<BatchPsPara> insertParaRef,
			HashMap<UpdateRowState, BatchPsPara> updateParams, HashMap<Boolean, BatchPsPara> deleteParams, boolean ignoreVerID
			) throws Throwable {
		final int[] dataTypes = struct.dataTypes;

		for (int row = 0, rowCount = dt.size(); row < rowCount; row++) {
			Row currentRow = DataTableExUtil.getRowByIndex(dt, row);
			int state = currentRow.getState();
			
			if (state == 3) { // DELETE
				Long oid = (Long) currentRow.getObject(struct.oidIndex);
				
				// 判断是校验VerSionID
				boolean hasCheckVerID = cacheDB.hasCheckVerID(oid, struct.dbTableName);
				Object originalVerID = struct.verIdIndex < 0 ? null : currentRow.getOriginalObject(struct.verIdIndex);
				// The check needs the class-wide switch on, no earlier check of this oid recorded
				// in the request, and a version column with an original value.
				boolean checkVerID = checkIndividually && !hasCheckVerID && (originalVerID != null);
				
				// With ignoreVerID the row is still checked but not recorded, so a later save
				// checks it again.
				if (checkVerID && !ignoreVerID) {
					cacheDB.setCheckVerID(oid, struct.dbTableName);
				}
				
				BatchPsPara batchPara = deleteParams.get(checkVerID);
				if (batchPara == null) {
					String deleteSql = buildDeleteSql(dbManager, struct.dbTableName, struct, checkVerID);
					batchPara = new BatchPsPara(deleteSql);
					deleteParams.put(checkVerID, batchPara);
				}
				
				// Order matches buildDeleteSql: oid, SOID when the table has one, then the
				// original version ID.
				PSArgs args = new PSArgs();
				args.addArg(1010, oid);
				if (struct.soidColumnName != null) { // 只有分表
					args.addArg(1010, (Long) currentRow.getObject(struct.soidIndex));
				}
				if (checkVerID) {
					args.addArg(1001, originalVerID);
				}
				batchPara.putArgs(args);
				
			} else if (state == 2) { // UPDATE 
				final Object[] currentArray = currentRow.getDataList();
				final Object[] originalArray = currentRow.getOriginalDataList();
				
				Long oid = (Long) currentArray[struct.oidIndex];
				// Rows where no write column differs produce no statement.
				UpdateRowState rowState = compareRowState(currentArray, originalArray, struct, struct.writeColumnIndexes, struct.verIdIndex);
				if (rowState.isEmpty()) {
					continue;
				}
				
				// 判断是校验VerSionID
				boolean hasCheckVerID = cacheDB.hasCheckVerID(oid, struct.dbTableName);
				boolean checkVerID = checkIndividually && !hasCheckVerID && rowState.hasVerIDValue();
				
				if (checkVerID && !ignoreVerID) {
					cacheDB.setCheckVerID(oid, struct.dbTableName);
				}
				// Set before the map lookup because checkVerID is part of the key's equals and
				// hashCode.
				rowState.setCheckVerID(checkVerID);
				
				BatchPsPara batchPara = updateParams.get(rowState);
				if (batchPara == null) {
					String updateSql = buildUpdateSql(dbManager, struct.dbTableName, struct, rowState, checkVerID);
					batchPara = new BatchPsPara(updateSql);
					updateParams.put(rowState, batchPara);
				}
				
				// Argument order matches buildUpdateSql: changed columns in writeColumnIndexes
				// order, the transaction ID for the lock column, oid, optional SOID, then the
				// original version ID.
				PSArgs args = new PSArgs();
				for (int i : struct.writeColumnIndexes) {
					if (rowState.isHasValue(i)) {
						Object value = currentArray[i];
						// Diff
						if (value instanceof ValueDiff) {
							value = ((ValueDiff) value).value;
						}
						// Blank values are replaced by type: types 1002, 1012 and 1011 get a
						// two-space string; types 1001, 1010, 1005, 1006 and 1007 get 0 converted
						// to that type; other types pass through unchanged.
						if (StringUtil.isBlankOrNull(value)) {
							if (dataTypes[i] == 1002 || dataTypes[i] == 1012 || dataTypes[i] == 1011) {
								value = "  ";
							} else if (dataTypes[i] == 1001 || dataTypes[i] == 1010
								|| dataTypes[i] == 1005 || dataTypes[i] == 1006 || dataTypes[i] == 1007) {
								value = TypeConvertor.toDataType(dataTypes[i], 0);
							}
						}
						args.addArg(dataTypes[i], value);
					}
				}
				if (checkVerID) {
					args.addArg(1001, dbManager.getTransactionID());
				}
				args.addArg(1010, oid);
				if (struct.soidColumnName != null) { // 只有分表
					args.addArg(1010, (Long) currentArray[struct.soidIndex]);
				}
				if (checkVerID) {
					int vdID = TypeConvertor.toInteger(currentRow.getOriginalObject(struct.verIdIndex));
					// A negative stored version is bound as its absolute value; for example,
					// original -5 binds 5 and the in-memory row then holds 6.
					vdID = vdID < 0 ? (-vdID) : vdID;
					args.addArg(1001, vdID);
					// 这里必须自增，多次更新乐观锁失效
					currentArray[struct.verIdIndex] = vdID + 1;
				}
				batchPara.putArgs(args);
			} else if (state == 1) { // INSERT
				addInsertRow(currentRow, cacheDB, dbManager, struct, insertParaRef, ignoreVerID);
				
			} // state
		}
	}

	/**
	 * Records the oid as version-checked when the table has a version column and ignoreVerID is
	 * false, then appends one argument set to the shared insert batch, which is created on first
	 * use. Values follow writeColumnIndexList, which must line up with the writeColumnKeys used by
	 * buildInsertSql; blanks get the same type-based defaults as updates.
	 */
	private static void addInsertRow(Row curRow, CacheDBRequest cacheDB, IDBManager dbManager, CacheCommitStruct struct, RefParameter<BatchPsPara> insertParaRef, boolean ignoreVerID) {
		final int[] dataTypes = struct.dataTypes;
		final Object[] currentArray = curRow.getDataList();
		if (!ignoreVerID && struct.verIdColumnName != null) {
			cacheDB.setCheckVerID((Long) currentArray[struct.oidIndex], struct.dbTableName);
		}
		
		BatchPsPara batchPara = insertParaRef.getValue();
		if (batchPara == null) {
			String updateSql = buildInsertSql(dbManager, struct);
			batchPara = new BatchPsPara(updateSql);
			insertParaRef.setValue(batchPara);
		}
		
		PSArgs args = new PSArgs();
		for (int i : struct.writeColumnIndexList) {
			Object value = currentArray[i];
			if (StringUtil.isBlankOrNull(value)) {
				if (dataTypes[i] == 1002 || dataTypes[i] == 1012 || dataTypes[i] == 1011) {
					value = "  ";
				} else if (dataTypes[i] == 1001 || dataTypes[i] == 1010
						|| dataTypes[i] == 1005 || dataTypes[i] == 1006 || dataTypes[i] == 1007) {
					value = TypeConvertor.toDataType(dataTypes[i], 0);
				}
			}
			args.addArg(dataTypes[i], value);
		}
		batchPara.putArgs(args);
	}

	/**
	 * Marks a column as changed when the current and original entries are different references
	 * (!=), so an equal value held in a new object still counts as changed; a ValueDiff entry is
	 * also flagged as a diff. The version flags are set whenever the table has a version column,
	 * whichever columns changed.
	 */
	private static UpdateRowState compareRowState(Object[] newArray, Object[] originalArray, CacheCommitStruct struct, int[] columnIndexes, int verIdIndex) {
		UpdateRowState state = new UpdateRowState(newArray.length);
		for (int index : columnIndexes) {
			if (newArray[index] != originalArray[index]) {
				// 修改哪些字段
				state.hasValue(index);
				if (newArray[index] instanceof ValueDiff) {
					state.setDiffValue(index);
				}
			}
		}
		if (verIdIndex >= 0) {
			state.setHasVerID();
			if (newArray[verIdIndex] != null) {
				state.setHasVerIDValue();
			}
		}
		return state;
	}

	public static final String STR_InsertSql_InsertInto = "insert into ";
	public static final String STR_InsertSql_Values = " VALUES ";
	/**
	 * Lists writeColumnKeys with one placeholder each; when checkIndividually is on and the table
	 * has a version column, that column is appended with the literal 0. Example: columns A and B
	 * give roughly insert into T(A,B,VER) VALUES (?,?,0), or (?,?) without the version column.
	 * Throws when there are no write columns.
	 */
	private static final String buildInsertSql(IDBManager dbManager, CacheCommitStruct struct) {
		ArrayList<String> columnKeys = struct.writeColumnKeys;
		
		StringBuilder builder = new StringBuilder(1024).append(STR_InsertSql_InsertInto);
		dbManager.appendKeyWordEscape(builder, struct.dbTableName);
		builder.append("(");
		if (columnKeys != null && columnKeys.size() != 0) {
			int n = columnKeys.size();
			for (int i = 0; i < n; i++) {
				dbManager.appendKeyWordEscape(builder, columnKeys.get(i));
				builder.append(",");
			}
			// Version
			if (checkIndividually && struct.verIdIndex >= 0) {
				dbManager.appendKeyWordEscape(builder, struct.verIdColumnName);
			} else {
				builder.deleteCharAt(builder.length() - 1);//删除最后一个逗号
			}
			// VALUES(?,?,?)
			builder.append(")" + STR_InsertSql_Values + "(");
			for (int i = 0; i < n; i++) {
				builder.append("?,");
			}
			if (checkIndividually && struct.verIdIndex >= 0) {
				builder.append("0)");
			} else {
				builder.deleteCharAt(builder.length() - 1);
				builder.append(")");
			}
		} else {
			throw new RuntimeException("插入语句未指明更新列");
		}
		return builder.toString();
	}

	/**
	 * Walks columnKeys alongside writeColumnIndexes, so both must have the same length and order.
	 * Changed columns become col=? or, for a ValueDiff, col=col+?. The version column is
	 * incremented when checking, or when the table has one but the row's value is null. A checked
	 * statement also sets the lock column and adds the version condition, for example roughly: set
	 * A=?,VER=VER+1,LOCK=? where OID=? and VER=?.
	 */
	private static final String buildUpdateSql(IDBManager dbManager, String table, CacheCommitStruct struct, UpdateRowState state, boolean hasVerID) {
		int[] writeColumnIndexes = struct.writeColumnIndexes;
		ArrayList<String> columnKeys = struct.columnKeys;
		String oidKey = struct.oidColumnName;

		StringBuilder builder = new StringBuilder(1024).append("update ");
		dbManager.appendKeyWordEscape(builder, table);
		builder.append(" set ");
		if (columnKeys != null && columnKeys.size() != 0) {
			for (int i = 0, n = columnKeys.size(); i < n; i++) {
				if (state.isHasValue(writeColumnIndexes[i])) {
					String key = columnKeys.get(i);
					dbManager.appendKeyWordEscape(builder, key);
					if (state.isDiffValue(writeColumnIndexes[i])) {
						builder.append("=");
						dbManager.appendKeyWordEscape(builder, key);
						builder.append("+?,");
					} else {
						builder.append("=?,");
					}
				}
			}
			// Version
			if (hasVerID || (state.hasVerID() && !state.hasVerIDValue())) {
				dbManager.appendKeyWordEscape(builder, struct.verIdColumnName).append("=");
				dbManager.appendKeyWordEscape(builder, struct.verIdColumnName).append("+1,");
			}
			// lock
			if (hasVerID) {
				dbManager.appendKeyWordEscape(builder, struct.slockColumnName).append("=?,");
			}
			builder.deleteCharAt(builder.length() - 1);//删除最后一个逗号
			builder.append(" where ");
			dbManager.appendKeyWordEscape(builder, oidKey);
			builder.append("=?");
			// The SOID condition is only added when soidColumnName is set, as in buildDeleteSql.
			if (struct.soidColumnName != null) {
				builder.append(" AND ");
				dbManager.appendKeyWordEscape(builder, struct.soidColumnName);
				builder.append("=?");
			}
			if (hasVerID) {
				builder.append(" and ");
				dbManager.appendKeyWordEscape(builder, struct.verIdColumnName).append("=?");
			}
		} else {
			throw new RuntimeException("更新语句未指明更新列");
		}
		return builder.toString();
	}

	/**
	 * Placeholders follow the order in which buildCommitBatches adds delete arguments: oid,
	 * optional SOID, then the version ID when hasVerID.
	 */
	private static final String buildDeleteSql(IDBManager dbManager, String table, CacheCommitStruct struct, boolean hasVerID) {
		StringBuilder builder = new StringBuilder(256).append("delete from ");
		dbManager.appendKeyWordEscape(builder, table);
		builder.append(" where ");
		dbManager.appendKeyWordEscape(builder, struct.oidColumnName);
		builder.append("=?");
		
		if (struct.soidColumnName != null) {
			builder.append(" AND ");
			dbManager.appendKeyWordEscape(builder, struct.soidColumnName);
			builder.append("=?");
		}
		
		if (hasVerID) {
			builder.append(" and ");
			dbManager.appendKeyWordEscape(builder, struct.verIdColumnName).append("=?");
		}
		return builder.toString();
	}
	
}
