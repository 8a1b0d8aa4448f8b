/*
 * Saves a form meta object using the inherited saver, but getActionMap supplies an action map from
 * the DiffActionManager singleton.
 */
package com.vellelia.yigo.meta.diff.save;

import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

public class MetaFormDiffSave extends MetaFormSave {

	public MetaFormDiffSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The key passed is MetaFormSave.class, the parent saver type.
		return DiffActionManager.getInstance().getMetaActionInstance(MetaFormSave.class);
	}

}
