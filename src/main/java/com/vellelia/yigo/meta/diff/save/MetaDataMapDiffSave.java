/*
 * Saves a data map meta object exactly as its parent saver does, except that getActionMap comes
 * from the shared DiffActionManager instance.
 */
package com.vellelia.yigo.meta.diff.save;

import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

public class MetaDataMapDiffSave extends MetaMapSave {

	public MetaDataMapDiffSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The lookup key is the parent saver class, not this subclass.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaMapSave.class);
	}
}
