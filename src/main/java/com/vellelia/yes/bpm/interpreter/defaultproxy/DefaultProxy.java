/*
 * Maps an executable node to the interpreter wrapper that runs it by reading the node's numeric
 * type code. Each specific wrapper is built from the cast node plus the virtual instance passed
 * in, so one call yields one new wrapper object.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecAnchor;
import com.vellelia.yes.bpm.engine.node.ExecAudit;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecDecision;
import com.vellelia.yes.bpm.engine.node.ExecMultiAudit;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecState;
import com.vellelia.yes.bpm.engine.node.ExecStateAction;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;

/**
 * Chooses the interpreter wrapper by numeric node type; each cast assumes the node's class matches
 * its type code.
 */
public class DefaultProxy implements NodeFactoryProxy {
	@Override
	public INode getProxyNode(ExecNode node, VirtualInstance instance) {
		// Only the type code picks the branch; the node's runtime class is never checked before
		// the cast.
		int nodeType = node.getNodeType();
		switch (nodeType) {
		// Codes 2 and 20 both produce a user-task wrapper, so nodes with either code must be
		// ExecUserTask instances.
		case 2:
		case 20:
			// A node whose class does not match its code throws ClassCastException here instead of
			// reaching the default branch.
			return new IUserTask((ExecUserTask) node, instance);
		case 3:
			return new IAudit((ExecAudit) node, instance);
		case 21:
			return new IMultipleAudit((ExecMultiAudit) node, instance);
		case 5:
			return new IDecision((ExecDecision) node, instance);
		case 10:
			return new IState((ExecState) node, instance);
		case 19:
			return new IStateAction((ExecStateAction) node, instance);
		case 4:
			return new ICountersign((ExecCountersign) node, instance);
		case 28:
			return new IAnchor((ExecAnchor) node, instance);
		// Any other type code, including gateways, gets DefaultINode.
		default:
			// Unlike the other branches, this wrapper receives neither the node nor the instance.
			return new DefaultINode();
		}
	}
}
