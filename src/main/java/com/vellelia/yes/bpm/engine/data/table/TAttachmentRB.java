/*
 * Mirrors TAttachment on the BPM_AttachmentInfoRB table, as a RollBackTable that pairs RAttachment
 * rows with TAttachment. Select, delete and delete-all address rows by InstanceID, with
 * AttachmentKey added for a single-row delete. The escaped names and column layout are the same as
 * in the main table, and insert arguments follow the seven insert columns in order.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RAttachment;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TAttachmentRB extends RollBackTable<RAttachment, TAttachment> {

	public TAttachmentRB(Long instanceID, OIDRef OID) {
		super(instanceID, OID);

	}

	@Override
	public String getDeleteSql(IDBManager dbManager) {
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ").append(dbManager.keyWordEscape("BPM_AttachmentInfoRB")).append("  where ")
				.append(dbManager.keyWordEscape("InstanceID")).append("=?  and ")
				.append(dbManager.keyWordEscape("AttachmentKey")).append("=?");

		return sql.toString();
	}

	@Override
	public String getInsertSql(IDBManager dbManager) {
		StringBuilder sql = new StringBuilder();
		// The column list and order match the TAttachment insert, so an RAttachment is written to
		// either table with the same argument sequence.
		sql.append("insert into ").append(dbManager.keyWordEscape("BPM_AttachmentInfoRB")).append(" (")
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
	public String getDataSourceSql(IDBManager dbManager) {
		return "select * from  " + dbManager.keyWordEscape("BPM_AttachmentInfoRB") + " where "
				+ dbManager.keyWordEscape("InstanceID") + "=?";
	}

	@Override
	protected String getDeleteAllSql(IDBManager dbManager) {

		StringBuilder sql = new StringBuilder();
		sql.append("delete from ").append(dbManager.keyWordEscape("BPM_AttachmentInfoRB")).append("  where ")
				.append(dbManager.keyWordEscape("InstanceID")).append("=?");

		return sql.toString();
	}

	@Override
	public RAttachment createNormalEmptyRow() {
		return new RAttachment(this.instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RAttachment row) throws Throwable {
		PSArgs args = new PSArgs();
		// Argument order follows the WHERE clause: first the instance condition from SqlHelper,
		// then AttachmentKey.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, this.instanceID, OID, args);
		args.addStringArg(row.getAttachmentKey());
		return args;
	}

	


	@Override
	public QueryArguments getInsertPSArgs(RAttachment row) throws Throwable {
		PSArgs args = new PSArgs();
		// The values follow the seven insert columns, from InstanceID through AssistTransactionID.
		// instanceID comes from the table and every other value from the row being written.
		args.addLongArg(this.instanceID);
		// OID comes from the row being copied, as in TAttachment.
		args.addLongArg(row.getOID());
		args.addStringArg(row.getAttachmentKey());
		args.addStringArg(row.getAttachmentInfo());
		args.addStringArg(row.getAttachmentPara());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}

}
