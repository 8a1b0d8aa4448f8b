package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

/**
 * Writes a MetaForm (or any part of one) with the same table MetaFormLoad reads it with.
 */
public class MetaFormSave extends AbstractSave {

	public MetaFormSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// The same map MetaFormLoad uses, so the tags written here are the ones load recognises.
		return MetaFormActionMap.getInstance();
	}
}
