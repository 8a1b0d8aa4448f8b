/*
 * Maps the element names of a task process definition to the actions that read and write them.
 * These cover the process root and its node kinds (begin, end, decision, fork, join, worker and
 * exception). They also cover the data input with its items, and the transition collection with
 * its sequence and exception flows. No host table is given. MetaTaskProcessLoad fetches the shared
 * instance and post-processes the loaded root once loading is done.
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
		// Each name is paired with the action that handles elements of that name; the array and
		// its action objects are created afresh on every call.
		return new Object[][]{
			{"Process",						new MetaTaskProcessAction()},
			{"Begin",						new MetaTaskBeginAction()},
			{"End",							new MetaTaskEndAction()},
			{"Decision",					new MetaTaskDecisionAction()},
			{"Fork",						new MetaTaskForkAction()},
			{"Join",						new MetaTaskJoinAction()},
			{"Worker",						new MetaTaskWorkerAction<>()},
			{"Exception",					new MetaTaskExceptionAction()},
			{"DataInput",					new MetaTaskDataInputAction()},
			{"Item",						new MetaTaskDataItemAction()},
			{"TransitionCollection",		new MetaTaskTransitionCollectionAction()},
			{"SequenceFlow",				new MetaTaskSequenceFlowAction()},
			{"ExceptionFlow",				new MetaTaskExceptionFlowAction()}
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaTaskProcessActionMap INSTANCE = null;

	/**
	 * The map is built on the first request and the same instance is returned afterwards.
	 */
	public static MetaTaskProcessActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaTaskProcessActionMap();
		}
		return INSTANCE;
	}
}
