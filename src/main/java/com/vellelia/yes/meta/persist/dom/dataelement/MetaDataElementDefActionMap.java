package com.vellelia.yes.meta.persist.dom.dataelement;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.group.EmptyDomAction;

/**
 * Maps the tags of a data element definition file (DataElementDef, DataElementCollection,
 * DataElement) to their actions.
 */
public class MetaDataElementDefActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{ "DataElementDef", new EmptyDomAction<>() },
				{ "DataElementCollection", new EmptyDomAction<>() },
				{ "DataElement", new MetaDataElementAction() }
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

	private static MetaDataElementDefActionMap instance = null;

	public static MetaDataElementDefActionMap getInstance() {
		if (instance == null) {
			instance = new MetaDataElementDefActionMap();
		}
		return instance;
	}
}
