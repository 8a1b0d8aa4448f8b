/*
 * Saves the MetaMap tree given to the constructor, supplying the base saver with the same
 * MetaMapActionMap instance that the loader uses.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaMapSave extends AbstractSave {
	public MetaMapSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}
	
	@Override
	protected IMetaActionMap getActionMap() {
		return MetaMapActionMap.getInstance();
	}
}
