/*
 * One auto-commit rule checked by AutoCommitFlowHandler; the implementations here return true
 * after placing the workitem to commit on the context.
 */
package com.vellelia.yes.bpm.engine.util;

import com.vellelia.yigo.bpm.common.BPMContext;

public interface IAutoCommitFlow {

	public boolean checkAutoCommit(BPMContext _context) throws Throwable;
}
