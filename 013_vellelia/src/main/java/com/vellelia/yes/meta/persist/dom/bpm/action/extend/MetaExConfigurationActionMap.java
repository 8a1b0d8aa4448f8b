/*
 * Maps each element tag name of an extension-configuration document to the action object that
 * loads and saves it. The table covers the configuration root, extend items and item maps with
 * their collections, and source parameters, which come from the collection package. No host-action
 * table is given.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaSourceParaCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSourceParaAction;

public class MetaExConfigurationActionMap extends MetaActionMap {

	@Override
	protected Object[][] getActionLookupTable() {
		return new Object[][] {
				{"ExConfiguration", new MetaExConfigurationAction()},
				{"ExtendItemCollection", new MetaExtendItemCollectionAction()},
				{"ExtendItemMapCollection", new MetaExtendItemMapCollectionAction()},
				{"ExtendItem", new MetaExtendItemAction()},
				{"ExtendItemMap", new MetaExtendItemMapAction()},
				{"SourceParaCollection", new MetaSourceParaCollectionAction()},
				{"SourcePara", new MetaSourceParaAction()}
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		return null;
	}

}
