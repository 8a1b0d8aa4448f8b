/*
 * Saves a MetaMobileDef tree through AbstractSave with the same singleton action map as
 * MetaMobileDefLoad, so load and save resolve tags the same way.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaMobileDefSave extends AbstractSave {

	public MetaMobileDefSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaMobileDefActionMap.getInstance();
	}

}
