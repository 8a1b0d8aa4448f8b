/*
 * Detects concurrent edits before a save. For an existing document it requests a row lock on the
 * main record, reads that record's VERID and DVERID, and throws DATA_OVERTIME on any mismatch with
 * the document. For document type 2 only VERID is compared on the main table; then each persistent
 * table with table mode 1 has every row in state 2 or 3 checked against the VERID stored in its
 * own database row. New documents and data objects of secondary type 8 are not checked.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class DocLockCheck {
	
	/**
	 * 检查VERID是否相同，并锁住当前记录。
	 */
	public static void checkAndLock(ILocale locale, Document doc, MetaDataObject dataObj, IDBManager dbManager) throws Throwable {
		
		if (doc.isNew() || dataObj.getSecondaryType() == 8) {
			return;
		}

		// 得到主表
		MetaTable mainTable = dataObj.getMainTable();
		if (mainTable == null) {
			return;
		}
				
		String oidPrimaryKey = mainTable.getOIDColumn().getBindingDBColumnName();
		// The lock is requested first, and the version query below runs after it.
		dbManager.setRowLock(mainTable.getBindingDBTableName(), oidPrimaryKey, doc.getOID());

		// 检验并发异常
		boolean isVirtualXMLDoc = (doc.getDocumentType() == 2);

		ArrayList<String> columnList = new ArrayList<String>();
		columnList.add(mainTable.getVERIDColumn().getBindingDBColumnName());
		columnList.add(mainTable.getDVERIDColumn().getBindingDBColumnName());
		
		String querySQL = DBUtil.getQuerySQL(dbManager, columnList, mainTable.getBindingDBTableName(), mainTable.getOIDColumn().getBindingDBColumnName());
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = dbManager.preparedQueryStatement(querySQL);
			pstmt.setLong(1, doc.getOID());
			rs = pstmt.executeQuery();
			// No row for the OID gets the same DATA_OVERTIME error as a version mismatch, with the
			// document state as the message argument.
			if (!rs.next()) { // 数据丢失
				LogSvr.getInstance().debug("data miss, oid is " + doc.getOID());
				throw new MidCoreException(MidCoreException.DATA_OVERTIME, MidCoreException.formatMessage(locale, MidCoreException.DATA_OVERTIME, new Object[]{doc.getState()}));
			}
			int verID = rs.getInt(1);
			int dVerID = rs.getInt(2);
			if (doc.getVERID() != verID) {
				LogSvr.getInstance().debug("verid is different. doc is " + doc.getVERID() + " db is " + verID);
				throw new MidCoreException(MidCoreException.DATA_OVERTIME, MidCoreException.formatMessage(locale, MidCoreException.DATA_OVERTIME, new Object[]{doc.getState()}));
			}
			// DVERID is compared only when the document is not type 2.
			if (!isVirtualXMLDoc) {
				if (doc.getDVERID() != dVerID) {
					LogSvr.getInstance().debug("dverid is different. doc is " + doc.getDVERID() + " db is " + dVerID);
					throw new MidCoreException(MidCoreException.DATA_OVERTIME, MidCoreException.formatMessage(locale, MidCoreException.DATA_OVERTIME, new Object[]{doc.getState()}));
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
		// 平表检查
		if (isVirtualXMLDoc) {
			Iterator<MetaTable> iter = dataObj.getTableCollection().iterator();
			while (iter.hasNext()) {
				MetaTable metaTable = iter.next();
				String tableKey = metaTable.getKey();
				if (metaTable.getTableMode() != 1 || !metaTable.isPersist()) {
					continue;
				}
				if (!tableDataSyncCheck(dbManager, doc.get(tableKey), metaTable)) {
					throw new MidCoreException(MidCoreException.DATA_OVERTIME, MidCoreException.formatMessage(locale, MidCoreException.DATA_OVERTIME, new Object[]{doc.getState()}));
				}
			}
		}
	}

	/**
	 * 检查DataTable中VERID是否相同
	 */
	final private static boolean tableDataSyncCheck(IDBManager dbManager, DataTable dataTable, MetaTable metaTable) throws Throwable {
		// A table missing from the document passes.
		if (dataTable == null) {
			return true;
		}
		// The OID and VERID are read from the data table by column key, while the query uses the
		// bound DB column names.
		String oidPrimaryKey = metaTable.getOIDColumn().getKey();
		String veridKey = metaTable.getVERIDColumn().getKey();

		ArrayList<String> columnList = new ArrayList<String>();
		columnList.add(metaTable.getVERIDColumn().getBindingDBColumnName());
		String query = DBUtil.getQuerySQL(dbManager, columnList, metaTable.getBindingDBTableName(), metaTable.getOIDColumn().getBindingDBColumnName());
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = dbManager.preparedQueryStatement(query);
			dataTable.beforeFirst();
			// One prepared query is reused for each row in state 2 or 3. A missing DB row or a
			// different VERID returns false at once, e.g. row VERID 4 against DB VERID 5 fails.
			while (dataTable.next()) {
				int state = dataTable.getState();
				if (state == 3 || state == 2) {
					long oid = ((Long) dataTable.getObject(oidPrimaryKey)).longValue();
					int verid = ((Integer) dataTable.getObject(veridKey)).intValue();
					PSArgs args = new PSArgs();
					args.addLongArg(oid);
					rs = dbManager.executeQuery(pstmt, query, args);
					if (!rs.next() || verid != rs.getInt(1)) {
						// The cursor is reset before returning false and after a full pass, so
						// later code iterating the table starts from the top.
						dataTable.beforeFirst();
						return false;
					}
					// Each result set is closed before the next row's query; the finally block
					// closes the one still open when a check fails.
					rs.close();
					rs = null;
				}
			}
			dataTable.beforeFirst();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}

		return true;
	}
}
