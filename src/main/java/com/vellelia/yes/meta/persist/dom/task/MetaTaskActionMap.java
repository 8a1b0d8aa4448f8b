/*
 * Supplies the lookup table for task deployment metadata, pairing the Task, DeployInfo and
 * DeployInfoCollection element names with their handler actions, and keeps one shared instance.
 */
package com.vellelia.yes.meta.persist.dom.task;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.task.action.deploy.MetaTaskAction;
import com.vellelia.yes.meta.persist.dom.task.action.deploy.MetaTaskProcessDeployInfoAction;
import com.vellelia.yes.meta.persist.dom.task.action.deploy.MetaTaskProcessDeployInfoCollectionAction;

public class MetaTaskActionMap extends MetaActionMap{

	@Override
	protected Object[][] getActionLookupTable() {
		// The Task handler here is the deploy-package MetaTaskAction imported above, not the
		// task-flow class of the same name.
		Object[][] actionLookupTable = new Object[][]{
				{"Task",new MetaTaskAction()},
				{ "DeployInfo", new MetaTaskProcessDeployInfoAction()},
				{ "DeployInfoCollection", new MetaTaskProcessDeployInfoCollectionAction()}
				          };
		return actionLookupTable;
	}
	
  

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaTaskActionMap INSTANCE = null;

	public static MetaTaskActionMap getInstance() {
		if (INSTANCE == null)
			INSTANCE = new MetaTaskActionMap();

		return INSTANCE;
	}

}
