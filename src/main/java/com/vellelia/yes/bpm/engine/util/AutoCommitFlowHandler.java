/*
 * Runs the registered IAutoCommitFlow checks in insertion order and reports whether any of them
 * auto-committed.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.ArrayList;

public class AutoCommitFlowHandler {

	private ArrayList<IAutoCommitFlow> autoCommitFlow = new ArrayList<IAutoCommitFlow>();
	
	public void addAutoCommitFlow(IAutoCommitFlow ac) {
		autoCommitFlow.add(ac);
	}
	
	public boolean doCheckAutoCommit(BPMContext _context) throws Throwable {
		boolean isAutoCommit = false;
		for (IAutoCommitFlow flow : autoCommitFlow) {
			// The first check returning true ends the loop, so later checks never replace the
			// update workitem it set.
			if (flow.checkAutoCommit(_context)) {
				isAutoCommit = true;
				break;
			}
		}
		return isAutoCommit;
	}
}
