/*
 * Maps the tags of a group definition to their actions. These are Group, a collection of
 * independent database sources, each source, and DataObjectItem. Unlike most maps here, it has no
 * static accessor.
 */
package com.vellelia.yes.meta.persist.dom.group;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaGroupMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		Object[][] lookupTable = { 
				{ "Group", new MetaGroupAction() }, 
				{ "IndepandentDBSourceCollection", new EmptyDomAction<>() },
				{ "IndepandentDBSource", new MetaIndepandentDBSourceAction() },
				{ "DataObjectItem", new MetaDataObjectItemAction() } 
				};
		return lookupTable;
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
