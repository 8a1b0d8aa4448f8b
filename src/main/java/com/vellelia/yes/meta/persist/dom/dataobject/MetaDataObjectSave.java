/*
 * Saves a data object tree by handing the root object to AbstractSave and giving it the shared
 * MetaDataObjectActionMap, so every save of this kind uses the same tag-to-action table.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

public class MetaDataObjectSave extends AbstractSave {
	public MetaDataObjectSave(AbstractMetaObject rootMetaObject){
		super(rootMetaObject);
	}
	
	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDataObjectActionMap.getInstance();
	}
}
