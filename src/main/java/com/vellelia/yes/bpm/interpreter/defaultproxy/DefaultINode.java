/*
 * Fallback node that enables no flows: getEnableTransitions returns null, so
 * getEnableTransitionFlows also yields null, and changeTransitions reports false.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.ArrayList;

public class DefaultINode implements INode{

	public boolean changeTransitions() {
		return false;
	}

	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext context) {
		return null;
	}

}
