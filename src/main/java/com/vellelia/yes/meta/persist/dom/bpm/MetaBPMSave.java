package com.vellelia.yes.meta.persist.dom.bpm;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

/**
 * Writes a MetaBPM with the table MetaBPMLoad reads it with.
 */
public class MetaBPMSave extends AbstractSave {

	public MetaBPMSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaBPMActionMap.getInstance();
	}
}
