/*
 * Maps the BPM_Transaction table of one process instance, where each row records a workitem's
 * transaction with its operator, a revoke flag, a field key and value, and a status value. The
 * BPMTable base uses the SQL strings and argument builders here to load, insert and delete rows.
 * The lookup and rollback methods scan the loaded rowList. rollbackToWorkitem restores field and
 * status values and returns a transaction ID, which a caller can pass to deleteData to flag that
 * transaction and every later one as deleted.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.connection.IDBManager;

//事务处理
public class TTransaction extends BPMTable<RTransaction> {

	/**
	 * Rows come back newest first. If rowList keeps this order, the workitem lookups below find
	 * that workitem's highest transactionID.
	 */
	private static final String Source = "select * from  BPM_Transaction where instanceID=? order by transactionID desc";
	private static final String Delete = "delete from BPM_Transaction where instanceID=? and transactionID=?";
	/**
	 * The nine placeholders must stay in the same order as the arguments added in getInsertPSArgs.
	 */
	private static final String Insert = "insert into  BPM_Transaction  (instanceID,OID,workitemID,transactionID,operatorID,workitemRevoke,fieldKey,fieldValue,statusValue) values(?,?,?,?,?,?,?,?,?)";
	private static final String DeleteAll = "delete from BPM_Transaction  where instanceID=?";

	public TTransaction(Long instanceID, OIDRef OID) {
		super(instanceID, OID);
	}

	@Override
	public String getDataSourceSql() {
		return Source;
	}

	@Override
	public String getDeleteSql() {
		return Delete;
	}

	@Override
	public String getInsertSql() {
		return Insert;
	}

	@Override
	protected String getDeleteAllSql() {
		return DeleteAll;
	}

	@Override
	public RTransaction createEmptyRow() {
		return new RTransaction(instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RTransaction row) throws Throwable {
		PSArgs args = new PSArgs();
		// SqlHelper adds the instance condition first, matching "instanceID=?", and the
		// transaction ID then fills the second placeholder.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addIntArg(row.getTransactionID());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RTransaction row) throws Throwable {
		// No update arguments are built, because transaction rows are only inserted or deleted.
		return null;
	}

	@Override
	public QueryArguments getInsertPSArgs(RTransaction row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getTransactionID());
		args.addLongArg(row.getOperatorID());
		// The boolean revoke flag is stored as the integer 1 or 0.
		args.addIntArg(row.isworkitemRevoke() ? 1 : 0);
		args.addStringArg(row.getFieldKey());
		args.addStringArg(row.getFieldValue());
		args.addIntArg(row.getStatusValue());
		return args;
	}

	public Integer getTransactionIDByWorkitemID(Long workitemID) {
		for (RTransaction row : rowList) {
			if (row.getWorkitemID().equals(workitemID)) {
				return row.getTransactionID();
			}
		}
		// -1 means no loaded row belongs to this workitem.
		return -1;
	}

	// Restores field and status values recorded from the workitem's transaction onwards;
	// when checkRevoke is set, every later transaction must be a revocable one by the current user.
	public int rollbackToWorkitem(BPMContext bpmContext, Long workitemID, Boolean checkRevoke) throws Throwable {
		// -1 marks "not found" for both values, and the check below relies on it.
		int transactionID = -1;
		Integer statusValue = -1;
		for (RTransaction row : rowList) {
			if (row.getWorkitemID().equals(workitemID)) {
				transactionID = row.getTransactionID();
				statusValue = row.getStatusValue();
				break;
			}
		}
		// A workitem that has no recorded transaction cannot be rolled back, so error 17 is
		// raised.
		if (transactionID < 0) {
			throw BPMError.getBPMError(bpmContext.getEnv(), 17,
					new Object[] {});
		}
		// Example: if the workitem's transaction is 5 and rows 5, 6 and 7 exist, all three must
		// carry the revoke flag and be operated by the current user, or error 17 is raised.
		if (checkRevoke) {
			long userID = bpmContext.getEnv().getUserID();
			for (RTransaction row : rowList) {
				if (row.getTransactionID() >= transactionID) {
					if (!(row.isworkitemRevoke() && row.getOperatorID() == userID)) {
						throw BPMError.getBPMError(bpmContext.getEnv(), 17,
								new Object[] {});
					}
				}
			}
		}
		// If rows are in descending order, values are applied 7, 6, then 5. The value recorded at
		// the workitem's own transaction is applied last for a shared field key, so it is the one
		// that remains.
		for (RTransaction row : rowList) {
			if (row.getTransactionID() >= transactionID) {
				StatusUtil.changeFieldValue(bpmContext, row.getFieldKey(), row.getFieldValue());
			}
		}
		// A negative recorded status leaves the current status unchanged.
		if (statusValue >= 0) {
			StatusUtil.changeStatusValue(bpmContext, statusValue);
		}
		return transactionID;
	}

	public Integer getStatusByWorkitemID(Long parentWorkitemID) {
		for (RTransaction row : rowList) {
			if (row.getWorkitemID().equals(parentWorkitemID)) {
				return row.getStatusValue();
			}
		}
		return -1;
	}

	public void deleteData(int transactionID) {
		for (RTransaction row : rowList) {
			// Example: deleteData(5) flags rows 5, 6 and 7 and leaves 4 and earlier untouched.
			if (row.getTransactionID() >= transactionID) {
				row.setDeleted();
			}
		}
	}
}
