/*
 * Saves a parameter meta object tree to XML, using the same shared action map as the loader so
 * that tags and actions match in both directions.
 */
package com.vellelia.yes.meta.persist.dom.parameter;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaParameterSave extends AbstractSave {

	public MetaParameterSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaParameterActionMap.getInstance();
	}

}
