/*
 * Supplies the lookup table for task process metadata, mapping each element name in a process
 * definition to the action that handles it, and keeps one shared instance of the map. It has a row
 * for each node element (Begin, End, Decision, Fork, Join, Worker, Exception), for the data input
 * elements, and for the transition elements, which are the sequence and exception flows inside a
 * TransitionCollection.
 */
package com.vellelia.yes.meta.persist.dom.task;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.task.action.MetaTaskProcessAction;
import com.vellelia.yes.meta.persist.dom.task.action.data.MetaTaskDataInputAction;
import com.vellelia.yes.meta.persist.dom.task.action.data.MetaTaskDataItemAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskBeginAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskDecisionAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskEndAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskExceptionAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskForkAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskJoinAction;
import com.vellelia.yes.meta.persist.dom.task.action.node.MetaTaskWorkerAction;
import com.vellelia.yes.meta.persist.dom.task.action.transition.MetaTaskExceptionFlowAction;
import com.vellelia.yes.meta.persist.dom.task.action.transition.MetaTaskSequenceFlowAction;
import com.vellelia.yes.meta.persist.dom.task.action.transition.MetaTaskTransitionCollectionAction;

public class MetaTaskProcessActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Rows are {element name, handler}, and each call creates a new set of handler objects.
		// The diamond infers the type argument of Worker's generic action, and Item maps to the
		// data-item action.
		Object[][] actionLookupTable = new Object[][] { { "Process", new MetaTaskProcessAction() },
				{ "Begin", new MetaTaskBeginAction() }, { "End", new MetaTaskEndAction() },
				{ "Decision", new MetaTaskDecisionAction() },
				{ "Fork", new MetaTaskForkAction() },
				{ "Join", new MetaTaskJoinAction() },
				{ "Worker", new MetaTaskWorkerAction<>() },
				{ "Exception", new MetaTaskExceptionAction() }, 
				{ "DataInput", new MetaTaskDataInputAction() }, 
				{ "Item", new MetaTaskDataItemAction() }, 
				{ "TransitionCollection", new MetaTaskTransitionCollectionAction() },
				{ "SequenceFlow", new MetaTaskSequenceFlowAction() },
				{ "ExceptionFlow", new MetaTaskExceptionFlowAction() } };
		return actionLookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	/**
	 * Created on the first getInstance call and returned unchanged afterward.
	 */
	private static MetaTaskProcessActionMap INSTANCE = null;

	public static MetaTaskProcessActionMap getInstance() {
		if (INSTANCE == null)
			INSTANCE = new MetaTaskProcessActionMap();
		return INSTANCE;
	}

}
