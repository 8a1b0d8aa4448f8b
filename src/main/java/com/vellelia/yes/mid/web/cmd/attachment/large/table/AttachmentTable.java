/*
 * Reads and writes rows of the attachment table described by a MetaTable, to track chunked
 * large-file uploads. insertData creates a row with a fresh OID from the upload details.
 * updateUploadProcess and completeUpload record progress and final status. uploadAttachmentFlash
 * points a row at the path of an already completed upload with the same MD5. The query methods
 * return all columns of the rows for an SOID or for one OID.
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

	/**
	 * SimpleDateFormat is not thread-safe on its own, so insertData synchronizes on this shared
	 * instance around each use.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private MetaTable metaTable = null;

	public AttachmentTable(MetaTable table) {
		this.metaTable = table;
	}

	/**
	 * Builds a one-row DataTable and sets each supplied value only where the table's metadata
	 * defines that column, assigning a fresh OID. The row is written to the database only when
	 * isNeedForce is true or the table key is USER_Attachment; otherwise the caller receives the
	 * row unsaved. If the table mode is 0, the method returns null and inserts nothing.
	 */
	public DataTable insertData(DefaultContext context, long soid, long poid, String filename, String path,
			long uploadOperator, String client, String server, String FlashStatus, String md5, long fileSize,
			long uploadSize, boolean isNeedForce) throws Throwable {
		if (this.metaTable.getTableMode() == 0) {
			return null;
		}
		MetaTable table = this.metaTable;
		DataTable dataTable = DataTableUtil.newEmptyDataTable(table);

		DocumentUtil.newRow(table, dataTable);

		DataTableMetaData metaData = dataTable.getMetaData();
		if (metaData.constains("Name")) {
			dataTable.setObject("Name", filename);
		}
		if (metaData.constains("UploadOperator")) {
			dataTable.setObject("UploadOperator", uploadOperator);
		}
		if (metaData.constains("Path")) {
			dataTable.setObject("Path", path);
		}
		if (metaData.constains("UploadTime")) {
			// Formatting and then parsing back drops the milliseconds, so the stored upload time
			// holds whole seconds.
			synchronized (FORMAT) {
				String dateTime = FORMAT.format(new Date());
				Date createDatetime = FORMAT.parse(dateTime);
				dataTable.setObject("UploadTime", createDatetime);
			}
		}
		if (metaData.constains("FileMD5")) {
			dataTable.setObject("FileMD5", md5);
		}
		if (metaData.constains("UploadStatus")) {
			dataTable.setObject("UploadStatus", FlashStatus);
		}
		if (metaData.constains("Schedule")) {
		}
		if (metaData.constains("Server")) {
			dataTable.setObject("Server", server);
		}
		if (metaData.constains("Client")) {
			dataTable.setObject("Client", client);
		}
		if (metaData.constains("FileSize")) {
			dataTable.setObject("FileSize", fileSize);
		}
		if (metaData.constains("UploadSize")) {
			dataTable.setObject("UploadSize", uploadSize);
		}
		Long noid = context.applyNewOID();

		if (metaData.constains("OID")) {
			dataTable.setObject("OID", noid);
		}
		if (metaData.constains("SOID")) {
			dataTable.setObject("SOID", soid);
		}
		if (metaData.constains("POID")) {
			dataTable.setObject("POID", poid);
		}
		IDBManager dbManager = context.getDBManager();
		// Leaves out columns that are not persisted or are marked to be ignored on save. Values
		// are read from the row by column key and inserted under the bound database column name,
		// in the table's column order.
		if (isNeedForce || DEFAULT_TABLE.equals(this.metaTable.getKey())) {
			List<String> colList = new ArrayList();
			List<Object> valueList = new ArrayList();
			Iterator iter = table.iterator();
			while (iter.hasNext()) {
				MetaColumn column = (MetaColumn) iter.next();
				if ((!column.isPersist()) || (column.isIgnoreSave())) {
					continue;
				}
				colList.add(column.getBindingDBColumnName());
				Object value = dataTable.getObject(column.getKey());
				valueList.add(value);
			}

			String sql = DBUtil.getInsertSQL(dbManager, table.getKey(), colList);
			dbManager.execPrepareUpdate(sql, valueList.toArray());
		}

		return dataTable;
	}

	/**
	 * Tries this object's table first. When its key is not USER_Attachment, compared
	 * case-insensitively, it also tries the default table. The result is true if either lookup
	 * found a completed file with the same MD5, and in both cases any update goes to the row with
	 * this OID in this object's table.
	 */
	public boolean uploadAttachmentFlash(DefaultContext context, long oid, String md5, long fileSize) throws Throwable {
		String key = this.metaTable.getKey();
		boolean b = uploadflash(context, key, oid, md5, fileSize);
		if (!DEFAULT_TABLE.equalsIgnoreCase(key)) {
			b |= uploadflash(context, DEFAULT_TABLE, oid, md5, fileSize);
		}
		return b;
	}

	private boolean uploadflash(DefaultContext context, String key, long oid, String md5, long fileSize)
			throws Throwable {
		// This object's table is searched through its bound database name, while any other key is
		// used directly as the table name. key is then reset so that the update targets this
		// object's table.
		String tableName = key.equals(this.metaTable.getKey()) ? this.metaTable.getBindingDBTableName() : key;
		key = this.metaTable.getKey();
		IDBManager dbManager = context.getDBManager();
		ArrayList<String> toQuery = new ArrayList<String>();
		toQuery.add("Path");
		ArrayList<String> constraints = new ArrayList<String>();
		constraints.add("FileMD5");
		constraints.add("UploadStatus");
		String sql = DBUtil.getQuerySQL(dbManager, toQuery, tableName, constraints);
		// Parameters follow the order of the constraints list: md5 first, then the status
		// "completed". The first matching row supplies the path.
		DataTable dt = dbManager.execPrepareQuery(sql, new Object[] { md5, "completed" });
		if (dt.size() > 0) {
			dt.first();
			String path = dt.getString("Path");
			ArrayList<String> updateList = new ArrayList<String>();
			updateList.add("Path");
			updateList.add("FileMD5");
			updateList.add("FileSize");
			updateList.add("UploadSize");
			updateList.add("UploadStatus");
			sql = DBUtil.getUpdateSQL(dbManager, key, updateList, "OID");
			// Marks the row flashcompleted and sets FileSize and UploadSize both to the full size.
			// For example, fileSize 1048576 writes 1048576 to both columns.
			dbManager.execPrepareUpdate(sql, new Object[] { path, md5, Long.valueOf(fileSize), Long.valueOf(fileSize),
					"flashcompleted", Long.valueOf(oid) });
			return true;
		}
		return false;
	}

	/**
	 * First sets the MD5 and status by OID, then adds fileSize to UploadSize in a separate
	 * statement, so repeated calls accumulate. Two chunks of 4096 and 2048 bytes raise UploadSize
	 * by 6144.
	 */
	public void updateUploadProcess(DefaultContext context, long oid, String md5, String uploadStatus, long fileSize)
			throws Throwable {
		String key = this.metaTable.getKey();
		IDBManager dbManager = context.getDBManager();
		ArrayList<String> constraints = new ArrayList<String>();
		constraints.add("FileMD5");
		constraints.add("UploadStatus");
		String sql = DBUtil.getUpdateSQL(dbManager, key, constraints, "OID");
		dbManager.execPrepareUpdate(sql, new Object[] { md5, uploadStatus, Long.valueOf(oid) });
		sql = new StringBuilder().append("update ").append(key).append(" set UploadSize=UploadSize+").append(fileSize)
				.append(" where oid=").append(oid).toString();
		dbManager.execUpdate(sql);
	}

	/**
	 * Unlike updateUploadProcess, this sets UploadSize to fileSize outright instead of adding to
	 * it.
	 */
	public void completeUpload(DefaultContext context, long oid, String md5, String uploadStatus, long fileSize)
			throws Throwable {
		String key = this.metaTable.getKey();
		IDBManager dbManager = context.getDBManager();
		ArrayList<String> constraints = new ArrayList<String>();
		constraints.add("FileMD5");
		constraints.add("UploadStatus");
		constraints.add("UploadSize");
		String sql = DBUtil.getUpdateSQL(dbManager, key, constraints, "OID");
		dbManager.execPrepareUpdate(sql, new Object[] { md5, uploadStatus, Long.valueOf(fileSize), Long.valueOf(oid) });
	}

	/**
	 * Returns every column of all rows whose SOID equals soid, using the table key as the table
	 * name.
	 */
	public DataTable queryData(DefaultContext context, long soid) throws Throwable {
		String key = this.metaTable.getKey();
		IDBManager dbManager = context.getDBManager();
		String querySQL = new StringBuilder().append("select * from ").append(key).append(" where soid=").append(soid)
				.toString();
		DataTable dataTable = dbManager.execQuery(querySQL);
		return dataTable;
	}

	public DataTable queryOneFileData(DefaultContext context, long oid) throws Throwable {
		String key = this.metaTable.getKey();
		IDBManager dbManager = context.getDBManager();
		String querySQL = new StringBuilder().append("select * from ").append(key).append(" where oid=").append(oid)
				.toString();
		DataTable dataTable = dbManager.execQuery(querySQL);
		return dataTable;
	}

	/**
	 * Returns the JVM's temporary directory from the java.io.tmpdir system property.
	 */
	public static String getTempFilePath() {
		return System.getProperty("java.io.tmpdir");
	}
}
