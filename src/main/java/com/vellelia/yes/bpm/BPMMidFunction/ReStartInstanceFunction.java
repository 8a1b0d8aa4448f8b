/*
 * Restarts the BPM instance that is active in the given BPM context by delegating to that
 * instance. It ignores its arguments and returns true.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.common.BPMContext;

/**   
 * 重启当前流程实例
 */
final class ReStartInstanceFunction extends BPMContextFunction {

	private BPMMidFunction bpmFunction;

	ReStartInstanceFunction(BPMMidFunction bpmFunction) {
		this.bpmFunction = bpmFunction;
	}

	@Override
	public final String getFunctionName() {
		return "ReStartInstance";
	}

	@Override
    public Object execute(BPMContext bpmContext, Object[] args) throws Throwable {
		bpmContext.getActiveBPMInstance().restartInstance(bpmContext);
		
		return true;
    }

}
