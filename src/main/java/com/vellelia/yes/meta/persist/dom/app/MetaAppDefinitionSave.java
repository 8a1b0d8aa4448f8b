/*
 * Saves an app definition through the base saver, using the same shared action map instance as the
 * loader.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaAppDefinitionSave extends AbstractSave {
	public MetaAppDefinitionSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaAppDefinitonActionMap.getInstance();
	}


}
