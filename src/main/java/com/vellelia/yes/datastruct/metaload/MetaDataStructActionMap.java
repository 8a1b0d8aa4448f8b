/*
 * Registers the DOM action that handles each XML element name of data-structure metadata. Both
 * MetaDataStructLoad and MetaDataStructSourceLoad take their actions from the single shared
 * instance.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaDataStructActionMap extends MetaActionMap {

	private MetaDataStructActionMap() {
		super();
	}

	protected Object[][] getActionLookupTable() {
		// Each row pairs an element name with a new action. A new element type needs a row here,
		// or it gets no action from this map.
		return new Object[][] { { "DataStruct", new MetaDataStructAction() },
				{ "DataStructTable", new MetaDataStructTableAction() },
				{ "DataStructTableCollection", new MetaDataStructTableCollectionAction() },
				{ "DataStructColumn", new MetaDataStructColumnAction() },
				{ "DataStructColumnCollection", new MetaDataStructColumnCollectionAction() },
				{ "DataStructSource", new MetaDataStructSourceAction() },
				{ "DataStructSourceColumn", new MetaDataStructSourceColumnAction() },
				{ "DataStructSourceColumnCollection", new MetaDataStructSourceColumnCollectionAction() } };
	}

	protected Object[][] getHostActionLookupTable() {
		// Returns no host actions.
		return (Object[][]) null;
	}

	/**
	 * Created on the first getInstance call. The constructor is private, so this is the only way
	 * to get an instance.
	 */
	private static MetaDataStructActionMap instance = null;

	public static MetaDataStructActionMap getInstance() {
		if (instance == null)
			instance = new MetaDataStructActionMap();
		return instance;
	}
}
