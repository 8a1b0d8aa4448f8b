/*
 * Builds the entry metadata tree from XML: the loader creates a MetaEntry as the root and resolves
 * child elements through the shared entry action map, passing runType to its base class.
 */
package com.vellelia.yes.meta.persist.dom.entry;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.entry.MetaEntry;

import org.w3c.dom.Element;

public class MetaEntryLoad extends AbstractLoad {

	public MetaEntryLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaEntry();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaEntryActionMap.getInstance();
	}
}
