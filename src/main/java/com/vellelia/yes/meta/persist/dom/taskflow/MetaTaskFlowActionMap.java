/*
 * Supplies the taskflow lookup table that pairs XML tag names with the action objects for those
 * elements, and offers one shared instance created on first use.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaTaskFlowActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row holds a tag name and a new action for it, so every call builds fresh action
		// objects; adding an element kind means adding a row here.
		return new Object[][] { 
							{ "End", new MetaEndAction() },
							{ "Fork", new MetaForkAction() },
							{ "Join", new MetaJoinAction() },
							{ "InputParas", new MetaInputParasAction() },
							{ "Para", new MetaParaAction() },
							{ "SequenceFlow", new MetaSequenceFlowAction() },
							{ "SequenceFlows", new MetaSequenceFlowsAction() },
							{ "Start", new MetaStartAction() },
							{ "Style", new MetaStyleAction() },
							{ "TaskFlow", new MetaTaskFlowAction() },
							{ "Task", new MetaTaskAction() },
							{ "Condition", new MetaConditionAction() },
							{ "Compensation", new MetaCompensationAction() },
							{ "State", new MetaStateAction() },
							{ "NodeCollection", new MetaNodeCollectionAction() },};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host lookup table is provided for taskflows.
		return null;
	}

	private static MetaTaskFlowActionMap INSTANCE = null;

	public static MetaTaskFlowActionMap getInstance() {
		// The instance is created on the first call and the same one is returned afterwards.
		if (INSTANCE == null) {
			INSTANCE = new MetaTaskFlowActionMap();
		}
		return INSTANCE;
	}

}
