/*
 * Saves a para table tree from the given root object, using the same shared action map as the load
 * side.
 */
package com.vellelia.yes.meta.persist.dom.paratable;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaParaTableSave  extends AbstractSave  {

	public MetaParaTableSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaParaTableActionMap.getInstance();
	}

}
