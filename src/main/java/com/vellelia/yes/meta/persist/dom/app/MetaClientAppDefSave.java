/*
 * Saves a client app definition through the base saver, with the same shared action map instance
 * that the loader uses.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaClientAppDefSave extends AbstractSave {
	public MetaClientAppDefSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaClientAppDefActionMap.getInstance();
	}


}
