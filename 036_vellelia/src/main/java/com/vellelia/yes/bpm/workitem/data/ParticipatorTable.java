/*
 * Caches participator rows, each pairing a workitem with an operator, loading them from
 * WF_Participator one workitem at a time and writing changes back through prepared delete, update
 * and insert statements. Every row enters the cache through addParticipator, which builds the
 * row's key before the base table stores it. The OIDRef given to the constructor is filled from
 * the first loaded row's OID column while it is still null. It then supplies the OID insert value
 * and drives SqlHelper's rewriting of where clauses and condition arguments. Batch inserts mark
 * rows normal on success and reset them to new on failure.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.cache.CacheDBTable;
import com.vellelia.yes.mid.cache.Row;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

final class ParticipatorTable extends CacheDBTable<RParticipator> {

    /**
     * Set at most once by readParticipator, and only while it is still null; later rows never
     * overwrite it.
     */
    private OIDRef OID;

    /**
     * The nine placeholders line up, in order, with the nine arguments built in getInsertPSArgs.
     */
    private static final String INSERT_SQL = "insert into  WF_Participator  (workItemID,OperatorID,OID,SrcOperatorID,delegateID,transactionID,assistTransactionID,Visible,CreateTime) values(?,?,?,?,?,?,?,?,?)";

    public ParticipatorTable(OIDRef t) {
       this.OID=t;
    }
    
    /**
     * Keys are built as workItemID then operator ID. The old pair must already be cached, because
     * the old row is marked deleted without a null check.
     */
    public final void replaceParticipator(Long workItemID, Long OperatorIDOld, Long operatorIDNew) {
        RowKey key = new RowKey();
        key.put(workItemID);
        key.put(OperatorIDOld);
        RParticipator pa = this.getRow(key);
        pa.setDeleted();
        
        key = new RowKey();
        key.put(workItemID);
        key.put(operatorIDNew);
        pa = this.getRow(key);
        // An existing cached row for the new operator is reused as is, so replacing with an
        // operator already present adds no duplicate.
        if (pa == null) {
        	pa = new RParticipator(workItemID, operatorIDNew);
        	this.addParticipator(pa);
        }
    }
    
    /**
     * createKey runs before the base add so the row can be found by getRow afterwards; the
     * overridden internalAddRow also routes through here.
     */
    private boolean addParticipator(RParticipator p) {
        p.createKey();
        return super.internalAddRow(p);
    }
    
    
    private PSArgs getInsertPSArgs(RParticipator p) throws Throwable {
        PSArgs args = new PSArgs();

        args.addLongArg(p.getWorkitemID());
        args.addLongArg(p.getOperatorID());
        // OID comes from the shared reference, not from the row.
        args.addLongArg(OID.get());
        args.addLongArg(p.getSrcOperatorID());
        args.addLongArg(p.getDelegateID());
        args.addIntArg(p.getTransactionID());
        args.addIntArg(p.getAssistTransactionID());
        args.addIntArg(p.getVisible());
        args.addTimestampArg(p.getCreateTime());

        return args;
    }

    private RParticipator readParticipator(ResultSet rs) throws Throwable {
        RParticipator p = new RParticipator();
        p.loadData(rs);
        // Loaded rows get the same normal state that insertOperation gives rows after a successful
        // write.
        p.setNormalAfterLoad();
        if(OID.isNull()) {
        	OID.set(rs.getLong("OID"));
        }

        return p;
    }

    public final PsPara createDeletePreparedStatement(IDBManager dm) throws Throwable {
    	String  sql = "delete  from  WF_Participator where workItemID=? and OperatorID=?";
    	// SqlHelper may rewrite the where clause; getDeletePSArgs builds its condition arguments
    	// through the same helper and appends OperatorID last.
    	sql = SqlHelper.dealWorkItemWhereSql(dm, OID, sql);
        PreparedStatement ps = dm.preparedUpdateStatement(sql);
        return new PsPara(ps, sql);
    }

    public final PsPara createUpdatePreparedStatement(IDBManager dm) throws Throwable {
    	// Arguments must be ordered visible, then workitem condition arguments, then operator ID,
    	// as getUpdatePSArgs builds them.
    	String  sql = "update WF_Participator set visible=? where workItemID=? and operatorID=?";
    	sql = SqlHelper.dealWorkItemWhereSql(dm, OID, sql);
        PreparedStatement ps = dm.preparedUpdateStatement(sql);
        return new PsPara(ps, sql);
    }

    public final PsPara createInsertPreparedStatement(IDBManager dm) throws Throwable {
    	// Unlike delete and update, this SQL is not rewritten, since OID is written as the third
    	// column value.
    	String  sql = INSERT_SQL;
    	PreparedStatement ps = dm.preparedUpdateStatement(sql);
        return new PsPara(ps, sql);
    }

    public final void loadData(IDBManager dm, Long workitemID) throws Throwable {
    	String  sql = "select * from WF_Participator where workItemID=?";
    	sql = SqlHelper.dealWorkItemWhereSql(dm, OID, sql);
        PreparedStatement ps = dm.preparedQueryStatement(sql);
        ResultSet rs = null;
        try {
        	PSArgs args = new PSArgs();
        	// Uses the same helper and OID as the rewritten SQL so the placeholders and arguments
        	// stay aligned.
        	SqlHelper.dealWorkItem2ConditionArgs(dm, workitemID, OID, args);
        	rs = dm.executeQuery(ps, sql, args);
            while (rs.next()) {
                this.addParticipator(this.readParticipator(rs));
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
    }
    
    public final void loadData(IDBManager dm, TreeSet<Long> workitemIDs) throws Throwable {
    	// Runs one query per ID in the TreeSet's ascending order; an empty set loads nothing.
    	for(Long workitemID : workitemIDs) {
    		this.loadData(dm, workitemID);
        }
    }
    
    public final void deleteParticipatorData(Long workitemID) {
    	for(RParticipator r : this.visableRows()) {
    		// Compares primitive longs, so equal IDs match even when held by different Long
    		// objects.
    		if(r.getWorkitemID() == workitemID.longValue()) {
    			r.setDeleted();
    		}
    	}
    }
    
    /**
     * Returns a new list holding the cached rows themselves; an unknown workitem gives an empty
     * list.
     */
    public final ArrayList<RParticipator> getParticipatorData(Long workitemID) {
    	ArrayList<RParticipator> ret = new ArrayList<RParticipator>();
    	
    	for(RParticipator r : this.visableRows()) {
    		if(r.getWorkitemID() == workitemID.longValue()) {
    			ret.add(r);
    		}
    	}
    	
    	return ret;
    }
    
    /**
     * Left empty because rows are loaded per workitem through loadData.
     */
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

    public final void insertOperation(ArrayList<RParticipator> ps, IDBManager dm, PsPara para) throws Throwable {
		// One argument set is queued per row; on any failure every row in the list goes back to
		// new and the error is rethrown.
		BatchPsPara batchPsPara = new BatchPsPara(INSERT_SQL);

        for (RParticipator p : ps) {
            batchPsPara.putArgs(getInsertPSArgs(p));
        }
		
		try {
			dm.executeUpdate(batchPsPara);
			commitRowState(ps);
		} catch (Throwable e) {
			rollbackRowState(ps);
			throw e;
		}

    }

	private static void rollbackRowState(ArrayList<RParticipator> ps) {
		for (RParticipator p : ps) {
			p.setNew();
		}
	}

	private static void commitRowState(ArrayList<RParticipator> ps) {
		for (RParticipator p : ps) {
			p.setNormalAfterLoad();
		}
	}

	@Override
	public final Row loadRow(ResultSet rs) throws Throwable {
		return this.readParticipator(rs);
	}

	@Override
	public final QueryArguments getInsertPSArgs(Row row) throws Throwable {
		return this.getInsertPSArgs((RParticipator) row);
	}

	@Override
	public final QueryArguments getUpdatePSArgs(IDBManager dm, Row row) throws Throwable {
		RParticipator r = (RParticipator) row;
		PSArgs args = new PSArgs();
		args.addIntArg(r.getVisible());
		SqlHelper.dealWorkItem2ConditionArgs(dm, r.getWorkitemID(), OID, args);
        args.addLongArg(r.getOperatorID());
        
        return args;
	}

	@Override
	public final QueryArguments getDeletePSArgs(IDBManager dm, Row row) throws Throwable {
		RParticipator r = (RParticipator) row;
		PSArgs args = new PSArgs();
		SqlHelper.dealWorkItem2ConditionArgs(dm, r.getWorkitemID(), OID, args);
        args.addLongArg(r.getOperatorID());
        
        return args;
	}

	@Override
	public final boolean internalAddRow(Row row) {
		return this.addParticipator((RParticipator) row);
	}
}
