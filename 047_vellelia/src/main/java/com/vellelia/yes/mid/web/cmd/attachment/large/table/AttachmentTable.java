/*
 * Records and tracks large-file uploads in an attachment table described by a MetaTable.
 * insertData builds one new row from the upload details. It inserts that row only when asked to
 * use the default table or when this table is USER_Attachment. The other update methods then find
 * a row by its OID to record progress, completion, or a shortcut completion that reuses the path
 * of an earlier completed upload with the same MD5. queryData and queryOneFileData read rows back
 * by SOID or OID, and all database work goes through the context's IDBManager.
 */
package com.vellelia.yes.mid.web.cmd.attachment.large.table;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AttachmentTable {

	public static final String DEFAULT_TABLE = "USER_Attachment";

	private MetaTable metaTable = null;

	/**
	 * Shared by every instance; SimpleDateFormat is not thread-safe, so each use of it is wrapped
	 * in a synchronized block.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public AttachmentTable(MetaTable metaTable) {
		this.metaTable = metaTable;
	}

	public DataTable insertData(DefaultContext mContext, long soid, long poid, String fileName, String savePath,
			long uploadOperator, String client, String server, String fileStatus, String md5, long fileSize,
			long uploadSize, boolean storeInDefaultTable) throws Throwable {
		// With table mode 0 no row is built or stored, and the caller receives null.
		if (this.metaTable.getTableMode().intValue() == 0) {
			return null;
		}
		DataTable oneRow = DataTableUtil.newEmptyDataTable(this.metaTable);
		DocumentUtil.newRow(this.metaTable, oneRow);
		DataTableMetaData metaData = oneRow.getMetaData();
		// Each field is set only when the table's metadata has that column, so tables with fewer
		// columns still get a row.
		if (metaData.constains("Name")) {
			oneRow.setObject("Name", fileName);
		}
		if (metaData.constains("UploadOperator")) {
			oneRow.setObject("UploadOperator", Long.valueOf(uploadOperator));
		}
		if (metaData.constains("Path")) {
			oneRow.setObject("Path", savePath);
		}
		if (metaData.constains("UploadTime")) {
			// Formatting and then parsing drops the milliseconds: 10:15:30.789 is stored as
			// 10:15:30.000.
			synchronized (FORMAT) {
				String upload = FORMAT.format(new Date());
				oneRow.setObject("UploadTime", FORMAT.parse(upload));
			}
		}
		if (metaData.constains("FileMD5")) {
			oneRow.setObject("FileMD5", md5);
		}
		if (metaData.constains("UploadStatus")) {
			oneRow.setObject("UploadStatus", fileStatus);
		}
		metaData.constains("Schedule");
		if (metaData.constains("Server")) {
			oneRow.setObject("Server", server);
		}
		if (metaData.constains("Client")) {
			oneRow.setObject("Client", client);
		}
		if (metaData.constains("FileSize")) {
			oneRow.setObject("FileSize", Long.valueOf(fileSize));
		}
		if (metaData.constains("UploadSize")) {
			oneRow.setObject("UploadSize", Long.valueOf(uploadSize));
		}
		// A new OID is taken from the context even when the table has no OID column.
		Long oid = mContext.applyNewOID();
		if (metaData.constains("OID")) {
			oneRow.setObject("OID", oid);
		}
		if (metaData.constains("SOID")) {
			oneRow.setObject("SOID", Long.valueOf(soid));
		}
		if (metaData.constains("POID")) {
			oneRow.setObject("POID", Long.valueOf(poid));
		}
		IDBManager dbManager = mContext.getDBManager();
		// In any other case the built row is returned without being inserted.
		if ((storeInDefaultTable) || ("USER_Attachment".equals(this.metaTable.getKey()))) {
			List fieldList = new ArrayList();
			List valueList = new ArrayList();
			for (Iterator iter = this.metaTable.iterator(); iter.hasNext();) {
				MetaColumn metaColumn = (MetaColumn) iter.next();
				// Non-persistent and ignore-save columns are skipped. fieldList and valueList grow
				// together, so entry i of each describes the same column.
				if ((!metaColumn.isPersist()) || (metaColumn.isIgnoreSave())) {
					continue;
				}
				fieldList.add(metaColumn.getBindingDBColumnName());
				valueList.add(oneRow.getObject(metaColumn.getKey()));
			}
			dbManager.execPrepareUpdate(DBUtil.getInsertSQL(dbManager, this.metaTable.getKey(), fieldList), valueList
					.toArray());
		}
		return oneRow;
	}

	/**
	 * Checks this table and, when its key is not USER_Attachment (ignoring case), the default
	 * table too. The |= operator does not short-circuit, so the second lookup runs even after a
	 * hit. Returns true if either lookup found a completed upload with the same MD5.
	 */
	public boolean uploadAttachmentFlash(DefaultContext mContext, long oid, String fileMD5, long fileSize)
			throws Throwable {
		String key = this.metaTable.getKey();
		boolean exists = uploadflash(mContext, key, oid, fileMD5, fileSize);
		if (!DEFAULT_TABLE.equalsIgnoreCase(key)) {
			exists |= uploadflash(mContext, DEFAULT_TABLE, oid, fileMD5, fileSize);
		}
		return exists;
	}

	private boolean uploadflash(DefaultContext mContext, String tableKey, long oid, String fileMD5, long fileSize)
			throws Throwable {
		String key = this.metaTable.getKey();
		// This object's own table is queried by its bound database name; any other key is used
		// directly as the table name.
		String tableName = tableKey.equals(key) ? this.metaTable.getBindingDBTableName() : tableKey;

		IDBManager dbManager = mContext.getDBManager();

		List keys1 = new ArrayList();
		keys1.add("Path");

		List keys2 = new ArrayList();
		keys2.add("FileMD5");
		keys2.add("UploadStatus");
		// Builds a query that selects Path, filtered on FileMD5 and UploadStatus; the parameters
		// passed below follow the same order as keys2.
		String sql = DBUtil.getQuerySQL(dbManager, keys1, tableName, keys2);

		DataTable table = dbManager.execPrepareQuery(sql, new Object[] { fileMD5, "completed" });

		if (table.size() > 0) {
			// When several completed rows match, only the first row's path is used.
			table.first();
			String path = table.getString("Path");

			List fieldList = new ArrayList();
			fieldList.add("Path");
			fieldList.add("FileMD5");
			fieldList.add("FileSize");
			fieldList.add("UploadSize");
			fieldList.add("UploadStatus");

			// FileSize and UploadSize both receive fileSize, so the row reads as fully uploaded
			// with status flashcompleted; the last parameter fills the OID condition.
			dbManager.execPrepareUpdate(DBUtil.getUpdateSQL(dbManager, key, fieldList, "OID"), new Object[] { path,
					fileMD5, Long.valueOf(fileSize), Long.valueOf(fileSize), "flashcompleted", Long.valueOf(oid) });

			return true;
		}

		return false;
	}

	public void updateUploadProcess(DefaultContext mContext, long oid, String md5, String status, long uploadSize)
			throws Throwable {
		String key = this.metaTable.getKey();

		IDBManager dbManager = mContext.getDBManager();

		List fieldList = new ArrayList();
		fieldList.add("FileMD5");
		fieldList.add("UploadStatus");
		dbManager.execPrepareUpdate(DBUtil.getUpdateSQL(dbManager, key, fieldList, "OID"), new Object[] { md5, status,
				Long.valueOf(oid) });

		// UploadSize is added to rather than replaced: a row at 1000 that receives a 512-byte
		// chunk ends at 1512.
		dbManager.execUpdate("update " + key + " set UploadSize=UploadSize+" + uploadSize + " where oid=" + oid);
	}

	/**
	 * Unlike updateUploadProcess, this sets UploadSize to the given value instead of adding to it.
	 */
	public void completeUpload(DefaultContext mContext, long oid, String md5, String status, long uploadSize)
			throws Throwable {
		String key = this.metaTable.getKey();

		IDBManager dbManager = mContext.getDBManager();

		List fieldList = new ArrayList();
		fieldList.add("FileMD5");
		fieldList.add("UploadStatus");
		fieldList.add("UploadSize");
		dbManager.execPrepareUpdate(DBUtil.getUpdateSQL(dbManager, key, fieldList, "OID"), new Object[] { md5, status,
				Long.valueOf(uploadSize), Long.valueOf(oid) });
	}

	/**
	 * Returns every row whose SOID matches, which may be none.
	 */
	public DataTable queryData(DefaultContext mContext, long soid) throws Throwable {
		String key = this.metaTable.getKey();

		IDBManager dbManager = mContext.getDBManager();

		return dbManager.execQuery("select * from " + key + " where soid=" + soid);
	}

	public DataTable queryOneFileData(DefaultContext mContext, long oid) throws Throwable {
		String key = this.metaTable.getKey();

		IDBManager dbManager = mContext.getDBManager();

		return dbManager.execQuery("select * from " + key + " where oid=" + oid);
	}

	/**
	 * Reads the JVM's java.io.tmpdir system property.
	 */
	public static String getTempFilePath() {
		return System.getProperty("java.io.tmpdir");
	}
}
