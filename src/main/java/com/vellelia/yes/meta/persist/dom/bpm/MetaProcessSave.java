package com.vellelia.yes.meta.persist.dom.bpm;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

/**
 * Writes a process definition, or one part of it, with the process table.
 */
public class MetaProcessSave extends AbstractSave {

	public MetaProcessSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaProcessActionMap.getInstance();
	}
}
