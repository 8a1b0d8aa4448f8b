/*
 * Loads the row and participator rows of one work item and saves them together as an ISaveable.
 * The constructor gives both tables one OIDRef from the context, then loads each for workitemID.
 * save submits the work item table before the participator table.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.saveable.ISaveable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class WorkitemContainer  implements ISaveable
{
	/**
	 * 保存对象类型：工作项实例
	 */
	public final static int Workitem = 2;
	
	private long workitemID = -1;
	
	private TWorkitemRB workitemData=null;
	
	private TParticipatorRB participatorData=null;
	
	private DefaultContext context = null;
	
	public WorkitemContainer(long workitemID,DefaultContext context) throws Throwable
	{
		this.workitemID = workitemID;
		
		OIDRef OID = new OIDRef(context.getOID());
		this.workitemData = new TWorkitemRB(OID);
		this.participatorData = new TParticipatorRB(OID);
		
		this.context = context;
		
		workitemData.loadData(context.getDBManager(), workitemID);
		
		participatorData.loadData(context.getDBManager(), workitemID);
	}
	
	public int getType()
	{
		return WorkitemContainer.Workitem;
	}
	
	public long getID()
	{
		return this.workitemID;
	}

	/**
	 * Returns the work item table alone, not the participators.
	 */
	public Object getObject()
	{
		return this.workitemData;
	}
	
	/**
	 * On an Exception the database manager is rolled back before rethrowing; an Error passes
	 * through without that rollback.
	 */
	@Override
	public boolean save() throws Throwable
	{
		try
		{
			workitemData.submit(context.getDBManager());
			participatorData.submit(context.getDBManager());
			return true;
		} catch(Exception e){
			context.getDBManager().rollback();
			throw e;
		}
	}

	public TWorkitemRB getWorkitemData() {
		return workitemData;
	}
	
	public TParticipatorRB getParticipatordata() {
		return participatorData;
	}
}
