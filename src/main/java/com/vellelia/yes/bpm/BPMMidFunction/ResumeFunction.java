/*
 * Formula function Resume: resumes the workflow instance whose id is its first argument, through
 * the caller's context.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.ResumeInstance;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IExecutor;

/**   
 * 参数：流程实例ID
 */
final class ResumeFunction extends NamedMidFunction {

	private BPMMidFunction bpmFunction;

	ResumeFunction(BPMMidFunction bpmFunction) {
		this.bpmFunction = bpmFunction;
	}

	@Override
	public final String getFunctionName() {
		return "Resume";
	}

	@Override
	public final Object evalImpl(final String callName, final DefaultContext context, final Object[] args, final IExecutor executor) throws Throwable {
		// The instance id comes from the first argument, and this function returns true once
		// resume returns.
		Long instanceID = TypeConvertor.toLong(args[0]);
		
		// A new ResumeInstance is made on each call, and any arguments after the first are
		// ignored.
		ResumeInstance resumeInstance = new ResumeInstance();
		resumeInstance.resume(context, instanceID);
		
		return true;
	}

}
