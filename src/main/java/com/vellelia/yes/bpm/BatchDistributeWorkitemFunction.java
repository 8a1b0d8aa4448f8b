/*
 * Moves several workitems at once under a single rule. It parses a comma-separated ID string and
 * passes the resulting list to the BPM service proxy created for the current form.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.ArrayList;
import java.util.List;

final class BatchDistributeWorkitemFunction extends BPMFunctionBase{

	private BPMFunction bpmFunction;

	BatchDistributeWorkitemFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	   /**
	    * 传入workitemid和规则，批量流转工作项
	    */
	    public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,IExecutor executor) throws Throwable{
	        ArrayList<Long> workitemIDs = new ArrayList<Long>();
	        Long workitemID = -1L;
	        String oidString=TypeConvertor.toString(args[0]);
	        // The split is on plain commas, so "12,15" gives [12, 15]. Each piece goes through
	        // TypeConvertor.toLong, which decides what happens to blank or padded pieces.
	        String[] ids=oidString.split(",");
	        for(String id : ids)
	        {
	        	workitemIDs.add(TypeConvertor.toLong(id));
	        }
	        // The rule ID in args[1] is passed unchanged with the whole list in one service call,
	        // so every listed workitem uses the same rule.
	        Long ruleID = TypeConvertor.toLong(args[1]);
	        BPMServiceProxyFactory.getInstance().newServiceProxy(ctx.getForm())
	        		.batchDistributeWorkitem(workitemIDs, ruleID);
			return true;
	    }
	    
		public String getFunctionName() {
			return "BatchDistributeWorkitem";
		}
}
