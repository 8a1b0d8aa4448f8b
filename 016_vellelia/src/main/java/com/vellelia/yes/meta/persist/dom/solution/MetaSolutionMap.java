/*
 * Maps element names in a solution definition to the DOM action objects that load and save each
 * kind of node. The lookup table gathers actions from the solution, common, calendar and app
 * packages into one set of name/action pairs, and no host table is supplied. A shared instance is
 * available through getInstance, though MetaSolutionLoad and MetaSolutionSave each build their own
 * map.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.app.MetaAppAction;
import com.vellelia.yes.meta.persist.dom.app.MetaAppsAction;
import com.vellelia.yes.meta.persist.dom.app.MetaRefProjectAction;
import com.vellelia.yes.meta.persist.dom.calendar.MetaDayAction;
import com.vellelia.yes.meta.persist.dom.calendar.MetaVacationAction;
import com.vellelia.yes.meta.persist.dom.calendar.MetaWorkingCalendarAction;
import com.vellelia.yes.meta.persist.dom.calendar.MetaWorkingCalendarCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaInplaceToolbarAction;
import com.vellelia.yes.meta.persist.dom.common.MetaInplaceToolbarCollectionAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMidProcessAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMidProcessFlowAction;
import com.vellelia.yes.meta.persist.dom.common.MetaMidProcessFlowCollectionAction;

public class MetaSolutionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row pairs an element name with the action that handles that element; the array and
		// its action objects are created afresh on every call.
		return new Object[][]{
			{"Solution",				new MetaSolutionAction()},
			{"ProjectCollection",		new MetaProjectCollectionAction()},
			{"Project",					new MetaProjectProfileAction()},
			{"InplaceToolbarCollection",new MetaInplaceToolbarCollectionAction()},
			{"InplaceToolbar",			new MetaInplaceToolbarAction()},
			{"MidProcessFlowCollection",new MetaMidProcessFlowCollectionAction()},
			{"MidProcessFlow",			new MetaMidProcessFlowAction()},
			{"MidProcess",				new MetaMidProcessAction()},
			{"Day",			new MetaDayAction()},
			{"Vacation",			new MetaVacationAction()},
			{"WorkingCalendar",			new MetaWorkingCalendarAction()},
			{"WorkingCalendarCollection",			new MetaWorkingCalendarCollectionAction()},
			{"BPMSetting",				new MetaBPMSettingAction()},
			{"ClientBPMAction",				new MetaClientBPMActionAction()},
			{"StartItemCollection",		new MetaStartItemCollectionAction()},
			{"StartItem",		new MetaStartItemAction()},
			{"PreLoadItemCollection",		new MetaPreLoadItemCollectionAction()},
			{"PreLoadItem",		new MetaPreLoadItemAction()},
			{"LangConfig",				new MetaLangConfigAction()},
			{"Lang",					new MetaLangAction()},
			{"ScheduleJobCollection",   new MetaScheduleJobCollectionAction()}, 
			{"ScheduleJob",             new MetaScheduleJobAction()},
			{"Trigger",             	new MetaTriggerAction()},
			{"App",             		new MetaAppAction()},
			{"Apps",             		new MetaAppsAction()},
			{"RefProject",             new MetaRefProjectAction()}

		};
	}
	
	/**
	 * Holds the lazily created shared map and stays null until getInstance first runs.
	 */
	private static MetaSolutionMap instance = null;
	
	public static MetaSolutionMap getInstance() {
		// The first call builds the map and every later call returns that same object.
		if (instance == null) {
			instance = new MetaSolutionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// Returns null, so this map offers no host lookup table.
		return null;
	}

}
