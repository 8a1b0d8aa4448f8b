/*
 * Expression function that gathers workitem OIDs, one action ID and one comment, then sends them
 * in a single batchCommitWorkitemByWID call on a service proxy built for the calling form. With
 * exactly three arguments, the OIDs come from args[0], either as a comma-separated string or as a
 * list. With four or more arguments, the OIDs are the form's selected OIDs matching a filter field
 * and value, and the action and comment move one position right. It returns true once the proxy
 * call returns.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.util.BatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch-commits workitems by ID, with either three or four arguments.
 */
final class BatchCommitWorkitemByWIDFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	BatchCommitWorkitemByWIDFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,	IExecutor executor) throws Throwable {
		
		IForm form = ctx.getForm();
		// Both argument forms need at least three arguments; with fewer, ViewException 117 is
		// raised with the function name as its format argument.
		if (args.length < 3) {
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117, new Object[]{name}));
		}

		List<Long> oids;
		int actionID;		
		String comment;	
		//使用传oid过来的方式
		if(args.length==3)
		{
			oids = new ArrayList<Long>();
			if(args[0] instanceof String)
			{
				String oidString=TypeConvertor.toString(args[0]);
				// For example "12,34" becomes [12, 34]; splitting an empty string yields one empty
				// element.
				String[] ids=oidString.split(",");
				for(String id : ids)
				{
					oids.add(TypeConvertor.toLong(id));
				}
			}
			else
			{
				// Any non-string first argument is cast to a List, so another type fails here with
				// a ClassCastException.
				@SuppressWarnings("unchecked") List<Object> tempOids=(List<Object>)args[0];
				for(Object co : tempOids)
				{
					oids.add(TypeConvertor.toLong(co));
				}
			}
			actionID = TypeConvertor.toInteger(args[1]);
			comment = TypeConvertor.toString(args[2]);
		}
		//使用默认选中的oid,传的equalField
		else
		{
			String filterName = TypeConvertor.toString(args[0]);
			String filterValue = TypeConvertor.toString(args[1]);
			// The filter field and value go to BatchUtil.getSelectOIDs, and no argument after
			// args[3] is ever read, so extra arguments are ignored.
			oids=BatchUtil.getSelectOIDs(ctx.getForm(), filterName, filterValue, true);
			actionID = TypeConvertor.toInteger(args[2]);
			comment = TypeConvertor.toString(args[3]);
		}
				
		
		BPMServiceProxyFactory.getInstance().newServiceProxy(ctx.getForm())
				.batchCommitWorkitemByWID(oids, actionID, comment);
	
		return true;
	}

	@Override
	public String getFunctionName() {
		return "BatchCommitWorkitemByWID";
	}
}
