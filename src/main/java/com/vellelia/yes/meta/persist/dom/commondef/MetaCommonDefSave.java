/*
 * Saves a common-definition meta object tree, looking up tag names in the same shared
 * MetaCommonDefActionMap that loading uses.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaCommonDefSave extends AbstractSave {

	public MetaCommonDefSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaCommonDefActionMap.getInstance();
	}

}
