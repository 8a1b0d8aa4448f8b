/*
 * Gateway node wrapper that enables no flows: getEnableTransitions returns null, which
 * getEnableTransitionFlows passes on as null, and changeTransitions reports false.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecGateWay;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yigo.bpm.common.BPMContext;

import java.util.ArrayList;

public class IGateWay implements INode {
	private ExecGateWay node;
	private VirtualInstance instance;

	public IGateWay(ExecGateWay node, VirtualInstance instance) {
		this.node = node;
		this.instance = instance;
	}

	public boolean changeTransitions() {
		return false;
	}

	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext context) throws Throwable {
		// Callers of this wrapper must handle a null list rather than an empty one.
		return null;
	}

}
