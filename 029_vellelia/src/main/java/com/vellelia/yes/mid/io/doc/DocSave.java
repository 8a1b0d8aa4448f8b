/*
 * Writes a Document's tables to the database in one save pass. save first runs an optional
 * relation-proxy check, then check runs the Save security provider, the version check and row lock
 * in DocLockCheck, and the unique-primary query; only after all of these does saveDiret issue
 * writes. saveDiret handles the main table according to the data object's secondary type and the
 * document type, then hands every other non-hidden table to saveTable. saveTable turns each row's
 * state into batched DELETE, UPDATE or INSERT statements and can copy the affected rows into a
 * history table.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.relation.RelationProxy;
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
	private SaveFilterMap saveFilterMap = null;
	private MetaTable mainTable = null;
	/**
	 * Document version read once in the constructor and never reassigned here; saveTable appends
	 * it as the last argument of every history row.
	 */
	private Integer VERID = 0;

	/**
	 * aDataObject must be non-null because its main table is read here; the main table itself may
	 * be null, which check and saveDiret both tolerate.
	 */
	public DocSave(Document aDoc, SaveFilterMap aSaveFilterMap, MetaDataObject aDataObject) {
		this.doc = aDoc;
		this.metaDataObject = aDataObject;
		this.saveFilterMap = aSaveFilterMap;
		this.mainTable = aDataObject.getMainTable();
		this.VERID = this.doc.getVERID();
	}

	/**
	 * Always returns true; any rejection or database failure surfaces as a thrown Throwable
	 * instead. The relation check and check() must both pass before saveDiret writes anything.
	 */
	public boolean save(DefaultContext context) throws Throwable {

		IDBManager dbManager = context.getDBManager();

		MidVE ve = (MidVE) context.getVE();
		// When a security filter exists, its relation proxy class is created by name through
		// reflection and checks the document first; with no filter this step is skipped.
		MetaSecurityFilter msf = ve.getMetaFactory().getSecurityFilter(null);
		if (msf != null) {
			MetaRelationProxy mrp = msf.getRelationproxy();
			String impl = mrp.getImpl();
			RelationProxy rp = (RelationProxy) ReflectHelper.newInstance(context.getVE(), impl);
			rp.checkDoc(ve, dbManager, doc, 2, mrp.isCache());
		}

		check(context);

		saveDiret(context, dbManager);

		return true;
	}

	/**
	 * The Save provider runs first, then DocLockCheck, then the unique-primary query; any of them
	 * can throw and abort the save before a write.
	 */
	private void check(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		preSecurityCheck(context.getVE());
		DocLockCheck.checkAndLock(context.getEnv(), this.doc, this.metaDataObject, dbManager);
		MetaTable mmTable = this.metaDataObject.getMainTable();
		if (mmTable != null) {
			if (mmTable.isUniquePrimary() == true) {
				preCheck4UniquePrimary(dbManager, doc.get(mmTable.getKey()), mmTable);
			}
		}
	}

	/**
	 * A missing collection, no "Save" entry, an empty class name or a null instance each skip the
	 * check silently; otherwise doCheck may throw to reject the save.
	 */
	private void preSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection mspc = this.metaDataObject.getSecurityProviderCollection();
		if (mspc != null) {
			MetaSecurityProvider msp = (MetaSecurityProvider) mspc.get("Save");
			if (msp != null) {
				String provider = msp.getProvider();
				if (provider != null && !provider.isEmpty()) {
					ISecurityProvider inst = (ISecurityProvider) ReflectHelper.newInstance(ve, provider);
					if (inst != null) {
						inst.doCheck(ve, this.metaDataObject.getKey(), doc);
					}
				}
			}
		}
	}

	/**
	 * Public and does not call check(), so a caller using it directly gets no security, version,
	 * lock or uniqueness checks.
	 */
	public void saveDiret(DefaultContext context, IDBManager dbManager) throws Throwable {

		if (this.mainTable != null) {
			DataTable dataTable = this.doc.get(this.mainTable.getKey());

			// For secondary types 6 and 8 the main table goes through saveTable like any other
			// table, and saveMainTableVersionID is not called.
			if (this.metaDataObject.getSecondaryType() == 6 || this.metaDataObject.getSecondaryType() == 8) {
				saveTable(context, dbManager, dataTable, this.mainTable);

			} else {

				// For document type 1, a main row whose state is not 0 is written by saveTable; an
				// unchanged main row still has its VERID raised in the database and in memory.
				// Type 2 only raises DVERID.
				if (this.doc.getDocumentType() == 1) {
					if (dataTable.getState(0) != 0) {
						saveTable(context, dbManager, dataTable, this.mainTable);
					} else {
						saveMainTableVersionID(dataTable, this.mainTable, dbManager, this.doc.getOID(), true);
					}

					// Reached only on the type 1 path, after the main table is handled and before
					// the other tables are saved.
					this.doc.reSetIDValue();

				} else if (this.doc.getDocumentType() == 2) {
					saveMainTableVersionID(dataTable, this.mainTable, dbManager, this.doc.getOID(), false);
				}

			}
		}
		// The identity check skips the main table already handled above, and hidden tables are
		// never written here.
		Iterator<MetaTable> iter = this.metaDataObject.getTableCollection().iterator();
		while (iter.hasNext()) {
			MetaTable metaTable = (MetaTable) iter.next();
			if (metaTable == this.mainTable) {
				continue;
			}
			if (metaTable.isHidden()) {
				continue;
			}
			DataTable dataTable = this.doc.get(metaTable.getKey());

			saveTable(context, dbManager, dataTable, metaTable);
		}

	}

	/**
	 * Rejects a save whose row 0 repeats the primary-column values of another record. Nothing is
	 * checked when the table is null or empty, or when row 0 is in state 0.
	 */
	private void preCheck4UniquePrimary(IDBManager dbManager, DataTable dataTable, MetaTable metaTable) throws Throwable {
		if (dataTable == null || dataTable.size() == 0) {
			return;
		}

		int state = dataTable.getState(0);
		if (state == 0) {
			return;
		}

		String bindingOIDField = metaTable.getOIDColumn().getBindingDBColumnName();
		String fromTableName = metaTable.getBindingDBTableName();
		// The lock request passes -1 as the OID value, not the document's OID, and is made before
		// the lookup query.
		dbManager.setRowLock(fromTableName, bindingOIDField, -1L);

		// mupList and colList grow together: each column flagged primary adds its MetaColumn and
		// its DB column name at the same index, so the query's placeholders and the args bound
		// below line up.
		ArrayList<MetaColumn> mupList = new ArrayList<MetaColumn>();
		ArrayList<String> colList = new ArrayList<String>();
		Iterator<Map.Entry<String, MetaColumn>> iter = metaTable.entryIterator();
		while (iter.hasNext()) {
			Map.Entry<String, MetaColumn> entry = (Map.Entry<String, MetaColumn>) iter.next();
			if (entry.getValue().getIsPrimary()) {
				mupList.add(entry.getValue());
				colList.add(entry.getValue().getBindingDBColumnName());
			}
		}

		ArrayList<String> resultList = new ArrayList<String>();
		resultList.add(bindingOIDField);
		String query = DBUtil.getQuerySQL(dbManager, resultList, fromTableName, colList);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = dbManager.preparedQueryStatement(query);
			PSArgs args = new PSArgs();
			Iterator<MetaColumn> it = mupList.iterator();
			while (it.hasNext()) {
				MetaColumn metaColumn = (MetaColumn) it.next();
				args.addArg(metaColumn.getDataType(), dataTable.getObject(0, metaColumn.getKey()));
			}
			rs = dbManager.executeQuery(pstmt, query, args);
			// Any match for a row in state 1 throws error 14. Otherwise exactly one match is
			// allowed, and only if its OID equals row 0's OID. Example: row OID 500 and the query
			// returns only 500, so it passes; if it returns 500 and then 731, or only 731, it
			// throws.
			if (rs.next()) {
				if (dataTable.getState(0) == 1) {
					throw new MidCoreException(14, MidCoreException.formatMessage(null, 14, new Object[0]));
				}
				Long oid = (Long) dataTable.getObject(0, "OID");
				boolean equals = Long.valueOf(rs.getLong(1)).equals(oid);
				if (equals) {
					if (rs.next()) {
						throw new MidCoreException(14, MidCoreException.formatMessage(null, 14, new Object[0]));
					}
				} else {
					throw new MidCoreException(14, MidCoreException.formatMessage(null, 14, new Object[0]));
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
	 * Skips the table when its filter detail has save type 2, when the data table is null, or when
	 * the table is not persistent; a table without an OID column throws error 41.
	 */
	final private void saveTable(DefaultContext context, IDBManager dbManager, DataTable dataTable, MetaTable metaTable) throws Throwable {

		TableSaveFilterDetail tsfd = null;
		if (this.saveFilterMap != null) {
			tsfd = (TableSaveFilterDetail) this.saveFilterMap.get(metaTable.getKey());
		}

		if (tsfd != null && tsfd.getSaveType() == 2) {
			return;
		}
		if (dataTable == null) {
			return;
		}
		if (!metaTable.isPersist()) {
			// 非持久化表不保存
			return;
		}

		// Set before the row loop so that rows in state 3 are visited and deleted; the flag stays
		// set afterwards.
		dataTable.setShowDeleted(true);

		// Holds the data table's column count, not a row count; it sizes the lists and
		// dataTypeList.
		int rowSize = dataTable.getMetaData().getColumnCount();

		if (metaTable.getOIDColumn() == null) {
			throw new MidCoreException(41, MidCoreException.formatMessage(null, 41, new Object[]{metaTable.getKey()}));
		}

		String tableName = metaTable.getBindingDBTableName();
		String oid = metaTable.getOIDColumn().getBindingDBColumnName();
		ArrayList<String> updateColumnList = new ArrayList<String>(rowSize);
		ArrayList<String> insertColumnList = new ArrayList<String>(rowSize);
		ArrayList<Integer> updateColumnIndexes = new ArrayList<Integer>(rowSize);
		ArrayList<Integer> insertColumnIndexes = new ArrayList<Integer>(rowSize);

		HashSet<String> saveSet = null;
		HashSet<String> filterSet = null;
		// Save type 3 uses the field set as an allow-list and type 4 as a deny-list; system
		// control fields bypass both.
		if (tsfd != null) {
			if (tsfd.getSaveType() == 3) {
				saveSet = tsfd.getFieldKeySet();
			} else if (tsfd.getSaveType() == 4) {
				filterSet = tsfd.getFieldKeySet();
			}
		}

		DataTableMetaData tmd = dataTable.getMetaData();
		int[] dataTypeList = new int[rowSize];

		// A column is kept only if it maps to a persistent, non-ignored meta column, passes the
		// field filters and its column info grants write rights. Kept columns always join the
		// INSERT lists; only columns that are not system control fields join the UPDATE lists, so
		// those values are written on insert but never changed by update.
		for (int i = 0; i < rowSize; i++) {
			ColumnInfo ci = tmd.getColumnInfo(i);
			dataTypeList[i] = ((ColumnInfo) ci).getDataType();

			String key = ((ColumnInfo) ci).getColumnKey();
			MetaColumn mc = (MetaColumn) metaTable.get(key);
			if (mc == null) {
				continue;
			}
			if (!mc.isPersist()) {
				continue;
			}
			if (mc.isIgnoreSave()) {
				continue;
			}
			if (!mc.isSystemControlField() && saveSet != null && !saveSet.contains(key)) {
				continue;
			}
			if (!mc.isSystemControlField() && filterSet != null && filterSet.contains(key)) {
				continue;
			}
			if (!ci.isHasWriteRights()) {
				continue;
			}

			String columnName = ((MetaColumn) metaTable.get(key)).getBindingDBColumnName();
			insertColumnList.add(columnName);
			insertColumnIndexes.add(Integer.valueOf(i));
			if (!mc.isSystemControlField()) {
				updateColumnList.add(columnName);
				updateColumnIndexes.add(i);
			}
		}

		// Records bookmarks of deleted and updated rows only, so the history step revisits exactly
		// those rows; inserted rows are not recorded.
		ArrayList<Integer> savedBookmarkList = new ArrayList<Integer>();

		String historyInsertSQL = null;
		PreparedStatement hPstmt = null;
		PreparedStatement dPstmt = null;
		int dBatchCount = 0;
		PreparedStatement uPstmt = null;
		int uBatchCount = 0;
		PreparedStatement iPstmt = null;
		int iBatchCount = 0;
		String debugSQL = null;
		try {
			// Each statement is prepared on first use and then reused. Each batch runs every 100
			// rows, and the remainders run after the loop in delete, update, insert order.
			dataTable.beforeFirst();
			while (dataTable.next()) {
				int state = dataTable.getState();

				if (state == 3) {
					savedBookmarkList.add(Integer.valueOf(dataTable.getBookmark()));

					if (dPstmt == null) {
						debugSQL = DBUtil.getDeleteSQL(dbManager, tableName, oid);
						dPstmt = dbManager.preparedUpdateStatement(debugSQL);
					}
					// A delete binds only the row's OID, as parameter 1.
					dbManager.setParameter(dPstmt, 1, (Long) dataTable.getObject("OID"), 1010);

					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(debugSQL);
					}

					dPstmt.addBatch();
					dBatchCount++;
					if (dBatchCount == 100) {
						dPstmt.executeBatch();
						dBatchCount = 0;
					}
				} else if (state == 2) {
					savedBookmarkList.add(Integer.valueOf(dataTable.getBookmark()));

					if (uPstmt == null) {
						// The update SQL is built from the update columns, the VERID column name
						// and the OID column; below, the update columns bind in list order and the
						// OID binds at the next position.
						String veridPkName = metaTable.getVERIDColumn().getBindingDBColumnName();
						debugSQL = DBUtil.getUpdateSQL(dbManager, tableName, updateColumnList, veridPkName, oid);
						uPstmt = dbManager.preparedUpdateStatement(debugSQL);
					}

					int p = 1;

					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(debugSQL);
					}

					Object[] oldRowData = dataTable.impl_getRow();
					Iterator<Integer> iter = updateColumnIndexes.iterator();

					while (iter.hasNext()) {
						int i = ((Integer) iter.next()).intValue();
						Object vObj = oldRowData[i];

						dbManager.setParameter(uPstmt, p++, vObj, dataTypeList[i]);
					}

					dbManager.setParameter(uPstmt, p, (Long) dataTable.getObject("OID"), 1010);

					// After binding, the row's VERID is raised by one in memory, e.g. 3 becomes 4.
					int verid = TypeConvertor.toInteger(dataTable.getObject("VERID")).intValue();
					dataTable.setInt("VERID", Integer.valueOf(verid + 1));

					uPstmt.addBatch();
					uBatchCount++;
					if (uBatchCount == 100) {
						uPstmt.executeBatch();
						uBatchCount = 0;
					}
				} else if (state == 1) {
					// An insert binds every column in insertColumnIndexes in order, system control
					// fields included.
					int p = 1;

					if (iPstmt == null) {
						debugSQL = DBUtil.getInsertSQL(dbManager, tableName, insertColumnList);
						iPstmt = dbManager.preparedUpdateStatement(debugSQL);
					}

					if (SvrInfo.isNeedDebug()) {
						LogSvr.getInstance().debug(debugSQL);
					}

					Object[] newRowData = dataTable.impl_getRow();
					Iterator<Integer> iter = insertColumnIndexes.iterator();
					while (iter.hasNext()) {
						int i = ((Integer) iter.next()).intValue();
						Object vObj = newRowData[i];

						dbManager.setParameter(iPstmt, p++, vObj, dataTypeList[i]);
					}

					iPstmt.addBatch();
					iBatchCount++;
					if (iBatchCount == 100) {
						iPstmt.executeBatch();
						iBatchCount = 0;
					}
				}
			}

			if ((dPstmt != null) && (dBatchCount > 0)) {
				dPstmt.executeBatch();
			}
			if ((uPstmt != null) && (uBatchCount > 0)) {
				uPstmt.executeBatch();
			}
			if ((iPstmt != null) && (iBatchCount > 0)) {
				iPstmt.executeBatch();
			}

			// 存储历史版本
			MetaHistory metaHistory = this.metaDataObject.getHistory();
			// Each saved bookmark is revisited and its original values are bound for the history
			// insert. VERID is skipped in the column loop because two version values are appended
			// at the end: the row's original VERID and the VERID captured in the constructor. Each
			// history row runs as its own executeUpdate, not in a batch.
			if ((metaHistory != null) && (metaHistory.isSupport())) {
				Iterator<Integer> iter = savedBookmarkList.iterator();

				while (iter.hasNext()) {
					dataTable.setBookmark(((Integer) iter.next()).intValue());

					PSArgs args = new PSArgs();

					Iterator<Integer> inner = insertColumnIndexes.iterator();
					while (inner.hasNext()) {
						int i = ((Integer) inner.next()).intValue();

						if ("VERID".equalsIgnoreCase(dataTable.getMetaData().getColumnInfo(i).getColumnKey())) {
							continue;
						}

						Object vObj = dataTable.getOriginalObject(i);
						args.addArg(dataTable.getMetaData().getColumnInfo(i).getDataType(), vObj);
					}
					
					// VERID
					args.addArg(1001, dataTable.getOriginalObject("VERID"));
					//历史表的Version也要更新
					args.addArg(1001, this.VERID);

					if (hPstmt == null) {
						historyInsertSQL = DBUtil.getHistoryInsertSQL(dbManager, metaTable.getHistoryTableName(), insertColumnList);
						hPstmt = dbManager.preparedUpdateStatement(historyInsertSQL);
					}

					dbManager.executeUpdate(hPstmt, historyInsertSQL, args);
				}
			}
		} catch (Throwable throwable) {
			if (hPstmt != null) {
				hPstmt.close();
			}

			if (dPstmt != null) {
				dPstmt.close();
			}
			if (uPstmt != null) {
				uPstmt.close();
			}
			if (iPstmt != null) {
				iPstmt.close();
			}
			throw throwable;
		}

		if (hPstmt != null) {
			hPstmt.close();
		}

		if (dPstmt != null) {
			dPstmt.close();
		}
		if (uPstmt != null) {
			uPstmt.close();
		}
		if (iPstmt != null) {
			iPstmt.close();
		}
	}

	/**
	 * isVERID picks VERID, otherwise DVERID. The UPDATE is built with a null column list, the
	 * version column name and the OID column, and binds only dOID. Row 0's in-memory value is then
	 * raised by one, e.g. DVERID 7 becomes 8; a null dataTable skips that step, and a
	 * non-persistent table skips everything.
	 */
	final private static void saveMainTableVersionID(DataTable dataTable, MetaTable metaTable, IDBManager dbManager, long dOID, boolean isVERID) throws Throwable {
		if (!metaTable.isPersist()) {
			return;
		}
		String bindingOIDField = metaTable.getOIDColumn().getBindingDBColumnName();
		String verKey = isVERID ? "VERID" : "DVERID";
		String verColumnName = ((MetaColumn) metaTable.get(verKey)).getBindingDBColumnName();

		String updateQuery = DBUtil.getUpdateSQL(dbManager, metaTable.getBindingDBTableName(), (ArrayList<String>) null, verColumnName, bindingOIDField);
		PreparedStatement pstmt = null;
		try {
			pstmt = dbManager.preparedUpdateStatement(updateQuery);
			PSArgs args = new PSArgs();
			args.addLongArg(dOID);
			dbManager.executeUpdate(pstmt, updateQuery, args);
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}

		if (dataTable != null) {
			int verid = ((Integer) dataTable.getObject(0, verKey)).intValue();
			dataTable.setInt(0, verKey, Integer.valueOf(verid + 1));
		}
	}

}
