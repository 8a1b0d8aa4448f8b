/*
 * Caches the attachment rows of one process instance and maps them to the BPM_AttachmentInfo
 * table, passing each table and column name through dbManager.keyWordEscape. BPMTable runs the
 * select, update, delete and delete-all SQL through SqlHelper.dealBPMWhereSql with the shared OID.
 * The matching argument builders add the instance condition with
 * SqlHelper.dealInstanceID2ConditionArge, so their arguments must stay in placeholder order.
 * Insert SQL is prepared as written, so getInsertPSArgs adds instanceID itself. updateInfo finds,
 * loads or creates the row for one attachment key and sets its values.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RAttachment;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TAttachment extends BPMTable<RAttachment> {

	public TAttachment(Long instanceID, OIDRef OID) {
		super(instanceID, OID);
	}

	@Override
	public String getDataSourceSql(IDBManager dbManager) {
		return "select * from  " + dbManager.keyWordEscape("BPM_AttachmentInfo") + " where "
				+ dbManager.keyWordEscape("InstanceID") + "=?";
	}

	@Override
	public String getInsertSql(IDBManager dbManager) {
		StringBuilder sql = new StringBuilder();
		// Seven columns take seven placeholders, and getInsertPSArgs must add its values in this
		// same column order.
		sql.append("insert into ").append(dbManager.keyWordEscape("BPM_AttachmentInfo")).append(" (")
				.append(dbManager.keyWordEscape("InstanceID")).append(",")
				.append(dbManager.keyWordEscape("OID")).append(",")
				.append(dbManager.keyWordEscape("AttachmentKey")).append(",")
				.append(dbManager.keyWordEscape("AttachmentInfo")).append(",")
				.append(dbManager.keyWordEscape("AttachmentPara")).append(",")
				.append(dbManager.keyWordEscape("TransactionID")).append(",")
				.append(dbManager.keyWordEscape("AssistTransactionID")).append(")").append(" values(?,?,?,?,?,?,?)");

		return sql.toString();
	}

	@Override
	public String getDeleteSql(IDBManager dbManager) {
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ").append(dbManager.keyWordEscape("BPM_AttachmentInfo")).append("  where ")
				.append(dbManager.keyWordEscape("InstanceID")).append("=?  and ")
				.append(dbManager.keyWordEscape("AttachmentKey")).append("=?");

		return sql.toString();
	}

	@Override
	public String getUpdateSql(IDBManager dbManager) {

		StringBuilder sql = new StringBuilder();

		// Only OID, AttachmentInfo, AttachmentPara and TransactionID change on update;
		// AssistTransactionID is written only by insert.
		sql.append("update ").append(dbManager.keyWordEscape("BPM_AttachmentInfo")).append(" set ")
				.append(dbManager.keyWordEscape("OID")).append("=?,")
				.append(dbManager.keyWordEscape("AttachmentInfo")).append("=?,")
				.append(dbManager.keyWordEscape("AttachmentPara")).append("=?,")
				.append(dbManager.keyWordEscape("TransactionID")).append("=? ").append(" where ")
				.append(dbManager.keyWordEscape("InstanceID")).append("=? and ")
				.append(dbManager.keyWordEscape("AttachmentKey")).append("=?");

		return sql.toString();
	}

	@Override
	protected String getDeleteAllSql(IDBManager dbManager) {
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ").append(dbManager.keyWordEscape("BPM_AttachmentInfo")).append("  where ")
				.append(dbManager.keyWordEscape("InstanceID")).append("=?");

		return sql.toString();
	}

	@Override
	public RAttachment createEmptyRow() {
		return new RAttachment(this.instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RAttachment row) throws Throwable {
		// Argument order follows the WHERE clause: first the instance condition from SqlHelper,
		// then AttachmentKey.
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, OID, args);
		args.addStringArg(row.getAttachmentKey());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RAttachment row) throws Throwable {
		// The SET values come first in column order, then the WHERE values, giving OID, info,
		// para, transactionID, the instance condition, then the key.
		PSArgs args = new PSArgs();
		args.addLongArg(row.getOID());
		args.addStringArg(row.getAttachmentInfo());
		args.addStringArg(row.getAttachmentPara());
		args.addIntArg(row.getTransactionID());
		SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, OID, args);
		args.addStringArg(row.getAttachmentKey());
		return args;
	}
	

	@Override
	public QueryArguments getInsertPSArgs(RAttachment row) throws Throwable {
		PSArgs args = new PSArgs();
		// The values follow the seven insert columns, from InstanceID through AssistTransactionID.
		// instanceID comes from the table and the rest from the row.
		args.addLongArg(this.instanceID);
		// Insert writes row.getOID(), as update does.
		args.addLongArg(row.getOID());
		args.addStringArg(row.getAttachmentKey());
		args.addStringArg(row.getAttachmentInfo());
		args.addStringArg(row.getAttachmentPara());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}

	/**
	 * Looks up the cached row keyed by instanceID then inlineId, and on a miss loads the table
	 * from the database and tries once more. If inlineId is in neither the cache nor the database,
	 * a new row is created with that key and added, with TransactionID left at RAttachment's
	 * default.
	 */
	public void updateInfo(String inlineId, Long OID, String info, String para, IDBManager dbManager) throws Throwable {
		RowKey key = new RowKey();
		key.put(this.instanceID);
		key.put(inlineId);
		RAttachment result = getRow(key);
		if (result == null) {
			load(dbManager);
			result = getRow(key);
		}

		if (result != null) {
			result.setOID(OID);
			result.setAttachmentInfo(info);
			result.setAttachmentPara(para);
		} else {
			result = new RAttachment(this.instanceID);
			result.setAttachmentKey(inlineId);
			result.setOID(OID);
			result.setAttachmentInfo(info);
			result.setAttachmentPara(para);
			addRow(result);
		}
	}
}
