/*
 * Writes an edited document's tables to the database through the supplied context's DB manager.
 * save first runs the relation proxy check (when a security filter exists) and then check, which
 * runs the "Save" security provider, the row lock, the unique-primary query and the authority
 * check in that order. Only then does saveDiret write the main table, then every other non-hidden
 * table through saveTable, and finally re-sort tables that have sort columns. saveTable first lets
 * the DB manager save the table itself; otherwise it batches deletes, updates and inserts by row
 * state and can write history rows. The per-table SQL structures are cached in a static map shared
 * by all instances.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaHistory;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;
import com.vellelia.yigo.struct.document.TableSaveFilterDetail;
import com.vellelia.yigo.tools.ve.VE;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对于编辑单据的保存.
 */
public class DocSave {

	private Document doc = null;

	private MetaDataObject metaDataObject = null;

	private SaveFilterMap saveFilterMap = null;

	private MetaTable mainTable = null;

	/**
	 * Version number taken from the document at construction; saveTable passes it as the last
	 * argument of each history row.
	 */
	private Integer VERID = 0;

	// Cache
	private static Map<MetaTable, DocSaveTableStruct> structs = new ConcurrentHashMap<MetaTable, DocSaveTableStruct>();

	/**
	 * The document and metaDataObject must be non-null, since both are read here; the main table
	 * may be null, and then saveDiret skips it.
	 */
	public DocSave(Document doc, SaveFilterMap saveFilterMap, MetaDataObject metaDataObject) {
		this.doc = doc;
		this.metaDataObject = metaDataObject;
		this.saveFilterMap = saveFilterMap;
		this.mainTable = metaDataObject.getMainTable();
		this.VERID = doc.getVERID();
	}

	/**
	 * Always returns true when it returns at all; every failed check or write surfaces as a thrown
	 * exception.
	 */
	public boolean save(DefaultContext context) throws Throwable {

		final IDBManager dbManager = context.getDBManager();
		// 通过RelationProxy对单据做关系检查
		final MidVE ve = context.getVE();
		// The relation proxy class is named in metadata and created by reflection on every save;
		// with no security filter this step is skipped entirely.
		final MetaSecurityFilter fil = ve.getMetaFactory().getSecurityFilter(null);
		if (fil != null) {
			final MetaRelationProxy pro = fil.getRelationproxy();
			final String proclsname = pro.getImpl();
			final RelationProxy proobj = (RelationProxy) ReflectHelper.newInstance(context.getVE(), proclsname);
			proobj.checkDoc(ve, dbManager, this.doc, 2, pro.isCache());
		}
		// RelationProxy检查后再进行保存前检查
		this.check(context);

		// Writing happens only after check has passed and the row lock has been taken, so a failed
		// check leaves the database untouched.
		this.saveDiret(context, dbManager);

		return true;
	}

	/**
	 * 分两步检查，1、普通检查 2、保存唯一主键前的检查（含主并发检查）
	 */
	private void check(final DefaultContext context) throws Throwable {
		// Order matters: the lock is taken before the unique-primary query, so the query sees rows
		// that concurrent savers cannot change meanwhile.
		final IDBManager dbManager = context.getDBManager();
		preSecurityCheck(context.getVE());
		// 行锁检查，检查并加锁
		DocLockCheck.checkAndLock(context.getEnv(), this.doc, this.metaDataObject, dbManager);
		// 唯一主键检查
		if (this.metaDataObject.getMainTable() != null && this.metaDataObject.getMainTable().isUniquePrimary()) {
			this.preCheck4UniquePrimary(dbManager, this.doc.get(this.metaDataObject.getMainTable().getKey()), this.metaDataObject.getMainTable());
		}
		// 数据权限
		AuthorityCheckUtil.checkBeforeSave(context);
	}

