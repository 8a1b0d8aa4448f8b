/*
 * Saves a project tree from the root object passed to the constructor, using the shared
 * MetaProjectActionMap instance as its action map.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaProjectSave extends AbstractSave {

	public MetaProjectSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaProjectActionMap.getInstance();
	}

}
