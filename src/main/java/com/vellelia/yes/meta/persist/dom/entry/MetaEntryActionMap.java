package com.vellelia.yes.meta.persist.dom.entry;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

/**
 * Tags of a project's menu file (Entry.xml): nested Entry folders and their EntryItems.
 */
public class MetaEntryActionMap extends MetaActionMap {

	private static MetaEntryActionMap instance = null;

	/**
	 * Built on the first call, and the same map is returned afterwards.
	 */
	public static MetaEntryActionMap getInstance() {
		if (instance == null) {
			instance = new MetaEntryActionMap();
		}
		return instance;
	}

	@Override
	protected Object[][] getActionLookupTable() {
		// Each row pairs a tag name with the action for that tag.
		return new Object[][] {
			{ "Entry", new MetaEntryAction() },
			{ "EntryItem", new MetaEntryItemAction() }
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
