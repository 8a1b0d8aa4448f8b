/*
 * Starts a workflow instance from script arguments: an instance ID, an optional process key and an
 * optional form key. An ID of -1 starts from the context's current document; any other ID starts
 * from that ID. The function returns true once the start call returns.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.StartInstance;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;

/**   
 * 参数：流程实例ID，流程Key，单据Key
 */
final class StartInstanceFunction extends NamedMidFunction {

	private BPMMidFunction bpmFunction;

	StartInstanceFunction(BPMMidFunction bpmFunction) {
		this.bpmFunction = bpmFunction;
	}

	@Override
	public final String getFunctionName() {
		return "StartInstance";
	}

	@Override
	public final Object evalImpl(final String callName, final DefaultContext context, final Object[] args, final IExecutor executor) throws Throwable {
		// The instance ID argument is required; the other two may be omitted.
		Long instanceID = TypeConvertor.toLong(args[0]);
		String processKey = null;
		if(args.length>1){
			processKey = TypeConvertor.toString(args[1]);
		}
		String formKey = null;
		if(args.length>2){
			formKey = TypeConvertor.toString(args[2]);
		}else{
			// Without a third argument, the form key of the calling context is used.
			formKey = context.getFormKey();
		}
		Document doc = context.getDocument();
		StartInstance startInstance = new StartInstance();
		// For example, StartInstance(-1, key) starts from the open document, while
		// StartInstance(5, key) starts from instance 5.
		if(instanceID.longValue()== -1){
			startInstance.start(context, doc, formKey, processKey);
		}else{
			startInstance.start(context, instanceID.longValue(), formKey, processKey);
		}
		
		return true;
	}

}
