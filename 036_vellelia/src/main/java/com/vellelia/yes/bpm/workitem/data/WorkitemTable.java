/*
 * Caches workitem rows from WF_workitem, loading each by its workitem ID and writing changes back
 * through prepared delete, update and insert statements. Rows reach the cache only through
 * addWorkitem, which creates the row key before the base table stores it. The OIDRef passed in is
 * filled from the first loaded row's OID when it is still null. It is then written as the second
 * insert column and passed to SqlHelper, which may rewrite where clauses and supplies their
 * condition arguments. Batch insertion marks rows normal on success and resets them to new on
 * failure before rethrowing.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

final class WorkitemTable extends CacheDBTable<RWorkitem> {
	/**
	 * Set at most once by readWorkitem; later loaded rows never overwrite it.
	 */
	private OIDRef OID;
	
	public WorkitemTable(OIDRef OID) {
		this.OID = OID;
	}
    
    /**
     * The 24 arguments follow the column order of the insert SQL in createInsertPreparedStatement;
     * adding a column means changing both in step.
     */
    private PSArgs buildInsertPSArgs(RWorkitem r) throws Throwable {
        PSArgs args = new PSArgs();
        
        args.addLongArg(r.getWorkItemID());
        args.addLongArg(OID.get());
        args.addStringArg(r.getWorkItemName());
        args.addIntArg(r.getWorkitemState());
        args.addTimestampArg(r.getCreatTime());
        args.addTimestampArg(r.getFinishTime());
        args.addLongArg(r.getOperatorID());
        args.addLongArg(r.getSrcOperatorID());
        args.addIntArg(r.getTransferType());
        args.addIntArg(r.getAuditResult());
        args.addStringArg(r.getUserInfo());
        args.addStringArg(r.getResultInfo());
        args.addStringArg(r.getLaunchInfo());
        args.addIntArg(r.getInlineNodeID());
        args.addIntArg(r.getNodeID());
        args.addIntArg(r.getNodeType());
        args.addIntArg(r.getTransitTo());
        args.addLongArg(r.getBackSiteWorkitrmID());
        args.addIntArg(r.getTransactionID());
        args.addIntArg(r.getAssistTransactionID());
        args.addIntArg(r.getLogID());
        args.addIntArg(r.getParentAuditResult());
        // The boolean flag is stored as an integer column through TypeConvertor.
        args.addIntArg(TypeConvertor.toInteger(r.isAlreadyReturn()));
		args.addIntArg(r.getMarkState());

        return args;
    }

    /**
     * Returns null and caches nothing when no row matches; only the first matching row is read and
     * cached.
     */
    public final RWorkitem loadWorkitem(IDBManager dm, Long workitemID) throws Throwable {
        RWorkitem workitem = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
		String sql = "select * from WF_workitem where workItemID=?";
		// The SQL is rewritten before preparing so the condition arguments built below match its
		// placeholders.
		sql = SqlHelper.dealWorkItemWhereSql(dm, OID, sql);
        try {
        	ps = dm.preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			SqlHelper.dealWorkItem2ConditionArgs(dm, workitemID, OID, args);
			rs = dm.executeQuery(ps, sql, args);
            if (rs.next()) {
                workitem = this.readWorkitem(rs);
                this.addWorkitem(workitem);
            }

        } finally {
            // The result set and statement are closed even when the query or row reading throws.
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

        return workitem;
    }

    public final void loadData(IDBManager dm, TreeSet<Long> workitemIDs) throws Throwable {
    	// Issues one query per ID in ascending order; IDs with no row are skipped silently.
    	for(Long workitemID : workitemIDs) {
    		this.loadWorkitem(dm, workitemID);
        }
    }
    
    private boolean addWorkitem(RWorkitem workitem) {
        // createKey must run before the base add so the row can later be looked up by key.
        workitem.createKey();
        return super.internalAddRow(workitem);
    }

    private RWorkitem readWorkitem(ResultSet rs) throws Throwable {
        RWorkitem workitem = new RWorkitem();
        workitem.loadData(rs);
        // Loaded rows get the normal state that commitRowState also gives rows after a successful
        // insert.
        workitem.setNormalAfterLoad();
        if(OID.isNull()) {
        	OID.set(rs.getLong("OID"));
        }
        return workitem;
    }

    public final PsPara createDeletePreparedStatement(IDBManager dm) throws Throwable {
    	String  sql = "delete  from  WF_workitem where workItemID=?";
    	sql = SqlHelper.dealWorkItemWhereSql(dm, OID, sql);
        PreparedStatement ps = dm.preparedUpdateStatement(sql);
        return new PsPara(ps, sql);
    }

    public final PsPara createUpdatePreparedStatement(IDBManager dm) throws Throwable {
    	// Fourteen SET values come first and the rewritten workitem condition follows, matching
    	// the order in getUpdatePSArgs.
    	String  sql = "update  WF_workitem  set workItemState=?,finishTime=?,operatorID=?,srcOperatorID=?,transferType=?,auditResult=?,userInfo=?,resultInfo=?,launchInfo=?,assistTransactionID=?,logID=?,parentAuditResult=?,alreadyReturn=?,markState=? where workItemID=?";
    	sql = SqlHelper.dealWorkItemWhereSql(dm, OID, sql);
        PreparedStatement ps = dm.preparedUpdateStatement(sql);
        return new PsPara(ps, sql);
    }

    public final PsPara createInsertPreparedStatement(IDBManager dm) throws Throwable {
    	// Inserts the OID as a column value, so this SQL is not passed through SqlHelper.
    	String  sql = "insert into  WF_workitem  (workItemID,OID,workItemName,workItemState,creatTime,finishTime,operatorID,srcOperatorID,transferType,auditResult,userInfo,resultInfo,launchInfo,inlineNodeID,nodeID,nodeType,transitTo,backsiteWorkitemID,transactionID,assistTransactionID,logID,parentAuditResult,alreadyReturn,markState) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    	PreparedStatement ps = dm.preparedUpdateStatement(sql);
        return new PsPara(ps, sql);
    }

    public final ArrayList<RWorkitem> getWorkitemList() {
        // Returns the base table's own list, so changes to it change the cache directly.
        return this.rowList;
    }
    
    @Override
    public final void load(IDBManager dm) throws Throwable {
    }

    @Override
    public final PsPara getLoadPreparedStatement(IDBManager dm) throws Throwable {
        return null;
    }

    @Override
    public final QueryArguments getLoadPSArgs(IDBManager dm) {
        return null;
    }

    public final void insertOperation(ArrayList<RWorkitem> rowList, IDBManager dm, PsPara para) throws Throwable {
    	// Only the SQL text of this prepared statement is used, as the batch is built from that
    	// string.
    	PsPara psPara = this.createInsertPreparedStatement(dm);
		BatchPsPara batchPsPara = new BatchPsPara(psPara.getSql());

        for (RWorkitem r : rowList) {
            batchPsPara.putArgs(buildInsertPSArgs(r));
        }
		
		// On success each row becomes normal; on any failure every row in the list is reset to new
		// and the error is rethrown.
		try {
			dm.executeUpdate(batchPsPara);
			commitRowState(rowList);
		} catch (Throwable e) {
			rollbackRowState(rowList);
			throw e;
		}
    }

	private static void rollbackRowState(ArrayList<RWorkitem> rowList) {
		for (RWorkitem r : rowList) {
			r.setNew();
		}
	}

	private static void commitRowState(ArrayList<RWorkitem> rowList) {
		for (RWorkitem r : rowList) {
			r.setNormalAfterLoad();
		}
	}

	@Override
	public final Row loadRow(ResultSet rs) throws Throwable {
		return this.readWorkitem(rs);
	}

	@Override
	public final QueryArguments getInsertPSArgs(Row row) throws Throwable {
		return this.buildInsertPSArgs((RWorkitem) row);
	}

	@Override
	public final QueryArguments getUpdatePSArgs(IDBManager dm, Row row) throws Throwable {
		RWorkitem r = (RWorkitem) row;
        PSArgs args = new PSArgs();

        // Order must match the SET list of createUpdatePreparedStatement, from workItemState
        // through markState.
        args.addIntArg(r.getWorkitemState());
        args.addTimestampArg(r.getFinishTime());
        args.addLongArg(r.getOperatorID());
        args.addLongArg(r.getSrcOperatorID());
        args.addIntArg(r.getTransferType());
        args.addIntArg(r.getAuditResult());
        args.addStringArg(r.getUserInfo());
        args.addStringArg(r.getResultInfo());
        args.addStringArg(r.getLaunchInfo());
        args.addIntArg(r.getAssistTransactionID());
        args.addIntArg(r.getLogID());
        args.addIntArg(r.getParentAuditResult());
        args.addIntArg(TypeConvertor.toInteger(r.isAlreadyReturn()));
		args.addIntArg(r.getMarkState());
		// Condition arguments go last because the where clause follows the SET list in the update
		// SQL.
		SqlHelper.dealWorkItem2ConditionArgs(dm, r.getWorkItemID(), OID, args);
        
        return args;
	}

	@Override
	public final QueryArguments getDeletePSArgs(IDBManager dm, Row row) throws Throwable {
		RWorkitem r = (RWorkitem) row;
		PSArgs args = new PSArgs();
		// Only the workitem condition is needed, since the delete SQL filters by workItemID alone.
		SqlHelper.dealWorkItem2ConditionArgs(dm, r.getWorkItemID(), OID, args);
        
        return args;
	}

	@Override
	public final boolean internalAddRow(Row row) {
		return this.addWorkitem((RWorkitem) row);
	}
}
