/*
 * Entry point for saving archive metadata. The constructor hands the object to AbstractSave, and
 * getActionMap builds a fresh MetaArchiveActionMap on every call.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaArchiveSave extends AbstractSave {

	public MetaArchiveSave(AbstractMetaObject metaObject) {
		super(metaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaArchiveActionMap();
	}

}
