/*
 * Writes a document's tables to the database through an IDBManager after running the save checks.
 * save runs a relation-proxy check when a security filter exists, then check (save-permission
 * provider, lock, main-table primary-key uniqueness), and calls saveDiret only if check passes.
 * saveDiret handles the main table first, either by writing its rows or by only bumping a version
 * field, then passes every other non-hidden table to saveTable. saveTable batches deletes, updates
 * and inserts by row state and can write history rows. All steps share the document, filter map
 * and metadata given to the constructor.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaHistory;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;
import com.vellelia.yigo.struct.document.TableSaveFilterDetail;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DocSave {

	private Document doc = null;

	private MetaDataObject metaDataObject = null;

	/**
	 * May be null, in which case saveTable applies no per-table filter and saves every persisted
	 * column.
	 */
	private SaveFilterMap saveFilterMap = null;

	private MetaTable mainTable = null;

	/**
	 * Copied from the document once, in the constructor; saveTable appends it as the last argument
	 * of every history row it inserts.
	 */
	private Integer VERID = 0;	// 如果有历史数据 历史版本号

	public DocSave(Document doc, SaveFilterMap saveFilterMap, MetaDataObject metaDataObject) {
		this.doc = doc;
		this.metaDataObject = metaDataObject;
		this.saveFilterMap = saveFilterMap;
		this.mainTable = metaDataObject.getMainTable();
		this.VERID = doc.getVERID();
	}

	/**
	 * Returns false only when check returns false; any failure from the proxy, the provider, the
	 * lock or the SQL is thrown instead.
	 */
	public boolean save(VE _ve, IDBManager dbm) throws Throwable {

		MetaSecurityFilter metaSecurityFilter = _ve.getMetaFactory().getSecurityFilter(null);
		if (metaSecurityFilter != null) {
			MetaRelationProxy metaRelationProxy = metaSecurityFilter.getRelationproxy();
			// The proxy class is named in the security-filter metadata and built through its
			// no-argument constructor; checkDoc gets the fixed value 2 and the metadata's cache
			// flag.
			RelationProxy proxy = (RelationProxy) Class.forName(metaRelationProxy.getImpl()).newInstance();
			boolean iscache = metaRelationProxy.isCache();
			proxy.checkDoc(_ve, dbm, this.doc, 2, iscache);
		}

		// 检查
		if (!check(_ve, dbm)) {
			return false;
		}
		// 持久化
		this.saveDiret(_ve, dbm);

		return true;
	}

	/**
	 * The steps run in order: provider, lock, then uniqueness. A false result from the lock step
	 * returns before the uniqueness query is run.
	 */
	public boolean check(VE _ve, IDBManager dbm) throws Throwable {

		// 保存权限
		this.preSecurityCheck(_ve);

		// 锁验证
		if (!DocLockCheck.checkAndLock(this.doc, this.metaDataObject, dbm)) {
			return false;
		}

		// 主表唯一性检查
		MetaTable mainTable = metaDataObject.getMainTable();
		if (mainTable != null) {
			if ((mainTable.isUniquePrimary())) {
				// 取主表数据，检查主键字段唯一性
				DataTable mainDt = doc.get(mainTable.getKey());
				this.preCheck4UniquePrimary(dbm, mainDt, mainTable);
			}
		}
		return true;
	}

	/**
	 * Only the provider stored under the key "Save" is used. A missing collection, a missing
	 * entry, an empty class name or a null instance skips the check. No result of doCheck is read
	 * here, so a provider can only stop the save by throwing.
	 */
	private void preSecurityCheck(VE _ve) throws Throwable {
		MetaSecurityProviderCollection metaSecurityProviders = this.metaDataObject.getSecurityProviderCollection();
		if (metaSecurityProviders != null) {
			MetaSecurityProvider msp = (MetaSecurityProvider) metaSecurityProviders.get("Save");
			if (msp != null) {
				String strProvider = msp.getProvider();
				if (strProvider != null && !strProvider.isEmpty()) {
					ISecurityProvider oProvider = (ISecurityProvider) ReflectUtil.newInstance(strProvider);
					if (oProvider != null) {
						oProvider.doCheck(_ve, this.metaDataObject.getKey(), this.doc);
					}
				}
			}
		}
	}

	public void saveDiret(VE _ve, IDBManager dbm) throws Throwable {
		DataTable mainDt = null;
		if (mainTable != null) {
			/**
			 * 保存主表数据
			 */
			mainDt = doc.get(mainTable.getKey());
			// 表保存
			if ((metaDataObject.getSecondaryType() == 6)
					|| (metaDataObject.getSecondaryType() == 8)) {
				saveTable(dbm, mainDt, mainTable);
			} else {
				// For document type 1, only the state of row 0 is read: a nonzero state writes the
				// table, while state 0 updates only the VERID column.
				if (doc.getDocumentType() == 1) {
					if (mainDt.getState(0) != 0) {
						saveTable(dbm, mainDt, mainTable);// 检测不为正常状态则视为修改
					} else {
						// 主表若无数据变更，需更新VERID，为单据变更标实
						saveMainTableVersionID(mainDt, mainTable, dbm, doc.getOID(), true);
					}
					// 保存后重置doc中的ID值
					doc.reSetIDValue();
				} else if (doc.getDocumentType() == 2) {
					// 更新list类型的DVERID
					saveMainTableVersionID(mainDt, mainTable, dbm, doc.getOID(), false);
				}
			}
		}

		// 保存子表和其他表数据
		for (Iterator<MetaTable> it = metaDataObject.getTableCollection().iterator(); it.hasNext();) {
			MetaTable metaTable = it.next();
			// An identity comparison with the main-table field keeps the main table from being
			// saved twice. saveTable returns at once for a table with no DataTable in the
			// document.
			if ((metaTable != mainTable) && (!metaTable.isHidden())) {
				saveTable(dbm, doc.get(metaTable.getKey()), metaTable);
			}
		}
	}

	// 检测唯一性主键
	private void preCheck4UniquePrimary(IDBManager dbm, DataTable dt, MetaTable mainMetaTable) throws Throwable {
		if ((dt == null) || (dt.size() == 0)) {
			return;
		}

		// 只有新增和修改时才进行主键唯一性检查
		int DataStatus = dt.getState(0);
		if (DataStatus == 0) {
			return;
		}

		// 本表表达式
		MetaColumn dictOIDColumn = mainMetaTable.getOIDColumn();
		String metaColumnKey = dictOIDColumn.getBindingDBColumnName();
		String bindingDBTableName = mainMetaTable.getBindingDBTableName();

		// 锁住主表
		dbm.setRowLock(bindingDBTableName, metaColumnKey, -1L);

		// 准备select字段列表
		ArrayList<MetaColumn> pMetaColumnList = new ArrayList<MetaColumn>();
		// Both lists follow the table's entry order, and the arguments at the loop below are added
		// in that same order, so the WHERE columns and the bound values line up.
		ArrayList<String> colNameList = new ArrayList<String>();
		Iterator<Map.Entry<String, MetaColumn>> it = mainMetaTable.entryIterator();
		while (it.hasNext()) {
			Map.Entry<String, MetaColumn> entryColumn = it.next();
			MetaColumn column = entryColumn.getValue();
			if (column.getIsPrimary()) {
				pMetaColumnList.add(column);
				colNameList.add(column.getBindingDBColumnName());
			}
		}

		ArrayList<String> selectList = new ArrayList<String>();
		selectList.add(metaColumnKey);

		String sql = DBUtil.getQuerySQL(dbm, selectList, bindingDBTableName, colNameList);
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dbm.preparedQueryStatement(sql);
			PSArgs psArgs = new PSArgs();
			for (MetaColumn pMetaColumn : pMetaColumnList) {
				psArgs.addArg(pMetaColumn.getDataType(), dt.getObject(0, pMetaColumn.getKey()));
			}

			rs = dbm.executeQuery(ps, sql, psArgs);

			// In state 1 any match fails. In other states the match must be the row itself and the
			// only one. Example: row OID 42 finds only 42, so the check passes; finding 42 and
			// then 57, or only 57, throws error 14.
			if (rs.next()) {
				if (DataStatus == 1) {
					throw (new MidCoreException(14, MidCoreException.formatMessage(null, 14)));
				}

				Long oid = (Long) dt.getObject(0, "OID");
				if ((!Long.valueOf(rs.getLong(1)).equals(oid)) || (rs.next())) {
					throw (new MidCoreException(14, MidCoreException.formatMessage(null, 14)));
				}
			}
		} finally {
			if (null != rs) {
				rs.close();
			}
			if (null != ps) {
				ps.close();
			}
		}
	}

	/*
	 * saveTable 保存一个table
	 */
	private final void saveTable(IDBManager dbm, DataTable dt, MetaTable mt) throws Throwable {

		// The filter is looked up by the table's key. Save type 2 returns before the null-data and
		// persist checks.
		TableSaveFilterDetail filterDetail = null;
		if (saveFilterMap != null) {
			filterDetail = (TableSaveFilterDetail) saveFilterMap.get(mt.getKey());
		}
		if (filterDetail != null && filterDetail.getSaveType() == 2) { // 只更新VERID和DVERID时，不做sql处理
			return;
		}

		if (dt == null) {
			return;
		}

		// 是否持久化到数据库
		if (mt.isPersist() == false) {
			return;
		}

		// 显示数据表的删除数据
		dt.setShowDeleted(true);

		DataTableMetaData metadata = dt.getMetaData();
		int columnCount = metadata.getColumnCount();

		String oidKey = mt.getOIDColumn().getBindingDBColumnName();

		ArrayList<String> updateCols = new ArrayList<String>(columnCount); // updateCols数组的大小不应大于final表达式列集合的大小
		ArrayList<String> insertCols = new ArrayList<String>(columnCount); // insertCols数组的大小不应大于final表达式列集合的大小
		ArrayList<Integer> updateColIndexs = new ArrayList<Integer>(columnCount);
		ArrayList<Integer> insertColIndexs = new ArrayList<Integer>(columnCount);

		HashSet<String> allowedFieldKeyList = null;
		HashSet<String> forbidFieldKeyList = null;
		if (filterDetail != null) {
			if (filterDetail.getSaveType() == 3) {
				allowedFieldKeyList = filterDetail.getFieldKeySet();
			} else if (filterDetail.getSaveType() == 4) {
				forbidFieldKeyList = filterDetail.getFieldKeySet();
			}
		}

		DataTableMetaData dataTableMetaData = dt.getMetaData();
		// Filled for every column position, including skipped ones, because the update and insert
		// loops index it by the DataTable column position.
		int[] dataType = new int[columnCount];
		for (int index = 0; index < columnCount; index++) {
			ColumnInfo metaColumn = dataTableMetaData.getColumnInfo(index);
			dataType[index] = metaColumn.getDataType();
			String key = metaColumn.getColumnKey();
			MetaColumn me = (MetaColumn) mt.get(key);
			if (me == null || !me.isPersist() || me.isIgnoreSave()) {
				continue;
			}

			// Example: with an allowed set {A} and columns A, B and a system control column S, B
			// is skipped but A and S are kept. The forbid set works the other way, and system
			// control columns also pass it.
			if (!me.isSystemControlField() && allowedFieldKeyList != null && !allowedFieldKeyList.contains(key)) { // 只允许保存的字段，系统列除外
				continue;
			}
			if (!me.isSystemControlField() && forbidFieldKeyList != null && forbidFieldKeyList.contains(key)) { // 不允许保存的字段，系统列除外
				continue;
			}
			
			String colStrKey = ((MetaColumn) mt.get(key)).getBindingDBColumnName();
			insertCols.add(colStrKey);
			insertColIndexs.add(index);
			// System control columns are written on insert but never changed by an update.
			if (!me.isSystemControlField()) { // 系统列除外
				updateCols.add(colStrKey);
				updateColIndexs.add(index);
			}
		}

		// Holds bookmarks of deleted and updated rows only; inserted rows are never added, so the
		// history step records only changed or removed rows.
		ArrayList<Integer> bookmarks = new ArrayList<Integer>();
		String sql = null;
		PreparedStatement historyPs = null, deletePs = null, updatePs = null, insertPs = null;
		int deleteCount = 0, updateCount = 0, insertCount = 0;
		try {
			dt.beforeFirst();
			while (dt.next()) {
				int state = dt.getState();
				if (state == 3) {
					bookmarks.add(dt.getBookmark());
					if (deletePs == null) {
						String deleteSql = DBUtil.getDeleteSQL(dbm, mt.getBindingDBTableName(), oidKey);
						deletePs = dbm.preparedUpdateStatement(deleteSql);
					}

					Long oid = (Long) dt.getObject("OID");
					// The row's OID is the only parameter of the delete statement.
					dbm.setParameter(deletePs, 1, oid, 1010);
					deletePs.addBatch();
					deleteCount++;
					// Each kind of statement is flushed every 100 rows. Example: 250 deletes run
					// as two batches of 100 inside the loop and one batch of 50 after it.
					if (deleteCount == 100) {
						deletePs.executeBatch();
						deleteCount = 0;
					}
				} else if (state == 2) {
					bookmarks.add(dt.getBookmark());
					if (updatePs == null) {
						// 准备update
						String verIDKey = mt.getVERIDColumn().getBindingDBColumnName();
						String updateSql = DBUtil.getUpdateSQL(dbm, mt.getBindingDBTableName(), updateCols, verIDKey, oidKey);
						updatePs = dbm.preparedUpdateStatement(updateSql);
					}
					// Update parameters are the update columns in their collected order, followed
					// by the OID.
					int index = 1;
					Object[] values = dt.impl_getRow();
					for (Integer valueIndex : updateColIndexs) {
						Object value = values[valueIndex];
						dbm.setParameter(updatePs, index++, value, dataType[valueIndex]);
					}
					Long oid = (Long) dt.getObject("OID");
					dbm.setParameter(updatePs, index, oid, 1010);

					// All parameters are bound before the in-memory VERID is raised, so the
					// statement keeps the value that was read.
					dt.setInt("VERID", (TypeConvertor.toInteger(dt.getObject("VERID")) + 1)); // 单据版本号VERID加1
					updatePs.addBatch();
					updateCount++;
					if (updateCount == 100) {
						updatePs.executeBatch();
						updateCount = 0;
					}
				} else if (state == 1) {
					// Insert parameters follow insertCols exactly, system control columns
					// included.
					int index = 1;
					if (insertPs == null) {
						// 准备insert
						String insertSql = DBUtil.getInsertSQL(dbm, mt.getBindingDBTableName(), insertCols);
						insertPs = dbm.preparedUpdateStatement(insertSql);
					}
					Object[] values = dt.impl_getRow();
					for (Integer valueIndex : insertColIndexs) {
						Object value = values[valueIndex];
						dbm.setParameter(insertPs, index++, value, dataType[valueIndex]);
					}
					insertPs.addBatch();
					insertCount++;
					if (insertCount == 100) {
						insertPs.executeBatch();
						insertCount = 0;
					}
				}
			}

			// Sends whatever is left from the last partial batch; the counts drop back to 0 after
			// each 100-row flush.
			if (deletePs != null && deleteCount > 0) {
				deletePs.executeBatch();
			}
			if (updatePs != null && updateCount > 0) {
				updatePs.executeBatch();
			}
			if (insertPs != null && insertCount > 0) {
				insertPs.executeBatch();
			}

			// 历史数据处理
			MetaHistory history = metaDataObject.getHistory();
			if (history != null && history.isSupport()) {
				// Each bookmarked row is revisited to read its original values, which for an
				// update are the values before the change.
				for (Integer indexValue : bookmarks) {
					dt.setBookmark(indexValue);
					PSArgs psArgs = new PSArgs();
					for (Integer valueIndex : insertColIndexs) {
						// VERID is left out of the column values and added later from the original
						// row value, followed by the document's VERID field.
						if (!"VERID".equalsIgnoreCase(dt.getMetaData().getColumnInfo(valueIndex).getColumnKey())) {// 历史数据更新时应记录修改前的VERID
							Object value = dt.getOriginalObject(valueIndex); // 取修改前的值或删除数据的值
							psArgs.addArg(dt.getMetaData().getColumnInfo(valueIndex).getDataType(), value);
						}
					}
					psArgs.addArg(1001, dt.getOriginalObject("VERID"));
					psArgs.addArg(1001, this.VERID);

					if (historyPs == null) {
						sql = DBUtil.getHistoryInsertSQL(dbm, mt.getHistoryTableName(), insertCols);
						historyPs = dbm.preparedUpdateStatement(sql);
					}
					dbm.executeUpdate(historyPs, sql, psArgs);
				}
			}

		} finally {
			// All four statements are closed even if a batch or a history insert throws.
			if (historyPs != null) {
				historyPs.close();
			}
			if (deletePs != null) {
				deletePs.close();
			}
			if (updatePs != null) {
				updatePs.close();
			}
			if (insertPs != null) {
				insertPs.close();
			}
		}
	}

	/*
	 * saveMainTableVersionID 保存主表的版本号
	 */
	private static final void saveMainTableVersionID(DataTable mainDt, MetaTable table, IDBManager dbm, long docOID, boolean isSaveVerID)
			throws Throwable {

		// Non-persisted tables get no version update, and their in-memory field is not changed
		// either.
		if (table.isPersist() == false) {
			return;
		}

		String OIDKey = table.getOIDColumn().getBindingDBColumnName();
		// isSaveVerID picks the column: true updates VERID (document type 1), false updates DVERID
		// (document type 2).
		String fieldKeyName = isSaveVerID ? "VERID" : "DVERID";
		String fieldKey = ((MetaColumn) table.get(fieldKeyName)).getBindingDBColumnName();

		// 准备sql
		String sql = DBUtil.getUpdateSQL(dbm, table.getBindingDBTableName(), null, fieldKey, OIDKey);

		PreparedStatement ps = null;
		try {
			ps = dbm.preparedUpdateStatement(sql);
			PSArgs psArgs = new PSArgs();
			psArgs.addLongArg(docOID);
			dbm.executeUpdate(ps, sql, psArgs);
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		if (mainDt != null) {
			// After the database update, row 0's field is raised by one in memory; the cast
			// requires the stored value to be an Integer.
			mainDt.setInt(0, fieldKeyName, ((Integer) mainDt.getObject(0, fieldKeyName)) + 1);
		}
	}
}
