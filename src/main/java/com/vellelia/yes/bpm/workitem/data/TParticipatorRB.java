/*
 * Maps participant rows of the rollback table WF_ParticipatorRB to and from RParticipator objects
 * for the RollBackTable base. Delete and Select go through SqlHelper.dealWorkItemWhereSql with the
 * held OIDRef. Their arguments come from SqlHelper.dealWorkItem2ConditionArgs with that same
 * OIDRef, so each statement and its argument list must be built while the OIDRef is in the same
 * state. Insert is used unchanged. loadData adds rows per work item and can fill an empty OIDRef,
 * which changes how statements built afterwards look.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.workitem.data.rollback.RollBackTable;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.TreeSet;

/**
 * Rollback copies of work item participants in WF_ParticipatorRB, sharing one OIDRef with the
 * matching work item table.
 */
public class TParticipatorRB extends RollBackTable<RParticipator, ParticipatorTable> {

	/**
	 * The text is never prepared as is: createDeletePreparedStatement first passes it through
	 * SqlHelper, and the base placeholders keep the order workItemID, OperatorID, transactionID.
	 */
	private static final String Delete = "delete  from  WF_ParticipatorRB where workItemID=? and OperatorID=? and transactionID=?";
	
	/**
	 * Prepared unchanged; the nine placeholders are filled by getInsertPSArgs in column order, so
	 * a column added here needs an argument at the same position.
	 */
	private static final String Insert = "insert into  WF_ParticipatorRB  (workItemID,OperatorID,OID,SrcOperatorID,delegateID"
			+ ",transactionID,assistTransactionID,Visible,CreateTime)" + " values(?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Every column is selected, which lets loadData read OID from the result by name.
	 */
	private static final String Select = "select * from WF_ParticipatorRB where workItemID=?";

	/**
	 * Kept by reference from the constructor and read each time a statement or argument list is
	 * built; loadData may set it.
	 */
	private OIDRef OID;
	public TParticipatorRB(OIDRef oid) {
		this.OID = oid;
	}

	@Override
	public RParticipator createNormalEmptyRow() {
		return new RParticipator();
	}

	/**
	 * Arguments follow the Delete SQL: workItemID, OID when added by SqlHelper, OperatorID,
	 * transactionID.
	 */
	@Override
	public PSArgs getDeletePSArgs(IDBManager dbManager,RParticipator obj) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, obj.getWorkitemID(), OID, args);
		args.addLongArg(obj.getOperatorID());
		args.addIntArg(obj.getTransactionID());
		return args;
	}

	/**
	 * Nine values in the column order of Insert; OID is always written, here from the shared
	 * OIDRef.
	 */
	@Override
	public PSArgs getInsertPSArgs(RParticipator row) throws Throwable {
		PSArgs insertArgs = new PSArgs();
		insertArgs.addLongArg(row.getWorkitemID());
		insertArgs.addLongArg(row.getOperatorID());
		insertArgs.addLongArg(OID.get());
		insertArgs.addLongArg(row.getSrcOperatorID());
		insertArgs.addLongArg(row.getDelegateID());
		insertArgs.addIntArg(row.getTransactionID());
		insertArgs.addIntArg(row.getAssistTransactionID());
		insertArgs.addIntArg(row.getVisible());
		insertArgs.addTimestampArg(row.getCreateTime());
		return insertArgs;
	}

	/**
	 * The TreeSet iterates in ascending order, so with an empty OIDRef the lowest work item ID
	 * that returns rows supplies the OID. An empty set loads nothing.
	 */
	public void loadData(IDBManager dbm, TreeSet<Long> WorkitemIdList)	throws Throwable {
		for (Long workitemID : WorkitemIdList) {
			this.loadData(dbm, workitemID);
		}
	}

	/**
	 * Built from the OIDRef as it is now; getDeletePSArgs must see the same OIDRef state or the
	 * placeholders and arguments will not line up.
	 */
	public PsPara createDeletePreparedStatement(IDBManager dbManager) throws Throwable {
		String sql  = SqlHelper.dealWorkItemWhereSql(dbManager,OID,TParticipatorRB.Delete);
		return new PsPara(dbManager.preparedUpdateStatement(sql),sql);
	}

	/**
	 * Returns null, so this table supplies no update statement of its own.
	 */
	public PsPara createUpdatePreparedStatement(IDBManager dbManager)
			throws Throwable {
		return null;
	}

	public PsPara createInsertPreparedStatement(IDBManager dbManager)
			throws Throwable {
		return new PsPara(dbManager.preparedUpdateStatement(TParticipatorRB.Insert),TParticipatorRB.Insert);
	}

	/**
	 * Returns null, like getLoadPSArgs; this class reads rows through its own loadData methods.
	 */
	public PsPara getLoadPreparedStatement(IDBManager dbManager)
			throws Throwable {
		return null;
	}

	public QueryArguments getLoadPSArgs(IDBManager dbManager) {
		return null;
	}

	/**
	 * The second argument is a work item ID despite its name.
	 */
	public void loadData(IDBManager dbManager, Long oid) throws Throwable {

		ResultSet rs = null;
		
		// The SQL and its arguments are both fixed before any row is read, so an OID set inside
		// the loop below affects only later calls.
		String sql = SqlHelper.dealWorkItemWhereSql(dbManager, OID, TParticipatorRB.Select);
		PreparedStatement stmt = dbManager.preparedQueryStatement(sql);
		
		PSArgs args =new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dbManager, oid, OID, args);
		
		try {
			rs = dbManager.executeQuery(stmt, sql, args);
			while (rs.next()) {
				this.internalAddRow(loadRow(rs));
				// The OID of the first loaded row fills an empty OIDRef, and later loads then add
				// the OID filter.
				if (OID.isNull()) {
					OID.set(rs.getLong("OID"));
				}
			}

		} catch (Throwable throwable) {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			throw throwable;
		}
		if (rs != null) {
			rs.close();
		}
		if (stmt != null) {
			stmt.close();
		}
	}
}
