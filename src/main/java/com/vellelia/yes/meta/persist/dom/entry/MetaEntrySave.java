/*
 * Writes an entry metadata tree, given as its root object, back to XML, using the same entry
 * action map that the loader uses.
 */
package com.vellelia.yes.meta.persist.dom.entry;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaEntrySave extends AbstractSave {

	public MetaEntrySave(AbstractMetaObject rootMeta) {
		super(rootMeta);
	}
	
	@Override
	protected IMetaActionMap getActionMap() {
		return MetaEntryActionMap.getInstance();
	}

}
