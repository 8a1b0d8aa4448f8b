/*
 * Pairs the keys ArchiveSetting and ArchiveTarget with their action objects and returns null for
 * the host-action table.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaArchiveSettingActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		// Every call allocates a new array and new action objects.
		return new Object[][] {
			{"ArchiveSetting", new MetaArchiveSettingAction()},
			{"ArchiveTarget", new MetaArchiveTargetAction()},
		 };
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
