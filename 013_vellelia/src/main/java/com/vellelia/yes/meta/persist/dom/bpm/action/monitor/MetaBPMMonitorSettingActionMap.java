/*
 * Maps each element tag of a BPM monitor-setting document to the action that loads and saves it.
 * The table covers the setting root, monitors and their collection, workflow and node scopes, node
 * definitions, and loggers with their collection. No host table is given.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaBPMMonitorSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{"BPMMonitorSetting", new MetaBPMMonitorSettingAction()},
				{"MonitorCollection", new MetaMonitorCollectionAction()},
				{"Monitor", new MetaMonitorAction()},
				{"WorkflowScope", new MetaWorkflowScopeAction()},
				{"NodeScope", new MetaNodeScopeAction()},
				{"NodeDef", new MetaNodeDefAction()},
				{"LoggerCollection", new MetaLoggerCollectionAction()},
				{"Logger", new MetaLoggerAction()}
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
