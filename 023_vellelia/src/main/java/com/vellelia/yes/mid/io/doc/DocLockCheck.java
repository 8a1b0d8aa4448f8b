/*
 * Locks a stored document's main-table row and confirms that the database still holds the same
 * version numbers as the in-memory document. checkAndLock returns early in several cases.
 * Otherwise it sets the row lock and reads VERID and DVERID by OID. It then compares them with the
 * document. For a single-version document (type 2) it skips the DVERID comparison and instead
 * checks each persisted table of mode 1 row by row through tableDataSyncCheck. A missing row or
 * any version mismatch throws MidCoreException code 15, formatted with the document state.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.io.doc.util.DocLockCheckUtil;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.TypeConvertor;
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
	 * 校验/锁定
	 * 
	 * @param locale
	 * @param doc
	 * @param metaDataObject
	 * @param dbManager
	 * @throws Throwable
	 */
	public static void checkAndLock(ILocale locale, Document doc, MetaDataObject metaDataObject, IDBManager dbManager) throws Throwable {
		// When the util reports individual checking, this method neither locks nor compares
		// anything.
		if (DocLockCheckUtil.getCheckIndividually()) {
			return;
		}
		// A document flagged new, or one whose data object has secondary type 8, returns here
		// unlocked and unchecked.
		if (doc.isNew()
			|| metaDataObject.getSecondaryType() == 8
			) {
			return;
		}
		MetaTable mainTable = metaDataObject.getMainTable();
		if (mainTable == null) {
			return;
		}
		// 数据库中如果该行已存在，锁定
		String orginalOIDColumn = mainTable.getOIDColumn().getBindingDBColumnName();
		// 锁定
		dbManager.setRowLock(mainTable.getBindingDBTableName(), orginalOIDColumn, doc.getOID());
		/*
		* 判断是否是单版本
		*/
		boolean isSingleVersion = (doc.getDocumentType()==2);
		// The order of this list is the column order of the query: index 1 is VERID and index 2 is
		// DVERID, as read back below.
		ArrayList<String> returnFieldList = new ArrayList<String>();
		returnFieldList.add(mainTable.getVERIDColumn().getBindingDBColumnName());
		returnFieldList.add(mainTable.getDVERIDColumn().getBindingDBColumnName());
		// The query filters on the OID column, so it has exactly one parameter, bound to the
		// document's OID.
		String combineSQL = DBUtil.getQuerySQL(dbManager, returnFieldList, mainTable, orginalOIDColumn);
		
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try {
			stmt = dbManager.preparedQueryStatement(combineSQL);
			stmt.setLong(1, doc.getOID());
			resultSet = stmt.executeQuery();
			if (resultSet.next()) {
				int db_verid = resultSet.getInt(1);
				int db_dverid = resultSet.getInt(2);
				// Example: document VERID 4 against stored VERID 5 throws code 15 even when the
				// DVERIDs match; DVERID is compared only when VERID matches and the document is
				// not single-version.
				if(doc.getVERID() != db_verid) {
					LogSvr.getInstance().debug("verid is different. doc is "+doc.getVERID()+" db is "+db_verid);
					throw new MidCoreException(15, MidCoreException.formatMessage(locale, 15, doc.getState()));
				}else if(!isSingleVersion && (doc.getDVERID() != db_dverid)) {
					LogSvr.getInstance().debug("dverid is different. doc is "+doc.getDVERID()+" db is "+db_dverid);
					throw new MidCoreException(15, MidCoreException.formatMessage(locale, 15, doc.getState()));
				}
			} else {
				// No stored row for the OID is reported with the same code 15 as a version
				// conflict.
				LogSvr.getInstance().debug("data miss, oid is "+doc.getOID());
				throw new MidCoreException(15, MidCoreException.formatMessage(locale, 15, doc.getState()));
			}
		} finally {
			// Closing in finally releases the cursor and statement even when a conflict exception
			// is thrown.
			if (resultSet != null) {
				resultSet.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		
		// 单版本校验 begin
		if (isSingleVersion) {
			for (Iterator<MetaTable> it = metaDataObject.getTableCollection().iterator(); it.hasNext();) {
				MetaTable metaTable = it.next();
				
				String tableKey = metaTable.getKey();
				/*
				* 子表verid校验
				*/
				if((metaTable.getTableMode() != 1) || !metaTable.isPersist() ){
					continue;
				}
				// doc.get may return null for a table with no data; tableDataSyncCheck treats that
				// as in sync.
				DataTable table = doc.get(tableKey);
				if (!tableDataSyncCheck(dbManager, table, metaTable)) {
					throw new MidCoreException(15, MidCoreException.formatMessage(locale, 15, doc.getState()));
				}
			} // for
		} // 单版本校验 end
	}

	/**
	 * Prepares one VERID-by-OID statement and reuses it for every row whose state is 3 or 2. It
	 * returns false at the first row whose stored VERID differs or whose stored row is missing,
	 * and true otherwise. It resets the table cursor with beforeFirst before every normal return.
	 */
	private static final boolean tableDataSyncCheck(IDBManager dbManager, DataTable table, MetaTable metaTable) throws Throwable {
		if (table == null) {
			
			return true;
		}
		PreparedStatement psmt = null;
		ResultSet rs = null;
		String oidKey = metaTable.getOIDColumn().getKey();
		String veridKey = metaTable.getVERIDColumn().getKey();
		ArrayList<String> returnColumnList = new ArrayList<String>();
		returnColumnList.add(metaTable.getVERIDColumn().getBindingDBColumnName());
		String combineSQL = DBUtil.getQuerySQL(dbManager, returnColumnList, metaTable, metaTable.getOIDColumn().getBindingDBColumnName());
		
		try {
			psmt = dbManager.preparedQueryStatement(combineSQL);
			table.beforeFirst();
			while (table.next()) {
				int state = table.getState();
				// Rows in any other state are never compared against the database.
				if (state != 3 && state != 2) {
					continue;
				}
				long oid = TypeConvertor.toLong(table.getObject(oidKey));
				// The VERID value is cast straight to Integer, while the OID goes through
				// TypeConvertor.
				int verid = (Integer) table.getObject(veridKey);
				PSArgs args = new PSArgs();
				args.addLongArg(oid);
				rs = dbManager.executeQuery(psmt, combineSQL, args);
				if (rs.next()) {
					int verid2 = rs.getInt(1);
					if (verid != verid2) {
						// Rewinding before the early return leaves the caller's cursor at the
						// start, as on the success path.
						table.beforeFirst();
						return false;
					}
				} else {
					table.beforeFirst();
					return false;
				}
				// Each row's result set is closed before the next execution; finally closes the
				// one still open if an exception interrupts the loop.
				rs.close();
			} // while
			table.beforeFirst();

		} finally {
			if (rs != null) {
				rs.close();
			}

			if (psmt != null) {
				psmt.close();
			}
		} // finally

		return true;
	}
}