	/**
	 * Each link in the chain may be missing (no collection, no "Save" entry, null or empty class
	 * name, null instance); any gap silently skips the check.
	 */
	private void preSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection secProviderCollection = this.metaDataObject.getSecurityProviderCollection();
		if (secProviderCollection != null) {
			MetaSecurityProvider secMetaProvider = secProviderCollection.get("Save");
			if (secMetaProvider != null) {
				String provider = secMetaProvider.getProvider();
				if (provider != null && !provider.isEmpty()) {
					ISecurityProvider secProvider = (ISecurityProvider) ReflectHelper.newInstance(ve, provider);
					if (secProvider != null) {
						secProvider.doCheck(ve, this.metaDataObject.getKey(), this.doc);
					}
				}
			}
		}
	}

	/**
	 * Public entry that writes without running check, so callers using it directly must have done
	 * their own checks and locking.
	 */
	public void saveDiret(DefaultContext context, IDBManager dbManager) throws Throwable {
		if (mainTable != null) {
			DataTable mainDataTable = doc.get(mainTable.getKey());
			// For secondary type 6 or 8 the main table is saved like any other table, whatever the
			// document type.
			if (this.metaDataObject.getSecondaryType().intValue() == 6 || this.metaDataObject.getSecondaryType().intValue() == 8) {
				this.saveTable(context, dbManager, mainDataTable, mainTable);
			} else {
				// For document type 1 the main table is written only when its first row's state is
				// non-zero, but the document's ID values are reset either way; for type 2 no rows
				// are written and only the DVERID column is bumped; other types leave the main
				// table alone.
				if (this.doc.getDocumentType() == 1) {
					if (mainDataTable.getState(0) != 0)
						saveTable(context, dbManager, mainDataTable, mainTable);
					this.doc.reSetIDValue();
				} else if (this.doc.getDocumentType() == 2) {
					saveMainTableVersionID(mainDataTable, mainTable, dbManager, doc.getOID(), false);
				}
			}
		}

		MetaTable meteTable;
		for (Iterator<MetaTable> iter = this.metaDataObject.getTableCollection().iterator(); iter.hasNext();) {

			meteTable = iter.next();

			// 主表已经存储过了
			if (meteTable == mainTable) {
				continue;
			}
			if (!meteTable.isHidden()) {
				DataTable dataTable = this.doc.get(meteTable.getKey());
				// The data table may be null here; saveTable returns early in that case.
				saveTable(context, dbManager, dataTable, meteTable);
			}

		}

		// Sorting runs after every write, so the stored row order is unaffected.
		sortDataTable();
	}

	/**
	 * Skips tables that have a sequence column, no sort columns, a missing data table or fewer
	 * than two rows; for example, a one-row table is never sorted.
	 */
	private void sortDataTable() throws Throwable {
		for (Iterator<MetaTable> iter = metaDataObject.getTableCollection().iterator(); iter.hasNext();) {

			MetaTable metaTable = iter.next();

			if (metaTable.getSequenceColumn() != null) {
				continue;
			}

			List<MetaColumn> metaColumns = metaTable.getSortColumns();
			// 判断是否需要排序
			if (metaColumns.isEmpty()) {
				continue;
			}

			DataTable dataTable = this.doc.get(metaTable.getKey());
			if (dataTable == null || dataTable.size() <= 1) {
				continue;
			}

			SortCriteria[] criterias = new SortCriteria[metaColumns.size()];
			int i = 0;
			for (MetaColumn column : metaColumns) {
				// The criterion's flag is true only for columns whose sort value is 1.
				criterias[i] = new SortCriteria(column.getKey(), (column.getSort() == 1));
				i++;
			}

			dataTable.setSort(criterias);
			dataTable.sort();

		}
	}

	/**
	 * Returns without querying when the table is missing, empty, or its first row is in state 0,
	 * so unchanged documents pay no database cost.
	 */
	private void preCheck4UniquePrimary(IDBManager dbManager, DataTable dt, MetaTable table) throws Throwable {
		if (dt == null || dt.size() == 0 || dt.getState(0) == 0) {
			return;
		}
		String oidColumnName = table.getOIDColumn().getBindingDBColumnName();
		String tableName = table.getBindingDBTableName();
		// Row lock with OID -1 is taken before the lookup.
		dbManager.setRowLock(tableName, oidColumnName, -1L);
		// 用于保存主键列名
		ArrayList<String> unPKeyList = new ArrayList<>();
		// 用于保存主键对象
		ArrayList<MetaColumn> metaPKeyList = new ArrayList<>();
		for (Iterator<Map.Entry<String, MetaColumn>> iter = table.entryIterator(); iter.hasNext();) {
			Map.Entry<String, MetaColumn> entry = iter.next();
			MetaColumn mc = entry.getValue();
			if (mc.getIsPrimary()) {
				metaPKeyList.add(mc);
				unPKeyList.add(mc.getBindingDBColumnName());
			}
		}

		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add(oidColumnName);
		// Query selecting the OID column, filtered on every primary column, with arguments bound
		// below in the same order as unPKeyList.
		String sql = DBUtil.getQuerySQL(dbManager, keyList, tableName, unPKeyList);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = dbManager.preparedQueryStatement(sql);
			PSArgs pars = new PSArgs();
			for (MetaColumn m : metaPKeyList) {
				String key = m.getKey();
				pars.addArg(m.getDataType(), dt.getObject(0, key));
			}

			rs = dbManager.executeQuery(pstmt, sql, pars);
			boolean isHasRecord = rs.next();
			// A new row (state 1) may not match anything; any other row may match only itself.
			// Example: a row with OID 42 passes if the query returns just 42, and fails if it
			// returns 57, or 42 followed by another row.
			if (isHasRecord) {
				if (dt.getState(0) == 1) {
					throw new MidCoreException(MidCoreException.UNIQUE_PRIMARY, MidCoreException.formatMessage(null, MidCoreException.UNIQUE_PRIMARY, new Object[0]));
				}
				Long oid = TypeConvertor.toLong(dt.getObject(0, "OID"));
				Long dbOid = rs.getLong(1);

				if (!dbOid.equals(oid) || rs.next()) {
					throw new MidCoreException(MidCoreException.UNIQUE_PRIMARY, MidCoreException.formatMessage(null, MidCoreException.UNIQUE_PRIMARY, new Object[0]));
				}
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
	}

	/**
	 * 按行状态批量执行删除、更新、插入，并按需写入历史表。
	 */
	private final void saveTable(DefaultContext context, IDBManager dbManager, DataTable dt, MetaTable metaTable) throws Throwable {
		// Returns early, in this order: filter save type 2, null table, non-persistent table, or
		// the DB manager reporting that it saved the table itself.
		TableSaveFilterDetail saveFilterDetail = null;
		if (this.saveFilterMap != null) {
			saveFilterDetail = (TableSaveFilterDetail) saveFilterMap.get(metaTable.getKey());
		}
		if (saveFilterDetail != null && saveFilterDetail.getSaveType() == 2) {
			return;
		}
		if (dt == null) {
			return;
		}
		if (!metaTable.isPersist()) {
			// 不需要持久化
			return;
		}

		if (dbManager.saveDataTable(dt, metaTable.getBindingDBTableName(), metaTable, this.doc)) {
			return;
		}

		// Deleted rows must stay visible to the cursor, otherwise state-3 rows would never be
		// reached and never deleted.
		dt.setShowDeleted(true);
		if (metaTable.getOIDColumn() == null) {
			throw new MidCoreException(MidCoreException.OID_MISS, MidCoreException.formatMessage(null, MidCoreException.OID_MISS, new Object[] { metaTable.getKey() }));
		}

		// The struct is built from the first data table seen for this MetaTable and reused by
		// every later save of it.
		DocSaveTableStruct struct = structs.get(metaTable);
		if (struct == null) {
			struct = new DocSaveTableStruct(context, metaTable, dt.getMetaData());
			structs.put(metaTable, struct);
		}
		// Bookmarks of deleted and updated rows, replayed for history after the batches run;
		// inserted rows are not recorded.
		ArrayList<Integer> histotyIndexes = new ArrayList<Integer>();

		String sql = null;
		PreparedStatement historyInsertStmt = null;

		PreparedStatement deleteStmt = null;
		String deleteSQL = null;
		int pSize = 0;

		PreparedStatement updateStmt = null;
		String updateSQL = null;
		int uSize = 0;
		PreparedStatement insertStmt = null;
		String insertSQL = null;
		int iSize = 0;

		int[] types = struct.columnTypes;
		ColumnInfo[] columnInfos = struct.columnInfos;

		// 按行状态批量处理
		try {
			dt.beforeFirst();
			Object[] row;
			int myState;
			while (dt.next()) {
				myState = dt.getState();
				// State 3 rows are deleted by OID, state 2 rows updated, state 1 rows inserted;
				// rows in any other state are ignored.
				if (myState == 3) {
					histotyIndexes.add(dt.getBookmark());
					if (deleteStmt == null) {

						String oidColumnName = metaTable.getOIDColumn().getBindingDBColumnName();
						deleteSQL = DBUtil.getDeleteSQL(dbManager, metaTable.getBindingDBTableName(), oidColumnName);
						deleteStmt = dbManager.preparedUpdateStatement(deleteSQL);
					}

					// oid
					dbManager.setParameter(deleteStmt, 1, TypeConvertor.toLong(dt.getObject("OID")), 1010);

					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(deleteSQL);
					}

					deleteStmt.addBatch();
					pSize++;
					// Batches are flushed every 100 rows; for example, 250 deletes run as 100,
					// 100, and a final 50 after the loop.
					if (pSize == 100) {
						deleteStmt.executeBatch();
						pSize = 0;
					}
				} else if (myState == 2) {
					histotyIndexes.add(dt.getBookmark());
					if (updateStmt == null) {

						// Update SQL is built once and kept in the shared struct, while the
						// statement itself is prepared once per call.
						if (struct.updateSQL == null) {
							String oidColumnName = struct.metaTable.getOIDColumn().getBindingDBColumnName();
							String verColumnName = struct.metaTable.getVERIDColumn().getBindingDBColumnName();
							struct.updateSQL = DBUtil.getUpdateSQL(dbManager, struct.metaTable.getBindingDBTableName(), struct.updateColumns, verColumnName,
									oidColumnName);
						}
						updateSQL = struct.updateSQL;
						updateStmt = dbManager.preparedUpdateStatement(updateSQL);
					}
					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(updateSQL);
					}

					// Parameters go in the order of struct.updateIndexes, then the OID last,
					// matching the SQL built from updateColumns.
					int index = 1;
					row = dt.impl_getRow();
					// fields
					for (int fieldIndex : struct.updateIndexes) {
						Object value = convertValue(row[fieldIndex], types[fieldIndex], columnInfos[fieldIndex]);
						dbManager.setParameter(updateStmt, index++, value, types[fieldIndex]);
					}

					// oid
					dbManager.setParameter(updateStmt, index, TypeConvertor.toLong(dt.getObject("OID")), 1010);

					// 更新VERID
					dt.setInt("VERID", TypeConvertor.toInteger(dt.getObject("VERID")) + 1);

					updateStmt.addBatch();

					uSize++;
					if (uSize == 100) {
						updateStmt.executeBatch();
						uSize = 0;
					}
				} else if (myState == 1) {
					// Insert parameters follow struct.insertIndexes, the same order as the cached
					// insert SQL's columns.
					int index = 1;
					if (insertStmt == null) {
						if (struct.insertSQL == null) {
							struct.insertSQL = DBUtil.getInsertSQL(dbManager, struct.metaTable.getBindingDBTableName(), struct.insertColumns);
						}
						insertSQL = struct.insertSQL;
						insertStmt = dbManager.preparedUpdateStatement(insertSQL);
					}
					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(insertSQL);
					}

					row = dt.impl_getRow();

					for (int fieldIndex : struct.insertIndexes) {

						Object value = convertValue(row[fieldIndex], types[fieldIndex], columnInfos[fieldIndex]);
						dbManager.setParameter(insertStmt, index++, value, types[fieldIndex]);
					}

					insertStmt.addBatch();

					iSize++;
					if (iSize == 100) {
						insertStmt.executeBatch();
						iSize = 0;
					}
				}
			}
			// Flush whatever is left below 100 in each batch; the order is deletes, then updates,
			// then inserts.
			if (deleteStmt != null && pSize > 0) {
				deleteStmt.executeBatch();
			}

			if (updateStmt != null && uSize > 0) {
				updateStmt.executeBatch();
			}

			if (insertStmt != null && iSize > 0) {
				insertStmt.executeBatch();
			}
			// 根据metadata#support增加在历史库中的操作

			MetaHistory metaHistory = this.metaDataObject.getHistory();
			// History uses the original values of each deleted or updated row, read through its
			// bookmark, after all batches have executed.
			if (metaHistory != null && metaHistory.isSupport() == true) {
				Object originReord;
				for (Integer recordIndex : histotyIndexes) {

					dt.setBookmark(recordIndex);
					PSArgs args = new PSArgs();

					// VERID is skipped among the insert columns and appended as two trailing
					// arguments instead: the row's original VERID, then the document VERID field.
					for (int fieldIndex : struct.insertIndexes) {
						String columnKey = dt.getMetaData().getColumnInfo(fieldIndex).getColumnKey();
						if (!"VERID".equalsIgnoreCase(columnKey)) {
							originReord = dt.getOriginalObject(fieldIndex);
							args.addArg(dt.getMetaData().getColumnInfo(fieldIndex).getDataType(), originReord);
						}
					}

					// verID
					args.addArg(1001, dt.getOriginalObject("VERID"));
					args.addArg(1001, VERID);

					if (historyInsertStmt == null) {
						sql = DBUtil.getHistoryInsertSQL(dbManager, metaTable.getHistoryTableName(), struct.insertColumns);
						historyInsertStmt = dbManager.preparedUpdateStatement(sql);
					}
					// History rows run one at a time rather than in batches.
					dbManager.executeUpdate(historyInsertStmt, sql, args);
				}
			}
		} finally {
			// All statements are closed even when a batch throws.
			if (historyInsertStmt != null) {
				historyInsertStmt.close();
			}

			if (deleteStmt != null) {
				deleteStmt.close();
			}
			if (updateStmt != null) {
				updateStmt.close();
			}
			if (insertStmt != null) {
				insertStmt.close();
			}
		}
	}

	/**
	 * Blank or null values get a default per type: "  " for types 1002, 1012 and 1011, 0 for 1001,
	 * 0L for 1010, BigDecimal.ZERO for 1005, 1006 and 1007; other types pass through unchanged.
	 * Non-blank values of the string types have their case applied, so "Ab" becomes "ab" with case
	 * type 1 and "AB" with case type 2.
	 */
	protected Object convertValue(Object value, int dataType, ColumnInfo columnInfo) {

		if (StringUtil.isBlankOrNull(value)) {
			if (dataType == 1002 || dataType == 1012 || dataType == 1011) {
				value = "  ";
			} else if (dataType == 1001) {
				value = 0;
			} else if (dataType == 1010) {
				value = 0L;
			} else if (dataType == 1006 || dataType == 1005 || dataType == 1007) {
				value = BigDecimal.ZERO;
			}
		} else if (dataType == 1002 || dataType == 1012 || dataType == 1011) {

			int caseType = columnInfo.getCaseType();

			if (1 == caseType) {
				value = ((String) value).toLowerCase();
			} else if (2 == caseType) {
				value = ((String) value).toUpperCase();
			}
		}

		return value;
	}

	/**
	 * Called here with needModifyVersion false, so the DVERID column is bumped; the statement
	 * built from the version and OID columns is bound only with the OID.
	 */
	private static final void saveMainTableVersionID(DataTable dt, MetaTable mt, IDBManager dbManager, long oid, boolean needModifyVersion) throws Throwable {
		if (!mt.isPersist()) {
			// 不需要持久化
			return;
		}

		String oidColumnName = mt.getOIDColumn().getBindingDBColumnName();
		String verColumnKey = needModifyVersion ? "VERID" : "DVERID";
		String verColumnName = mt.get(verColumnKey).getBindingDBColumnName();

		String sql = DBUtil.getUpdateSQL(dbManager, mt.getBindingDBTableName(), null, verColumnName, oidColumnName);

		PreparedStatement pstmt = null;
		try {
			pstmt = dbManager.preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(oid);
			dbManager.executeUpdate(pstmt, sql, args);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}

		if (dt != null) {
			// The first row's value is cast to Integer and incremented in memory; for example, 3
			// becomes 4, matching the database update above.
			dt.setInt(0, verColumnKey, ((Integer) dt.getObject(0, verColumnKey)).intValue() + 1);
		}
	}
}
