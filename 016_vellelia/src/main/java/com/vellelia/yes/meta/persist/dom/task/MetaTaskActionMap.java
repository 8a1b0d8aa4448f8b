/*
 * Maps the element names of a task deployment document to their actions: the task root, a
 * deploy-info collection and its deploy-info entries, with no host table. MetaTaskLoad obtains the
 * shared instance through getInstance.
 */
package com.vellelia.yes.meta.persist.dom.task;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.task.action.deploy.MetaTaskAction;
import com.vellelia.yes.meta.persist.dom.task.action.deploy.MetaTaskProcessDeployInfoAction;
import com.vellelia.yes.meta.persist.dom.task.action.deploy.MetaTaskProcessDeployInfoCollectionAction;

public class MetaTaskActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][]{
			{"Task",						new MetaTaskAction()},
			{"DeployInfo",					new MetaTaskProcessDeployInfoAction()},
			{"DeployInfoCollection",		new MetaTaskProcessDeployInfoCollectionAction()}
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaTaskActionMap INSTANCE = null;

	/**
	 * The map is created on the first call and reused for every later call.
	 */
	public static MetaTaskActionMap getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MetaTaskActionMap();
		}
		return INSTANCE;
	}

}
