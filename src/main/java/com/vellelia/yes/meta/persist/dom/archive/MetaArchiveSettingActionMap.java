/*
 * Binds the two tags of an archive settings document, the setting root and its targets, to their
 * actions.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaArchiveSettingActionMap extends MetaActionMap {
	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] { 
				{ "ArchiveSetting", new MetaArchiveSettingAction() }, 
				{ "ArchiveTarget", new MetaArchiveTargetAction() } 
				};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
