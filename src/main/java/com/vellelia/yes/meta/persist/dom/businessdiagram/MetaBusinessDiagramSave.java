/*
 * Saves a business diagram: the root meta object passes to AbstractSave unchanged, and tag actions
 * come from MetaBusinessDiagramActionMap.getInstance, as in MetaBusinessDiagramLoad.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaBusinessDiagramSave extends AbstractSave {

	public MetaBusinessDiagramSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaBusinessDiagramActionMap.getInstance();
	}

}
