/*
 * Checks that every node, outgoing transition and swimline of a process has a non-empty key and
 * that no key repeats across all three kinds. It returns the first problem as a localized message,
 * or null when every check passes.
 */
package com.vellelia.yes.dev.bpm.node.util;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;

public class CheckNodeKeyRepeatUtil {

	/**
	 * Shared static list of seen keys, cleared at the start of each check and left holding the
	 * keys collected up to the point where checkNode returned.
	 */
	public static ArrayList<String> keys = new ArrayList<String>();

	public static String checkNode(DesignProcessDefinition nodeUI) {
		keys.clear();
		for (DesignBaseNode node : nodeUI.getChildNodes()) {
			// Transitions are checked through each node's outgoing list instead, in the same key
			// list, so a node key A and a transition key A still count as a repeat.
			if (node instanceof DesignTransition) {
				continue;
			}
			if(node.getKey() == null || node.getKey().isEmpty()) {
				return StringTable.getString("PromptMessage", "KeyIsNull");
			}
			if(keys.contains(node.getKey())) {
				return StringTable.getString("PromptMessage", "KeyRepeate");
			}
			keys.add(node.getKey());
			for(DesignTransition transition : node.getOutTransition()) {
				if(transition.getKey() == null || transition.getKey().isEmpty()) {
					return StringTable.getString("PromptMessage", "KeyIsNull");
				}
				if(keys.contains(transition.getKey())) {
					return StringTable.getString("PromptMessage", "KeyRepeate");
				}
				keys.add(transition.getKey());
			}
		}
		for(DesignSwimline line : nodeUI.getSwimLineCollection()) {
			if(line.getKey() == null || line.getKey().isEmpty()) {
				return StringTable.getString("PromptMessage", "KeyIsNull");
			}
			if(keys.contains(line.getKey())) {
				return StringTable.getString("PromptMessage", "KeyRepeate");
			}
			keys.add(line.getKey());
		}
		return null;
	}
}
