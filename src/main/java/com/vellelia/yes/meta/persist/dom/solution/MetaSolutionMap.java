/*
 * Supplies the solution-level lookup table that pairs each XML element name in solution metadata
 * with the action object that handles it, and keeps one shared instance of the map. The table
 * covers projects, inplace toolbars, mid-process flows, working calendars, BPM settings, start and
 * preload items, language configuration, scheduled jobs with their triggers, and apps with
 * referenced projects.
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
		// Each row is {element name, handler}, and a collection element and its item element get
		// separate rows, as with ScheduleJobCollection and ScheduleJob. The element name Project
		// is handled by MetaProjectProfileAction. The trailing comma inside the
		// StartItemCollection row adds no third element.
		Object[][] actionLookupTable = new Object[][] {
				{ "Solution", new MetaSolutionAction() },
				{ "ProjectCollection", new MetaProjectCollectionAction() },
				{ "Project", new MetaProjectProfileAction() },
				{ "InplaceToolbarCollection", new MetaInplaceToolbarCollectionAction() },
				{ "InplaceToolbar", new MetaInplaceToolbarAction() },
				{ "MidProcessFlowCollection", new MetaMidProcessFlowCollectionAction() },
				{ "MidProcessFlow", new MetaMidProcessFlowAction() },
				{ "MidProcess", new MetaMidProcessAction() },
				{"Day", new MetaDayAction() },
				{"Vacation", new MetaVacationAction() },
				{"WorkingCalendar", new MetaWorkingCalendarAction() },
				{"WorkingCalendarCollection", new MetaWorkingCalendarCollectionAction() },
				{"BPMSetting", new MetaBPMSettingAction() },
				{"ClientBPMAction", new MetaClientBPMActionAction() },
				{"StartItemCollection",new MetaStartItemCollectionAction(),},
				{"StartItem", new MetaStartItemAction() },
				{"PreLoadItemCollection", new MetaPreLoadItemCollectionAction()},
				{"PreLoadItem", new MetaPreLoadItemAction()},
				{"LangConfig",new MetaLangConfigAction()},
				{"Lang",new MetaLangAction()},
				{"ScheduleJobCollection", new MetaScheduleJobCollectionAction()},
				{"ScheduleJob", new MetaScheduleJobAction()},
				{"Trigger", new MetaTriggerAction()},
				{"App", new MetaAppAction()},
				{"Apps",new MetaAppsAction()},
				{"RefProject",new MetaRefProjectAction()}
		};
		return actionLookupTable;
	}

	/**
	 * Built on the first getInstance call, and every later call returns the same object.
	 */
	private static MetaSolutionMap instance = null;

	public static MetaSolutionMap getInstance() {
		if (instance == null) {
			instance = new MetaSolutionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host action table is supplied for solution metadata.
		return null;
	}
}
