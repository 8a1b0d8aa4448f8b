/*
 * Creates process design elements from a type name. newNode maps an exact, case-sensitive name to
 * the matching design class bound to the given process, and returns null for any other name.
 * getNode builds on it by generating a key, registering that key and setting a localized caption,
 * which yields a fresh element ready to be named and shown.
 */
package com.vellelia.yes.dev.bpm.node.util;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.ui.DesignAssociation;
import com.vellelia.yes.dev.bpm.node.ui.DesignAudit;
import com.vellelia.yes.dev.bpm.node.ui.DesignBegin;
import com.vellelia.yes.dev.bpm.node.ui.DesignBranchEnd;
import com.vellelia.yes.dev.bpm.node.ui.DesignComplexJoin;
import com.vellelia.yes.dev.bpm.node.ui.DesignCounterSign;
import com.vellelia.yes.dev.bpm.node.ui.DesignDataMap;
import com.vellelia.yes.dev.bpm.node.ui.DesignDecision;
import com.vellelia.yes.dev.bpm.node.ui.DesignEnd;
import com.vellelia.yes.dev.bpm.node.ui.DesignExceptionFlow;
import com.vellelia.yes.dev.bpm.node.ui.DesignExclusiveFork;
import com.vellelia.yes.dev.bpm.node.ui.DesignFork;
import com.vellelia.yes.dev.bpm.node.ui.DesignGateWay;
import com.vellelia.yes.dev.bpm.node.ui.DesignInlineProcess;
import com.vellelia.yes.dev.bpm.node.ui.DesignJoin;
import com.vellelia.yes.dev.bpm.node.ui.DesignManualTask;
import com.vellelia.yes.dev.bpm.node.ui.DesignMultiAudit;
import com.vellelia.yes.dev.bpm.node.ui.DesignMultiUserTask;
import com.vellelia.yes.dev.bpm.node.ui.DesignSequenceFlow;
import com.vellelia.yes.dev.bpm.node.ui.DesignServiceTask;
import com.vellelia.yes.dev.bpm.node.ui.DesignState;
import com.vellelia.yes.dev.bpm.node.ui.DesignStateAction;
import com.vellelia.yes.dev.bpm.node.ui.DesignSubProcess;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.bpm.node.ui.DesignUserTask;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.i18n.StringTable;

public class NodeUtil {
	/**
	 * Expects a name that newNode recognizes. The same name is the input for the generated key and
	 * the lookup key for the caption in the BPM string section.
	 */
	public static DesignBaseNode getNode(final DesignProcessDefinition process, final  String nodeType) {
		DesignBaseNode node = newNode(process, nodeType);
		// The key is derived from nodeType and process.getKeys(). Adding it afterwards to
		// getNodeUI().getKeys() records it among the keys in use for that view.
		String key = UniqueKeyUtil.getKey(process.getKeys(), nodeType);
		node.setKey(key);
		node.getNodeUI().getKeys().add(key);
		node.setCaption(StringTable.getString("BPM", nodeType));
		return node;
	}

	/**
	 * Only constructs the element: unlike getNode it sets no key or caption. nodeType must not be
	 * null, because a switch on a null string throws NullPointerException.
	 */
	public static DesignBaseNode newNode(final DesignProcessDefinition process, final String nodeType) {
		DesignBaseNode node = null;
		switch (nodeType) {
		// The three connection types take an extra constructor argument of 0; every other type
		// takes only the process.
		case "SequenceFlow":
			node = new DesignSequenceFlow(process, 0);
			break;
		case "ExceptionFlow":
			node = new DesignExceptionFlow(process, 0);
			break;
		case "Association":
			node = new DesignAssociation(process, 0);
			break;
		case "Begin":
			node = new DesignBegin(process);
			break;
		case "End":
			node = new DesignEnd(process);
			break;
		case "BranchEnd":
			node = new DesignBranchEnd(process);
			break;
		case "UserTask":
			node = new DesignUserTask(process);
			break;
		case "ServiceTask":
			node = new DesignServiceTask(process);
			break;
		case "ManualTask":
			node = new DesignManualTask(process);
			break;
		case "Audit":
			node = new DesignAudit(process);
			break;
		case "Decision":
			node = new DesignDecision(process);
			break;
		case "State":
			node = new DesignState(process);
			break;
		case "Join":
			node = new DesignJoin(process);
			break;
		case "Fork":
			node = new DesignFork(process);
			break;
		case "ExclusiveFork":
			node = new DesignExclusiveFork(process);
			break;
		case "ComplexJoin":
			node = new DesignComplexJoin(process);
			break;
		case "DataMap":
			node = new DesignDataMap(process);
			break;
		case "SubProcess":
			node = new DesignSubProcess(process);
			break;
		// Names need not match class names: Inline builds DesignInlineProcess and Countersign
		// builds DesignCounterSign.
		case "Inline":
			node = new DesignInlineProcess(process);
			break;
		case "Countersign":
			node = new DesignCounterSign(process);
			break;
		case "Swimline":
			node = new DesignSwimline(process);
			break;
		case "StateAction":
			node = new DesignStateAction(process);
			break;
		case "GateWay":
			node = new DesignGateWay(process);
			break;
		case "MultiAudit":
			node = new DesignMultiAudit(process);
			break;
		case "MultiUserTask":
			node = new DesignMultiUserTask(process);
			break;
		// Any name not listed ends up here and leaves node null.
		default:
			break;
		}
		return node;
	}
}
