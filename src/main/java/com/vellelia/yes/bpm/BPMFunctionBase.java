/*
 * Common base for the BPM view functions. It holds the shared BPMFunction, and getImplRow pairs
 * each subclass's function name with the instance itself.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;

abstract class BPMFunctionBase extends BaseViewFunctionImpl{
	
	final BPMFunction bpmFunction;
	
	BPMFunctionBase(BPMFunction f){
		this.bpmFunction = f;
	}
	
	Object[] getImplRow(){
		return new Object[]{this.getFunctionName(),this};
	}
	
	abstract String getFunctionName();
}
