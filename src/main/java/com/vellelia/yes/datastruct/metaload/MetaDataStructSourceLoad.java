/*
 * Loads a MetaDataStructSource as the root object, using the same shared action map as
 * MetaDataStructLoad. Unlike that class, it does not override load(Document), so no
 * post-processing step is added here.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaDataStructSourceLoad extends AbstractLoad {
	
	public MetaDataStructSourceLoad(int formulaVer){
		super(formulaVer);
	}

	protected AbstractMetaObject newRootMetaObject(Element metaElm) {
		return new MetaDataStructSource();
	}

    protected IMetaActionMap getActionMap() {
        return MetaDataStructActionMap.getInstance();
    }

    /**
     * There is no extension map, and checkExtend refuses every child.
     */
    protected IMetaActionMap getExtendActionMap() {
        return null;
    }

	public boolean checkExtend(AbstractMetaObject parent, Object childObj) {
		return false;
	}
	
}
