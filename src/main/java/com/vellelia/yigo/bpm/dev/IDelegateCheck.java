/*
 * Declares a boolean check over a context, a target operator ID, delegate info and a Spoon value.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yes.gop.bpm.participator.delegate.DelegateInfo;
import com.vellelia.yigo.bpm.common.BPMContext;

public interface IDelegateCheck {
	
	public boolean doCheck(BPMContext context, Long toOperator, DelegateInfo delegate, Spoon eventInfo) throws Throwable;
}
