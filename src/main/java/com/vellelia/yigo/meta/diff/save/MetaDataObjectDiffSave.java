/*
 * Saves a data object meta object with the parent saver's logic, but getActionMap takes its
 * actions from the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.save;

import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

public class MetaDataObjectDiffSave extends MetaDataObjectSave {

	public MetaDataObjectDiffSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// Keyed by MetaDataObjectSave.class, the parent saver, rather than this class.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaDataObjectSave.class);
	}

}
