/*
 * Holds the task-flow lookup table that pairs each XML element name, such as Start, Task, Fork,
 * Join or End, with the action object that handles it. It also hands out one shared instance of
 * the map.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaTaskFlowActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row is {element name, handler}, and every call builds a fresh table with new
		// handler objects.
		Object[][] actionLookupTable = new Object[][] { { "End", new MetaEndAction() },
				{ "Fork", new MetaForkAction() }, { "Join", new MetaJoinAction() },
				{ "InputParas", new MetaInputParasAction() }, { "Para", new MetaParaAction() },
				{ "SequenceFlow", new MetaSequenceFlowAction() },
				{ "SequenceFlows", new MetaSequenceFlowsAction() }, { "Start", new MetaStartAction() },
				{ "Style", new MetaStyleAction() }, { "TaskFlow", new MetaTaskFlowAction() },
				{ "Task", new MetaTaskAction() }, { "Condition", new MetaConditionAction() },
				{ "Compensation", new MetaCompensationAction() }, { "State", new MetaStateAction() },
				{ "NodeCollection", new MetaNodeCollectionAction() } };

		return actionLookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	/**
	 * Created on the first getInstance call and returned unchanged on later calls.
	 */
	private static MetaTaskFlowActionMap INSTANCE = null;

	public static MetaTaskFlowActionMap getInstance() {
		if (INSTANCE == null)
			INSTANCE = new MetaTaskFlowActionMap();

		return INSTANCE;
	}

}
